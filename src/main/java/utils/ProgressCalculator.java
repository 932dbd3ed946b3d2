/*
 * Pure arithmetic with no state, so any instance gives the same result.
 */
package utils;

/**
 * Share of a programme or title already played.
 */
public final class ProgressCalculator {
    /**
     * Elapsed over total, in whole percent, both counted in whole seconds. For example 2,700,000
     * of 5,400,000 ms gives 50. A total under one second gives 0.
     */
    public int getProgressPercentage(long elapsedMillis, long totalMillis) {
        long elapsedSeconds = elapsedMillis / 1000L;
        long totalSeconds = totalMillis / 1000L;
        if (totalSeconds == 0L) {
            return 0;
        }
        double percentage = ((double) elapsedSeconds / totalSeconds) * 100;
        // Truncates toward zero: 2,999 of 6,000 ms is 2 of 6 seconds and gives 33, and elapsed
        // past the total gives more than 100.
        return (int) percentage;
    }
}
