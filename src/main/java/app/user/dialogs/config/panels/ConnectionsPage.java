/*
 * Shows a configuration page with up to eight connection entries in a sortable table and the
 * current proxy settings, and writes changes back to the user's settings record. The two-argument
 * constructor unpacks eight numbered note/address field pairs and the credit bitmask of that
 * record into table rows, attaches per-row AccountSummary extras fetched from the server, and
 * selects an active row. The button handlers (access$000 to access$400) edit the shared
 * ConnectionModel, mark the page modified and refresh the button states. isCommitted later packs
 * the rows back into the same field pairs and bitmask and sends them to the server. In the limited
 * edition, proxy routing data is also loaded from and saved to the server as a RoutingRecord.
 */
package app.user.dialogs.config.panels;

import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.config.TestConnectionDialog;
import ds.user.dialogs.config.DialogContext;
import ds.user.dialogs.config.table.ConnectionModel;
import app.user.dialogs.setup.ProxySettingsDialog;
import ds.user.pictures.Icons;
import app.userapi.AccountSummary;
import app.userapi.ChunkRecord;
import app.userapi.ConnectionTest;
import app.userapi.ConnectionTestItem;
import app.userapi.PlaceholderRecord;
import app.userapi.RoutingRecord;
import app.userapi.StringLongStringRecord;
import app.userapi.UserRecord;
import ds.util.ReentryException;
import ds.util.dialog.BasePage;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class ConnectionsPage extends BasePage {
    ApiManager connection;
    /**
     * Holds one UserRecord per row plus an optional AccountSummary extra, both addressed by model
     * index rather than by the row index shown in the table.
     */
    ConnectionModel connectionModel = new ConnectionModel();
    /**
     * Sits between the model and the table, so view rows and model rows can differ after a sort;
     * handlers convert with convertRowIndexToModel and convertRowIndexToView before touching the
     * model.
     */
    TableSorter connectionSorter = new TableSorter(connectionModel);
    private ProxyTableModel proxyModel = new ProxyTableModel(this);
    UserRecord settings;
    /**
     * Each modal dialog is enqueued just before show() and cancelled right after it returns;
     * execute() runs whatever is still pending.
     */
    PendingActionQueue windowManager = new PendingActionQueue();
    DialogContext config;
    private JButton addButton;
    private JButton modifyButton;
    private JButton deleteButton;
    private JButton proxyServerButton;
    private JButton testButton;
    private JPanel connectionsPanel;
    private JPanel proxyPanel;
    private JScrollPane connectionsScroll;
    private JScrollPane proxyScroll;
    JLabel manualProxyLabel;
    JTable connectionTable;
    private JTable proxyTable;
    /**
     * Read once when the page is created; it decides whether proxy data goes through the server
     * and whether the test button runs the inline test.
     */
    boolean isLimitedEdition = UserSession.isLimitedEdition();

    @Override
    public final String getTitle() {
        return HelpTopics.configurationDialogConnectionsTab;
    }

    /**
     * Builds only the components; connection, config and settings stay null on this instance.
     */
    public ConnectionsPage() {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    public ConnectionsPage(ApiManager apiManager, DialogContext configInterface) {
        initComponents();
        connection = apiManager;
        config = configInterface;
        settings = config.api;
        // The sorter is installed and the selection listener attached before any rows are added,
        // so the rows added below go through the sorter.
        connectionSorter.installOnTable(connectionTable);
        connectionSorter.sortByColumn(0, false);
        connectionTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        connectionTable.getSelectionModel();
        connectionTable.getSelectionModel().addListSelectionListener(new EClosure(this));

        // This local points at the same config.api object as the settings field.
        UserRecord settings = config.api;
        // Slot i maps to bit i-1 of credit. Example: credit 5 (binary 101) makes slots 1 and 3
        // inactive and the rest active.
        for (int i = 1; i <= 8; ++i) {
            UserRecord account = new UserRecord();
            // a set bit in credit marks the connection as inactive
            account.active = (settings.credit & (1 << (i - 1))) == 0;
            // Slots 3 to 8 keep their address in the city, region, country, postalCode, email and
            // website fields; isCommitted uses exactly the same mapping to write them back.
            switch (i) {
                case 1:
                    account.note1 = settings.note1;
                    account.address1 = settings.address1;
                    break;
                case 2:
                    account.note1 = settings.note2;
                    account.address1 = settings.address2;
                    break;
                case 3:
                    account.note1 = settings.note3;
                    account.address1 = settings.city;
                    break;
                case 4:
                    account.note1 = settings.note4;
                    account.address1 = settings.region;
                    break;
                case 5:
                    account.note1 = settings.note5;
                    account.address1 = settings.country;
                    break;
                case 6:
                    account.note1 = settings.note6;
                    account.address1 = settings.postalCode;
                    break;
                case 7:
                    account.note1 = settings.note7;
                    account.address1 = settings.email;
                    break;
                case 8:
                    account.note1 = settings.note8;
                    account.address1
                            = settings.website;
                    break;
            }
            // Slots whose note1 is blank get no row, so row indexes are compacted. Example: slots
            // 1 and 3 filled and slot 2 blank give rows 0 and 1, and on commit row 1 is written to
            // slot 2.
            if (account.note1.trim().length() > 0) {
                connectionModel
                        .addConnection(account, null);
            }
        }

        // Fetches the per-connection AccountSummary records; their accountId is used directly as
        // the model row index they belong to.
        try {
            StringLongStringRecord request = new StringLongStringRecord();
            connection
                    .execute(request, StringLongStringRecord.FLAGS_1);
            // The response items are read only when Dialogs.showError returns 0.
            if (Dialogs.showError(this, request
            ) == 0) {
                for (int i = 0; i
                        < request.responseItems
                        .size(); ++i) {
                    AccountSummary account = (AccountSummary) request.responseItems
                            .get(i);
                    // Summaries whose id points past the last row are dropped, since there is no
                    // row to attach them to.
                    if (account.accountId >= connectionModel.getRowCount()) {
                        continue;
                    }
                    connectionModel
                            .setExtra((int) account.accountId, account);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // Widths are set after the rows exist so every column that the model reports gets a width.
        adjustColumnWidths();


        // Selects the first active connection found in model order; if none is active nothing is
        // selected, and updateButtonStates then leaves modify, delete and test disabled.
        for (int i = 0; i
                < connectionModel
                .getConnections()
                .size(); ++i) {
            UserRecord account = (UserRecord) connectionModel
                    .getConnections()
                    .get(i);
            if (account.active) {
                connectionTable.setRowSelectionInterval(i, i);
                break;
            }
        }

        // The proxy fields must be fetched into settings before updateProxyView renders them.
        if (isLimitedEdition) {
            loadProxySettings();
        }

        updateProxyView();
        // Runs last so the button states reflect the row selected above.
        updateButtonStates();
    }

    /**
     * Creates and lays out the components of this page.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        connectionsPanel = new JPanel();
        addButton = new FlatButton();
        modifyButton = new FlatButton();
        deleteButton = new FlatButton();
        connectionsScroll = new JScrollPane();
        connectionTable = new JTable();
        testButton = new FlatButton();
        proxyPanel = new JPanel();
        proxyScroll = new JScrollPane();
        proxyTable = new JTable();
        proxyServerButton = new FlatButton();
        manualProxyLabel = new JLabel();

        // The page stacks two panels: connections in grid row 0 taking all vertical weight, proxy
        // details in grid row 1.
        setLayout(new GridBagLayout());

        connectionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.panel.ConnectionsPage.PanelTitle")));
        connectionsPanel.setLayout(new GridBagLayout());
        addButton.setIcon(Icons.addIcon);
        addButton.setText(Messages.getString("button1.add"));
        addButton.addActionListener(new EClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        // Buttons sit in row 4 below the table; the test button is in column 0 and weightx 1 on
        // the add button pushes add, modify and delete to the right edge.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        connectionsPanel.add(addButton, gridBagConstraints);

        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.addActionListener(new EClosure3(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        connectionsPanel.add(modifyButton, gridBagConstraints);

        deleteButton.setIcon(Icons.deleteIcon);
        deleteButton.setText(Messages.getString("button.delete.l"));
        deleteButton.addActionListener(new EClosure4(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        connectionsPanel.add(deleteButton, gridBagConstraints);

        // Minimum and preferred size are both 220x100 so the table area does not collapse when the
        // dialog shrinks.
        connectionsScroll.setMinimumSize(new Dimension(220, 100));
        connectionsScroll.setPreferredSize(new Dimension(220, 100));

        connectionTable.setModel(connectionSorter);
        // Auto-resize is off so the widths set in adjustColumnWidths are kept and the scroll pane
        // scrolls horizontally instead.
        connectionTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        connectionsScroll.setViewportView(connectionTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans four columns and four rows, so it lies above the four buttons in row 4.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 9.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        connectionsPanel.add(connectionsScroll, gridBagConstraints);

        testButton.setIcon(Icons.testIcon);
        // The test button label and the proxy panel title come from the ds/errmsg/UserMsg bundle
        // directly; the other labels go through Messages.getString.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        testButton.setText(bundle.getString("dialogs.config.ConnectionsPage.TestConnection"));
        testButton.addActionListener(new EClosure5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        connectionsPanel.add(testButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(connectionsPanel, gridBagConstraints);

        proxyPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.config.ConnectionsPage.InternetConnection")));
        proxyPanel.setLayout(new GridBagLayout());
        proxyScroll.setPreferredSize(new Dimension(450, 80));

        // This model is replaced by proxyModel the first time updateProxyView runs, which the
        // two-argument constructor does.
        proxyTable.setModel(new EClosure6(this,
                new Object[][]{
                    {"HTTP", "10.10.10.10", "80"},
                    {"HTTPS", "11.11.11.11", "70"},
                    {"IMAP", "22.22.22.22", "90"}
                }, new String[]{
                    "Proxy Type", "Proxy Address", "Port"
                }));
        proxyScroll.setViewportView(proxyTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 9.0D;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        proxyPanel.add(proxyScroll, gridBagConstraints);

        proxyServerButton.setIcon(Icons.proxyServerIcon);
        proxyServerButton.setText(Messages.getString("nocsettings.proxy.server"));
        // With gridx set and no gridy, GridBagLayout places the button directly below the last
        // component added, the proxy table scroll pane.
        proxyServerButton.addActionListener(new EClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        proxyPanel.add(proxyServerButton, gridBagConstraints);

        // This text is overwritten by getProxyModeText whenever updateProxyView runs.
        manualProxyLabel.setText("Manual Proxy configuration");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        proxyPanel.add(manualProxyLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(proxyPanel, gridBagConstraints);
    }

    /**
     * Adjusts the column widths of the connection table.
     */
    final void adjustColumnWidths() {
        // Column 0 gets 70 pixels and every later column 170. Example: three columns get 70, 170
        // and 170.
        int[] width = new int[]{70,};
        for (int i = 0; i < width.length; ++i) {
            connectionTable.getColumnModel()
                    .getColumn(i).setPreferredWidth(width[i]);
        }
        for (int i = width.length; i < connectionTable.getColumnCount(); ++i) {
            connectionTable.getColumnModel()
                    .getColumn(i).setPreferredWidth(170);
        }
    }

    /**
     * Commits the changes made on this page to the user settings.
     *
     * @return false if the server reported an error, else true.
     */
    @Override
    public final boolean isCommitted() {
        // An unmodified page reports success without any server call.
        if (!modified) {
            return true;
        }

        UserRecord target = settings;
        StringLongStringRecord request = new StringLongStringRecord();

        // All sixteen slot fields are cleared first, so slots beyond the current row count end up
        // empty after the loop.
        target.note1 = "";
        target.address1 = "";
        target.note2 = "";
        target.address2 = "";
        target.note3 = "";
        target.city = "";
        target.note4 = "";
        target.region = "";
        target.note5 = "";
        target.country = "";
        target.note6 = "";
        target.postalCode = "";
        target.note7 = "";
        target.email = "";
        target.note8 = "";
        target.website = "";
        // Rebuilt from scratch as a bitmask of inactive rows. Example: rows active, inactive,
        // inactive give bits 1 and 2, so credit 6.
        byte credit = 0;

        // Rows are written in model order to slots 1, 2, 3 and so on, so gaps left by deleted rows
        // are closed up.
        for (int item = 1; item <= connectionModel.getRowCount(); ++item) {
            UserRecord account = connectionModel.getConnection(item - 1);
            AccountSummary summary = connectionModel.getExtra(item - 1);

            if (summary != null) {
                // The summary's id is rewritten to its current model index, matching how the
                // constructor reads ids back; rows without a summary send nothing.
                summary.accountId = item - 1;
                request.requestItems.add(summary);
            }

            if (!account.active) {
                credit |= 1 << (item - 1);
            }

            // Assigned on every pass so the field holds the full mask after the last row; with no
            // rows the loop never runs and credit keeps its previous value.
            target.credit = credit;
            // The switch has cases 1 to 8 only, matching the eight slots; updateButtonStates stops
            // the add button at eight rows.
            switch (item) {
                case 1:
                    target.note1 = account.note1;
                    target.address1 = account.address1;
                    break;
                case 2:
                    target.note2 = account.note1;
                    target.address2 = account.address1;
                    break;
                case 3:
                    target.note3 = account.note1;
                    target.city = account.address1;
                    break;
                case 4:
                    target.note4 = account.note1;
                    target.region = account.address1;
                    break;
                case 5:
                    target.note5 = account.note1;
                    target.country = account.address1;
                    break;
                case 6:
                    target.note6 = account.note1;
                    target.postalCode = account.address1;
                    break;
                case 7:
                    target.note7 = account.note1;
                    target.email = account.address1;
                    break;
                case 8:
                    target.note8 = account.note1;
                    target.website = account.address1;
                    break;
            }
        }

        try {
            // The proxy route is sent before the settings record.
            if (isLimitedEdition) {
                saveInternetConnection();
            }
            // The settings record goes out first; if that reports an error the summaries are not
            // sent and the page stays modified.
            ChunkRecord request2 = new ChunkRecord();
            request2.requestItems.add(target);
            connection.execute(request2, ChunkRecord.TYPE_NAME);

            if (Dialogs.showError(config.dialog, request2) == 1) {
                return false;
            }

            // Sends the summaries collected above, keyed by their rewritten model indexes.
            connection.execute(request, StringLongStringRecord.FLAGS);

            if (Dialogs.showError(config.dialog, request) == 1) {
                return false;
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

        // The modified flag is cleared and the dialog notified only after both requests succeed,
        // so a failed commit can be retried.
        setModified(false);
        config.dialog.onModifiedChanged();
        return true;
    }

    /**
     * Packs the proxy fields of settings into one RoutingRecord; returns false if the call throws
     * or the server replies with a message.
     */
    private boolean saveInternetConnection() {
        try {
            PlaceholderRecord request = new PlaceholderRecord();
            RoutingRecord route = new RoutingRecord();

            route.routeKey = settings.tagC;
            route.sourceHost = settings.attr3;
            // attr4 and attr6 hold port numbers as text; a non-numeric value makes new Long throw
            // NumberFormatException, which the catch reports before returning false.
            route.sourcePort = new Long(settings.attr4);
            route.targetHost = settings.attr5;
            route.targetPort = new Long(settings.attr6);
            route.routeLabel = settings.tagA;
            route.routeNote = settings.tagB;
            // metricD is the proxy mode that getProxyModeText and updateProxyView switch on.
            route.sourceId = settings.metricD;
            // flags carries two bits: bit 1 means hidden and bit 2 means not opted in. Hidden
            // and opted out gives 3.
            route.flags = 0;
            if (settings.hidden) {
                route.flags |= 1;
            }
            if (!settings.optedIn) {
                route.flags |= 2;
            }
            request.requestItems.add(route);

            connection.execute(request, PlaceholderRecord.TYPE_ONE);
            if (Dialogs.hasMessage(request)) {
                Dialogs.reportError(this, request);
                return false;
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

        return true;
    }

    /**
     * Update proxy view
     */
    final void updateProxyView() {
        // Sets the model on every call and clears it, so the table shows only the rows for the
        // current mode.
        proxyTable.setModel(proxyModel);
        proxyModel.clear();
        UserRecord settings;
        // Mode 2 shows the HTTP and HTTPS host/port pairs, and the IMAP pair only outside the
        // limited edition; mode 3 shows a single URL row; modes 0 and 1 show no rows.
        if ((settings = this.settings).metricD == 2) {
            proxyModel.addRow("HTTP", settings.attr3, settings.attr4);
            proxyModel.addRow("HTTPS", settings.attr5, settings.attr6);
            if (!isLimitedEdition) {
                proxyModel.addRow("IMAP", settings.attr7, settings.attr8);
            }
        } else if (settings.metricD == 3) {
            proxyModel.addRow("URL", settings.tagC, "");
        }
        manualProxyLabel.setText(getProxyModeText());
    }

    /**
     * Fetches the proxy route from the server and copies it into settings; on an error reply or an
     * exception settings are left unchanged.
     */
    private void loadProxySettings() {
        try {
            PlaceholderRecord request = new PlaceholderRecord();
            connection.execute(request, PlaceholderRecord.TYPE_TWO);
            if (Dialogs.hasMessage(request)) {
                Dialogs.reportError(this, request);
                return;
            }

            // An empty reply leaves the current settings as they are.
            if (request.responseItems.isEmpty()) {
                return;
            }

            // Only the first returned route is used.
            RoutingRecord route = request.getItem(0);
            settings.attr3 = route.sourceHost;
            settings.attr4 = new Long(route.sourcePort).toString();
            settings.attr5 = route.targetHost;
            settings.attr6 = new Long(route.targetPort).toString();
            // The route supplies no values for attr7 and attr8, so they are set to an empty host
            // and port 0.
            settings.attr7 = new String("");
            settings.attr8 = new Long(0).toString();
            settings.tagC = route.routeKey;
            settings.tagA = route.routeLabel;
            settings.tagB = route.routeNote;
            settings.metricD = route.sourceId;
            // Reverses the bit packing in saveInternetConnection. Example: flags 3 gives hidden
            // true and optedIn false.
            if ((route.flags & 1) == 1) {
                settings.hidden = true;
            } else {
                settings.hidden = false;
            }
            if ((route.flags & 2) == 2) {
                settings.optedIn = false;
            } else {
                settings.optedIn = true;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

    }

    final String getProxyModeText() {
        // metricD is cast to int; any value other than 0 to 3 gives an empty label.
        switch ((int) settings.metricD) {
            case 0:
                return Messages.getString("proxy.settings.noproxy");
            case 1:
                return Messages.getString("proxy.settings.autodetect");
            case 2:
                return Messages.getString("proxy.settings.manual");
            case 3:
                return Messages.getString("proxy.settings.proxyurl");
        }
        return "";
    }

    /**
     * Enables the buttons according to the access flags and the table selection.
     */
    public final void updateButtonStates() {
        // When bit 0 of the session flags is clear, all four connection buttons are disabled
        // whatever the selection; the proxy button is not affected.
        if ((UserSession.flags & 1L) == 0L) {
            addButton.setEnabled(false);
            deleteButton.setEnabled(false);
            modifyButton.setEnabled(false);
            testButton.setEnabled(false);
            return;
        }
        // Adding is allowed up to seven rows, so the table holds at most eight, one per settings
        // slot.
        addButton.setEnabled(connectionTable
                .getRowCount() <= 7);
        modifyButton.setEnabled(connectionTable.getSelectedRow()
                >= 0);
        deleteButton.setEnabled(connectionTable.getSelectedRow()
                >= 0);
        testButton.setEnabled(connectionTable.getSelectedRow()
                >= 0);
    }

    @Override
    public final void execute() {
        // Pending dialog actions are run before the page is hidden.
        windowManager.runPending();
        setVisible(false);
    }

    /**
     * Handles the Add button. the page guard keeps a second action from starting while one is in
     * progress; a LockedException exits quietly and the finally block still releases the lock.
     */
    static void access$000(ConnectionsPage page, ActionEvent event) {
        try {
            page.guard.enter();
            // Remembered so the previous selection can be restored if the dialog is cancelled.
            int selectedRow = page.connectionTable.getSelectedRow();
            ConnectionEntryDialog dialog = new ConnectionEntryDialog(page.config.dialog, true, page.connection);
            dialog.setLocation(GuiUtils.getCenteredLocation(page.config.dialog, dialog));
            dialog.setTitle(Messages.getString("dialogs.config.ConnectionsPage.AddConnEntry"));
            // An empty table tells the dialog that this entry is the first one.
            if (page.connectionModel.getRowCount() <= 0) {
                dialog.markFirstEntry();
            }
            page.windowManager.enqueue(dialog);
            dialog.show();
            page.windowManager.cancel(dialog);
            // A result of 1 means the entry was accepted; any other value leaves the model
            // untouched.
            if (dialog.getResult() == 1) {
                UserRecord entry = dialog.getEntry();
                // When the new entry is active, every existing row is replaced with an inactive
                // copy. note1 and address1 are copied, so those rows keep their stored fields.
                if (entry.active) {
                    // only one connection can be the active one
                    for (int i = 0; i < page.connectionModel.getRowCount(); i++) {
                        UserRecord replacement = new UserRecord();
                        UserRecord existing = page.connectionModel.getConnection(i);
                        replacement.active = false;
                        replacement.note1 = existing.note1;
                        replacement.address1 = existing.address1;
                        page.connectionModel.updateConnection(i, replacement);
                    }
                }
                // The summary entered in the dialog is stored as the new row's extra and sent on
                // the next commit.
                AccountSummary summary = new AccountSummary();
                dialog.fillSummary(summary);
                page.connectionModel.addConnection(entry, summary);
                page.adjustColumnWidths();
                page.setModified(true);
                page.config.dialog.onModifiedChanged();
                // The new row is appended, so its model index is the last one; after the sort it
                // is converted to a view index. Example: appended at model row 3, it may show at
                // view row 0.
                int lastRow = page.connectionModel.getConnections().size() - 1;
                page.connectionSorter.sort();
                int viewRow = page.connectionSorter.convertRowIndexToView(lastRow);
                page.connectionTable.setRowSelectionInterval(viewRow, viewRow);
            } else if (selectedRow >= 0) {
                // On cancel the row selected before the dialog opened is selected again.
                page.connectionTable.setRowSelectionInterval(selectedRow, selectedRow);
            }
            page.updateButtonStates();
        } catch (ReentryException e) {
            return;
        } finally {
            page.guard.exit();
        }
    }

    /**
     * Handles the Modify button: edits the selected row through the same dialog and writes the
     * result back at its model index; the guard works as in the Add handler.
     */
    static void access$100(ConnectionsPage page, ActionEvent event) {
        try {
            page.guard.enter();
            int selectedRow;
            if ((selectedRow = page.connectionTable.getSelectedRow()) >= 0) {
                // The view row must be converted, because the model and the sorted table can order
                // rows differently.
                int modelRow = page.connectionSorter.convertRowIndexToModel(selectedRow);
                UserRecord entry = page.connectionModel.getConnection(modelRow);
                ConnectionEntryDialog dialog = new ConnectionEntryDialog(page.config.dialog, true, page.connection);
                dialog.setLocation(GuiUtils.getCenteredLocation(page.config.dialog, dialog));
                dialog.setTitle(Messages.getString("dialogs.config.ConnectionsPage.ModifyConnEntry"));
                // The dialog is preloaded with the row's current entry and summary.
                dialog.setEntry(entry);
                dialog.setSummary(page.connectionModel.getExtra(modelRow));
                page.windowManager.enqueue(dialog);
                dialog.show();
                page.windowManager.cancel(dialog);
                if (dialog.getResult() == 1) {
                    UserRecord changed = dialog.getEntry();
                    if (changed.active) {
                        // only one connection can be the active one
                        for (int i = 0; i < page.connectionModel.getRowCount(); i++) {
                            UserRecord replacement = new UserRecord();
                            UserRecord existing = page.connectionModel.getConnection(i);
                            replacement.active = false;
                            replacement.note1 = existing.note1;
                            replacement.address1 = existing.address1;
                            page.connectionModel.updateConnection(i, replacement);
                        }
                    }
                    AccountSummary summary = new AccountSummary();
                    dialog.fillSummary(summary);
                    page.connectionModel.updateConnection(modelRow, changed);
                    // A new summary replaces the old one even if the dialog did not change it.
                    page.connectionModel.setExtra(modelRow, summary);
                    page.connectionSorter.sort();
                    page.setModified(true);
                    page.config.dialog.onModifiedChanged();
                }
                // Widths, button states and the selection are refreshed even after a cancel; the
                // selection follows the edited row to its view position after the sort.
                page.adjustColumnWidths();
                page.updateButtonStates();
                int viewRow = page.connectionSorter.convertRowIndexToView(modelRow);
                page.connectionTable.setRowSelectionInterval(viewRow, viewRow);
            }
        } catch (ReentryException e) {
            return;
        } finally {
            page.guard.exit();
        }
    }

    /**
     * Handles the Delete button: removes the selected row unless it is active; the guard works as
     * in the Add handler.
     */
    static void access$200(ConnectionsPage page, ActionEvent event) {
        try {
            page.guard.enter();
            int selectedRow;
            if ((selectedRow = page.connectionTable.getSelectedRow()) >= 0) {
                int modelRow = page.connectionSorter.convertRowIndexToModel(selectedRow);
                UserRecord entry;
                // An active row is refused with a message, so deleting never removes the active
                // entry.
                if ((entry = page.connectionModel.getConnection(modelRow)).active) {
                    Dialogs.showMessage(page.config.dialog, Messages.getString("dialogs.config.ConnectionsPage.CantDeletePrimary"));
                } else {
                    page.connectionModel.removeConnection(modelRow);
                    page.adjustColumnWidths();
                    page.setModified(true);
                    page.config.dialog.onModifiedChanged();
                    page.updateButtonStates();
                    int newRow;
                    // Selects the row now at the same view position, or the new last row. Example:
                    // three rows, delete view row 2, and view row 1 is selected; deleting the only
                    // row selects nothing.
                    if ((newRow = Math.min(selectedRow, page.connectionModel.getConnections().size() - 1)) >= 0) {
                        page.connectionTable.setRowSelectionInterval(newRow, newRow);
                    }
                }
            }
        } catch (ReentryException e) {
            return;
        } finally {
            page.guard.exit();
        }
    }

    /**
     * Handles the Test button. The limited edition runs the test inline through the server and
     * shows a summary; otherwise the page offers to commit first and opens TestConnectionDialog.
     */
    static void access$300(ConnectionsPage page, ActionEvent event) {
        if (page.isLimitedEdition) {
            try {
                ConnectionTest test = new ConnectionTest();
                // selectedRow is kept as a view index for reading table cells, and modelRow is
                // used for the model.
                int selectedRow = page.connectionTable.getSelectedRow();
                int modelRow = page.connectionSorter.convertRowIndexToModel(selectedRow);
                AccountSummary summary;
                // The selected view row is converted to a model index before the model is read.
                if ((summary = page.connectionModel.getExtra(modelRow)) != null) {
                    // Bit 0 of the summary flags decides whether its fields are copied into the
                    // test or zeroed; with no summary the test fields keep their defaults.
                    if ((summary.flags & 1L) != 0L) {
                        test.name = summary.accountName;
                        test.detail = summary.detail;
                        test.amount = summary.amount;
                        test.flags = summary.flags;
                        test.offset = summary.offset;
                        test.length = summary.length;
                    } else {
                        test.name = "";
                        test.detail = "";
                        test.amount = 0L;
                        test.flags = 0L;
                        test.offset = 0L;
                        test.length = 0L;
                    }
                }
                UserRecord entry = page.connectionModel.getConnection(modelRow);
                // primary is 1 for an active connection and 0 otherwise.
                test.primary = 0L;
                if (entry.active) {
                    test.primary = 1L;
                }
                // Column 0 is skipped; each later column with a non-null value becomes one named
                // test item.
                for (int i = 1; i < page.connectionTable.getColumnCount(); i++) {
                    String valueAt;
                    if ((valueAt = (String) page.connectionTable.getValueAt(selectedRow, i)) != null) {
                        ConnectionTestItem item;
                        (item = (ConnectionTestItem) test.createItem()).name = valueAt;
                        test.requestItems.add(item);
                    }
                }
                page.connection.execute(test, ConnectionTest.TYPE_TWO);
                Dialogs.showError(page, test);
                boolean passed = true;
                String report = Messages.getString("dialogs.config.ConnectionsPage.test.result");
                String errors = null;
                String title = Messages.getString("dialogs.config.ConnectionsPage.TestConnection.test");
                String message;
                if (test.responseItems.size() == 1 && ((ConnectionTestItem) test.responseItems.get(0)).name.equals("")) {
                    // a single result without a name carries a general error message
                    message = ((ConnectionTestItem) test.responseItems.get(0)).message;
                    passed = false;
                } else {
                    // Builds one report line per result as name plus ok or failed. Failed results
                    // add their message to errors unless the text already appears there. Example:
                    // A ok and B failed with a timeout give two lines and errors holding that one
                    // message.
                    for (int i = 0; i < test.responseItems.size(); i++) {
                        ConnectionTestItem result = (ConnectionTestItem) test.responseItems.get(i);
                        String line = report + "\n             " + result.name + ", ";
                        if (result.status == 1L) {
                            report = line + Messages.getString("dialogs.config.ConnectionsPage.test.ok");
                        } else {
                            report = line + Messages.getString("dialogs.config.ConnectionsPage.test.failed");
                            passed = false;
                            if (errors == null) {
                                errors = result.message;
                            } else if (errors.indexOf(result.message) < 0) {
                                errors = errors + "\n" + result.message;
                            }
                        }
                    }
                    message = report + "\n\n";
                }
                // Message type 1 is used only when every result passed; otherwise type 0.
                int messageType = 0;
                if (passed) {
                    messageType = 1;
                    message = message + Messages.getString("dialogs.config.ConnectionsPage.test.succeed");
                } else if (errors != null) {
                    message = message + Messages.getString("dialogs.config.ConnectionsPage.test.error") + "\n" + errors;
                }
                // The dialog is skipped when there is no message text to show.
                if (message != null) {
                    Dialogs.showDialog(page, message, title, messageType);
                }
                return;
            } catch (Exception e) {
                ExceptionHandler.handle(e);
                return;
            }
        }
        // Outside the limited edition unsaved changes are committed first; any answer other than 0
        // cancels the test.
        if (page.modified) {
            if (Dialogs.confirm(page, Messages.getString("dialogs.config.ConnectionsPage.ApplyChangeBeforeTest"))
                    != 0) {
                return;
            }
            page.isCommitted();
        }
        int selectedRow = page.connectionTable.getSelectedRow();
        String description = "";
        // Joins the selected row's cells from column 1 on with ", ", then trims the trailing
        // separator. Example: values a and b give "a, b".
        for (int i = 1; i < page.connectionTable.getColumnCount(); i++) {
            description = description + page.connectionTable.getValueAt(selectedRow, i) + ", ";
        }
        if (description.substring(description.length() - 2).compareTo(", ") == 0) {
            description = description.substring(0, description.length() - 2);
        }
        TestConnectionDialog dialog = new TestConnectionDialog(page.config.dialog, true, page.connection);
        // The dialog is given the view row index and the joined description.
        dialog.setRequest(selectedRow, description);
        dialog.setLocation(GuiUtils.getCenteredLocation(page.config.dialog, dialog));
        dialog.setTitle(Messages.getString("dialogs.config.ConnectionsPage.TestConnection.test"));
        page.windowManager.enqueue(dialog);
        dialog.show();
        page.windowManager.cancel(dialog);
    }

    /**
     * Handles the proxy button: opens ProxySettingsDialog on the current settings and, if
     * accepted, marks the page modified and refreshes the proxy label.
     */
    static void access$400(ConnectionsPage page, ActionEvent event) {
        ProxySettingsDialog dialog = new ProxySettingsDialog(page.config.dialog, true, page.connection, page.settings);
        dialog.setLocation(GuiUtils.getCenteredLocation(page.config.dialog, dialog));
        page.windowManager.enqueue(dialog);
        dialog.show();
        page.windowManager.cancel(dialog);
        if (dialog.isAccepted()) {
            page.setModified(true);
            // The dialog's settings object replaces the field, so later commits and proxy views
            // use it.
            page.settings = dialog.getSettings();
            page.manualProxyLabel.setText(page.getProxyModeText());
        }
        // Runs whether or not the dialog was accepted, so the proxy table is always re-rendered
        // from settings.
        page.updateProxyView();
    }

}
