/*
 * Schedules local notifications through LocalPush and checks the wake-up alarm it sets and the
 * notification that alarm posts. It also checks that the notification opens the game, and that
 * cancelling removes the alarm and disables AlarmReceiver until the next notification is
 * scheduled.
 */
package com.alnovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pnixgames.high5.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
	private Activity activity;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Reads the enabled state of the AlarmReceiver component from the package manager.
	 */
	private int receiverState() {
		return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, AlarmReceiver.class));
	}

	@Test
	public void theAlarmPostsTheNotificationThatOpensTheGame() throws Exception {
		// before and after bracket both scheduling calls, so the trigger time must fall between
		// before + 90000 and after + 90000 ms.
		long before = Calendar.getInstance().getTimeInMillis();
		LocalPush.GetInstance().LocalNotification(activity, 60, "Old", "Old message", 5);
		LocalPush.GetInstance().LocalNotification(activity, 90, "Energy", "Full again", 5);
		long after = Calendar.getInstance().getTimeInMillis();

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// The second call replaces the first: one alarm remains, set 90 seconds (90000 ms) out,
		// and it carries the second call's text.
		assertEquals(1, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 90000 && alarm.getTriggerAtMs() <= after + 90000);

		// Firing the alarm posts the notification under the id passed in, 5 here.
		alarm.operation.send();
		Example.idle();
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
		assertEquals("Energy", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Full again", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Sending the content intent stands for tapping the notification; it must start
		// CustomActivity.
		notification.contentIntent.send();
		Example.idle();
		assertEquals(CustomActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancellingClearsEveryAlarmAndDisablesTheReceiverUntilTheNext() {
		// Two notifications with different ids, 0 and 3, are scheduled before one cancel.
		LocalPush.GetInstance().LocalNotification(activity, 60, "Energy", "Full again", 0);
		LocalPush.GetInstance().LocalNotification(activity, 90, "Gift", "A gift is waiting", 3);
		LocalPush.GetInstance().CancelNotification(activity);
		// No alarm is left after the cancel, including the one with id 3.
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());

		// Scheduling again must re-enable the receiver that the cancel disabled, or the new alarm
		// would post nothing.
		LocalPush.GetInstance().LocalNotification(activity, 60, "Energy", "Full again", 0);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
	}
}
