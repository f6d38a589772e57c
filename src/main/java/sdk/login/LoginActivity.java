/*
 * Provides an abstract login screen that checks for maintenance, fetches the remote config, shows
 * a splash screen and then opens the auth activity for a result. On a fresh create only, onCreate
 * starts the chain: maintenance finishes the screen, while any other result fetches the config on
 * the SDK's single-thread executor. ConfigFetchTask validates the response, stores the config data
 * and posts the splash, which launches login after three seconds. checkUser queues UserCheckTask,
 * which stores the tokens and hands off to LoginStartTask for the terms check; error number 2000
 * opens the profile registration web view instead. Every error dialog is moved onto the UI thread,
 * and closing it finishes the screen with RESULT_CANCELED and error extras.
 */
package sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.games.android.terms.TermsReAgreement;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import api.response.ApiResponse.ResultCode;
import api.response.ConfigResponse;
import api.response.ConfigResponse.ConfigData;
import api.response.TokenResponse2;
import api.response.TokenResponse2.TokenData;
import app.api.MaintenanceBody;
import settings.SdkSettings;
import settings.DevelopmentMode;
import app.endpoint.ConfigRequest;
import app.endpoint.ConfigResult;
import app.endpoint.UserCheckRequest;
import app.endpoint.UserCheckResult;
import app.dialog.ConfirmDialog;
import app.maintenance.MaintenanceChecker;
import app.request.ApiClient;
import app.request.SignedProxy;
import app.request.SignedProxy.ProxyResponse.ProxyResponseBody;
import app.resources.TermsReAgreementDialogListener;
import app.terms.TermsLogCategory;
import app.terms.TermsLogEvent;
import app.terms.TermsLogger;
import auth.AuthActivityResult;
import auth.AuthHelper;
import net.rentarex.ApiClient.RequestBuilder;
import sdk.error.ErrorInfo;
import sdk.error.LoginError;
import sdk.error.SdkException;
import log.Console;
import util.thread.ThreadUtils;

public abstract class LoginActivity extends Activity {

	private static final String PARAM_ERROR_CODE = "errorCode";

	private static final String PARAM_HTTP_STATUS = "httpStatus";
	
private static final String PARAM_API_ERROR_CODE = "apiErrorCode";

	private static final String PARAM_THROWABLE = "throwable";

	/**
	 * These request codes let onActivityResult tell the auth screen's result apart from the
	 * registration web view's result.
	 */
	private static final int ACTIVITY_RESULT_LOGIN = 10000;
	private static final int ACTIVITY_RESULT_REGISTER = 10001;

	/**
	 * Every failure path finishes as cancelled.
	 */
	private static final int FLAG_LOGIN_ERROR = RESULT_CANCELED;

	/**
	 * Runs on the executor and blocks on the config future, then maps each failure to its own
	 * LoginError.
	 */
	private class ConfigFetchTask implements Runnable {

		private final Future<ConfigResult> future;

		public ConfigFetchTask(Future<ConfigResult> future) {
			this.future = future;
		}

		@Override
		public void run() {

			try {
				// get() blocks this worker thread. Exceptions thrown by handleConfig are also
				// caught below and reported as CONFIG_GET_FATAL.
				ConfigResult res = future.get();
		      handleConfig(res);
			} catch (ExecutionException e) {
				e.printStackTrace(Console.err());
				TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.CONFIG_GET_EXECUTION.getName());
				showErrorWithThrowable(LoginError.CONFIG_GET_EXECUTION, e);
			} catch (InterruptedException e) {
				e.printStackTrace(Console.err());
				TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.CONFIG_GET_INTERRUPTED.getName());
				showErrorWithThrowable(LoginError.CONFIG_GET_INTERRUPTED, e);
			} catch (Throwable e) {
				e.printStackTrace(Console.err());
				TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.CONFIG_GET_FATAL.getName());
				showErrorWithThrowable(LoginError.CONFIG_GET_FATAL, e);
			}
		}

		private void handleConfig(ConfigResult res) {

			ConfigResponse body = res.getBody();
			int statusCode = res.getStatusCode();

			// Integer division picks out the status class: 404 / 100 = 4 counts as a failure,
			// while 204 / 100 = 2 counts as a success. A non-2xx status that still has a body
			// skips this block and is judged by the body checks below.
			if (statusCode / 100 != 2) {
				if (body == null) {
					LoginError error = LoginError.CONFIG_GET_HTTP_STATUS;
					TermsLogger.logApiError(TermsLogCategory.INITIALIZE, error.getName(), statusCode, res.getRawBody());
					// The message joins the error code and the status with an underscore, so code
					// 12 with status 503 gives "12_503".
					showErrorWithDetail(
							error,
							error.code + "_" + statusCode,
							statusCode);
					return;
				}
			}

			// Reached with a 2xx status but no body.
			if (body == null) {
				LoginError error = LoginError.CONFIG_GET_API_RESULT_NONE;
				TermsLogger.logApiError(TermsLogCategory.INITIALIZE, error.getName(), statusCode, res.getRawBody());
				showErrorWithDetail(
						error,
						error.code + "_" + statusCode,
						statusCode);
				return;
			}

			if (body.getResultCode() != ResultCode.OK) {
				Console.err().println(body.getErrorMessage());
				LoginError error = LoginError.CONFIG_GET_API_FAILED;
				TermsLogger.logApiError(TermsLogCategory.INITIALIZE, error.getName(), statusCode, res.getRawBody());
				showErrorWithDetail(
						error,
						error.code + "_" + statusCode,
						statusCode);
				return;
			}

			ConfigData data = body.getResult();
			// Must run before the splash is shown, because getSplashImageId reads isAdult, and
			// isAdult is false until config data is set.
			getSdk().setConfigData(data);

			runOnUiThread(showSplashRunnable);
		}

	}

	/**
	 * Checks whether the user must agree to the terms again. The constructor sets the activity's
	 * termsHandler at once, so onConfigurationChanged can redraw the terms while the check is
	 * running.
	 */
	private class LoginStartTask implements Runnable {

		public LoginStartTask(String accountId, String authCode, boolean isAdult) {

			termsHandler = new TermsReAgreement(accountId, authCode, isAdult);
		}

		@Override
		public void run() {

			// In sandbox run mode the terms check is skipped and logout is requested at once;
			// termsHandler is then left set.
			if (getSdk().isSandbox()) {
				onLogoutRequested();
				return;
			}

		termsHandler.checkTerms(LoginActivity.this, getSdk().getExecutor(), new TermsReAgreementDialogListener() {
				@Override
				public void onDismiss() {
					onLogoutRequested();
					// Cleared after dismissal, so later configuration changes no longer redraw the
					// terms.
					termsHandler = null;
				}
			});
		}
	}

	/**
	 * The user-check counterpart of ConfigFetchTask: it blocks on the future and maps each failure
	 * to a USER_CHECK error.
	 */
	private class UserCheckTask implements Runnable {

		private final Future<UserCheckResult> future;

		public UserCheckTask(Future<UserCheckResult> future) {
			this.future = future;
		}

		@Override
		public void run() {

			try {
				UserCheckResult res = future.get();
				handleUserCheck(res);
			} catch (ExecutionException e) {
				e.printStackTrace();
				TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.USER_CHECK_EXECUTION.getName());
				showErrorWithThrowable(LoginError.USER_CHECK_EXECUTION, e);
			} catch (InterruptedException e) {
				e.printStackTrace();
				TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.USER_CHECK_INTERRUPTED.getName());
				showErrorWithThrowable(LoginError.USER_CHECK_INTERRUPTED, e);
			} catch (Throwable e) {
				e.printStackTrace();
				TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.USER_CHECK_FATAL.getName());
				showErrorWithThrowable(LoginError.USER_CHECK_FATAL, e);
			}
		}

		private void handleUserCheck(UserCheckResult res) {

			GamesSdkCore sdk = getSdk();
			TokenResponse2 body = res.getBody();
			int statusCode = res.getStatusCode();
        // A non-2xx status together with a null body is an HTTP error; a non-2xx status that has a
        // body goes on to the checks below.
        if (statusCode / 100 != 2 && body == null) {
				LoginError error = LoginError.USER_CHECK_HTTP_STATUS;
				TermsLogger.logApiError(TermsLogCategory.INITIALIZE, error.getName(), statusCode, res.getRawBody());
				showErrorWithDetail(
						error,
						error.code + "_" + statusCode,
						statusCode);
				return;
			}

			if (body == null) {
				LoginError error = LoginError.USER_CHECK_API_RESULT_NONE;
				TermsLogger.logApiError(TermsLogCategory.INITIALIZE, error.getName(), statusCode, res.getRawBody());
				showErrorWithDetail(
						error,
						error.code + "_" + statusCode,
						statusCode);
				return;
			}

			if (body.getResultCode() != ResultCode.OK) {
				// Error number 2000 sends the user to profile registration instead of an error
				// dialog.
				if (body.getErrorNumber() == 2000) {
					openRegister();
					return;
				}

				LoginError error = LoginError.USER_CHECK_API_FAILED;
				TermsLogger.logApiError(TermsLogCategory.INITIALIZE, error.getName(), statusCode, res.getRawBody());
				// The API error number is added to the message, so code 12, status 200 and error
				// number 3001 give "12_200_3001".
				showErrorWithHttpStatus(
						error,
						error.code + "_" + statusCode + "_" + body.getErrorNumber(),
						statusCode,
						body.getErrorNumber());
				return;
			}

			TokenData data = body.getResult();
			sdk.setAccessToken(data.getUserId());
			// The hook runs on the executor thread, before the security token, auth session and
			// client defaults below are set.
			onLoginReady();

			SignedProxy.setSecurityToken(data.getSecurityToken());
			// Stores the OAuth token, its secret and the user id in the live session; the backup
			// session stays as it was.
			sdk.getAuthSession().update(data.getOauthToken(), data.getOauthTokenSecret(),
					data.getUserId());

			ApiClient.setDefaultConsumer(getSdk().getAuthSession());
			ApiClient.setDefaultBaseUrl(getSdk().getEndpoint().getEndpointUrls());
			SignedProxy.setBaseUrl(getSdk().getEndpoint().getRequestUrls());

			// Queued on the same single-thread executor, so it starts only after this task
			// returns. The account id, auth code and adult flag are read now, at submission time.
			sdk.getExecutor().submit(new LoginStartTask(
					sdk.getAccountId(),
					sdk.getAuthCode(),
					sdk.isAdult()));
		}
	}

	private TermsReAgreement termsHandler;
	protected Handler uiHandler;
	/**
	 * Runs on the UI thread and posts the login launch through uiHandler, so onDestroy can remove
	 * it.
	 */
	private final Runnable showSplashRunnable = new Runnable() {

		@Override
		public void run() {

			showSplashImage();
			uiHandler.postDelayed(launchLoginRunnable, 3 * 1000L);
		}
	};

	private final Runnable launchLoginRunnable = new Runnable() {

		@Override
		public void run() {

			TermsLogger.logEvent(TermsLogEvent.LOGIN_START, "");
			AuthHelper authHelper = getSdk().getAuthHelper();
			// Passes this activity's own extras to the auth intent, together with the negation of
			// isAdult.
			Intent intent = authHelper.createAuthIntent(getContext(), getIntent().getExtras(), !getSdk().isAdult());

			startActivityForResult(intent, ACTIVITY_RESULT_LOGIN);
		}
	};

	private int getSplashImageId() {

		// Before any config data is set, isAdult is false and the minor icon is chosen.
		return getSdk().isAdult() ? ImageResIds.iconAdult : ImageResIds.iconMinor;
	}

	/**
	 * Returns false when the SDK is not initialised or has no settings; otherwise it is true if
	 * either the run mode or config.isSandbox() marks sandbox.
	 */
	private boolean isSandboxMode() {

		if (!isInitialized()) {
			return false;
		}

		SdkSettings config = getSdk().getConfig();
		if (config == null) {
			return false;
		}

		return config.getRunMode() == DevelopmentMode.SANDBOX || config.isSandbox();
	}

	/* Callbacks */

	private void finishWithLoginFailure() {

		// The error code extra holds LoginError.code, as finishWithErrorResult's does.
		Intent intent = new Intent();
		intent.putExtra(PARAM_ERROR_CODE, LoginError.LOGIN_FAILED.code);
		setResult(FLAG_LOGIN_ERROR, intent);
		finish();
	}

	private void launchLoginOnUi() {

		runOnUiThread(launchLoginRunnable);
	}

	private void finishWithLoginFailureOnCancel() {

		// Gives the same result as finishWithLoginFailure; it is used when the non-retryable terms
		// dialog is closed.
		Intent intent = new Intent();
		intent.putExtra(PARAM_ERROR_CODE, LoginError.LOGIN_FAILED.code);
		setResult(FLAG_LOGIN_ERROR, intent);
		finish();
	}

	private void showErrorOnUiThread(
			ErrorInfo error,
			String message,
			Integer httpStatus,
			Integer apiErrorCode,
			Throwable throwable,
			ProxyResponseBody body) {

		// Called from the UI thread, so the thread check in showErrorDialog now passes and the
		// dialog is built.
		showErrorDialog(error, message, httpStatus, apiErrorCode, throwable, body);
	}

	private void finishWithErrorResult(
			ErrorInfo error,
			Integer httpStatus,
			Integer apiErrorCode,
			Throwable throwable,
			ProxyResponseBody body) {

		Intent intent = new Intent();
	intent.putExtra(PARAM_ERROR_CODE, error.getCode());
		// Each optional extra is written only when it is non-null, so a reader sees the extra as
		// absent rather than as zero.
		if (httpStatus != null) {
			intent.putExtra(PARAM_HTTP_STATUS, httpStatus.intValue());
		}
		if (apiErrorCode != null) {
			intent.putExtra(PARAM_API_ERROR_CODE, apiErrorCode.intValue());
		}
		if (throwable != null) {
			// A Throwable is Serializable, so it goes into the intent through the Serializable
			// overload of putExtra.
			intent.putExtra(PARAM_THROWABLE, throwable);
		}

		if (body != null) {
			intent.putExtra("body", body.getBody());
		}

		setResult(FLAG_LOGIN_ERROR, intent);
		finish();
	}

	private void openRegisterProfile() {

		TermsLogger.logEvent(TermsLogEvent.REGISTER_PROFILE, "");
		Intent intent = new Intent(LoginActivity.this, DmmGamesWebViewActivity.class);
		// Needs config data to have been fetched, because getConfigData() must be non-null.
		intent.putExtra("bundlePageUrl", getSdk().getConfigData().getWebView()
				.getProfile());
		intent.putExtra("bundleDevelopmentMode", getSdk().getConfig().getRunMode()
				.name());
		intent.putExtra("bundleUniqueId", getSdk().getUserId());
		intent.putExtra("bundleSecureId", getSdk().getSessionId());
		intent.putExtra("bundlePageTitle", getSdk().getConfigData().getTitles()
				.getProfile());
		intent.putExtra("bundleTimeoutMillis", getSdk().getConfig().getTimeoutMillis());
		intent.putExtra("bundleSdkVersion", getSdk().config.getSdkVersion());
		// The registration result comes back through onActivityResult to onRegisterResult.
		startActivityForResult(intent, ACTIVITY_RESULT_REGISTER);
	}

	protected abstract GamesSdkCore getSdk();

	protected abstract String getVersionName();

	protected abstract boolean isInitialized();

	protected abstract Context getContext();

	protected abstract void onLoginResult(int resultCode, Intent data);

	protected abstract void onRegisterResult(
			int resultCode,
			Intent data);

	protected abstract void onLogoutRequested();

	/**
	 * No-op by default. It is called on the executor thread, not the UI thread.
	 */
	protected void onLoginReady() {
	}

	/* Views */

	protected void showVersionText() {

		// The null check lets the screen work with a layout that has no message view.
		TextView messageTextView = (TextView) findViewById(ViewResIds.messageTextView);
		if (messageTextView != null) {
			messageTextView.setText(getString(StringResIds.VERSION_FORMAT, getVersionName()));
		}
	}

	protected void showSplashImage() {

		ImageView imageView = (ImageView) findViewById(ViewResIds.imageView);
		if (imageView != null) {
			imageView.setImageResource(getSplashImageId());
			imageView.setVisibility(View.VISIBLE);
		}
	}

	protected void showTermsDialog(AuthActivityResult result) {

		// A null result is treated as a cancelled login and shows the LOGIN_CANCEL error.
		if (result == null) {
			TermsLogger.logError(TermsLogCategory.INITIALIZE, LoginError.LOGIN_CANCEL.getName());
			showErrorCode(LoginError.LOGIN_CANCEL);
			return;
		}

		if (result.isRetryable()) {
			new ConfirmDialog(getString(StringResIds.ERROR_TITLE), result.getMessage(), getString(StringResIds.CLOSE),
					new ConfirmDialog.NegativeCallback() {
						@Override
						public void onNegative() {
							finishWithLoginFailure();
						}
					}, getString(StringResIds.RETRY), new ConfirmDialog.PositiveCallback() {
				@Override
				public void onPositive() {
					// Retry runs the login launch again on the UI thread, without waiting for the
					// splash delay.
					launchLoginOnUi();
				}
			}).show(this);
		} else {
			new ConfirmDialog(getString(StringResIds.ERROR_TITLE), result.getMessage(), getString(StringResIds.CLOSE),
					new ConfirmDialog.NegativeCallback() {

						@Override
						public void onNegative() {

							finishWithLoginFailureOnCancel();
						}
					}).show(this);
		}
	}

	protected void showErrorDialog(
			ErrorInfo error,
			String message,
			Integer httpStatus,
			Integer apiErrorCode,
			Throwable throwable,
			ProxyResponseBody body) {

		// A null error shows nothing and leaves the activity open.
		if (error == null) {
			return;
		}

		// Calls from worker threads, such as the fetch tasks, are reposted to the UI thread.
		if (!ThreadUtils.isMainThread()) {
			runOnUiThread(() -> showErrorOnUiThread(error, message, httpStatus, apiErrorCode, throwable, body));
			return;
		}

		String text = error.getMessage(this);

		if (message != null) {
			// The detail is appended with no separator, directly after the error's own message
			// text.
			text += message;
		}

		new ConfirmDialog(getString(StringResIds.ERROR_TITLE), text, getString(StringResIds.CLOSE),
				() -> finishWithErrorResult(error, httpStatus, apiErrorCode, throwable, body))
				.show(this);
	}

	protected void showErrorCode(LoginError error) {

		showErrorWithThrowable(error, null);
	}

	protected void showErrorWithDetail(
			LoginError error,
			String message,
			Integer httpStatus) {

		showErrorDialog(error, message, httpStatus, null, null, null);
	}

	protected void showErrorWithHttpStatus(
			LoginError error,
			String message,
			Integer httpStatus,
			Integer apiErrorCode) {

		showErrorDialog(error, message, httpStatus, apiErrorCode, null, null);
	}

	protected void showErrorWithThrowable(
			LoginError error,
			Throwable throwable) {

		// The message is the error code in decimal, so code 12 gives "12".
		showErrorDialog(error, Integer.toString(error.code), null, null, throwable, null);
	}

	protected void fetchConfig() {

		// Uses the backup session, which carries no user tokens.
		ConfigRequest req = new ConfigRequest(getSdk().getAuthSessionBackup());
		ExecutorService executor = getSdk().getExecutor();
		Future<ConfigResult> future = req.submit(getSdk().getExecutor());

		// Because the executor has only one thread, the task that waits on the future is queued
		// after the request that req.submit placed on the same executor.
		executor.submit(new ConfigFetchTask(future));
	}

	protected void openRegister() {

		openRegisterProfile();
	}

	protected void checkUser() {

		// Sends the current userId from the SDK together with the backup session.
		RequestBuilder<UserCheckResult> req = new UserCheckRequest(getSdk().getAuthSessionBackup(), getSdk().getUserId());
		ExecutorService executor = getSdk().getExecutor();
		Future<UserCheckResult> future = req.submit(executor);

		executor.submit(new UserCheckTask(future));
	}

	protected void checkMaintenance() {

		MaintenanceChecker.getInstance().check(LoginActivity.this, new MaintenanceChecker.Callback() {
			@Override
			public void onResult(boolean inMaintenance, MaintenanceBody.MaintenanceNotice notice) {
				if (inMaintenance) {
					Intent intent = new Intent();
					intent.putExtra(PARAM_ERROR_CODE, LoginError.MAINTENANCE.code);
					setResult(FLAG_LOGIN_ERROR, intent);
					finish();
				} else {
					// Maintenance finishes the screen with the MAINTENANCE code; otherwise the
					// config fetch starts.
					fetchConfig();
				}
			}

			@Override
			public void onError() {
				// A failed maintenance check does not stop login; it goes on to fetch the config.
				fetchConfig();
			}
		}, isSandboxMode());
	}

	/* Lifecycle */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code is passed only to the superclass.
		switch (requestCode) {
			case ACTIVITY_RESULT_LOGIN:
		onLoginResult(resultCode, data);
				break;
			case ACTIVITY_RESULT_REGISTER:
				onRegisterResult(resultCode, data);
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {

		// A screen that is left during the splash opens no login screen later.
		if (isFinishing()) {
			// Only a screen that is really finishing removes the pending launch; a recreated
			// screen keeps it.
			uiHandler.removeCallbacks(launchLoginRunnable);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Any open terms dialog redraws its current term when the configuration changes.
		if (termsHandler != null) {
			termsHandler.redrawCurrentTerm();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features that are
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutResIds.layoutLogin);
		uiHandler = new Handler();

		// The SDK must be created before this screen opens; otherwise an SdkException is thrown
		// once the layout is set.
		if (!isInitialized()) {
			throw new SdkException("Call first DmmGamesStoreSdk#createInstance method.");
		}
		showVersionText();

		// On recreation from saved state the maintenance, config and splash chain is not started
		// again.
		if (savedInstanceState == null) {
			checkMaintenance();
		}
	}
}
