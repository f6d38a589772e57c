/*
 * Single entry point that runs a JSON command and always answers with a JSON string. It parses the
 * request, picks the executor from the request's SDK type and returns that executor's output. Any
 * exception becomes a serialized BaseResponse instead of escaping.
 */
package com.galratix.games.android.bridge.sdk;

import com.google.gson.Gson;

import sdk.error.SdkException;
import sdk.error.SdkWrappedException;
import app.error.StoreCauseException;
import executor.SdkExecutor;
import executor.SdkRequest;
import executor.SdkType;
import response.BaseResponse;

public class DmmGamesAndroidSdkBridge {

	private static final Gson GSON = new Gson();

	public static String execute( String jsonCommand ) {

		// Version reported in error responses when the failure happens before an executor is
		// chosen, e.g. for an unparseable command or an unknown SDK name.
		String version = "2.0.0";
		SdkExecutor executor = null;

		try {
			final SdkRequest request = SdkRequest.parse( jsonCommand );
			SdkType sdkType = request.findSdkType();
			if( sdkType == null ) {
				throw new StoreCauseException( "sdkType : " + request.getSdkName() + " is not supported." );
			}
			executor = sdkType.getExecutor();
			return executor.execute( request.getArguments(), request.getOptions() );
		} catch( SdkException e ) {
			// Once an executor was found, its own version labels the error. SdkException subtypes
			// pass as they are, while other throwables are wrapped.
			return GSON.toJson( new BaseResponse( ( executor != null ? executor.getVersion() : version ), e ) );
		} catch( Throwable e ) {
			return GSON.toJson( new BaseResponse( ( executor != null ? executor.getVersion() : version ), new SdkWrappedException( e ) ) );
		}
	}
}
