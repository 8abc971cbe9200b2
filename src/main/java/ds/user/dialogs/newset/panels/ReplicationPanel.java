/*
 * Builds a wizard page where the user keeps a list of notification entries and picks which backup
 * outcomes should trigger them. The table shows notificationModel through sorter, and the Add,
 * Modify and Delete buttons open NotificationSettingsDialog or edit the model, each behind the
 * shared busyState guard. updateButtons keeps Modify and Delete tied to the table selection. The
 * host wires the page with setDialog, setApiClient and initialize. canEnter then asks dataSource
 * whether notifications may be used and enables the check boxes, and canGoNext writes the check
 * boxes as bits into the backup set's flags and hands the model's items to the wizard context.
 */
package ds.user.dialogs.newset.panels;

import app.user.UserSession;
import app.user.table.NotificationTableModel;
import app.user.dialogs.newset.panels.NotificationSettingsDialog;
import ds.util.table.allsorter.TableSorter;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.UserProfile2;
import app.userapi.UserRecord;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;
import wire.api.DeviceStatus;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves both as a WizardStep and as a WizardPage, so one object receives the host's setup calls
 * and also answers the navigation checks; getPanel returns the panel itself.
 */
public final class ReplicationPanel
    extends JPanel
    implements WizardStep,
               WizardPage
{
    /**
     * Wizard context set by initialize; canGoNext writes into its backupSet and selectedItems, so
     * initialize must run before the user can move forward.
     */
    private WizardContext settings;
    /**
     * Guards the three button handlers against running while it is already held; setDialog swaps
     * in the dialog's lock, so the page and the dialog then share one guard.
     */
    ReentryGuard busyState = new ReentryGuard();
    /**
     * Client used for the status request in canEnter and passed to every
     * NotificationSettingsDialog; it is set by setApiClient.
     */
    public ApiManager dataSource;
    /**
     * Owning wizard dialog, set by setDialog; it parents and centres the settings dialogs and
     * holds the pendingActions queue, so Add and Modify need it to be non-null.
     */
    WizardDialog dialogHost;
    
    /**
     * Result of the last canEnter check; it decides whether the check boxes are enabled.
     */
    private boolean allowNotifications;

    /**
     * Holds the notification entries; every edit reaches this model by model index, not by table
     * row.
     */
    NotificationTableModel notificationModel = new NotificationTableModel();
    /**
     * Sorting view over notificationModel and the table's actual model, so a table row must be
     * converted to a model row before use.
     */
    TableSorter sorter = new TableSorter(notificationModel);

    @Override
    public final String getTitle()
    {
        return HelpTopics.notificationTabBackupSetProperties;
    }

    private JScrollPane scrollPane = new JScrollPane();
    JTable table = new JTable();

    public ReplicationPanel()
    {
        // Grid layout: the table fills row 0 across four columns, the buttons sit in columns 1 to
        // 3 of row 1, and the check-box group spans row 2.
        setLayout(new GridBagLayout());
        scrollPane.setPreferredSize(new Dimension(300, 150));
        table.setModel(sorter);
        // Columns keep their own widths instead of stretching; with the preferred widths set below
        // (20+120+140+145 = 425 pixels) the table is wider than the 300-pixel preferred viewport,
        // so a horizontal scroll bar shows at that size.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(table);
        add(scrollPane,
            new GridBagConstraints(0,
                                   0,
                                   4,
                                   1,
                                   1,
                                   1,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.BOTH,
                                   new Insets(2, 5, 5, 0),
                                   0,
                                   0));
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent ev)
            {
                try {
                    // Throws ReentryException when the guard is already held, and the click then
                    // ends in the empty catch below.
                    busyState.enter();
                    final ReplicationPanel d = ReplicationPanel.this;
                    NotificationSettingsDialog dialog = new NotificationSettingsDialog(d.dialogHost,
                                                                                       true,
                                                                                       d.dataSource);
                    dialog.setLocation(GuiUtils.getCenteredLocation(d.dialogHost, dialog));
                    dialog.setTitle(Messages.getString("dialogs.newset.SelectNotification.AddNotif"));
                    // The dialog is registered with the host's pendingActions before it is shown
                    // and cancelled there once the loop ends.
                    d.dialogHost.pendingActions.enqueue(dialog);
                    // Reopens the dialog after each duplicate: an accepted entry that indexOf
                    // already finds in the model only shows a message, and the loop ends once a
                    // new entry is added or the dialog is not accepted.
                    loop: while (true) {
                        dialog.show();
                        // Only a result of 1 is taken as acceptance; any other result leaves the
                        // model unchanged.
                        if (dialog.getResult() == 1) {
                            BackupItem bi = dialog.collectSettings();
                            if (d.notificationModel.indexOf(bi) != -1) {
                                Dialogs.showMessage(d, 
                                                    Messages.getString("dialogs.newset.SelectNotification.NotificationExist"));
                            }
                            else {
                                d.notificationModel.addNotification(bi);
                                d.updateButtons();
                                break loop;
                            }
                        }
                        else {
                            break loop;
                        }
                    }
                    d.dialogHost.pendingActions.cancel(dialog);
                }
                catch (ReentryException ex1) {
                    // повторный вход: ничего не делать
                }
                finally {
                    busyState.exit();
                }
            }
        });
        // weightx 1 with an EAST anchor lets the Add button's cell take the spare width of row 1
        // while the button sits at its right edge, so the three buttons group on the right.
        add(addButton,
            new GridBagConstraints(1,
                                   1,
                                   1,
                                   1,
                                   1,
                                   0,
                                   GridBagConstraints.EAST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 7, 5),
                                   0,
                                   0));
        modifyButton.setIcon(PictureIcons.modifyIcon);
        modifyButton.setMnemonic('m');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent ev)
            {
                try {
                    busyState.enter();
                    final ReplicationPanel d = ReplicationPanel.this;
                    // Selected view row, or -1 when nothing is selected; in that case the click
                    // does nothing.
                    int row = table.getSelectedRow();
                    if (row >= 0) {
                        // Maps the sorted view row to the model row so that the entry the user
                        // sees is the one edited.
                        row = d.sorter.convertRowIndexToModel(row);
                        BackupItem item = d.notificationModel.getNotification(row);
                        NotificationSettingsDialog dialog = new NotificationSettingsDialog(d.dialogHost,
                                                                                           true,
                                                                                           d.dataSource);
                        dialog.setLocation(GuiUtils.getCenteredLocation(d.dialogHost, dialog));
                        dialog.setTitle(Messages.getString("dialogs.newset.SelectNotification.EditNotif"));
                        // Prefills the dialog with the selected entry before it is first shown.
                        dialog.applySettings(item);
                        d.dialogHost.pendingActions.enqueue(dialog);
                        // Cases traced: an entry not in the model (idx -1) replaces the row; an
                        // entry equal to the one being edited (idx == row) closes with no change;
                        // an entry equal to another row, e.g. idx 2 while editing row 0, shows the
                        // duplicate message and reopens the dialog; a result other than 1 also
                        // closes.
                        modifyLoop: while (true) {
                            dialog.show();
                            if (dialog.getResult() == 1) {
                                final BackupItem bi = dialog.collectSettings();
                                final int idx = d.notificationModel.indexOf(bi); 
                                if (idx == -1) {
                                    d.notificationModel.setNotification(row, bi);
                                    d.updateButtons();
                                }
                                else if (idx != row) {
                                    Dialogs.showMessage(d,
                                                        Messages.getString("dialogs.newset.SelectNotification.NotificationExist"));
                                    continue modifyLoop;
                                }
                            }
                            break modifyLoop;
                        }
                        d.dialogHost.pendingActions.cancel(dialog);
                    }
                }
                catch (ReentryException ex1) {
                    // повторный вход: ничего не делать
                }
                finally {
                    busyState.exit();
                }
            }
        });
        add(modifyButton,
            new GridBagConstraints(2,
                                   1,
                                   1,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 5, 7, 5),
                                   0,
                                   0));
        deleteButton.setIcon(PictureIcons.removeIcon);
        deleteButton.setMnemonic('d');
        deleteButton.setText(Messages.getString("button.delete"));
        deleteButton.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent ev)
            {
                try {
                    busyState.enter();
                    final ReplicationPanel d = ReplicationPanel.this;
                    int row = table.getSelectedRow();
                    if (row >= 0) {
                        // Removes by model index after converting the view row; the updateButtons
                        // call then disables Modify and Delete if no row is left selected.
                        row = d.sorter.convertRowIndexToModel(row);
                        d.notificationModel.removeNotification(row);
                        d.updateButtons();
                    }
                }
                catch (ReentryException ex1) {
                    // повторный вход: ничего не делать
                }
                finally {
                    busyState.exit();
                }
            }
        });
        add(deleteButton,
            new GridBagConstraints(3,
                                   1,
                                   1,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 5, 7, 0),
                                   0,
                                   0));
        notifyPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.SelectNotification.SendSNMP")));
        notifyPanel.setLayout(new GridBagLayout());
        // The check boxes are added in the order incomplete, errors, warnings, success, but their
        // gridy values 4, 2, 1 and 0 show them top to bottom as success, warnings, errors,
        // incomplete; the unused row 3 takes no height.
        incompleteCheckBox.setText("^" + Messages.getString("incomplete"));
        notifyPanel.add(incompleteCheckBox,
                        new GridBagConstraints(0,
                                               4,
                                               1,
                                               1,
                                               1,
                                               0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 5, 0, 5),
                                               0,
                                               0));
        errorsCheckBox.setText("^" + Messages.getString("completedWithErrors"));
        notifyPanel.add(errorsCheckBox,
                        new GridBagConstraints(0,
                                               2,
                                               1,
                                               1,
                                               1,
                                               0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 5, 0, 5),
                                               0,
                                               0));
        warningsCheckBox.setText("^" + Messages.getString("completedWithWarnings"));
        notifyPanel.add(warningsCheckBox,
                        new GridBagConstraints(0,
                                               1,
                                               1,
                                               1,
                                               1,
                                               0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 5, 0, 5),
                                               0,
                                               0));
        successCheckBox.setText("^" + Messages.getString("completedSuccessfully"));
        notifyPanel.add(successCheckBox,
                        new GridBagConstraints(0,
                                               0,
                                               1,
                                               1,
                                               1,
                                               0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 5, 0, 5),
                                               0,
                                               0));
        // The group stretches only horizontally and has weighty 0, so extra vertical space goes to
        // the table above it.
        add(notifyPanel,
            new GridBagConstraints(0,
                                   2,
                                   4,
                                   1,
                                   1,
                                   0,
                                   GridBagConstraints.SOUTH,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(3, 5, 5, 5),
                                   0,
                                   0));

        // компактнее сделать таблицу
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        // Together with the max width above and the preferred width below, this pins column 0 at
        // 20 pixels so it cannot be resized.
        table.getColumnModel().getColumn(0).setMinWidth(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        // Columns 1 to 3 only get starting widths; getColumn throws if the model has fewer than
        // four columns.
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(140);
        table.getColumnModel().getColumn(3).setPreferredWidth(145);

        sorter.installOnTable(table);
        // Single selection means getSelectedRow names the only row the Modify and Delete handlers
        // act on.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Without a current user the constructor stops here: no preset entry is added and the
        // selection listener below is not attached, so Modify and Delete then change state only
        // through the updateButtons calls in canEnter and the button handlers.
        UserRecord currentUser = UserSession.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        
        // A margin of -1 means no preset; any other value seeds the list with one entry built from
        // the user's margin, tier, discount and label, e.g. margin 5 gives one row before the page
        // is shown.
        if (currentUser.margin != -1) {
            BackupItem bi = new BackupItem();
            bi.margin = currentUser.margin;
            bi.tier = currentUser.tier;
            bi.discount = currentUser.discount;
            bi.label = currentUser.label;
            notificationModel.addNotification(bi);
        }

        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                @Override
                public final void valueChanged(ListSelectionEvent ev) {
                    // Waits for the last event of a selection change, so the buttons are updated
                    // once per change.
                    if (!ev.getValueIsAdjusting()) {
                        updateButtons();
                    }
                }
            }
        );
    }

    /**
     * Enables Modify and Delete only while a row is selected; Add is never disabled here. Called
     * after each list edit, on each finished selection change and from canEnter.
     */
    final void updateButtons()
    {
        modifyButton.setEnabled(table.getSelectedRow() >= 0);
        deleteButton.setEnabled(table.getSelectedRow() >= 0);
    }
    private JButton addButton = new FlatButton();
    private JButton modifyButton = new FlatButton();
    private JButton deleteButton = new FlatButton();
    private JPanel notifyPanel = new JPanel();
    private JCheckBox incompleteCheckBox = new JCheckBox();
    private JCheckBox errorsCheckBox = new JCheckBox();
    private JCheckBox warningsCheckBox = new JCheckBox();
    private JCheckBox successCheckBox = new JCheckBox();

    /**
     * Сохраняет флаги уведомлений и список уведомлений в настройки набора.
     * @return boolean, всегда true
     */
    @Override
    public final boolean canGoNext()
    {
        // Copies the four checkbox states into separate bits of the set's notificationFlags mask. Each bit
        // is set or cleared explicitly, so bits this page does not own are left as they were. For
        // example, notificationFlags 0x10 with only "success" checked becomes 0x14.
        UserProfile2 bs = settings.backupSet;
        if (successCheckBox.isSelected())
            bs.notificationFlags |= 4;
        else
            bs.notificationFlags &= ~4;

        if (warningsCheckBox.isSelected())
            bs.notificationFlags |= 0x400;
        else
            bs.notificationFlags &= ~0x400;

        if (errorsCheckBox.isSelected())
            bs.notificationFlags |= 2;
        else
            bs.notificationFlags &= ~2;

        if (incompleteCheckBox.isSelected())
            bs.notificationFlags |= 1;
        else
            bs.notificationFlags &= ~1;

        // Hands over the model's current items, including the preset row from the constructor
        // unless the user deleted it.
        settings.selectedItems = notificationModel.getItems();

        return true;
    }

    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    @Override
    public final boolean applyPage()
    {
        return true;
    }

    /**
     * Включает или отключает настройки уведомлений в зависимости от прав
     * пользователя и ответа источника данных.
     * @return boolean, всегда true
     */
    @Override
    public final boolean canEnter()
    {
        // Notifications are allowed only when the current user has quota bit 0x40000 and the
        // status request returns an empty header with at least one response item. Any exception
        // from the request turns them off and goes to ExceptionHandler. With no current user,
        // notifications are off, as in the constructor.
        UserRecord currentUser = UserSession.getCurrentUser();
        allowNotifications = currentUser != null && (currentUser.quota & 0x40000L) != 0;
        if (allowNotifications) {
            try {
                DeviceStatus ds = new DeviceStatus();
                dataSource.execute(ds, DeviceStatus.KIND_STATUS);
                // If ds.info.text is null, length() throws and the catch below turns notifications
                // off.
                if (ds.info.text.length() == 0 && ds.responseItems.size() > 0) {
                    allowNotifications = true;
                }
                else {
                    allowNotifications = false;
                }
            }
            catch (Exception ex) {
                allowNotifications = false;
                ExceptionHandler.handle(ex);
            }
        }
        // JPanel.setEnabled does not reach child components, so each check box is switched on its
        // own as well as the titled group.
        notifyPanel.setEnabled(allowNotifications);
        successCheckBox.setEnabled(allowNotifications);
        warningsCheckBox.setEnabled(allowNotifications);
        errorsCheckBox.setEnabled(allowNotifications);
        incompleteCheckBox.setEnabled(allowNotifications);
        // Refreshes Modify and Delete each time the page is entered, which also covers the case
        // where no selection listener was attached.
        updateButtons();
        return true;
    }

    @Override
    public final String getPageDescription()
    {
        return Messages.getString("dialogs.newset.SelectNotification.Desc");
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    /**
     * Does nothing; the page's values are written in canGoNext.
     */
    @Override
    public final void execute()
    {
    }

    /**
     * Only the context is kept; the ExtendedRecord2 argument is not used.
     */
    @Override
    public final void initialize(WizardContext settings, ExtendedRecord2 rec)
    {
        this.settings = settings;
    }

    @Override
    public final void setDialog(WizardDialog dialog)
    {
        dialogHost = dialog;
        // A null dialog clears dialogHost but keeps the current guard.
        if (dialog != null) {
            busyState = dialog.getLock();
        }
    }

    @Override
    public final void setApiClient(ApiManager c)
    {
        // Must be set before canEnter runs, since the status request calls dataSource directly.
        dataSource = c;
    }
}
