/*
 * Holds the process-wide choice of base URL. Each getUrl here reads getBaseUrl when it runs, so a
 * setEnvironment call affects the URLs built after it.
 */
package app.api;

public class StoreEnvironment {
	/**
	 * Defaults to PRODUCTION until setEnvironment is called.
	 */
	private static Environment currentEnvironment = Environment.PRODUCTION;

	public synchronized static String getBaseUrl() {
		return currentEnvironment.baseUrl;
	}

	public synchronized static void setEnvironment(Environment environment){
		currentEnvironment = environment;
	}

	public enum Environment {
		PRODUCTION("https://api.store.example"),
		STAGING("https://api.stg-store.example"),
		DEVELOP("https://api.dev-store.example");

		private final String baseUrl;

		Environment(String baseUrl) {
			this.baseUrl = baseUrl;
		}
	}
}
