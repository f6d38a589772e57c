/*
 * Runs the terms re-agreement flow for one user. checkTerms fetches the documents that need
 * agreement, a dialog walks the user through them, and the agreed ids go back in a confirm
 * request. Each network result is awaited in a task on the caller's executor. Every way the flow
 * can end goes through dismissAndNotify, which closes any dialog and calls the listener's
 * onDismiss. The dialog field is the only mutable state: it is set on the UI thread and cleared
 * from executor tasks.
 */
package com.galratix.games.android.terms;

import android.app.Activity;
import android.view.Window;

import app.agreement.ConfirmRequestBody;
import app.agreement.DocumentAgreementApi;
import app.agreement.DocumentAgreementApi.AgreementResponse;
import app.agreement.DocumentAgreementConfirm;
import app.agreement.DocumentAgreementConfirm.ConfirmResponse;
import app.agreement.DocumentInfo;
import app.agreement.DocumentList;
import app.api.ErrorResponse;
import app.terms.TermsLogCategory;
import app.terms.TermsLogger;
import app.resources.TermsReAgreementDialogListener;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import util.thread.ThreadUtils;

public class TermsReAgreement {

    /**
     * Passed only to the document fetch; the confirm request is built without it.
     */
    private final boolean          isTestMode;
    private final String           accessToken;
    private final String           userId;
    /**
     * The dialog now on screen, or null. It is replaced on the UI thread when a new dialog is
     * shown and cleared by dismissDialog.
     */
    private TermsReAgreementDialog dialog;

    /**
     * Shared parser for the error bodies of failed confirm requests.
     */
    private static final Gson gson = new Gson();

    public TermsReAgreement(String aToken, String aUserId, boolean aTestMode) {

        accessToken = aToken;
        userId = aUserId;
        isTestMode = aTestMode;
    }

    /**
     * Dismisses the dialog only if it is still showing, but clears the reference in either case,
     * so a later redrawCurrentTerm does nothing.
     */
    private void dismissDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * The single exit point of the flow. A null listener just skips the callback. It runs on the
     * calling thread, which in this class is always an executor task.
     */
    private void dismissAndNotify(final TermsReAgreementDialogListener aListener) {

        dismissDialog();
        if (aListener != null) {
            aListener.onDismiss();
        }
    }

    /**
     * Starts the confirm request as the first attempt, with a retry count of zero.
     */
    private void submitAgreement(final ExecutorService anExecutor, final TermsReAgreementDialogListener aListener,
                                 final List<Integer> idList) {

        submitAgreementWithRetry(anExecutor, aListener, idList, 0);
    }

    /**
     * Throws IllegalArgumentException before any request is sent if the executor or listener is
     * null. Otherwise it sends the agreed ids and waits for the response in a second executor
     * task, so the caller never blocks.
     */
    private void submitAgreementWithRetry(final ExecutorService anExecutor, final TermsReAgreementDialogListener aListener,
                                          final List<Integer> idList, final int aRetryCount) {

        if (anExecutor == null) {
            throw new IllegalArgumentException("ExecutorService is null!");
        }
        if (aListener == null) {
            throw new IllegalArgumentException("TermsReAgreementDialogListener is null!");
        }

        final ConfirmRequestBody requestBody = new ConfirmRequestBody(idList);
        final Future<ConfirmResponse> future =
            new DocumentAgreementConfirm.ConfirmRequest(requestBody, accessToken, userId).submit(anExecutor);

        // Blocks on the confirm future inside the executor. Each failure check below logs and ends
        // the flow.
        anExecutor.submit(new Runnable() {

            @Override
            public void run() {

                try {
                    final ConfirmResponse response = future.get();
                    if (response == null) {
                        TermsLogger.log(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.AGREEMENT_RESPONSE_NULL.message);
                        dismissAndNotify(aListener);
                        return;
                    }

                    final Throwable connectionError = response.getFailure();
                    if (connectionError != null) {
                        TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.AGREEMENT_CONNECTION.message, -1,
                                             connectionError.getMessage());
                        dismissAndNotify(aListener);
                        return;
                    }

                    final Throwable apiError = response.getError();
                    if (apiError != null) {
                        TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.AGREEMENT_API_EXCEPTION.message, -1,
                                             apiError.getMessage());
                        dismissAndNotify(aListener);
                        return;
                    }

                    final int statusCode = response.getStatusCode();
                    // Integer division keeps only the status class. For example, 204 / 100 is 2
                    // and passes, while 404 / 100 is 4 and 199 / 100 is 1, so both take the error
                    // path.
                    if (statusCode / 100 != 2) {
                        final String errorBody = response.getBody();
                        TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.AGREEMENT_HTTP_STATUS.message, statusCode,
                                             errorBody);

                        // Without a body there is no error code to inspect, so no retry can
                        // happen.
                        if (errorBody == null) {
                            dismissAndNotify(aListener);
                            return;
                        }

                        try {
                            final ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                            if (errorResponse != null) {
                                final ErrorResponse.ErrorDetail detail = errorResponse.getError();
                                // Error code 2001 is retried up to three times
                                if (detail != null && detail.getCode() == 2001 && aRetryCount < 3) {
                                    // The count starts at zero and attempts use counts 0 to 3, so
                                    // at most four confirm requests are sent. Returning here
                                    // leaves the notification to the retried call's own task.
                                    submitAgreementWithRetry(anExecutor, aListener, idList, aRetryCount + 1);
                                    return;
                                }
                            }
                        } catch (final Throwable parseError) {
                            // A body that does not parse as ErrorResponse is only logged, and the
                            // flow then ends like any other failure.
                            TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.AGREEMENT_JSON_PARSE.message, statusCode,
                                                 errorBody);
                        }
                    }

                } catch (final Throwable e) {
                    TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.AGREEMENT_FATAL.message, -1, e.getMessage());
                    e.printStackTrace();
                }
                // Reached after a 2xx response, an error status that is not retried, a parse
                // failure or an unexpected exception. So every confirm outcome except a retry
                // notifies the listener.
                dismissAndNotify(aListener);
            }
        });
    }

    /**
     * The fetch task calls this off the main thread, so the first pass reposts itself to the UI
     * thread through the activity. On the UI thread it builds the dialog, whose agreement callback
     * starts the confirm request.
     */
    private void showReAgreementDialog(final Activity anActivity, final List<DocumentInfo> aDocumentInfoList,
                                       final ExecutorService anExecutor, final TermsReAgreementDialogListener aListener) {

        if (!ThreadUtils.isMainThread()) {
            anActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    showReAgreementDialog(anActivity, aDocumentInfoList, anExecutor, aListener);
                }
            });
            return;
        }

        final TermsReAgreementDialog dialogView = new TermsReAgreementDialog(anActivity, aDocumentInfoList, new OnAgreedListener() {

            @Override
            public void onAgreed(final List<Integer> agreedIdList) {

                submitAgreement(anExecutor, aListener, agreedIdList);
            }
        });

        // The dialog is built before this check, but it is only shown while the activity is still
        // alive. Otherwise the flow ends here, notified from the executor like the other paths.
        if (anActivity != null && !anActivity.isFinishing()) {
            // This already runs on the UI thread, so runOnUiThread executes the block at once. The
            // new dialog is shown first, then any earlier dialog still showing is dismissed, and
            // the field points at the new one.
            anActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Must be requested before show, because window features cannot be changed
                    // once the dialog's content exists.
                    dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogView.show();
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = dialogView;
                }
            });
        } else {
            anExecutor.submit(new Runnable() {

                @Override
                public void run() {

                    dismissAndNotify(aListener);
                }
            });
        }
    }

    /**
     * Entry point. Throws IllegalArgumentException for a null executor or listener before any
     * request is made. Otherwise it returns at once, and the fetch and its checks run on the
     * executor.
     */
    public void checkTerms(final Activity anActivity, final ExecutorService anExecutor, final TermsReAgreementDialogListener aListener) {

        if (anExecutor == null) {
            throw new IllegalArgumentException("ExecutorService is null!");
        }
        if (aListener == null) {
            throw new IllegalArgumentException("TermsReAgreementDialogListener is null!");
        }

        final Future<AgreementResponse> future = new DocumentAgreementApi.GetAgreementRequest(isTestMode, accessToken, userId).submit(anExecutor);

        anExecutor.submit(new Runnable() {

            @Override
            public void run() {

                // Waits for the fetch on the executor. A missing response, connection failure, API
                // error, non-2xx status or missing body is logged and ends the flow without a
                // dialog.
                try {
                    final AgreementResponse response = future.get();
                    if (response == null) {
                        TermsLogger.log(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.GET_TERMS_RESPONSE_NULL.message);
                        dismissAndNotify(aListener);
                        return;
                    }

                    final Throwable connectionError = response.getFailure();
                    if (connectionError != null) {
                        TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.GET_TERMS_CONNECTION.message, -1,
                                             connectionError.getMessage());
                        dismissAndNotify(aListener);
                        return;
                    }

                    final Throwable apiError = response.getError();
                    if (apiError != null) {
                        TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.GET_TERMS_API_EXCEPTION.message, -1,
                                             apiError.getMessage());
                        dismissAndNotify(aListener);
                        return;
                    }

                    final int statusCode = response.getStatusCode();
                    if (statusCode / 100 != 2) {
                        TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.GET_TERMS_HTTP_STATUS.message, statusCode,
                                             response.getRawBody());
                        dismissAndNotify(aListener);
                        return;
                    }

                    final DocumentList body = response.getBody();
                    if (body == null) {
                        TermsLogger.log(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.GET_TERMS_MODEL_NULL.message);
                        dismissAndNotify(aListener);
                        return;
                    }

                    final List<DocumentInfo> documentInfoList = body.getDocuments();

                    // A missing or empty list means nothing needs re-agreement, so the flow ends
                    // with no dialog and no log entry.
                    if (null == documentInfoList || documentInfoList.size() == 0) {
                        dismissAndNotify(aListener);
                        return;
                    }
                    showReAgreementDialog(anActivity, documentInfoList, anExecutor, aListener);
                } catch (final Throwable e) {
                    // Any exception, including an interruption of future.get, is logged and still
                    // notifies the listener.
                    TermsLogger.logError(TermsLogCategory.TERMS_RE_AGREEMENT, TermsErrorMessage.GET_TERMS_FATAL.message, -1, e.getMessage());
                    e.printStackTrace();
                    dismissAndNotify(aListener);
                }
            }
        });
    }

    /**
     * Rebuilds the visible term's content from the dialog's current index. Does nothing when no
     * dialog is showing.
     */
    public void redrawCurrentTerm() {

        if (dialog != null && dialog.isShowing()) {
            dialog.showCurrentTerm();
        }
    }
}
