/*
 * Checks for maintenance through one singleton whose single-thread executor runs both the request
 * and a task that waits on its future. That task reduces the response to failed or a notice and
 * posts the outcome to the activity's UI thread. The callback gets onError on failure; with a
 * notice, a close-only ConfirmDialog calls onResult(true, notice) when closed; otherwise it gets
 * onResult(false, null).
 */
package app.maintenance;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.api.MaintenanceApi;
import app.api.MaintenanceBody;
import app.dialog.ConfirmDialog;
import log.Console;
import sdk.login.StringResIds;

/**
 * Asks the store API whether the SDK is under maintenance and answers on the activity's UI thread;
 * a maintenance notice is shown first and answered once it is closed. Sandbox games are not checked.
 */
public class MaintenanceChecker {

    public interface Callback {
        void onResult(boolean inMaintenance, MaintenanceBody.MaintenanceNotice notice);

        void onError();
    }

    private static final MaintenanceChecker instance = new MaintenanceChecker();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MaintenanceChecker getInstance() {
        return instance;
    }

    /**
     * In sandbox the callback runs at once on the caller's thread, not posted to the UI thread.
     */
    public void check(final Activity activity, final Callback callback, boolean isSandbox) {
        if (isSandbox) {
            callback.onResult(false, null);
            return;
        }
        final Future<MaintenanceApi.MaintenanceResponse> future = new MaintenanceApi.MaintenanceRequest().submit(executor);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                MaintenanceBody body = null;
                boolean failed;
                try {
                    MaintenanceApi.MaintenanceResponse response = future.get();
                    // A status outside 200 to 299 counts as failure, e.g. 304 / 100 = 3.
                    failed = response.getFailure() != null || response.getError() != null
                            || response.getStatusCode() / 100 != 2;
                    body = response.getBody();
                } catch (Throwable e) {
                    e.printStackTrace(Console.err());
                    failed = true;
                }
                // A notice is read only from a successful response with a body; a null notice
                // means no maintenance.
                final MaintenanceBody.MaintenanceNotice notice = (failed || body == null) ? null : body.getMaintenance();
                // failed is assigned on two paths, so it is copied to a final local that the
                // posted Runnable can capture.
                final boolean error = failed;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error) {
                            callback.onError();
                        } else if (notice != null) {
                            new ConfirmDialog(notice.getTitle(), notice.getDescription(),
                                    activity.getString(StringResIds.CLOSE), new ConfirmDialog.NegativeCallback() {
                                        @Override
                                        public void onNegative() {
                                            callback.onResult(true, notice);
                                        }
                                    }).show(activity);
                        } else {
                            callback.onResult(false, null);
                        }
                    }
                });
            }
        });
    }
}
