/*
 * Turns a broadcast into a status-bar notification. The intent's extras supply the title, body and
 * ticker text, and say whether to vibrate or flash the LED. A custom layout shows the text, and
 * tapping it opens a fixed activity in this app's package. Posting always uses ID 0, so each
 * broadcast replaces the previous notification.
 */
package com.fenrotra.alarmnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.f69952604.sje.R;

public class MyReceiverSetNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context myContext, Intent intent) {
        // Missing string extras come back as null, and missing booleans default to false.
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String tickerText = intent.getStringExtra("tickerText");
        boolean isViberate = intent.getBooleanExtra("isViberate", false);
        boolean isLed = intent.getBooleanExtra("isLed", false);
        Notification myNotification = new Notification();
        myNotification.icon = R.drawable.busy;
        myNotification.tickerText = tickerText;
        myNotification.when = System.currentTimeMillis();
        RemoteViews contentView = new RemoteViews(myContext.getPackageName(), R.layout.buttons);
        contentView.setImageViewResource(R.id.ImageView10, R.drawable.busy);
        contentView.setTextViewText(R.id.TextView10, title);
        contentView.setTextViewText(R.id.TextView11, content);
        myNotification.contentView = contentView;
        Intent notificationIntent = new Intent("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");
        notificationIntent.setComponent(new ComponentName(myContext.getPackageName(), "com.example.waterfertilizer.main.Main_firstActivity"));
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        notificationIntent.setFlags(270532608);
        PendingIntent contentIntent = PendingIntent.getActivity(myContext, 0, notificationIntent, 0);
        myNotification.contentIntent = contentIntent;
        // 16 is FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
        myNotification.flags |= 16;
        // 1 is DEFAULT_SOUND, so the default sound plays on every post.
        myNotification.defaults |= 1;
        if (isViberate) {
            // The pattern waits 500 ms, then vibrates once for 500 ms.
            myNotification.vibrate = new long[]{500, 500};
        }
        if (isLed) {
            // 4 is DEFAULT_LIGHTS and flag 1 is FLAG_SHOW_LIGHTS; the LED cycles 1000 ms on, 500
            // ms off.
            myNotification.defaults |= 4;
            myNotification.ledARGB = -16776961;
            myNotification.ledOffMS = 500;
            myNotification.ledOnMS = 1000;
            myNotification.flags |= 1;
        }
        NotificationManager nm = (NotificationManager) myContext.getSystemService("notification");
        nm.notify(0, myNotification);
    }
}
