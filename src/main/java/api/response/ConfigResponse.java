package api.response;

/**
 * The configuration payload arrives in the inherited result field.
 */
public class ConfigResponse extends ApiResponse<ConfigResponse.ConfigData> {

    /**
     * Sections that deserialization does not set stay null, and the getters return them unchanged.
     */
    public static class ConfigData {

        @l3.c_2("site")
        private String site;

        @l3.c_2("social_api")
        private SocialApiInfo socialApi;

        @l3.c_2("portalapp")
        private PortalAppInfo portalApp;

        @l3.c_2("webview")
        private WebViewInfo webView;

        @l3.c_2("title")
        private TitleInfo titles;

        @l3.c_2("mente")
        private MaintenanceInfo maintenance;

        public SocialApiInfo getSocialApi() {
            return socialApi;
        }

        public PortalAppInfo getPortalApp() {
            return portalApp;
        }

        public WebViewInfo getWebView() {
            return webView;
        }

        public TitleInfo getTitles() {
            return titles;
        }

        /**
         * Never null: a missing or unknown site value falls back to GENERAL.
         */
        public SiteType getSiteType() {
            return SiteType.fromString(site);
        }
    }

    /**
     * GadgetEndpointHolder combines these parts into the request and base URLs.
     */
    public static class SocialApiInfo {

        @l3.c_2("scheme")
        private String scheme;

        @l3.c_2("host")
        private String host;

        /**
         * Appended directly after the host with no separator, so it should carry its own leading
         * slash.
         */
        @l3.c_2("endpoint")
        private String endpoint;

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }

    public static class PortalAppInfo {

        @l3.c_2("rule")
        private String rule;

        @l3.c_2("community")
        private String community;

        public String getCommunity() {
            return community;
        }

        public String getRule() {
            return rule;
        }
    }

    /**
     * Shares key names with TitleInfo, but the two are read from the separate "webview" and
     * "title" objects.
     */
    public static class WebViewInfo {

        @l3.c_2("point")
        private String point;

        @l3.c_2("inquiry")
        private String inquiry;

        @l3.c_2("setting")
        private String setting;

        @l3.c_2("profile")
        private String profile;

        @l3.c_2("invite")
        private String invite;

        @l3.c_2("support")
        private String support;

        public String getInquiry() {
            return inquiry;
        }

        public String getPoint() {
            return point;
        }

        public String getProfile() {
            return profile;
        }

        public String getSetting() {
            return setting;
        }
    }

    /**
     * Read from the "title" object, which has more keys than "webview", including community,
     * mygame, rule and notification.
     */
    public static class TitleInfo {

        @l3.c_2("point")
        private String point;

        @l3.c_2("inquiry")
        private String inquiry;

        @l3.c_2("setting")
        private String setting;

        @l3.c_2("profile")
        private String profile;

        @l3.c_2("invite")
        private String invite;

        @l3.c_2("community")
        private String community;

        @l3.c_2("mygame")
        private String myGame;

        @l3.c_2("rule")
        private String rule;

        @l3.c_2("support")
        private String support;

        @l3.c_2("notification")
        private String notification;

        public String getInquiry() {
            return inquiry;
        }

        public String getPoint() {
            return point;
        }

        public String getProfile() {
            return profile;
        }

        public String getSetting() {
            return setting;
        }
    }

    public static class MaintenanceInfo {

        @l3.c_2("flag")
        private int flag;

        @l3.c_2("message")
        private String message;
    }

    public enum SiteType {

        ADULT,
        GENERAL;

        /**
         * Null and unmatched values default to GENERAL, never ADULT, and matching ignores case.
         */
        public static SiteType fromString(String value) {
            if (value == null) {
                return GENERAL;
            }

            for (SiteType v : values()) {
                if (v.name().equalsIgnoreCase(value)) {
                    return v;
                }
            }

            return GENERAL;
        }
    }
}
