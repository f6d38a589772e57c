/*
 * Describes the configuration response, whose result groups a site kind, a social API location,
 * portal app links, web view links, titles and maintenance data, each filled by Gson from the
 * named JSON keys. GadgetEndpointHolder keeps the SocialApiInfo part and builds request URLs from
 * its scheme, host and endpoint. Only some fields have getters. The site string is mapped to
 * SiteType each time it is read rather than being stored as an enum.
 */
package api.response;

public class ConfigResponse extends ApiResponse<ConfigResponse.ConfigData> {

    /**
     * Any nested object missing from the JSON leaves its field null under Gson, so callers of
     * these getters must handle null.
     */
    public static class ConfigData {

        @com.google.gson.annotations.SerializedName("site")
        private String site;

        @com.google.gson.annotations.SerializedName("social_api")
        private SocialApiInfo socialApi;

        @com.google.gson.annotations.SerializedName("portalapp")
        private PortalAppInfo portalApp;

        @com.google.gson.annotations.SerializedName("webview")
        private WebViewInfo webView;

        @com.google.gson.annotations.SerializedName("title")
        private TitleInfo titles;

        @com.google.gson.annotations.SerializedName("mente")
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
         * Conversion runs on every call, and an absent or unknown site string yields GENERAL
         * rather than an error.
         */
        public SiteType getSiteType() {
            return SiteType.fromString(site);
        }
    }

    public static class SocialApiInfo {

        @com.google.gson.annotations.SerializedName("scheme")
        private String scheme;

        @com.google.gson.annotations.SerializedName("host")
        private String host;

        @com.google.gson.annotations.SerializedName("endpoint")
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

        @com.google.gson.annotations.SerializedName("rule")
        private String rule;

        @com.google.gson.annotations.SerializedName("community")
        private String community;

        public String getCommunity() {
            return community;
        }

        public String getRule() {
            return rule;
        }
    }

    /**
     * Uses the same keys as TitleInfo (point, inquiry, setting, profile, invite, support), but it
     * is read from the "webview" object, so a key such as "point" holds a different value here
     * than under "title".
     */
    public static class WebViewInfo {

        @com.google.gson.annotations.SerializedName("point")
        private String point;

        @com.google.gson.annotations.SerializedName("inquiry")
        private String inquiry;

        @com.google.gson.annotations.SerializedName("setting")
        private String setting;

        @com.google.gson.annotations.SerializedName("profile")
        private String profile;

        @com.google.gson.annotations.SerializedName("invite")
        private String invite;

        @com.google.gson.annotations.SerializedName("support")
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
     * Read from the "title" object. It covers four more keys than WebViewInfo, but only four of
     * its fields have getters.
     */
    public static class TitleInfo {

        @com.google.gson.annotations.SerializedName("point")
        private String point;

        @com.google.gson.annotations.SerializedName("inquiry")
        private String inquiry;

        @com.google.gson.annotations.SerializedName("setting")
        private String setting;

        @com.google.gson.annotations.SerializedName("profile")
        private String profile;

        @com.google.gson.annotations.SerializedName("invite")
        private String invite;

        @com.google.gson.annotations.SerializedName("community")
        private String community;

        @com.google.gson.annotations.SerializedName("mygame")
        private String myGame;

        @com.google.gson.annotations.SerializedName("rule")
        private String rule;

        @com.google.gson.annotations.SerializedName("support")
        private String support;

        @com.google.gson.annotations.SerializedName("notification")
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

    /**
     * Read from the "mente" key. When that key is absent, flag keeps the int default of 0 and
     * message stays null.
     */
    public static class MaintenanceInfo {

        @com.google.gson.annotations.SerializedName("flag")
        private int flag;

        @com.google.gson.annotations.SerializedName("message")
        private String message;
    }

    public enum SiteType {

        ADULT,
        GENERAL;

        /**
         * Matches ADULT or GENERAL ignoring case, so "adult" gives ADULT. Null or any other text
         * gives GENERAL, which makes GENERAL the default.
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
