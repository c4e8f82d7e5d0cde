/*
 * Schedules one-off local notifications through AlarmManager and cancels them all.
 * LocalNotification sets an alarm that later broadcasts the id, title and message to
 * AlarmReceiver, records the id in the "LocalPush" preferences, and enables the receiver.
 * CancelNotification cancels each recorded id, clears the record and disables the receiver.
 */
package com.alnovex.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class LocalPush
{
	// Singleton
	private static LocalPush	s_instance;

	public static LocalPush GetInstance()
	{
		if (s_instance == null)
		{
			s_instance = new LocalPush();
		}

		return s_instance;
	}


	public void LocalNotification(Activity mainActivity, int iSec, String strTitle, String StrContent, int iId)
	{
		Log.d("Unity", "AlarmStart");
		Intent AlarmIntent = new Intent(mainActivity, AlarmReceiver.class);
		AlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 리시버로 넘길때 id, 이름, 매시지 넘김
		AlarmIntent.putExtra("id", iId);
		AlarmIntent.putExtra(GcmConstants.NTitle, strTitle);
		AlarmIntent.putExtra(GcmConstants.NMsg, StrContent);

		// The request code is the notification id, so each id has its own PendingIntent;
		// FLAG_CANCEL_CURRENT cancels an earlier one for the same id before creating a new one
		// with the new extras.
		PendingIntent pendingintent = PendingIntent.getBroadcast(mainActivity, iId, AlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// 알람을 위한 Calendar 설정 
		Calendar calendar = Calendar.getInstance();

		// E.g. iSec 60 gives now + 60000 ms. SECS is a long, so SECS*iSec does not overflow.
		final long SECS = 1000;

		AlarmManager am = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device to deliver the broadcast.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (SECS*iSec), pendingintent);

		// Kept so that CancelNotification can cancel every id scheduled.
		SharedPreferences prefs = mainActivity.getSharedPreferences("LocalPush", Context.MODE_PRIVATE);
		// Copied because the set returned by getStringSet must not be changed in place; duplicates
		// collapse, so an id is stored once.
		Set<String> ids = new HashSet<String>(prefs.getStringSet("ids", new HashSet<String>()));
		ids.add(String.valueOf(iId));
		prefs.edit().putStringSet("ids", ids).apply();

		ComponentName receiver = new ComponentName(mainActivity, AlarmReceiver.class);
		PackageManager pm = mainActivity.getPackageManager();

		// Needed because CancelNotification disables the receiver; DONT_KILL_APP keeps the running
		// app alive through the change.
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
	
	public void CancelNotification(Activity mainActivity)
	{
		Log.d("Unity", "AlarmClear");
		// AlarmManager 가져오기
		AlarmManager am = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
		Intent receiverIntent = new Intent(mainActivity, AlarmReceiver.class);
		// Matches each alarm that LocalNotification scheduled, by its id.
		SharedPreferences prefs = mainActivity.getSharedPreferences("LocalPush", Context.MODE_PRIVATE);
		for (String id : prefs.getStringSet("ids", new HashSet<String>()))
		{
			// Ids are written only with String.valueOf, so parsing gives back the request code.
			// This intent carries no extras, but PendingIntent matching ignores extras, so it
			// still matches the scheduled one.
			PendingIntent senderIntent = PendingIntent.getBroadcast(mainActivity, Integer.parseInt(id), receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			if (senderIntent != null)
			{
				// 알람 취소
				am.cancel(senderIntent);
				senderIntent.cancel();
			}
		}
		// Cleared so the next LocalNotification starts from an empty set.
		prefs.edit().remove("ids").apply();

		// A disabled receiver gets no broadcasts until LocalNotification enables it again.
		ComponentName receiver = new ComponentName(mainActivity, AlarmReceiver.class);
		PackageManager pm = mainActivity.getPackageManager();
		// 리시버 비활성화
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
