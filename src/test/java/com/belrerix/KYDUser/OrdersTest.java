/*
 * Drives the orders tab of MainActivity and the order details screen against the orders seeded in
 * StubServer. The tests cover list rows and their status and payment texts, pull-to-refresh and
 * paging in XListView, the call button, cancelling with a reason, rating, paying, the technician
 * map and the wash photos. Helpers reach a details screen either directly through an intent with
 * the oid extra, or the user's way through the all tab. Many views are compared at once as
 * space-joined texts or as strings of 0 and 1 for visibility. Some tests change a StubServer order
 * or set StubServer.down between steps, to act as the technician side or as a failing connection.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belrerix.KYDUser.activity.BugImageActivity;
import com.belrerix.KYDUser.activity.DingDanActivity;
import com.belrerix.KYDUser.activity.DingDanXiangQingActivity;
import com.belrerix.KYDUser.activity.JsLocationActivity;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.MainActivity;
import com.belrerix.KYDUser.fragment.DingDanFragment;
import com.belrerix.KYDUser.util.GetTimeUtil;
import com.belrerix.KYDUser.view.CustomDialog;
import com.belrerix.KYDUser.view.XListView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

import backend.State;
import backend.StubServer;

/** The orders tab, order details in each state, cancel, rate, pay, technician map, wash photos. */
public class OrdersTest extends AppTestCase {

	@Test
	public void tabsListMatchingOrdersWithMappedRows() {
		MainActivity main = ordersTab();
		XListView jxz = (XListView) main.findViewById(R.id.lv_jxz);
		// The in-progress tab lists newest first. Each row reads as order number, status text and
		// payment text, and the payment text joins the payment method with a paid or unpaid word.
		String[] rows = { "100007 待支付 待支付", "100006 待分配技师 洗车券支付已付", "100005 待技师确认 余额支付已付",
				"100004 技师已出发 微信支付已付", "100003 开始洗车 支付宝支付已付", "100002 洗车完成 洗完付现未付" };
		assertEquals(rows.length, count(jxz));
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], line(jxz, i));
		}
		click(main, R.id.rl_ywc);
		XListView ywc = (XListView) main.findViewById(R.id.lv_ywc);
		assertEquals(1, count(ywc));
		assertEquals("100001 交易完成 余额支付已付", line(ywc, 0));
		// Only the completed order shows the completed mark image.
		assertEquals(View.VISIBLE, row(ywc, 0).findViewById(R.id.iv_ywc).getVisibility());
		click(main, R.id.rl_qb);
		// The all tab holds every order: the six in progress plus the one completed.
		assertEquals(7, count((XListView) main.findViewById(R.id.lv_qb)));
	}

	@Test
	public void pullingTheListDownReloadsItAndStopsWithJustNow() {
		XListView jxz = (XListView) ordersTab().findViewById(R.id.lv_jxz);
		StubServer.order("100002").status = "60";// the technician side finishes an order meanwhile
		TextView hint = (TextView) jxz.findViewById(R.id.tv_xlv_hint);
		// The finger drags down 290 pixels from the top, far enough that the header hint turns to
		// release-to-refresh.
		long t = pull(jxz);
		assertEquals("松开刷新数据", hint.getText().toString());
		// Lifting at the same height starts the refresh, and the hint changes before settle lets
		// the request complete.
		touch(jxz, t, MotionEvent.ACTION_UP, 300);
		assertEquals("正在刷新...", hint.getText().toString());
		settle();
		// The order moved to status 60 has left the in-progress list, so six rows became five.
		assertEquals(5, count(jxz));
		assertEquals("下拉刷新", hint.getText().toString());
		// After a finished load, the last-refresh time in the header reads just now.
		assertEquals("刚刚", text(jxz, R.id.tv_xlv_time));

		StubServer.down = true;// a refresh that fails stops too
		touch(jxz, pull(jxz), MotionEvent.ACTION_UP, 300);
		settle();
		assertEquals("服务器连接失败。。", toast());
		assertEquals("下拉刷新", hint.getText().toString());
		// A failed refresh keeps the five rows already shown and still resets the header hint.
		assertEquals(5, count(jxz));
	}

	@Test
	public void scrollingToTheEndOfAFullPageAddsTheNextPage() {
		loginDemo();
		AjaxParams p = new AjaxParams();
		p.put("token", db().getUserToken());
		p.put("cartype", "1");
		// The service field is sent as Base64-encoded JSON, the way the create call takes it.
		p.put("service", Base64.getEncoder().encodeToString("{\"wash_car\":\"wash_car\"}".getBytes()));
		p.put("carpn", "京A12345");
		p.put("amount", "25.00");
		for (int i = 0; i < 20; i++) {// 26 orders in progress
			// Posts straight to the create endpoint through FinalHttp with an empty callback;
			// settle then lets all twenty requests finish before the tab opens.
			new FinalHttp().post("https://app.carwash.example/?m=v1&c=Order&a=create", p, new AjaxCallBack<Object>() {
			});
		}
		settle();
		MainActivity main = main();
		XListView jxz = (XListView) main.findViewById(R.id.lv_jxz);
		// The first page stops at 20 rows even though 26 orders are in progress.
		assertEquals(20, count(jxz));
		jxz.setSelection(21);// the footer after the 20 rows
		shadowOf(Looper.getMainLooper()).idle();
		((DingDanFragment) MainActivityTest.content(main)).onScrollStateChanged(jxz, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(26, count(jxz));
		// The second page continues with the six seeded orders at positions 20 to 25, after the
		// twenty newer ones just created.
		assertEquals("100007 待支付 待支付", line(jxz, 20));
		assertEquals("100002 洗车完成 洗完付现未付", line(jxz, 25));
	}

	@Test
	public void rowsOpenDetailsAndCallButtonDialsOnceConfirmed() {
		XListView jxz = (XListView) ordersTab().findViewById(R.id.lv_jxz);
		// Row 3 is order 100004; clicking the row body starts the details screen with the order
		// number as extra oid.
		click(row(jxz, 3).findViewById(R.id.rl_dd));
		Intent details = nextStarted();
		assertEquals(DingDanXiangQingActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("100004", details.getStringExtra("oid"));

		click(row(jxz, 3).findViewById(R.id.bt_lxjs));// status 30
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the technician's phone stored on that order.
		assertEquals("tel://13900000201", call.getDataString());
		click(row(jxz, 1).findViewById(R.id.bt_lxjs));// status 5
		click(row(jxz, 2).findViewById(R.id.bt_lxjs));// status 10
		// Orders with no confirmed technician start nothing, so no call is placed for status 5 or
		// 10.
		assertNull(nextStarted());
	}

	@Test
	public void ordersTabWithoutTokenOpensLoginWhoseBackKeyLeadsHome() {
		// Location is granted first, so MainActivity does not open its permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.tv_tab_dd);
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		while (nextStarted() != null) {// the tab asks twice as it opens
		}
		// Pressing back on the log-in screen starts an intent back to MainActivity. It is
		// delivered through newIntent after pause and stop, as a real return from another screen
		// would be.
		open(LoginActivity.class, login).onBackPressed();
		main.pause().stop().newIntent(nextStarted()).restart().start().resume();
		settle();
		assertNull(nextStarted());
		// After the return nothing else may start, and the home layout shows instead of the orders
		// tab.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_home).getVisibility());
	}

	@Test
	public void detailsShowEachStatusAsLaidOut() {
		loginDemo();
		DingDanXiangQingActivity a = details("100007");// unpaid
		assertEquals("待支付 立即支付 未分配 丰田 卡罗拉  京B67890 小车+洗车 请先打电话",
				texts(a, R.id.tv_zf, R.id.bt_pj, R.id.tv_jsnm, R.id.tv_cp, R.id.tv_content, R.id.tv_bz));
		// Unpaid: the technician-confirm block is hidden and the cancel button shows.
		assertEquals("01", shown(a, R.id.rl_jsqr, R.id.bt_qxdd));

		a = details("100006");// 5: discount 25.00 - 0.00
		assertEquals("洗车券支付 未分配 返回 25 无", texts(a, R.id.tv_zf, R.id.tv_jsqr, R.id.bt_pj, R.id.tv_yhje, R.id.tv_bz));
		// At status 5 the confirm block appears and cancelling is still offered.
		assertEquals("11", shown(a, R.id.rl_jsqr, R.id.bt_qxdd));

		a = details("100005");// 10
		assertEquals("待技师确认 技师会联系你确认,请保持电话畅通 " + time(1717736400) + " 20",
				texts(a, R.id.tv_jsqr, R.id.tv_jsqrms, R.id.tv_jsqrtime, R.id.tv_yhje));
		// At status 10 the technician location row stays hidden, while confirm, cancel and the
		// bottom button show; the bottom button reads back and closes the screen.
		assertEquals("1011", shown(a, R.id.rl_jsqr, R.id.rl_jswz, R.id.bt_qxdd, R.id.bt_pj));
		click(a, R.id.bt_pj);// 返回
		assertTrue(a.isFinishing());

		a = details("100004");// 30
		assertEquals("技师已确认 王师傅 13900000201 " + time(1717650600),
				texts(a, R.id.tv_jsqr, R.id.tv_jsnm, R.id.tv_jsphone, R.id.tv_jscftime));
		// At 30 confirm and location show, while the start block, cancel and the bottom button are
		// gone, so a confirmed order cannot be cancelled from here.
		assertEquals("11000", shown(a, R.id.rl_jsqr, R.id.rl_jswz, R.id.rl_jsksc, R.id.bt_qxdd, R.id.bt_pj));

		a = details("100003");// 40
		assertEquals("大车+洗车+精品打蜡 " + time(1717566000), texts(a, R.id.tv_content, R.id.tv_ksxctime));
		assertEquals("10", shown(a, R.id.rl_jsksc, R.id.rl_jsxwc));
		// While washing the location button stays clickable; at 50 it is disabled and the rating
		// stars accept taps.
		assertTrue(a.findViewById(R.id.bt_ckjswz).isClickable());

		a = details("100002");// 50
		assertEquals("洗完付现 提交评论 " + time(1717483200), texts(a, R.id.tv_zf, R.id.bt_pj, R.id.tv_jsxctime));
		assertEquals("111", shown(a, R.id.rl_jsxwc, R.id.rl_jspj, R.id.ll_pj));
		assertFalse(a.findViewById(R.id.bt_ckjswz).isClickable());
		assertTrue(a.findViewById(R.id.iv_tdfive).isClickable());
	}

	@Test
	public void unpaidOrderPayNowOpensPaymentForThatOrder() {
		click(fromTab("100007"), R.id.bt_pj);
		Intent pay = nextStarted();
		assertEquals(DingDanActivity.class.getName(), pay.getComponent().getClassName());
		DingDanActivity dd = open(DingDanActivity.class, pay);
		// The payment screen shows the order number, its amount and the user's balance.
		assertEquals("100007 25.00 300.00", texts(dd, R.id.tv_ddh, R.id.tv_qian, R.id.tv_ye));
	}

	@Test
	public void cancelWithAReasonRemovesTheOrderFromTheListShownOnReturn() {
		loginDemo();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// An ActivityController is kept so the main screen can be stopped while the details are
		// open and resumed afterwards, as when the user leaves and comes back.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.tv_tab_dd);
		click(main.get(), R.id.rl_qb);
		XListView qb = (XListView) main.get().findViewById(R.id.lv_qb);
		click(row(qb, 1).findViewById(R.id.rl_dd));// 100006, status 5
		// Stopping main before the details open makes the later resume reload the list.
		main.pause().stop();
		DingDanXiangQingActivity a = open(DingDanXiangQingActivity.class, nextStarted());
		click(a, R.id.bt_qxdd);
		// The reason field is a static on CustomDialog and is set directly; the server stores the
		// reason trimmed.
		CustomDialog.etQxyy.setText(" 临时有事 ");
		click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_qd));
		assertEquals("取消成功", toast());
		assertTrue(a.isFinishing());
		// Cancelling sets the status to -1 and records the reason.
		assertEquals("-1 临时有事", StubServer.order("100006").status + " " + StubServer.order("100006").reason);
		main.restart().start().resume();// back on the "all" tab
		settle();
		// After the return the all list has reloaded: 100006 is gone, so 100005 now follows
		// 100007.
		assertEquals("100007 100005", text(row(qb, 0), R.id.tv_ddh) + " " + text(row(qb, 1), R.id.tv_ddh));
	}

	@Test
	public void cancelRefusedOnceConfirmedAndDialogCancelSendsNothing() {
		loginDemo();
		DingDanXiangQingActivity a = details("100005");
		click(a, R.id.bt_qxdd);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.bt_dialog_qx));
		// The dialog's cancel button only closes the dialog; the order stays at 10.
		assertFalse(dialog.isShowing());
		assertEquals("10", StubServer.order("100005").status);

		click(a, R.id.bt_qxdd);
		dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		StubServer.order("100005").status = "30";// the technician confirms meanwhile
		click(dialog.findViewById(R.id.bt_dialog_qd));
		// The server refuses because the order is now at 30. The screen stays open, the dialog
		// closes and the status is unchanged.
		assertEquals("技师已确认，订单不能取消", toast());
		assertFalse(a.isFinishing());
		assertFalse(dialog.isShowing());
		assertEquals("30", StubServer.order("100005").status);
	}

	@Test
	public void ratingSendsFourStarRowsThenTheOrderShowsRatedAndLocked() {
		XListView jxz = (XListView) ordersTab().findViewById(R.id.lv_jxz);
		click(row(jxz, 5).findViewById(R.id.bt_ddxq));// 100002, status 50, through the row's details button
		DingDanXiangQingActivity a = open(DingDanXiangQingActivity.class, nextStarted());
		// Each click picks a star in one of four rows: three, five, two and four. They are stored
		// as attitude 3, clear 5, time 2 and appearance 4.
		for (int id : new int[] { R.id.iv_tdthree, R.id.iv_gjfive, R.id.iv_ddtwo, R.id.iv_zrfour }) {
			click(a, id);
		}
		((TextView) a.findViewById(R.id.et_message)).setText("很好");
		click(a, R.id.bt_pj);
		assertTrue(a.isFinishing());
		State.Order o = StubServer.order("100002");
		State.Comment c = o.comment;
		// Submitting a rating moves the order to status 60 along with the four star values and the
		// text.
		assertEquals("60 3 5 2 4 很好", o.status + " " + c.attitude_star + " " + c.clear_star + " " + c.time_star + " "
				+ c.appearance_star + " " + c.comment_content);

		a = details("100002");
		// Reopened, the order shows rated on both the label and the button, along with the comment
		// and the time the server recorded.
		assertEquals("已评价 已评价 很好 " + time(Integer.parseInt(o.comment_time)),
				texts(a, R.id.tv_pj, R.id.bt_pj, R.id.et_message, R.id.tv_pjtime));
		assertFalse(a.findViewById(R.id.bt_pj).isClickable());
		assertFalse(a.findViewById(R.id.et_message).isEnabled());
		// Every star is locked once rated, including those beyond the given rating.
		for (int id : new int[] { R.id.iv_tdone, R.id.iv_gjone, R.id.iv_ddone, R.id.iv_zrone, R.id.iv_zrfive }) {
			assertFalse(a.findViewById(id).isClickable());
		}
		// Stars up to the chosen four use R.drawable.lx, and the fifth keeps R.drawable.bx.
		assertEquals(R.drawable.lx, shadowOf(a.findViewById(R.id.iv_zrfour).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bx, shadowOf(a.findViewById(R.id.iv_zrfive).getBackground()).getCreatedFromResId());
	}

	@Test
	public void technicianMapShowsMarkerZoomsAndRecentres() {
		loginDemo();
		StubServer.down = true;// the order fails to load: the location button does nothing
		click(details("100004"), R.id.bt_ckjswz);
		StubServer.down = false;
		assertNull(nextStarted());
		click(fromTab("100004"), R.id.bt_ckjswz);// status 30
		Intent map = nextStarted();
		assertEquals(JsLocationActivity.class.getName(), map.getComponent().getClassName());
		JsLocationActivity js = open(JsLocationActivity.class, map);
		// The map title is the address text stored with the order.
		assertEquals("北京市朝阳区建国路93号", texts(js, R.id.title_name));
		BaiduMap baidu = ((MapView) js.findViewById(R.id.bmapview)).getMap();
		assertEquals(1, baidu.getOverlayOptions().size());
		LatLng marker = ((MarkerOptions) baidu.getOverlayOptions().get(0)).getPosition();
		assertEquals("39.9087 116.4605", marker.latitude + " " + marker.longitude);
		// The single marker sits at the technician's position, and the map opens centred on it.
		assertEquals(marker, baidu.getMapStatus().target);

		float zoom = baidu.getMapStatus().zoom;
		click(js, R.id.bt_fd);
		float in = baidu.getMapStatus().zoom;
		click(js, R.id.bt_sx);
		click(js, R.id.bt_sx);
		// One zoom in and then two out ends one level below the start; comparing joined strings
		// checks both steps at once.
		assertEquals((zoom + 1) + " " + (zoom - 1), in + " " + baidu.getMapStatus().zoom);
		for (int i = 0; i < 30; i++) {
			click(js, R.id.bt_fd);
		}
		assertEquals(baidu.getMaxZoomLevel(), baidu.getMapStatus().zoom, 0);// stays within the map's levels

		baidu.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40, 116)));// the user drags the map
		// Reset brings the centre back to the marker, undoing the simulated drag.
		click(js, R.id.bt_fuwei);
		LatLng centre = baidu.getMapStatus().target;
		assertEquals("39.9087 116.4605", centre.latitude + " " + centre.longitude);
	}

	@Test
	public void washPhotoOpensFullScreenAndLoadsFromTheServer() throws Exception {
		DingDanXiangQingActivity a = fromTab("100003");// 40, two start photos
		click(a, R.id.iv_xcooo);// empty slot
		assertNull(nextStarted());
		// The second photo slot opens BugImageActivity with that photo's address as extra url.
		click(a, R.id.iv_xcoo);
		Intent photo = nextStarted();
		assertEquals(BugImageActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("http://app.carwash.example/www/wash2.png", photo.getStringExtra("url"));
		BugImageActivity b = open(BugImageActivity.class, photo);
		ImageView iv = (ImageView) b.findViewById(R.id.iv_bugimage);
		for (int i = 0; i < 500 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {// ImageLoader's own threads
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		assertEquals("96x64", shown.getWidth() + "x" + shown.getHeight());// wash2.png, not the 48x48 failure image
		click(iv);
		// Tapping the full-screen image closes it.
		assertTrue(b.isFinishing());
	}

	/** MainActivity (location granted, no permission screen) on the orders tab. */
	private static MainActivity main() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tv_tab_dd);
		return main;
	}

	/**
	 * Logs the demo user in before the tab opens, since without a token the tab starts the log-in
	 * screen instead.
	 */
	private MainActivity ordersTab() {
		loginDemo();
		return main();
	}

	/** Opens an order's details the user's way: orders tab, "all", the order's row. */
	private DingDanXiangQingActivity fromTab(String oid) {
		MainActivity main = ordersTab();
		click(main, R.id.rl_qb);
		XListView qb = (XListView) main.findViewById(R.id.lv_qb);
		// Every row whose line starts with oid is clicked, and the intent started by the row body
		// is then opened as the details screen.
		for (int i = 0; i < count(qb); i++) {
			if (line(qb, i).startsWith(oid)) {
				click(row(qb, i).findViewById(R.id.rl_dd));
			}
		}
		return open(DingDanXiangQingActivity.class, nextStarted());
	}

	private static DingDanXiangQingActivity details(String oid) {
		// Skips the tab and starts the details screen with only the oid extra, the way list rows
		// do.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DingDanXiangQingActivity.class).putExtra("oid", oid);
		return open(DingDanXiangQingActivity.class, i);
	}

	private static int count(XListView lv) {
		// The adapter count includes the XListView header and footer views, so both are subtracted
		// to leave only order rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i of the list as its adapter lays it out. */
	private static View row(XListView lv, int i) {
		// Adapter positions begin with the headers, so i is shifted past them; the row is built
		// new, with no recycled view.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** "oid status pay-state" of row i. */
	private static String line(XListView lv, int i) {
		View r = row(lv, i);
		return text(r, R.id.tv_ddh) + " " + text(r, R.id.tv_status) + " " + text(r, R.id.tv_zf);
	}

	/** The texts of the views, joined by spaces. */
	private static String texts(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// Texts are looked up from the decor view, so ids anywhere in the window can be read.
			s.append(s.length() > 0 ? " " : "").append(text(a.getWindow().getDecorView(), id));
		}
		return s.toString();
	}

	/** "1" per visible view, "0" per gone one. */
	private static String shown(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return s.toString();
	}

	private static String time(int seconds) {
		// Formats the expectation with the same helper the screens use, so tests give raw seconds
		// only.
		return GetTimeUtil.getTime(seconds);
	}

	/** A finger drags the list down from its top; returns the time it went down. */
	private static long pull(XListView lv) {
		// The same down time is reused by every event, including the later lift, so the view sees
		// one continuous gesture.
		long t = SystemClock.uptimeMillis();
		touch(lv, t, MotionEvent.ACTION_DOWN, 10);
		// Moves from y 10 to 300 in steps of 10, 29 moves in all, ending where the lift is later
		// sent.
		for (int y = 20; y <= 300; y += 10) {
			touch(lv, t, MotionEvent.ACTION_MOVE, y);
		}
		return t;
	}

	private static void touch(View v, long down, int action, float y) {
		// Each event carries the gesture's down time, the current uptime as its event time, x 20
		// and no meta state; it is recycled back into the event pool after dispatch.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 20, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
