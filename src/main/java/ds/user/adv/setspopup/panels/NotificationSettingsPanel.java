/*
 * Builds a settings page for one profile with four parts: a table of notifications loaded from the
 * server, add, modify and delete buttons, and four checkboxes tied to bits of the profile's
 * notificationFlags. The button listeners change only the local table model and the two pending
 * lists. Flags and lists reach the server only when isCommitted runs. It sends the flags, then the
 * removals, then the additions, and reloads the table after additions. The package-visible fields
 * are the state the listener classes share with the panel.
 */
package ds.user.adv.setspopup.panels;

import widgets.beans.FlatButton;
import app.userapi.BackupListRequest;
import app.userapi.EmailGroup;
import app.userapi.UserProfile2;
import app.userapi.UserRange;
import ds.user.adv.newset.table.NotificationListModel;
import ds.util.table.allsorter.TableSorter;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;
import ds.pictures.PictureIcons;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public final class NotificationSettingsPanel extends BasePage {
    private   JScrollPane    tableScrollPane;
    private   JButton        addButton;
    private   JButton        modifyButton;
    private   JButton        deleteButton;
    private   JCheckBox      completedSuccessfullyBox;
    private   JCheckBox      completedWithWarningsBox;
    private   JCheckBox      completedWithErrorsBox;
    private   JCheckBox      incompleteBox;
    private   JPanel         buttonPanel;
    private   JPanel         snmpPanel;
              /**
               * Package-visible so that the modify and delete listeners can read the selected view
               * row.
               */
              JTable         table;
    private   final UserProfile2   settings;

    /**
     * Entered by the add, modify and delete listeners so that only one of them runs at a time. The
     * listeners read this field on every click, so a guard set through setGuard takes effect at
     * once.
     */
    ReentryGuard             busyHandler = new ReentryGuard();

    final     TabbedPageDialog   parentDialog;
    private   final ApiManager  api;

    /**
     * Each edit dialog is enqueued here before it is shown and cancelled once it closes.
     */
    final     PendingActionQueue windowManager;

    /**
     * Rows in the model are in model order. The table sees them through the sorter, so view and
     * model indices can differ.
     */
    final     NotificationListModel   notificationModel = new NotificationListModel();
    final     TableSorter             sorter            = new TableSorter(notificationModel);

    /**
     * addedNotifications holds UserRange entries created locally and not yet sent.
     * removedNotifications holds entries that came from the server and were deleted locally. The
     * delete listener never puts a pending addition into the removed list.
     */
    final     List       addedNotifications   = new ArrayList();
    final     List       removedNotifications = new ArrayList();


    /**
     *  <p>Конструктор.</p>
     *
     *  @param  dlg  <p>экранный диалог для окна сообщений об ошибках.</p>
     *
     *  @param  api  <p>объект для отправки запросов.</p>
     *
     *  @param  am  <p>менеджер активных окон приложения.</p>
     *
     *  @param  settings  <p>бэкап-набор.</p>
     *
     */
    public NotificationSettingsPanel(TabbedPageDialog dlg,
                                     ApiManager         api,
                                     PendingActionQueue am,
                                     UserProfile2         settings) {

        // These fields are set before jbInit because jbInit calls reloadNotifications, which needs
        // api and settings.
        this.api          = api;
        this.parentDialog = dlg;
        this.settings     = settings;
        this.windowManager  = am;

        jbInit();
    }


    /**
     *  <p>Устанавливает объект для блокировки от повторного входа.</p>
     *
     *  @param  g  <p>объект для блокировки от повторного входа.</p>
     *
     */
    @Override
    public final void setGuard(ReentryGuard g) {
        busyHandler = g;
    }


    @Override
    public final String getTitle() {
        return HelpTopics.backupSetNotificationTab;
    }

    /**
     *  <p>Загружает с сервера список нотификаций данного бэкап-этапа в таблицу.</p>
     *
     *
     *  @return  <p>всегда <code>true</code>; ошибки передаются обработчику исключений.</p>
     *
     */
    private boolean reloadNotifications() {
        try {
            EmailGroup req = new EmailGroup();
            // Notifications are looked up by the profile's createdTicks.
            req.createdTicks = settings.createdTicks;

            api.execute(req, EmailGroup.LOAD_NOTIFICATIONS);

            // A server message is shown, but the table is still rebuilt from whatever
            // responseItems holds.
            if (Dialogs.hasMessage(req)) {
                Dialogs.reportError(parentDialog, req);
            }

            // The rows are cleared first so that the reload after additions in isCommitted does
            // not duplicate entries.
            notificationModel.getRows().clear();

            int L = req.responseItems.size();

            for (int i = 0;  i < L;  i++) {
                // Each response item is cast to UserRange. Any other type throws, the rows read so
                // far stay in the table, and the exception goes to ExceptionHandler.
                UserRange u = (UserRange)req.responseItems.get(i);

                notificationModel.addRow(u);
            }

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }


        return  true;
    }


    /**
     *  <p>Переносит флажки этой панели в установки, посылает их
     *     в <code>BackupListRequest</code>, затем отправляет удалённые
     *     и добавленные нотификации.</p>
     *
     *  <p>Если нотификации добавлялись, заново загружает их список.</p>
     *
     *
     *  @return  <p><code>true</code>, если всё отправлено,
     *           <code>false</code> &nbsp;- если произошла исключительная ситуация.</p>
     *
     */
    @Override
    public final boolean isCommitted() {
        try {
            int l;

            BackupListRequest req =  new BackupListRequest();

            // Each box owns one bit of notificationFlags: success 4, warnings 1024 (0x400), errors 2,
            // incomplete 1; other bits are kept as they are.
            settings.notificationFlags = applyFlag( settings.notificationFlags, completedSuccessfullyBox.isSelected(), 4L);
            settings.notificationFlags = applyFlag( settings.notificationFlags, completedWithWarningsBox.isSelected(), 1024L);
            settings.notificationFlags = applyFlag( settings.notificationFlags, completedWithErrorsBox.isSelected(),   2L);
            settings.notificationFlags = applyFlag( settings.notificationFlags, incompleteBox.isSelected(),            1L);

            // The whole profile object is sent, carrying the updated flags.
            req.requestItems.add(settings);

            api.execute(req, BackupListRequest.UPDATE_NOTIFICATIONS);

            // A server message for the flag update is reported, but the method goes on to the
            // notification requests and can still return true.
            if (Dialogs.hasMessage(req)) {
                Dialogs.reportError(this, req);
            }

            EmailGroup req2;

            // One request object, keyed by the profile's createdTicks, is reused for both the
            // removal and the addition steps.
            req2 = new EmailGroup();
            req2.createdTicks = settings.createdTicks;

            l = removedNotifications.size();

            // When the list is empty, no removal request is sent.
            if (l != 0) {

                    req2.requestItems.addAll(removedNotifications);

                    api.execute(req2, EmailGroup.replicationEnabled);

                    if (Dialogs.hasMessage(req2)) {
                        Dialogs.reportError(parentDialog, req2);
                        // Returning here leaves both pending lists and the modified state as they
                        // were, so the next commit tries the removals again.
                        return false;
                    }
                    // Removals are cleared as soon as they succeed, so a failure in the addition
                    // step does not send them a second time on the next commit.
                    removedNotifications.clear();
            }

            l = addedNotifications.size();

            if (l != 0) {

                // The removed items are taken out of items first, so the add request carries
                // only the added entries.
                req2.requestItems.clear();
                req2.requestItems.addAll(addedNotifications);

                api.execute(req2, EmailGroup.ADD_NOTIFICATIONS);

                if (Dialogs.hasMessage(req2)) {
                    Dialogs.reportError(parentDialog, req2);
                    return false;
                }

                // Reloading shows the server's copy of the new entries in the table; its return
                // value is ignored.
                reloadNotifications();
            }


            // The pending lists are cleared only when no exception or server error occurred; on
            // failure they are kept and false is returned, so the page stays modified.
            addedNotifications.clear();
            removedNotifications.clear();

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);

            return false;
        }

        // Reached only when no step failed.
        setModified(false);

        return  true;
    }


    /**
     * Sets or clears one bit in a notificationFlags value held as an int. Example: applyFlag(5, false, 4L)
     * gives 1, and applyFlag(1, true, 1024L) gives 1025.
     */
    private static int applyFlag(int targetValue, boolean flag, long statusBit) {

        // OR-ing with the long bit widens the int to long. Casting back keeps the low 32 bits,
        // which hold bits 1, 2, 4 and 1024.
        if (flag) {
            targetValue = (int) (targetValue | statusBit);
        } else {
            // -1 ^ statusBit is the complement of the bit, so the AND clears only that bit. For
            // example, applyFlag(1030, false, 1024L) gives 6.
            targetValue = (int) (targetValue & (-1 ^ statusBit));
        }

        return targetValue;
    }


    private void jbInit() {
        tableScrollPane = new JScrollPane();
        table       = new JTable();
        buttonPanel = new JPanel();
        addButton   = new FlatButton();
        modifyButton   = new FlatButton();
        deleteButton   = new FlatButton();
        snmpPanel   = new JPanel();
        completedSuccessfullyBox = new JCheckBox();
        completedWithWarningsBox = new JCheckBox();
        completedWithErrorsBox   = new JCheckBox();
        incompleteBox            = new JCheckBox();

        // Row 0 holds the table across four columns. Row 1 holds buttonPanel in column 0 with
        // weightx 1.0, followed by the three buttons. Row 2 holds the checkbox panel.
        this.setLayout(new GridBagLayout());

        tableScrollPane.setPreferredSize(new Dimension(300, 150));
        // The table's model is the sorter, which is why the listeners convert the selected row
        // index before using notificationModel.
        table.setModel(sorter);
        // With auto-resize off, the preferred column widths set below are kept, and the scroll
        // pane scrolls sideways when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScrollPane.setViewportView(table);

        GridBagConstraints fce = new GridBagConstraints();

        fce.gridx = 0;
        fce.gridy = 0;
        fce.gridwidth = 4;
        fce.fill = GridBagConstraints.BOTH;
        fce.weightx = 1.0;
        fce.weighty = 1.0;
        fce.insets = new Insets(5, 17, 5, 17);

        this.add(tableScrollPane, fce);

        fce = new GridBagConstraints();
        fce.gridx = 0;
        fce.gridy = 1;
        fce.weightx = 1.0;

        this.add(buttonPanel, fce);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('d');
        addButton.setText(Messages.getString("adv.setspopup.panel.selectnotification.button.add"));
        addButton.addActionListener(new AddButtonListener(this));

        fce = new GridBagConstraints();
        fce.gridx = 1;
        fce.gridy    = 1;
        fce.insets = new Insets(0, 0, 7, 5);

        this.add(addButton, fce);

        modifyButton.setIcon(PictureIcons.modifyIcon);
        modifyButton.setMnemonic('m');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setMargin(new Insets(2, 2, 2, 2));
        modifyButton.addActionListener(new ModifyButtonListener(this));

        fce = new GridBagConstraints();
        fce.gridx = 2;
        fce.gridy    = 1;
        fce.insets = new Insets(0, 5, 7, 5);

        this.add(modifyButton, fce);

        deleteButton.setIcon(PictureIcons.removeIcon);
        deleteButton.setMnemonic('l');
        deleteButton.setText(Messages.getString("adv.setspopup.panel.selectnotification.button.delete"));
        deleteButton.setMargin(new Insets(2, 2, 2, 2));
        deleteButton.addActionListener(new DeleteButtonListener(this));

        fce = new GridBagConstraints();
        fce.gridx    = 3;
        fce.gridy    = 1;
        fce.insets = new Insets(0, 5, 7, 17);

        this.add(deleteButton, fce);

        ResourceBundle   rb = null;
        rb = ResourceBundle.getBundle ("ds/errmsg/UserMsg");

        snmpPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("adv.setspopup.panel.selectnotification.panel.title.snmp")));

        snmpPanel.setLayout(new GridBagLayout());

        completedSuccessfullyBox.setText("^" + Messages.getString("completedSuccessfully"));  //let's add leading caret
        completedSuccessfullyBox.addActionListener(new CompletedSuccessfullyListener(this));

        fce = new GridBagConstraints();
        fce.gridx = 0;
        fce.gridy    = 0;
        fce.anchor = GridBagConstraints.WEST;
        fce.weightx = 1.0;
        fce.insets = new Insets(0, 5, 0, 5);

        snmpPanel.add(completedSuccessfullyBox, fce);

        completedWithWarningsBox.setText("^" + Messages.getString("completedWithWarnings"));  //let's add leading caret
        completedWithWarningsBox.addActionListener(new CompletedWithWarningsListener(this));

        fce = new GridBagConstraints();
        fce.gridx = 0;
        fce.gridy    = 1;
        fce.anchor = GridBagConstraints.WEST;
        fce.weightx = 1.0;
        fce.insets = new Insets(0, 5, 0, 5);

        snmpPanel.add(completedWithWarningsBox, fce);

        completedWithErrorsBox.setText("^" + Messages.getString("completedWithErrors")); //let's add leading caret
        completedWithErrorsBox.addActionListener(new CompletedWithErrorsListener(this));

        fce = new GridBagConstraints();
        fce.gridx = 0;
        fce.gridy    = 2;
        fce.anchor = GridBagConstraints.WEST;
        fce.weightx = 1.0;
        fce.insets = new Insets(0, 5, 0, 5);

        snmpPanel.add(completedWithErrorsBox, fce);

        incompleteBox.setText("^" + Messages.getString("incomplete")); //let's add leading caret
        incompleteBox.addActionListener(new IncompleteListener(this));

        fce = new GridBagConstraints();
        fce.gridx = 0;
        // Row 3 is empty. GridBagLayout gives an empty row no height, so the incomplete box sits
        // directly under the errors box.
        fce.gridy    = 4;
        fce.anchor = GridBagConstraints.WEST;
        fce.weightx = 1.0;
        fce.insets = new Insets(0, 5, 0, 5);

        snmpPanel.add(incompleteBox, fce);

        fce = new GridBagConstraints();
        fce.gridx = 0;
        fce.gridy    = 2;
        fce.gridwidth = 4;
        fce.fill = GridBagConstraints.HORIZONTAL;
        fce.anchor = GridBagConstraints.SOUTH;
        fce.weightx = 1.0;
        fce.insets = new Insets(3, 5, 5, 5);

        this.add(snmpPanel, fce);

        // These calls need the sorter to expose at least four columns. Column 0 is fixed at 20
        // pixels because its minimum, maximum and preferred widths are all 20.
        table.getColumnModel().getColumn(0).setMaxWidth(20);

        table.getColumnModel().getColumn(0).setMinWidth(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);

        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(170);
        table.getColumnModel().getColumn(3).setPreferredWidth(145);

        sorter.installOnTable(table);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selection changes keep the enabled state of the modify and delete buttons in step with
        // the table.
        table.getSelectionModel().addListSelectionListener(new SelectionListener(this));

        // The table is loaded before the boxes are set from notificationFlags; setSelected fires no action
        // event, so loading does not mark the page modified.
        reloadNotifications();

        // Each box reads the same bit that applyFlag writes for it in isCommitted (4, 1024, 2, 1).
        // The two sets of constants must stay matched.
        completedSuccessfullyBox.setSelected((settings.notificationFlags & 4L) != 0L);
        completedWithWarningsBox.setSelected((settings.notificationFlags & 0x400L) != 0L);
        completedWithErrorsBox.setSelected((settings.notificationFlags   & 2L)  != 0L);
        incompleteBox.setSelected((settings.notificationFlags            & 1L)  != 0L);

        // Nothing is selected after loading, so the modify and delete buttons start disabled.
        updateButtonState();
    }


    /**
     * Called after every add, modify, delete and selection change. Both buttons need a selected
     * row because their listeners return early without one.
     */
    final void updateButtonState() {
        modifyButton.setEnabled(table.getSelectedRow() >= 0);
        deleteButton.setEnabled(table.getSelectedRow() >= 0);
    }
}
