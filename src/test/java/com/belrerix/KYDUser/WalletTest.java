/*
 * Drives MainActivity's wallet tab and the QbXcjActivity screens it opens, checking what they show
 * against StubServer's per-user state for DEMO and FRIEND, and checking which activity each button
 * starts. Most tests enter through fromWallet, which logs in, opens the tab via walletTab and
 * builds QbXcjActivity from whatever intent the clicked view started. Buying and gifting are
 * checked both on screen and in StubServer's balances, coupon lists and orders, where last gives
 * the newest order. Gifting goes through gift, which fills ZsYhjDialog through its static fields
 * and takes the SMS code from StubServer unless a test passes its own.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.MainActivity;
import com.belrerix.KYDUser.activity.QBCZActivity;
import com.belrerix.KYDUser.activity.QbXcjActivity;
import com.belrerix.KYDUser.activity.XcjddActivity;
import com.belrerix.KYDUser.activity.XiCheActivity;
import com.belrerix.KYDUser.view.ZsYhjDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.State;
import backend.StubServer;

/** The wallet tab and the wash-coupon screen against the backend replacement. */
public class WalletTest extends AppTestCase {

	@Test
	public void walletTabShowsBalanceAndCountsAndOpensItsScreens() {
		View tab = walletTab();
		assertEquals("300.00", text(tab, R.id.tv_qbye));
		// The three tier counts are joined with slashes so one assertion covers them; the same 3,
		// 2 and 2 reappear below as the es, sj and lj extras.
		assertEquals("3/2/2", text(tab, R.id.tv_xcjges) + "/" + text(tab, R.id.tv_xcjgsj) + "/" + text(tab, R.id.tv_xcjglj));

		click(tab.findViewById(R.id.bt_ljcz));
		Intent recharge = nextStarted();
		assertEquals(QBCZActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("300.00", recharge.getStringExtra("ye"));

		click(tab.findViewById(R.id.ll_yhj));
		Intent coupons = nextStarted();
		assertEquals(QbXcjActivity.class.getName(), coupons.getComponent().getClassName());
		// Each tier's count travels with a type string: es=3 with eslx "1", sj=2 with sjlx "2",
		// lj=2 with ljlx "3".
		assertEquals("3 1 2 2 2 3", coupons.getIntExtra("es", -1) + " " + coupons.getStringExtra("eslx") + " "
				+ coupons.getIntExtra("sj", -1) + " " + coupons.getStringExtra("sjlx") + " "
				+ coupons.getIntExtra("lj", -1) + " " + coupons.getStringExtra("ljlx"));

		// The buy button opens the same QbXcjActivity, marked by the goumai extra; the buying
		// tests below reach the package list lv_tc through this entry.
		click(tab.findViewById(R.id.bt_goumaixichejuan));
		Intent buy = nextStarted();
		assertEquals(QbXcjActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("goumai", buy.getStringExtra("goumai"));
		assertEquals("300.00", buy.getStringExtra("ye"));
	}

	@Test
	public void walletTabWithoutTokenOpensLogin() {
		// Unlike walletTab, this skips loginDemo, so tapping the wallet tab must start
		// LoginActivity instead of showing a balance.
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tv_tab_qb);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void useNowOpensWashScreenWithJuanAndBookingReachesCouponPayment() {
		// The location is saved before the screen opens, because the wash intent is expected to
		// carry these exact lat, lng and location strings.
		db().saveUserLat("39.9");
		db().saveUserLng("116.4");
		db().saveUserLocation("建国路88号");
		QbXcjActivity a = fromWallet(R.id.ll_yhj);
		assertEquals("3/2/2", counts(unused(a)));
		click(a, R.id.bt_esljsy);
		Intent wash = nextStarted();
		assertEquals(XiCheActivity.class.getName(), wash.getComponent().getClassName());
		// The first tier's use-now button (bt_esljsy) sends juan "0".
		assertEquals("0 39.9 116.4 建国路88号", wash.getStringExtra("juan") + " " + wash.getStringExtra("lat") + " "
				+ wash.getStringExtra("lng") + " " + wash.getStringExtra("location"));
		// The coupon screen finishes itself once it has started the wash screen.
		assertTrue(a.isFinishing());

		// XiCheActivity is built from the very intent it was started with, so its extras are the
		// ones asserted above; ll_xcar then bt_xcdd must lead to XcjddActivity.
		XiCheActivity xc = open(XiCheActivity.class, wash);
		click(xc, R.id.ll_xcar);
		click(xc, R.id.bt_xcdd);
		assertEquals(XcjddActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void usedPageShowsUsedCountsPerTier() {
		// DEMO's first used coupon is removed before the screen loads; the used page must then
		// show 0/1/1.
		StubServer.user(DEMO).usedCoupons.remove(0);
		QbXcjActivity a = fromWallet(R.id.ll_yhj);
		click(a, R.id.rl_ywc);
		// Page 1 is the used page after rl_ywc is clicked; it has no bt_eszs gift button, which is
		// also why unused() can find the unused page through that button.
		View used = page(a, 1);
		assertNull(used.findViewById(R.id.bt_eszs));
		assertEquals("0/1/1", counts(used));
	}

	@Test
	public void buyingWithBalanceAddsThePackagesCouponsWhichCanBeGiven() throws Exception {
		QbXcjActivity a = fromWallet(R.id.bt_goumaixichejuan);
		ListView list = (ListView) a.findViewById(R.id.lv_tc);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("20元洗车券×5", text(list.getChildAt(0), R.id.tv_tc_name));
		// Confirming before any row is picked is refused with a toast.
		click(a, R.id.bt_qrzf);
		assertEquals("请选择充值套餐", toast());

		pick(list, 0);
		click(a, R.id.bt_yezf);
		click(a, R.id.bt_qrzf);
		assertEquals("支付成功", toast());
		State.Order o = last();
		// Row 0 paid from the balance: 300.00 − 212.00 = 88.00 is taken, and DEMO's coupon list
		// grows to 12.
		assertEquals("实惠套餐 1", o.package_name + " " + o.is_pay);
		assertEquals("212.00", StubServer.user(DEMO).balance);
		assertEquals(12, StubServer.user(DEMO).coupons.size());
		assertEquals("212.00", text(a.getWindow().getDecorView(), R.id.tv_ye));
		// The unused page is not attached on the buying screen, so its first-tier count is read
		// from the wtvEssl field by reflection.
		assertEquals("8", label(a, "wtvEssl"));

		// opened without the wallet's coupon types: the gift sends the type of the tier shown
		click(a, R.id.rl_jxz);
		gift(a, R.id.bt_eszs, 1, FRIEND, null);
		assertEquals("赠送成功", toast());
		// 12 − 1 = 11: one coupon left DEMO for FRIEND.
		assertEquals(11, StubServer.user(DEMO).coupons.size());
		assertEquals("1", StubServer.user(FRIEND).coupons.get(0).typeid);
	}

	@Test
	public void pickingAPackageSelectsItsRowAndClearsTheLastOne() {
		QbXcjActivity a = fromWallet(R.id.bt_goumaixichejuan);
		ListView list = (ListView) a.findViewById(R.id.lv_tc);
		pick(list, 1);
		// selected reports bt_c of rows 0 and 1; picking row 0 a second time keeps it selected
		// rather than toggling it off.
		assertEquals("false true", selected(list));
		pick(list, 0);
		assertEquals("true false", selected(list));
		pick(list, 0);
		assertEquals("true false", selected(list));
	}

	@Test
	public void alipayAndWechatGoThroughTheirServicesAndStayUnpaid() throws Exception {
		QbXcjActivity a = fromWallet(R.id.bt_goumaixichejuan);
		pick((ListView) a.findViewById(R.id.lv_tc), 0);
		// With WeChat marked installed, confirming sends exactly one request through
		// WXAPIFactory's sendReq, which only records it, so the order stays at is_pay "0".
		WXAPIFactory.setInstalledForTest(true);
		click(a, R.id.bt_qrzf);// WeChat is selected first
		assertEquals(1, WXAPIFactory.sentRequests.size());
		assertEquals("0", last().is_pay);

		click(a, R.id.bt_zfbzf);
		click(a, R.id.bt_qrzf);
		// The Alipay answer comes back asynchronously, so this polls up to 300 times with 10 ms
		// sleeps, about 3 s plus settle time, until the failure toast shows; PayTask answers with
		// its default cancel result.
		for (int i = 0; i < 300 && !"支付失败".equals(toast()); i++) {
			Thread.sleep(10);
			settle();
		}
		assertEquals("支付失败", toast());
		// The order string given to PayTask contains the new order's oid; the failed payment
		// leaves the balance at 300.00.
		assertTrue(PayTask.lastOrderInfo.contains(last().oid));
		assertEquals("0", last().is_pay);
		assertEquals("300.00", StubServer.user(DEMO).balance);
	}

	@Test
	public void giftMovesCouponsToTheSecondUser() {
		QbXcjActivity a = fromWallet(R.id.ll_yhj);
		// Giving 2 of DEMO's 3 first-tier coupons leaves 1 of typeid "1", FRIEND holds 2, and the
		// page shows 1/2/2.
		gift(a, R.id.bt_eszs, 2, FRIEND, null);
		assertEquals("赠送成功", toast());
		assertEquals(1, StubServer.user(DEMO).coupons.stream().filter(c -> c.typeid.equals("1")).count());
		assertEquals(2, StubServer.user(FRIEND).coupons.size());
		assertEquals("1/2/2", counts(unused(a)));
	}

	@Test
	public void giftDialogKeepsQuantityInBoundsAndChecksItsFields() {
		QbXcjActivity a = fromWallet(R.id.ll_yhj);
		click(a, R.id.bt_sjzs);// two 49.00 coupons held
		ZsYhjDialog d = (ZsYhjDialog) ShadowDialog.getLatestDialog();
		// At 0, lowering stays at 0; three raises stop at 2, the number held; three lowers come
		// back to 0.
		click(ZsYhjDialog.j);
		assertEquals("0", ZsYhjDialog.sl.getText().toString());
		for (int i = 0; i < 3; i++) {
			click(ZsYhjDialog.z);
		}
		assertEquals("2", ZsYhjDialog.sl.getText().toString());
		for (int i = 0; i < 3; i++) {
			click(ZsYhjDialog.j);
		}
		assertEquals("0", ZsYhjDialog.sl.getText().toString());

		View ok = d.findViewById(R.id.bt_zs_qd);
		// The fields are checked in order: phone, then code, then quantity, so each toast appears
		// only once the fields before it are filled.
		click(ok);
		assertEquals("手机号为空", toast());
		ZsYhjDialog.sjh.setText(FRIEND);
		click(ok);
		assertEquals("验证码为空", toast());
		ZsYhjDialog.yzm.setText("1");
		click(ok);
		assertEquals("赠送数量为空", toast());

		// A wrong code is refused, nothing reaches FRIEND, and no ProgressDialog may be left
		// showing.
		gift(a, R.id.bt_sjzs, 1, FRIEND, "000000x");
		assertEquals("验证码错误", toast());
		assertEquals(0, StubServer.user(FRIEND).coupons.size());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
	}

	@Test
	public void pageShowsZeroAfterTheLastCouponsAreGiven() {
		QbXcjActivity a = fromWallet(R.id.ll_yhj);
		// Giving all 3 first-tier and both second-tier coupons leaves 0/0/2 before the last tier
		// is emptied.
		gift(a, R.id.bt_eszs, 3, FRIEND, null);
		gift(a, R.id.bt_sjzs, 2, FRIEND, null);
		assertEquals("0/0/2", counts(unused(a)));
		gift(a, R.id.bt_ljzs, 2, FRIEND, null);
		assertEquals("0/0/0", counts(unused(a)));
		// With every count at 0, no use-now button starts anything and the screen stays open.
		click(a, R.id.bt_esljsy);
		click(a, R.id.bt_sjljsy);
		click(a, R.id.bt_ljljsy);
		assertNull(nextStarted());
		assertFalse(a.isFinishing());
	}

	// MainActivity -> wallet tab, logged in; returns the tab's view
	private View walletTab() {
		loginDemo();
		MainActivity main = open(MainActivity.class);
		// Discards every queued started intent so a test's next nextStarted() sees only what its
		// own click started.
		while (nextStarted() != null) {// the location permission request
		}
		click(main, R.id.tv_tab_qb);
		return MainActivityTest.content(main).getView();
	}

	private QbXcjActivity fromWallet(int id) {
		click(walletTab().findViewById(id));
		// The screen is built from the intent the click actually started, so extras such as ye and
		// es reach it as they would in the app.
		return open(QbXcjActivity.class, nextStarted());
	}

	// opens the gift dialog of a tier, raises the quantity n times, asks a code for the phone and confirms
	private void gift(QbXcjActivity a, int button, int n, String phone, String code) {
		click(a, button);
		ZsYhjDialog d = (ZsYhjDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < n; i++) {
			click(ZsYhjDialog.z);
		}
		ZsYhjDialog.sjh.setText(phone);
		// The code request (hqzym) is clicked first; yzm then gets the code StubServer holds for
		// this phone under phoneGiveCoupon, or the caller's own code when one is given.
		click(ZsYhjDialog.hqzym);
		ZsYhjDialog.yzm.setText(code != null ? code : StubServer.smsCode(phone, "phoneGiveCoupon"));
		click(d.findViewById(R.id.bt_zs_qd));
	}

	private static void pick(ListView list, int row) {
		// The row index is passed as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private static String selected(ListView list) {
		// Both rows must already be laid out; otherwise getChildAt returns null here.
		return list.getChildAt(0).findViewById(R.id.bt_c).isSelected() + " " + list.getChildAt(1).findViewById(R.id.bt_c).isSelected();
	}

	private static State.Order last() {
		List<State.Order> l = StubServer.orders(DEMO);
		// Gives DEMO's newest order; with no orders, get(-1) throws IndexOutOfBoundsException.
		return l.get(l.size() - 1);
	}

	private static View unused(Activity a) {
		// The unused page is taken as the grandparent of the first bt_eszs found; only that page
		// has the button, since the used page lacks it.
		return (View) a.findViewById(R.id.bt_eszs).getParent().getParent();
	}

	// a count label of the unused page when that page is not attached
	private static String label(QbXcjActivity a, String field) throws Exception {
		// Ties the test to the private field name; a rename throws NoSuchFieldException here.
		Field f = QbXcjActivity.class.getDeclaredField(field);
		f.setAccessible(true);
		return ((TextView) f.get(a)).getText().toString();
	}

	private static String counts(View page) {
		// Gives the three tier counts as "first/second/third", for example "3/2/2".
		return text(page, R.id.tv_essl) + "/" + text(page, R.id.tv_sjsl) + "/" + text(page, R.id.tv_ljsl);
	}
}
