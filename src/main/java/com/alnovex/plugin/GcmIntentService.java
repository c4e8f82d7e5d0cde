/*
 * Receives GCM messages and shows them as notifications. onHandleIntent runs for each delivered
 * intent, keeps only plain messages, and passes title, ticker, message and image URL to
 * sendNotification. Without an image, or below Jelly Bean, a big-text notification is posted at
 * once. With one, an OpenHttpConnection task downloads the bitmap, stores it in bigPictureBitmap,
 * and BigImagePush posts a big-picture notification. Both paths take their id from the static
 * NOTIFICATION_ID counter.
 */
package com.alnovex.plugin;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.InputStream;
import java.net.URL;

public class GcmIntentService extends IntentService {
	private static final String TAG = "GcmIntentService";
	/**
	 * Incremented after each notify, so every notification in this process gets a new id and none
	 * replaces another; it starts again at 0 in a new process.
	 */
	public static int NOTIFICATION_ID = 0;

	private Activity main_activity;
	private Intent m_intent;
	public Bitmap bigPictureBitmap = null;


	public GcmIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		// An intent with no extras, or with a message type other than a plain message, shows
		// nothing.
		if (extras.isEmpty() == false)
		{
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);
			if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType))
			{
				// Null unless GcmPlugin.Initialize ran and passed the Play services check in this
				// process.
				main_activity = GcmPlugin.main_activity;
				m_intent = intent;
				String title = intent.getStringExtra(GcmConstants.NTitle);
				String msg = intent.getStringExtra(GcmConstants.NMsg);
				String ticker = intent.getStringExtra(GcmConstants.NTicker);
				String image = intent.getStringExtra(GcmConstants.Image);


				Log.i(TAG, "onHandleIntent >> " + extras.toString());

  				 sendNotification(title, ticker, msg, image);
			}
		}

		// Reached on every path, including empty extras and non-message types.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String title, String ticker, String msg, final String image) {

		Intent intent = new Intent(this, GcmConstants.LauncherClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		int iconID = getResources().getIdentifier("com.pnixgames.high5:drawable/app_icon", null, null);
		// Request code 0 and no flags: every notification from this path opens the launcher
		// through the same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		final Intent push = m_intent;

		// With an image URL, the picture is downloaded first and shown as a big-picture notification
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && image != null){

			// When an activity is known, the AsyncTask is created and executed on its UI thread;
			// otherwise it starts from this service's worker thread.
			if (main_activity != null) {

				main_activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						new OpenHttpConnection(push).execute(image);
					}
				});
			}
			else {

				new OpenHttpConnection(push).execute(image);
			}
		}
		else{


  				NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(iconID)
								.setContentTitle(title).setContentText(msg)
								.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
								.setTicker(ticker)
								.setAutoCancel(true)
								.setContentIntent(pendingIntent);

					Notification noti = builder.build();

					noti.defaults |= Notification.DEFAULT_SOUND;
					noti.defaults |= Notification.DEFAULT_VIBRATE;

	    			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(NOTIFICATION_ID++, noti);
		}
	}

	/**
	 * Downloads the image at params[0]. Returns null on any failure, and that null is still passed
	 * on as the picture, with the title and message of push.
	 */
	private class OpenHttpConnection extends AsyncTask<Object,Void,Bitmap>
	{
		/**
		 * Held so BigImagePush reads the title and message of the intent that started this
		 * download, since m_intent is overwritten by each later onHandleIntent.
		 */
		private final Intent push;

		OpenHttpConnection(Intent push) {
			this.push = push;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;
			String url = (String) params[0];
			try {
				InputStream in = new URL(url).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// Closed in finally so the stream is released even when decoding throws;
					// decodeStream itself returns null for data it cannot decode.
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bm){
			super.onPostExecute(bm);
			// Stored in the outer field, which BigImagePush then reads as the picture.
			bigPictureBitmap = bm;
			BigImagePush(push);
		}
	}

/**
 * Title and message come from push, the intent whose image was downloaded.
 */
private void BigImagePush(Intent push) {

	int iconID = getResources().getIdentifier("com.pnixgames.high5:drawable/app_icon", null, null);

	String title = push.getStringExtra(GcmConstants.NTitle);
	String msg = push.getStringExtra(GcmConstants.NMsg);


	Intent intent = new Intent(this , GcmConstants.LauncherClass);
	// Unlike the big-text path, this intent carries no CLEAR_TOP or SINGLE_TOP flags.
	PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);


	NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
										.setSmallIcon(iconID)
										.setContentTitle(title)
										.setContentText(msg)
										.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
	NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
	bigPictureStyle.bigPicture(bigPictureBitmap)
								.setBigContentTitle(title)
								.setSummaryText(msg);
									builder.setStyle(bigPictureStyle);

	builder.setContentIntent(pendingIntent);

	NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

	nm.notify(NOTIFICATION_ID++, bigPictureStyle.build());
}

}
