/*
 * Start, success and failure callbacks; success carries only a boolean flag, isAuto.
 */
package cn.priderio.priderio.consts.port;

public interface GetAutoLoginRequestPort {
    void onGetAutoLoginRequestPortStart();

    void onGetAutoLoginRequestPortSuccess(boolean isAuto);

    void onGetAutoLoginRequestPortFailure();
}
