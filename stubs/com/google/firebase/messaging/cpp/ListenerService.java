package com.google.firebase.messaging.cpp;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the Firebase C++ SDK's listener, which can't be had outside a native build. The C++
 * SDK hands each message and token to the game; this one only logs them.
 */
public class ListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("FirebaseCpp", "message from " + message.getFrom());
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FirebaseCpp", "token " + token);
    }
}
