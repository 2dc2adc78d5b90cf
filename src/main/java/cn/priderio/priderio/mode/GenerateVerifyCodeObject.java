/*
 * Serializable result of a verify code request; a fresh instance reads as not successful with an
 * empty message.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

/**
 * 验证码生成状态实体
 */
public class GenerateVerifyCodeObject implements Serializable{
    public boolean status = false;
    public String errorMsg = "";
}
