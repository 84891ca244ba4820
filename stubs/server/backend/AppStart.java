// The app's start here (README: mvn -B test -Dtest=AppStart): starts the stand-in backend and launches the
// launcher activity under Robolectric, its host, then prints what each screen shows, first as a new user, then
// after logging in as the demo user through the login screen.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerix.KYDUser.R;

import net.tsz.afinal.FinalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final int[] TABS = { R.id.tv_tab_dd, R.id.tv_tab_qb, R.id.tv_tab_wd, R.id.tv_tab_home };

	@Test
	public void run() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = open(launch);
		System.out.println("\n=== 新用户打开应用 ===");
		show(main);
		drain(app);// 定位权限请求
		for (int tab : TABS) {
			main.findViewById(tab).performClick();
			settle();
			show(main);
			// 同一页面可能被几次回调打开（如“请先登录”），只显示一次
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				System.out.println("--- 打开了 " + next.getComponent().getShortClassName());
				show(open(next));
			}
			drain(app);
		}

		System.out.println("\n=== 演示用户 13800000001 用密码登录 ===");
		Activity login = open(new Intent().setClassName(app, "com.belrerix.KYDUser.activity.LoginActivity"));
		ViewGroup page = (ViewGroup) ((ViewGroup) login.findViewById(R.id.viewpager)).getChildAt(0);
		((EditText) page.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) page.findViewById(R.id.et_password)).setText("123456");
		page.findViewById(R.id.bt_login).performClick();
		settle();
		main = open(shadowOf(app).getNextStartedActivity());
		for (int tab : TABS) {
			main.findViewById(tab).performClick();
			settle();
			show(main);
		}
	}

	private static void drain(Application app) {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	// 等所有请求回来并执行回调，再让界面完成布局
	private static void settle() throws InterruptedException {
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		} while (FinalHttp.pendingRequests() > 0);
	}

	private static void show(Activity activity) {
		StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
		texts(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				out.append(" | ").append(text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				out.append(" | [").append(text.getHint()).append("]");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
