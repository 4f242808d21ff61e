// Stand-in for Firebase's token service (the push service, which needs Google's servers and is not
// served here): starting the service runs onTokenRefresh on the service's worker thread, then stops
// that start, as the push service does on a new token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseInstanceIdService extends Service {

    private final Executor worker = Executors.newSingleThreadExecutor();

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            onTokenRefresh();
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
