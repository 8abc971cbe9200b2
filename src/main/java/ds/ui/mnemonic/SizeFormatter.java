package ds.ui.mnemonic;

/**
 * Converts the sizes the service reports in kilobytes for the reports: to bytes, or scaled down
 * by 1024 per step (one step gives megabytes, two gigabytes).
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    public static long toByteCount(long kilobytes) {
        return kilobytes * 1024L;
    }

    public static double scale(double size, long steps) {
        double result = size;
        for (long i = 0; i < steps; i++) {
            result /= 1024.0;
        }
        return result;
    }
}
