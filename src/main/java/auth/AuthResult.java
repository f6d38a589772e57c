package auth;

/**
 * The ids and token a successful login gives back.
 */
public class AuthResult {

    private final String exploitId;
    private final String secureId;
    private final String openId;
    private final String accessToken;

    /**
     * The auth type is not kept: nothing reads it.
     */
    public AuthResult(String exploitId, String secureId, String openId, String accessToken, String authType) {
        this.exploitId = exploitId;
        this.secureId = secureId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /** The game user id. */
    public String getUserId() {
        return exploitId;
    }

    public String getSecureId() {
        return secureId;
    }

    /** The platform account id (open id). */
    public String getAccountId() {
        return openId;
    }

    /** The account's access token. */
    public String getAuthCode() {
        return accessToken;
    }

    /** The id usage logs carry once the user is logged in: the game user id. */
    public String getLoggingId() {
        return exploitId;
    }
}
