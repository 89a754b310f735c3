/*
 * Covers browsing the card page, buying a fixed card and a free-choice card, listing and re-buying
 * paid cards, and the refusals for a logged-out user, a missing contact, an unknown card and an
 * account with no cards. next takes the intent a screen started, checks its target class and
 * builds that screen from it. pay ends a purchase at PayActivity and returns the HTML its WebView
 * was given, from which tests read the amount and card number. A bought card shows in the
 * account's list only after the pay call for its number, which tests confirm through app using the
 * logged-in session.
 */
package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.HttpUtils;
import com.velneza.easiuweb.widget.ImageAdapterMy;
import com.velneza.easiuweb.widget.ViewFlow;
import com.velneza.easiuweb.xlistview.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The card page once cardsinfo has come back. */
	static GjcardActivity cardPage() {
		GjcardActivity page = Robolectric.buildActivity(GjcardActivity.class).setup().get();
		// price4 is filled from the cardsinfo reply, so non-empty text means the page has loaded.
		waitFor(() -> text(page, R.id.price4).length() > 0);
		return page;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so a second call on the same
		// screen returns the one started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The card-list request with an empty cnumber; tests search its reply for a card number.
	 */
	static final String CARDS = "http://www.service.example/app/cards/gusercards?cnumber=";

	/** A GET through the app's own HttpUtils, with the logged-in session. */
	static String app(String url) {
		return HttpUtils.getCode(url, RuntimeEnvironment.getApplication());
	}

	/** Logs a fresh account in and gives it a default contact. */
	static void loginWithContact() throws Exception {
		TestSupport.login();
		TestSupport.addContact("张三", "13800000001", "北京市朝阳区1号");
	}

	/** Pays on a BuyCardActivity with its default contact: the page PayActivity shows. */
	static String pay(BuyCardActivity buy) {
		// Waits for the default contact to load, since paying without one is refused.
		waitFor(() -> text(buy, R.id.people).equals("联系人：张三"));
		buy.findViewById(R.id.gopay).performClick();
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		PayActivity pay = next(buy, PayActivity.class);
		// PayActivity hands its page to loadDataWithBaseURL, so the shadow holds the HTML it was
		// given.
		return shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void browseCardsBannerBlocksMoreAndItemDescription() {
		FirstPageActivity first = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		// area2 on the home screen opens the card page.
		first.findViewById(R.id.area2).performClick();
		GjcardActivity page = next(first, GjcardActivity.class);
		waitFor(() -> text(page, R.id.price4).length() > 0);

		ViewFlow banner = (ViewFlow) page.findViewById(R.id.viewflow);
		// Checking both the adapter's type and its count waits until the server's banner images
		// are in place.
		waitFor(() -> banner.getAdapter() instanceof ImageAdapterMy && banner.getAdapter().getCount() > 0);
		assertEquals("http://www.repairshop.example/img/gjk1.png", banner.getAdapter().getItem(0));

		assertEquals("￥399", text(page, R.id.price));
		assertEquals("￥299", text(page, R.id.reduce));
		// the 健康卡 has two items: "more" opens and closes it
		MyListView list1 = (MyListView) page.findViewById(R.id.mylist);
		page.findViewById(R.id.more).performClick();
		page.findViewById(R.id.more).performClick();
		assertEquals(2, list1.getAdapter().getCount());
		MyListView list2 = (MyListView) page.findViewById(R.id.mylist2);
		assertEquals(3, list2.getAdapter().getCount());
		page.findViewById(R.id.more2).performClick();
		// more2 expands the second list from three rows to four, revealing the row checked below.
		assertEquals(4, list2.getAdapter().getCount());
		View row = list2.getAdapter().getView(3, null, list2);
		assertEquals("冰箱1台次", ((TextView) row.findViewById(R.id.message)).getText().toString());

		// The row's position, 3, is also passed as its id.
		list2.performItemClick(row, 3, 3);
		CleanprogectActivity des = next(page, CleanprogectActivity.class);
		assertEquals("冰箱深度清洗", text(des, R.id.title));
		// The description views are added once the item's details arrive.
		waitFor(() -> ((ViewGroup) des.findViewById(R.id.parent)).getChildCount() == 3);
		ViewGroup parent = (ViewGroup) des.findViewById(R.id.parent);
		assertEquals("清洗内胆与密封条，除菌除味，清理排水孔。", ((TextView) parent.getChildAt(1)).getText().toString());
		assertEquals("单价：100 元/台次", ((TextView) parent.getChildAt(2)).getText().toString());
	}

	@Test
	public void buyAFixedCardLeavesItUnpaidUntilBillingSaysSo() throws Exception {
		loginWithContact();
		GjcardActivity page = cardPage();
		page.findViewById(R.id.buy1).performClick();
		BuyCardActivity buy = next(page, BuyCardActivity.class);
		assertEquals("健康卡购买", text(buy, R.id.title));
		assertEquals("399元", text(buy, R.id.money));

		String html = pay(buy);
		assertTrue(html.contains("应付金额：399"));
		// (?s) lets .* span newlines, so the whole page reduces to the digits after 支付 and a
		// space, which is the card number.
		String number = html.replaceAll("(?s).*支付 (\\d+).*", "$1");
		// The bought card is absent from the list until its pay call, then present after it.
		assertFalse(app(CARDS).contains(number));
		TestSupport.call("http://www.service.example/stub/pay?number=" + number);
		assertTrue(app(CARDS).contains(number));
	}

	@Test
	public void buyAFreeChoiceCardOfThreeUnitsOrMore() throws Exception {
		loginWithContact();
		GjcardActivity page = cardPage();
		page.findViewById(R.id.suixinbuy).performClick();
		SelectActivity select = next(page, SelectActivity.class);
		ListView list = (ListView) select.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		// Eight items are offered for free choice.
		assertEquals(8, list.getAdapter().getCount());

		row(list, 0).findViewById(R.id.click).performClick();
		row(list, 0).findViewById(R.id.add).performClick();
		select.findViewById(R.id.next).performClick();
		// Row 0 chosen and raised once gives two units, which is refused because a free-choice
		// card needs at least three.
		assertEquals("随心卡项目需三台次以上", ShadowToast.getTextOfLatestToast());

		// Choosing row 1 at one unit brings the total to three, so next is now accepted.
		row(list, 1).findViewById(R.id.click).performClick();
		assertEquals("287元", text(select, R.id.price));
		assertEquals("53元", text(select, R.id.jsprice));
		select.findViewById(R.id.next).performClick();
		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		// the selection passed on ends with its last chosen item, though the list's last row isn't chosen
		assertEquals("xyj 2+ktg 1", new String(Base64.decode(shadowOf(select).peekNextStartedActivity().getStringExtra("selxm"), Base64.NO_WRAP)));
		BuyCardActivity buy = next(select, BuyCardActivity.class);
		assertEquals("随心卡购买", text(buy, R.id.title));
		assertTrue(pay(buy).contains("应付金额：287"));
	}

	@Test
	public void myCardsShowsThePaidCardsAndReBuysOne() throws Exception {
		loginWithContact();
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// Buys a fixed card directly through PostMethod, without the purchase screens.
		for (String[] kv : new String[][] { { "maccode", "jkk" }, { "selxm", "" }, { "name", "张三" }, { "mobile", "13800000001" }, { "dizhi", "北京" } }) {
			form.add(new BasicNameValuePair(kv[0], kv[1]));
		}
		String number = UidParser.getCardNum(HttpUtils.PostMethod("http://www.cardshop.example/app/cards/buycard", form, RuntimeEnvironment.getApplication()));
		TestSupport.call("http://www.service.example/stub/pay?number=" + number);

		GjcardActivity page = Robolectric.buildActivity(GjcardActivity.class).setup().get();
		page.findViewById(R.id.mycard).performClick();
		MyCardActivity mine = next(page, MyCardActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		View row = row(list, 0);
		assertEquals("健康卡", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(number, ((TextView) row.findViewById(R.id.number)).getText().toString());
		assertEquals("联系人：张三", ((TextView) row.findViewById(R.id.lxr)).getText().toString());
		GridView grid = (GridView) row.findViewById(R.id.gridView1);
		// This card has two items, so the grid shows two cells.
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("洗衣机1台次", ((TextView) cell.findViewById(R.id.data)).getText().toString());
		assertEquals("1", ((TextView) cell.findViewById(R.id.num)).getText().toString());

		row.findViewById(R.id.buycard).performClick();
		// The re-buy starts from the application context, so its intent is read from the
		// application's shadow rather than the activity's.
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The Maccode extra carries the number of the card being re-bought.
		assertEquals(number, again.getStringExtra("Maccode"));
		String html = pay(Robolectric.buildActivity(BuyCardActivity.class, again).setup().get());
		assertTrue(html.contains("应付金额：399"));
		// A re-buy is a new purchase, so its pay page shows a different number from the old card.
		assertFalse(html.contains(number));
	}

	@Test
	public void refusalsLoginNoContactUnknownCardAndNoCards() {
		GjcardActivity page = cardPage();
		page.findViewById(R.id.buy1).performClick();
		// Logged out, buying opens the login screen.
		assertEquals(LoginsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		TestSupport.login();
		Intent intent = new Intent().putExtra("title", "健康卡").putExtra("Maccode", "nosuch").putExtra("cardprice", "1").putExtra("selxm", "");
		BuyCardActivity buy = Robolectric.buildActivity(BuyCardActivity.class, intent).setup().get();
		// Waits for the contact lookup; this fresh account has none, so paying is refused on the
		// screen.
		waitFor(() -> buy.findViewById(R.id.showaddress).getVisibility() == View.VISIBLE);
		buy.findViewById(R.id.gopay).performClick();
		assertEquals("请选择联系方式", ShadowToast.getTextOfLatestToast());
		buy.findViewById(R.id.clicklayout).performClick();
		Intent picked = new Intent().putExtra("people", "李四").putExtra("address", "上海").putExtra("phone", "13800000002");
		// Delivers a picked contact as the contact screen would, with request code 1.
		shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivity(), 1, picked);
		assertEquals("联系人：李四", text(buy, R.id.people));
		buy.findViewById(R.id.gopay).performClick();
		// With a contact chosen the request is sent, and the server refuses the unknown card; no
		// pay screen opens.
		waitFor(() -> "管家卡号码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(buy).getNextStartedActivity());

		MyCardActivity mine = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		// An account with no cards sees the showlogin panel.
		waitFor(() -> mine.findViewById(R.id.showlogin).getVisibility() == View.VISIBLE);
	}
}
