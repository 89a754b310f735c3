/*
 * Books a deep clean using the units of a card bought for the logged-in account. It then checks
 * that those units are used up across a fresh booking screen, a repeat submission, the My cards
 * grid and the order detail. buyCard posts a purchase through LoginRightManager, waits for its
 * callback, then marks the returned card number paid, so the card exists before DeepCleanActivity
 * loads. Screens are chained by opening each from the intent its predecessor started, and
 * giveResult hands the card pick back to the deep-clean screen.
 */
package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.ui.DeepCleanBookingTest.addContact;
import static com.velneza.easiuweb.ui.DeepCleanBookingTest.giveResult;
import static com.velneza.easiuweb.ui.DeepCleanBookingTest.open;
import static com.velneza.easiuweb.ui.DeepCleanBookingTest.pickTime;
import static com.velneza.easiuweb.ui.DeepCleanBookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking a deep clean with a service card. */
@RunWith(RobolectricTestRunner.class)
public class CardBookingTest {

	@Test
	public void cardBookingUsesUpTheCardsUnits() throws Exception {
		TestSupport.login();
		addContact();
		buyCard("ajk"); // 爱家卡: 洗衣机 1, 挂式空调 2, 油烟机 1, 冰箱 1
		DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		// The card name appears only once the screen's card request has come back.
		TestSupport.waitFor(() -> text(deep, R.id.cardname).equals("爱家卡"));
		deep.findViewById(R.id.text2).performClick();
		deep.findViewById(R.id.vipcard).performClick();
		// The card picker is built from the intent vipcard started on the deep-clean screen.
		SelectOrderActivity cards = open(SelectOrderActivity.class, shadowOf(deep).getNextStartedActivity());
		ListView cardList = (ListView) cards.findViewById(R.id.listView1);
		TestSupport.waitFor(() -> cardList.getAdapter() != null);
		// getView builds a standalone row for position 0, since the list is never laid out;
		// clicking it picks the first card.
		cardList.getAdapter().getView(0, null, cardList).performClick();
		giveResult(deep, cards);

		// row 0: 洗衣机 (left) once, 挂式空调 (right) twice
		row(deep).findViewById(R.id.button2).performClick();
		row(deep).findViewById(R.id.button22).performClick();
		row(deep).findViewById(R.id.showbutton4).performClick();
		deep.findViewById(R.id.gjnext).performClick();
		// The order screen opens only after the server accepts the selection.
		TestSupport.waitFor(() -> shadowOf(deep).peekNextStartedActivity() != null);
		OrdergjActivity gj = open(OrdergjActivity.class, shadowOf(deep).getNextStartedActivity());
		TestSupport.waitFor(() -> text(gj, R.id.people).equals("联系人：王芳"));
		pickTime(gj);
		((TextView) gj.findViewById(R.id.qtff)).setText("带鞋套");
		gj.findViewById(R.id.gopay).performClick();
		TestSupport.waitFor(() -> shadowOf(gj).peekNextStartedActivity() != null);
		OrderSucessActivity done = open(OrderSucessActivity.class, shadowOf(gj).getNextStartedActivity());
		assertEquals("给好友送优惠劵", text(done, R.id.order));
		// The booking request must have used https.
		assertEquals("https", TestSupport.scheme("/app/cards/cardyuyue"));

		// the card now has no 洗衣机 or 挂式空调 units left
		DeepCleanActivity again = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		TestSupport.waitFor(() -> text(again, R.id.cardname).equals("爱家卡"));
		assertEquals("0", ((TextView) row(again).findViewById(R.id.num1)).getText().toString());
		assertEquals("0", ((TextView) row(again).findViewById(R.id.num2)).getText().toString());
		// the first screen still offers the old counts: the server refuses them
		deep.findViewById(R.id.gjnext).performClick();
		// deep still holds the counts chosen before the booking, so submitting them again asks for
		// more units than remain.
		TestSupport.waitFor(() -> "项目选择台次超过管家卡能够使用次数".equals(ShadowToast.getTextOfLatestToast()));

		// My cards greys the items with no units left (洗衣机), not the others (油烟机)
		MyCardActivity mine = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.listView1);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Grid of the first card's row; item 0 has no units left and item 2 still has some.
		GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gridView1);
		assertEquals(Color.GRAY, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.num)).getCurrentTextColor());
		assertNotEquals(Color.GRAY, ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.num)).getCurrentTextColor());

		// the booking is an order whose detail shows it as a card booking
		assertEquals("管家卡预约", text(OrdersTest.detail(false), R.id.yylx));
	}

	@Test
	public void withoutACardThereIsNothingToBook() {
		TestSupport.login();
		DeepCleanActivity deep = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
		deep.findViewById(R.id.text2).performClick();
		// With no card the screen refuses locally and shows its showlogin panel instead of sending
		// a request.
		deep.findViewById(R.id.gjnext).performClick();
		assertEquals("您还没有管家卡", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, deep.findViewById(R.id.showlogin).getVisibility());
	}

	static View row(DeepCleanActivity deep) {
		ListView grid = (ListView) deep.findViewById(R.id.mygridview);
		// Each call builds a new view for row 0 from the adapter, so the assertions read what the
		// adapter's data holds at that moment.
		return grid.getAdapter().getView(0, null, grid);
	}

	/** Buys a card through the app's network class, and the billing stand-in has it paid. */
	static void buyCard(String maccode) {
		Context context = RuntimeEnvironment.getApplication();
		// Set from the callback thread and polled from the test thread; AtomicReference makes the
		// value visible across the two.
		AtomicReference<String> result = new AtomicReference<String>();
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("maccode", maccode));
		// An empty selxm buys a fixed card rather than a free-choice one.
		form.add(new BasicNameValuePair("selxm", ""));
		form.add(new BasicNameValuePair("name", "王芳"));
		form.add(new BasicNameValuePair("mobile", "13800001234"));
		form.add(new BasicNameValuePair("dizhi", "朝阳区和平里1号"));
		new LoginRightManager(form, "http://www.cardshop.example/app/cards/buycard", new CallBackNet() {
			public void onSuccess(String body) {
				result.set(body);
			}

			public void onFailed() {
				// Either callback fills result, so the wait below ends on failure too, and
				// getCardNum then reads "failed".
				result.set("failed");
			}
		}, context, 16).login(context);
		TestSupport.waitFor(() -> result.get() != null);
		// getCardNum takes the card number from the purchase reply; the pay call marks it paid,
		// and only then is the card usable.
		TestSupport.call("http://www.cardshop.example/stub/pay?number=" + UidParser.getCardNum(result.get()));
	}
}
