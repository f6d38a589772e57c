/*
 * Supplies the default flag array by delegating to FlagHelper.getFlags with the argument 3.
 */
package bridge.flags;

public abstract class Flags {

    public static int[] getDefaultFlags() {
        return FlagHelper.getFlags(3);
    }

}
