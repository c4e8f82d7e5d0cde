/*
 * Checks that ShowDialog puts a CustomProgressDialog with the given title and message over the
 * running game activity, and that HideDialog dismisses it. It checks this both from the test
 * thread and from a second thread. The dialog calls only show their effect once the main looper is
 * idled, so every step idles before it asserts.
 */
package com.alnovex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;

import com.pnixgames.high5.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogPluginTest {
	@Test
	public void showsTheLoadingDialogOverTheGameThenHidesIt() throws Exception {
		// setup() runs onCreate, which stores this activity in UnityPlayer.currentActivity; the
		// dialog is expected to open over that activity.
		Activity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
		DialogPlugin plugin = DialogPlugin.GetInstance();
		plugin.Initialize();

		plugin.ShowDialog("Loading", "Please wait", false);
		// Idling first lets any work that ShowDialog posted to the main looper run before
		// getLatestDialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomProgressDialog);
		assertTrue(dialog.isShowing());
		// A dialog built with a theme wraps its context in a ContextThemeWrapper, so the check
		// unwraps one level to reach the activity.
		assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
		assertEquals("Loading", shadowOf(dialog).getTitle().toString());
		assertEquals("Please wait", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		plugin.HideDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// Unity calls from its own thread: a HideDialog right after ShowDialog hides that dialog too.
		Thread unity = new Thread(() -> {
			plugin.ShowDialog("Loading", "Again", false);
			plugin.HideDialog();
		});
		unity.start();
		// join makes both calls finish before the looper is idled, so the show and the hide are
		// queued back to back.
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
		// A second dialog is built for the second ShowDialog; it not showing proves the HideDialog
		// reached it and not only the earlier one.
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
