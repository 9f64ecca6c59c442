/*
 * Sends an explicit broadcast to MyReceiverSetNotification with a title, content, ticker text and
 * the vibrate flag, lets it run, then reads notification id 0 from the shadow NotificationManager.
 * It asserts the ticker text, the custom content view's layout and the vibration pattern. It also
 * checks that the notification's tap Intent resolves to the app's Main_firstActivity.
 */
package com.fenrotra.alarmnotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The registered receiver posts its notification (id 0) with the broadcast's texts; a tap opens the app. */
@RunWith(AppTestRunner.class)
public class MyReceiverSetNotificationTest {

    @Test
    public void postsTheNotificationOfItsBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        // The Intent names the receiver class, so Android delivers it to that component alone,
        // with no intent filter needed.
        app.sendBroadcast(new Intent(app, MyReceiverSetNotification.class).putExtra("title", "浇水提醒")
                .putExtra("content", "今天该滴灌了").putExtra("tickerText", "水肥提醒").putExtra("isViberate", true));
        // Idling lets the queued broadcast be handled before the notification is looked up.
        AppHost.idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("水肥提醒", n.tickerText.toString());
        assertEquals(R.layout.buttons, n.contentView.getLayoutId());
        assertArrayEquals(new long[]{500, 500}, n.vibrate);
        // getSavedIntent gives the Intent held by the PendingIntent. resolveActivity then names
        // the activity a tap would open.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.example.waterfertilizer.main.Main_firstActivity",
                app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
