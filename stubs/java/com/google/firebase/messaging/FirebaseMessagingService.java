// Stand-in for Firebase's messaging service (the push service, which needs Google's servers and is
// not served here): starting the service delivers the intent's extras as a message on the service's
// worker thread, then stops that start, the way a push arrives: keys "gcm.notification.title",
// "gcm.notification.body" and "gcm.notification.icon" are the notification, every other string
// extra is the data map.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private static final String NOTIFICATION = "gcm.notification.";

    private final Executor worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith(NOTIFICATION) && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        RemoteMessage.Notification notification = null;
        if (extras.containsKey(NOTIFICATION + "title") || extras.containsKey(NOTIFICATION + "body")) {
            notification = new RemoteMessage.Notification(extras.getString(NOTIFICATION + "title"),
                    extras.getString(NOTIFICATION + "body"), extras.getString(NOTIFICATION + "icon"));
        }
        final RemoteMessage message = new RemoteMessage(data, notification);
        worker.execute(() -> {
            onMessageReceived(message);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
