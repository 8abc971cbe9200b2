package ds.user.dialogs.newset.contiuousreplication;

import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.userapi.CatalogRecord;
import app.userapi.UserProfile2;
import app.userapi.UserRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Fail back of a continuous replication set: the machines run from their replicas again on their
 * sources, in the order of the set's fail-over configuration, which the table shows.
 */
public class ContinuousReplicationFailbackDialog extends QueuedDialog {

    private FailoverVmTableModel model = new FailoverVmTableModel(this);
    private TableSorter sorter = new TableSorter(model, true);
    private ArrayList machines = new ArrayList();

    protected final ApiManager connection;
    protected final UserProfile2 session;

    private JPanel tablePanel = new JPanel();
    private JScrollPane tableScroll = new JScrollPane();
    private JTable table = new JTable();
    JCheckBox shutdownCheck = new JCheckBox();
    private JLabel shutdownLabel = new JLabel();
    private FlatButton failbackButton = new FlatButton();
    private FlatButton cancelButton = new FlatButton();

    public ContinuousReplicationFailbackDialog(Frame owner, ApiManager connection, UserProfile2 session) {
        super(owner, true);
        this.connection = connection;
        this.session = session;

        setTitle(Messages.getString("dialogs.newset.contiuousreplication.failback.title"));
        getContentPane().setLayout(new GridBagLayout());

        tablePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.contiuousreplication.failback.tabletitle")));
        tablePanel.setLayout(new GridBagLayout());
        tableScroll.setPreferredSize(new Dimension(500, 200));
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowHeight(27);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableScroll.setViewportView(table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        tablePanel.add(tableScroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        getContentPane().add(tablePanel, gridBagConstraints);

        // the replicas are shut down before their data goes back to the sources
        shutdownLabel.setText(Messages.getString("dialogs.newset.contiuousreplication.shutdowngracefully"));
        shutdownLabel.setLabelFor(shutdownCheck);
        shutdownCheck.setSelected(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        getContentPane().add(shutdownCheck, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        getContentPane().add(shutdownLabel, gridBagConstraints);

        failbackButton.setIcon(PictureIcons.okIcon);
        failbackButton.setText(Messages.getString("button.failback"));
        failbackButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                failback();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        getContentPane().add(failbackButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                setVisible(false);
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        getContentPane().add(cancelButton, gridBagConstraints);

        setGlassPane(new GlassPane());
        pack();
        // the buttons measure their text once they can be drawn, so this follows pack()
        GuiUtils.equalizeButtonSizes(new JButton[]{failbackButton, cancelButton});
        pack();

        for (int n = 0; n <= 3; ++n) {
            table.getColumnModel().getColumn(n).setPreferredWidth(FailoverVmTableModel.columnWidths[n]);
        }
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.CENTER);
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        table.getColumnModel().getColumn(2).setCellRenderer(renderer);
        table.getColumnModel().getColumn(3).setCellRenderer(renderer);
        sorter.installOnTable(table);

        // without machines there is nothing to fail back
        failbackButton.setEnabled(loadMachines() && !machines.isEmpty());
        model.setEntries(machines);
        GuiUtils.addRecenterListener(this);
    }

    @Override
    public String getHelpTopic() {
        return HelpTopics.contents;
    }

    /**
     * The machines of the set with their fail-over order, the same list the fail-over dialog shows.
     */
    private boolean loadMachines() {
        try {
            CatalogRecord catalog = new CatalogRecord();
            UserRecord2 filter = new UserRecord2();
            filter.version = session.createdTicks;
            catalog.requestItems.add(filter);
            connection.execute(catalog, CatalogRecord.KIND_CAP_B);
            if (Dialogs.showError(this, catalog) == 1) {
                return false;
            }
            for (int n = 0; n < catalog.responseItems.size(); ++n) {
                machines.add(catalog.responseItems.get(n));
            }
            return true;
        } catch (java.io.IOException x) {
            Logger.getLogger(ContinuousReplicationFailbackDialog.class.getName()).log(Level.SEVERE, null, x);
            return false;
        } catch (ApiException x) {
            Logger.getLogger(ContinuousReplicationFailbackDialog.class.getName()).log(Level.SEVERE, null, x);
            return false;
        }
    }

    /**
     * Asks once, then sends the fail back for the set as of now; the dialog stays open when the
     * service refuses it.
     */
    final void failback() {
        if (Dialogs.confirm(this, Messages.getString("dialogs.newset.contiuousreplication.failback.confirm")) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            long sessionId = -1;
            // As for a fail over, an advanced session names the set's own running session.
            if (UserSession.isAdvancedMode()) {
                NoopRecord noopSrv = new NoopRecord();
                connection.execute(noopSrv, NoopRecord.KIND_ZERO);
                Dialogs.showError(this, noopSrv);
                for (int n = 0; n < noopSrv.responseItems.size(); ++n) {
                    SessionInfo info = (SessionInfo) noopSrv.responseItems.get(n);
                    if (info.version != 3 && info.flags == session.createdTicks && info.version != 113
                            && info.version != 112) {
                        sessionId = info.id;
                        break;
                    }
                }
            }
            CatalogRecord catalog = new CatalogRecord();
            UserRecord2 failback = new UserRecord2();
            failback.updatedAt = new Date();
            failback.expiry = shutdownCheck.isSelected() ? 1 : 0;
            failback.version = session.createdTicks;
            catalog.height = sessionId;
            catalog.version = session.createdTicks;
            catalog.requestItems.add(failback);
            connection.execute(catalog, CatalogRecord.KIND_FAILBACK);
            if (Dialogs.showError(this, catalog) == 1) {
                return;
            }
            setVisible(false);
            dispose();
        } catch (java.io.IOException x) {
            Logger.getLogger(ContinuousReplicationFailbackDialog.class.getName()).log(Level.SEVERE, null, x);
        } catch (ApiException x) {
            Logger.getLogger(ContinuousReplicationFailbackDialog.class.getName()).log(Level.SEVERE, null, x);
        }
    }
}
