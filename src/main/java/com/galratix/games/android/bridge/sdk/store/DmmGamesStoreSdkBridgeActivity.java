/*
 * Headless activity that carries one bridge request through a child screen and reports the outcome
 * to the game engine. onCreate builds the SdkBridge from the "gameEngine" extra. dispatchRequest
 * then either starts DmmGamesStoreSdkMainActivity for INIT or opens the payment web view for
 * OPEN_PAYMENT, each under the kind's request code. onActivityResult maps that code back to the
 * kind, serializes an error, the login state or an extras map to JSON, passes it to the bridge
 * with its session data and finishes.
 */
package com.galratix.games.android.bridge.sdk.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.google.gson.Gson;

import bridge.model.PaymentRequest;
import app.gameengine.GameEngineConfig;
import app.gameengine.GameEngineHelpers;
import sdk.error.LoginError;
import melvebex.results.ErrorResult;
import melvebex.results.InitializedResult;
import sdk.callback.SdkBridge;
import sdk.error.SdkCommandException;
import sdk.login.GamesSdkCore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DmmGamesStoreSdkBridgeActivity extends Activity {

	private static final Gson gson = new Gson();

	/**
	 * Each kind carries a distinct request code, so a result can be routed back to the request
	 * that started it.
	 */
	public enum BridgeRequestKind {
		INIT( 10000 ),
		OPEN_PAYMENT( 20000 );

		public final int requestCode;

		BridgeRequestKind( int requestCode ) {
			this.requestCode = requestCode;
		}

		/**
		 * Returns null for a code not in the table: 10000 gives INIT, but 30000 gives null.
		 */
		public static BridgeRequestKind fromRequestCode( int requestCode ) {
			for( BridgeRequestKind kind : values()) {
				if( kind.requestCode == requestCode ) {
					return kind;
				}
			}
			return null;
		}

		/**
		 * Case-insensitive match on the constant name, so "open_payment" selects OPEN_PAYMENT; a
		 * null or unknown name gives null.
		 */
		public static BridgeRequestKind fromName( String name ) {
			if( name == null ) {
				return null;
			}
			for( BridgeRequestKind kind : values()) {
				if( kind.name().equalsIgnoreCase( name ) ) {
					return kind;
				}
			}
			return null;
		}
	}

	/**
	 * Built in onCreate and used when a result arrives.
	 */
	private SdkBridge bridge = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );

		// Must run before any content is set; the activity shows no title bar.
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		Intent intent = getIntent();
		// The engine setting from the launching intent decides which bridge helper receives the
		// response.
		GameEngineConfig config = GameEngineConfig.parse( intent.getStringExtra( "gameEngine" ) );
		bridge = GameEngineHelpers.createHelper( config );

		dispatchRequest( config, intent );
	}

	private void dispatchRequest( GameEngineConfig config, Intent intent ) {

		// A missing or unknown kind ends the activity at once, and nothing is sent to the bridge.
		BridgeRequestKind requestKind = BridgeRequestKind.fromName( intent.getStringExtra( "kind" ) );
		if( requestKind == null ) {
			finish();
			return;
		}
		if( requestKind == BridgeRequestKind.INIT ) {

			Intent initIntent = new Intent( this, DmmGamesStoreSdkMainActivity.class );

			// All launch extras are forwarded, so the init screen sees the same parameters.
			Bundle extras = intent.getExtras();
			if( extras != null ) {
				initIntent.putExtras( extras );
			}
			startActivityForResult( initIntent, requestKind.requestCode );
		} else if( requestKind == BridgeRequestKind.OPEN_PAYMENT ) {

			DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();

			String jsonPayment = intent.getStringExtra( "payment" );
			PaymentRequest parameters;
			try {
				parameters = gson.fromJson( jsonPayment, PaymentRequest.class );
			} catch( Throwable e ) {
				// Unparseable or null JSON, or a request without a request code or payment, throws
				// before the web view opens, and the bridge is not notified.
				throw new SdkCommandException( "Illegal Payment parameters" );
			}
			if( parameters == null ) {
				throw new SdkCommandException( "Illegal Payment parameters" );
			}
			if( parameters.getRequestCode() == null ) {
				throw new SdkCommandException( "RequestCode must not be null." );
			}
			if( parameters.getPayment() == null ) {
				throw new SdkCommandException( "Payment must not be null." );
			}
			// OPEN_PAYMENT's request code is passed along; onActivityResult routes only codes
			// 10000 and 20000.
			sdk.openWebView( this, requestKind.requestCode, parameters.getPayment() );
		}
	}

	/**
	 * Copies the non-null extras into a map for JSON. A null bundle stands for cancellation and
	 * yields {"cancel": true}.
	 */
	private Map<String, Object> toExtrasMap( Bundle extras ) {

		Map<String, Object> map = new HashMap<>();
		if( extras == null ) {
			map.put( "cancel", Boolean.TRUE );
			return map;
		}

		for( String key : extras.keySet() ) {
			// Keys with null values are left out of the map.
			if( extras.get( key ) == null ) {
				continue;
			}
			map.put( key, extras.get( key ) );
		}
		return map;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		super.onActivityResult( requestCode, resultCode, data );

		final String responseBody;

		// An unknown request code closes the activity without notifying the bridge.
		final BridgeRequestKind requestKind = BridgeRequestKind.fromRequestCode( requestCode );
		if( requestKind == null ) {
			finish();
			return;
		}
		if( requestKind == BridgeRequestKind.INIT ) {

			if( resultCode != Activity.RESULT_OK ) {

				// A back press leaves no result intent: that reads as an error without details.
				if( data == null ) {
					data = new Intent();
				}
				// A missing or negative errorCode falls back to LoginError.FATAL's code; the -1
				// default marks an absent extra.
				int errorCode = data.getIntExtra( "errorCode", -1 );
				if( errorCode < 0 ) {
					errorCode = LoginError.FATAL.code;
				}
				// For httpStatus and apiErrorCode any negative value, including the -1 default for
				// an absent extra, is stored as null, while 404 stays 404.
				Integer httpStatus = data.getIntExtra( "httpStatus", -1 );
				if( httpStatus < 0 ) {
					httpStatus = null;
				}
				Integer apiErrorCode = data.getIntExtra( "apiErrorCode", -1 );
				if( apiErrorCode < 0 ) {
					apiErrorCode = null;
				}
				Serializable exception = data.getSerializableExtra( "throwable" );
				// The throwable is included only when the extra actually holds a Throwable.
				if( exception instanceof Throwable ) {
					responseBody = gson.toJson( new ErrorResult( (Throwable)exception, errorCode, httpStatus, apiErrorCode ) );
				} else {
					responseBody = gson.toJson( new ErrorResult( errorCode, httpStatus, apiErrorCode ) );
				}
			} else {
				GamesSdkCore sdk = DmmGamesStoreSdk.getInstance();
				// A successful init reports only whether the SDK now has a logged-in user.
				responseBody = gson.toJson( new InitializedResult( sdk.isLoggedIn() ) );
			}
		} else if( requestKind == BridgeRequestKind.OPEN_PAYMENT ) {

			Map<String, Object> map;
			if( data != null ) {
				// A missing result intent is treated like an empty result, and the response is
				// {"cancel": true}.
				map = toExtrasMap( data.getExtras() );
			} else {
				map = new HashMap<>();
				map.put( "cancel", Boolean.TRUE );
			}
			responseBody = gson.toJson( map );
		} else {
			// Not reached with the two kinds, because unknown codes return earlier; this branch
			// gives the final variable a value on every path.
			responseBody = null;
		}
		// The bridge's own session data is passed, so the helper uses its configured callback
		// target.
		bridge.notifyEvent( bridge.getSessionData(), responseBody );
		finish();
	}
}
