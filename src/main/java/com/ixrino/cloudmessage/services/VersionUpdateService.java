package com.ixrino.cloudmessage.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrino.cloudmessage.utils.Utility;
import com.ixrino.cloudmessage.utils.VersionUpdateUtil;

/**
 * Daily check for a newer app version; a found update is stored for the screens' update prompt.
 */
public class VersionUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            if (Utility.getInstance().isNetworkAvailable(getApplicationContext())) {
                new VersionUpdateUtil().checkForUpdate(getApplicationContext());
            }
            stopSelf(startId);
        }, VersionUpdateService.class.getName()).start();
        return START_NOT_STICKY;
    }
}
