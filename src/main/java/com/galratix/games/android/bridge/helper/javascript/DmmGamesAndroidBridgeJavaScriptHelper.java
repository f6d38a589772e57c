package com.galratix.games.android.bridge.helper.javascript;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import sdk.callback.SdkBridge;
import sdk.error.SdkCommandException;
import app.util.Strings;

/**
 * Helper for JavaScript and Cocos Creator games, which run on the Cocos2d-x JavaScript runtime:
 * answers are handed to the game's callback function on the engine's thread.
 */
public class DmmGamesAndroidBridgeJavaScriptHelper implements SdkBridge {

	private static final Gson gson = new Gson();

	private JavaScriptBridgeConfig config;

	@Override
	public void onResponse( JsonElement result ) {

		if( result == null ) {
			return;
		}
		try {
			this.config = gson.fromJson( result, JavaScriptBridgeConfig.class );
		} catch( Exception e ) {
			throw new SdkCommandException( "JavaScript bridge parameter type is incorrect.", e );
		}
	}

	@Override
	public void notifyEvent( Object sessionData, String message ) {

		String callback = getSessionData();
		if( sessionData instanceof String ) {
			callback = (String)sessionData;
		}
		if( Strings.isEmptyOrNull( callback ) ) {
			return;
		}
		// The message goes in as a quoted JavaScript string.
		final String script = callback + "(" + gson.toJson( message ) + ");";
		Cocos2dxHelper.runOnGLThread( new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString( script );
			}
		} );
	}

	@Override
	public Activity getActivity() {
		try {
			return Cocos2dxHelper.getActivity();
		} catch( Throwable e ) {
			return null;
		}
	}

	@Override
	public String getSessionData() {
		if( this.config == null ) {
			return null;
		}
		return this.config.getCallback();
	}
}
