/*
 * Start, success and failure callbacks, none of which take any arguments.
 */
package cn.priderio.priderio.consts.port;

public interface GetQinNiuInfoRequestPort {
    void onGetQinNiuInfoRequestPortStart();

    void onGetQinNiuInfoRequestPortSucceed();

    void onGetQinNiuInfoRequestPortFailure();
}
