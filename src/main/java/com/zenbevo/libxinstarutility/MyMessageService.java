/*
 * Extends the Firebase C++ ListenerService to log each incoming message after the base class has
 * handled it. The data payload is copied into a JSONObject, and values wrapped in braces are
 * parsed as nested objects. LogJsonObject then prints the result key by key, recursing into nested
 * objects. The built JSON is only logged and is neither returned nor stored.
 */
package com.zenbevo.libxinstarutility;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MyMessageService extends ListenerService {
    private static final String TAG = "libxinstar";

    public MyMessageService() {
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The base class handles the message before the logging, so a failure in the logging code
        // happens only after that handling.
        super.onMessageReceived(message);
        JSONObject msgData = new JSONObject();
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Map<String, String> data = message.getData();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String keyString = entry.getKey();
                String value = entry.getValue();
                try {
                    // Only the first and last characters are checked: "{\"a\":1}" is stored as an
                    // object, "[1,2]" stays a plain string, and "{bad}" throws, so the catch logs
                    // it and that key is left out of msgData.
                    if (value.startsWith("{") && value.endsWith("}")) {
                        msgData.put(keyString, new JSONObject(value));
                        Log.d(TAG, keyString + " : " + value + " is nested json");
                    } else {
                        msgData.put(keyString, value);
                        Log.d(TAG, keyString + " : " + value);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "key : " + keyString + "value : " + value + e.getMessage(), e);
                }
            }
        }

        LogJsonObject(msgData);
        Log.d(TAG, "onMessageReceived_Json = " + msgData.toString());
    }

    /**
     * Recursion depth follows the nesting depth; a null argument logs "null". Keys whose opt
     * result is null are skipped, but JSONObject.NULL is not null and is printed as a value.
     */
    public static void LogJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.d(TAG, "null");
        } else {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = jsonObject.opt(key);
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        Log.d(TAG, key + "is json object start -----------------");
                        LogJsonObject((JSONObject) obj);
                        Log.d(TAG, key + "is json object end -----------------");
                    } else {
                        Log.d(TAG, key + " : " + obj);
                    }
                }
            }
        }
    }
}
