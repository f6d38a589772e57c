/*
 * Gson model for the stub bridge payload: a callback object that holds a class name and a method
 * name. CallbackTarget turns those names into a reflective Method on demand, and returns null
 * whenever a name is missing or cannot be resolved.
 */
package com.galratix.games.android.bridge.helper.stub;

import java.lang.reflect.Method;

import com.google.gson.annotations.SerializedName;
import app.util.Strings;

public class StubBridgeConfig {

	@SuppressWarnings( "unused" )
	@SerializedName( "callback" )
	private CallbackTarget callback;

	public StubBridgeConfig.CallbackTarget getCallback() {
		return callback;
	}

	public static class CallbackTarget {

		@SerializedName( "className" )
		private String className;
		
		@SerializedName( "methodName" )
		private String methodName;

		/**
		 * An empty or unloadable class name gives null rather than an exception.
		 */
		private Class resolveClass() {
			if( Strings.isEmptyOrNull( className ) ) {
				return null;
			}
			try {
				return Class.forName( className );
			} catch( Throwable e ) {
				return null;
			}
		}

		public String getClassName() {
			return className;
		}

		/**
		 * Looks up a public method, declared or inherited, that takes one String. A missing name,
		 * an unknown class or no such signature all yield null.
		 */
		public Method getMethod() {
			Class clz = resolveClass();
			if( Strings.isEmptyOrNull( methodName ) || clz == null ) {
				return null;
			}
			try {
				return clz.getMethod( methodName, String.class );
			} catch( Throwable e ) {
				return null;
			}
		}
	}
}
