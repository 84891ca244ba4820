/*
 * Drives the account screens by typing into fields and clicking. It then checks what the app
 * stored through SharedPreferenceDb, what StubServer now holds, which activity was started and
 * which toast was shown. Every test starts from AppTestCase's reset state and clears
 * JPushInterface.lastTags, so tag assertions see only tags set during that test. Helpers at the
 * end do a password log-in, open the remembered-phones popup, read its rows, and run an SMS
 * countdown to its end so that no timer outlives a test.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerix.KYDUser.activity.ForgetPasswordActivity;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.MainActivity;
import com.belrerix.KYDUser.activity.ModifyPasswordActivity;
import com.belrerix.KYDUser.activity.WsgrzlActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;

/** The account screens (log-in, forgotten and changed password, push tag, log-out) against the backend replacement. */
public class AccountTest extends AppTestCase {
	private static final String NEW_PHONE = "13900000099";

	@Before
	public void noTags() {
		// lastTags is static and survives between tests, so it is cleared before each one.
		JPushInterface.lastTags = null;
	}

	@Test
	public void passwordLogInSavesTheAccountAndTagsPushWithTheUid() {
		LoginActivity login = open(LoginActivity.class);
		assertStarted(MainActivity.class, passwordLogIn(login, DEMO, DEMO_PASSWORD));
		assertTrue(login.isFinishing());
		assertFalse(db().getUserToken().isEmpty());
		assertEquals(DEMO, db().getUserphone());
		assertEquals(DEMO_PASSWORD, db().getUserpassword());
		assertEquals(new HashSet<String>(Arrays.asList(DEMO)), db().getUserAccounts());
		// The push tag is the user's server uid, not the phone number.
		assertEquals(new HashSet<String>(Arrays.asList(StubServer.user(DEMO).uid)), JPushInterface.lastTags);
	}

	@Test
	public void dropDownListsRememberedPhonesFillsOneAndDeletesOne() throws Exception {
		db().saveUserAccounts(new HashSet<String>(Arrays.asList(DEMO, FRIEND)));
		LoginActivity login = open(LoginActivity.class);
		ListView list = dropDown(login);
		assertEquals(2, list.getAdapter().getCount());
		// The accounts were saved as a HashSet, whose order the list may follow, so the friend's
		// row is found by its text.
		int friend = text(list, 0).equals(FRIEND) ? 0 : 1;
		list.performItemClick(null, friend, 0);
		assertEquals(FRIEND, text(page(login, 0), R.id.et_phone));
		// Choosing a row fills the phone field and closes the popup, which is why the popup is
		// opened again below.
		assertFalse(latestPopup().isShowing());

		list = dropDown(login);
		// getView builds a row whose delete icon removes the phone from both the adapter and
		// storage.
		list.getAdapter().getView(friend, null, list).findViewById(R.id.iv_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(DEMO, text(list, 0));
		assertEquals(new HashSet<String>(Arrays.asList(DEMO)), db().getUserAccounts());
		// the deletion reaches the preferences file, so it outlives the app's process
		String file = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getDataDir(),
				"shared_prefs/kuaiyidian.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(file.contains(DEMO));
		assertFalse(file.contains(FRIEND));
	}

	@Test
	public void smsLogInCountsDownAndRegistersANewPhone() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		ViewGroup page = page(login, 1);
		type(page, R.id.et_phone, NEW_PHONE);
		Button code = (Button) page.findViewById(R.id.bt_verification);
		click(code);
		// A code request shows the countdown at once and disables the button until the countdown
		// ends.
		assertEquals("60秒", code.getText().toString());
		assertFalse(code.isEnabled());
		// smsCode gives the code StubServer issued for this phone and purpose; the purpose name
		// must match what the screen sends.
		type(page, R.id.et_yzm, StubServer.smsCode(NEW_PHONE, "phoneLogin"));
		click(page.findViewById(R.id.bt_yzmlg));
		assertStarted(MainActivity.class, nextStarted());
		assertNotNull(StubServer.user(NEW_PHONE));
		assertEquals(NEW_PHONE, db().getUserphone());
		assertFalse(db().getUserToken().isEmpty());
		assertEquals(new HashSet<String>(Arrays.asList(StubServer.user(NEW_PHONE).uid)), JPushInterface.lastTags);
		endCountdown(login, code);
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(page(login, 0).findViewById(R.id.tv_zhaohui));
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, assertStarted(ForgetPasswordActivity.class, nextStarted()));
		type(forget, R.id.et_phone, DEMO);
		click(forget, R.id.bt_verification);
		type(forget, R.id.et_yzm, StubServer.smsCode(DEMO, "resetPassPhone"));
		type(forget, R.id.et_password, "654321");
		type(forget, R.id.et_zaicipassword, "654322");
		click(forget, R.id.bt_yzmlg);
		// A mismatch is refused and the screen stays open for a second try.
		assertEquals("两次密码不一致", toast());
		assertFalse(forget.isFinishing());
		type(forget, R.id.et_zaicipassword, "654321");
		click(forget, R.id.bt_yzmlg);
		assertEquals("找回成功", toast());
		assertTrue(forget.isFinishing());
		endCountdown(forget, (Button) forget.findViewById(R.id.bt_verification));

		// null means no activity started: after the reset, the old password is refused.
		assertNull(passwordLogIn(open(LoginActivity.class), DEMO, DEMO_PASSWORD));
		assertEquals("用户名或密码错误", toast());
		assertStarted(MainActivity.class, passwordLogIn(open(LoginActivity.class), DEMO, "654321"));
	}

	@Test
	public void passwordIsChangedFromTheProfile() throws Exception {
		loginDemo();
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tv_tab_wd);
		click(main, R.id.rl_grzl);
		WsgrzlActivity profile = open(WsgrzlActivity.class, assertStarted(WsgrzlActivity.class, nextStarted()));
		assertEquals(DEMO, ((TextView) profile.findViewById(R.id.tv_sjh)).getText().toString());
		click(profile, R.id.rl_xgmm);
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, assertStarted(ModifyPasswordActivity.class, nextStarted()));
		// No phone is typed on this screen; the code is expected for the saved phone DEMO.
		click(modify, R.id.bt_verification);
		type(modify, R.id.et_yzm, StubServer.smsCode(DEMO, "modifyPassword"));
		type(modify, R.id.et_password, "abc888");
		type(modify, R.id.et_zaicipassword, "abc888");
		click(modify, R.id.bt_yzmlg);
		assertEquals("修改成功", toast());
		assertTrue(modify.isFinishing());
		endCountdown(modify, (Button) modify.findViewById(R.id.bt_verification));
		assertStarted(MainActivity.class, passwordLogIn(open(LoginActivity.class), DEMO, "abc888"));
	}

	@Test
	public void logOutFinishesEveryScreenAndClearsTokenAndPassword() {
		MainActivity main = open(MainActivity.class, passwordLogIn(open(LoginActivity.class), DEMO, DEMO_PASSWORD));
		click(main, R.id.tv_tab_wd);
		click(main, R.id.rl_grzl);
		WsgrzlActivity profile = open(WsgrzlActivity.class, nextStarted());
		// Log-out is clicked on main while the profile screen is on top; both finishing shows that
		// it closes every open screen.
		click(main, R.id.bt_exit);
		assertTrue(main.isFinishing());
		assertTrue(profile.isFinishing());
		// After log-out these are empty strings, whereas a refused log-in leaves them null.
		assertEquals("", db().getUserToken());
		assertEquals("", db().getUserpassword());
	}

	@Test
	public void passwordLogInChecksPhoneAndPasswordAndShowsTheServersRefusal() {
		LoginActivity login = open(LoginActivity.class);
		assertNull(passwordLogIn(login, "", DEMO_PASSWORD));
		assertEquals("手机号不能为空", toast());
		// Ten digits, one short, fails the format check.
		assertNull(passwordLogIn(login, "1380000000", DEMO_PASSWORD));
		assertEquals("手机号格式不正确", toast());
		assertNull(passwordLogIn(login, DEMO, ""));
		assertEquals("密码不能为空", toast());
		assertNull(passwordLogIn(login, DEMO, "000000"));
		assertEquals("用户名或密码错误", toast());
		// A refused log-in stores nothing: the token, the password and the remembered accounts all
		// stay null.
		assertNull(db().getUserToken());
		assertNull(db().getUserpassword());
		assertNull(db().getUserAccounts());
		assertFalse(login.isFinishing());
	}

	@Test
	public void codeScreensCheckPhoneCodeAndPassword() {
		ViewGroup page = page(open(LoginActivity.class), 1);
		Button code = (Button) page.findViewById(R.id.bt_verification);
		click(code);
		assertEquals("手机号不能为空", toast());
		type(page, R.id.et_phone, "23800000001");
		click(code);
		assertEquals("手机号格式不正确", toast());
		assertTrue(code.isEnabled());
		// No code was issued for the refused number.
		assertNull(StubServer.smsCode("23800000001", "phoneLogin"));
		click(page.findViewById(R.id.bt_yzmlg));
		assertEquals("验证码不能为空", toast());
		type(page, R.id.et_yzm, "000000");
		click(page.findViewById(R.id.bt_yzmlg));
		assertEquals("验证码错误", toast());

		loginDemo();
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
		type(modify, R.id.et_password, "abc888");
		click(modify, R.id.bt_yzmlg);
		assertEquals("验证码不能为空", toast());
		type(modify, R.id.et_yzm, "000000");
		type(modify, R.id.et_password, "");
		click(modify, R.id.bt_yzmlg);
		assertEquals("密码不能为空", toast());
		// The refused change leaves the server's password as seeded.
		assertEquals(DEMO_PASSWORD, StubServer.user(DEMO).password);
	}

	/** Types the phone and password on page 1 and taps log-in; returns the started activity or null. */
	private static Intent passwordLogIn(LoginActivity login, String phone, String password) {
		ViewGroup page = page(login, 0);
		type(page, R.id.et_phone, phone);
		type(page, R.id.et_password, password);
		click(page.findViewById(R.id.bt_login));
		// This returns null when validation or the server stopped the log-in, which the failure
		// tests rely on.
		return nextStarted();
	}

	private static Intent assertStarted(Class<?> type, Intent intent) {
		// A null intent fails here with a NullPointerException rather than an assertion message;
		// the intent is returned so the call can sit inside open.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListView dropDown(LoginActivity login) {
		click(page(login, 0).findViewById(R.id.iv_xlk));
		// Advances the main looper 300 ms so that anything the click posted with a delay runs
		// before the popup is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView();
	}

	private static PopupWindow latestPopup() {
		// Only the most recent popup is read, so each call must follow the click that opened the
		// wanted one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_msg)).getText().toString();
	}

	/** Lets the running countdown reach zero: the code button is enabled again and reads "重新获取". */
	private static void endCountdown(Activity activity, Button code) throws Exception {
		// getDeclaredField sees only the fields the activity's own class declares, not inherited
		// ones.
		Field time = activity.getClass().getDeclaredField("time");
		time.setAccessible(true);
		time.set(activity, 0L);
		// Polls at most 300 times, 10 ms apart, running the main looper each time, so it waits
		// about 3 s for the button to be enabled again.
		for (int i = 0; i < 300 && !code.isEnabled(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(code.isEnabled());
		assertEquals("重新获取", code.getText().toString());
	}
}
