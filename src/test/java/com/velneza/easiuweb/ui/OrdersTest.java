/*
 * Covers the orders tab and what follows from it: paged listing, the login prompt, the order
 * detail, paying and reviewing. Orders are created directly on the server with book(), using the
 * session that TestSupport.login() left in the app, and are moved on with dispatch(). The screens
 * under test load them asynchronously, so every check of list contents goes through waitFor(). The
 * helpers rows(), row() and footer() account for the list's header and footer, and detail() opens
 * the first row's detail page from either the in-progress list or the complete list.
 */
package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Order lists, detail, payment and reviews, on orders booked through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Booking time in epoch seconds: now, cut down to the whole hour, plus two days (2 × 86400 s),
	 * so 10:37 becomes 10:00 two days later. book() sends it, and the display checks format WHEN *
	 * 1000 as milliseconds.
	 */
	static final long WHEN = System.currentTimeMillis() / 1000 / 3600 * 3600 + 2 * 86400;

	@Test
	public void ordersTabListsOrdersAPageAtATime() throws Exception {
		TestSupport.login();
		for (int i = 0; i < 11; i++) {
			// Eleven orders are one more than a page of 10, so exactly one row is left for the
			// load-more step.
			book("xyj", 2);
		}
		Robolectric.buildActivity(IndexActivity.class).setup();
		// After setDingdan(), the current tab spec's intent is the one the orders screen is built
		// from below.
		IndexActivity.setDingdan();
		// Robolectric starts no tab activities: the selected tab's intent is started here.
		Intent tab = shadowOf(shadowOf(IndexActivity.mTabHost).getCurrentTabSpec()).getContentAsIntent();
		DingdansActivity activity = Robolectric.buildActivity(DingdansActivity.class, tab).setup().get();
		// The in-progress list is a private field read by reflection; the complete list is
		// mListViews.
		XListView list = ReflectionHelpers.getField(activity, "mListView");
		waitFor(() -> rows(list) == 10);
		View row = row(list, 0);
		assertEquals("等待派单", text(row, R.id.wait));
		assertEquals("洗衣机2台次", text(row, R.id.orderpro).trim());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(WHEN * 1000)), text(row, R.id.gotime));
		// gotime must show the service time WHEN to the minute, and notime must show today's date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.notime));

		// Clicking the footer loads the next page, which here holds only the 11th order.
		footer(list).performClick();
		waitFor(() -> rows(list) == 11);
		// No toast yet, because the second page still had an order.
		assertNull(ShadowToast.getTextOfLatestToast());
		footer(list).performClick();
		// With all 11 orders shown, a further load finds nothing and says so.
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

		// The list is put back at the top before the drag; the refresh then reloads only the first
		// page, so the count drops back to 10.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		pull(list);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void loggedOutUserLogsInFromThePromptAndSeesTheOrders() throws Exception {
		ActivityController<DingdansActivity> controller = Robolectric.buildActivity(DingdansActivity.class).setup();
		DingdansActivity activity = controller.get();
		// view4 and view5 are the in-progress and complete pages, and both show the login prompt
		// while logged out.
		View going = ReflectionHelpers.getField(activity, "view4"), done = ReflectionHelpers.getField(activity, "view5");
		assertEquals(View.VISIBLE, done.findViewById(R.id.showlogin).getVisibility());
		going.findViewById(R.id.showlogin).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginsActivity.class.getName(), login.getComponent().getClassName());
		// The "dingdan" extra marks the login as started from the orders screen.
		assertTrue(login.getBooleanExtra("dingdan", false));

		// The screen is paused while logging in happens aside, as it would be behind
		// LoginsActivity. The result is then delivered before resume, the order in which Android
		// calls onActivityResult and onResume.
		controller.pause();
		TestSupport.login();
		book("ktg", 1);
		// The login result comes back with result code 1 and an empty intent.
		shadowOf(activity).receiveResult(login, 1, new Intent());
		controller.resume();
		XListView list = ReflectionHelpers.getField(activity, "mListView");
		// After resume, the booked order must appear and the complete page must switch from the
		// prompt to its list.
		waitFor(() -> rows(list) == 1 && done.findViewById(R.id.showdingdan).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, going.findViewById(R.id.showlogin).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.showlogin).getVisibility());
	}

	@Test
	public void detailShowsADispatchedOrder() throws Exception {
		TestSupport.login();
		// Status 61 puts the order in the dispatched state before the detail is opened.
		dispatch(book("xyj", 2), "61");
		CleanGoActivity detail = detail(false);
		assertEquals("已派单", text(detail, R.id.pdzt));
		assertEquals("普通预约", text(detail, R.id.yylx));
		assertEquals("洗衣机2台次", text(detail, R.id.yyxm));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(WHEN * 1000)), text(detail, R.id.smqxsj));
		assertEquals("联系人：张三", text(detail, R.id.lxr));
		assertEquals("手    机：13800138000", text(detail, R.id.sj));
		// The 2 units come to 240元 with no coupon, so the coupon row reads 无.
		assertEquals("240元", text(detail, R.id.jg));
		assertEquals("无", text(detail, R.id.yhj));
		assertEquals("等待付款", text(detail, R.id.zxzf));
		// The assigned worker's number is BYS followed by digits, and a name must be shown beside
		// it.
		assertTrue(text(detail, R.id.bysbh).matches("BYS\\d+") && !text(detail, R.id.bysxm).isEmpty());
		assertEquals("点评服务", text(detail, R.id.zjdp));
	}

	@Test
	public void unpaidOrderIsPaidFromItsDetail() throws Exception {
		TestSupport.login();
		// The invite coupon is sent with the booking in coucode.
		String order = book("ktg", 1, inviteCoupon());
		CleanGoActivity detail = detail(false);
		assertEquals("10元", text(detail, R.id.yhj));
		detail.findViewById(R.id.gopay).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The payment page is for this order's number and 90 元, that is the 100 元 booking less the
		// 10 元 coupon.
		assertTrue(pay.getStringExtra("html").contains(order) && pay.getStringExtra("html").contains("90 元"));
		assertEquals("https", TestSupport.scheme("/app/payment"));
		Robolectric.buildActivity(PayActivity.class, pay).setup();

		// Marks the order paid through the server's /stub/pay endpoint, then reopens the detail to
		// read the new state.
		TestSupport.call("http://www.service.example/stub/pay?number=" + order);
		CleanGoActivity after = detail(false);
		assertEquals("已付款", text(after, R.id.zxzf));
		// Once the order is paid, the arrow beside the payment state is hidden.
		assertEquals(View.GONE, after.findViewById(R.id.arrow).getVisibility());
	}

	@Test
	public void finishedOrderIsReviewedAndFollowedUp() throws Exception {
		TestSupport.login();
		String order = book("yyj", 1);
		dispatch(order, "61");
		// 61 then 64 takes the order through dispatched to finished, which puts it on the complete
		// list read below.
		dispatch(order, "64");
		DingdansActivity activity = Robolectric.buildActivity(DingdansActivity.class).setup().get();
		XListView list = ReflectionHelpers.getField(activity, "mListViews");
		waitFor(() -> rows(list) == 1);
		assertEquals("已完成", text(row(list, 0), R.id.wait));
		row(list, 0).findViewById(R.id.judge).performClick();
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeepAccessActivity.class.getName(), first.getComponent().getClassName());

		DeepAccessActivity deep = Robolectric.buildActivity(DeepAccessActivity.class, first).setup().get();
		((RatingBar) deep.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) deep.findViewById(R.id.ratingBar2)).setRating(5);
		GridView grid = deep.findViewById(R.id.gridView1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		((TextView) deep.findViewById(R.id.message)).setText("师傅很专业");
		deep.findViewById(R.id.submit).performClick();
		// Submit finishes the page once the review has been sent, which is what the wait relies
		// on.
		waitFor(deep::isFinishing);

		CleanGoActivity detail = detail(true);
		assertEquals("已完成", text(detail, R.id.pdzt));
		assertTrue(text(detail, R.id.dianping).endsWith(":师傅很专业"));
		// A reviewed order offers 追加点评 instead of 点评服务, and clicking it opens MoresuggestActivity.
		assertEquals("追加点评", text(detail, R.id.zjdp));
		detail.findViewById(R.id.zjdp).performClick();
		Intent more = shadowOf(detail).getNextStartedActivity();
		MoresuggestActivity suggest = Robolectric.buildActivity(MoresuggestActivity.class, more).setup().get();
		((TextView) suggest.findViewById(R.id.message)).setText("油烟机很干净");
		suggest.findViewById(R.id.submit).performClick();
		// The toast is the only sign of success, so the wait keys on it.
		waitFor(() -> "追加点评成功".equals(ShadowToast.getTextOfLatestToast()));
		// (?s) lets .* cross the newline between the first review and the follow-up.
		assertTrue(text(detail(true), R.id.dianping).matches("(?s).*:师傅很专业\n.*:油烟机很干净"));
	}

	@Test
	public void reviewsNeedRatingsAndTextAndAServedOrder() throws Exception {
		TestSupport.login();
		// bx is booked but never dispatched, so it has not been served.
		String order = book("bx", 1);
		DingdansActivity activity = Robolectric.buildActivity(DingdansActivity.class).setup().get();
		XListView list = ReflectionHelpers.getField(activity, "mListView");
		waitFor(() -> rows(list) == 1);
		row(list, 0).findViewById(R.id.judge).performClick();
		// For an unserved order, the review button starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The review pages are opened directly with the orderid extra so that their own checks can
		// be tested.
		Intent intent = new Intent().putExtra("orderid", order);
		DeepAccessActivity deep = Robolectric.buildActivity(DeepAccessActivity.class, intent).setup().get();
		((RatingBar) deep.findViewById(R.id.ratingBar1)).setRating(3);
		deep.findViewById(R.id.submit).performClick();
		// Only one of the two ratings is set, so the second one is asked for.
		assertEquals("请为保养师打分", ShadowToast.getTextOfLatestToast());
		((RatingBar) deep.findViewById(R.id.ratingBar2)).setRating(3);
		deep.findViewById(R.id.submit).performClick();
		// With both ratings set and no text, the page still submits, shows the 数据格式错误 error and
		// stays open.
		waitFor(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(deep.isFinishing());

		MoresuggestActivity suggest = Robolectric.buildActivity(MoresuggestActivity.class, intent).setup().get();
		// The follow-up page refuses empty text before sending anything.
		suggest.findViewById(R.id.submit).performClick();
		assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
	}

	/** Books a general order (pay online) as DeepCleanActivity does, with the app's session. */
	static String book(String fieldcode, int units, String... coupons) throws Exception {
		// Keys and values alternate in kv, so the loop steps by 2. coucode joins any coupons with
		// ';' and is empty when none are given.
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		String[] kv = { "coucode", String.join(";", coupons), "fieldcode", fieldcode, "tc", "" + units, "date", "" + WHEN, "name", "张三",
				"mobile", "13800138000", "dizhi", "幸福路8号", "qita", "", "paytype", "yufu" };
		for (int i = 0; i < kv.length; i += 2) {
			form.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// The callback fills the reference, and waitFor polls it until it is set.
		AtomicReference<String> body = new AtomicReference<String>();
		Context context = RuntimeEnvironment.getApplication();
		new LoginRightManager(form, "http://www.service.example/app/ptqingxi/dxyuyue", new CallBackNet() {
			public void onSuccess(String result) {
				body.set(result);
			}

			public void onFailed() {
				// A failure stores "{}", which ends the wait but then makes getString("order")
				// throw JSONException, failing the test.
				body.set("{}");
			}
		}, context, 24).login(context);
		waitFor(() -> body.get() != null);
		// The JSON answer names the new order under "order".
		return new JSONObject(body.get()).getString("order");
	}

	/** Has a new account registered with the logged-in user's invite code, and returns the coupon it gives. */
	static String inviteCoupon() {
		Context context = RuntimeEnvironment.getApplication();
		// inviteFriend() must run first so that the coupon listing has something to return.
		TestSupport.inviteFriend();
		AtomicReference<String> body = new AtomicReference<String>();
		new RegisterTask(new CallBackNet() {
			public void onSuccess(String result) {
				body.set(result);
			}

			public void onFailed() {
				body.set("{}");
			}
		}, context, 18).execute("http://www.service.example/app/user/gcoupons");
		waitFor(() -> body.get() != null);
		// The first coupon in the listing is the one returned.
		return UidParser.getCoupons(body.get()).get(0).getCode();
	}

	/** The dispatch back office's stand-in moves the order to 61 (dispatched) or 64 (finished). */
	static void dispatch(String order, String sts) {
		TestSupport.call("http://www.service.example/stub/dispatch?order=" + order + "&sts=" + sts);
	}

	/** Opens the orders tab and the first row's 详情 in the in-progress or the complete list. */
	static CleanGoActivity detail(boolean complete) {
		DingdansActivity activity = Robolectric.buildActivity(DingdansActivity.class).setup().get();
		// complete picks mListViews; otherwise mListView is used.
		XListView list = ReflectionHelpers.getField(activity, complete ? "mListViews" : "mListView");
		waitFor(() -> rows(list) > 0);
		row(list, 0).findViewById(R.id.ddxq).performClick();
		// The 详情 click starts CleanGoActivity, which is built from that exact intent.
		return Robolectric.buildActivity(CleanGoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	static int rows(XListView list) {
		// The adapter also counts XListView's header and footer, so two are taken off. Before the
		// adapter is set, the count is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	static View row(XListView list, int i) {
		// Position 0 is the header, so data row i sits at i + 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static View footer(XListView list) {
		// The footer is the last adapter position.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Drags the list down by 600 px and lets go. */
	static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, move to y 610 and up there: a 600 px drag, with every event sharing the
		// same timestamp.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 610, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
