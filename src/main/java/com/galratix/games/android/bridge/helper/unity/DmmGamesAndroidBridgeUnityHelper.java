/*
 * Delivers SDK events to a Unity scene through UnitySendMessage. onResponse parses the payload
 * into a UnityBridgeConfig, and getSessionData returns its callback target. notifyEvent sends the
 * message string to that target's game object and method.
 */
package com.galratix.games.android.bridge.helper.unity;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.unity3d.player.UnityPlayer;

import sdk.callback.SdkBridge;
import sdk.error.SdkCommandException;
import app.util.Strings;

public class DmmGamesAndroidBridgeUnityHelper implements SdkBridge {

	private static final Gson gson = new Gson();

	private UnityBridgeConfig config;
	
	@Override
	public void onResponse( JsonElement result ) {

		if( result == null ) {
			return;
		}
		try {
			// A null result keeps the earlier config; a malformed payload surfaces as
			// SdkCommandException.
			this.config = gson.fromJson( result, UnityBridgeConfig.class );
		} catch( Exception e ) {
			throw new SdkCommandException( "Unity bridge parameter type is incorrect.", e );
		}
	}

	@Override
	public void notifyEvent( Object sessionData, String message ) {

		UnityBridgeConfig.UnityCallbackTarget callbackTarget = getSessionData();
		// Session data of the Unity target type overrides the configured target.
		if( sessionData instanceof UnityBridgeConfig.UnityCallbackTarget ) {
			callbackTarget = (UnityBridgeConfig.UnityCallbackTarget)sessionData;
		}
		// Without a target, a game object name and a method name there is no receiver, so the
		// event is dropped.
		if( callbackTarget == null || Strings.isEmptyOrNull( callbackTarget.getGameObjectName() ) || Strings.isEmptyOrNull( callbackTarget.getMethodName() ) ) {
			return;
		}
		UnityPlayer.UnitySendMessage( callbackTarget.getGameObjectName(), callbackTarget.getMethodName(), message );
	}

	@Override
	public Activity getActivity() {
		try {
			// Any Throwable raised while reading the player's current activity becomes a null
			// result.
			return UnityPlayer.currentActivity;
		} catch( Throwable e ) {
			return null;
		}
	}

	@Override
	public UnityBridgeConfig.UnityCallbackTarget getSessionData() {
		if( this.config == null ) {
			return null;
		}
		return this.config.getCallback();
	}
}
