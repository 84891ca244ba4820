// Stand-in for the afinal library's FinalHttp: a form-encoded UTF-8 POST on a background thread, answered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});
	/** 已发出、回调尚未执行完的请求数 */
	private static final AtomicInteger pending = new AtomicInteger();

	/**
	 * Has no counterpart in afinal's FinalHttp: it counts posts whose callback has not yet
	 * finished, so tests can wait for them.
	 */
	public static int pendingRequests() {
		return pending.get();
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		post(url, null, callBack);
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
		pending.incrementAndGet();
		final String body = params == null ? "" : params.toString();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						conn.disconnect();
						throw new IOException("HTTP " + code);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					int n;
					while ((n = in.read(b)) != -1) {
						buf.write(b, 0, n);
					}
					in.close();
					conn.disconnect();
					answer(callBack, buf.toString("UTF-8"), null, 0);
				} catch (Throwable t) {
					answer(callBack, null, t, code);
				}
			}
		});
	}

	/** 在主线程上回调，回调结束后才把请求计为完成 */
	@SuppressWarnings("unchecked")
	private static void answer(final AjaxCallBack<? extends Object> callBack, final String result, final Throwable error, final int code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (callBack == null) {
						return;
					}
					if (error == null) {
						((AjaxCallBack<Object>) callBack).onSuccess(result);
					} else {
						callBack.onFailure(error, code, error.getMessage() != null ? error.getMessage() : error.toString());
					}
				} finally {
					pending.decrementAndGet();
				}
			}
		});
	}
}
