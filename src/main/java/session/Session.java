package session;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Web session of the logged-in user: the user's ids as cookies on the portal domains, so that the
 * pages the web page screen opens know the user.
 */
public class Session {

    private final String[] domains;

    /**
     * @param domains portal domains that get the cookies; none means there is no portal session
     */
    public Session(String... domains) {
        this.domains = domains;
    }

    /**
     * Sets the user's ids as cookies on every domain of this session. Nothing is set without a
     * user id.
     *
     * @param appCtx   application context
     * @param uniqueId user id
     * @param secureId secure (session) id
     */
    public void start(Context appCtx, String uniqueId, String secureId) {
        if (uniqueId == null || domains.length == 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String domain : domains) {
            String url = "https://" + domain;
            cookieManager.setCookie(url, "unique_id=" + uniqueId + "; domain=" + domain + "; path=/; secure");
            cookieManager.setCookie(url, "secure_id=" + secureId + "; domain=" + domain + "; path=/; secure");
        }
        cookieManager.flush();
    }
}
