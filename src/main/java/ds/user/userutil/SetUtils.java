package ds.user.userutil;

/**
 * Checks on the platform a backup set comes from.
 */
public final class SetUtils {

    /** Platform bit of Unix systems. */
    private static final long UNIX = 0x80L;

    private SetUtils() {
    }

    /** Unix platforms keep POSIX permissions. */
    public static boolean supportsPosix(long platformFlags) {
        return (platformFlags & UNIX) != 0L;
    }
}
