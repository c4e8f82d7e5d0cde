/*
 * Lets Unity register the device for GCM and get the registration id back. Initialize checks
 * Google Play services and, only on success, stores the activity in main_activity, which
 * RegisterID needs and GcmIntentService also reads. RegisterID then runs the blocking register
 * call in an AsyncTask and reports through UnitySendMessage.
 */
package com.alnovex.plugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class GcmPlugin {
	private static final String TAG = "GcmPlugin";

	private static GcmPlugin		s_instance;
	private GoogleCloudMessaging		gcm;

	public static Activity main_activity;

	public static  GcmPlugin getInstance() {
		if (s_instance == null) {
			s_instance = new GcmPlugin();
		}
		return s_instance;
	}

	/**
	 * Returns true only for SUCCESS; any other code is logged, by name for the four listed
	 * recoverable errors, and gives false.
	 */
	private boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if(resultCode != ConnectionResult.SUCCESS) {
			if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				switch(resultCode)
				{
				case ConnectionResult.SERVICE_MISSING:
					Log.w(TAG, "GooglePlayServicesUtil : ConnectionResult.SERVICE_MISSING");
					break;
				case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
					Log.w(TAG, "GooglePlayServicesUtil : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED");
					break;
				case ConnectionResult.SERVICE_DISABLED:
					Log.w(TAG, "GooglePlayServicesUtil : ConnectionResult.SERVICE_DISABLED");
					break;
				case ConnectionResult.INVALID_ACCOUNT:
					Log.w(TAG, "GooglePlayServicesUtil : ConnectionResult.INVALID_ACCOUNT");
					break;
				default:
					Log.w(TAG, "GooglePlayServicesUtil.isGooglePlayServicesAvailable : " + resultCode);
					break;
				}
			}
			else {
				Log.w(TAG, "This device is not supported");
			}
			return false;
		}
		return true;
	}

	public void Initialize(Activity activity) {
		if (!checkPlayServices(activity)) {
			Log.i(TAG, "checkPlayServices error!!");
			return;
		}

		// Not assigned after a failed check, so without an earlier success RegisterID does
		// nothing.
		main_activity = activity;
	}

	public void RegisterID(final String sender_id, final String target_name, final String func_name, final String end_func_name) {
		if (main_activity == null) {
			return;
		}

		if (gcm == null) {
			gcm = GoogleCloudMessaging.getInstance(main_activity);
		}

		// The task is created and executed on the UI thread; register blocks on the network, so it
		// runs in doInBackground.
		main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						String msg = "";
						try {
							if (gcm == null) {
	    							gcm = GoogleCloudMessaging.getInstance(main_activity);
							}

							String registration_id = gcm.register(sender_id);
							Log.i(TAG, "registration_id:" + registration_id);

							// Sent from the background thread, before end_func_name is called with
							// the result.
							UnityPlayer.UnitySendMessage(target_name, func_name, registration_id);
						} catch (IOException ex) {
							msg = "Error:" + ex.getMessage();
						}

						return msg;
					}

					@Override
					protected void onPostExecute(String msg) {
						// Receives an empty string after a successful register, or "Error:" with
						// the exception message when register threw IOException.
						UnityPlayer.UnitySendMessage(target_name, end_func_name, msg);
	    					}
	    				}.execute(null, null, null);
	    			}
	    		});
		}
}
