/*
 * Sends a smartphone login request and decodes its JSON reply. LoginRequest describes a
 * form-encoded POST whose body carries the user's credentials, serialized to JSON by the shared
 * Gson instance and then URL-encoded. LoginResponseHandler reads the reply body as text and maps
 * it onto LoginResponseBody and its nested LoginEntity. The static block fills defaultParams with
 * the message name and app id when the class loads.
 */
package app.auth.login;

import android.net.Uri;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod2;
import log.Console;

public class SmartPhoneLoginApi {
    private static final Map<String, String> defaultParams;
    /**
     * Shared Gson used both to serialize LoginCredentials and to parse the response body; it is a
     * plain GsonBuilder with no extra settings.
     */
    private static final Gson gson = new GsonBuilder().create();

    /**
     * Holds the decoded reply; getResponse returns null until parseBody has been called.
     */
    public static class LoginResponseHandler extends ApiClient.ApiResponse {
        private LoginResponseBody body;
        private String rawBody;

        public static class LoginResponseBody {

            @SerializedName("data")
            private LoginEntity entity;

            @SerializedName("error")
            private String errorCode;

            @SerializedName("event")
            private boolean eventResult;

            @SerializedName("exectime")
            private String executeTime;

            @SerializedName("memory")
            private String memoryUsage;

            /**
             * Fields are filled by Gson reflection from the matching JSON names inside the data
             * object; only secureId and uniqueId have getters.
             */
            public static class LoginEntity {

                @SerializedName("appToken")
                private String appToken;

                @SerializedName("autoLoginToken")
                private String autoLoginToken;

                @SerializedName("grade")
                private String grade;

                @SerializedName("loginDevice")
                private String loginDevice;

                @SerializedName("memberId")
                private String memberId;

                @SerializedName("secureId")
                private String secureId;

                @SerializedName("sendMailFlg")
                private String sendMailFlg;

                @SerializedName("uniqueId")
                private String uniqueId;

                @SerializedName("url")
                private String url;

                public String getSecureId() {
                    return this.secureId;
                }

                public String getUniqueId() {
                    return this.uniqueId;
                }
            }

            public LoginEntity getEntity() {
                return this.entity;
            }

            public boolean isEventResult() {
                return this.eventResult;
            }
        }

        public LoginResponseBody getResponse() {
            return this.body;
        }

        @Override // net.rentarex.ApiClient.ApiResponse
        protected void parseBody(ResponseBody httpResponse) throws Throwable {
            // Reads the whole body into a string in one call; only its length is logged, not its
            // content, and the length is logged as 0 when the string is null.
            this.rawBody = httpResponse.string();
            Console.getInstance().println("Response Body Raw String length : " + (this.rawBody == null ? 0 : this.rawBody.length()));
            // Gson maps the text onto LoginResponseBody; JSON keys without a matching
            // @SerializedName field are ignored, and keys that are missing leave their fields at
            // null or false.
            this.body = SmartPhoneLoginApi.gson.fromJson(this.rawBody, LoginResponseBody.class);
        }
    }

    /**
     * Supplies the pieces ApiClient.RequestBuilder asks for (body bytes, content type, headers,
     * method and URL), with LoginResponseHandler as the response type.
     */
    public static class LoginRequest extends ApiClient.RequestBuilder<LoginResponseHandler> {
        private String password;
        private String userId;

        public LoginRequest(String userId, String password) {
            super(LoginResponseHandler.class);
            this.userId = userId;
            this.password = password;
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected byte[] getBody() {
            StringBuilder sb = new StringBuilder();
            Map params = new HashMap<>(SmartPhoneLoginApi.defaultParams);
            for (String key : SmartPhoneLoginApi.defaultParams.keySet()) {
                sb.append(String.format("", key, SmartPhoneLoginApi.defaultParams.get(key)));
            }
            LoginCredentials loginCredentials = new LoginCredentials(this.userId, this.password);
            // The credentials JSON is percent-encoded with Uri.encode so that characters such as &
            // and = inside the password can't split the form field; for example, a password a&b
            // appears as a%26b.
            sb.append("params=" + Uri.encode(SmartPhoneLoginApi.gson.toJson(loginCredentials)));
            params.put("params", SmartPhoneLoginApi.gson.toJson(loginCredentials));
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected String getContentType() {
            return "application/x-www-form-urlencoded";
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected Map<String, String> getHeaders() {
            // No request-specific headers are supplied.
            return null;
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected HttpMethod2 getMethod() {
            return HttpMethod2.POST;
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected String getUrl() {
            return "https://login.example/sp/api/android";
        }
    }

    /**
     * JSON payload sent in the params form field; apart from loginId and password, the constructor
     * sets every field to a fixed value.
     */
    private static class LoginCredentials {

        @SerializedName("loginKind")
        private final String loginKind;

        @SerializedName("jpStatus")
        private final String status;

        @SerializedName("isAdult")
        private final String isAdult;

        @SerializedName("remoteAddress")
        private final String remoteAddress;

        @SerializedName("httpAcceptLanguage")
        private final String acceptLanguage;

        @SerializedName("loginId")
        private String userId;

        @SerializedName("password")
        private String password;

        public LoginCredentials(String userId, String password) {
            this.loginKind = "exampleportal";
            this.status = "1";
            this.isAdult = "1";
            this.acceptLanguage = "";
            this.remoteAddress = "";
            this.userId = userId;
            this.password = password;
        }
    }

    static {
        // Runs once at class load, before any LoginRequest.getBody can read defaultParams.
        HashMap<String, String> params = new HashMap<>();
        defaultParams = params;
        params.put("message", "Auth.LoginSmartPhone");
        params.put("appid", "");
    }
}
