/*
 * Holds the texts and callbacks given at construction and builds a fresh non-cancelable
 * AlertDialog from them on each show(), with a positive button only when a positive callback is
 * given.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * An alert with a negative button and an optional positive one. It cannot be cancelled with the
 * back key, so one of its buttons always runs.
 */
public class ConfirmDialog {

    public interface NegativeCallback {
        void onNegative();
    }

    public interface PositiveCallback {
        void onPositive();
    }

    private final String title;
    private final String message;
    private final String negativeLabel;
    private final NegativeCallback negativeCallback;
    private final String positiveLabel;
    private final PositiveCallback positiveCallback;

    /**
     * The negative callback must be non-null, because the button's listener calls it without a
     * check.
     */
    public ConfirmDialog(String title, String message, String negativeLabel, NegativeCallback negativeCallback) {
        this(title, message, negativeLabel, negativeCallback, null, null);
    }

    public ConfirmDialog(String title, String message, String negativeLabel, NegativeCallback negativeCallback,
            String positiveLabel, PositiveCallback positiveCallback) {
        this.title = title;
        this.message = message;
        this.negativeLabel = negativeLabel;
        this.negativeCallback = negativeCallback;
        this.positiveLabel = positiveLabel;
        this.positiveCallback = positiveCallback;
    }

    public void show(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeCallback.onNegative();
                    }
                });
        // A positive label given without a callback adds no button.
        if (positiveCallback != null) {
            builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    positiveCallback.onPositive();
                }
            });
        }
        // MaintenanceChecker calls show() inside runOnUiThread, since the builder creates and
        // shows a window on the calling thread.
        builder.show();
    }
}
