/*
 * Provides a settings tab that edits a backup set's connection credentials and dump target, and
 * sends the changes to the server when they are applied. The constructor copies the user name,
 * encoded password, domain and dump path from the set into fields. The two ">>" handlers open
 * dialogs that change those fields, mark the tab modified and enable Apply on the owning
 * properties dialog. applyChanges then writes the fields back into the set and sends it to the
 * server. The operation guard is normally the parent dialog's busy guard, so this tab's handlers
 * and the parent's own actions do not overlap.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import user.dialogs.restore.panels.RestoreOptions;
import user.dialogs.restore.panels.SelectDumpPathDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.BackupListRequest;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

/**
 * The two display fields are read-only, so changes come only through the browse handlers and are
 * held in the fields below until applyChanges.
 */
public final class ExchangePanel3 extends JPanel implements SettingsTab {
    /**
     * Indicates if operation is performed
    **/
    ReentryGuard         operationLock = new ReentryGuard();

    /**
     * Owner dialog
    **/
    PropertiesDialog     parentDialog;
    /**
     * Protocol interface
    **/
    ApiManager          api;
    /**
     * Set entry
    **/
    WizardContext        setEntry;
    /**
     * Pending dialog queue
    **/
    PendingActionQueue pendingActions;
    /**
     * Indicates if controls are modified
    **/
    boolean              modified = false;
    /**
     * Selected dump target
    **/
    String              dumpPath;
    /**
     * Connect name
    **/
    String              userName;
    /**
     * Encoded connect password
    **/
    String              encodedPassword;
    /**
     * Domain of the connecting user
    **/
    String              domain;

    private FlatButton   connectBrowseButton;
    private FlatButton   dumpBrowseButton;
    private JLabel       connectLabel;
    private JLabel       dumpLabel;
    private JPanel       connectPanel;
    private JPanel       dumpPanel;
    private JPanel       fillerPanel;
    JTextField           connectField;
    JTextField           dumpField;

    /**
     * Builds only the controls; parentDialog, api and setEntry stay null, so the handlers and
     * applyChanges need the full constructor.
     */
    public ExchangePanel3() {
        buildUi();
    }

    /**
     * Replaces the guard so this tab can share one lock with another owner; call it before any
     * handler runs.
     */
    public final void setOperationLock(ReentryGuard lock) {
        operationLock = lock;
    }
/**
 * Creates a new instance of ExchangePanel3
 * @param parentDialog properties dialog
 * @param api protocol interface
 * @param setEntry set entry
 * @param pendingActions pending dialog queue
**/
    public ExchangePanel3(PropertiesDialog parentDialog, ApiManager api, WizardContext setEntry, PendingActionQueue pendingActions) {
        this.api = api;
        this.setEntry = setEntry;
        this.parentDialog = parentDialog;
        // Without a parent dialog, the panel keeps its own guard.
        if ( this.parentDialog != null)
            operationLock = this.parentDialog.getBusy();
        this.pendingActions = pendingActions;
        buildUi();
        connectField.setText(setEntry.backupSet.userName);
        // The dump field shows the label that PropertiesDialog.buildLabel makes from the path,
        // while the raw path is kept in dumpPath for saving.
        dumpField.setText(PropertiesDialog.buildLabel(setEntry.backupSet.dumpPath));
        dumpPath = setEntry.backupSet.dumpPath;
        userName = setEntry.backupSet.userName;
        // The encoded password is loaded from the set's host field, and applyChanges writes it
        // back to the same field.
        encodedPassword = setEntry.backupSet.host;
        domain = setEntry.backupSet.domain;
    }

    /**
     * Gets title for this panel
     * @return title
    **/
    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogConnectionTab;
    }

    /**
     * Applies changes on panel to input data
     * @return true if success
    **/
    @Override
    public final boolean applyChanges() {
        // An unmodified tab reports success without contacting the server.
        if ( !modified)
            return true;
        setEntry.backupSet.dumpPath = dumpPath;
        setEntry.backupSet.userName = userName;
        setEntry.backupSet.domain = domain;
        setEntry.backupSet.host = encodedPassword;
        // A dump path of exactly "*" sets the lowest bit of flags; any other value clears it. For
        // example, flags 6 becomes 7 for "*" and stays 6 otherwise.
        if ( dumpPath.equals("*"))
            setEntry.backupSet.flags |= 1L;
        else
            setEntry.backupSet.flags &= ~1L;
        // updating list
        try {
            BackupListRequest list = new BackupListRequest();
            list.serverId = setEntry.backupSet.serverId;
            list.requestItems.add(setEntry.backupSet);
            // The updated set is sent as a one-item list for its own server; errors come back in
            // the list and are shown, and leave modified set for a later apply.
            api.execute(list, BackupListRequest.REQUEST_TYPE);
            if ( Dialogs.showError(parentDialog, list) == 1)
                return false;
        } catch (Exception x) {
            ExceptionHandler.handle(x);
            return false;
        }
        // The modified flag is cleared only after a successful send, so a failed apply is tried
        // again on the next applyChanges.
        modified = false;
        return true;
    }

    /**
     * Creates user interface
    **/
    private void buildUi() {
        connectPanel = new JPanel();
        connectLabel = new JLabel();
        connectField = new JTextField();
        connectBrowseButton = new FlatButton();
        dumpPanel = new JPanel();
        dumpLabel = new JLabel();
        dumpField = new JTextField();
        dumpBrowseButton = new FlatButton();
        fillerPanel = new JPanel();
        setLayout(new GridBagLayout());
        connectPanel.setLayout(new GridBagLayout());
        connectPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Messages.getString("dialogs.setspopup.panel.ExchangePanel.ConnectionInfo")));
        connectLabel.setDisplayedMnemonic('n');
        connectLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // The label's mnemonic moves focus to the browse button, because the field next to it is
        // read-only.
        connectLabel.setLabelFor(connectBrowseButton);
        connectLabel.setText(Messages.getString("dialogs.setspopup.panel.ExchangePanel.ConnectAs"));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 5);
        connectPanel.add(connectLabel, gridBagConstraints);
        connectField.setEditable(false);
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 10, 0);
        connectPanel.add(connectField, gridBagConstraints1);
        connectBrowseButton.setText(">>");
        connectBrowseButton.setPreferredSize(new Dimension(30, 21));
        connectBrowseButton.setMaximumSize(new Dimension(30, 21));
        connectBrowseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        connectBrowseButton.setMinimumSize(new Dimension(30, 21));
        connectBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try  {
                    operationLock.enter();
                    // The glass pane blocks input to the properties dialog while the credentials
                    // dialog is open; the finally block hides it again.
                    parentDialog.getGlassPane().setVisible(true);
                    CredentialsDialog dlg = new CredentialsDialog(parentDialog, true);
                    // The service entry is added only when bit value 2 of optionFlags is clear and
                    // bit value 4 is set. For example, optionFlags 4 adds it, while 6 or 0 does
                    // not.
                    if ( ((setEntry.backupSet.optionFlags & 2) == 0) && (setEntry.backupSet.optionFlags & 4) != 0)
                        dlg.addServiceItem(UserSession.SERVICE_NAME);
                    dlg.setTitle(Messages.getString("dialogs.setspopup.panel.ExchangePanel.ModifyNetCred"));
                    dlg.setLocation(GuiUtils.getCenteredLocation(parentDialog, dlg));
                    // A domain of "." is shown to the user as the local computer name. Any other
                    // domain is passed through unchanged.
                    if ( domain.equals("."))
                        dlg.fillCredentials(userName, StreamCodec.decodeString(encodedPassword), UserSession.computerName);
                    else
                        dlg.fillCredentials(userName, StreamCodec.decodeString(encodedPassword), domain);
                    // The dialog is shown again each time a confirmed entry fails testConnection.
                    // The loop ends when the user cancels or the test passes.
                    for (;;) {
                        pendingActions.enqueue(dlg);
                        dlg.show();
                        pendingActions.cancel(dlg);
                        if ( dlg.getResult() > 0) {
                            String userName = dlg.getUserName();
                            String password = StreamCodec.encodeString(dlg.getPassword());
                            String selectedService = (String) dlg.getSelectedService();
                            if ( !parentDialog.testConnection(userName, password, selectedService))
                                continue;
                        }
                        break;
                    }
                    // The same result check repeats after the loop, because the loop also ends on
                    // cancel.
                    if ( dlg.getResult() > 0) {
                        // A confirmed dialog with an empty user name changes nothing and does not
                        // mark the tab modified.
                        if ( dlg.getUserName().length() == 0) {
                            operationLock.exit();
                            return;
                        }
                        userName = dlg.getUserName();
                        connectField.setText(userName);
                        // The password is stored encoded, the same form it was loaded in.
                        encodedPassword = StreamCodec.encodeString(dlg.getPassword());
                        // The selected service replaces the domain, so a "." domain that was shown
                        // as the computer name is saved as that name.
                        domain = (String) dlg.getSelectedService();
                        // Setting modified and enabling Apply makes the parent dialog call
                        // applyChanges later; nothing is sent from here.
                        modified = true;
                        parentDialog.enableApply();
                    }
                } catch (ReentryException x) {
                } finally {
                    parentDialog.getGlassPane().setVisible(false);
                    operationLock.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new java.awt.Insets(10, 2, 10, 10);
        connectPanel.add(connectBrowseButton, gridBagConstraints2);
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(10, 20, 10, 20);
        add(connectPanel, gridBagConstraints3);
        dumpPanel.setLayout(new GridBagLayout());
        dumpPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Messages.getString("dialogs.setspopup.panel.ExchangePanel.DumpInfo")));
        dumpLabel.setDisplayedMnemonic('d');
        dumpLabel.setLabelFor(dumpBrowseButton);
        dumpLabel.setText(Messages.getString("dialogs.setspopup.panel.ExchangePanel.DumpTo"));
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(10, 10, 10, 5);
        dumpPanel.add(dumpLabel, gridBagConstraints4);
        dumpField.setEditable(false);
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(10, 0, 10, 0);
        dumpPanel.add(dumpField, gridBagConstraints5);
        dumpBrowseButton.setText(">>");
        dumpBrowseButton.setPreferredSize(new Dimension(30, 21));
        dumpBrowseButton.setMaximumSize(new Dimension(30, 21));
        dumpBrowseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        dumpBrowseButton.setMinimumSize(new Dimension(30, 21));
        dumpBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try  {
                    // The dump handler follows the same order as the connect handler: enter the
                    // guard, show the glass pane, show the dialog, then undo both in finally.
                    operationLock.enter();
                    parentDialog.getGlassPane().setVisible(true);
                    // The options carry the tab's current, unsaved credential fields together with
                    // the set's server, password, status and mode, so the path dialog uses the
                    // latest values.
                    RestoreOptions options = new RestoreOptions();
                    options.domain = userName;
                    options.user = encodedPassword;
                    options.library = domain;
                    options.server = setEntry.backupSet.server;
                    options.password = setEntry.backupSet.password;
                    options.type = setEntry.backupSet.status;
                    options.mode = setEntry.backupSet.mode;
                    SelectDumpPathDialog dlg = new SelectDumpPathDialog(parentDialog, true, api, options);
                    dlg.setLocation(GuiUtils.getCenteredLocation(parentDialog, dlg));
                    dlg.show();
                    // Only a positive result replaces dumpPath. The display label is rebuilt from
                    // the new path in the same way as in the constructor.
                    if ( dlg.getResult() > 0) {
                        dumpPath = dlg.getSelectedPath();
                        dumpField.setText(PropertiesDialog.buildLabel(dumpPath));
                        modified = true;
                        parentDialog.enableApply();
                    }
                } catch (ReentryException x) {
                } finally {
                    parentDialog.getGlassPane().setVisible(false);
                    operationLock.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.insets = new java.awt.Insets(10, 2, 10, 10);
        // With no grid position set, the button is placed in the next cell after the dump field.
        dumpPanel.add(dumpBrowseButton, gridBagConstraints6);
        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = GridBagConstraints.NORTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(10, 20, 10, 20);
        add(dumpPanel, gridBagConstraints7);
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        // The filler row takes all the spare height, which keeps both bordered panels at the top
        // of the tab.
        gridBagConstraints8.weighty = 1.0;
        add(fillerPanel, gridBagConstraints8);
    }
}
