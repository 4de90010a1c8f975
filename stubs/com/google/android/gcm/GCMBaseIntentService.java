// Stand-in for the legacy GCM client class (gcm.jar), written from the app's calls: GCMIntentService extends it,
// calls super(String... senderIds) and implements onMessage, onRegistered, onUnregistered and onError.
// Each intent handed to the service goes to one of them: an intent with a "registration_id" extra is a
// registration, one with "unregistered" an unregistration, one with "error" an error; anything else is a message.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService" + Arrays.toString(senderIds));
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// Sorted by extras alone; gcm.jar's class sorts by intent action first.
		if (intent.getStringExtra("registration_id") != null) {
			onRegistered(this, intent.getStringExtra("registration_id"));
		} else if (intent.getStringExtra("unregistered") != null) {
			onUnregistered(this, intent.getStringExtra("unregistered"));
		} else if (intent.getStringExtra("error") != null) {
			onError(this, intent.getStringExtra("error"));
		} else {
			onMessage(this, intent);
		}
	}
}
