/*
 * Lazily created singleton that binds Android services after a block check. bindService derives a
 * screen name from the context's class and calls bindWithPolicy. bindWithPolicy refuses components
 * whose package PackageUtils reports as blocked, and otherwise delegates to Context.bindService.
 */
package bridge.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import packages.PackageUtils;

import java.util.Collections;
import java.util.List;

public class ServiceBinder {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ServiceBinder instance;
    private static final Object lock = new Object();

    public static ServiceBinder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceBinder();
                }
            }
        }
        return instance;
    }

    private final List<String> services = Collections.emptyList();
    private final List<String> boundServices = Collections.emptyList();
    private final List<String> connectedServices = Collections.emptyList();
    private final List<String> pendingServices = Collections.emptyList();

    private ServiceBinder() {

    }

    public boolean bindService(Context appContext, Intent intent, ServiceConnection connection, int flags) {
        return bindWithPolicy(appContext, appContext.getClass().getName(), intent, connection, flags);
    }

    @SuppressLint("UntrackedBindService")
    public void unbindService(Context appContext, ServiceConnection connection) {
        appContext.unbindService(connection);
    }

    public final boolean bindWithPolicy(Context appContext, String screen, Intent intent, ServiceConnection connection, int flags) {

        boolean isBlocked = false;

        // Only explicit intents name a component; an implicit intent skips the check and is bound
        // as is.
        final ComponentName cn = intent.getComponent();
        if (cn != null) {
            isBlocked = PackageUtils.isBlocked(appContext, cn.getPackageName());
        }

        // A blocked package returns false without binding, the same value as a failed bind.
        if (isBlocked) {
            return false;
        }

        return appContext.bindService(intent, connection, flags);
    }

}
