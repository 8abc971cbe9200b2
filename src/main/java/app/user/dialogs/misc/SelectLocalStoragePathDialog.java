package app.user.dialogs.misc;

import app.user.UserSession;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.common.seldir.DirSelectDialog;
import ds.user.pictures.Icons;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.PropertyStore;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.Settings;
import ds.util.windows.QueuedDialog;
import user.dialogs.restore.panels.DirectorySelectDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the user pick the local storage path on the DS-Client computer. The paths chosen before
 * are offered in an editable combo box; they are kept in the settings file under the history key.
 */
public final class SelectLocalStoragePathDialog extends QueuedDialog {
    /** Settings section that holds one path list per history key. */
    static final String HISTORY_SECTION = "PathHistory";
    /** Most paths remembered per key. */
    static final int HISTORY_SIZE = 10;

    ReentryGuard operationLock = new ReentryGuard();
    ApiManager api;
    /** 1 after OK, 0 after Cancel or closing the window. */
    int result = 0;
    String historyKey = "";
    String path = "";
    boolean isLimitedUser = UserSession.isLimitedUser();

    private JPanel pathPanel;
    private JLabel pathLabel;
    JComboBox pathCombo;
    private JButton browseButton;
    private FlatButton okButton;
    private FlatButton cancelButton;

    public SelectLocalStoragePathDialog(Dialog owner, boolean modal, ApiManager api) {
        // The dialog is always modal; the caller blocks in show() until it closes.
        super(owner, true);
        this.api = api;
        buildUi();
        pack();
        GuiUtils.addRecenterListener(this);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.enterLocalStoragePathForRetention;
    }

    public final void setHistoryKey(String key) {
        historyKey = key;
    }

    public final void setPanelTitle(String title) {
        pathPanel.setBorder(BorderFactory.createTitledBorder(title));
    }

    public final void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    /**
     * Fills the combo box: the current path first, then the remembered paths of the history key
     * that differ from it.
     */
    public final void initDialog() {
        pathCombo.removeAllItems();
        pathCombo.addItem(path);
        String[] history = readHistory();
        for (int i = 0; i < history.length; i++) {
            if (history[i].length() > 0 && !history[i].equals(path)) {
                pathCombo.addItem(history[i]);
            }
        }
        pathCombo.setSelectedIndex(0);
        pack();
    }

    public final int getResult() {
        return result;
    }

    public final String getPath() {
        return path;
    }

    private String[] readHistory() {
        PropertyStore store = AppContext.getFirst().store;
        if (historyKey.length() == 0 || !store.hasKey(HISTORY_SECTION, historyKey)) {
            return new String[0];
        }
        return store.getList(HISTORY_SECTION, historyKey);
    }

    /** Puts the chosen path at the top of the history of the key and saves the settings file. */
    private void saveHistory() {
        if (historyKey.length() == 0) {
            return;
        }
        String[] history = readHistory();
        java.util.List paths = new java.util.ArrayList();
        paths.add(path);
        for (int i = 0; i < history.length && paths.size() < HISTORY_SIZE; i++) {
            if (history[i].length() > 0 && !paths.contains(history[i])) {
                paths.add(history[i]);
            }
        }
        Settings settings = AppContext.getFirst();
        settings.store.setList(HISTORY_SECTION, historyKey, (String[]) paths.toArray(new String[paths.size()]));
        settings.save();
    }

    final void okPressed() {
        Object selected = pathCombo.getEditor().getItem();
        path = selected == null ? "" : selected.toString().trim();
        saveHistory();
        result = 1;
        setVisible(false);
        dispose();
    }

    final void cancelPressed() {
        result = 0;
        setVisible(false);
        dispose();
    }

    /** Browses the DS-Client computer the same way the local storage path dialog of retention does. */
    final void browsePressed() {
        try {
            operationLock.enter();
            if (isLimitedUser) {
                DirectorySelectDialog dlg = new DirectorySelectDialog(this, api, "Local File System\\My Computer", "Local File System\\My Computer\\" + "\\", null, false, false);
                dlg.setLocation(GuiUtils.getCenteredLocation(this, dlg));
                pendingActions.enqueue(dlg);
                dlg.show();
                pendingActions.cancel(dlg);
                String selected = dlg.getSelectedDirectory().replace('\\', '/');
                while (selected.indexOf("//") != -1) {
                    selected = selected.replaceAll("//", "/");
                }
                if (selected.length() != 0) {
                    pathCombo.getEditor().setItem(selected);
                }
            } else {
                DirSelectDialog dlg = new DirSelectDialog(this, api, false);
                pendingActions.enqueue(dlg);
                dlg.dialog.show();
                pendingActions.cancel(dlg);
                if (dlg.dialog.getResult() == 1) {
                    String selected = dlg.result.path;
                    if (selected.length() > 235) {
                        Dialogs.showMessage(this, Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
                    } else {
                        pathCombo.getEditor().setItem(selected);
                    }
                }
            }
        } catch (ReentryException x) {
        } finally {
            operationLock.exit();
        }
    }

    private void buildUi() {
        pathPanel = new JPanel();
        pathLabel = new JLabel();
        pathCombo = new JComboBox();
        browseButton = new FlatButton();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent evt) {
                cancelPressed();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        pathPanel.setLayout(new GridBagLayout());
        pathPanel.setBorder(BorderFactory.createTitledBorder(""));

        pathLabel.setDisplayedMnemonic('d');
        pathLabel.setLabelFor(pathCombo);
        pathLabel.setText(Messages.getString("dialogs.setpopup.EnterLocalPath.path"));
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 0;
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.insets = new Insets(5, 10, 9, 0);
        pathPanel.add(pathLabel, labelConstraints);

        pathCombo.setEditable(true);
        pathCombo.setPreferredSize(new java.awt.Dimension(260, 21));
        GridBagConstraints comboConstraints = new GridBagConstraints();
        comboConstraints.gridx = 1;
        comboConstraints.gridy = 0;
        comboConstraints.fill = GridBagConstraints.HORIZONTAL;
        comboConstraints.weightx = 1.0;
        comboConstraints.insets = new Insets(5, 3, 10, 3);
        pathPanel.add(pathCombo, comboConstraints);

        browseButton.setText(">>");
        browseButton.setMargin(new Insets(2, 2, 2, 2));
        browseButton.setPreferredSize(new java.awt.Dimension(30, 20));
        browseButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                browsePressed();
            }
        });
        GridBagConstraints browseConstraints = new GridBagConstraints();
        browseConstraints.gridx = 2;
        browseConstraints.gridy = 0;
        browseConstraints.insets = new Insets(5, 0, 10, 5);
        pathPanel.add(browseButton, browseConstraints);

        GridBagConstraints panelConstraints = new GridBagConstraints();
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 2;
        panelConstraints.fill = GridBagConstraints.BOTH;
        panelConstraints.weightx = 1.0;
        panelConstraints.weighty = 1.0;
        panelConstraints.insets = new Insets(10, 10, 5, 10);
        getContentPane().add(pathPanel, panelConstraints);

        okButton.setIcon(Icons.OK);
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                okPressed();
            }
        });
        GridBagConstraints okConstraints = new GridBagConstraints();
        okConstraints.gridx = 0;
        okConstraints.gridy = 1;
        okConstraints.anchor = GridBagConstraints.EAST;
        okConstraints.weightx = 1.0;
        okConstraints.insets = new Insets(5, 10, 10, 5);
        getContentPane().add(okButton, okConstraints);

        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                cancelPressed();
            }
        });
        GridBagConstraints cancelConstraints = new GridBagConstraints();
        cancelConstraints.gridx = 1;
        cancelConstraints.gridy = 1;
        cancelConstraints.insets = new Insets(5, 0, 10, 10);
        getContentPane().add(cancelButton, cancelConstraints);
        getRootPane().setDefaultButton(okButton);
    }
}
