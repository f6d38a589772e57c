/*
 * Gson model for the Unity bridge payload, whose callback object names the receiving game object
 * and method.
 */
package com.galratix.games.android.bridge.helper.unity;

import com.google.gson.annotations.SerializedName;

public class UnityBridgeConfig {

	@SuppressWarnings( "unused" )
	@SerializedName( "callback" )
	private UnityCallbackTarget callback;

	public UnityCallbackTarget getCallback() {
		return callback;
	}

	public static class UnityCallbackTarget {

		/**
		 * Read from the JSON key "gameObject", not "gameObjectName".
		 */
		@SerializedName( "gameObject" )
		private String gameObjectName;
		
		@SerializedName( "methodName" )
		private String methodName;

		public String getGameObjectName() {
			return gameObjectName;
		}

		public String getMethodName() {
			return methodName;
		}
	}
}
