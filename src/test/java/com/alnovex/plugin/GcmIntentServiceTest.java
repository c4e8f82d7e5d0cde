/*
 * Delivers GCM pushes through Example.deliver and reads the notifications posted under consecutive
 * ids. GcmIntentService.NOTIFICATION_ID is static and keeps its value from earlier deliveries, so
 * each test reads its starting value instead of assuming one.
 */
package com.alnovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	private Application app;

	@Before
	public void setUp() {
		// Resets the static field, which would otherwise keep whatever an earlier test left in it.
		GcmPlugin.main_activity = null;
		// AsyncTask background work then runs inline when the main looper is idled, so a picture
		// load ends inside deliver.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
	}

	private Notification posted(int id) {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void eachGcmMessagePostsATextNotificationUnderTheNextId() {
		int first = GcmIntentService.NOTIFICATION_ID;
		Example.deliver(app, Example.gcmMessage("Event", "Double gold", null));
		Example.deliver(app, Example.gcmMessage("Event", "Triple gold", null));
		// getMessageType returns this message_type extra, and a deleted_messages push posts
		// nothing; three deliveries therefore advance the id by only two.
		Example.deliver(app, Example.gcmMessage("Deleted", "Gone", null).putExtra("message_type", "deleted_messages"));

		assertEquals(first + 2, GcmIntentService.NOTIFICATION_ID);
		assertEquals("Double gold", posted(first).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Triple gold", posted(first + 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The second notification keeps the same title but has its own text, so each push posts a
		// new notification and does not update an earlier one.
		assertEquals("Event", posted(first + 1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void anImagePostsABigPictureOrNoPictureWhenUnreadable() throws Exception {
		int first = GcmIntentService.NOTIFICATION_ID;
		// A readable 40x20 PNG gives a big-picture notification.
		Example.deliver(app, Example.gcmMessage("Hero", "A new hero", Example.picture(app, 40, 20)));
		// This file is never written, so the picture can't be read; the push still posts, only
		// without a picture.
		Example.deliver(app, Example.gcmMessage("Hero", "No picture", new File(app.getCacheDir(), "none.png").toURI().toString()));

		Notification big = posted(first);
		Bitmap bitmap = big.extras.getParcelable(Notification.EXTRA_PICTURE);
		assertEquals(40, bitmap.getWidth());
		// In big-picture style the title moves to the big-content title and the message to the
		// summary text.
		assertEquals("Hero", big.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
		assertEquals("A new hero", big.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		Notification plain = posted(first + 1);
		assertEquals("No picture", plain.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertNull(plain.extras.getParcelable(Notification.EXTRA_PICTURE));
	}
}
