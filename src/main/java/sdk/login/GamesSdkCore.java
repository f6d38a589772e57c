/*
 * Holds the shared login state of the SDK: settings, the consumer-key auth session and its backup,
 * the endpoint holder, a single-thread executor, and the user, account, session and token strings.
 * The constructor runs setup in a fixed order: user agent, subclass applyConfig, stage mapping,
 * init logging, session creation, endpoint selection, signing key, executor and finally the auth
 * helper. Login screens fill the identity fields through the setters, and isLoggedIn derives the
 * login state from them. Logging out through the confirmation dialog clears those fields and the
 * session, then ends the process one second later.
 */
package sdk.login;

import app.api.StoreEnvironment;
import app.auth.session.AuthSession;
import settings.DevelopmentMode;
import settings.Environment;
import settings.SdkSettings;
import app.dialog.ConfirmDialog;
import app.endpoint.EndpointConfigurator;
import app.gadget.GadgetEndpointHolder;
import app.gadget.GadgetEnvironment;
import app.request.SignedProxy;
import app.terms.TermsLogEvent;
import app.terms.TermsLogger;
import auth.AuthHelper;
import app.ui.MenuFactory;
import app.util.Strings;
import api.response.ConfigResponse.ConfigData;
import api.response.ConfigResponse.SiteType;
import net.rentarex.ApiClient;
import log.Console;
import util.device.DeviceInfo;
import util.thread.ThreadUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GamesSdkCore {

    
        /**
         * Starts as the sandbox or production endpoint set and is repointed by setConfigData.
         */
        protected GadgetEndpointHolder endpoint;
        /**
         * The one worker thread on which request futures and their result handlers are queued, so
         * queued tasks run strictly one after another.
         */
        protected ExecutorService executor;
        protected AuthHelper authHelper;
    
        
        protected String appKey;

        
        
        
        protected SdkSettings config;
        /**
         * Receives the login tokens through update after a successful user check, and is emptied
         * again by clearSession.
         */
        protected AuthSession authSession;
    
    		/**
    		 * Holds the value of authSession.clone() taken in the constructor, before any login
    		 * tokens are set; the config and user-check requests are built with it.
    		 */
    		protected AuthSession authSessionBackup;
    		
        protected String authCode;
        /**
         * userId and sessionId must both be non-empty for isLoggedIn to return true.
         */
        protected String userId;
        protected String accountId;
        protected String sessionId;
        protected String accessToken;
        protected ConfigData configData;

        
        public GamesSdkCore(Context context, SdkSettings config, String appKey) {
            // This runs before any field is set. getSdkVersion is called from this constructor, so a
            // subclass must not read its own fields in it, because they are not initialised yet.
            setUpUserAgent();

            Console.out().println("########## SDK Version : " + config.getSdkVersion() + " ##########");

        // applyConfig runs before this.config is assigned, so getConfig() returns null inside it
        // and the subclass must use the parameter.
        applyConfig(config);
            this.config = config;
            // Must follow the assignment above, because configureStage reads the field.
            configureStage();

        
            // Uses the appKey parameter, because the field is only assigned further down.
            TermsLogger.logInit(
                    DeviceInfo.getDeviceId(context),
                    config.getAppKey(),
                    config.getConsumerKey(),
                    config.getSdkVersion(),
                    appKey,
                    isSandbox(),
                    config.getStage().name(),
                    config.getGameId());

        
            
            
            // Starts with only the consumer key and secret; the user tokens are added after login.
            this.authSession = new AuthSession(config.getConsumerKey(), config.getConsumerSecret());
            // The backup is taken here, while the session has no user tokens yet.
            this.authSessionBackup = authSession.clone();

        
            // Only DevelopmentMode.SANDBOX selects sandbox endpoints. Every other run mode uses
            // production.
            this.endpoint = (config.getRunMode() == DevelopmentMode.SANDBOX)
                    ? GadgetEnvironment.SANDBOX.getEndpoints()
                    : GadgetEnvironment.PRODUCTION.getEndpoints();
            
            
        
            EndpointConfigurator.apply(endpoint);

        
            // Request signing needs the public key from the settings before any signed call is
            // made.
            SignedProxy.setPublicKey(config.getPublicKey());
            
            
            // A single thread means that a task waiting on a future runs only after the tasks
            // queued before it have finished.
            this.executor = Executors.newSingleThreadExecutor();

        
        // Stays null while setUpUserAgent and applyConfig run.
        this.appKey = appKey;


            // create menu
            this.authHelper = MenuFactory.create(context, getConfig());
        }

        
        /**
         * Builds the user agent from the SDK version, API level and device model; on any Throwable
         * it still sets an agent, with the API level and model left empty.
         */
        private void setUpUserAgent() {
            try {
                
                String apiLevel = sanitizeAscii(Integer.toString(android.os.Build.VERSION.SDK_INT));
                String deviceModel = sanitizeAscii(android.os.Build.MODEL);
                
                String userAgent = String.format(Locale.ENGLISH,
                        "ACME PLAY Android SDK/%s (Android API %s) (Model : %s)",
                        getSdkVersion(), apiLevel, deviceModel);
                
                // The whole string is passed through sanitizeAscii again, so a non-ASCII SDK
                // version is covered as well.
                ApiClient.setUserAgent(sanitizeAscii(userAgent));
            } catch (Throwable e) {
                e.printStackTrace(Console.err());
                ApiClient.setUserAgent(String.format(Locale.ENGLISH,
                        "ACME PLAY Android SDK/%s (Android API %s) (Model : %s)",
                        getSdkVersion(), "", ""));
            }
        }

        
        /**
         * Must not throw, because setUpUserAgent calls it a second time in its catch block and a
         * second failure would escape the constructor.
         */
        protected abstract String getSdkVersion();


        /**
         * Returns true as soon as the dialog is shown or queued; it does not wait for the user's
         * choice. Returns false when the user is not logged in.
         */
        protected boolean showLogoutIfLoggedIn(final Activity activity) {
            if (!isLoggedIn()) {
                
                return false;
            }

            // A dialog needs the UI thread, so a call from any other thread is posted through
            // runOnUiThread.
            if (!ThreadUtils.isMainThread()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLogoutDialog(activity);
                    }
                });
                return true;
            }

        
            showLogoutDialog(activity);
            return true;
        }
        
        /**
         * Cancel closes the dialog and leaves the session untouched; only the logout button leads
         * to logoutAndRestart.
         */
        private void showLogoutDialog(final Activity activity) {
            new ConfirmDialog(
                    activity.getString(StringResIds.LOGOUT_TITLE),
                    "",
                    activity.getString(StringResIds.CANCEL),
                    new ConfirmDialog.NegativeCallback() {
                        @Override
                        public void onNegative() {

                        }
                    },
                    activity.getString(StringResIds.LOGOUT),
                    new ConfirmDialog.PositiveCallback() {
                        @Override
                        public void onPositive() {
                            
                            logoutAndRestart();
                        }
                    }
            ).show(activity);
        }

        
        /**
         * Nulling userId and sessionId alone is enough to make isLoggedIn return false; configData
         * and config are kept.
         */
        private void clearSession() {
            accessToken = null;
            userId = null;
            sessionId = null;
            accountId = null;
            authCode = null;

        
            SignedProxy.setSecurityToken(null);
            // Uses the same three-argument update that stores the OAuth token, secret and user id
            // at login, here with all three set to null.
            authSession.update(null, null, null);
        }

        
        /**
         * Null becomes an empty string. Any character that US-ASCII cannot encode is replaced by
         * the charset's replacement byte '?', so "Pixel é" becomes "Pixel ?".
         */
        private String sanitizeAscii(String value) {
            if (value == null) return "";
            byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
        }

        /**
         * Logs, logs out through the auth helper, then clears the session. Any exception stops here and the process
         * is not killed.
         */
        private void logoutAndRestart() {
            try {
                
                TermsLogger.logEvent(TermsLogEvent.LOGOUT, "");
                authHelper.logout();
                
                clearSession();
            } catch (Throwable e) {
                e.printStackTrace(Console.out());
                return;
            }

        
            // The no-argument Handler binds to the calling thread's looper; this runs from the
            // dialog callback on the UI thread, and after 1000 ms it kills the app's own process.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 1000L);
        }

        
        /**
         * configData must be non-null. It also repoints the endpoint holder at the config's social
         * API.
         */
        public void setConfigData(ConfigData configData) {
            this.configData = configData;
        this.endpoint.setEndpoint(configData.getSocialApi());
        }

        
        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        
        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        
        /**
         * STAGING maps to STAGING and DEVELOPMENT maps to DEVELOP. Any other stage value leaves
         * the default, PRODUCTION.
         */
        protected void configureStage() {
            StoreEnvironment.Environment env = StoreEnvironment.Environment.PRODUCTION;
            Environment stage = config.getStage();
            if (stage == Environment.STAGING) {
                env = StoreEnvironment.Environment.STAGING;
            } else if (stage == Environment.DEVELOPMENT) {
                env = StoreEnvironment.Environment.DEVELOP;
            }
            StoreEnvironment.setEnvironment(env);
        }

        
        
        
        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        
        public void setUserId(String userId) {
            this.userId = userId;
        }

        
        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        
        public String getUserId() {
            return userId;
        }

        
        public ConfigData getConfigData() {
            return configData;
        }

        
        /**
         * Stays false until config data has been set through setConfigData.
         */
        public boolean isAdult() {
            if (configData == null) return false;
            return configData.getSiteType() == SiteType.ADULT;
        }

        public SdkSettings getConfig() {
            return config;
        }

        
        public AuthSession getAuthSession() {
            return authSession;
        }

        
        public AuthSession getAuthSessionBackup() {
            return authSessionBackup;
        }

        
        public GadgetEndpointHolder getEndpoint() {
            return endpoint;
        }

        
        public ExecutorService getExecutor() {
            return executor;
        }

        
        public String getAccessToken() {
            return accessToken;
        }

        
        public AuthHelper getAuthHelper() {
            return authHelper;
        }

        
        public String getAccountId() {
            return accountId;
        }

        
        public String getSessionId() {
            return sessionId;
        }

        /**
         * For example, userId "u1" with an empty sessionId gives false, even when the auth session
         * is valid.
         */
        public boolean isLoggedIn() {
        return !Strings.isEmptyOrNull(userId) && !Strings.isEmptyOrNull(sessionId) && authSession.isValid();
        }

        /**
         * Checks only the run mode; LoginActivity.isSandboxMode also accepts config.isSandbox().
         */
        public boolean isSandbox() {
        return config.getRunMode() == DevelopmentMode.SANDBOX;
        }

    /**
     * Called from the constructor before most fields are set.
     */
    protected abstract void applyConfig(SdkSettings config);


}
