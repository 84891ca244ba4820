/*
 * Drives the me tab of MainActivity and the screens its rows open. These are the profile with its
 * car grid, the distribution page with counts, QR image and share buttons, the friend circle and
 * commission lists, the message list and its web page, the complaint form and the FAQ. Most tests
 * log in the demo user and reach a screen through tap and follow, which check the class of each
 * started intent before opening it. Views are then read from the layouts or from freshly built
 * adapter rows. The expected values come from the StubServer records for each phone number, and
 * some tests change those records before a screen loads.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrerix.KYDUser.activity.BugImageActivity;
import com.belrerix.KYDUser.activity.CommonProblemActivity;
import com.belrerix.KYDUser.activity.FriendCircleActivity;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.MainActivity;
import com.belrerix.KYDUser.activity.ModifyPasswordActivity;
import com.belrerix.KYDUser.activity.MyFxActivity;
import com.belrerix.KYDUser.activity.MyNewsActivity;
import com.belrerix.KYDUser.activity.NewsActivity;
import com.belrerix.KYDUser.activity.TsjyActivity;
import com.belrerix.KYDUser.activity.WsgrzlActivity;
import com.belrerix.KYDUser.model.userInfo;
import com.belrerix.KYDUser.util.GetTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;


import backend.StubServer;

/** The me tab, profile, distribution and shares, friend circle, messages, complaint, FAQ. */
public class MeTabTest extends AppTestCase {
	/**
	 * The QR image address the server holds for the demo user. The me tab passes it to
	 * MyFxActivity as extra tg, and the distribution page displays, shares and enlarges it.
	 */
	private static final String QR = "http://app.carwash.example/www/qr.png";

	@Test
	public void meTabShowsUserAndRowsOpenTheirScreens() {
		loginDemo();
		MainActivity main = meTab();
		assertEquals("张三", text(main, R.id.tv_personname));
		// The avatar is loaded asynchronously by the image loader, so assertShows polls until that
		// exact bitmap is in the view.
		assertShows((ImageView) main.findViewById(R.id.iv_personicon), "http://app.carwash.example/www/avatar.png");
		// The profile screen receives the whole user object as a Serializable extra, so the phone
		// is read from the object rather than from a view.
		Intent profile = tap(main, R.id.rl_grzl, WsgrzlActivity.class);
		assertEquals(DEMO, ((userInfo) profile.getSerializableExtra("userinfo")).getPhone());
		assertEquals(QR, tap(main, R.id.rl_myfx, MyFxActivity.class).getStringExtra("tg"));
		tap(main, R.id.rl_mynews, MyNewsActivity.class);
		tap(main, R.id.rl_ts, TsjyActivity.class);
		tap(main, R.id.rl_cjwt, CommonProblemActivity.class);
	}

	@Test
	public void meTabFallsBackToPhoneAndOpensDistributionOnlyWithUserInfo() {
		// a nickname left empty shows the phone
		db().saveUserToken(StubServer.token("13800000003"));
		// meTab opens a new MainActivity, so the token saved just above is what this instance
		// loads.
		assertEquals("13800000003", text(meTab(), R.id.tv_personname));
		// not logged in: the log-in screen opens, and without user info the distribution row does nothing
		db().saveUserToken("");
		MainActivity main = meTab();
		String opened = "";
		// Drains every intent started while the tab opened. Intents without a component add empty
		// text, and the joined class names only need to contain the log-in screen somewhere.
		for (Intent started; (started = nextStarted()) != null;) {
			opened += started.getComponent() == null ? "" : started.getComponent().getClassName();
		}
		assertTrue(opened.contains(LoginActivity.class.getName()));
		// The loop above emptied the started queue, so a null afterwards belongs to this click
		// alone.
		click(main, R.id.rl_myfx);
		assertNull(nextStarted());
	}

	@Test
	public void profileShowsUserAndCarsAndOpensChangePassword() {
		loginDemo();
		WsgrzlActivity profile = follow(meTab(), R.id.rl_grzl, WsgrzlActivity.class);
		assertEquals("张三", text(profile, R.id.tv_nc));
		assertEquals(DEMO, text(profile, R.id.tv_sjh));
		AdapterView<?> cars = (AdapterView<?>) profile.findViewById(R.id.gv_clxx);
		// Two cars give three cells, because the adapter appends an add cell after the last car.
		assertEquals(3, cars.getAdapter().getCount());
		// Only the default car shows the default label; the other car's label text is empty.
		assertEquals("", text(row(cars, 0), R.id.tv_mr));
		assertEquals("大众 朗逸", text(row(cars, 0), R.id.tv_lx));
		assertEquals("默认", text(row(cars, 1), R.id.tv_mr));
		assertEquals("丰田 卡罗拉", text(row(cars, 1), R.id.tv_lx));
		View add = row(cars, 2);// the trailing "add" cell
		assertEquals(View.GONE, add.findViewById(R.id.tv_mr).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.tv_lx).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.bt_xg).getVisibility());
		tap(profile, R.id.rl_xgmm, ModifyPasswordActivity.class);
	}

	@Test
	public void distributionShowsCountsAndQrAndShares() {
		loginDemo();
		MyFxActivity fx = myFx();
		assertEquals("2", text(fx, R.id.tv_yjn));
		assertEquals("2", text(fx, R.id.tv_ejn));
		// The commission total is shown with two decimals.
		assertEquals("10.50", text(fx, R.id.tv_money));
		assertShows((ImageView) fx.findViewById(R.id.iv_tg), QR);
		assertEquals(QR, tap(fx, R.id.iv_tg, BugImageActivity.class).getStringExtra("url"));

		click(fx, R.id.iv_weixing);
		click(fx, R.id.iv_friendcircle);
		// One WeChat request per button. The chat share carries scene 0 and the friend circle
		// share scene 1, in click order, so the loop index doubles as the expected scene.
		assertEquals(2, WXAPIFactory.sentRequests.size());
		for (int scene = 0; scene < 2; scene++) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(scene);
			assertEquals(scene, req.scene);
			assertEquals("我的二维码", req.message.title);
			assertEquals(QR, req.message.mediaObject.webpageUrl);
		}
		click(fx, R.id.iv_qq);
		// The QQ share's bundle is read back from Tencent.lastShare; its target must be the same
		// QR address, and a success toast must follow.
		assertEquals(QR, Tencent.lastShare.getString("targetUrl"));
		assertEquals("分享成功", toast());

		// All three rows open FriendCircleActivity; only the lx extra, yj, ej or money, decides
		// which list and title it shows.
		assertEquals("yj", tap(fx, R.id.rl_yj, FriendCircleActivity.class).getStringExtra("lx"));
		assertEquals("ej", tap(fx, R.id.rl_ej, FriendCircleActivity.class).getStringExtra("lx"));
		assertEquals("money", tap(fx, R.id.rl_money, FriendCircleActivity.class).getStringExtra("lx"));
	}

	@Test
	public void friendCircleListsLevelOneAndLevelTwoFriends() {
		loginDemo();
		MyFxActivity fx = myFx();
		FriendCircleActivity yj = follow(fx, R.id.rl_yj, FriendCircleActivity.class);
		assertEquals("一级朋友圈", text(yj, R.id.title_name));
		// tv_mfn shows the number of friends at that level, matching the two rows in the list
		// below.
		assertEquals("2", text(yj, R.id.tv_mfn));
		AdapterView<?> list = (AdapterView<?>) yj.findViewById(R.id.lv_pyq);
		assertEquals(2, list.getAdapter().getCount());
		// assertFriend also checks the join time and that the money view is hidden.
		assertFriend(row(list, 0), "李四", FRIEND, 1705000000);
		assertFriend(row(list, 1), "匿名", "13800000003", 1706000000);// empty nickname

		FriendCircleActivity ej = follow(fx, R.id.rl_ej, FriendCircleActivity.class);
		assertEquals("二级朋友圈", text(ej, R.id.title_name));
		assertEquals("2", text(ej, R.id.tv_mfn));
		list = (AdapterView<?>) ej.findViewById(R.id.lv_pyq);
		assertEquals(2, list.getAdapter().getCount());
		assertFriend(row(list, 0), "王五", "13800000004", 1707000000);
		assertFriend(row(list, 1), "赵六", "13800000005", 1708000000);
	}

	@Test
	public void commissionDetailsListAmountTimeAndFriend() {
		loginDemo();
		FriendCircleActivity money = follow(myFx(), R.id.rl_money, FriendCircleActivity.class);
		assertEquals("返佣明细", text(money, R.id.title_name));
		AdapterView<?> list = (AdapterView<?>) money.findViewById(R.id.lv_pyq);
		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("5.00", text(first, R.id.tv_money));
		// The expected time goes through the same GetTimeUtil.getTime helper instead of a fixed
		// string, so only the mapping of each entry to its time is tested.
		assertEquals(GetTimeUtil.getTime(1714000000), text(first, R.id.tv_time));
		assertEquals(FRIEND, text(first, R.id.tv_phonenumber));
		assertEquals("李四", text(first, R.id.tv_name));
		// an entry without a friend: amount and time only
		View last = row(list, 2);
		assertEquals("2.00", text(last, R.id.tv_money));
		assertEquals(GetTimeUtil.getTime(1716000000), text(last, R.id.tv_time));
		assertEquals("", text(last, R.id.tv_phonenumber));
		assertEquals("", text(last, R.id.tv_name));
	}

	@Test
	public void levelTwoAndCommissionRowsShowAnonymousForEmptyNicknames() {
		loginDemo();
		// Blanks the nickname of the first level-two friend and of the friend in the first
		// commission entry before the pages load, so both lists must fall back to the anonymous
		// label.
		StubServer.user("13800000004").nickname = "";
		StubServer.user(FRIEND).nickname = "";
		MyFxActivity fx = myFx();
		FriendCircleActivity ej = follow(fx, R.id.rl_ej, FriendCircleActivity.class);
		assertEquals("匿名", text(row((AdapterView<?>) ej.findViewById(R.id.lv_pyq), 0), R.id.tv_name));
		FriendCircleActivity money = follow(fx, R.id.rl_money, FriendCircleActivity.class);
		assertEquals("匿名", text(row((AdapterView<?>) money.findViewById(R.id.lv_pyq), 0), R.id.tv_name));
	}

	@Test
	public void messagesListOpensTheMessagePage() {
		MyNewsActivity news = follow(meTab(), R.id.rl_mynews, MyNewsActivity.class);
		AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.lv_mynews);
		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("端午节洗车八折优惠", text(first, R.id.tv_news_title));
		assertEquals(GetTimeUtil.getTime(1717200000), text(first, R.id.tv_news_time));
		// Clicking the first row starts NewsActivity with that message's page address as extra
		// url.
		list.performItemClick(first, 0, 0);
		Intent page = nextStarted();
		assertEquals(NewsActivity.class.getName(), page.getComponent().getClassName());
		String url = "http://app.carwash.example/www/msg1.html";
		assertEquals(url, page.getStringExtra("url"));
		NewsActivity shown = open(NewsActivity.class, page);
		// Robolectric's WebView shadow records the last loaded URL, so the page is checked without
		// rendering anything.
		assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.wv_news)).getLastLoadedUrl());
	}

	@Test
	public void complaintIsStoredAndEmptyTextIsRefused() {
		loginDemo();
		TsjyActivity ts = follow(meTab(), R.id.rl_ts, TsjyActivity.class);
		// The refused empty attempt stores nothing: the proposal list later holds a single entry.
		click(ts, R.id.bt_tj);
		assertEquals("意见不能为空", toast());
		((EditText) ts.findViewById(R.id.et_yj)).setText(" 技师迟到了 ");
		click(ts, R.id.bt_tj);
		assertEquals("投诉成功", toast());
		// The text is stored trimmed, without the spaces typed around it.
		assertEquals("[技师迟到了]", StubServer.user(DEMO).proposals.toString());
	}

	@Test
	public void faqShowsQuestionsAndAnswers() {
		CommonProblemActivity faq = follow(meTab(), R.id.rl_cjwt, CommonProblemActivity.class);
		assertEquals("常见问题", text(faq, R.id.title_name));
		View content = faq.findViewById(android.R.id.content);
		// Pairs one and five are looked up by string resource, so the check follows the app's
		// strings rather than fixed text; words must find each text once inside the content view.
		for (int id : new int[] { R.string.faq_q1, R.string.faq_a1, R.string.faq_q5, R.string.faq_a5 }) {
			words(content, faq.getString(id));// shown once
		}
	}

	/**
	 * Each call builds a new MainActivity, so any token change between calls is picked up, as the
	 * fallback test relies on.
	 */
	private MainActivity meTab() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tv_tab_wd);
		return main;
	}

	private MyFxActivity myFx() {
		return follow(meTab(), R.id.rl_myfx, MyFxActivity.class);
	}

	/** Clicks a view and returns the screen it started, checking its class. */
	private static Intent tap(Activity activity, int id, Class<?> type) {
		click(activity, id);
		Intent started = nextStarted();
		// A null intent, or one without a component, ends the test with a NullPointerException
		// here rather than an assertion message.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Checks the click's target class, then builds that activity from the very intent the app
	 * started, so the extras reach it exactly as the app set them.
	 */
	private static <T extends Activity> T follow(Activity activity, int id, Class<T> type) {
		return open(type, tap(activity, id, type));
	}

	private static View row(AdapterView<?> list, int position) {
		// The adapter is asked for a new view with no recycled one and the list as parent, so the
		// row is built even if the list never laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Friend rows carry the same money view id as commission rows, but here it must be gone; that
	 * sets the two lists apart.
	 */
	private static void assertFriend(View row, String name, String phone, int jointime) {
		assertEquals(name, text(row, R.id.tv_name));
		assertEquals(phone, text(row, R.id.tv_phonenumber));
		assertEquals(GetTimeUtil.getTime(jointime), text(row, R.id.tv_time));
		assertEquals(View.GONE, row.findViewById(R.id.tv_money).getVisibility());
	}

	/** Waits until the image view shows the bitmap that the image loader fetched from uri. */
	private static void assertShows(ImageView view, String uri) {
		// Polls up to 500 times with 10 ms sleeps, about five seconds. The loader decodes on its
		// own threads, and idling the main looper lets it deliver the bitmap.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Memory cache keys are matched by the uri followed by an underscore, so any cached
			// size counts. The view must hold that very bitmap object, not just any drawable.
			for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
				if (key.startsWith(uri + "_") && view.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) view.getDrawable()).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(key)) {
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when no cached bitmap for uri ever appeared in the view within the polling
		// time.
		fail("image not shown: " + uri);
	}
}
