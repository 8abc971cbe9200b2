/*
 * A setup page that lists every plugin of the session's PluginManager in a table with an Enabled
 * checkbox column and a name column, plus a Configure button. The constructor copies each plugin
 * and a snapshot of its enabled flag into two parallel lists, plugins and enabledStates, which
 * PluginTableModel reads and writes by row index; the model's own rows hold only nulls. Ticking a
 * checkbox changes enabledStates alone, and isCommitted then enables or disables each real plugin
 * to match. Configure opens the selected plugin's own page in a TabbedPageDialog, and
 * updateButtons allows this only when a ticked row with a page is selected.
 */
package ds.user.dialogs.setup.panels;

import widgets.beans.FlatButton;
import ds.plugin.MnemonicSupport;
import ds.plugin.Plugin;
import ds.plugin.PluginException;
import ds.plugin.PluginManager;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public final class PluginSelectPanel extends BasePage {
    /**
     * Entered at the start of the Configure handler and released in its finally block.
     */
    ReentryGuard busyLock = new ReentryGuard();
    JDialog owner;
    /**
     * plugins and enabledStates are parallel: entry i of each belongs to table row i, so both must
     * always be as long as the model's row count.
     */
    ArrayList plugins = new ArrayList();
    ArrayList enabledStates = new ArrayList();
    /**
     * These English column titles are replaced with localized ones by the JDialog constructor.
     */
    private DefaultTableModel tableModel = new PluginTableModel(this, new Object[0][], new String[] {"Enabled", "Description"});
    private JButton configureButton;
    private JScrollPane scrollPane;
    JTable table;

    @Override
    public final boolean isCommitted() {
        // Runs on every commit, not only when the page is modified, so every plugin is enabled or
        // disabled on each pass. The first failure returns false at once: earlier plugins keep
        // their new state, later ones are untouched, and the page stays modified.
        for (int pt = 0; pt < this.plugins.size(); ++pt) {
            Plugin plugin = (Plugin)this.plugins.get(pt);
            boolean belEnabled = (Boolean)this.tableModel.getValueAt(pt, 0);
            try {
                if (belEnabled) {
                    plugin.enable();
                } else {
                    plugin.disable();
                }
            }
            catch (Exception exception) {
                Exception exc = exception;
                if (exception instanceof PluginException) {
                    PluginException pluginException;
                    // A flagged PluginException shows its own message; any other PluginException
                    // shows a generic failure text, and any other exception goes to the central
                    // handler.
                    if ((pluginException = (PluginException)exc).flagged) {
                        Dialogs.showMessage(this.owner, pluginException.getMessage());
                    } else {
                        Dialogs.showMessage(this.owner, Messages.getString("dialogs.setup.panel.PluginSelect.OperationFailed"));
                    }
                } else {
                    ExceptionHandler.handle(exc);
                }
                return false;
            }
        }
        this.setModified(false);
        return true;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.initializationConfigurationPlugins;
    }

    /**
     * Builds the form and applies mnemonics, but loads no plugins and leaves owner null, so the
     * table stays empty.
     */
    public PluginSelectPanel() {
        this.initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    public PluginSelectPanel(JDialog jDialog) {
        this.initComponents();
        this.owner = jDialog;
        PluginManager pluginManager = UserSession.Application.getPluginManager();
        String[] titles;
        (titles = new String[2])[0] = Messages.getString("dialogs.setup.panel.PluginSelect.Enabled");
        titles[1] = Messages.getString("dialogs.setup.panel.PluginSelect.Description");
        this.tableModel.setColumnIdentifiers(titles);
        int n = 0;
        while (true) {
            PluginManager pluginManager2 = pluginManager;
            if (n >= pluginManager.plugins.size()) {
                break;
            }
            // Both lists are filled before addRow, so the model's getValueAt can already serve the
            // new row when the table is notified.
            this.plugins.add(pluginManager.getPlugin(n));
            Plugin plugin = pluginManager.getPlugin(n);
            // The enabled flag is copied here, so the checkbox shows the state at construction
            // time, not a live value.
            this.enabledStates.add(new Boolean(plugin.enabled));
            this.tableModel.addRow(new Object[]{null, null});
            ++n;
        }
        // With AUTO_RESIZE_OFF set in initComponents, these widths of 65 and 160 stay fixed, and
        // the scroll pane scrolls when they exceed its width.
        this.table.getColumnModel().getColumn(0).setPreferredWidth(65);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(160);
        // Single selection, so the configure button always refers to one plugin.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent listSelectionEvent) {
                PluginSelectPanel.this.updateButtons();
            }
        });
        // No row is selected yet, so this first call disables the Configure button.
        this.updateButtons();
    }

    /**
     * The button is enabled only when a row is selected, that plugin returns a non-null component,
     * and the row's checkbox is ticked. Every other case disables it.
     */
    public final void updateButtons() {
        int selIdx = this.table.getSelectedRow();
        Object o = null;
        if (selIdx >= 0) {
            Plugin plugin = (Plugin)this.plugins.get(selIdx);
            BasePage pluginPage = (BasePage)plugin.getComponent();
            if (pluginPage != null) {
                boolean belEnabled = (Boolean)this.tableModel.getValueAt(selIdx, 0);
                if (!belEnabled) {
                    this.configureButton.setEnabled(false);
                    return;
                }
                this.configureButton.setEnabled(true);
            } else {
                this.configureButton.setEnabled(false);
            }
        } else {
            this.configureButton.setEnabled(false);
        }
    }

    private void initComponents() {
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.configureButton = new FlatButton();
        this.setLayout(new GridBagLayout());
        this.scrollPane.setPreferredSize(new Dimension(235, 280));
        this.table.setModel(this.tableModel);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.scrollPane.setViewportView(this.table);

        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.scrollPane, constraints);
        this.configureButton.setIcon(PictureIcons.modifyIcon);
        this.configureButton.setText(Messages.getString("dialogs.setup.panel.PluginSelect.Configure"));
        this.configureButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                try {
                    // guards against opening the configuration dialog twice
                    PluginSelectPanel.this.busyLock.enter();
                    int n;
                    // With no selection the handler returns at once; the finally block still calls
                    // exit.
                    if ((n = PluginSelectPanel.this.table.getSelectedRow()) < 0) {
                        return;
                    }

                    Plugin plugin = (Plugin)PluginSelectPanel.this.plugins.get(n);
                    BasePage pluginPage = (BasePage)plugin.getComponent();
                    if (pluginPage == null) {
                        return;
                    }

                    // The plugin's own page becomes the single tab, named after the plugin, and
                    // the dialog is centred on the window that holds this panel.
                    TabbedPageDialog dialog = new TabbedPageDialog(PluginSelectPanel.this.owner, true);
                    dialog.addPage(plugin.getName(), pluginPage);
                    dialog.setTitle(Messages.getString("dialogs.setup.panel.PluginSelect.title"));
                    dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(PluginSelectPanel.this), dialog));
                    dialog.show();
                    return;
                }
                catch (ReentryException reentryException) {
                    return;
                }
                finally {
                    PluginSelectPanel.this.busyLock.exit();
                }
            }
        });
        
        GridBagConstraints constraints1;
        (constraints1 = new GridBagConstraints()).anchor = 11;
        constraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.configureButton, constraints1);
    }

}
