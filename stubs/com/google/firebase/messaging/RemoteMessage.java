// Stand-in for the Firebase Cloud Messaging class, written from the app's calls: FireBaseMessagingService reads
// getData() (the message's key/value payload).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> mData;

	// Built only by FirebaseMessagingService, from the string extras of the intent that carried the message.
	RemoteMessage(Map<String, String> data) {
		mData = Collections.unmodifiableMap(new HashMap<String, String>(data));
	}

	public Map<String, String> getData() {
		return mData;
	}
}
