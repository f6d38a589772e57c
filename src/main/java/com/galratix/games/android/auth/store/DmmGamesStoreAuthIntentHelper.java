/*
 * Adapts store-based login to the AuthHelper contract: it builds the intent that starts automatic
 * authentication and turns the returned intent into an AuthResult. createAuthIntent launches the
 * flow, and parseResult later reads the string extras of the returned data. setCallback and
 * handleResult do nothing beyond returning, and logout always throws.
 */
package com.galratix.games.android.auth.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import auth.AuthActivityResult;
import auth.AuthException;
import auth.AuthHelper;
import auth.AuthResult;

import listener.AuthCallback;

import obvelia.StoreIntents;

public class DmmGamesStoreAuthIntentHelper implements AuthHelper {

	private static String defaultAuthType = "store";

	@Override
	public void setCallback( Context context, AuthCallback callback ) {
		// NOP
	}

	@Override
	public Intent createAuthIntent(Context context, Bundle maskingParams, boolean isGeneral) {
		// The flag passed on is the inverse of isGeneral: a general request gives false, any other
		// gives true.
		return StoreIntents.createAutoAuthIntent( context, maskingParams, !isGeneral );
	}

	@Override
	public AuthActivityResult handleResult(Context context, int resultCode, Intent data) {
		return null;
	}

	@Override
	public AuthResult parseResult(Context context, int resultCode, Intent data) throws AuthException {

		// A null context or null data is rejected before any extra is read.
		if( context == null ) throw new IllegalArgumentException();
		if( data == null ) throw new IllegalArgumentException();

		if( resultCode == Activity.RESULT_CANCELED ) { // the portal app reported a login error
			String message = data.getStringExtra( "loginErrorMessageFromPortalApp" );
			throw new AuthException( message );
		}

		// Any of these four extras may be absent, and the AuthResult then carries null for that
		// field; none is checked here.
		String exploitId = data.getStringExtra( "exploitIdFromPortalApp" );
		String secureId = data.getStringExtra( "secureIdFromPortalApp" );
		String openId = data.getStringExtra( "com.galratix.app.store.dmmOpenId" );
		String accessToken = data.getStringExtra( "com.galratix.app.store.dmmAccessToken" );

		String authType = data.getStringExtra( "authType" );
		String resolvedAuthType = resolveAuthType( authType );

		return new AuthResult( exploitId, secureId, openId, accessToken, resolvedAuthType );
	}

	/**
	 * Falls back to the static default only when the result has no authType: null gives "store",
	 * while "web" is kept as is. Subclasses may override this.
	 */
	protected String resolveAuthType( String authType ) {
		return authType == null ? defaultAuthType : authType;
	}

	@Override
	public void logout() {
		// Logout is not offered by this helper, so any call fails.
		throw new UnsupportedOperationException( "Logout function is not available." );
	}
}
