package com.galratix.games.android.bridge.helper.unity;

import json.JsonKey;

public class UnityBridgeConfig {

	@SuppressWarnings( "unused" )
	@JsonKey( "callback" )
	private UnityCallbackTarget callback;

	public UnityCallbackTarget getCallback() {
		return callback;
	}

	public static class UnityCallbackTarget {

		@JsonKey( "gameObject" )
		private String gameObjectName;
		
		@JsonKey( "methodName" )
		private String methodName;

		public String getGameObjectName() {
			return gameObjectName;
		}

		public String getMethodName() {
			return methodName;
		}
	}
}
