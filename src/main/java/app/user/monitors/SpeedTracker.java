package app.user.monitors;

import app.userapi.StatsRecord2;

import java.util.ArrayList;

/**
 * Keeps one reference sample (time, misses, bytesOut); when windowed, it is the oldest sample kept
 * in the window.
 */
public final class SpeedTracker {
    long lastTime;
    long lastValue;
    double lastRate;
    boolean windowed;

    /**
     * Grows only in windowed mode; the trimming loop keeps it to the window and never below two
     * entries.
     */
    private ArrayList samples = new ArrayList();

    public final void addSample(StatsRecord2 sample)
    {
        // take the sample as reference when there is none yet or it lowers the rate
        if ((lastRate == 0.0 && sample.bytesOut == 0) ||
            (sample.misses < lastRate) ||
            (lastTime == 0 && sample.durationMillis > 0 && (sample.misses > 0 || sample.bytesOut > 0))) {
            lastTime = sample.durationMillis;
            lastRate = sample.misses;
            lastValue = sample.bytesOut;
        }

        // Without a window, only the rule above decides the reference sample.
        if (!windowed) {
            return;
        }

        // drop the oldest samples while they lie more than 10 apart from the newest,
        // keeping at least two.
        StatsRecord2 old;
        
        samples.add(sample);
        old = (StatsRecord2) samples.get(0);
        // Example: with times 0, 5, 12 and newest 12, the gap 12 - 0 > 10 drops sample 0 and
        // leaves 5 as the reference.
        while (sample.durationMillis - old.durationMillis > 10 && samples.size() > 2) {
            samples.remove(0);
            old = (StatsRecord2) samples.get(0);
        }

        // the oldest sample left becomes the reference
        lastTime = old.durationMillis;
        lastRate = old.misses;
        lastValue = old.bytesOut;
    }
}
