/*
 * Drives the contact-list screen and the add/edit screen through Robolectric against the contacts
 * server, where the first contact added becomes the default and deleting the default makes the
 * first remaining one default. Tests open the list in manage or pick mode with open(), wait for
 * rows with row(), and read them through text() and starred(). Changes made on another screen or
 * on the server show only after the list is paused and resumed. Every Geocoder lookup is answered
 * by BeijingGeocoder, so locating always yields the same Tongzhou address.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.HttpUtils;
import com.velneza.easiuweb.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow replaces Geocoder for every test in the class, so the locate test does not depend on
 * coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneListActivityTest.BeijingGeocoder.class)
public class PhoneListActivityTest {

	/**
	 * Base of the contactinfo route; the op and its parameters are appended, and moren=1 limits
	 * the answer to the default contact.
	 */
	static final String CONTACTS = "http://www.service.example/app/user/contactinfo?op=";

	@Test
	public void listShowsTheContactsWithTheDefaultStarredOrItsEmptyView() {
		TestSupport.login();
		// With no contacts yet, the empty view must become visible.
		PhoneListActivity empty = open(true).get();
		TestSupport.waitFor(() -> empty.findViewById(R.id.nophone).getVisibility() == View.VISIBLE);

		// The server marks a contact as default only when the list was empty, so 张三 is starred and
		// 李四 is not.
		TestSupport.addContact("张三", "13800000001", "海淀区中关村大街1号");
		TestSupport.addContact("李四", "13800000002", "朝阳区建国路2号");
		PhoneListActivity list = open(true).get();
		View first = row(list, 0), second = row(list, 1);
		assertEquals(View.GONE, list.findViewById(R.id.nophone).getVisibility());
		assertEquals("张三", text(first, R.id.name));
		assertEquals("13800000001", text(first, R.id.phonenum));
		assertEquals("海淀区中关村大街1号", text(first, R.id.dizhi));
		assertTrue(starred(first));
		assertFalse(starred(second));
		// opened from the settings, a tap on a row returns nothing
		first.findViewById(R.id.address).performClick();
		// In manage mode (isfinish extra) a row tap must not close the screen.
		assertFalse(list.isFinishing());
	}

	@Test
	public void addedContactShowsOnTheList() {
		TestSupport.login();
		ActivityController<PhoneListActivity> controller = open(true);
		PhoneListActivity list = controller.get();
		list.findViewById(R.id.add).performClick();
		// The add screen is built from the intent the list actually started.
		AddPhoneActivity add = Robolectric.buildActivity(AddPhoneActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		fill(add, "王五", "13900000003", "通州区新华大街5号");
		pickDistrict(add, "通州区");
		assertEquals("通州区", text(add, R.id.quyu));
		add.findViewById(R.id.add).performClick();
		TestSupport.waitFor(add::isFinishing);

		// Pausing and resuming is what makes the list fetch the new contact again.
		controller.pause().resume();
		assertEquals("王五", text(row(list, 0), R.id.name));
		assertEquals("通州区新华大街5号", text(row(list, 0), R.id.dizhi));
	}

	@Test
	public void addRejectsIncompleteOrMalformedInput() {
		TestSupport.login();
		AddPhoneActivity add = Robolectric.buildActivity(AddPhoneActivity.class).setup().get();
		// An empty address must trigger the incomplete-form toast before the phone number is
		// checked.
		fill(add, "王五", "13900000003", "");
		add.findViewById(R.id.add).performClick();
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		// A number starting with 2 fails the phone check.
		fill(add, "王五", "23900000003", "某路1号");
		add.findViewById(R.id.add).performClick();
		assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
		// This name is 21 characters long and must be rejected as too long.
		fill(add, "一二三四五六七八九十一二三四五六七八九十一", "13900000003", "某路1号");
		add.findViewById(R.id.add).performClick();
		assertEquals("用户名过长", ShadowToast.getTextOfLatestToast());
		// None of the three rejected submits may close the screen.
		assertFalse(add.isFinishing());
	}

	@Test
	public void locateFillsTheAddressAndDistrict() {
		ActivityController<AddPhoneActivity> controller = Robolectric.buildActivity(AddPhoneActivity.class).setup();
		AddPhoneActivity add = controller.get();
		add.findViewById(R.id.getaddress).performClick();

		// A bare Location with no coordinates is enough, because the shadow geocoder ignores
		// latitude and longitude.
		shadowOf(add.getSystemService(LocationManager.class)).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		TestSupport.waitFor(() -> "通州区".equals(text(add, R.id.quyu)));
		assertEquals("北京市通州区新华南路9号", text(add, R.id.address));
		// After the fix, the same screen is checked for leftover location requests.
		assertLocationReleased(controller);
	}

	/** Two taps on the locate row before a fix, then the screen closes: no location request is left. */
	static void assertLocationReleased(ActivityController<? extends Activity> controller) {
		// Repeated taps must not register a second listener; exactly one may be active.
		controller.get().findViewById(R.id.getaddress).performClick();
		controller.get().findViewById(R.id.getaddress).performClick();
		LocationManager manager = controller.get().getSystemService(LocationManager.class);
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
		// Destroying the screen must unregister the listener, leaving the list empty.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void editDeleteAndMakeDefault() {
		TestSupport.login();
		TestSupport.addContact("张三", "13800000001", "海淀区中关村大街1号");
		TestSupport.addContact("李四", "13800000002", "朝阳区建国路2号");
		ActivityController<PhoneListActivity> controller = open(true);
		PhoneListActivity list = controller.get();

		// Tapping the second row's star calls setmr, which clears the flag on every other contact.
		row(list, 1).findViewById(R.id.imagebutton).performClick();
		TestSupport.waitFor(() -> starred(row(list, 1)) && !starred(row(list, 0)));

		row(list, 0).findViewById(R.id.edit).performClick();
		AddPhoneActivity edit = Robolectric.buildActivity(AddPhoneActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("13800000001", text(edit, R.id.phonenum));
		((TextView) edit.findViewById(R.id.name)).setText("张三丰");
		// Focus is set by hand, as in fill(), because Robolectric does not move focus on setText.
		shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.name));
		edit.findViewById(R.id.add).performClick();
		TestSupport.waitFor(edit::isFinishing);
		controller.pause().resume();
		TestSupport.waitFor(() -> "张三丰".equals(text(row(list, 0), R.id.name)));

		row(list, 1).findViewById(R.id.delete).performClick();
		// The adapter count drops at once on tap, while the row views are only redrawn later,
		// hence the wait below.
		assertEquals(1, list.<ListView>findViewById(R.id.listview).getCount());
		TestSupport.waitFor(() -> list.<ListView>findViewById(R.id.listview).getChildCount() == 1);
		// the one left becomes the default
		assertTrue(HttpUtils.getCode(CONTACTS + "get&moren=1", list).contains("张三丰"));
	}

	@Test
	public void listFollowsTheServerWhenEntriesAreDeletedElsewhere() {
		TestSupport.login();
		TestSupport.addContact("张三", "13800000001", "海淀区中关村大街1号");
		TestSupport.addContact("李四", "13800000002", "朝阳区建国路2号");
		ActivityController<PhoneListActivity> controller = open(true);
		PhoneListActivity list = controller.get();
		ListView listView = list.findViewById(R.id.listview);
		View second = row(list, 1);
		// The server's entries in list order; index 1 is 李四 and index 0 is 张三.
		List<com.velneza.easiuweb.cla.Address> entries = UidParser.getPhoneList(HttpUtils.getCode(CONTACTS + "get&moren=", list));

		// 李四 is deleted on another phone: making it the default fails, and the list shows the server's entries again
		HttpUtils.getCode(CONTACTS + "del&cid=" + entries.get(1).getCid(), list);
		// Its cid no longer exists, so setmr fails on the server and the screen must reload the
		// server's list.
		second.findViewById(R.id.imagebutton).performClick();
		TestSupport.waitFor(() -> listView.getCount() == 1 && starred(row(list, 0)));
		assertEquals(View.GONE, list.findViewById(R.id.nophone).getVisibility());

		// the last one goes too: back on the screen, the list is empty
		HttpUtils.getCode(CONTACTS + "del&cid=" + entries.get(0).getCid(), list);
		// Resuming refetches the list, which is now empty, so the empty view shows.
		controller.pause().resume();
		TestSupport.waitFor(() -> list.findViewById(R.id.nophone).getVisibility() == View.VISIBLE);
		assertEquals(0, listView.getCount());
	}

	@Test
	public void pickReturnsTheTappedContactToTheCaller() {
		TestSupport.login();
		TestSupport.addContact("张三", "13800000001", "海淀区中关村大街1号");
		// Pick mode (test extra): tapping a row returns the contact to the caller.
		PhoneListActivity list = open(false).get();
		row(list, 0).findViewById(R.id.address).performClick();

		assertTrue(list.isFinishing());
		// Pick mode finishes with result code 1 and puts the person, address and phone in separate
		// extras.
		assertEquals(1, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("张三 海淀区中关村大街1号 13800000001",
				result.getStringExtra("people") + " " + result.getStringExtra("address") + " " + result.getStringExtra("phone"));
	}

	/** Opens the district popup, checks it offers each district of Utils.getId() once, and taps name. */
	static void pickDistrict(Activity activity, String name) {
		activity.findViewById(R.id.quyu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView districts = popup.getContentView().findViewById(R.id.lvGroup);
		List<Object> offered = new ArrayList<Object>();
		for (int i = 0; i < districts.getAdapter().getCount(); i++) {
			offered.add(districts.getAdapter().getItem(i));
		}
		// Set equality proves every district is offered and nothing else is; the size check below
		// then rules out duplicates.
		assertEquals(Utils.getId().keySet(), new HashSet<Object>(offered));
		assertEquals(Utils.getId().size(), offered.size());
		// The click is routed by list position; the view argument may be null.
		districts.performItemClick(null, offered.indexOf(name), 0);
		// Choosing a district must dismiss the popup.
		assertFalse(popup.isShowing());
	}

	/** As SettingActivity (manage) or BuyCard, DeepClean and Ordergj (pick) start it. */
	static ActivityController<PhoneListActivity> open(boolean manage) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneListActivity.class);
		// Only the extra differs: isfinish=true selects manage mode, and a test extra stands for
		// the pick callers.
		return Robolectric.buildActivity(PhoneListActivity.class, manage ? intent.putExtra("isfinish", true) : intent.putExtra("test", "")).setup();
	}

	static View row(PhoneListActivity list, int i) {
		ListView listView = list.findViewById(R.id.listview);
		// Waits until at least i + 1 row views are laid out; getChildAt counts only laid-out
		// children.
		TestSupport.waitFor(() -> listView.getChildCount() > i);
		return listView.getChildAt(i);
	}

	static boolean starred(View row) {
		// A row is the default when its star button's background was created from the selected
		// drawable.
		return shadowOf(row.findViewById(R.id.imagebutton).getBackground()).getCreatedFromResId() == R.drawable.multiple_button_to_select;
	}

	static String text(Object in, int id) {
		// Accepts either an Activity or a row View, so the same helper reads screens and list
		// rows.
		View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/**
	 * Sets name, phone and address in the form; callers click the submit button themselves.
	 */
	static void fill(Activity activity, String name, String phone, String address) {
		((TextView) activity.findViewById(R.id.name)).setText(name);
		((TextView) activity.findViewById(R.id.phonenum)).setText(phone);
		((TextView) activity.findViewById(R.id.address)).setText(address);
		// the field typed in last has the focus (Utils.hideWin reads it)
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.name));
	}

	/** One Beijing address for every place (Robolectric's own Geocoder keeps its answers per instance). */
	@Implements(Geocoder.class)
	public static class BeijingGeocoder {
		/**
		 * Ignores the coordinates and maxResults and always answers one address with its
		 * sub-locality set to 通州区.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "北京市通州区新华南路9号");
			address.setSubLocality("通州区");
			return Collections.singletonList(address);
		}
	}
}
