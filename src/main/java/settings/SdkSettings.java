package settings;

import java.util.List;

/**
 * The game's SDK settings, read by Gson from JSON whose keys are the field names (the bridge's
 * "setting" object). Some values are also offered under a second getter name that callers use.
 */
public class SdkSettings {

    /**
     * The SDK version, which the settings report after the engine name.
     */
    private static final String SDK_VERSION = "1.3.0";

    private String appId;
    private String consumerKey;
    private String consumerSecret;
    private DevelopmentMode developmentMode;
    private Environment environment;
    private String gameName;
    private String mainActivityName;
    private String oauthSignaturePublicKey;
    private long webViewTimeoutMillis;
    private List<Long> firstBootEventIds;
    private List<Long> bootEventIds;
    private List<Long> signupEventIds;
    private List<Long> spendEventIds;
    private List<Long> loginEventIds;
    private Boolean profileAutoRegister;

    public String getAppId() {
        return appId;
    }

    /**
     * Same as {@link #getAppId()}.
     */
    public String getAppKey() {
        return appId;
    }

    /**
     * The game's identifier in the store; same as {@link #getAppId()}.
     */
    public String getGameId() {
        return appId;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public DevelopmentMode getDevelopmentMode() {
        return developmentMode;
    }

    /**
     * Same as {@link #getDevelopmentMode()}.
     */
    public DevelopmentMode getRunMode() {
        return developmentMode;
    }

    /**
     * True in sandbox mode.
     */
    public boolean isSandbox() {
        return developmentMode == DevelopmentMode.SANDBOX;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Same as {@link #getEnvironment()}.
     */
    public Environment getStage() {
        return environment;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public String getOauthSignaturePublicKey() {
        return oauthSignaturePublicKey;
    }

    /**
     * Same as {@link #getOauthSignaturePublicKey()}.
     */
    public String getPublicKey() {
        return oauthSignaturePublicKey;
    }

    public long getWebViewTimeoutMillis() {
        return webViewTimeoutMillis;
    }

    /**
     * Same as {@link #getWebViewTimeoutMillis()}.
     */
    public long getTimeoutMillis() {
        return webViewTimeoutMillis;
    }

    public List<Long> getFirstBootEventIds() {
        return firstBootEventIds;
    }

    public List<Long> getBootEventIds() {
        return bootEventIds;
    }

    public List<Long> getSignupEventIds() {
        return signupEventIds;
    }

    public List<Long> getSpendEventIds() {
        return spendEventIds;
    }

    public List<Long> getLoginEventIds() {
        return loginEventIds;
    }

    /**
     * Null when the settings do not say.
     */
    public Boolean getProfileAutoRegister() {
        return profileAutoRegister;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
