/*
 * Builds a wizard page that collects restore options and turns them into a restore request. The
 * constructor lays out the components and fills the method, permission and local storage combos.
 * canEnter runs each time the page is shown. It resets visibility from session.status, reloads the
 * advanced option rows through api, and queries location data to decide whether the local storage
 * choice is offered. fillRequest reads what canEnter left behind (combo visibility and
 * localOptionMode) and writes it into a LocationDialog as OR-ed option bits plus per-row
 * AuthToken2 items. The page also acts as the ExecutionContext from which the advanced panel and
 * restore table read the command, start date and context id.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.adv.beans.CellValue;
import app.user.adv.beans.ExecutionContext;
import app.user.adv.beans.RestoreItemRow;
import app.user.adv.beans.RestoreItemsPanel;
import app.user.adv.beans.ReplicationTablePanel;
import app.user.adv.beans.RowItem;
import ds.user.adv.common.PrePostEditDialog;
import ds.user.dialogs.restore.wizardpagemanager.RestoreItem;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import ds.user.pictures.Icons;
import app.user.table.MailboxPickerDialog;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AuthToken2;
import app.userapi.PairRecord;
import app.userapi.StringLongsRecord;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.ComboItem;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

public final class RestoreOptionsPanel6 extends JPanel implements ExecutionContext, WizardPage {
    /**
     * Reentry guard for the pre/post dialog. The constructor replaces it with the dialog's own
     * lock when a dialog is given, so the page and the dialog share one guard.
     */
    ReentryGuard busy;
    private ApiManager api;
    public UserProfile2 session;
    WizardDialog dialog;
    /**
     * When true, canEnter turns the detailed log off, forces skip pre/post on, disables both
     * checkboxes and hides the local storage panel.
     */
    private boolean locked = false;
    PrePostEditDialog detailDialog;
    private BaseRestorePanel restoreOptions;
    private RestoreSelectionPanel restoreSet;
    /**
     * 0 while local storage is not offered. canEnter sets it to 1 when the panel is shown, and
     * fillRequest turns it into the selected combo index plus one (1 to 3) and sends it as
     * request.status.
     */
    private int localOptionMode = 0;
    /**
     * Handed to restoreTable.refreshRows when session.status is 29.
     */
    private MailboxPickerDialog table;
    public TreeWizardManager wizard;
    private String title = Messages.getString("dialogs.restore.SelectRestoreOptions");
    private JLabel noticeLabel;
    private RestoreItemsPanel advancedPanel;
    JButton prePostButton;
    JCheckBox skipPrePostCheck;
    private JCheckBox detailedLogCheck;
    private JComboBox methodCombo;
    private JComboBox permCombo;
    ReplicationTablePanel restoreTable;
    private JPanel optionsPanel;
    private JPanel spacerPanel;
    private JLabel methodLabel;
    private JLabel permLabel;
    private JComboBox localStorageCombo;
    private JPanel localStoragePanel;

    /**
     * getChildAt throws if restoreTree has no children, so the tree must hold at least one child
     * node.
     */
    public final TreeItem getRootNode() {
        return (TreeItem)this.restoreSet.restoreTree.getChildAt(0);
    }

    public final void setTable(MailboxPickerDialog table) {
        this.table = table;
    }

    @Override
    public final String getTitle() {
        // Picks between two HelpTopics entries. The Db variant is used only when session.status is
        // 12 and the restore options are not single use.
        return (this.session.status == 12 && !this.restoreOptions.isSingleUse())
            ? HelpTopics.selectRestoreOptionsDb
            : HelpTopics.selectRestoreOptions;
    }

    /**
     * Only lays out the components; api, session, dialog, restoreOptions and restoreSet stay null,
     * and canEnter and fillRequest read them.
     */
    public RestoreOptionsPanel6() {
        this.busy = new ReentryGuard();
        this.initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    public RestoreOptionsPanel6(ApiManager api, UserProfile2 session, WizardDialog dialog, BaseRestorePanel restoreOptions, RestoreSelectionPanel restoreSet, TreeWizardManager wizard) {
        this.busy = new ReentryGuard();
        this.api = api;
        this.session = session;
        this.dialog = dialog;
        this.restoreOptions = restoreOptions;
        this.restoreSet = restoreSet;
        this.wizard = wizard;
        // api is assigned before this call because initComponents passes this.api to the
        // ReplicationTablePanel it creates.
        this.initComponents();
        if (this.restoreTable != null && this.restoreTable.table != null) {
            JTableHeader header = this.restoreTable.table.getTableHeader();
            // The header renderer greys out columns that the table reports as disabled.
            header.setDefaultRenderer(new RestoreTableCellRenderer(this, wizard));
        }

        // Three entries, so the indexes chosen below are 0, 1 and 2.
        this.localStorageCombo.setModel(new DefaultComboBoxModel<>(new String[]{
            Messages.getString("dialogs.restore.LocalStorageRestoreOption1"),
            Messages.getString("dialogs.restore.LocalStorageRestoreOption2"),
            Messages.getString("dialogs.restore.LocalStorageRestoreOption3")
        }));
        // Bits 4096 and 4194304 of session.typeFlags decide whether the local storage choice is
        // fixed. When neither is set the user may choose, and the default is the second entry.
        // When either is set, bit 16777216 selects the first entry, otherwise the third, and the
        // combo is disabled.
        if ((this.session.typeFlags & 4096L) == 0L && (this.session.typeFlags & 4194304L) == 0L) {
            this.localStorageCombo.setSelectedIndex(1);
        } else {
            if ((this.session.typeFlags & 16777216L) != 0L) {
                this.localStorageCombo.setSelectedIndex(0);
            } else {
                this.localStorageCombo.setSelectedIndex(2);
            }

            this.localStorageCombo.setEnabled(false);
        }

        if (this.dialog != null) {
            // Sharing the dialog's lock means a click on the pre/post button is refused while the
            // dialog itself holds the lock.
            this.busy = dialog.getLock();
        }

        // Created once here and reused on every click of the pre/post button.
        this.detailDialog = new PrePostEditDialog(dialog, api, session.createdTicks);
        // Method values 16, 32 and 64 and permission values 1, 2 and 4 occupy separate bits.
        // fillRequest ORs one from each combo into request.optionFlags, for example 32 | 2 = 34.
        addOption(this.methodCombo, "user.dialogs.restore.linux.method_save", 16L);
        addOption(this.methodCombo, "user.dialogs.restore.linux.method_buff", 32L);
        addOption(this.methodCombo, "user.dialogs.restore.linux.method_fast", 64L);
        addOption(this.permCombo, "user.dialogs.restore.linux.perm_yes", 1L);
        addOption(this.permCombo, "user.dialogs.restore.linux.perm_only", 2L);
        addOption(this.permCombo, "user.dialogs.restore.linux.perm_skip", 4L);
        this.detailedLogCheck.setSelected(true);
    }

    /**
     * Makes the whole subtree visible and enabled again. canEnter does this first so that the
     * visibility and enablement rules afterwards start from a known state.
     */
    private void enableRecursively(Component c) {
        c.setVisible(true);
        c.setEnabled(true);
        // Every Swing component is a Container, so the recursion reaches the whole subtree,
        // including panels that canEnter later hides again.
        if (c instanceof Container) {
            Component[] children = ((Container)c).getComponents();

            for (int i = 0; i < children.length; ++i) {
                this.enableRecursively(children[i]);
            }
        }
    }

    /**
     * Creates every child component and places it in this panel's GridBagLayout in this order:
     * options box in row 0, local storage box in row 1, advanced options in row 2, restore table
     * in row 3, notice label in row 4. All other methods assume these fields are already set.
     */
    private void initComponents() {
        this.noticeLabel = new JLabel();
        this.optionsPanel = new JPanel();
        this.permCombo = new JComboBox<>();
        this.permLabel = new JLabel();
        this.methodLabel = new JLabel();
        this.methodCombo = new JComboBox<>();
        this.prePostButton = new FlatButton();
        this.skipPrePostCheck = new JCheckBox();
        this.detailedLogCheck = new JCheckBox();
        this.spacerPanel = new JPanel();
        this.localStoragePanel = new JPanel();
        this.localStorageCombo = new JComboBox<>();
        this.advancedPanel = new RestoreItemsPanel();
        // Receives this.api as it is at this moment, so with the no-arg constructor the table gets
        // a null api.
        this.restoreTable = new ReplicationTablePanel(this.api, this, this);
        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints6 = new GridBagConstraints();
        constraints6.gridx = 0;
        constraints6.gridy = 4;
        constraints6.fill = GridBagConstraints.HORIZONTAL;
        constraints6.anchor = GridBagConstraints.WEST;
        constraints6.weightx = 1.0D;
        constraints6.weighty = 1.0D;
        constraints6.insets = new Insets(0, 5, 5, 0);
        // Row 4 has weighty 1.0, so extra vertical space goes to the bottom of the page and not
        // between the boxes above.
        this.add(this.noticeLabel, constraints6);
        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
        this.optionsPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints11 = new GridBagConstraints();
        constraints11.gridx = 1;
        constraints11.gridy = 0;
        constraints11.anchor = GridBagConstraints.WEST;
        constraints11.insets = new Insets(2, 5, 2, 5);
        // Inside the options box, column 0 holds the labels and column 1 holds the controls:
        // permissions in row 0, method in row 1, pre/post in row 2.
        this.optionsPanel.add(this.permCombo, constraints11);
        this.permLabel.setText(Messages.getString("user.dialogs.restore.linux.perm_restore"));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 5);
        this.optionsPanel.add(this.permLabel, constraints);
        this.methodLabel.setText(Messages.getString("user.dialogs.restore.linux.restore_meth"));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 1;
        constraints1.anchor = GridBagConstraints.WEST;
        constraints1.insets = new Insets(0, 5, 0, 5);
        this.optionsPanel.add(this.methodLabel, constraints1);
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 1;
        constraints2.gridy = 1;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.weighty = 1.0D;
        constraints2.insets = new Insets(2, 5, 2, 5);
        this.optionsPanel.add(this.methodCombo, constraints2);
        this.prePostButton.setIcon(Icons.PREPOST);
        this.prePostButton.setMnemonic('r');
        this.prePostButton.setText(Messages.getString("button.prepost"));
        this.prePostButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                RestoreOptionsPanel6.this.prePostButtonActionPerformed(e);
            }
        });
        GridBagConstraints constraints8 = new GridBagConstraints();
        constraints8.gridx = 1;
        constraints8.gridy = 2;
        constraints8.anchor = GridBagConstraints.WEST;
        constraints8.weighty = 1.0D;
        constraints8.insets = new Insets(2, 5, 2, 5);
        this.optionsPanel.add(this.prePostButton, constraints8);
        this.skipPrePostCheck.setMnemonic('i');
        // Selected by default, so the pre/post button starts hidden. canEnter and the checkbox
        // listener keep the two in sync.
        this.skipPrePostCheck.setSelected(true);
        this.skipPrePostCheck.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
        this.skipPrePostCheck.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                RestoreOptionsPanel6.this.skipPrePostCheckActionPerformed(e);
            }
        });
        GridBagConstraints constraints7 = new GridBagConstraints();
        constraints7.gridx = 0;
        constraints7.gridy = 2;
        constraints7.anchor = GridBagConstraints.WEST;
        constraints7.insets = new Insets(0, 0, 0, 5);
        this.optionsPanel.add(this.skipPrePostCheck, constraints7);
        this.detailedLogCheck.setMnemonic('g');
        this.detailedLogCheck.setSelected(true);
        this.detailedLogCheck.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
        GridBagConstraints constraints12 = new GridBagConstraints();
        constraints12.gridx = 0;
        constraints12.gridy = 3;
        constraints12.gridwidth = 2;
        constraints12.anchor = GridBagConstraints.WEST;
        constraints12.insets = new Insets(0, 0, 0, 5);
        this.optionsPanel.add(this.detailedLogCheck, constraints12);
        this.spacerPanel.setPreferredSize(new Dimension(100, 15));
        GridBagConstraints constraints13 = new GridBagConstraints();
        constraints13.gridx = 1;
        constraints13.gridy = 3;
        constraints13.weightx = 1.0D;
        // The spacer has weightx 1.0, so it takes the extra width and keeps the controls packed to
        // the left.
        this.optionsPanel.add(this.spacerPanel, constraints13);
        GridBagConstraints constraints5 = new GridBagConstraints();
        constraints5.gridx = 0;
        constraints5.gridy = 0;
        constraints5.fill = GridBagConstraints.BOTH;
        constraints5.weightx = 1.0D;
        constraints5.insets = new Insets(5, 5, 0, 5);
        this.add(this.optionsPanel, constraints5);
        this.localStoragePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle")));
        this.localStoragePanel.setLayout(new GridBagLayout());
        this.localStorageCombo.setFont(new Font("Dialog", Font.BOLD, 11));
        // Caps the combo's width at 336 pixels.
        this.localStorageCombo.setMaximumSize(new Dimension(336, 23));
        GridBagConstraints constraints9 = new GridBagConstraints();
        constraints9.gridx = 0;
        constraints9.gridy = 0;
        constraints9.anchor = GridBagConstraints.WEST;
        constraints9.weightx = 1.0D;
        this.localStoragePanel.add(this.localStorageCombo, constraints9);
        GridBagConstraints constraints10 = new GridBagConstraints();
        constraints10.gridx = 0;
        constraints10.gridy = 1;
        constraints10.fill = GridBagConstraints.BOTH;
        constraints10.anchor = GridBagConstraints.NORTH;
        constraints10.insets = new Insets(0, 5, 5, 5);
        this.add(this.localStoragePanel, constraints10);
        this.advancedPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("user.dialogs.linux.restore.advopt")));
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 2;
        constraints3.fill = GridBagConstraints.BOTH;
        constraints3.insets = new Insets(0, 5, 0, 5);
        this.add(this.advancedPanel, constraints3);
        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridx = 0;
        constraints4.gridy = 3;
        constraints4.fill = GridBagConstraints.BOTH;
        constraints4.insets = new Insets(0, 5, 0, 5);
        this.add(this.restoreTable, constraints4);
    }

    @Override
    public final boolean canGoNext() {
        // The wizard may move on only when the advanced panel accepts its rows through api.
        return this.advancedPanel.restore(this.api);
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final String getCommand() {
        // Used in canEnter as record.name for the option requests.
        return this.restoreOptions.getStatus();
    }

    @Override
    public final Date getStartDate() {
        // Falls back to the current time when the restore set has no target date.
        return this.restoreSet.toDate != null ? this.restoreSet.toDate : new Date();
    }

    @Override
    public final long getContextId() {
        // 1 when VM disks are pending, otherwise 0. canEnter sends it as record.first.
        return this.restoreSet.isVmDisksPending() ? 1L : 0L;
    }

    /**
     * This runs each time the page is shown. It rebuilds visibility from the
     * session status and returns true on every path.
     */
    @Override
    public final boolean canEnter() {
        // Undoes the hiding and disabling from the previous visit before the rules below are
        // applied again.
        this.enableRecursively(this);
        // Example: with status 0 both the method and permission rows show. With status 18 the
        // permission row shows, and the method row shows only if the options are single use.
        boolean showRestoreMethod = this.restoreOptions.isSingleUse() || this.session.status == 0;
        boolean showPermOptions = this.session.status == 0 || this.session.status == 18;
        this.methodLabel.setVisible(showRestoreMethod);
        this.methodCombo.setVisible(showRestoreMethod);
        this.permLabel.setVisible(showPermOptions);
        this.permCombo.setVisible(showPermOptions);
        // The locked settings are applied after the reset above, so they override it.
        if (this.locked) {
            this.detailedLogCheck.setEnabled(false);
            this.detailedLogCheck.setSelected(false);
            this.skipPrePostCheck.setSelected(true);
            this.skipPrePostCheck.setEnabled(false);
        }

        // Runs after the locked branch, which may force the checkbox on and so hide the button.
        this.prePostButton.setVisible(!this.skipPrePostCheck.isSelected());
        // With status 29 and invalid options, the editable restore table replaces the advanced
        // panel and the notice is cleared. In every other case the overwrite warning and the
        // advanced panel are shown.
        if (this.session.status == 29 && !this.restoreOptions.isValid()) {
            this.noticeLabel.setIcon(null);
            this.noticeLabel.setText("");
            this.advancedPanel.setVisible(false);
            this.restoreTable.setVisible(true);
        } else {
            this.noticeLabel.setIcon(Icons.WARNING);
            this.noticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
            this.advancedPanel.setVisible(true);
            this.restoreTable.setVisible(false);
        }

        // The labeled block lets a failed first request skip the rest of option loading while
        // still going on to the local storage query below.
        loadOptions: {
            if (this.session.status == 29) {
                // The table is refreshed from the mailbox picker set through setTable.
                this.restoreTable.refreshRows(this.table);
            } else {
                RestoreItemsPanel options = this.advancedPanel;
                ApiManager api = this.api;
                ExecutionContext context = this;

                try {
                    // The panel's target is set to this page's api before the requests are built.
                    options.target = api;
                    StringLongsRecord record = new StringLongsRecord();

                    // Collects the records of the current rows before they are cleared, so the
                    // user's edits are sent back. Rows whose record is null are skipped.
                    for (int i = 0; i < options.rows.size(); ++i) {
                        PairRecord pair;
                        if ((pair = ((RestoreItemRow)options.rows.get(i)).getRecord()) != null) {
                            record.requestItems.add(pair);
                        }
                    }

                    // Clears the rows before they are rebuilt, so a repeated visit does not add
                    // duplicates.
                    options.clearRows();
                    record.name = context.getCommand();
                    record.first = context.getContextId();
                    if (context instanceof RestoreOptionsPanel5) {
                        RestoreOptionsPanel5 panel = (RestoreOptionsPanel5)context;
                        record.third = panel.session.createdTicks;
                    }

                    // The pairs request is sent only when at least one edited item exists. A
                    // showError result of 1 abandons the loading.
                    if (record.requestItems.size() > 0) {
                        api.execute(record, StringLongsRecord.KIND_PAIRS);
                        if (Dialogs.showError(options, record) == 1) {
                            break loadOptions;
                        }
                    }

                    // Without pending entries the option values are fetched first
                    if (record.responseItems.size() == 0) {
                        // Reuses the same record object, so the responseItems filled by this
                        // request are what buildRows reads.
                        api.execute(record, StringLongsRecord.KIND_VALUES);
                        if (Dialogs.showError(options, record) != 1) {
                            options.buildRows(record.responseItems, context);
                            // Hides the advanced panel when the server returned nothing to show.
                            options.setVisible(!options.rows.isEmpty());
                        }
                    } else {
                        // The pairs request already returned rows, so they are built directly
                        // without a second request.
                        options.buildRows(record.responseItems, context);
                        options.setVisible(!options.rows.isEmpty());
                    }
                } catch (Exception e) {
                    // Failures are reported, but the page is still entered.
                    ExceptionHandler.handle(e);
                }
            }
        }

        // When locked, the location query is skipped entirely and the storage panel stays hidden.
        if (this.locked) {
            this.localStoragePanel.setVisible(false);
            return true;
        } else {
            try {
                // Asks for partial location data covering the session start and the restore set's
                // target date.
                LocationDialog request = new LocationDialog();
                request.startTime = this.session.createdTicks;
                request.createdDate = this.restoreSet.toDate;
                request.updatedDate = this.restoreSet.toDate;
                this.api.execute(request, LocationDialog.KIND_PARTIAL);
                // On an error the page is still entered, and the storage panel keeps the
                // visibility that enableRecursively gave it.
                if (Dialogs.showError(this, request) == 1) {
                    return true;
                }

                boolean needsLocation = this.wizard != null && this.wizard.needsLocation();
                // Local storage is offered only when the server reports a positive type and the
                // wizard does not need a location.
                if (request.type > 0 && !needsLocation) {
                    this.localStoragePanel.setVisible(true);
                    this.localOptionMode = 1;
                    // Repeats the constructor's fixed-choice rule because enableRecursively
                    // re-enabled the combo.
                    if ((this.session.typeFlags & 4096L) != 0L || (this.session.typeFlags & 4194304L) != 0L) {
                        if ((this.session.typeFlags & 16777216L) != 0L) {
                            this.localStorageCombo.setSelectedIndex(0);
                        } else {
                            this.localStorageCombo.setSelectedIndex(2);
                        }

                        this.localStorageCombo.setEnabled(false);
                    }
                } else {
                    this.localStoragePanel.setVisible(false);
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }

            // Needs selected items, a required location and a non-zero port. The port is passed to
            // setSize and Next is enabled after a delay.
            if (this.wizard != null && this.wizard.hasSelectedItems() && this.wizard.needsLocation() && this.wizard.hostConfig.port != 0L) {
                this.wizard.setSize(this.wizard.hostConfig.port);
                this.dialog.setNextEnabledDelayed(true);
            }

            return true;
        }
    }

    /**
     * The glass pane blocks input to the wizard while the modal pre/post dialog is open. A
     * ReentryException is ignored, so a click made while the guard is held does nothing.
     */
    private void prePostButtonActionPerformed(ActionEvent e) {
        try {
            this.busy.enter();
            this.dialog.getGlassPane().setVisible(true);
            this.detailDialog.setLocationRelativeTo(this);
            this.detailDialog.show();
        } catch (ReentryException ex) {
        } finally {
            this.busy.exit();
            this.dialog.getGlassPane().setVisible(false);
        }
    }

    @Override
    public final String getPageDescription() {
        // Returns the localized title resolved when the page was created.
        return this.title;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    private void skipPrePostCheckActionPerformed(ActionEvent e) {
        // Keeps the pre/post button hidden whenever skipping is selected.
        this.prePostButton.setVisible(!this.skipPrePostCheck.isSelected());
    }

    /**
     * Pairs the localized text with its bit value; fillRequest reads the value back through
     * getValue.
     */
    private static void addOption(JComboBox option, String description, long value) {
        option.addItem(new ComboItem(Messages.getString(description), value));
    }

    /**
     * Only the log checkbox is disabled right away. The other locked settings take effect on the
     * next canEnter.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            this.detailedLogCheck.setEnabled(false);
        }
    }

    /**
     * Copies the page state into the restore request. Options are ORed into optionFlags, so bits that are
     * already set stay set.
     */
    public final void fillRequest(LocationDialog request) {
        // Copies the last restore size from the selection panel.
        request.lastSeen = this.restoreSet.getLastRestoreSize();
        if (this.localOptionMode > 0) {
            // Example: a visible panel with index 2 selected gives mode 3. A mode of 0 stays 0, so
            // the combo is ignored.
            this.localOptionMode = this.localStorageCombo.getSelectedIndex() + 1;
        }

        request.status = this.localOptionMode;
        long options = 0L;
        // Hidden combos contribute no bits, so visibility set in canEnter controls what is sent.
        if (this.methodCombo.isVisible()) {
            // The cast relies on the combo holding only the ComboItem entries added in the
            // constructor.
            options |= ((ComboItem)this.methodCombo.getSelectedItem()).getValue();
        }

        if (this.permCombo.isVisible()) {
            options |= ((ComboItem)this.permCombo.getSelectedItem()).getValue();
        }

        // skip pre/post commands
        if (this.skipPrePostCheck.isSelected()) {
            options |= 32768L;
        }

        // detailed log
        if (this.detailedLogCheck.isSelected()) {
            options |= 16384L;
        }

        // Bit 16777216 is the same value this class tests in session.typeFlags to choose the first
        // local storage entry.
        if (this.restoreOptions.createsTempFiles()) {
            options |= 16777216L;
        }

        // OR keeps any bits the caller had already set in optionFlags.
        request.optionFlags |= options;
        // Adds one code-2000 item per table cell. Each item carries the option id as timestamp and
        // the row id as expiry.
        if (this.restoreTable.model != null) {
            for (int i = 0; i < this.restoreTable.model.getRowCount(); ++i) {
                RowItem row = this.restoreTable.model.getRow(i);

                for (CellValue cell : row.cells) {
                    AuthToken2 pair = new AuthToken2();
                    pair.code = 2000;
                    pair.timestamp = cell.option.id;
                    pair.expiry = row.id;
                    // When there is no value the option's own text is sent. When the low byte of
                    // the type is 1 the Boolean value becomes "YES" or "NO" (for example 257 & 255
                    // = 1). Any other value type sends a null token.
                    pair.token = cell.value == null ? cell.option.text : (cell.option.type & 255) == 1 ? ((Boolean)cell.value).booleanValue() ? "YES" : "NO" : null;
                    pair.active = false;
                    request.requestItems.add(pair);
                }

                // When a location is needed, each row also gets a timestamp-3 item, "YES" when its
                // node is selected and "NO" otherwise. An existing but unselected node adds a
                // timestamp-11 "NO" item first. Every row also gets a timestamp-1 "YES" item.
                if (this.wizard != null && this.wizard.needsLocation()) {
                    RestoreItem sel = this.wizard.hostConfig.getNode(row.id);
                    AuthToken2 pair2 = new AuthToken2();
                    pair2.code = 2000;
                    pair2.timestamp = 3L;
                    pair2.expiry = row.id;
                    pair2.active = false;
                    if (sel == null) {
                        pair2.token = "NO";
                    } else if (sel.selected) {
                        pair2.token = "YES";
                    } else {
                        pair2.token = "NO";
                        AuthToken2 unselected = new AuthToken2();
                        unselected.code = 2000;
                        unselected.timestamp = 11L;
                        unselected.expiry = row.id;
                        unselected.active = false;
                        unselected.token = "NO";
                        request.requestItems.add(unselected);
                    }

                    request.requestItems.add(pair2);
                    pair2 = new AuthToken2();
                    pair2.code = 2000;
                    pair2.timestamp = 1L;
                    pair2.expiry = row.id;
                    pair2.token = "YES";
                    pair2.active = false;
                    request.requestItems.add(pair2);
                }
            }
        }

    }
}
