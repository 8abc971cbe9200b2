package app.user.dialogs.reports;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import app.userapi.ProfileRecord5;

/**
 * How the load summary turns its samples into chart points: one averaged sample per interval,
 * half-open [from, to), and the memory-commit series in megabytes.
 */
public class LoadSummaryDialogTest {

    private static ProfileRecord5 sample(long time, int cpu, long commitKb) {
        ProfileRecord5 r = new ProfileRecord5();
        r.birthDate = new Date(time);
        r.rank = cpu;
        r.debit = commitKb;
        return r;
    }

    @Test
    public void averagesSamplesInsideTheIntervalOnly() {
        List samples = new ArrayList();
        samples.add(sample(1000L, 20, 2048L));
        samples.add(sample(1500L, 40, 4096L));
        samples.add(sample(2000L, 90, 9999L)); // at the end: belongs to the next interval
        LoadSummaryHolder count = new LoadSummaryHolder(null);

        ProfileRecord5 point = LoadSummaryDialog.averageSamples(new Date(1000L), new Date(2000L), samples, count);

        assertEquals(2, count.value);
        assertEquals(30.0, LoadSummaryDialog.seriesValue(3, point), 0.0);
        assertEquals(3.0, LoadSummaryDialog.seriesValue(5, point), 0.0);
    }

    @Test
    public void emptyIntervalGivesZeroPoint() {
        LoadSummaryHolder count = new LoadSummaryHolder(null);
        ProfileRecord5 point = LoadSummaryDialog.averageSamples(new Date(0L), new Date(10L), new ArrayList(), count);
        assertEquals(0, count.value);
        assertEquals(0.0, LoadSummaryDialog.seriesValue(3, point), 0.0);
    }
}
