/*
 * Resolves an enum constant by exact name; unknown names throw IllegalArgumentException.
 */
package app.reflect;

class EnumHelper {

    @SuppressWarnings("unchecked")
    public static Object valueOfEnum(Class<? extends Enum<?>> type, String value) {
        return Enum.valueOf((Class) type, value);
    }
}
