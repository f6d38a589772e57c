/*
 * Drives the store SDK's login screen by filling in LoginActivity's hooks with the store SDK
 * singleton. After a successful login result it parses the auth data and builds the store menu. It
 * then copies the ids into the SDK, the signed proxy and the terms logger before calling
 * checkUser; a failed login or parse shows an error instead. When registration is needed and
 * auto-register is on, profile registration runs on the SDK executor, and its result becomes a
 * specific LoginError or a call to checkUser. launchMainActivity validates the session outside
 * sandbox, then after one second starts the configured main activity and finishes this one.
 */
package com.galratix.games.android.sdk.store;

import app.api.ErrorResponse;
import auth.AuthException;
import auth.AuthResult;
import menu.StoreMenu;
import sdk.error.LoginError;
import profile.ProfileAuthTask;
import app.request.SignedProxy;
import session.SessionValidator;
import settings.SdkSettings;
import store.StoreInfoFactory;
import app.terms.TermsLogCategory;
import app.terms.TermsLogger;
import sdk.login.GamesSdkCore;
import sdk.login.LoginActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import log.Console;

/**
 * ログイン状態を判定し、メインのActivityを起動するActivityです。
 *
 */
public class DmmGamesStoreSdkMainActivity extends LoginActivity {
    @Override
    protected void onLoginReady() {
        // Called by the base class once login is ready. The SDK forwards the event to its tracker
        // only when an access token exists.
        DmmGamesStoreSdk.getInstance().onMenuStart();
    }

    @Override
    protected void fetchConfig() {
        // The base fetch runs first, then the tracker's start event. The SDK instance must already
        // exist at this point.
        super.fetchConfig();
        DmmGamesStoreSdk.getInstance().getTracker().onStart(getApplicationContext());
    }

    protected void launchMainActivity() {
        final GamesSdkCore core = getSdk();
        // Session validation is skipped in sandbox mode.
        if (!core.isSandbox()) {
            SessionValidator.validate(core.getConfig().getAppId(), core.getAccessToken());
        }
        final SdkSettings config = core.getConfig();
        // The start runs one second later on the UI handler. Whether or not the class lookup
        // succeeds, the finally block sets RESULT_OK and finishes, so this activity closes even
        // when no class has the configured name.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(getContext(), Class.forName(config.getMainActivityName()));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace(Console.out());
                } finally {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }, 1000L);
    }

    @Override
    protected void onLoginResult(int resultCode, Intent data) {
        // A non-OK result goes to the auth helper, and whatever it returns is shown in the terms
        // dialog. No ids are stored on this path.
        if (resultCode != Activity.RESULT_OK) {
            showTermsDialog(getSdk().getAuthHelper().handleResult(this, resultCode, data));
            return;
        }

        try {
            AuthResult result = getSdk().getAuthHelper().parseResult(this, resultCode, data);

            DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            // The ids are put into the menu before it is stored in the SDK, so web views opened
            // from the menu carry the user's session ids.
            StoreMenu storeMenu = StoreInfoFactory.create(sdk.getConfigData(), sdk.getConfig(), DmmGamesStoreSdk.getVersion());
            storeMenu.setUniqueAndSecureIds(result.getUserId(), result.getSecureId());
            sdk.setStoreInfo(storeMenu);
            sdk.setUserId(result.getUserId());
            sdk.setAccountId(result.getAccountId());
            sdk.setAuthCode(result.getAuthCode());
            // The user id also becomes the owner id for signed requests.
            SignedProxy.setOwnerId(result.getUserId());
            sdk.setSessionId(result.getSecureId());
            TermsLogger.setLoggingId(result.getLoggingId());

            checkUser();

        } catch (AuthException e) {
            // A failed parse ends the login with its error, and checkUser is not reached.
            LoginError errorCode = LoginError.LOGIN_FAILED;
            TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
            showErrorWithThrowable(errorCode, e);
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected GamesSdkCore getSdk() {
        return DmmGamesStoreSdk.getInstance();
    }

    @Override
    protected String getVersionName() {
        return DmmGamesStoreSdk.getVersion();
    }

    /**
     * The splash image is shown only when the SDK and its settings still exist; otherwise only the
     * base restore runs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        GamesSdkCore core = DmmGamesStoreSdk.getInstance();
        if (core != null && core.getConfig() != null) {
            showSplashImage();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected boolean isInitialized() {
        return DmmGamesStoreSdk.getInstance() != null;
    }

    @Override
    protected void onLogoutRequested() {
        // A logout request goes straight to launching the main activity, with the same session
        // check and delay.
        launchMainActivity();
    }

    @Override
    protected void openRegister() {
        GamesSdkCore core = getSdk();
        SdkSettings settings = core.getConfig();
        // Auto-register must be explicitly true. A null flag or null settings use the base
        // register flow.
        if (settings != null && settings.getProfileAutoRegister() != null && settings.getProfileAutoRegister()) {
            ExecutorService executor = core.getExecutor();
            // The profile request is submitted first. The runnable then waits on its Future on the
            // same executor, so openRegister itself returns without waiting.
            final Future<ProfileAuthTask.ProfileResult> authFuture = new ProfileAuthTask.Builder(core.getAccountId(), core.getAuthCode()).submit(
                    executor);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LoginError errorCode;
                    try {
                        // The checks run in order, and the first one that matches ends the flow:
                        // connection error, API error, missing error response, then status and
                        // error detail.
                        ProfileAuthTask.ProfileResult result = authFuture.get();

                        Throwable connectionError = result.getConnectionError();
                        if (connectionError != null) {
                            errorCode = LoginError.PROFILE_AUTH_REGISTER_CONNECTION;
                            showErrorWithThrowable(errorCode, connectionError);
                            TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
                            return;
                        }

                        Throwable apiError = result.getApiError();
                        if (apiError != null) {
                            errorCode = LoginError.PROFILE_AUTO_REGISTER_API_FAILED;
                            showErrorWithThrowable(errorCode, apiError);
                            TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
                            return;
                        }

                        int statusCode = result.getStatusCode();
                        ErrorResponse errorResponse = result.getErrorResponse();
                        if (errorResponse == null) {
                            errorCode = LoginError.PROFILE_AUTO_REGISTER_MODEL_NULL;
                            showErrorCode(errorCode);
                            TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
                            return;
                        }

                        // With an error response present, errorCode starts as API_FAILED and
                        // becomes HTTP_STATUS for any status outside 200 to 299. For example, 404
                        // / 100 = 4 gives HTTP_STATUS, while 201 / 100 = 2 keeps API_FAILED.
                        errorCode = LoginError.PROFILE_AUTO_REGISTER_API_FAILED;
                        if (statusCode / 100 != 2) {
                            errorCode = LoginError.PROFILE_AUTO_REGISTER_HTTP_STATUS;
                        }
                        // An error detail always ends the flow, and its code is reported together
                        // with the status.
                        ErrorResponse.ErrorDetail error = errorResponse.getError();
                        if (error != null) {
                            // PROFILE_AUTO_REGISTER_HTTP_STATUS or PROFILE_AUTO_REGISTER_API_FAILED
                            showErrorWithHttpStatus(errorCode, null, statusCode, error.getCode());
                            TermsLogger.logHttpError(TermsLogCategory.INITIALIZE, errorCode.code, statusCode, result.getResponseBody());
                            return;
                        }

                        // Without an error detail, only a non-2xx status is an error. A 2xx
                        // response with no error detail counts as registered and continues to
                        // checkUser.
                        if (errorCode == LoginError.PROFILE_AUTO_REGISTER_HTTP_STATUS) {
                            showErrorWithDetail(errorCode, null, statusCode);
                            TermsLogger.logHttpError(TermsLogCategory.INITIALIZE, errorCode.code, statusCode, result.getResponseBody());
                            return;
                        }

                        checkUser();

                    } catch (ExecutionException e) {
                        // A failure of the profile task itself, an interruption while waiting, and
                        // any other throwable each get their own error code, and each is both
                        // shown and logged.
                        errorCode = LoginError.PROFILE_AUTO_REGISTER_EXECUTION;
                        showErrorWithThrowable(errorCode, e);
                        TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
                    } catch (InterruptedException e) {
                        errorCode = LoginError.PROFILE_AUTO_REGISTER_INTERRUPTED;
                        showErrorWithThrowable(errorCode, e);
                        TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
                    } catch (Throwable e) {
                        errorCode = LoginError.PROFILE_AUTO_REGISTER_FATAL;
                        showErrorWithThrowable(errorCode, e);
                        TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.code);
                    }
                }
            };
            executor.submit(runnable);
        } else {
            super.openRegister();
        }
    }

    @Override
    protected void onRegisterResult(int resultCode, Intent data) {
        // Any non-OK result is reported as a register cancel. Only RESULT_OK continues to
        // checkUser.
        if (resultCode != Activity.RESULT_OK) {
            LoginError errorCode = LoginError.PROFILE_REGISTER_CANCEL;
            TermsLogger.logError(TermsLogCategory.INITIALIZE, errorCode.getCode());
            showErrorCode(errorCode);
            return;
        }

        checkUser();
    }
}
