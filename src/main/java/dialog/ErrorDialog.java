package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Error dialog with a cancel button and, optionally, an extra (retry) button. Each button closes
 * the dialog and then calls its listener, if any; the dialog cannot be dismissed otherwise.
 */
public class ErrorDialog {

    /**
     * Called when its button is pressed.
     */
    public interface ActionListener {
        void onAction();
    }

    private final String title;
    private final String message;
    private final String cancelLabel;
    private final ActionListener cancelListener;
    private final String extraLabel;
    private final ActionListener extraListener;

    public ErrorDialog(String title, String message, String cancelLabel, ActionListener cancelListener) {
        this(title, message, cancelLabel, cancelListener, null, null);
    }

    public ErrorDialog(String title, String message, String cancelLabel, ActionListener cancelListener,
                       String extraLabel, ActionListener extraListener) {
        this.title = title;
        this.message = message;
        this.cancelLabel = cancelLabel;
        this.cancelListener = cancelListener;
        this.extraLabel = extraLabel;
        this.extraListener = extraListener;
    }

    /**
     * Shows the dialog over the activity; call on the main thread.
     */
    public void show(Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelLabel, listenerFor(cancelListener));
        if (extraLabel != null) {
            builder.setPositiveButton(extraLabel, listenerFor(extraListener));
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener listenerFor(final ActionListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onAction();
                }
            }
        };
    }
}
