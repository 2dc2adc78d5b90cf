package net.tsz.afinal.http;

/**
 * Replacement for afinal's AjaxCallBack (afinal is not served): the callbacks of one download.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
