package app.terms;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.api.UsageLog;
import app.api.UsageLogApi;

/**
 * Sends the SDK's usage logs (init, events, errors) to the store API, each on a worker thread.
 * Every log carries the SDK info given to {@link #logInit}; the user id in it is the device id
 * until {@link #setLoggingId} sets the logged-in user's.
 */
public final class TermsLogger {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "usage-log");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static UsageLog.SdkInfo sdkInfo;

    private TermsLogger() {
    }

    /**
     * Keeps the SDK info every later log carries and sends the init log.
     *
     * @param deviceId     user id until login
     * @param appId        app id
     * @param consumerKey  consumer key
     * @param sdkVersion   SDK version
     * @param engineName   game engine name, sent as the type
     * @param isSandbox    sandbox mode
     * @param environment  store environment name
     * @param gameId       game id (the same value as appId, so not sent again)
     */
    public static void logInit(String deviceId, String appId, String consumerKey, String sdkVersion,
                               String engineName, boolean isSandbox, String environment, String gameId) {
        UsageLog.SdkInfo info = new UsageLog.SdkInfo();
        info.setUserId(deviceId);
        info.setAppId(appId);
        info.setConsumerKey(consumerKey);
        info.setVersion(sdkVersion);
        info.setType(engineName);
        info.setSandbox(isSandbox);
        info.setEnvironment(environment);
        synchronized (TermsLogger.class) {
            sdkInfo = info;
        }
        send(event(TermsLogCategory.INITIALIZE.name(), ""), null);
    }

    /**
     * Sets the logged-in user's id in the SDK info of later logs.
     */
    public static synchronized void setLoggingId(String loggingId) {
        if (sdkInfo != null) {
            sdkInfo.setUserId(loggingId);
        }
    }

    public static void logEvent(TermsLogEvent event, String detail) {
        send(event(event.name(), detail), null);
    }

    public static void log(TermsLogCategory category, String message) {
        logError(category, message, -1, null);
    }

    public static void logError(TermsLogCategory category, String code) {
        logError(category, code, -1, null);
    }

    public static void logError(TermsLogCategory category, int code) {
        logError(category, Integer.toString(code), -1, null);
    }

    /**
     * Sends an error log.
     *
     * @param category   where the error happened
     * @param code       error code or message
     * @param httpStatus HTTP status, or -1 for none
     * @param rawJson    response body, or null
     */
    public static void logError(TermsLogCategory category, String code, int httpStatus, String rawJson) {
        UsageLog.UsageError error = new UsageLog.UsageError();
        error.setKind(category.name());
        error.setErrorNumber(code);
        if (httpStatus != -1) {
            error.setHttpStatus(Integer.toString(httpStatus));
        }
        error.setRawJson(rawJson);
        send(null, error);
    }

    /**
     * Same as {@link #logError(TermsLogCategory, String, int, String)}.
     */
    public static void logApiError(TermsLogCategory category, String code, int httpStatus, String rawJson) {
        logError(category, code, httpStatus, rawJson);
    }

    /**
     * Same as {@link #logError(TermsLogCategory, String, int, String)} with a numeric code.
     */
    public static void logHttpError(TermsLogCategory category, int code, int httpStatus, String rawJson) {
        logError(category, Integer.toString(code), httpStatus, rawJson);
    }

    /**
     * Same as {@link #logHttpError}.
     */
    public static void logErrorDetail(TermsLogCategory category, int code, int httpStatus, String rawJson) {
        logError(category, Integer.toString(code), httpStatus, rawJson);
    }

    private static UsageLog.UsageEvent event(String kind, String name) {
        UsageLog.UsageEvent event = new UsageLog.UsageEvent();
        event.setKind(kind);
        event.setName(name);
        return event;
    }

    /**
     * The log is serialized here, on the caller's thread, and posted on the worker thread.
     */
    private static void send(UsageLog.UsageEvent event, UsageLog.UsageError error) {
        UsageLog log = new UsageLog();
        log.setEvent(event);
        log.setError(error);
        synchronized (TermsLogger.class) {
            log.setSdkInfo(sdkInfo);
            new UsageLogApi.UsageLogRequest(log).submit(executor);
        }
    }
}
