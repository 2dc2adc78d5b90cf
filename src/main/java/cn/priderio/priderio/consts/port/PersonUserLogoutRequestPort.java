/*
 * Start, success and failure callbacks; success still carries a boolean, so a false outcome can
 * arrive through it.
 */
package cn.priderio.priderio.consts.port;

public interface PersonUserLogoutRequestPort {
    void onPersonUserLogoutRequestPortStart();

    void onPersonUserLogoutRequestPortSuccess(boolean success);

    void onPersonUserLogoutRequestPortFailure();
}
