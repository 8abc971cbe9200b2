package app.user.dialogs.globalreports;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import app.user.UserSession;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.multiconn.ServiceRow;
import ds.user.pictures.Icons;
import ds.user.print.reportrunner.ReportRunner;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

/**
 * Runs a confirmed global report dialog once for each of its clients: connects to the client's
 * service with the client's account, lets the dialog make its report over that connection,
 * and lists what is done per client. After the last client the dialog's onDone runs, and in
 * mode 1 the reports collected from all clients are shown together.
 */
public final class GlobalReportRunDialog extends QueuedDialog implements ProgressListener {

    private final ReportDialogSpec spec;
    private final DefaultTableModel progressModel;
    private final FlatButton closeButton = new FlatButton();
    /** Lines reported but not yet shown on the event thread. */
    private int pendingLines = 0;

    public GlobalReportRunDialog(final Frame owner, final ReportDialogSpec spec) {
        super(owner, true);
        this.spec = spec;
        setTitle(spec.initialize());
        progressModel = new DefaultTableModel(new Object[] {
            Messages.getString("global.report.table.dsclients"),
            Messages.getString("global.report.table.description")}, 0) {
            @Override
            public boolean isCellEditable(final int row, final int column) {
                return false;
            }
        };
        final JTable table = new JTable(progressModel);
        final JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(520, 260));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setIcon(Icons.cancel);
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setEnabled(false);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        buttons.add(closeButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The close box is refused while the clients are still being run.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
    }

    /** Starts the run when the dialog is first shown. */
    @Override
    public void show() {
        final Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runClients();
            }
        }, "GlobalReport");
        worker.setDaemon(true);
        worker.start();
        super.show();
    }

    @Override
    public void report(final String client, final String text, final boolean error) {
        synchronized (this) {
            pendingLines++;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressModel.addRow(new Object[] {client, error ? "* " + text : text});
                synchronized (GlobalReportRunDialog.this) {
                    pendingLines--;
                }
            }
        });
    }

    @Override
    public synchronized boolean isFinished() {
        return pendingLines == 0;
    }

    void runClients() {
        final List results = new ArrayList();
        final List clients = spec.getReports();
        for (int i = 0; i < clients.size(); i++) {
            final ClientEntry client = (ClientEntry) clients.get(i);
            report(client.name, Messages.getString("global.report.generate.connecting"), false);
            ApiManager api = null;
            try {
                api = connect(client);
                spec.generateReport(api, results, this);
                report(client.name, Messages.getString("global.report.generate.done"), false);
            } catch (Throwable t) {
                report(client.name, t.getMessage() == null ? t.toString() : t.getMessage(), true);
            } finally {
                if (api != null) {
                    api.stop();
                }
            }
        }
        try {
            spec.onDone(this);
            if (spec.getMode() == 1 && results.size() > 0) {
                final ArrayList prints = new ArrayList();
                for (int i = 0; i < results.size(); i++) {
                    prints.add(((ReportRunner) results.get(i)).fillReport());
                }
                ReportRunner.showOnEdt(prints, UserSession.Application);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeButton.setEnabled(true);
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            }
        });
    }

    /**
     * Connects to a client as the client editor and the user picker do: an address list with
     * commas is resolved to the service found there, and the stored source address is kept only
     * when that service still lists it.
     */
    private static ApiManager connect(final ClientEntry client) throws Exception {
        String address = client.address;
        String from = client.from;
        if (address.indexOf(',') >= 0) {
            final ServiceRow service = GlobalReportUtil.findServer(address);
            if (service != null) {
                address = service.getName();
                final String[] alt = service.getAlternates();
                if (alt.length > 0) {
                    boolean found = false;
                    for (int i = 0; i < alt.length; i++) {
                        if (alt[i].equals(from)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        from = alt[0];
                    }
                }
            }
        }
        return GlobalReportUtil.connect(address, GlobalReportUtil.getPort(), client.user, from, client.password, 1L);
    }
}
