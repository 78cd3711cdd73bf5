/*
 * Broadcast receiver that turns each alarm broadcast into a reminder notification showing the
 * intent's "name" and "phone" extras; tapping it opens MainActivity on top of its declared parent
 * stack. Common.notification_id is both the notification id and the PendingIntent request code, so
 * a new reminder replaces the previous one. After posting, it reads the "type" extra and only logs
 * whether it is START or STOP.
 */
package com.fenmenia.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenmenia.Common;
import com.fenmenia.ServiceCallbacks;

public class AlarmService extends BroadcastReceiver {

    /**
     * Optional hook run at the start of each broadcast when non-null; nothing here assigns it.
     */
    ServiceCallbacks serviceCallbacks;
    /**
     * Values expected in the broadcast's "type" extra.
     */
    static final int STOP = 1;
    static final int START = 0;

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent_main = new Intent(context, MainActivity.class);
        String name = intent.getStringExtra("name");
        String mobileno = intent.getStringExtra("phone");

        if (serviceCallbacks != null) {
            serviceCallbacks.doSomething();
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSmallIcon(R.drawable.ic_notification_cabletv)
                .setContentTitle("Reminder")
                .setContentText(name)
                .setSubText(mobileno)
                .setShowWhen(true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent_main);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent that has the same request code and replaces
        // its extras with those of intent_main.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                Common.notification_id,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Common.notification_id, builder.build());


        Bundle bundle = intent.getExtras();
        // getInt returns 0 when "type" is absent, so such a broadcast is logged as START.
        int type = bundle.getInt("type");
        Log.d("alarm", "received");
        switch (type) {
            case START:
                Log.d(String.valueOf(START), "start");
                break;
            case STOP:
                Log.d(String.valueOf(STOP), "stop");
                break;
        }
    }

    /**
     * Posts a simpler compat notification under the same id; the second setContentText overrides
     * the first, so the text shown is the "name" extra.
     */
    public void Noti(Context context, Intent intent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle("My notification");
        mBuilder.setContentText("Hello World!");
        mBuilder.setContentText(intent.getStringExtra("name"));
        Notification notif = mBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(Common.notification_id, notif);
    }

}
