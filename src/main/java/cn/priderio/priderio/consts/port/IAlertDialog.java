/*
 * Two argument-free callbacks, one for the yes button and one for the no button.
 */
package cn.priderio.priderio.consts.port;

public interface IAlertDialog {
    void onYesButton();

    void onNoButton();
}
