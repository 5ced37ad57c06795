/*
 * Unity player activity that routes incoming intents. Any ACTION_VIEW intent with data is passed
 * as a deep link to the Unity object "UnityDeeplinks" through its "onDeeplink" method. In
 * onNewIntent, intents whose extras carry a message id and a sender go to Firebase's
 * MessageForwardingService, and all others go to deep-link handling. The launch intent in onCreate
 * is only checked as a deep link.
 */
package com.zenbevo.libxinstarutility;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class XinStarActivity extends UnityPlayerActivity {

    protected static final String EXTRA_FROM = "from";
    protected static final String DEEP_LINK_METHOD = "onDeeplink";
    protected static final String DEEP_LINK_GAME_OBJECT = "UnityDeeplinks";
    protected static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";
    protected static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";

    protected String mTag;

    /**
     * The name is computed once and cached; getClass gives the runtime class, so a subclass logs
     * under its own name.
     */
    public String getTag() {
        if (mTag == null) {
            mTag = getClass().getName();
        }
        return mTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A player left in the inherited field is quit and cleared before the superclass onCreate
        // runs.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        Log.d(getTag(), String.format("onCreate [action : %s, data : %s]", action, data));
        // Notification detection does not run here, so a launch intent from a notification is only
        // checked as a deep link.
        onDeeplink(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        String data = intent.getDataString();
        Log.d(getTag(), String.format("onNewIntent [action : %s, data : %s]", action, data));

        //检测到为推送内容的intent
        if (isNotificationMessage(intent)) {
            Log.d(getTag(), "onNewIntent start service");
            // The forwarded intent gets the RECEIVE action and copies of the extras and data, so
            // the service receives the same payload as this intent.
            Intent fcmIntent = new Intent(this, MessageForwardingService.class);
            fcmIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            fcmIntent.putExtras(intent);
            fcmIntent.setData(intent.getData());
            startService(fcmIntent);
        } else {
            //当前为深度连接
            Log.d(getTag(), "onNewIntent onDeeplink");
            onDeeplink(intent);
        }

        //CAUTION:保存当前Intent
        setIntent(intent);
    }

    /**
     * The id is read from "google.message_id" and falls back to "message_id", and "from" must also
     * be present; for example {message_id: "m1", from: "42"} is a notification,
     * {google.message_id: "m1"} alone is not, and an intent without extras gives false.
     */
    private boolean isNotificationMessage(Intent intent) {
        boolean isNotificationMessage = false;
        Bundle data = intent.getExtras();
        if (data != null) {
            String messageId = data.getString(EXTRA_MESSAGE_ID_KEY);
            String from = data.getString(EXTRA_FROM);
            if (messageId == null) {
                messageId = data.getString(EXTRA_MESSAGE_ID_KEY_SERVER);
            }
            if (messageId != null && from != null) {
                isNotificationMessage = true;
            }
        }
        return isNotificationMessage;
    }

    protected void onDeeplink(Intent intent) {
        // Only ACTION_VIEW intents with a non-null data string reach Unity; the full data string
        // is sent unchanged as the message argument.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String data = intent.getDataString();
            if (data != null) {
                Log.d(getTag(), String.format("onDeeplink : %s", data));
                UnityPlayer.UnitySendMessage(DEEP_LINK_GAME_OBJECT, DEEP_LINK_METHOD, data);
            }
        }
    }
}
