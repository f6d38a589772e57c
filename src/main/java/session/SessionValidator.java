package session;

import app.util.Strings;
import log.Console;

/**
 * Checks a logged-in session before the game starts; a session without its ids is only reported.
 */
public class SessionValidator {

    public static void validate(String appId, String accessToken) {
        if (Strings.isEmptyOrNull(appId) || Strings.isEmptyOrNull(accessToken)) {
            Console.err().println("##### Session is not valid: app id or access token is missing #####");
        }
    }
}
