/*
 * Shows the notification entries of the backup set held by the WizardContext in a sortable
 * single-selection table and lets the user add, modify or delete them through a
 * NotificationSettingsDialog. Edits are only recorded locally in addedNotifications and
 * removedNotifications until applyChanges sends them, reloads the list from the server and writes
 * the four status checkboxes into the set's notificationFlags. The constructor loads the current
 * entries and flags, then asks the server whether the snmp service is available.
 * updateStatusControls uses that answer to decide which status checkboxes stay enabled. Every
 * button and checkbox marks the parent dialog's Apply as enabled when a parent exists.
 */
package app.user.dialogs.setspopup.panel;

import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.UserScores;
import app.user.dialogs.setspopup.SettingsTab;
import app.user.dialogs.setspopup.PropertiesDialog;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.NotificationSettingsDialog;
import app.user.table.NotificationTableModel;
import app.user.UserSession;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import ds.util.table.allsorter.TableSorter;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel used to view and edit notification settings.
 */

public final class NotificationSettingsPanel extends JPanel
    implements SettingsTab {
  /**
   * Guard wrapped around every button action. The constructor replaces it with the parent dialog's
   * busy guard when there is a parent, and setWaitCursor can replace it later.
   */
  ReentryGuard        waitCursor      = new ReentryGuard( );
  /**
   * May be null. Every use of it for error reporting, centering or enableApply goes through a null
   * check, or passes it on as an owner.
   */
  final PropertiesDialog parentDialog;
  final ApiManager           api;
  /**
   * Holds the edited backup set. Its createdTicks is sent as the backupSetId of every notification
   * request, and its notificationFlags are read in the constructor and rewritten in applyChanges.
   */
  private final WizardContext         settingsView;
  /**
   * Each NotificationSettingsDialog opened by the add and modify actions is enqueued here before
   * it is shown and cancelled after it closes.
   */
  final PendingActionQueue windowManager;

  /**
   * The data model.
   */
  final NotificationTableModel notificationModel = new NotificationTableModel( );

  /**
   * The sorter for the table.
   */
  TableSorter sorter = new TableSorter( this.notificationModel);

  /**
   * The availability of snmp service.
   */
  private boolean        snmpAvailable;
  /**
   * Entries created or changed in this session that the server has not received yet. applyChanges
   * sends them with KIND_BETA and then empties the list.
   */
  List addedNotifications = new ArrayList( );
  /**
   * Server entries the user deleted or replaced. applyChanges sends them with KIND_GAMMA before
   * the additions and then empties the list.
   */
  List removedNotifications = new ArrayList( );

  private JButton        addButton;
  private JButton        deleteButton;
  private JButton        modifyButton;
  private JCheckBox      successCheckBox;
  private JCheckBox      errorCheckBox;
  private JCheckBox      warningCheckBox;
  private JCheckBox      incompleteCheckBox;
  private JLabel         snmpLabel;
  private JPanel         statusPanel;
  private JScrollPane    scrollPane;
  /**
   * Displays the sorter rather than the model, so a selected view row must be converted with
   * convertRowIndexToModel before it indexes notificationModel.
   */
  JTable               table;

  /**
   * Creates a new NotificationSettings panel instance.
   *
   * @param parent         owning dialog, may be null
   * @param api            api used for the requests
   * @param view           context holding the edited backup set
   * @param windowManager  manager of the opened dialogs
   */
  public NotificationSettingsPanel( PropertiesDialog parent,
                                    ApiManager api,
                                    WizardContext view,
                                    PendingActionQueue windowManager) {
    super( );
    this.api = api;
    this.settingsView = view;
    this.parentDialog = parent;
    // Sharing the parent's guard means a panel action and any other action guarded by the dialog
    // cannot run at the same time.
    if ( this.parentDialog != null)
      this.waitCursor = this.parentDialog.getBusy( );
    this.windowManager = windowManager;
    // Final alias through which the anonymous listeners below reach this panel's fields and
    // handlers.
    final NotificationSettingsPanel settings = this;

    this.scrollPane = new JScrollPane( );
    this.table = new JTable( );
    this.addButton = new FlatButton( );
    this.modifyButton = new FlatButton( );
    this.deleteButton = new FlatButton( );
    this.snmpLabel = new JLabel( );
    this.statusPanel = new JPanel( );
    this.successCheckBox = new JCheckBox( );
    this.warningCheckBox = new JCheckBox( );
    this.errorCheckBox = new JCheckBox( );
    this.incompleteCheckBox = new JCheckBox( );

    GridBagConstraints gridBagConstraints;

    this.setLayout( new GridBagLayout( ) );

    this.scrollPane.setPreferredSize( new Dimension( 300,
                                                     150));

    this.table.setModel( this.sorter);
    // With auto-resize off, the column widths set further down are kept, and the scroll pane
    // scrolls horizontally when they exceed its width.
    this.table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
    this.scrollPane.setViewportView( this.table);

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // The table spans all four grid columns of row 0 and takes all the extra space, because both
    // of its weights are 1.0.
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets( 5,
                                            17,
                                            5,
                                            17);
    this.add( this.scrollPane,
              gridBagConstraints);

    this.addButton.setIcon( PictureIcons.addIcon);
    this.addButton.setText( Messages.getString( "dialogs.setspopup.panel.SelectNotification.AddButton"));
    this.addButton.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent event) {
        try {
          // If enter throws ReentryException, the action is skipped and the empty catch swallows
          // the exception. exit still runs in the finally block in either case.
          settings.waitCursor.enter( );
          onAddAction( settings);
        }
        catch (ReentryException reenterr) {
        }
        finally {
          settings.waitCursor.exit( );
        }
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    // Only this button has a horizontal weight, so it absorbs the spare width of row 1 and,
    // anchored east, pushes itself and the Modify and Delete buttons in columns 2 and 3 to the
    // right edge.
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets( 0,
                                            0,
                                            7,
                                            5);
    this.add( this.addButton,
              gridBagConstraints);

    this.modifyButton.setIcon( PictureIcons.modifyIcon);
    this.modifyButton.setMnemonic( 'm');
    this.modifyButton.setText( Messages.getString( "dialogs.setspopup.panel.SelectNotification.ModifyButton"));
    this.modifyButton.setMargin( new Insets( 2,
                                             2,
                                             2,
                                             2));
    this.modifyButton.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent event) {
        try {
          settings.waitCursor.enter( );
          onModifyAction( settings);
        }
        catch (ReentryException reenterr) {
        }
        finally {
          settings.waitCursor.exit( );
        }
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets( 0,
                                            5,
                                            7,
                                            5);
    this.add( this.modifyButton,
              gridBagConstraints);

    this.deleteButton.setIcon( PictureIcons.removeIcon);
    this.deleteButton.setText( Messages.getString( "dialogs.setspopup.panel.SelectNotification.DeleteButton"));
    this.deleteButton.setMargin( new Insets( 2,
                                             2,
                                             2,
                                             2));
    this.deleteButton.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent event) {
        try {
          settings.waitCursor.enter( );
          onDeleteAction( settings);
        }
        catch (ReentryException reenterr) {
        }
        finally {
          settings.waitCursor.exit( );
        }
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets( 0,
                                            5,
                                            7,
                                            17);
    this.add( this.deleteButton,
              gridBagConstraints);

    this.snmpLabel.setText( Messages.getString( "dialogs.setspopup.panel.SelectNotification.SendSNMP"));
    this.snmpLabel.setOpaque( true);

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets( 3,
                                            10,
                                            0,
                                            0);
    this.add( this.snmpLabel,
              gridBagConstraints);

    // The titled border is given a blank title, so it draws a frame around the four status
    // checkboxes.
    this.statusPanel.setBorder( BorderFactory.createTitledBorder( "  "));
    this.statusPanel.setLayout( new GridBagLayout( ));

    this.successCheckBox.setText( "^" +
                                  Messages.getString( "completedSuccessfully"));
    this.successCheckBox.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent performed) {
        settings.updateStatusControls( );
        // The checkbox listeners refresh the parent dialog only when the constructor was given
        // one.
        if ( settings.parentDialog != null)
          settings.parentDialog.enableApply( );
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets( 0,
                                            5,
                                            0,
                                            5);
    this.statusPanel.add( this.successCheckBox,
                          gridBagConstraints);

    this.warningCheckBox.setText( "^" +
                                  Messages.getString( "completedWithWarnings"));
    this.warningCheckBox.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent performed) {
        settings.updateStatusControls( );
        if ( settings.parentDialog != null)
          settings.parentDialog.enableApply( );
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets( 0,
                                            5,
                                            0,
                                            5);
    this.statusPanel.add( this.warningCheckBox,
                          gridBagConstraints);

    this.errorCheckBox.setText( "^" +
                                Messages.getString( "completedWithErrors"));
    this.errorCheckBox.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent performed) {
        settings.updateStatusControls( );
        if ( settings.parentDialog != null)
          settings.parentDialog.enableApply( );
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets( 0,
                                            5,
                                            0,
                                            5);
    this.statusPanel.add( this.errorCheckBox,
                          gridBagConstraints);

    this.incompleteCheckBox.setText( "^" +
                                     Messages.getString( "incomplete"));
    this.incompleteCheckBox.addActionListener( new ActionListener( ) {
      @Override
      public final void actionPerformed( ActionEvent performed) {
        settings.updateStatusControls( );
        if ( settings.parentDialog != null)
          settings.parentDialog.enableApply( );
      }
    });

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets( 0,
                                            5,
                                            0,
                                            5);
    this.statusPanel.add( this.incompleteCheckBox,
                          gridBagConstraints);

    gridBagConstraints = new GridBagConstraints( );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets( 3,
                                            5,
                                            5,
                                            5);
    this.add( this.statusPanel,
              gridBagConstraints);

    // Column 0 is pinned to exactly 20 pixels by equal min, max and preferred widths. The other
    // columns only get preferred widths and can still be resized.
    this.table.getColumnModel( ).getColumn( 0).setMaxWidth( 20);
    this.table.getColumnModel( ).getColumn( 0).setMinWidth( 20);
    this.table.getColumnModel( ).getColumn( 0).setPreferredWidth( 20);
    this.table.getColumnModel( ).getColumn( 1).setPreferredWidth( 120);
    this.table.getColumnModel( ).getColumn( 2).setPreferredWidth( 140);
    this.table.getColumnModel( ).getColumn( 3).setPreferredWidth( 145);

    // Lets the sorter attach to the table so that sorting can be driven from the table.
    this.sorter.installOnTable( this.table);
    this.table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
    this.table.getSelectionModel( ).addListSelectionListener( new ListSelectionListener( ) {
      @Override
      public final void valueChanged( ListSelectionEvent changed) {
        // Skips the intermediate events fired while a selection is still changing, so the buttons
        // are updated once per final selection.
        if ( !changed.getValueIsAdjusting( )) {
          settings.updateActionButtons( );
        }
      }
    });

    try {
      BackupItem notif;
      UserScores msg = new UserScores( );
      // The list request is keyed by the set's createdTicks. The same key is used for every later
      // notification request.
      msg.backupSetId = settingsView.backupSet.createdTicks;
      this.api.execute( msg,
                                  UserScores.KIND_ZETA);
      // A server message is reported, but loading continues: the loop still adds whatever
      // responseItems came back, and the checkboxes are still set.
      if ( Dialogs.hasMessage( msg))
        Dialogs.reportError( this.parentDialog,
                             msg);
      for ( int i = 0; i < msg.responseItems.size( ); i++) {
        notif = (BackupItem) msg.responseItems.get( i);
        this.notificationModel.addNotification( notif);
      }
      // status bits: success 4, warnings 0x400, errors 2, incomplete 1
      this.successCheckBox.setSelected( (settingsView.backupSet.notificationFlags & 4L) != 0L);
      this.warningCheckBox.setSelected( (settingsView.backupSet.notificationFlags & 0x400L) != 0L);
      this.errorCheckBox.setSelected( (settingsView.backupSet.notificationFlags & 2L) != 0L);
      this.incompleteCheckBox.setSelected( (settingsView.backupSet.notificationFlags & 1L) != 0L);
    }
    catch (Exception exc) {
      // Any failure while loading leaves the table and checkboxes as far as they got, and
      // construction continues.
      ExceptionHandler.handle( exc);
    }
    // Nothing is selected yet, so this starts Modify and Delete disabled.
    this.updateActionButtons( );

    // The server is queried only when this bit of the session flags is set. Otherwise
    // snmpAvailable stays false.
    this.snmpAvailable = (UserSession.flags &
                          0x40000L) != 0L;
    if (this.snmpAvailable) {
      try {
        DeviceStatus msg = new DeviceStatus( );
        this.api.execute( msg,
                                    DeviceStatus.KIND_STATUS);
        // Available only when the status reply carries no message text and at least one response
        // item. For example, empty text with zero items still yields false.
        this.snmpAvailable = (msg.info.text.length( ) == 0 &&
                              msg.responseItems.size( ) > 0);
      }
      catch (Exception err) {
        // A failed status query counts as unavailable before the error is handled.
        this.snmpAvailable = false;
        ExceptionHandler.handle( err);
      }
    }
    // Runs after snmpAvailable is final, so the label, the panel and the checkboxes reflect both
    // the server answer and the flags loaded above.
    this.updateStatusControls( );

  }

  /**
   * Sets the guard used while the panel's actions run.
   *
   * @param guard  wait cursor guard
   */
  public final void setWaitCursor( ReentryGuard guard) {
    // Replaces the guard used by the three button listeners, which read the field on each click.
    this.waitCursor = guard;
  }

  /**
   * Returns the help topic of this panel.
   *
   * @return  help topic
   */
  @Override
  public final String getTitle( ) {
    // Returns the notification tab help topic constant, not a localized text.
    return HelpTopics.notificationTabBackupSetProperties;
  }

  /**
   * Modifies the backup set settings in agreement with panel status.
   *
   * @return  true in case of no err
   */
  @Override
  public final boolean applyChanges( ) {
    // The order matters: removals are sent first, then additions, then the list is reloaded from
    // the server, and finally the set's notificationFlags bits are written.
    try {
      UserScores msg;

      // One request object is reused for removal, addition and reload, so its requestItems and
      // responseItems carry over between the three calls.
      msg = new UserScores( );
      msg.backupSetId = this.settingsView.backupSet.createdTicks;
      // Each step is skipped when its pending list is empty. The reload and the flag update always
      // run, even when nothing was added or removed.
      if ( this.removedNotifications.size( ) > 0) {
        msg.requestItems.addAll( this.removedNotifications);
        this.api.execute( msg,
                                    UserScores.KIND_GAMMA);
        if ( Dialogs.hasMessage( msg))
          Dialogs.reportError( this.parentDialog,
                               msg);
      }
      if ( this.addedNotifications.size( ) > 0) {
        // Clearing first prevents the removed entries from being sent again together with the
        // additions.
        msg.requestItems.clear( );
        msg.requestItems.addAll( this.addedNotifications);
        this.api.execute( msg,
                                    UserScores.KIND_BETA);
        if ( Dialogs.hasMessage( msg))
          Dialogs.reportError( this.parentDialog,
                               msg);
      }

      // The table is emptied and refilled from the server's answer, so rows show the server state
      // rather than the locally edited copies.
      this.notificationModel.clearNotifications( );

      msg.backupSetId = this.settingsView.backupSet.createdTicks;
      this.api.execute( msg,
                                  UserScores.KIND_ZETA);
      if ( Dialogs.hasMessage( msg))
        Dialogs.reportError( this.parentDialog,
                             msg);
      for ( int i = 0; i < msg.responseItems.size( ); i++) {
        BackupItem notif = (BackupItem) msg.responseItems.get( i);
        notificationModel.addNotification( notif);
      }
      // Both pending lists are emptied only after the reload, so a second call sends nothing again
      // unless the user edits further.
      this.addedNotifications.clear( );
      this.removedNotifications.clear( );

      // Sets or clears each bit so that notificationFlags matches the checkboxes. Bits other than 4, 0x400,
      // 2 and 1 are left unchanged.
      if ( this.successCheckBox.isSelected( ))
        this.settingsView.backupSet.notificationFlags |= 4;
      else
        this.settingsView.backupSet.notificationFlags &= ~4;
      // The int mask ~0x400 is negative and is sign-extended when widened to long, so only that
      // bit of the long field is cleared. For example, flags 0x405 with warnings unchecked become
      // 0x005.
      if ( this.warningCheckBox.isSelected( ))
        this.settingsView.backupSet.notificationFlags |= 0x400;
      else
        this.settingsView.backupSet.notificationFlags &= ~0x400;
      if ( this.errorCheckBox.isSelected( ))
        this.settingsView.backupSet.notificationFlags |= 2;
      else
        this.settingsView.backupSet.notificationFlags &= ~2;
      if ( this.incompleteCheckBox.isSelected( ))
        this.settingsView.backupSet.notificationFlags |= 1;
      else
        this.settingsView.backupSet.notificationFlags &= ~1;
      // Sends the whole backup set object, with its updated notificationFlags, as the single item
      // of an update request.
      BackupListRequest bset = new BackupListRequest( );
      bset.requestItems.clear( );
      bset.requestItems.add( this.settingsView.backupSet);
      this.api.execute( bset,
                                  BackupListRequest.KIND_UPDATE);
      // The result depends only on this last request. Messages from the removal, addition or
      // reload steps are shown, but they do not make the method return false.
      if ( !Dialogs.hasMessage( bset))
        return true;
      Dialogs.reportError( this.parentDialog,
                           bset);
      return false;
    }
    catch (Exception err) {
      // An exception at any step skips the remaining steps. The pending lists then keep their
      // entries if it happened before they were cleared.
      ExceptionHandler.handle( err);
      return false;
    }
  }

  /**
   * Handles the Add button.
   *
   * @param settings  panel the action belongs to
   *
   */
  final void onAddAction(NotificationSettingsPanel settings) {
    NotificationSettingsDialog dlg = new NotificationSettingsDialog( settings.parentDialog,
                                                             true,
                                                             settings.api);
    dlg.setLocation( GuiUtils.getCenteredLocation( settings.parentDialog,
                                                   dlg));
    dlg.setTitle( Messages.getString( "dialogs.setspopup.panel.SelectNotification.AddNotif"));
    // The dialog is registered with windowManager before it is shown, and it is cancelled once the
    // loop ends.
    this.windowManager.enqueue( dlg);
    // The loop repeats only through the continue below. Each other path cancels the dialog and
    // breaks out, so the dialog is re-shown until the entry is unique or the user does not
    // confirm.
    while (true) {
      dlg.show( );
      // result 1: the dialog was confirmed
      if ( dlg.getResult( ) == 1) {
        BackupItem ntf = dlg.collectSettings( );
        // Duplicates are detected with the model's indexOf. A match shows a message and re-opens
        // the dialog with the user's input, instead of adding the entry twice.
        if ( settings.notificationModel.indexOf( ntf) != -1) {
          Dialogs.showMessage( settings,
                                  Messages.getString( "dialogs.newset.SelectNotification.NotificationExist"));
          continue;
        }
        settings.notificationModel.addNotification( ntf);
        // The new entry appears in the table at once but reaches the server only when applyChanges
        // sends addedNotifications.
        settings.addedNotifications.add( ntf);
        if ( settings.parentDialog != null)
          settings.parentDialog.enableApply( );
        settings.updateActionButtons( );
      }
      // Reached after a confirmed add or any non-confirmed result.
      this.windowManager.cancel( dlg);
      break;
    }
  }

  /**
   * Handles the Modify button.
   *
   * @param settings  panel the action belongs to
   *
   */
  final void onModifyAction(NotificationSettingsPanel settings) {
    int selectedRow = settings.table.getSelectedRow( );
    if ( selectedRow >= 0) {
      // Converts the selected view row to the model row, because the table may be sorted
      // differently from the model.
      selectedRow = settings.sorter.convertRowIndexToModel( selectedRow);
      int ind = selectedRow;
      BackupItem ntf = settings.notificationModel.getNotification( ind);
      NotificationSettingsDialog dlg = new NotificationSettingsDialog(
          settings.parentDialog,
          true,
          settings.api);
      dlg.setLocation( GuiUtils.getCenteredLocation( settings.parentDialog,
          dlg));
      dlg.setTitle( Messages.getString( "dialogs.setspopup.panel.SelectNotification.EditNotif"));
      dlg.applySettings( ntf);
      this.windowManager.enqueue( dlg);
      while (true) {
        dlg.show( );
        if ( dlg.getResult( ) == 1) {
          // Locates the edited values in the model. If they equal the original entry, indexOf
          // returns ind and nothing is recorded, so an unchanged edit leaves the pending lists
          // alone.
          int index = settings.notificationModel.indexOf( dlg.collectSettings( ));
          if (index != ind) {
            // Another row already holds these values, so the dialog is shown again with the user's
            // input.
            if (index != -1) {
              Dialogs.showMessage( settings,
                                      Messages.getString( "dialogs.newset.SelectNotification.NotificationExist"));
              continue;
            }
            // An entry added in this session was never sent, so it is just dropped from the
            // additions. An entry that came from the server is queued for removal instead. Either
            // way, the edited copy below is queued as an addition.
            if ( settings.addedNotifications.contains( ntf))
              settings.addedNotifications.remove( ntf);
            else
              settings.removedNotifications.add( ntf);
            // The edited copy replaces the original in place at model row ind, so its position in
            // the model does not change.
            BackupItem changed = dlg.collectSettings( );
            settings.addedNotifications.add( changed);
            settings.notificationModel.setNotification( ind,
                                             changed);
            if ( settings.parentDialog != null)
              settings.parentDialog.enableApply( );
            settings.updateActionButtons( );
          }
        }
        this.windowManager.cancel( dlg);
        break;
      }
    }
  }

  /**
   * Handles the Delete button.
   *
   * @param settings  panel the action belongs to
   *
   */
  final void onDeleteAction(NotificationSettingsPanel settings) {
    // Does nothing when no row is selected, although the button is normally disabled then.
    int selectedRow = settings.table.getSelectedRow( );
    if (selectedRow >= 0) {
      selectedRow = settings.sorter.convertRowIndexToModel( selectedRow);
      // The entry is read from the model before removeNotification, because after the removal the
      // model row no longer holds it. It is queued for server removal and also dropped from the
      // pending additions.
      settings.removedNotifications.add( settings.notificationModel.getNotification( selectedRow));
      settings.addedNotifications.remove(settings.notificationModel.getNotification(selectedRow));
      settings.notificationModel.removeNotification( selectedRow);
      if ( settings.parentDialog != null)
        settings.parentDialog.enableApply( );
      settings.updateActionButtons( );
    }
  }

  /**
   * Enables the corresponding buttons according to table selection state.
   *
   */
  final void updateActionButtons( ) {
    // Modify and Delete act on the single selected row, so both are enabled only while a row is
    // selected.
    this.modifyButton.setEnabled( this.table.getSelectedRow( ) >= 0);
    this.deleteButton.setEnabled( this.table.getSelectedRow( ) >= 0);
  }

  /**
   * Updates statuses for the snmp controls.
   *
   */
  final void updateStatusControls( ) {
    // The label and the titled panel simply follow snmpAvailable.
    this.snmpLabel.setEnabled( this.snmpAvailable);
    this.statusPanel.setEnabled( this.snmpAvailable);
    // When the service is unavailable, a checkbox stays enabled only while it is selected, so the
    // user can still clear it. Its listener then calls this method again. For example, with
    // snmpAvailable false, unchecking the success box makes it disabled, and it cannot be checked
    // again.
    this.successCheckBox.setEnabled( this.snmpAvailable ||
                                     this.successCheckBox.isSelected( ));
    this.warningCheckBox.setEnabled( this.snmpAvailable ||
                                     this.warningCheckBox.isSelected( ));
    this.errorCheckBox.setEnabled( this.snmpAvailable ||
                                   this.errorCheckBox.isSelected( ));
    this.incompleteCheckBox.setEnabled( this.snmpAvailable ||
                                        this.incompleteCheckBox.
                                        isSelected( ));
  }

}
