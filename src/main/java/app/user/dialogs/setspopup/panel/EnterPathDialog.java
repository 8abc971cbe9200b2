/*
 * Shows a modal dialog in which the user types or browses to a local path, then sends that path to
 * the server before accepting it. The constructor builds the controls, packs the dialog and fills
 * the field from the given path or the session default. The OK, Cancel and browse handlers share
 * one ReentryGuard, so only one of them runs at a time. A caller shows the dialog and, once it is
 * hidden, reads isConfirmed and getPath; confirmed becomes true only after the server call and its
 * error check both pass.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wire.api.NameRecord4;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.common.seldir.DirSelectDialog;
import user.dialogs.restore.panels.DirectorySelectDialog;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.windows.QueuedDialog;

/**
 * Dialog for entering path for Local file
**/
public final class EnterPathDialog extends QueuedDialog {
    /**
     * Indicates if operation is performed
    **/
    ReentryGuard         operationLock = new ReentryGuard();
    /**
     * Confirmed status
    **/
    boolean              confirmed     = false;
    /**
     * Protocol interface
    **/
    ApiManager           api;
    private JButton      browseButton;
    private FlatButton   cancelButton;
    private FlatButton   okButton;
    private JLabel       pathLabel;
    private JLabel       spacerLabel;
    private JPanel       pathPanel;
    JTextField           pathField;
    /**
     * Read once, when the dialog is created; it picks which browse dialog the ">>" button opens.
     */
    boolean              isLimitedUser = UserSession.isLimitedUser();

    /**
     * Builds the controls but leaves api unset, so the OK and browse handlers need an api set some
     * other way before use.
     */
    public EnterPathDialog() {
        buildUi();
        pack();
    }

    /**
     * Creates a new instance of EnterPathDialog
     * @param dialog service dialog
     * @param b ignored, the dialog is always modal
     * @param path path
     * @param api protocol interface
    **/
    public EnterPathDialog(Dialog dialog, boolean b, String path, ApiManager api) {
        super(dialog, true);
        buildUi();
        pack();
        // api is assigned only after buildUi, which is fine because the handlers read it only when
        // clicked.
        this.api = api;
        // A null, empty or whitespace-only path, for example "   ", falls back to
        // UserSession.defaultPath.
        if(path != null && path.trim().length() != 0) {
            pathField.setText(path);
        } else {
            pathField.setText(UserSession.defaultPath);
        }
    }

    /**
     * Gets help topic for context help
     * @return topic
    **/
    @Override
    public final String getHelpTopic() {
        return HelpTopics.enterLocalStoragePathForRetention;
    }

    /**
     * Checks confirmation status
     * @return true when user closed dialog with OK
    **/
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Gets entered path
     * @return path
    **/
    public final String getPath() {
        // Returns the field text untrimmed, although the OK handler sends the trimmed text to the
        // server.
        return pathField.getText();
    }

    /**
     * Creates user interface
    **/
    private void buildUi() {
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        pathPanel = new JPanel();
        pathField = new JTextField();
        pathLabel = new JLabel();
        browseButton = new FlatButton();
        spacerLabel = new JLabel();
        getContentPane().setLayout(new GridBagLayout());
        setTitle(Messages.getString("dialogs.setpopup.EnterLocalPath.title"));
        setResizable(false);
        // Closing the window through its frame disposes it without setting confirmed, so the
        // caller sees it as cancelled.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    // Entering the shared guard keeps a second click or another handler from
                    // running while the server call is in progress.
                    operationLock.enter();
                    // The trimmed path goes in firstName with rank 1 and is executed as KIND_NAME;
                    // the same object then carries any error back for showError.
                    NameRecord4 error = new NameRecord4();
                    error.firstName = pathField.getText().trim();
                    error.rank = 1;
                    try {
                        api.execute(error, NameRecord4.KIND_NAME);
                        // When showError returns 1, the handler returns without setting confirmed,
                        // so the dialog stays open for the user to correct the path.
                        if ( Dialogs.showError(EnterPathDialog.this, error) == 1) {
                            return;
                        }
                    } catch (Exception x) {
                        ExceptionHandler.handle(x);
                        return;
                    }
                    // The dialog is only hidden here, not disposed, so the caller can still read
                    // confirmed and the path field after the modal show returns.
                    confirmed = true;
                    setVisible(false);
                } catch (ReentryException x) {
                } finally {
                    // Runs on every exit path, including the early returns above, so the guard is
                    // always released.
                    operationLock.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 10, 0);
        getContentPane().add(okButton, gridBagConstraints);
        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try  {
                    // Cancel leaves confirmed false, so isConfirmed reports the dialog as not
                    // accepted.
                    operationLock.enter();
                    setVisible(false);
                    dispose();
                } catch (ReentryException x) {
                } finally {
                    operationLock.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints1);
        pathPanel.setLayout(new GridBagLayout());
        // Minimum and preferred sizes both fix the field at 200 by 21 pixels, the width pack()
        // starts from.
        pathField.setMinimumSize(new Dimension(200, 21));
        pathField.setPreferredSize(new Dimension(200, 21));
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 3, 10, 3);
        pathPanel.add(pathField, gridBagConstraints2);
        pathLabel.setDisplayedMnemonic('d');
        pathLabel.setLabelFor(pathField);
        pathLabel.setText(Messages.getString("dialogs.setpopup.EnterLocalPath.path"));
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(5, 10, 9, 0);
        pathPanel.add(pathLabel, gridBagConstraints3);
        browseButton.setText(">>");
        browseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        browseButton.setMinimumSize(new java.awt.Dimension(30, 20));
        browseButton.setPreferredSize(new java.awt.Dimension(30, 20));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    operationLock.enter();
                    // Limited users get a directory browser rooted at the local file system node;
                    // other users get the general directory selector.
                    if ( isLimitedUser) {
                        DirectorySelectDialog dlg = new DirectorySelectDialog(EnterPathDialog.this, api, "Local File System\\My Computer", "Local File System\\My Computer\\" + "\\", null, false, false);
                        dlg.setLocation(GuiUtils.getCenteredLocation(EnterPathDialog.this, dlg));
                        // The nested dialog is enqueued while it is shown and cancelled from the
                        // queue once the modal show returns.
                        pendingActions.enqueue(dlg);
                        dlg.show();
                        pendingActions.cancel(dlg);
                        // Backslashes become forward slashes and doubled slashes are collapsed.
                        // The loop is needed because one replaceAll pass on "///" gives "//"; the
                        // second pass gives "/", so "C:\\\\dir" ends as "C:/dir".
                        String path = dlg.getSelectedDirectory().replace('\\', '/');
                        while (path.indexOf("//") != -1) {
                            path = path.replaceAll("//", "/");
                        }
                        // An empty selection leaves the field unchanged.
                        if ( path.length() != 0) {
                            pathField.setText(path);
                        }
                    } else {
                        DirSelectDialog dlg = new DirSelectDialog(EnterPathDialog.this, api, false);
                        pendingActions.enqueue(dlg);
                        dlg.dialog.show();
                        pendingActions.cancel(dlg);
                        // Only a result of 1 copies the chosen path back; any other result leaves
                        // the field as it was.
                        if ( dlg.dialog.getResult() == 1) {
                            String path = dlg.result.path;
                            // Paths longer than 235 characters are refused with a message, and the
                            // field keeps its previous text.
                            if ( path.length() > 235) {
                                Dialogs.showMessage(EnterPathDialog.this, Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
                            } else {
                                pathField.setText(path);
                            }
                        }
                    }
                } catch (ReentryException x) {
                } finally {
                    operationLock.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new java.awt.Insets(5, 0, 10, 5);
        pathPanel.add(browseButton, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        // The path row spans all three grid columns in the default first row, above the OK and
        // Cancel row.
        gridBagConstraints5.gridwidth = 3;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(29, 10, 10, 10);
        getContentPane().add(pathPanel, gridBagConstraints5);
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.weightx = 1.0;
        // The spacer in column 0 takes the spare width, which pushes OK and Cancel to the right.
        getContentPane().add(spacerLabel, gridBagConstraints6);
    }
}
