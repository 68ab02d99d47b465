/*
 * Base for intent services that run while a process-wide partial wake lock is held. A caller
 * acquires the lock through acquireWakeLock before starting the service, and onHandleIntent
 * releases it after the subclass's doWork finishes or throws.
 */
package com.velbenor.dexterapps.debitcreditreminder.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakeReminderIntentService extends IntentService {

    public WakeReminderIntentService(String name) {
        super(name);
    }

    /**
     * Shared by every subclass and created lazily. It is reference counted, so each acquire must
     * be matched by one release.
     */
    private static PowerManager.WakeLock wakeLock = null;

    abstract void doWork(Intent intent);

    public static void acquireWakeLock(Context context) {
        getWakeLock(context).acquire();
    }

    /**
     * Synchronized so that two callers cannot each create a separate lock.
     */
    private static synchronized PowerManager.WakeLock getWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.velbenor.dexterapps.debitcreditreminder.Static");
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWork(intent);
        } finally {
            getWakeLock(this).release();
        }
    }
}
