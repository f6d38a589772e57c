package bridge.flags;

/**
 * Flag values of the bridge, numbered from 1.
 */
final class FlagHelper {

    private FlagHelper() {
    }

    /** The first count flags: 1, 2, ..., count. */
    static int[] getFlags(int count) {
        int[] flags = new int[count];
        for (int i = 0; i < count; i++) {
            flags[i] = i + 1;
        }
        return flags;
    }
}
