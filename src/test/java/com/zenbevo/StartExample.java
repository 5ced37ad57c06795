/*
 * Drives the whole path in one test, waiting out each asynchronous step by idling the main looper.
 * It prints the first posted notification's title and text, fires its content intent, and then
 * reads back the Unity log lines. Nothing is asserted, so the test shows output rather than
 * checking it.
 */
package com.zenbevo;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.zenbevo.libxinstarutility.XinStarActivity;
import com.zenbevo.notification.notificationtool.ServiceMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, in Robolectric as the host: the game's activity is launched with a deep link, FCM hands
 * a data message to ServiceMessage, and the posted notification is tapped. It prints what reached
 * Unity and what was posted. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the activity through create, start and resume, so the deep link in its
        // intent is handled as it would be at a cold start.
        Robolectric.buildActivity(XinStarActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xinstar://gift?id=7"))).setup();

        Map<String, String> data = new HashMap<>();
        data.put("IsNative", "true");
        data.put("通知標題", "【敲彩蛋】活動訊息");
        data.put("標題", "金蛋出現嚕，快來比手速喔~");
        data.put("內容", "天下武功唯快不破");
        // 動作 is itself a JSON object carried as a string, because FCM data values are strings
        // only.
        data.put("動作", "{\"動作\":2,\"APP參數\":\"gift_7\"}");
        Robolectric.buildService(ServiceMessage.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Posting is asynchronous, so this polls up to 400 times with a 25 ms pause, about 10 s at
        // most, and runs the queued main-thread work on each pass.
        for (int i = 0; i < 400 && posted.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            posted = shadowOf(manager).getAllNotifications();
        }
        // get(0) throws if nothing was posted within the wait.
        Notification notification = posted.get(0);
        System.out.println("posted: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " | " + notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // These lines include the deep link sent at launch as well as whatever the tap delivered.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("to Unity: " + item.msg);
        }
    }
}
