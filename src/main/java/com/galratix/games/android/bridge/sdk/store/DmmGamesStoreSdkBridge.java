package com.galratix.games.android.bridge.sdk.store;

import com.galratix.games.gson.Gson;
import com.galratix.games.gson.JsonElement;

import storeaction.StoreFunctionDescriptor;
import storeaction.StoreFunctionRegistry;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import sdk.bridge.CommandHandler;
import sdk.error.SdkCommandException;
import sdk.error.SdkParamException;
import executor.SdkExecutor;

public class DmmGamesStoreSdkBridge implements SdkExecutor {

	private static final Gson gson = new Gson();

	@Override
	public String execute( JsonElement arguments, JsonElement options ) {

		StoreFunctionDescriptor descriptor;
		try {
			descriptor = gson.fromJson( options, StoreFunctionDescriptor.class );
		} catch( Throwable e ) {
			throw new SdkParamException( e );
		}
		StoreFunctionRegistry kind = descriptor.parseKind();
		if( kind == null ) {
			throw new SdkCommandException( "functionKind: \"" + descriptor.getKind() + "\" is not implemented." );
		}
		
		CommandHandler handler = kind.getHandler();
		if( handler == null ) {
			throw new SdkCommandException( "functionKind: \"" + descriptor.getKind() + "\" is not implemented." );
		}
		return handler.execute( arguments, descriptor.getParameters() );
	}

	@Override
	public String getVersion() {
		return DmmGamesStoreSdk.getVersion();
	}
}
