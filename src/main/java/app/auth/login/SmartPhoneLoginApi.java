package app.auth.login;

import a9.HttpResponse;

import com.galratix.games.gson.Gson;
import com.galratix.games.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import l3.JsonKey;
import net.rentarex.ApiClient;
import net.rentarex.HttpMethod;
import t3.Console;

public class SmartPhoneLoginApi {
    private static final Map<String, String> defaultParams;
    private static final Gson gson = new GsonBuilder().create();

    public static class LoginResponseHandler extends ApiClient.ApiResponse {
        private LoginResponseBody body;
        private String rawBody;

        public static class LoginResponseBody {

            @JsonKey("data")
            private LoginEntity entity;

            @JsonKey("error")
            private String errorCode;

            @JsonKey("event")
            private boolean eventResult;

            @JsonKey("exectime")
            private String executeTime;

            @JsonKey("memory")
            private String memoryUsage;

            public static class LoginEntity {

                @JsonKey("appToken")
                private String appToken;

                @JsonKey("autoLoginToken")
                private String autoLoginToken;

                @JsonKey("grade")
                private String grade;

                @JsonKey("loginDevice")
                private String loginDevice;

                @JsonKey("memberId")
                private String memberId;

                @JsonKey("secureId")
                private String secureId;

                @JsonKey("sendMailFlg")
                private String sendMailFlg;

                @JsonKey("uniqueId")
                private String uniqueId;

                @JsonKey("url")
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
        protected void parseBody(HttpResponse httpResponse) throws Throwable {
            this.rawBody = httpResponse.string();
            Console.getInstance().println("Response Body Raw String length : " + (this.rawBody == null ? 0 : this.rawBody.length()));
            this.body = SmartPhoneLoginApi.gson.fromJson(this.rawBody, LoginResponseBody.class);
        }
    }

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
            sb.append("params=" + SmartPhoneLoginApi.gson.toJson(loginCredentials));
            params.put("params", SmartPhoneLoginApi.gson.toJson(loginCredentials));
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected String getContentType() {
            return "application/x-www-form-urlencoded";
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected Map<String, String> getHeaders() {
            return null;
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected HttpMethod getMethod() {
            return HttpMethod.POST;
        }

        @Override // net.rentarex.ApiClient.RequestBuilder
        protected String getUrl() {
            return "https://login.example/sp/api/android";
        }
    }

    private static class LoginCredentials {

        @JsonKey("loginKind")
        private final String loginKind;

        @JsonKey("jpStatus")
        private final String status;

        @JsonKey("isAdult")
        private final String isAdult;

        @JsonKey("remoteAddress")
        private final String remoteAddress;

        @JsonKey("httpAcceptLanguage")
        private final String acceptLanguage;

        @JsonKey("loginId")
        private String userId;

        @JsonKey("password")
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
        HashMap<String, String> params = new HashMap<>();
        defaultParams = params;
        params.put("message", "Auth.LoginSmartPhone");
        params.put("appid", "");
    }
}
