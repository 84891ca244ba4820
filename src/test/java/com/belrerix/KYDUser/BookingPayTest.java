/*
 * Walks the booking and paying path from the home screen through XiCheActivity, DingDanActivity,
 * XcjddActivity and QBCZActivity. The private helpers at the end build on one another: home logs
 * in and supplies a GPS location, xiChe opens the wash screen with ADDRESS, dingDan orders a
 * big-car wash, xcjdd picks balance payment, and qbcz opens recharge from there. So each test
 * starts on the screen it needs. Assertions compare what the screens show with the orders, coupons
 * and balance StubServer recorded. Setting StubServer.down around an open makes that screen's
 * start-up requests fail.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrerix.KYDUser.activity.DingDanActivity;
import com.belrerix.KYDUser.activity.MainActivity;
import com.belrerix.KYDUser.activity.QBCZActivity;
import com.belrerix.KYDUser.activity.XcjddActivity;
import com.belrerix.KYDUser.activity.XiCheActivity;
import com.belrerix.KYDUser.fragment.DingDanFragment;
import com.belrerix.KYDUser.model.Ddxx;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import backend.State;
import backend.StubServer;

/** Booking and paying: home -> XiCheActivity -> DingDanActivity -> XcjddActivity -> QBCZActivity against the backend replacement. */
public class BookingPayTest extends AppTestCase {
	/**
	 * Typed on the home screen, then expected back in the XiChe extras, on the wash page and in
	 * the created orders.
	 */
	private static final String ADDRESS = "北京市朝阳区建国路88号";

	@Test
	public void homeShowsPositionAndWashButtonOpensXiCheWithTheUsersCars() {
		// A saved location is shown in the address field until the user types over it.
		db().saveUserLocation("旧地址");
		MainActivity main = home();
		// Latitude and longitude come from the location home() sets, shown without trailing zeros.
		assertEquals("纬度：39.908  经度：116.46", text(main, R.id.tv_weizhi));
		assertEquals("旧地址", text(main, R.id.et_dizhi));
		type(main, R.id.et_dizhi, ADDRESS);
		click(main, R.id.bt_woyaoxiche);
		// The wash button stores the position and address before starting XiCheActivity.
		assertEquals(asList("39.908", "116.46", ADDRESS), asList(db().getUserLat(), db().getUserLng(), db().getUserLocation()));
		Intent started = nextStarted();
		assertEquals(XiCheActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(asList(ADDRESS, "39.908", "116.46"), asList(started.getStringExtra("location"), started.getStringExtra("lat"), started.getStringExtra("lng")));
		// The user's cars arrive as a serializable list in the extras; DEMO has two.
		assertEquals(2, ((List<?>) started.getSerializableExtra("userCars")).size());

		XiCheActivity xiChe = open(XiCheActivity.class, started);
		// the default car (isdefault "1") is preselected on both pages
		assertEquals("京B67890", text(page(xiChe, 0), R.id.tv_pai));
		assertEquals("京B67890", text(page(xiChe, 1), R.id.tv_xdpai));
		assertEquals(ADDRESS, text(page(xiChe, 0), R.id.tv_weizhi));
	}

	@Test
	public void pricesPerSizeAndWaxSums() {
		XiCheActivity xiChe = xiChe();
		View wash = page(xiChe, 0), wax = page(xiChe, 1);
		int[] sizes = { R.id.ll_xcar, R.id.ll_zcar, R.id.ll_dcar };
		String[] washPrices = { "25.00", "30.00", "35.00" };
		for (int i = 0; i < 3; i++) {
			click(wash.findViewById(sizes[i]));
			// Each size sets the wash price: 25, 30 and 35 for small, middle and big.
			assertEquals(washPrices[i], text(wash, R.id.tv_qian));
		}
		// wash + ordinary wax is the default: small car 25 + 20
		assertEquals("45.00", text(wax, R.id.tv_xdqian));
		// middle + ordinary, fine, big + fine, ordinary, small + ordinary
		int[] steps = { R.id.ll_xdzcar, R.id.ll_jpdl, R.id.ll_xddcar, R.id.ll_ptdl, R.id.ll_xdxcar };
		// Each sum is the wax page's size price plus its wax price, e.g. 55 = 30 + 25 and 155 = 35
		// + 120. The wax page keeps its own size, so the big size chosen on the wash page leaves
		// the wax page at its small default.
		String[] sums = { "55.00", "80.00", "155.00", "65.00", "45.00" };
		for (int i = 0; i < steps.length; i++) {
			click(wax.findViewById(steps[i]));
			assertEquals(sums[i], text(wax, R.id.tv_xdqian));
		}
	}

	@Test
	public void platePopupListsTheCarsAndPhoneDialogChecksTheNumber() {
		XiCheActivity xiChe = xiChe();
		View wash = page(xiChe, 0);
		click(wash.findViewById(R.id.iv_cpxl));
		// The plate button opens a popup whose content is the car list.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("京A12345", text(row, R.id.tv_msg));
		list.performItemClick(row, 0, 0);
		// Picking a car sets the plate on both pages.
		assertEquals("京A12345", text(wash, R.id.tv_pai));
		assertEquals("京A12345", text(page(xiChe, 1), R.id.tv_xdpai));

		// The contact phone starts as the logged-in phone.
		assertEquals(DEMO, text(wash, R.id.tv_phone));
		click(wash.findViewById(R.id.rl_phone));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the phone input itself.
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText("");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("手机号不能为空", toast());
		// The dialog is still attached, so an invalid number keeps it open: the positive button
		// does not dismiss it on a failed check.
		assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
		input.setText("12345");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("手机号格式不正确", toast());
		assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
		input.setText("13912345678");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// A valid number closes the dialog and replaces the shown phone.
		assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
		assertEquals("13912345678", text(wash, R.id.tv_phone));
	}

	@Test
	public void washAndWaxButtonsCreateTheOrderAndOpenDingDan() {
		XiCheActivity xiChe = xiChe();
		View wash = page(xiChe, 0), wax = page(xiChe, 1);
		// pressed at once: the preselected small car at its price
		((EditText) wash.findViewById(R.id.ed_dizhi)).setText("车在地下二层");
		click(wash.findViewById(R.id.bt_xcdd));
		Intent started = nextStarted();
		assertEquals(DingDanActivity.class.getName(), started.getComponent().getClassName());
		Ddxx ddxx = (Ddxx) started.getSerializableExtra("ddxx");
		State.Order o = StubServer.order(ddxx.getOid());
		// services prints as a list, is_pay "0" marks an unpaid order, and message is the note
		// typed on the wash page.
		assertEquals(asList("小车", "[wash_car]", "京B67890", DEMO, "25.00", ADDRESS, "车在地下二层", "39.908", "116.46", "0"),
				asList(o.cartype, "" + o.services, o.carpn, o.phone, o.amount, o.address, o.message, o.lat, o.lng, o.is_pay));
		DingDanActivity dingDan = open(DingDanActivity.class, started);
		// DingDanActivity shows the amount without decimals and DEMO's balance of 300.00.
		assertEquals(asList(ddxx.getOid(), "25", "300.00"), texts(dingDan, R.id.tv_ddh, R.id.tv_money, R.id.tv_ye));

		click(xiChe, R.id.rl_mymessagenotice);
		click(wax.findViewById(R.id.ll_xddcar));
		// tap is used rather than click because the touch lands wherever the label is drawn, so
		// this checks that the label itself selects fine wax.
		tap(words(wax, "精品打蜡"));
		assertEquals("155.00", text(wax, R.id.tv_xdqian));// 35 + 120
		click(wax.findViewById(R.id.bt_xcdldd));
		o = StubServer.order(((Ddxx) nextStarted().getSerializableExtra("ddxx")).getOid());
		// The wax order's message is empty because only the wash page's note field was filled.
		assertEquals(asList("大车", "[wash_car, fine_wax]", "155.00", ""), asList(o.cartype, "" + o.services, o.amount, o.message));
		tap(words(wax, "普通打蜡"));
		assertEquals("65.00", text(wax, R.id.tv_xdqian));
		// the marks choose as their words do
		tap(wax.findViewById(R.id.bt_jpdl));
		assertEquals("155.00", text(wax, R.id.tv_xdqian));
		tap(wax.findViewById(R.id.bt_ptdl));
		assertEquals("65.00", text(wax, R.id.tv_xdqian));
		click(wax.findViewById(R.id.bt_xcdldd));
		o = StubServer.order(((Ddxx) nextStarted().getSerializableExtra("ddxx")).getOid());
		assertEquals(asList("[wash_car, ordinary_wax]", "65.00"), asList("" + o.services, o.amount));
	}

	@Test
	public void sizeAndWaxTapsWithoutPricesChangeNothing() {
		MainActivity main = home();
		click(main, R.id.bt_woyaoxiche);
		// Only the requests made while opening fail; down is cleared again right after.
		StubServer.down = true;// the car type request fails
		XiCheActivity xiChe = open(XiCheActivity.class, nextStarted());
		StubServer.down = false;
		View wash = page(xiChe, 0), wax = page(xiChe, 1);
		for (int id : new int[] { R.id.ll_dcar, R.id.ll_xcar }) {
			click(wash.findViewById(id));
		}
		for (int id : new int[] { R.id.ll_xddcar, R.id.ll_jpdl, R.id.ll_ptdl }) {
			click(wax.findViewById(id));
		}
		// Both prices stay empty, so their concatenation is empty too.
		assertEquals("", text(wash, R.id.tv_qian) + text(wax, R.id.tv_xdqian));
	}

	@Test
	public void cashPayMarksTheOrderAndTheOrdersListShowsIt() {
		DingDanActivity dingDan = dingDan();
		String oid = text(dingDan, R.id.tv_ddh);
		click(dingDan, R.id.ll_xf);
		click(dingDan, R.id.bt_zf);
		// Cash payment marks the order paid on the server with paycode cashPay.
		assertEquals(asList("1", "cashPay"), asList(StubServer.order(oid).is_pay, StubServer.order(oid).paycode));
		Intent started = nextStarted();
		// The zf extra makes the started MainActivity show DingDanFragment, as asserted below.
		assertEquals("zf", started.getStringExtra("zf"));
		MainActivity main = open(MainActivity.class, started);
		assertTrue(MainActivityTest.content(main) instanceof DingDanFragment);
		ListView inProgress = (ListView) main.findViewById(R.id.lv_jxz);
		// The list has header and footer views, so rows are read from the wrapped adapter, where
		// position 0 is the first order.
		ListAdapter rows = ((HeaderViewListAdapter) inProgress.getAdapter()).getWrappedAdapter();
		View row = rows.getView(0, null, inProgress);// newest first
		assertEquals(oid, text(row, R.id.tv_ddh));
		assertEquals("洗完付现未付", text(row, R.id.tv_zf));
	}

	@Test
	public void alipayAndWeChatGoThroughTheirStandInsAndLeaveTheOrderUnpaid() {
		DingDanActivity dingDan = dingDan();
		String oid = text(dingDan, R.id.tv_ddh);
		click(dingDan, R.id.bt_zfbzf);
		click(dingDan, R.id.bt_zf);// Alipay's stand-in answers "user cancelled"
		// The result is read through awaitToast because the click returns before the payment
		// result reaches the screen.
		awaitToast("支付失败");
		// The order info handed to PayTask carries this order's id as out_trade_no.
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"" + oid + "\""));
		click(dingDan, R.id.bt_wxzf);
		click(dingDan, R.id.bt_zf);
		assertEquals("您还未安装微信客户端", toast());
		// AppTestCase marks WeChat as not installed, so no request is sent.
		assertTrue(WXAPIFactory.sentRequests.isEmpty());
		assertEquals("0", StubServer.order(oid).is_pay);
		// Neither failed payment starts another screen or marks the order paid.
		assertEquals(null, nextStarted());
	}

	@Test
	public void balancePayUsesTheChosenCouponsAndLowersTheBalance() {
		XcjddActivity xcjdd = xcjdd();
		String oid = text(xcjdd, R.id.tv_ddh);
		// The coupons held: 3 of 20, 2 of 49 and 2 of 69.
		assertEquals(asList("3", "2", "2"), texts(xcjdd, R.id.tv_xxcj, R.id.tv_zxcj, R.id.tv_dxcj));
		click(xcjdd, R.id.iv_xz);
		// One iv_xz press selects one 20 coupon.
		assertEquals("20", text(xcjdd, R.id.tv_zkje));
		click(xcjdd, R.id.bt_zf);
		State.User u = StubServer.user(DEMO);
		assertEquals("285.00", u.balance);// 35 - 20
		// The coupon used last is C1001, leaving 6 of the 7 held (3 + 2 + 2).
		assertEquals("C1001", u.usedCoupons.get(u.usedCoupons.size() - 1).pn);
		assertEquals(6, u.coupons.size());
		assertEquals(asList("1", "balancePay"), asList(StubServer.order(oid).is_pay, StubServer.order(oid).paycode));
		Intent started = nextStarted();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("zf", started.getStringExtra("zf"));
	}

	@Test
	public void couponCountsStayWithinWhatTheUserHoldsAndTotalFollows() {
		XcjddActivity xcjdd = xcjdd();
		int[] plus = { R.id.iv_xz, R.id.iv_zz, R.id.iv_dz }, minus = { R.id.iv_xj, R.id.iv_zj, R.id.iv_dj };
		for (int i = 0; i < 12; i++) {
			// Twelve clicks press each plus button four times, but the counts stop at what the
			// user holds.
			click(xcjdd, plus[i % 3]);
		}
		// 3x20 + 2x49 + 2x69
		assertEquals(asList("3", "2", "2", "296"), texts(xcjdd, R.id.tv_xxcjn, R.id.tv_zxcjn, R.id.tv_dxcjn, R.id.tv_zkje));
		click(xcjdd, R.id.iv_zj);
		// Removing one 49 coupon gives 296 - 49 = 247.
		assertEquals("247", text(xcjdd, R.id.tv_zkje));
		for (int i = 0; i < 12; i++) {
			click(xcjdd, minus[i % 3]);
		}
		// Counts stop at 0 and the total follows.
		assertEquals(asList("0", "0", "0", "0"), texts(xcjdd, R.id.tv_xxcjn, R.id.tv_zxcjn, R.id.tv_dxcjn, R.id.tv_zkje));
	}

	@Test
	public void couponButtonsWithoutTheCouponListChangeNothing() {
		DingDanActivity dingDan = dingDan();
		click(dingDan, R.id.bt_zf);
		// With the coupon list never loaded, the plus and minus buttons do nothing.
		StubServer.down = true;// the coupon request fails
		XcjddActivity xcjdd = open(XcjddActivity.class, nextStarted());
		StubServer.down = false;
		click(xcjdd, R.id.iv_xz);
		click(xcjdd, R.id.iv_dj);
		assertEquals(asList("0", "0", "0"), texts(xcjdd, R.id.tv_xxcjn, R.id.tv_dxcjn, R.id.tv_zkje));
	}

	@Test
	public void shortBalanceOpensRechargeWhoseBackReturnsTheBalance() {
		// The balance is set on the server's user directly; 10.00 is less than the 35 wash.
		StubServer.user(DEMO).balance = "10.00";
		XcjddActivity xcjdd = xcjdd();
		String oid = text(xcjdd, R.id.tv_ddh);
		// a 69 coupon would cover the 35, but "not using coupons" sends none
		click(xcjdd, R.id.iv_dz);
		click(xcjdd, R.id.bt_nxcg);
		click(xcjdd, R.id.bt_zf);
		// A short balance shows a prompt dialog instead of paying, and nothing is charged.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("余额不足,请充值!", ((TextView) dialog.findViewById(R.id.tv_qx)).getText().toString());
		assertEquals("0", StubServer.order(oid).is_pay);
		assertEquals("10.00", StubServer.user(DEMO).balance);
		click(dialog.findViewById(R.id.bt_dialog_qd));
		assertFalse(dialog.isShowing());
		// Recharge is started for a result, so its intent is read from the for-result queue.
		Intent started = shadowOf(xcjdd).getNextStartedActivityForResult().intent;
		assertEquals(QBCZActivity.class.getName(), started.getComponent().getClassName());

		StubServer.user(DEMO).balance = "500.00";// as if a top-up had been confirmed elsewhere
		QBCZActivity qbcz = open(QBCZActivity.class, started);
		assertEquals("500.00", text(qbcz, R.id.tv_ye));
		click(qbcz, R.id.title_back);
		// Going back from recharge returns result code 33 with the balance in its intent.
		assertEquals(33, shadowOf(qbcz).getResultCode());
		// Robolectric does not pass results between separately built activities, so the result is
		// handed to XcjddActivity by hand.
		shadowOf(xcjdd).receiveResult(started, 33, shadowOf(qbcz).getResultIntent());
		assertEquals("500.00", text(xcjdd, R.id.tv_ye));
	}

	@Test
	public void presetAndOwnAmountCreateRechargeOrdersThatStayUnpaid() {
		QBCZActivity qbcz = qbcz();
		assertEquals("300.00", text(qbcz, R.id.tv_ye));
		int before = StubServer.orders(DEMO).size();
		click(qbcz, R.id.bt_qrzf);// 300 and WeChat are preselected
		// Without WeChat installed the payment fails, yet the order was already created, as the
		// count below shows.
		assertEquals("您还未安装微信客户端", toast());
		click(qbcz, R.id.ll_zfb);
		click(qbcz, R.id.rl_ry);
		type(qbcz, R.id.et_czje, "150");
		click(qbcz, R.id.bt_qrzf);
		// The second attempt ends in PayTask's failure, awaited like the one above.
		awaitToast("支付失败");
		List<String> amounts = new ArrayList<String>();
		// Only orders created after before are checked; both are recharges left unpaid.
		for (State.Order o : StubServer.orders(DEMO).subList(before, StubServer.orders(DEMO).size())) {
			assertEquals("recharge", o.type);
			assertEquals("0", o.is_pay);
			amounts.add(o.amount);
		}
		assertEquals(asList("300.00", "150.00"), amounts);
		// No payment succeeded, so the balance is unchanged.
		assertEquals("300.00", StubServer.user(DEMO).balance);
	}

	@Test
	public void ownAmountOfZeroOrNothingIsRefused() {
		QBCZActivity qbcz = qbcz();
		int before = StubServer.orders(DEMO).size();
		click(qbcz, R.id.bt_cry);
		type(qbcz, R.id.et_czje, "0");
		click(qbcz, R.id.bt_qrzf);
		assertEquals("充值金额有误", toast());
		type(qbcz, R.id.et_czje, "");
		// The toast is cleared so the same refusal shown by the previous attempt cannot satisfy
		// the next check.
		ShadowToast.reset();
		click(qbcz, R.id.bt_qrzf);// sent as "", refused by the server
		assertEquals("充值金额有误", toast());
		type(qbcz, R.id.et_czje, "99999999999");
		ShadowToast.reset();
		click(qbcz, R.id.bt_qrzf);
		assertEquals("充值金额有误", toast());
		// None of the refused amounts created an order.
		assertEquals(before, StubServer.orders(DEMO).size());
	}

	/** Logged in, location permission granted and a GPS fix, then the app's start. */
	private MainActivity home() {
		loginDemo();
		Application app = RuntimeEnvironment.getApplication();
		// The permission and a last known GPS location are set before MainActivity opens, because
		// it reads the location while starting.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.908);
		fix.setLongitude(116.46);
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		return open(MainActivity.class);
	}

	private XiCheActivity xiChe() {
		MainActivity main = home();
		type(main, R.id.et_dizhi, ADDRESS);
		click(main, R.id.bt_woyaoxiche);
		return open(XiCheActivity.class, nextStarted());
	}

	/** A wash for a big car (35) ordered and DingDanActivity open on it. */
	private DingDanActivity dingDan() {
		View wash = page(xiChe(), 0);
		// ll_dcar picks the big car, so the order is 35.
		click(wash.findViewById(R.id.ll_dcar));
		click(wash.findViewById(R.id.bt_xcdd));
		return open(DingDanActivity.class, nextStarted());
	}

	/** DingDanActivity's balance choice (the default) opens XcjddActivity. */
	private XcjddActivity xcjdd() {
		DingDanActivity dingDan = dingDan();
		click(dingDan, R.id.bt_zf);
		Intent started = nextStarted();
		assertEquals(XcjddActivity.class.getName(), started.getComponent().getClassName());
		return open(XcjddActivity.class, started);
	}

	private QBCZActivity qbcz() {
		XcjddActivity xcjdd = xcjdd();
		click(xcjdd, R.id.bt_cz);
		Intent started = shadowOf(xcjdd).getNextStartedActivityForResult().intent;
		// The recharge intent carries the balance shown on XcjddActivity.
		assertEquals("300.00", started.getStringExtra("ye"));
		return open(QBCZActivity.class, started);
	}

	private static List<String> texts(Activity activity, int... ids) {
		List<String> l = new ArrayList<String>();
		for (int id : ids) {
			l.add(text(activity, id));
		}
		return l;
	}

	/** Waits for a payment thread's answer to reach the screen as a toast. */
	private static void awaitToast(String expected) {
		// Runs up to 500 rounds of settle plus a 10 ms park; the toast is reset afterwards so that
		// a later wait cannot match this one.
		for (int i = 0; i < 500 && !expected.equals(toast()); i++) {
			settle();
			LockSupport.parkNanos(10000000);
		}
		assertEquals(expected, toast());
		ShadowToast.reset();
	}
}
