// Stand-in for the Firebase Cloud Messaging service class, written from the app's calls: FireBaseMessagingService
// extends it and overrides onMessageReceived(RemoteMessage). It plays the host's part only: a message arrives as an
// intent started on the service (onStartCommand); its string extras become the message's data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Map<String, String> data = new HashMap<String, String>();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					Object value = extras.get(key);
					if (value instanceof String) {
						data.put(key, (String) value);
					}
				}
			}
			// Runs on the main thread; FCM calls it on a background thread.
			onMessageReceived(new RemoteMessage(data));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
