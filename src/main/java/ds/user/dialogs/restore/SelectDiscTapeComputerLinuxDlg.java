/*
 * The Linux variant of the computer-selection dialog used in restore. It binds a
 * SelectComputerPanel to a FilterSettings model of kind 0 and asks the ApiManager for a
 * MailboxPickerDialog count before enabling the panel. The select button confirms only after both
 * the panel check and KeepAliveHandler.hasNotifications on the model path pass. It then sets
 * confirmed and hides the dialog. The caller reads getSession and getBackupList, which both build
 * new objects from the model. execute, from PendingAction, drains the queued actions and hides the
 * dialog.
 */
package ds.user.dialogs.restore;

import app.user.adv.beans.BackupItem;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CertificateInfo;
import app.user.UserSession;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserProfile2;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.advanced.newset.panel.SelectComputerPanel;
import ds.user.pictures.Icons;
import ds.util.GlassPane;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.KeepAliveHandler;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public final class SelectDiscTapeComputerLinuxDlg extends RestoreDialogBase implements PendingAction {
    ApiManager apiHandler;
    SelectComputerPanel selectionPanel;
    /**
     * Passed into the panel's constructor, and later read by getSession for path and by
     * getBackupList for criteria.
     */
    FilterSettings model;
    /**
     * Drained by execute.
     */
    private PendingActionQueue windowManager = new PendingActionQueue();

    /**
     * Set only by the select handler after both checks pass; isModified returns it.
     */
    boolean confirmed = false;

    private GlassPane glassPane = new GlassPane();
    private FlatButton selectButton;
    private FlatButton cancelButton;
    private JLabel spacerLabel;
    private JPanel contentPanel;

    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectComputer;
    }

    public SelectDiscTapeComputerLinuxDlg() {
        super();
        initialize();
        pack();
    }

    public SelectDiscTapeComputerLinuxDlg(Dialog dialog, boolean isModal, ApiManager apiHandler) {
        super(dialog, true);
        this.apiHandler = apiHandler;
        try {
            // The model must exist before initialize, because the panel constructor receives it.
            // In the no-argument constructor it is still null at that point.
            this.model = new FilterSettings();
            this.model.kind = 0;
            initialize();

            this.setGlassPane(this.glassPane);
            this.selectionPanel = (SelectComputerPanel) this.contentPanel;
            this.pack();
            // Gives the panel a reference to the select button so it can work with it directly.
            this.selectionPanel.setOkButton(this.selectButton);
            this.selectionPanel.setOwner(this);

            MailboxPickerDialog serverItem = new MailboxPickerDialog();
            serverItem.backupType = this.model.kind;

            // The request carries the same backup kind as the model, 0 here.
            this.apiHandler.execute(serverItem, MailboxPickerDialog.KIND_COUNT);

            // stop here when the request reported an error
            if (Dialogs.showError(null, serverItem) == 1)
                return;

            // Skipped when the error check returns early, so the panel is then never entered.
            this.selectionPanel.canEnter();
            this.selectButton.setEnabled(false);

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    @Override
    public final boolean isModified() {
        return this.confirmed;
    }

    @Override
    public final UserProfile2 getSession() {
        // Builds a new profile on every call. title and alias both take the model path, code and
        // region both take UserSession.defaultCode, and description and keyword are set to empty
        // strings.
        UserProfile2 backupSet = new UserProfile2();
        backupSet.title = this.model.path;
        backupSet.alias = this.model.path;
        backupSet.code = UserSession.defaultCode;
        backupSet.region = UserSession.defaultCode;
        backupSet.label = UserSession.userName;
        backupSet.description = "";
        backupSet.keyword = "";

        return backupSet;
    }

    /**
     * Copies the model's criteria item by item, carrying over each item's id and, for each
     * certificate, its id, name and type. An empty criteria list yields an empty BackupList.
     */
    public final BackupList getBackupList() {
        BackupList backupList = new BackupList();
        for (int i = 0; i < this.model.criteria.items.size(); i++) {
            BackupItem backupItem = this.model.criteria.getItem(i);
            BackupItem bi = new BackupItem(backupItem.id);
            for (int j = 0; j < backupItem.certificates.items.size(); j++) {
                CertificateInfo certificate = backupItem.certificates.getCertificate(j);
                CertificateInfo ci = new CertificateInfo(certificate.id, certificate.name, certificate.type);
                bi.certificates.addCertificate(ci);
            }
            backupList.addItem(bi);
        }

        return backupList;
    }

    private void initialize() {
        // In the full constructor apiHandler and model are already set when this runs; the
        // no-argument constructor passes nulls for both.
        this.contentPanel = new SelectComputerPanel(this.model, this.apiHandler, null);
        this.selectButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.spacerLabel = new JLabel();
        this.getContentPane().setLayout(new GridBagLayout());
        this.setTitle(Messages.getString("dialogs.restore.SelectDiscTapeComputerDlg_Linux.title"));
        this.setResizable(false);
        WindowAdapter thisWindowListener = new WindowAdapter() {
            public final void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }
        };
        this.addWindowListener(thisWindowListener);
        this.contentPanel.setBorder(new TitledBorder(""));
        // pack uses this 400 by 300 preferred size for the panel, while the dialog itself is not
        // resizable.
        this.contentPanel.setPreferredSize(new Dimension(400, 300));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(this.contentPanel, gridBagConstraints);
        this.selectButton.setIcon(Icons.SELECT);
        this.selectButton.setMnemonic('s');
        this.selectButton.setText(Messages.getString("button.select"));
        ActionListener selectButtonActionListener = new ActionListener() {
            // The finally block hides the glass pane on every exit, including both early returns.
            // The Java literal "\\\\" appends two backslash characters, so a path of host is
            // checked as host\\. The dialog itself is passed to hasNotifications.
            public final void actionPerformed(ActionEvent e) {
                try {
                    getGlassPane().setVisible(true);

                    if (!selectionPanel.canGoNext())
                        return;

                    if (!KeepAliveHandler.hasNotifications(model.path + "\\\\", 1, apiHandler, SelectDiscTapeComputerLinuxDlg.this))
                        return;

                    confirmed = true;
                    setVisible(false);
                } finally {
                    getGlassPane().setVisible(false);
                }
            }
        };
        this.selectButton.addActionListener(selectButtonActionListener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        this.getContentPane().add(this.selectButton, gridBagConstraints);
        this.cancelButton.setIcon(Icons.CANCEL);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        // Cancel hides and disposes the dialog, leaving confirmed false.
        ActionListener cancelButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        };
        this.cancelButton.addActionListener(cancelButtonActionListener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        this.getContentPane().add(this.cancelButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        this.getContentPane().add(this.spacerLabel, gridBagConstraints);
    }

    @Override
    public final void execute() {
        this.windowManager.runPending();
        this.setVisible(false);
    }
}
