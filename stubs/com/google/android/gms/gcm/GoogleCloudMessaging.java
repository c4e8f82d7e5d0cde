// Stand-in for Google Cloud Messaging: play-services-gcm is not served here, and no GCM server
// can be reached. register makes the registration id from the app's package and the sender id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_GCM = "gcm";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_GCM : type;
	}

	public String register(String senderId) throws IOException {
		if (senderId == null || !senderId.matches("[0-9]+")) {
			throw new IOException("INVALID_SENDER");
		}
		return context.getPackageName() + ":" + senderId;
	}
}
