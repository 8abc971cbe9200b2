/*
 * Modal dialog for editing grouped credential entries that apply to one or more selected paths,
 * then sending them to the backend. The constructor lays out a check-list panel with Update and
 * Cancel buttons, and issues a KIND_COUNT request. It then loads the first path's existing
 * SessionInfo3 records and folds them into the shared groups list, which the panel displays.
 * Update calls save, which confirms the panel's changes, registers every path with its grouped
 * certificates, and sends one session record per path. The dialog closes only when save returns
 * true; Cancel simply closes it.
 */
package ds.user.dialogs.filesum.scan;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CertificateInfo;
import app.user.adv.beans.CheckListPanel;
import ds.user.userutil.UserUtil;
import app.userapi.CounterRecord2;
import app.userapi.FileListRequest;
import app.userapi.ProfileRecord6;
import app.userapi.SessionInfo3;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Each element of entries is cast to ProfileRecord6: its host serves as the path and its flagsA as
 * the createdTime key for counter requests.
 */
public final class FileSumScanDialog extends QueuedDialog {
    private ApiManager apiBackend;
    /**
     * Must hold at least one element, because the constructor reads element 0 without checking the
     * size.
     */
    private ArrayList entries;
    /**
     * One instance is built by buildGroups, shown by the panel, edited through confirmChanges and
     * sent by save; rebuilding clears its items rather than replacing it.
     */
    private BackupList groups;
    private JButton cancelButton;
    private JButton updateButton;
    private CheckListPanel credentialsPanel;

    public FileSumScanDialog(java.awt.Dialog owner, ApiManager api, ArrayList entries) {
        // Calling the superclass contructor.
        super(owner, true);

        this.apiBackend = api;
        this.entries = entries;
        this.groups = new BackupList();

        // Creating the gui controls.
        credentialsPanel = new CheckListPanel();
        updateButton = new FlatButton();
        cancelButton = new FlatButton();

        // Setting up the default close operation.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints cons = new GridBagConstraints();
        // The panel spans both grid columns and takes all extra space, so the buttons keep their
        // natural size below it.
        credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.EnterCendentials.Credentials"))); //$NON-NLS-1$
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 2;
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.weightx = 1.0d;
        cons.weighty = 1.0d;
        cons.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(credentialsPanel, cons);

        // Updating the labels.
        updateButton.setIcon(PictureIcons.okIcon);
        updateButton.setText(Messages.getString("button.update")); //$NON-NLS-1$
        // A false result from save leaves the dialog open, so the user can correct the input and
        // press Update again.
        updateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (FileSumScanDialog.this.save()) {
                    FileSumScanDialog.this.setVisible(false);
                    FileSumScanDialog.this.dispose();
                }
            }
        });

        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 1;
        cons.anchor = GridBagConstraints.EAST;
        cons.weightx = 1.0d;
        cons.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(updateButton, cons);

        // Updating the labels.
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FileSumScanDialog.this.setVisible(false);
                FileSumScanDialog.this.dispose();
            }
        });

        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.weightx = 1.0d;
        cons.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(cancelButton, cons);

        // This first pack sizes the empty layout; the second pack after the panel is loaded
        // resizes it to fit the loaded entries.
        this.pack();

        // Changing the title if there is one path.
        if (entries.size() == 1) {
            setTitle(((ProfileRecord6)entries.get(0)).host);
        }

        // Issuing the counter request.
        try {
            // Any error is shown to the user but does not stop construction, and exceptions are
            // also handled without aborting the dialog.
            MailboxPickerDialog record = new MailboxPickerDialog();
            record.backupType = 0;
            api.execute(record, MailboxPickerDialog.KIND_COUNT);

            // Checking for an error.
            Dialogs.showError(this, record);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // Loading the existing entries of the first path.
        long created = ((ProfileRecord6)entries.get(0)).flagsA;
        try {
            CounterRecord2 record = new CounterRecord2();
            record.createdTime = created;
            record.modifiedTime = 0;
            api.execute(record, CounterRecord2.KIND_C);

            // Checking for an error.
            Dialogs.showError(this, record);
            // The return value of showError is ignored here, so groups are still built from
            // responseItems after an error has been shown.
            buildGroups(record.responseItems);

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // The panel is loaded for the first path before the groups are laid out into it.
        credentialsPanel.load(api, ((ProfileRecord6)entries.get(0)).host);
        credentialsPanel.layoutSelection(groups);

        this.pack();
        this.doLayout();

        GuiUtils.addRecenterListener(this);
    }

    /**
     * Copies the SessionInfo3 items into an array, sorts them by start, and merges runs with equal
     * start into one BackupItem whose id is that start. For example, starts 5, 3, 5 sort to 3, 5,
     * 5 and give two items: id 3 with one certificate and id 5 with two.
     */
    private void buildGroups(ArrayList backups2) {

        SessionInfo3[] backups = new SessionInfo3[backups2.size()];
        for (int i = 0; i < backups2.size(); i++) {
            backups[i] = (SessionInfo3) backups2.get(i);
        }

        // Arrays.sort on an object array is stable, so entries with the same start keep their
        // response order inside their group.
        Arrays.sort(backups, 0, backups.length, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SessionInfo3 b1 = (SessionInfo3) o1;
                SessionInfo3 b2 = (SessionInfo3) o2;
                if (b1.start < b2.start) {
                    return -1;
                } else if (b1.start > b2.start) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Clearing first means a repeated call replaces the groups instead of appending to them.
        groups.items.clear();
        BackupItem current = null;
        for (int i = 0; i < backups.length; i++) {
            if (current == null) {
                current = new BackupItem(backups[i].start);
            } else if (current.id != backups[i].start) {
                groups.addItem(current);
                current = new BackupItem(backups[i].start);
            }
            // Active records become status 2 and all others status 0; save turns any nonzero type
            // back into active, so the flag survives the round trip.
            int status = 0;
            if (backups[i].active) {
                status = 2;
            }
            current.certificates.addCertificate(new CertificateInfo(backups[i].end, backups[i].reason, status));
        }
        // The last open group is added after the loop; an empty response leaves groups empty.
        if (current != null) {
            groups.addItem(current);
        }
    }

    /**
     * Sends one register request with createdAt -1 for the path, then one per group, then a
     * file-list request. It returns false at the first reported error or exception.
     */
    private boolean registerPath(String path, BackupList groups) {
        try {
            // Registering the new certificate set.
            TradeRecord certs = new TradeRecord();
            certs.createdAt = -1L;
            certs.label = path;
            certs.updatedAt = 0L;
            certs.expiresAt = UserUtil.getFileSystemType(path);
            apiBackend.execute(certs, TradeRecord.KIND_REGISTER);
            // A return value of 1 from showError is treated as an error, which stops registration.
            if (Dialogs.showError(this, certs) == 1) {
                return false;
            }

            // Registering each of the certificate entrues.
            certs.label = path;
            certs.updatedAt = 0;
            for (int i = 0; i < groups.items.size(); i++) {
                certs.createdAt = groups.getItem(i).id;
                certs.requestItems.clear();
                for (int j = 0; j < groups.getItem(i).certificates.items.size(); j++) {
                    UserDetails cert = new UserDetails();
                    cert.sequence = groups.getItem(i).certificates.getCertificate(j).id;
                    cert.version = groups.getItem(i).certificates.getCertificate(j).type;
                    // The certificate name passes through encryptIfRequired, keyed by the path and
                    // the certificate's sequence.
                    cert.description = UserUtil.encryptIfRequired(apiBackend, path, (cert.sequence), groups.getItem(i).certificates.getCertificate(j).name);
                    // The details list is cleared for each group, so each request carries only
                    // that group's certificates.
                    certs.requestItems.add(cert);
                }

                // Sending out the request.
                apiBackend.execute(certs, TradeRecord.KIND_REGISTER);
                if (Dialogs.showError(this, certs) == 1) {
                    return false;
                }
            }

            // Issuing the file list request for the path.
            FileListRequest batch = new FileListRequest();
            batch.type = 3L;
            batch.path = path;
            apiBackend.execute(batch, FileListRequest.KIND_A);
            // The path is appended to the message so that, when several paths are registered, the
            // user can tell which one failed.
            if (Dialogs.hasMessage(batch)) {
                batch.info.text = batch.info.text + " (" + path + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                Dialogs.reportError(this, batch);
                return false;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

        return true;
    }

    /**
     * Returns false when the panel rejects the changes or any backend step fails; the Update
     * listener then keeps the dialog open.
     */
    boolean save() {
        if (!credentialsPanel.confirmChanges(this, groups, apiBackend)) {
            return false;
        }

        // Registering the new certificates.
        for (int i = 0; i < entries.size(); i++) {
            if (!registerPath(((ProfileRecord6)entries.get(i)).host, groups)) {
                return false;
            }
        }

        // Registering the session information.
        try {
            for (int i = 0; i < entries.size(); i++) {
                // A new record per path keeps requestItems from collecting items across paths,
                // while the loops below repeat every group's certificates for each path.
                CounterRecord2 session = new CounterRecord2();
                session.createdTime = ((ProfileRecord6)entries.get(i)).flagsA;
                session.modifiedTime = 0;
                session.expiryTime = UserUtil.getFileSystemType(((ProfileRecord6)entries.get(i)).host);
                for (int j = 0; j < groups.items.size(); j++) {
                    BackupItem item = groups.getItem(j);
                    for (int k = 0; k < item.certificates.items.size(); k++) {
                        SessionInfo3 info = new SessionInfo3();
                        info.start = item.id;
                        info.end = item.certificates.getCertificate(k).id;
                        // Any nonzero type counts as active, which matches the 0 or 2 status that
                        // buildGroups assigns.
                        info.active = item.certificates.getCertificate(k).type != 0;
                        info.reason = UserUtil.encryptIfRequired(apiBackend, ((ProfileRecord6)entries.get(i)).host, (info.end), item.certificates.getCertificate(k).name);
                        session.requestItems.add(info);
                    }
                }

                // Issuing the request.
                apiBackend.execute(session, CounterRecord2.KIND_A);
                if (Dialogs.showError(this, session) == 1) {
                    return false;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return true;
        }

        return true;
    }
}
