/*
 * Turns a fired alarm intent into a status-bar notification. It reads the id, title and message
 * extras that LocalPush.LocalNotification put on the alarm, builds a notification that opens the
 * launcher activity named in GcmConstants, and posts it under that id.
 */
package com.alnovex.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent receivedIntent)
	{
		Log.d("AlarmReceiver", "onReceive");

		// getIdentifier takes a full "package:type/name" string here and returns 0 when no such
		// drawable exists.
		int iconID = context.getResources().getIdentifier("com.pnixgames.high5:drawable/app_icon", null, null);
		int newIcon = context.getResources().getIdentifier("com.pnixgames.high5:drawable/i_hero", null, null);
		Log.d("Unity", "newIcon-------------------------> " + newIcon);

				
		// Any exception is logged, and a failure here shows no notification.
		try
		{
			// 로컬푸시 메세지 세팅
			// A missing id falls back to 0. The same value is the PendingIntent request code and
			// the notification id.
			int noticeId = receivedIntent.getIntExtra("id", 0);

			// tickerText 세팅
			String tickerText = receivedIntent.getStringExtra(GcmConstants.NTitle);

			// contentTitle 세팅
			String contentTitle = receivedIntent.getStringExtra(GcmConstants.NTitle);

			// message 세팅
			String message = receivedIntent.getStringExtra(GcmConstants.NMsg);

			// CLEAR_TOP with SINGLE_TOP reuses a launcher activity already at the top of its task
			// instead of stacking a new copy on it.
			Intent intent = new Intent(context, GcmConstants.LauncherClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and overwrites its
			// extras, so alarms with different ids get separate tap targets.
			PendingIntent pending = PendingIntent.getActivity(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			@SuppressWarnings("deprecation")
			NotificationCompat.Builder builder =
					new NotificationCompat.Builder(context)
					.setSmallIcon(iconID)
					.setContentTitle(contentTitle)
					.setContentText(message)
					.setTicker(tickerText)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setAutoCancel(true)
					.setContentIntent(pending);

			Notification noti = builder.build();

			// Sound and vibration are set on the built notification's defaults bit field, and OR
			// keeps any bits already set.
			noti.defaults |= Notification.DEFAULT_SOUND;
			noti.defaults |= Notification.DEFAULT_VIBRATE;

			NotificationManager notificationManager =
					(NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notifying with an id already in use replaces that notification, and the cancel
			// before it removes the earlier one first.
			notificationManager.cancel(noticeId);
			notificationManager.notify(noticeId, noti);
		}
		catch (Exception e)
		{
			Log.e("AlarmReceiver", "onReceive", e);
		}

	}
}
