/*
 * Handles Firebase data messages of two kinds, a new order and a charge refresh, each sent as one
 * delimited string under its own data key. onMessageReceived splits the payload on
 * SocketBase.DELIMETER, needs an exact field count, posts a notification and, one second later on
 * the main thread, posts a REMAIN_AMT MessageEvent with the remaining amount through EventBus. At
 * most one key is handled per message, with the new-order key checked first. Parse failures are
 * caught and dropped without a notification or an event. On phones the notification opens
 * DummyActivity with an ORDERNO extra, and on tablets it opens Main.
 */
package kr.talmelia.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.talmelia.lib.MessageEvent;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.lib.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class FireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "ODSERVICE";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String msg;
        final String orderno, username;
        final int remainamt;

        // New-order payload fields in order: notification number, user name, store name, order
        // number, remaining amount.
        msg = data.get("ODSERVICE.NEW_ORDER");
        if(msg != null) {
            try {
                String[] msgs = msg.split(SocketBase.DELIMETER);
                // A wrong field count returns without notifying or posting anything.
                if (msgs.length != 5) return;

                // Integer.valueOf throws NumberFormatException on non-numeric text, which the
                // empty catch absorbs, so that message produces no notification and no event.
                final int gnum = Integer.valueOf(msgs[0]);
                username = msgs[1];
                final String storeName = msgs[2];
                orderno = msgs[3];
                remainamt = Integer.valueOf(msgs[4]);

                // The user name becomes the notification's content text.
                sendNotification(gnum, storeName, username, orderno);
                // The event is posted from the main looper one second (1000 ms) after the
                // notification is issued, not from the messaging service's thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override public void run() {
                        EventBus.getDefault().post(new MessageEvent("FireBaseMessagingService", "REMAIN_AMT", remainamt));
                    }
                }, 1000);
            }
            catch(Exception e) {
            }
            // Returning here means the charge-refresh key is never looked at once a new-order key
            // is present.
            return;
        }

        // Charge-refresh payload fields in order: notification number, message text, store name,
        // remaining amount.
        msg = data.get("ODSERVICE.CHARGE_REFRESH");
        if(msg != null) {
            try {
                String[] msgs = msg.split(SocketBase.DELIMETER);
                if (msgs.length != 4) return;

                final int gnum = Integer.valueOf(msgs[0]);
                final String msgStr = msgs[1];
                final String storeName = msgs[2];
                remainamt = Integer.valueOf(msgs[3]);
                sendNotificationCharge(gnum, storeName, msgStr);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override public void run() {
                        EventBus.getDefault().post(new MessageEvent("FireBaseMessagingService", "REMAIN_AMT", remainamt));
                    }
                }, 1000);
            }
            catch(Exception e) {
            }
            return;
        }
    }

    private void sendNotification(int gNum, String storeName, String msg, String orderno) {
        Intent intent = null;
        PendingIntent pendingIntent = null;

        // Whether the device counts as a tablet decides which activity the notification opens and
        // how its PendingIntent is keyed.
        if(!ViewUtils.isTablet(this)) {
            intent = new Intent(this, DummyActivity.class);
            Bundle extras = new Bundle();
            extras.putString("ORDERNO", orderno);

            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // PendingIntent matching ignores extras, so gNum as the request code keeps a separate
            // intent for each number, while FLAG_CANCEL_CURRENT replaces an older one with the
            // same number so the newest ORDERNO wins.
            pendingIntent = PendingIntent.getActivity(this, gNum, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        else {
            intent = new Intent(this, Main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // On tablets every notification shares request code 0, and FLAG_ONE_SHOT lets the
            // intent fire only once.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "kr_talmelia_ldservice")
                .setSmallIcon(R.mipmap.ic_icon)
                .setContentTitle(storeName)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; creating an existing channel id again
        // is allowed and does not duplicate it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("kr_talmelia_ldservice", "주문서접수 알림", NotificationManager.IMPORTANCE_HIGH));
        }

        // gNum is also the notification id, so a later message with the same number replaces the
        // earlier notification.
        notificationManager.notify(gNum, notificationBuilder.build());
    }

    /**
     * Builds the same kind of notification as sendNotification, but on its own channel and with no
     * order number in the phone intent.
     */
    private void sendNotificationCharge(int gNum, String storeName, String msg) {
        Intent intent = null;
        PendingIntent pendingIntent = null;

        if(!ViewUtils.isTablet(this)) {
            intent = new Intent(this, DummyActivity.class);
            Bundle extras = new Bundle();
            extras.putString("ORDERNO", "");

            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, gNum, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        else {
            intent = new Intent(this, Main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "kr_talmelia_ldservice_charge")
                .setSmallIcon(R.mipmap.ic_icon)
                .setContentTitle(storeName)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("kr_talmelia_ldservice_charge", "", NotificationManager.IMPORTANCE_HIGH));
        }

        notificationManager.notify(gNum, notificationBuilder.build());
    }
}
