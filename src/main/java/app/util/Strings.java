/*
 * Treats null, the empty string and the literal text "null" as empty.
 */
package app.util;

public class Strings {
    public static boolean isEmptyOrNull(String string) {
        return (string == null) || "".equals(string) || "null".equals(string);
    }
}
