package ds.user.dialogs.filesum.adv.custom.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.locale.NumberFormats;

import java.util.Locale;

import org.junit.Test;

public class ReportFormatTest {

    private static ScheduleRecord4 entry(long shareKey, long bytes) {
        ScheduleRecord4 e = new ScheduleRecord4();
        e.sizeBytes = shareKey;
        e.accountId = bytes;
        return e;
    }

    @Test
    public void entriesWithKeyKeepsOnlyTheSharesEntriesAndLeavesTheCachedQuery() {
        ScheduleRecord all = new ScheduleRecord();
        ScheduleRecord4 a1 = entry(7, 100), b = entry(8, 200), a2 = entry(7, 300);
        all.responseItems.add(a1);
        all.responseItems.add(b);
        all.responseItems.add(a2);

        ScheduleRecord share = ReportFormat.entriesWithKey(all, 7);

        assertEquals(2, share.responseItems.size());
        assertSame(a1, share.responseItems.get(0));
        assertSame(a2, share.responseItems.get(1));
        assertEquals(3, all.responseItems.size());
        assertEquals(0, ReportFormat.entriesWithKey(all, 9).responseItems.size());
    }

    @Test
    public void megabytesAreShownWithTheAskedDecimals() {
        NumberFormats.setLocale(Locale.US);
        try {
            assertEquals("1.50", ReportFormat.formatMegabytesAt(1572864L, 2));
            assertEquals("1.50", ReportFormat.formatMegabytes(1572864L));
            assertEquals("0.5", ReportFormat.formatMegabytesPlain(524288L));
        } finally {
            NumberFormats.setLocale(null);
        }
    }
}
