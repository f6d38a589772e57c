/*
 * Runs store SDK commands. The options JSON names a function kind, and that kind selects the
 * CommandHandler which receives the call's arguments and the descriptor's parameters. The steps
 * are the same as in the standalone extension bridge.
 */
package com.galratix.games.android.bridge.sdk.store;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.action.FunctionDescriptor;
import app.action.FunctionKind;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import sdk.bridge.CommandHandler;
import sdk.error.SdkCommandException;
import sdk.error.SdkParamException;
import executor.SdkExecutor;

public class DmmGamesStoreSdkBridge implements SdkExecutor {

	private static final Gson gson = new Gson();

	@Override
	public String execute( JsonElement arguments, JsonElement options ) {

		FunctionDescriptor descriptor;
		try {
			// A Gson failure on the options is reported as SdkParamException.
			descriptor = gson.fromJson( options, FunctionDescriptor.class );
		} catch( Throwable e ) {
			throw new SdkParamException( e );
		}
		// An unknown kind and a kind with no handler fail with the same not-implemented message.
		FunctionKind kind = descriptor.parseKind();
		if( kind == null ) {
			throw new SdkCommandException( "functionKind: \"" + descriptor.getKind() + "\" is not implemented." );
		}
		
		CommandHandler handler = kind.getHandler();
		if( handler == null ) {
			throw new SdkCommandException( "functionKind: \"" + descriptor.getKind() + "\" is not implemented." );
		}
		// The handler's result string is returned as is.
		return handler.execute( arguments, descriptor.getParameters() );
	}

	@Override
	public String getVersion() {
		return DmmGamesStoreSdk.getVersion();
	}
}
