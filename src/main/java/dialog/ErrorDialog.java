package dialog;

import app.dialog.ConfirmDialog;

/**
 * Error dialog with a cancel button and, optionally, an extra (retry) button: a
 * {@link ConfirmDialog} whose listeners may be null.
 */
public class ErrorDialog extends ConfirmDialog {

    /**
     * Called when its button is pressed.
     */
    public interface ActionListener {
        void onAction();
    }

    public ErrorDialog(String title, String message, String cancelLabel, ActionListener cancelListener) {
        this(title, message, cancelLabel, cancelListener, null, null);
    }

    public ErrorDialog(String title, String message, String cancelLabel, final ActionListener cancelListener,
                       String extraLabel, final ActionListener extraListener) {
        super(title, message, cancelLabel, () -> run(cancelListener),
                extraLabel, extraLabel == null ? null : () -> run(extraListener));
    }

    private static void run(ActionListener listener) {
        if (listener != null) {
            listener.onAction();
        }
    }
}
