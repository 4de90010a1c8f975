// Stand-in for the legacy GCM client receiver (gcm.jar), named in the manifest: it hands every intent it receives
// to the app's <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		// No wake lock, unlike gcm.jar.
		context.startService(service);
	}
}
