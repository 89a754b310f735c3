/*
 * Walks the three card-activation screens for a logged-in account and checks the refusals that
 * come from the server and from the second screen. The first test builds each screen from the
 * intent the previous one started, so the extras travel exactly as the app sends them. It then
 * reads the user's cards back through HttpUtils to confirm the activation was stored. check drives
 * only the first screen and returns its toast; type sets the text and then the shadow's current
 * focus.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.network.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Pre-issued cards are the precard lines of stubs/server/catalog.txt; each test activates its own. */
@RunWith(RobolectricTestRunner.class)
public class CarAliveActivityTest {

	@Test
	public void activatedCardShowsUnderMyCards() {
		TestSupport.login();
		CarAliveActivity first = Robolectric.buildActivity(CarAliveActivity.class).setup().get();
		type(first, R.id.cardnum, "6600100001");
		// next stays unclickable until both the card number and the password are typed.
		assertFalse(first.findViewById(R.id.next).isClickable());
		type(first, R.id.password, "318204");
		assertTrue(first.findViewById(R.id.next).isClickable());
		first.findViewById(R.id.next).performClick();
		// The second screen opens only after the server accepts the number and password.
		TestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals("https", TestSupport.scheme("/app/cards/active"));

		CarAlivenextActivity next = Robolectric.buildActivity(CarAlivenextActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		assertEquals("您将激活：电器管家卡-健康卡", PhoneListActivityTest.text(next, R.id.cardtype));
		PhoneListActivityTest.fill(next, "赵六", "13700000004", "新华大街5号");
		PhoneListActivityTest.pickDistrict(next, "通州区");
		next.findViewById(R.id.add).performClick();
		TestSupport.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		assertEquals("https", TestSupport.scheme("/app/cards/active"));

		CarAlivethreeActivity three = Robolectric.buildActivity(CarAlivethreeActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
		assertEquals("您已成功激活：电器管家卡-健康卡", PhoneListActivityTest.text(three, R.id.cardtype));
		three.findViewById(R.id.next).performClick();
		// Finishing the last screen finishes the whole chain of three.
		assertTrue(first.isFinishing() && next.isFinishing() && three.isFinishing());

		String cards = HttpUtils.getCode("http://www.service.example/app/cards/gusercards?cnumber=", three);
		assertTrue(cards, cards.contains("\"cardnumber\":\"6600100001\"") && cards.contains("\"cardname\":\"赵六\""));
		// The same number and password are refused now because the card is already active.
		assertEquals("管家卡已经被激活", check("6600100001", "318204"));
	}

	@Test
	public void serverRefusesUnknownNumberOrWrongPasswordAndScreenTwoWantsEveryField() {
		TestSupport.login();
		assertEquals("管家卡号码不存在", check("6600199999", "318204"));
		assertEquals("管家卡密码错误", check("6600100005", "000000"));

		// Builds the second screen straight from extras, skipping the first step; the phone field
		// is then left empty.
		Intent intent = new Intent().putExtra("num", "6600100006").putExtra("password", "275931").putExtra("type", "爱家卡");
		ActivityController<CarAlivenextActivity> controller = Robolectric.buildActivity(CarAlivenextActivity.class, intent).setup();
		CarAlivenextActivity next = controller.get();
		PhoneListActivityTest.fill(next, "赵六", "", "新华大街5号");
		next.findViewById(R.id.add).performClick();
		assertEquals("请填写完整用户信息", ShadowToast.getTextOfLatestToast());
		// A missing field is refused on the screen itself, so no next screen starts.
		assertTrue(shadowOf(next).peekNextStartedActivity() == null);
		PhoneListActivityTest.assertLocationReleased(controller);
	}

	/** Step one through the screen; returns the toast it shows (no next screen may open). */
	static String check(String number, String password) {
		CarAliveActivity first = Robolectric.buildActivity(CarAliveActivity.class).setup().get();
		type(first, R.id.cardnum, number);
		type(first, R.id.password, password);
		// Cleared so the wait below ends only on this click's toast and not on one left by an
		// earlier check.
		ShadowToast.reset();
		first.findViewById(R.id.next).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A refused card must not open the second screen.
		assertTrue(shadowOf(first).peekNextStartedActivity() == null);
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(CarAliveActivity activity, int id, String text) {
		EditText field = activity.findViewById(id);
		field.setText(text);
		shadowOf(activity).setCurrentFocus(field);
	}
}
