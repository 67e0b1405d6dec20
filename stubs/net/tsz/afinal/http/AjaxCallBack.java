// Stand-in for afinal (net.tsz.afinal.http): callback of an HTTP request; all steps default to doing nothing.
package net.tsz.afinal.http;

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
