package app.user.dialogs.globalreports;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.api.abstractapi.ApiManager;

/**
 * A global report goes on past a client it cannot reach: that client gets an error line, the
 * next client is still tried, and the dialog's onDone runs once at the end. (Clients are reached
 * over the encrypted connection, which cannot be opened without the service key.)
 */
public class GlobalReportRunDialogTest {

    private static ClientEntry client(String name) {
        ClientEntry c = new ClientEntry();
        c.name = name;
        c.address = "127.0.0.1";
        c.user = "admin";
        c.password = "admin";
        c.from = "127.0.0.1";
        return c;
    }

    @Test
    public void unreachableClientsAreReportedAndTheRunFinishes() throws Exception {
        final List clients = new ArrayList();
        clients.add(client("first"));
        clients.add(client("second"));
        final int[] generated = {0};
        final int[] done = {0};
        ReportDialogSpec spec = new ReportDialogSpec() {
            public int getMode() { return 1; }
            public String initialize() { return "test"; }
            public void generateReport(ApiManager api, List reports, ProgressListener l) { generated[0]++; }
            public void onDone(ProgressListener l) { done[0]++; }
            public List getReports() { return clients; }
        };
        GlobalReportRunDialog dialog = onEdt(() -> new GlobalReportRunDialog(null, spec));
        try {
            dialog.runClients();
            while (!dialog.isFinished()) Thread.sleep(20);
            onEdt(() -> {
                assertEquals(0, generated[0]);
                assertEquals(1, done[0]);
                JTable table = (JTable) find(dialog.getContentPane(), JTable.class);
                // per client: the "connecting" line and the error line
                assertEquals(4, table.getRowCount());
                assertEquals("second", table.getValueAt(3, 0));
                assertTrue(((String) table.getValueAt(3, 1)).startsWith("* "));
            });
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }
}
