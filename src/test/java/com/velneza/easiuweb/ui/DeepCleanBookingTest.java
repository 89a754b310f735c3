/*
 * Drives the deep-clean booking screen end to end under Robolectric: each test logs in through
 * TestSupport, fills the form through the helpers at the bottom, submits with order() and checks
 * either the order-success page or the toast that blocks submission. The helpers move between
 * screens by taking the intent the current activity started, checking its target in open() and
 * building that activity from it. Results from picker pages come back through giveResult(). The
 * last test fills the form in the order the screen checks it: item, unit count, time, contact.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a deep clean, pay per use. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanBookingTest {

	@Test
	public void payPerUseBookingWithACouponShowsTheSumDue() throws Exception {
		TestSupport.login();
		// Inviting a friend gives the logged-in user the coupon that the wait below expects to see
		// as a single checkbox.
		TestSupport.inviteFriend();
		addContact();
		FirstPageActivity first = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		first.findViewById(R.id.area1).performClick();
		DeepCleanActivity deep = open(DeepCleanActivity.class, shadowOf(first).getNextStartedActivity());
		// Coupons and the default address load asynchronously, so the form is filled only once
		// both are on screen.
		TestSupport.waitFor(() -> couponBoxes(deep) == 1 && deep.findViewById(R.id.addressmess).getVisibility() == View.VISIBLE);

		pickItem(deep, 0); // 洗衣机, 120 元
		// Picking an item sets the count to 1 (the reduce step in the last test takes it to 0), so
		// one add makes 2 units: 2 × 120 = 240 元, and the coupon checked below takes off 10 元,
		// leaving 230 元 due.
		deep.findViewById(R.id.add).performClick();
		pickTime(deep);
		((CheckBox) ((LinearLayout) deep.findViewById(R.id.checkboxparent)).getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
		((TextView) deep.findViewById(R.id.qtff)).setText("上午来");
		OrderSucessActivity done = order(deep);

		// The booking path must have been reached over https.
		assertEquals("https", TestSupport.scheme("/app/ptqingxi/dxyuyue"));
		assertEquals("240元", text(done, R.id.price));
		assertEquals("230元", text(done, R.id.shouldpay));
		// Because a sum is still due, the button reads 去支付, which the next test follows to the
		// payment page.
		assertEquals("去支付", text(done, R.id.order));
		// the coupon is used up: the next booking does not offer it
		DeepCleanActivity again = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.addressmess).getVisibility() == View.VISIBLE);
		assertEquals(0, couponBoxes(again));
	}

	@Test
	public void payingOnlineOpensThePaymentPageForTheSumDue() throws Exception {
		TestSupport.login();
		addContact();
		DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		TestSupport.waitFor(() -> deep.findViewById(R.id.addressmess).getVisibility() == View.VISIBLE);
		pickItem(deep, 1); // 挂式空调, 100 元
		pickTime(deep);
		OrderSucessActivity done = order(deep);
		// The order number reaches the success page as the "order" extra, and the payment page's
		// html must name it.
		String orderid = done.getIntent().getStringExtra("order");

		done.findViewById(R.id.order).performClick();
		// The payment page is started only after an asynchronous step, so the test waits for it to
		// be queued.
		TestSupport.waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
		Intent pay = shadowOf(done).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("html").contains("支付 " + orderid));
		assertTrue(pay.getStringExtra("html").contains("应付金额：100 元"));
		// Building PayActivity from the intent checks that it opens with that html.
		Robolectric.buildActivity(PayActivity.class, pay).setup();
	}

	@Test
	public void payingOnSiteShowsWhatIsLeftAndOffersSharing() throws Exception {
		TestSupport.login();
		addContact();
		DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		TestSupport.waitFor(() -> deep.findViewById(R.id.addressmess).getVisibility() == View.VISIBLE);
		pickItem(deep, 3); // 油烟机, 160 元
		pickTime(deep);
		// Choosing 现场现金支付 goes through PaylistActivity and its result, which relabels the payment
		// row.
		deep.findViewById(R.id.paylist).performClick();
		PaylistActivity paylist = open(PaylistActivity.class, shadowOf(deep).getNextStartedActivity());
		paylist.findViewById(R.id.money).performClick();
		giveResult(deep, paylist);
		assertEquals("现场现金支付", text(deep, R.id.onlinepay));
		OrderSucessActivity done = order(deep);

		assertEquals("现场还需支付：", text(done, R.id.contentmessage));
		// With on-site cash nothing is paid in advance, so the full 160 元 for one unit is still
		// due.
		assertEquals("160元", text(done, R.id.shouldpay));
		done.findViewById(R.id.order).performClick();
		// With on-site payment, the button leads to sharing the order instead of to PayActivity.
		assertEquals(ShareOrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFormNamesWhatIsMissing() throws Exception {
		TestSupport.login();
		DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		// No addContact() in this test, so once item, count and time are filled, the last toast
		// asks for a contact.
		deep.findViewById(R.id.order).performClick();
		assertEquals("请选择清洗项目", ShadowToast.getTextOfLatestToast());
		pickItem(deep, 0);
		// Reduce takes the count from 1 to 0, which the form refuses.
		deep.findViewById(R.id.reduce).performClick();
		deep.findViewById(R.id.order).performClick();
		assertEquals("清洗台数不能为0", ShadowToast.getTextOfLatestToast());
		deep.findViewById(R.id.add).performClick();
		deep.findViewById(R.id.order).performClick();
		assertEquals("请选择清洗时间", ShadowToast.getTextOfLatestToast());
		pickTime(deep);
		deep.findViewById(R.id.order).performClick();
		assertEquals("请选择联系方式", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	static <T extends Activity> T open(Class<T> type, Intent started) {
		// Fails at once if the screen started something else, then builds the target from that
		// very intent so its extras and the caller's pending request line up.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands the finished activity's result back to the activity that started it. */
	static void giveResult(Activity caller, Activity callee) {
		// Robolectric finds the pending startActivityForResult call by the callee's starting
		// intent to recover its request code, so the callee must have been built from that exact
		// intent, as open() does.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Picks the position'th clean item in SelectCleanActivity. */
	static void pickItem(DeepCleanActivity deep, int position) {
		deep.findViewById(R.id.cleanprogect).performClick();
		SelectCleanActivity select = open(SelectCleanActivity.class, shadowOf(deep).getNextStartedActivity());
		ListView list = (ListView) select.findViewById(R.id.listView1);
		// The item list loads asynchronously, and before the adapter is set there is no row to
		// click.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// getView with a null convertView inflates a fresh row, and clicking it fires whatever
		// listener the adapter attached to that row.
		list.getAdapter().getView(position, null, list).performClick();
		// The picker must set result code 2 before its result is handed back.
		assertEquals(2, shadowOf(select).getResultCode());
		giveResult(deep, select);
	}

	/** Saves the time the picker offers. */
	static void pickTime(Activity a) {
		a.findViewById(R.id.cleanthree).performClick();
		// The confirm button keeps the time the picker offers.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_scan_btn_ok).performClick();
		// The saved time reads year-month-day-hour, with the minutes always 00.
		assertTrue(text(a, R.id.cleantimeresult).matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d:00"));
	}

	static OrderSucessActivity order(DeepCleanActivity deep) {
		deep.findViewById(R.id.order).performClick();
		// Submitting is asynchronous, and the success page is started only once the request
		// completes.
		TestSupport.waitFor(() -> shadowOf(deep).peekNextStartedActivity() != null);
		return open(OrderSucessActivity.class, shadowOf(deep).getNextStartedActivity());
	}

	static int couponBoxes(DeepCleanActivity deep) {
		// One child per coupon offered.
		return ((LinearLayout) deep.findViewById(R.id.checkboxparent)).getChildCount();
	}

	/** Gives the user its first (so default) contact. */
	static void addContact() {
		TestSupport.addContact("王芳", "13800001234", "朝阳区和平里1号");
	}
}
