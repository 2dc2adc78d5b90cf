/*
 * Start, success and failure callbacks; only failure carries data, an error message String.
 */
package cn.priderio.priderio.consts.port;

public interface GetVerifyCodeRequestPort {
    void onGetVerifyCodeRequestPortStart();

    void onGetVerifyCodeRequestPortSuccess();

    void onGetVerifyCodeRequestPortFailure(String errorMessage);
}
