package app.api;

import json.JsonKey;

/**
 * Serialized with a default Gson, which drops null fields, so unset sections are left out of the
 * JSON.
 */
public class UsageLog {
	@JsonKey("error")
	private UsageError error;
	@JsonKey("event")
	private UsageEvent event;
	@JsonKey("sdk_info")
	private SdkInfo sdkInfo;
	
	public UsageLog() {
	}
	
	public void setError(UsageError error) {
		this.error = error;
	}
	
	public void setEvent(UsageEvent event) {
		this.event = event;
	}
	
	public void setSdkInfo(SdkInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}
	
	public static class SdkInfo {
		@JsonKey("app_id")
		private String appId;
		@JsonKey("auth_type")
		private String authType;
		@JsonKey("consumer_key")
		private String consumerKey;
		@JsonKey("environment")
		private String environment;
		/**
		 * This is a primitive, so is_sandbox is always sent and is false unless set.
		 */
		@JsonKey("is_sandbox")
		private boolean isSandbox;
		@JsonKey("type")
		private String type;
		/**
		 * This is boxed, so use_standalone_auth is omitted when null, unlike is_sandbox.
		 */
		@JsonKey("use_standalone_auth")
		private Boolean useStandaloneAuth;
		/**
		 * Sent under the key user_uuid, whatever the field name says.
		 */
		@JsonKey("user_uuid")
		private String userId;
		@JsonKey("ver")
		private String version;
		
		public SdkInfo() {
		}
		
		public void setAppId(String appId) {
			this.appId = appId;
		}
		
		public void setAuthType(String authType) {
			this.authType = authType;
		}
		
		public void setConsumerKey(String consumerKey) {
			this.consumerKey = consumerKey;
		}
		
		public void setEnvironment(String environment) {
			this.environment = environment;
		}
		
		public void setSandbox(boolean sandbox) {
			isSandbox = sandbox;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public void setUseStandaloneAuth(Boolean useStandaloneAuth) {
			this.useStandaloneAuth = useStandaloneAuth;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public void setVersion(String version) {
			this.version = version;
		}
	}
	
	public static class UsageError {
		@JsonKey("error_number")
		private String errorNumber;
		/**
		 * The HTTP status goes out as a string, not a number.
		 */
		@JsonKey("http_status")
		private String httpStatus;
		@JsonKey("kind")
		private String kind;
		/**
		 * The raw JSON is embedded as a string value, so it is escaped inside the log.
		 */
		@JsonKey("raw_json")
		private String rawJson;
		
		public UsageError() {
		}
		
		public void setErrorNumber(String errorNumber) {
			this.errorNumber = errorNumber;
		}
		
		public void setHttpStatus(String httpStatus) {
			this.httpStatus = httpStatus;
		}
		
		public void setKind(String kind) {
			this.kind = kind;
		}
		
		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}
	}
	
	public static class UsageEvent {
		@JsonKey("kind")
		private String kind;
		@JsonKey("name")
		private String name;
		
		public UsageEvent() {
		}
		
		public void setKind(String kind) {
			this.kind = kind;
		}
		
		public void setName(String name) {
			this.name = name;
		}
	}
}
