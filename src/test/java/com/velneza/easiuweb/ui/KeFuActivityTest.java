/*
 * Checks that the service screen's call button starts an ACTION_CALL intent for the service
 * number, which places the call instead of opening the dialer.
 */
package com.velneza.easiuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velneza.easiuweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeFuActivityTest {

	@Test
	public void callButtonPlacesTheCallToTheServiceNumber() {
		KeFuActivity activity = Robolectric.buildActivity(KeFuActivity.class).setup().get();

		activity.findViewById(R.id.imageButton1).performClick();

		// The call is only recorded as the next started intent, not placed.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
