/*
 * Launches the app the way the launcher does and checks the four-tab host it opens. The
 * class-level shadows put Robolectric back on the real TabHost code, so switching tabs really
 * starts each tab's activity inside IndexActivity's LocalActivityManager. The SDK-sandbox shadow
 * keeps those starts from failing. Every test begins with launch(), which also installs the
 * ActivityThread context those starts rely on; currentTab() then reads whichever activity the host
 * is showing.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velneza.easiuweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { IndexActivityTest.RealTabHost.class, IndexActivityTest.RealTabSpec.class, IndexActivityTest.NoSdkSandbox.class })
public class IndexActivityTest {

	/** Robolectric's own TabHost shadow only records tabs; these let the real TabHost start each tab's activity. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Like RealTabHost, this shadow is empty: with no @Implementation methods, TabSpec's real
	// methods run.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Robolectric's package manager can't answer the SDK-sandbox question ActivityThread asks on each launch. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Says no for every intent, so each launch goes on as an ordinary activity start.
			return false;
		}
	}

	/** Starts the program as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	static IndexActivity launch() {
		// the tab activities are launched through the real ActivityThread, which wants its system context
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		// Asking the package manager, instead of naming IndexActivity, checks that the manifest's
		// launcher entry points at it.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velneza.easiuweb");
		assertEquals(IndexActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(IndexActivity.class, launcher).setup().get();
	}

	static Activity currentTab(IndexActivity index) {
		// Each tab's activity runs as a child in IndexActivity's LocalActivityManager, and the
		// current one is the tab on screen.
		return index.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void launcherOpensOnTheHomeTabAndChoosingATabRestylesTheIcons() {
		IndexActivity index = launch();
		TabWidget tabs = (TabWidget) index.findViewById(android.R.id.tabs);
		assertEquals(4, tabs.getChildCount());
		assertTrue(currentTab(index) instanceof FirstPageActivity);

		// The tab is switched through the static mTabHost that IndexActivity exposes.
		IndexActivity.mTabHost.setCurrentTab(2);

		assertTrue(currentTab(index) instanceof KeFuActivity);
		int[] icons = { R.drawable.home, R.drawable.order, R.drawable.phone_c, R.drawable.personal_center };
		// Each tab's icon is checked by the drawable resource it was made from. Only tab 2, the
		// chosen one, has its label in title_bg; the others stay in menu_color.
		for (int i = 0; i < 4; i++) {
			View tab = tabs.getChildAt(i);
			assertEquals(icons[i], shadowOf(tab.findViewById(R.id.main_activity_tab_image).getBackground()).getCreatedFromResId());
			int colour = index.getResources().getColor(i == 2 ? R.color.title_bg : R.color.menu_color);
			assertEquals(colour, ((TextView) tab.findViewById(R.id.name)).getCurrentTextColor());
		}
	}

	@Test
	public void mainScreenHighlightsTheChosenTab() {
		launch();
		// launch() runs first so the system context is in place before MainActivity builds its own
		// tabs.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		// The chosen tab gets a solid background in the select colour, and an unchosen tab has
		// none at all.
		assertEquals(main.getResources().getColor(R.color.select), ((ColorDrawable) tabs.getChildAt(2).getBackground()).getColor());
		assertEquals(null, tabs.getChildAt(0).getBackground());
	}

	@Test
	public void backOnATabAsksBeforeExitingAndCancelKeepsTheApp() {
		IndexActivity index = launch();
		Activity home = currentTab(index);

		// Back is delivered straight to the tab's activity and must raise a confirm dialog instead
		// of finishing.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The no button only closes the dialog.
		prompt.findViewById(R.id.dialog_scan_btn_no).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(index.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_scan_btn_ok).performClick();
		// a tab's activity is the tab host's child: on a device finishing it finishes IndexActivity too,
		// where Robolectric marks only the activity that was finished
		assertTrue(home.isFinishing());
	}

	@Test
	public void loggedOutUserSeesTheLoginPromptOnOrdersAndNotLoggedInOnUserCentre() {
		IndexActivity index = launch();

		IndexActivity.mTabHost.setCurrentTab(1);
		// Idling the main looper runs the work the tab has posted before its prompt is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, currentTab(index).findViewById(R.id.showlogin).getVisibility());

		IndexActivity.mTabHost.setCurrentTab(3);
		// No one has logged in during this test, so the user tab labels the account 未登录.
		assertEquals("未登录", ((TextView) currentTab(index).findViewById(R.id.accountname)).getText().toString());
	}
}
