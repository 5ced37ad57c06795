/*
 * Covers how the game's activity routes the intents it receives, and how the message service logs
 * push data. Both are checked through Robolectric's log: a line under the Unity tag is what the
 * activity sent to Unity, and lines under libxinstar are what the service logged.
 * ActivityController drives the activity, so both the launch intent and later intents delivered
 * through newIntent are exercised.
 */
package com.zenbevo.libxinstarutility;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.MessageForwardingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XinStarActivityTest {

    /**
     * Collects the messages logged under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Builds an intent shaped like a notification tap: a message id under the given key, a sender
     * in from, and a data URI.
     */
    private static Intent tap(String idKey) {
        Intent tap = new Intent();
        tap.putExtra(idKey, "0:1700000000%abc");
        tap.putExtra("from", "1234567890");
        tap.setData(Uri.parse("xinstar://push/7"));
        return tap;
    }

    @Test
    public void deepLinksReachUnityAtCreateAndAsNewIntents() {
        ActivityController<XinStarActivity> controller = Robolectric.buildActivity(XinStarActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xinstar://gift?id=7"))).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xinstar://room/3")));
        // A VIEW intent without data and a MAIN intent with data are both expected to send
        // nothing, so only the two VIEW links reach the log.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("xinstar://ignored")));

        assertEquals(List.of("UnityDeeplinks.onDeeplink(xinstar://gift?id=7)", "UnityDeeplinks.onDeeplink(xinstar://room/3)"),
                logs("Unity"));
    }

    @Test
    public void notificationTapsGoToTheForwardingService() {
        ActivityController<XinStarActivity> controller = Robolectric.buildActivity(XinStarActivity.class).setup();
        XinStarActivity activity = controller.get();
        // Both spellings of the message id key are expected to mark the intent as a notification
        // tap.
        for (String idKey : new String[]{"google.message_id", "message_id"}) {
            Intent tap = tap(idKey);
            controller.newIntent(tap);

            Intent forwarded = shadowOf(activity).getNextStartedService();
            assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
            // The forwarded intent carries the FCM receive action, with the tap's extras and data
            // copied across.
            assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
            assertEquals("0:1700000000%abc", forwarded.getStringExtra(idKey));
            assertEquals("1234567890", forwarded.getStringExtra("from"));
            assertEquals("xinstar://push/7", forwarded.getDataString());
            // The activity's current intent becomes the tap object itself, not a copy of it.
            assertSame(tap, activity.getIntent());
        }

        // without a sender it is no notification
        Intent noSender = tap("google.message_id");
        noSender.removeExtra("from");
        controller.newIntent(noSender);
        // No service is started, and the tap's data URI is not passed on as a deep link either.
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void pushDataIsLoggedAsJsonWithNestedObjects() throws Exception {
        MyMessageService service = Robolectric.buildService(MyMessageService.class).create().get();
        // Three values: a plain number, a JSON object held in a string, and a string that looks
        // like JSON but does not parse.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example")
                .addData("level", "3")
                .addData("gift", "{\"id\":7}")
                .addData("bad", "{oops}")
                .build());

        List<String> logged = logs("libxinstar");
        assertTrue(logged.contains("level : 3"));
        // A JSON object value is logged field by field between a start marker line and an end
        // marker line, so id : 7 is the line right after the start.
        int start = logged.indexOf("giftis json object start -----------------");
        assertEquals("id : 7", logged.get(start + 1));
        assertEquals("giftis json object end -----------------", logged.get(start + 2));
        // The last line logged is the whole payload as JSON, with gift nested as an object and the
        // malformed value left out.
        String last = logged.get(logged.size() - 1);
        JSONObject json = new JSONObject(last.substring("onMessageReceived_Json = ".length()));
        assertEquals(7, json.getJSONObject("gift").getInt("id"));
        assertEquals("3", json.getString("level"));
        assertFalse(json.has("bad"));
    }
}
