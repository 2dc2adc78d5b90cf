/*
 * Start, success and failure callbacks without the on prefix; success reports a single boolean,
 * exists.
 */
package cn.priderio.priderio.consts.port;

public interface GetUserExisYearOrNoRequestPort {
    void GetUserExisYearOrNoRequestPortStart();
    void GetUserExisYearOrNoRequestPortSuccess(boolean exists);
    void GetUserExisYearOrNoRequestPortFailure();
}
