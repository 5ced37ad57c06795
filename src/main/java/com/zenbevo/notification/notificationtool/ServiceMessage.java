/*
 * Firebase messaging service that turns each incoming message into a notification. It keeps the
 * base ListenerService behaviour by calling super first. It then flattens the message's data map
 * into a JSON string with JsonParserTool and hands it to NotificationUtil.showNotyfication, with
 * the service itself as the Context.
 */
package com.zenbevo.notification.notificationtool;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;
import com.zenbevo.notification.notificationtool.Util.JsonParserTool;
import com.zenbevo.notification.notificationtool.View.NotificationUITool;

public class ServiceMessage extends ListenerService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Only logs the new token, after the base class has handled it.
        Log.d("NewTalk", "Firebase Token Refresh: " + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data payload is used; any notification payload in the RemoteMessage is not read
        // here.
        String strJson = JsonParserTool.formatJsonToString(remoteMessage.getData());
        Log.d(NotificationUITool.strLogTag, "onMessageReceived_Json = " + strJson);
        NotificationUtil.showNotyfication(this, strJson);
    }
}
