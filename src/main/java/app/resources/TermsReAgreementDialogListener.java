package app.resources;

/**
 * Told once when the terms re-agreement flow ends, whatever its outcome.
 */
public interface TermsReAgreementDialogListener {

    /**
     * Called from an executor thread, not the UI thread.
     */
    void onDismiss();
}
