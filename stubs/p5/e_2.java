package p5;

import utils.ProgressCalculator;

/**
 * The progress calculator under its short name, handing on to utils.ProgressCalculator: e(elapsed,
 * total) = getProgressPercentage (whole percent of elapsed over total milliseconds).
 */
public final class e_2 {
    public final ProgressCalculator calculator = new ProgressCalculator();

    public int e(long elapsedMillis, long totalMillis) {
        return calculator.getProgressPercentage(elapsedMillis, totalMillis);
    }
}
