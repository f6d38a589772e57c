package com.galratix.games.android.bridge.helper.javascript;

import com.google.gson.annotations.SerializedName;

public class JavaScriptBridgeConfig {

	/** Name of the JavaScript function the SDK calls with each answer. */
	@SuppressWarnings( "unused" )
	@SerializedName( "callback" )
	private String callback;

	public String getCallback() {
		return callback;
	}
}
