/*
 * Drives each plug-in once on Robolectric and prints the result: the loading dialog shown and
 * hidden, then a GCM registration whose messages to Unity are read back from the log. Next, a
 * local notification is scheduled by alarm and fired, and two GCM pushes are delivered, one
 * carrying a picture. The static helpers below are shared by the other plug-in tests to install
 * Play services, build a push intent, write a picture file, deliver a push and idle the main
 * looper.
 */
package com.alnovex.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.alnovex.dialog.DialogPlugin;
import com.pnixgames.high5.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The start: does Unity's part on Robolectric, the Android host, and prints what a player and the
 * game would see. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without this package, isGooglePlayServicesAvailable returns SERVICE_MISSING, and
		// registration then sends nothing to Unity.
		installPlayServices(app);
		// Runs each AsyncTask's background part when the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();

		DialogPlugin dialogPlugin = DialogPlugin.GetInstance();
		dialogPlugin.Initialize();
		dialogPlugin.ShowDialog("Loading", "Please wait...", false);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / "
				+ ((TextView) dialog.findViewById(android.R.id.message)).getText() + ", showing: " + dialog.isShowing());
		dialogPlugin.HideDialog();
		idle();
		System.out.println("Dialog showing after HideDialog: " + dialog.isShowing());

		GcmPlugin.getInstance().Initialize(activity);
		// A sender id made only of digits is accepted; register returns the package name, a colon
		// and the sender id as the registration id.
		GcmPlugin.getInstance().RegisterID("123456789", "GameManager", "OnRegistered", "OnRegisterEnd");
		idle();
		// UnitySendMessage logs each message under the tag "UnityPlayer" as
		// gameObject.method(message), so this prints, in order, what the game's scripts would
		// receive.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			System.out.println("To Unity: " + item.msg);
		}

		LocalPush.GetInstance().LocalNotification(activity, 60, "Energy full", "Come back and play!", 7);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The trigger time is the current time plus the delay in seconds, so 60 gives a time 60000
		// ms later.
		System.out.println("Alarm fires at " + new Date(alarm.getTriggerAtMs()));
		// Sending the alarm's PendingIntent fires it at once instead of waiting the 60 seconds.
		alarm.operation.send();
		idle();

		deliver(app, gcmMessage("Event", "Double gold today", null));
		// This second push should print a 64x32 picture; the first, which has no image, prints
		// none.
		deliver(app, gcmMessage("New hero", "Meet the new hero", picture(app, 64, 32)));

		for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			Notification n = posted.getNotification();
			// Only a big-picture notification carries EXTRA_PICTURE; a plain one gives null here.
			Bitmap bitmap = n.extras.getParcelable(Notification.EXTRA_PICTURE);
			System.out.println("Notification " + posted.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", picture: "
					+ (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight()));
		}
	}

	static void installPlayServices(Context context) {
		PackageInfo playServices = new PackageInfo();
		// The availability check looks only for this package name, so an otherwise empty
		// PackageInfo is enough.
		playServices.packageName = "com.google.android.gms";
		shadowOf(context.getPackageManager()).installPackage(playServices);
	}

	/** Writes a PNG of the given size and returns its file: URL. */
	static String picture(Context context, int width, int height) throws IOException {
		File file = new File(context.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect on the file.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The image extra is read as a URL, so the file is passed as its file: URI rather than a
		// plain path.
		return file.toURI().toString();
	}

	static Intent gcmMessage(String title, String message, String image) {
		// The category is the game's package, and the title is also used as the ticker; a null
		// image leaves that extra null, which yields a text-only notification.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.pnixgames.high5")
				.putExtra(GcmConstants.NTitle, title).putExtra(GcmConstants.NMsg, message)
				.putExtra(GcmConstants.NTicker, title).putExtra(GcmConstants.Image, image);
	}

	/** GCM sends the push broadcast, and the service that GcmBroadcastReceiver started runs. */
	static void deliver(Application app, Intent message) {
		// The broadcast reaches GcmBroadcastReceiver, which calls startWakefulService for
		// GcmIntentService.
		app.sendBroadcast(message);
		idle();
		// Robolectric records a started service without running it, so the service is built here
		// and given the recorded intent; getNextStartedService consumes that record, so each
		// deliver pairs with one broadcast.
		Robolectric.setupService(GcmIntentService.class).onHandleIntent(shadowOf(app).getNextStartedService());
		// This second idle lets work that onHandleIntent left on the main looper finish before
		// notifications are read, including AsyncTasks run through the inline executor.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
