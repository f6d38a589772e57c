/*
 * Gson payload for the usage-log POST: optional error, event and sdk_info sections, filled through
 * setters, with Java field names mapped to the wire keys. The default Gson that sends it omits
 * null fields, so any section or string left unset is absent from the JSON.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class UsageLog {
	@SerializedName("error")
	private UsageError error;
	@SerializedName("event")
	private UsageEvent event;
	@SerializedName("sdk_info")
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
		@SerializedName("app_id")
		private String appId;
		@SerializedName("auth_type")
		private String authType;
		@SerializedName("consumer_key")
		private String consumerKey;
		@SerializedName("environment")
		private String environment;
		@SerializedName("is_sandbox")
		private boolean isSandbox;
		@SerializedName("type")
		private String type;
		@SerializedName("use_standalone_auth")
		private Boolean useStandaloneAuth;
		@SerializedName("user_uuid")
		private String userId;
		@SerializedName("ver")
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
		@SerializedName("error_number")
		private String errorNumber;
		@SerializedName("http_status")
		private String httpStatus;
		@SerializedName("kind")
		private String kind;
		@SerializedName("raw_json")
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
		@SerializedName("kind")
		private String kind;
		@SerializedName("name")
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
