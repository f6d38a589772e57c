/*
 * Bridges SDK events to a plain Java callback that is chosen at runtime by name. onResponse stores
 * a Gson-parsed StubBridgeConfig, and getSessionData exposes its callback target. notifyEvent
 * resolves that target's single-String method and calls it on a fresh instance of the named class.
 */
package com.galratix.games.android.bridge.helper.stub;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import sdk.callback.SdkBridge;
import sdk.error.SdkCommandException;

import java.lang.reflect.Method;

public class DmmGamesAndroidBridgeStubHelper implements SdkBridge {

	private static final Gson gson = new Gson();

	/**
	 * Shared across instances and only read here, by getActivity.
	 */
	private static Activity currentActivity;
	private StubBridgeConfig config;
	
	@Override
	public void onResponse( JsonElement result ) {

		if( result == null ) {
			return;
		}
		try {
			// A null result leaves the previous config in place; a payload Gson cannot map is
			// rethrown as SdkCommandException.
			this.config = gson.fromJson( result, StubBridgeConfig.class );
		} catch( Exception e ) {
			throw new SdkCommandException( "Stub bridge parameter type is incorrect.", e );
		}
	}

	@Override
	public void notifyEvent( Object sessionData, String message ) {

		StubBridgeConfig.CallbackTarget callbackTarget = getSessionData();
		// A target passed as session data takes precedence over the stored config's target;
		// session data of any other type is ignored.
		if( sessionData instanceof StubBridgeConfig.CallbackTarget ) {
			callbackTarget = (StubBridgeConfig.CallbackTarget)sessionData;
		}
		if( callbackTarget == null ) {
			return;
		}
		Method method = callbackTarget.getMethod();
		if( method == null ) {
			return;
		}
		try {
			Class clz = Class.forName( callbackTarget.getClassName() );
			// The class needs a public no-argument constructor. Failures in lookup, construction
			// or the call itself are printed and not propagated, so the event is dropped.
			method.invoke( clz.newInstance(), message );
		} catch( Throwable e ) {
			e.printStackTrace();
		}
	}

	@Override
	public Activity getActivity() {
		return currentActivity;
	}

	@Override
	public StubBridgeConfig.CallbackTarget getSessionData() {
		if( this.config == null ) {
			return null;
		}
		return this.config.getCallback();
	}
}
