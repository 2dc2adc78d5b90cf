/*
 * Holds just a status flag and errorInfo text, with no methods.
 */
package cn.priderio.priderio.mode;

public class PersonFeedBackMode {
    public String errorInfo;
    public boolean status;
}
