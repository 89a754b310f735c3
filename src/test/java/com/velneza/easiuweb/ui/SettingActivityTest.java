/*
 * Opens the settings and about screens the way 个人中心 does, by tapping a row and building the
 * activity from the intent it started. The toggle test clears local preferences between visits, so
 * each screen must load the push, sound and vibration settings from the server. Closing the screen
 * (pause, stop, destroy) is what sends them back. The update tests check the dialog-or-toast
 * outcome of a version check and run UpdateService by hand to get the install intent.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.update.UpdateService;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人中心 设置 and what it leads to: push/sound/vibration, 检查更新, 意见反馈; and 关于. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * The Robolectric application, shared by the preferences and the push client checks.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The userinfo preferences file, where the screen keeps the tuisong, tishi and zhendong flags.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

	/** Taps a row of 个人中心 and starts the screen it opens. */
	static <T extends Activity> ActivityController<T> fromUserCenter(int row, Class<T> screen) {
		// A fresh 个人中心 screen per call, so earlier started intents do not interfere.
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(row).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		// Fails early when the tapped row opens a different screen than expected.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	private ToggleButton toggle(ActivityController<SettingActivity> c, int id) {
		return (ToggleButton) c.get().findViewById(id);
	}

	/** As on another phone: nothing stored here, so only the server knows the settings. */
	private void forgetLocalSettings() {
		// commit() writes synchronously, so the next screen opened sees the flags gone.
		prefs.edit().remove("tuisong").remove("tishi").remove("zhendong").commit();
	}

	@Test
	public void togglesLoadFromTheServerAndAreSentBackWhenTheScreenCloses() {
		TestSupport.login();
		// Vibration is turned off only locally; closing the first screen carries it to the server.
		prefs.edit().putBoolean("zhendong", false).commit();
		fromUserCenter(R.id.item4, SettingActivity.class).pause().stop().destroy();

		forgetLocalSettings();
		ActivityController<SettingActivity> c = fromUserCenter(R.id.item4, SettingActivity.class);
		// With nothing stored locally, the vibration switch can only be unchecked if its value
		// came back from the server.
		TestSupport.waitFor(() -> !toggle(c, R.id.zhendongimage).isChecked());
		assertTrue(toggle(c, R.id.tuisongimage).isChecked());
		// Turning push off must unregister from MiPush (no regId) and store false locally.
		toggle(c, R.id.tuisongimage).performClick();
		assertNull(MiPushClient.getRegId(app));
		assertFalse(prefs.getBoolean("tuisong", true));
		// Closing sends push=off to the server for the next visit.
		c.pause().stop().destroy();

		forgetLocalSettings();
		ActivityController<SettingActivity> again = fromUserCenter(R.id.item4, SettingActivity.class);
		// Push off came from the server; sound stays on and vibration stays off from the first
		// visit.
		TestSupport.waitFor(() -> !toggle(again, R.id.tuisongimage).isChecked());
		assertTrue(toggle(again, R.id.soundimage).isChecked());
		assertFalse(toggle(again, R.id.zhendongimage).isChecked());
		toggle(again, R.id.tuisongimage).performClick();
		// Turning push back on must register again, giving a non-null regId.
		assertTrue(MiPushClient.getRegId(app) != null);
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() {
		SettingActivity setting = fromUserCenter(R.id.item4, SettingActivity.class).get();
		setting.findViewById(R.id.version).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the service start posted by the dialog button takes place.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Intent service = shadowOf(setting.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The service is created and started by hand with flags 0 and startId 1, since Robolectric
		// does not run started services.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// A one-element array lets the lambda store the intent it finds.
		Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(setting.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded package file must exist with some content.
		assertTrue(new java.io.File(install[0].getData().getPath()).length() > 0);
	}

	@Test
	public void theSameVersionAsTheServersIsTheLatest() throws Exception {
		// With the installed versionCode set to 2, the check must report the latest version and
		// offer no download dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SettingActivity setting = fromUserCenter(R.id.item4, SettingActivity.class).get();
		setting.findViewById(R.id.version).performClick();
		TestSupport.waitFor(() -> "这已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() {
		TestSupport.login();
		SettingActivity setting = fromUserCenter(R.id.item4, SettingActivity.class).get();
		setting.findViewById(R.id.suggest).performClick();
		SuggestBackActivity suggest = Robolectric
				.buildActivity(SuggestBackActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();

		// Submitting with an empty field is refused with a toast and the screen stays open.
		suggest.findViewById(R.id.submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		EditText message = (EditText) suggest.findViewById(R.id.message);
		shadowOf(suggest).setCurrentFocus(message); // the user taps the field: Robolectric keeps focus apart
		message.setText("师傅很准时，希望能多些晚上的时段");
		suggest.findViewById(R.id.submit).performClick();
		// The success toast is checked only after the screen finishes.
		TestSupport.waitFor(suggest::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() {
		// Row item6 of 个人中心 leads to the about screen.
		AboutActivity about = fromUserCenter(R.id.item6, AboutActivity.class).get();
		assertEquals("蓝鲸家电", ((android.widget.TextView) about.findViewById(R.id.name)).getText().toString());
		assertEquals("版本：1.0", ((android.widget.TextView) about.findViewById(R.id.version)).getText().toString());
	}
}
