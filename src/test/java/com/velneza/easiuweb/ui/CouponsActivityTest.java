/*
 * Checks the coupon list reached from the user centre and the invite-code sharing that earns a
 * coupon. Each screen is reached through SettingActivityTest.fromUserCenter. A friend is
 * registered directly at the server with the shared code, and the tests wait on the list's child
 * views because the coupons load after the screen opens.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人中心 我的优惠券 and 赢清洗优惠券: the coupon list, and the invite code shared to win one. */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

	@Test
	public void withoutCouponsTheEmptyPanelLeadsToSharing() {
		TestSupport.login();
		CouponsActivity coupons = SettingActivityTest.fromUserCenter(R.id.item3, CouponsActivity.class).get();
		View empty = coupons.findViewById(R.id.showlogin);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// An empty account gets the empty panel and no coupon rows.
		assertEquals(0, ((LinearLayout) coupons.findViewById(R.id.parent)).getChildCount());

		// Tapping the empty panel opens the sharing screen.
		empty.performClick();
		assertEquals(ShareOrderActivity.class.getName(),
				shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFriendRegisteringWithTheSharedCodeGivesTheSharerACoupon() {
		TestSupport.login();
		ShareOrderActivity share = SettingActivityTest.fromUserCenter(R.id.item5, ShareOrderActivity.class).get();
		TextView code = (TextView) share.findViewById(R.id.code);
		TestSupport.waitFor(() -> code.getText().length() > 0);
		share.findViewById(R.id.smsshare).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The share goes through a chooser, so the SEND intent is read from its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code.getText()));

		String friend = TestSupport.newUsername();
		// The friend's registration carries the sharer's code as invcode, which earns the sharer a
		// coupon.
		TestSupport.call("http://www.appservice.example/app/login/register", "username", friend, "password",
				TestSupport.PASSWORD, "repassword", TestSupport.PASSWORD, "email", friend + "@mail.example", "invcode",
				code.getText().toString());

		CouponsActivity coupons = SettingActivityTest.fromUserCenter(R.id.item3, CouponsActivity.class).get();
		LinearLayout rows = (LinearLayout) coupons.findViewById(R.id.parent);
		TestSupport.waitFor(() -> rows.getChildCount() > 0);
		assertEquals(2, rows.getChildCount()); // the coupon, then the footer
		assertEquals("10.00", ((TextView) rows.getChildAt(0).findViewById(R.id.money)).getText().toString());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The coupon is valid from today for 30 days; 30 * 86400000 ms is 2,592,000,000, above
		// Integer.MAX_VALUE, so the L suffix keeps the product in long.
		assertEquals(day.format(new Date()) + "——" + day.format(new Date(System.currentTimeMillis() + 30 * 86400000L)),
				((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
		assertEquals(View.GONE, coupons.findViewById(R.id.showlogin).getVisibility());
	}

	@Test
	public void aCouponUsedOnABookingShowsAsNoLongerValid() throws Exception {
		TestSupport.login();
		// Books one unit using the coupon won by inviting, which uses the coupon up.
		OrdersTest.book("ktg", 1, OrdersTest.inviteCoupon());

		CouponsActivity coupons = SettingActivityTest.fromUserCenter(R.id.item3, CouponsActivity.class).get();
		LinearLayout rows = (LinearLayout) coupons.findViewById(R.id.parent);
		TestSupport.waitFor(() -> rows.getChildCount() > 0);
		// A used coupon's row must have this opaque grey background.
		assertEquals(0xFFBDBDBD, ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
	}
}
