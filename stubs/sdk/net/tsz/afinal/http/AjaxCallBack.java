// Stand-in for the afinal library's AjaxCallBack: the answer to a FinalHttp request, delivered on the main thread.
package net.tsz.afinal.http;

/**
 * Afinal's AjaxCallBack also has onStart and onLoading hooks, which this stub lacks.
 */
public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	/** errorNo: HTTP 状态码，连接失败时为 0 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
