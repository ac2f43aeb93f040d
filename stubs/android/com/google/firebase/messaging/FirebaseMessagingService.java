// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (pushes come from Google's
// servers, which cannot be reached here): the service the app subclasses; a push is handed to
// onMessageReceived, a new token to onNewToken. Nothing binds to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
