package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the Firebase C++ SDK's forwarding service, which can't be had outside a native
 * build. The C++ SDK hands a tapped notification's intent to the game; this one only logs it.
 */
public class MessageForwardingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("FirebaseCpp", "forwarded " + intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
