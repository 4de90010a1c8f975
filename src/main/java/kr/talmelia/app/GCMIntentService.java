/*
 * A legacy GCM intent service that reports messages, registrations and unregistrations to the rest
 * of the app by broadcasting a GCM_RECEIVED_ACTION intent with a "gcm" extra. Registration also
 * writes the registration id to the app's shared preferences before broadcasting.
 */
package kr.talmelia.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import kr.talmelia.lib.SocketBase;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService
{
	private static final String TAG = "GCMIntentService";
	private static final String SENDER = "PRMAN";
	
	public GCMIntentService() {
	
        // The base class receives the sender id from SocketBase.GCM_ID.
        super(SocketBase.GCM_ID);
    }
	
	@Override
	public void onCreate()
	{
	
	    super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
	
	    super.onDestroy();
	}
	
	@Override
	protected void onMessage(Context context, Intent intent)
	{

		// Sent as the "gcm" extra; the loop below does not assign it.
		String type = "";
		
		Bundle bundle = intent.getExtras();
		
		// Any exception, such as a null extras bundle or a null value, is caught, and the
		// broadcast at the end is still sent.
		try {
			for (String key: bundle.keySet())
			{
				String value = bundle.get(key).toString();
				if("SMS".equals(key))
				{
					String[] messages = value.split("");
					if(messages.length == 3) {
					}
					continue;
				}
				
				if("".equals(key))
				{
					continue;
				}
	
				if("MMS".equals(key))
				{
	
					continue;
				}
	
			}
		}
		catch(Exception e) {
			
		}

		sendGCMIntent(context, type);

	}
	
	/**
	 * The broadcast is implicit, with an action and no package set, so any receiver registered for
	 * GCM_RECEIVED_ACTION gets it.
	 */
	private void sendGCMIntent(Context context, String type)
	{
		Intent i = new Intent();
		i.setAction("GCM_RECEIVED_ACTION");
		i.putExtra("gcm", type);
		context.sendBroadcast(i);
		return;
	}

	@Override
	protected void onRegistered(Context context, String regId)
	{

		// The preferences file name comes from a string resource, and commit writes it
		// synchronously before the broadcast goes out.
		SharedPreferences.Editor sharedPrefsEditor = context.getSharedPreferences(
				context.getResources().getString(R.string.SHARED_PREFERENCE), Context.MODE_PRIVATE).edit();
		sharedPrefsEditor.putString("", regId);
		sharedPrefsEditor.commit();
		
		sendGCMIntent(context, "" + regId);
		return;
	}
	
	@Override
	protected void onUnregistered(Context context, String regId)
	{
		Log.d(TAG, "UnRegistered :" + regId);
		sendGCMIntent(context, "" + regId);
		return;
	}
	
	@Override
	protected void onError(Context context, String errorId)
	{

	}
}
