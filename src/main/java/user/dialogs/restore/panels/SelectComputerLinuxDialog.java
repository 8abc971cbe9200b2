package user.dialogs.restore.panels;

import app.userapi.UserProfile2;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import app.user.UserSession;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CheckListPanel;
import app.user.adv.beans.SetupOption;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.tree.TreeState;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.ui.mnemonic.MnemonicHelper;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

public final class SelectComputerLinuxDialog extends QueuedDialog implements LoadCallback, PendingAction {
    ReentryGuard operationGuard = new ReentryGuard();
    //Variables declaration
    ApiManager api;
    private PendingActionQueue windowTracker = new PendingActionQueue();
    private UserProfile2 session;
    private FolderNode rootNode;
    private String computerName = "";
    private String resultName = "";
    private BackupList entries = new BackupList();
    int result = 0;
    private boolean selectionFlag = false;
    private boolean[] checkedStates;
    private GlassPane glassPane = new GlassPane();
    DefaultTreeModel treeModel;
    private JButton cancelButton;
    JButton selectButton;
    private JLabel pathLabel;
    JPanel mainPanel;
    private JPanel pathPanel;
    JPanel checkPanel;
    private JPanel buttonPanel;
    CheckListPanel optionsPanel;
    private CheckListPanel extraPanel;
    JScrollPane treeScroll;
    ShadedTextField computerField;
    JTree computerTree;
    private BaseRestorePanel owner;

    public SelectComputerLinuxDialog() {
        initComponents();
        pack();
    }


    public SelectComputerLinuxDialog(BaseRestorePanel owner, Dialog parent, boolean typed, UserProfile2 session, ApiManager api) {
        super(parent, true);
        this.session = session;
        this.api = api;
        this.owner = owner;

        initComponents();
        pack();
        computerTree.setCellRenderer(new TreeItemRenderer());
        setGlassPane(glassPane);
        rootNode = new FolderNode("Root", 0, "", api, this, 2);
        treeModel = new DefaultTreeModel(rootNode);
        computerTree.setModel(treeModel);
        if (rootNode.getChildCount() == 1)
            computerTree.expandRow(0);
        computerTree.putClientProperty("JTree.lineStyle", "Angled");
        selectButton.setEnabled(false);

        entries.items.clear();

        MnemonicHelper helper = new MnemonicHelper();
        optionsPanel.setMnemonics(helper.forComponent(this));
    }

    final void initialize() {
        if(owner instanceof RestoreLocationPanel3){
            ((RestoreLocationPanel3)owner).acceptSelection(this);
        }
        else if (owner instanceof RestoreLocationPanel8){
            ((RestoreLocationPanel8)owner).onNodeChosen(this);
        }else {
            ((RestoreLocationPanel2)owner).onComputerSelected(this);
        }

    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectSourceForBackupSetLinux;
    }

    @Override
    public final void onChildrenLoaded(final TreeNode node) {
        if (treeModel == null)
            return;

        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                Rectangle rc = treeScroll.getViewport().getViewRect();
                TreeState state = TreeState.capture(computerTree);
                treeModel.nodeStructureChanged(node);
                TreeState.restore(computerTree, state, false);
                treeScroll.getViewport().setViewPosition(new Point(rc.x, rc.y));
            }
        });
    }

    @Override
    public final void execute() {
        windowTracker.clear();
        setVisible(false);
    }

    @Override
    public final void setBusy(boolean busy) {
        glassPane.setVisible(busy);
    }

    public final boolean isSelectionFlag() {
        return selectionFlag;
    }

    public final int getResult() {
        return result;
    }

    public final String getResultName() {
        return resultName;
    }

    public final String getComputerName() {
        return computerName;
    }

    public final BackupList getEntries() {
        return entries;
    }

    public final boolean hasCheckedOptions() {
        return optionsPanel.isDefaultSelected();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        mainPanel = new JPanel();
        pathPanel = new JPanel();
        pathLabel = new JLabel();
        computerField = new ShadedTextField();
        treeScroll = new JScrollPane();
        computerTree = new JTree();
        checkPanel = new JPanel();
        optionsPanel = new CheckListPanel();
        buttonPanel = new JPanel();
        selectButton = new FlatButton();
        cancelButton = new FlatButton();
        extraPanel = new CheckListPanel();
        setTitle(Messages.getString("dialogs.restore.SelectComputer_Linux.title"));
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setPreferredSize(new Dimension(500, 313));
        mainPanel.setLayout(new GridBagLayout());
        pathPanel.setLayout(new GridBagLayout());
        pathLabel.setLabelFor(computerField);
        pathLabel.setText(Messages.getString("label2.path"));
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.anchor = GridBagConstraints.WEST;
        gridBagConstraints20.insets = new Insets(0, 0, 0, 5);
        pathPanel.add(pathLabel, gridBagConstraints20);
        computerField.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                computerFieldStateChanged(evt);
            }
        });
        computerField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                computerFieldCaretUpdate(evt);
            }
        });
        computerField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                computerFieldActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.weightx = 1.0;
        pathPanel.add(computerField, gridBagConstraints21);
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(pathPanel, gridBagConstraints22);
        treeScroll.setRequestFocusEnabled(false);
        computerTree.setRootVisible(false);
        computerTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                computerTreeMouseClicked(evt);
            }
        });
        computerTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                computerTreeValueChanged(evt);
            }
        });
        computerTree.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                computerTreeFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                computerTreeFocusLost(evt);
            }
        });
        treeScroll.setViewportView(computerTree);
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.fill = GridBagConstraints.BOTH;
        gridBagConstraints23.weightx = 1.0;
        gridBagConstraints23.weighty = 1.0;
        gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(treeScroll, gridBagConstraints23);
        checkPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.fill = GridBagConstraints.BOTH;
        gridBagConstraints24.weightx = 1.0;
        gridBagConstraints24.weighty = 1.0;
        checkPanel.add(optionsPanel, gridBagConstraints24);
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.fill = GridBagConstraints.BOTH;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(checkPanel, gridBagConstraints25);
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.fill = GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.weighty = 1.0;
        gridBagConstraints26.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints26);
        buttonPanel.setLayout(new GridBagLayout());
        selectButton.setIcon(PictureIcons.okIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.insets = new Insets(0, 5, 0, 3);
        buttonPanel.add(selectButton, gridBagConstraints27);
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 2;
        gridBagConstraints28.gridy = 0;
        gridBagConstraints28.insets = new Insets(0, 3, 0, 0);
        buttonPanel.add(cancelButton, gridBagConstraints28);
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 0;
        gridBagConstraints29.fill = GridBagConstraints.BOTH;
        gridBagConstraints29.weightx = 1.0;
        gridBagConstraints29.weighty = 1.0;
        buttonPanel.add(extraPanel, gridBagConstraints29);
        GridBagConstraints gridBagConstraints210 = new GridBagConstraints();
        gridBagConstraints210.gridx = 0;
        gridBagConstraints210.gridy = 2;
        gridBagConstraints210.fill = GridBagConstraints.BOTH;
        gridBagConstraints210.weightx = 1.0;
        gridBagConstraints210.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints210);
    }

    void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        try
        {
            operationGuard.enter();
            result = 0;
            initialize();
            setVisible(false);
            dispose();
        }
        catch (ReentryException e)
        {
            // another operation is already running
        }
        finally
        {
            operationGuard.exit();
        }
    }//GEN-LAST:event_cancelButtonActionPerformed

    void applySelection() {
        try
        {
            operationGuard.enter();
            // The busy overlay goes up before any validation; the inner finally always takes it
            // down again, including on the early returns for empty or rejected input.
            setBusy(true);
            // Starts true so an early return (empty field, bad name, options refused) does not
            // trigger the input-restoring block in the inner finally; only a completed lookup that
            // found no children sets it false.
            boolean hasChilds = true;
            try
            {
                // Whitespace-only input is ignored silently, without a message, and leaves every
                // result field unchanged.
                if (this.computerField.getText().trim().length() == 0)
                    return;
                // The double backslash is the separator this method appends itself, so input that
                // already holds one is rejected with a message and focus returns to the field.
                if (this.computerField.getText().indexOf("\\\\") >= 0) {
                    Dialogs.showMessage(this, Messages.format("dialogs.restore.panel.SelectComputer_Linux.InvalidName",
                            this.computerField.getText()));
                    this.computerField.requestFocus();
                    return;
                }
                // When the options panel refuses the collected options, nothing is stored and the
                // dialog stays open.
                if (!this.optionsPanel.confirmChanges(this, this.entries, this.api))
                    return;
                // computerName is saved before any node lookup so the finally block can put the
                // same text back if nothing is found.
                this.computerName = this.computerField.getText();
                String name = this.computerName;
                // Both name and path end with the double-backslash separator; for input "host"
                // each becomes "host\\\\" in source form, that is host followed by two
                // backslashes.
                name += "\\\\";
                String path = (this.computerField.getText()).concat("\\\\");
                JCheckBox[] cboxes =this.optionsPanel.getCheckBoxes();
                long[] ids = this.optionsPanel.getItemIds();
                // Snapshot of the checkbox states taken here; the finally block hands it back to
                // the options panel when the lookup finds no children.
                this.checkedStates = new boolean[cboxes.length];
                for (int i = 0; i < cboxes.length; i++)
                    {
                    this.checkedStates[i] = cboxes[i].isSelected();

                    // The MySQL test runs on name, which is built from the field text, not on the
                    // checkbox label, so every unchecked option is handled this way once the text
                    // contains MySQL.
                    if((cboxes[i].isSelected() == false) && (name.indexOf("MySQL") != -1)) {
                        SetupOption v2Panel = new SetupOption(this, this.api, ids[i], name);
                        // The first two rows are prefilled with the session user name and password
                        // and given item ids 1 and 2, but only when at least two rows exist.
                        if (v2Panel.rows.length > 1) {
                            (v2Panel.rows[0]).itemId = 1L;
                            ((JTextField)v2Panel.rows[0].control).setText(UserSession.userName);
                            (v2Panel.rows[1]).itemId = 2L;
                            ((JTextField)v2Panel.rows[1].control).setText(UserSession.password);
                        }
                        v2Panel.validateAndSave((Component) this);
                        // The state is forced to false after saving, so a restore of the
                        // selections leaves this option unchecked.
                        this.checkedStates[i] = false;
                    }
                }
                // Every certificate of type 17 in the collected entries is appended to both name
                // and path in list order, so several matches are concatenated after the separator.
                for (int k = 0; k < this.entries.items.size(); k++) {
                    for (int l = 0; l < this.entries.getItem(k).certificates.items.size(); l++) {
                        if (this.entries.getItem(k).certificates.getCertificate(l).type == 17L)
                        {
                            name = String.valueOf(name) + this.entries.getItem(k).certificates.getCertificate(l).name;
                            path = String.valueOf(path) + this.entries.getItem(k).certificates.getCertificate(l).name;
                        }
                    }

                }
                // The source kind is taken from the prefix of path; the Oracle branch ignores the
                // appended certificate values and rebuilds its path from the raw field text.
                FolderNode node;
                if (path.startsWith("Oracle Server"))
                    node = new FolderNode("???", 0, (this.computerField.getText()).concat("\\\\"), this.api, this, 1);
                else if (path.startsWith("DB2"))
                {
                    String pathf = "";
                    // A DB2 path gets one more separator unless it already ends in "localhost"
                    // followed by the separator.
                    if (!path.endsWith("localhost\\\\")) pathf = "\\\\";
                    node = new FolderNode("???", 0, path + pathf, this.api, this, 1);
                }
                else
                    node = new FolderNode("???", 0,
                        name, this.api, this, 2);
                // An empty node counts as "nothing found"; with a nonzero session status this
                // restores the earlier text and check states in the finally block.
                hasChilds = false;
                if (node.getChildCount() != 0) hasChilds = true;
                if (hasChilds)
                {
                    if ((path.startsWith("Oracle Server")) || (path.startsWith("DB2")))
                    {
                        // Oracle and DB2 sources need a second, nested dialog to pick the dump
                        // items before this dialog can close.
                        DumpProtocolDialog dialog = new DumpProtocolDialog(this, true, this.session, this.api, this.computerField.getText(), entries);
                        dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
                        // The nested dialog is tracked while it is shown so execute can clear it;
                        // it is cancelled from the tracker as soon as show() returns.
                        this.windowTracker.enqueue(dialog);
                        dialog.show();
                        this.windowTracker.cancel(dialog);
                        // Any other result keeps this dialog open with result unchanged, so the
                        // user can choose again.
                        if (dialog.result == 1)
                        {
                            this.resultName = dialog.getSelectedName();
                            BackupList listor = dialog.selectedItems;
                            for (int j = 0; j < listor.items.size(); j++) {
                                // Items chosen in the nested dialog are appended to entries, after
                                // whatever collectOptions already put there.
                                entries.addItem(listor.getItem(j));
                            }
                            this.selectionFlag = dialog.hasLocalEntry;
                            this.result = 1;
                            // The owner is notified before the dialog hides, so it can read
                            // result, names and entries while they are still set.
                            initialize();
                            setVisible(false);
                            dispose();
                        }
                    }
                    else
                    {
                        this.result = 1;
                        initialize();
                        setVisible(false);
                        dispose();
                    }
                }
            }
            finally
            {
                setBusy(false);
                // nothing found below the entered path: restore the previous input
                if (this.session.status != 0 && !hasChilds) {
                    this.computerField.setText(this.computerName);
                    this.optionsPanel.setSelections(checkedStates);
                    // After restoring, the snapshot is reset to all true, so a later restore
                    // without a new snapshot would check every option.
                    for (int i = 0; i < this.checkedStates.length; i++)
                        this.checkedStates[i] = true;
                }
            }
        }
        catch (ReentryException e)
        {
            // another operation is already running
        }
        finally
        {
            operationGuard.exit();
        }
    }

    void computerFieldStateChanged(ChangeEvent evt) {//GEN-FIRST:event_computerFieldStateChanged
        String path = this.computerField.getText().trim();

        int len = path.length();
        int pos1 = -1;
        int pos2 = -1;

        if ( len != 0 ) {
            // The select button needs a backslash that is not the first character and at least one
            // character after the last backslash; for "host\share" pos1 is 4, pos2 is 4, len is
            // 10, so it is enabled.
            pos1 = path.indexOf( '\\' );
            pos2 = path.lastIndexOf( '\\' );
        }

        boolean state = ( len > 0 && pos1 > 0 && ( len - pos2 > 1 ));

        if ( state ) {
            // Samba paths need two separate backslashes with text between them; "samba\x" is
            // refused but "samba\host\x" is accepted.
            if ( path.toLowerCase().startsWith( "samba\\" )) {
                if ( pos2 - pos1 > 1 )
                    state = true;
                else
                    state = false;
            }
        }

        this.selectButton.setEnabled( state );

        // The options panel is reloaded on every text change; the layout is redone only when its
        // height changes.
        Dimension oldDimension = this.optionsPanel.getSize();
        Dimension dimension = this.optionsPanel.load(this.api, this.computerField.getText());
        if (oldDimension.height != dimension.height)
        {
            doLayout();
            this.mainPanel.doLayout();
            this.checkPanel.doLayout();
            this.optionsPanel.doLayout();
            validate();
        }
        String compName = this.computerField.getText().toUpperCase();
        // Matching is case-insensitive because the text is upper-cased first; options 21, 4 and 23
        // are turned off for database sources, but UNIX-SSH turns back on only 21 and 23.
        if ((compName.startsWith("ORACLE SERVER")) || (compName.startsWith("DB2"))) {
            this.optionsPanel.setItemEnabled(21, false);
            this.optionsPanel.setItemEnabled(4, false);
            this.optionsPanel.setItemEnabled(23, false);
        }
        else if (compName.startsWith("UNIX-SSH"))
        {
            this.optionsPanel.setItemEnabled(21, true);
            this.optionsPanel.setItemEnabled(23, true);
        }

        // Mnemonics are reassigned after each reload because the set of option labels may have
        // changed.
        MnemonicSupport.applyMnemonics(this);
    }//GEN-LAST:event_computerFieldStateChanged

    private void computerFieldCaretUpdate(CaretEvent caretEvent) {
        // TODO add your handling code here:
    }

    private void computerFieldActionPerformed(ActionEvent actionEvent) {
        if (this.computerField.getText().trim().length() > 0)
            applySelection();
    }

    private void computerTreeFocusLost(FocusEvent focusEvent) {
        computerTree.clearSelection();
    }

    /**
     * Gaining focus with a flagged node already selected and a non-empty field runs the selection
     * immediately, except for MySQL paths.
     */
    private void computerTreeFocusGained(FocusEvent focusEvent) {
        Object node = computerTree.getLastSelectedPathComponent();
        if (node == null)
            return;
        if (!(node instanceof FolderNode))
            return;
        FolderNode selected = (FolderNode) node;
        int flags = selected.getFlags();
        if ((flags & 1) != 0 &&
            computerField.getText().trim().length() > 0)
        {
            if(!selected.getPath().startsWith("MySQL")) {
                applySelection();
            }
        }
    }

    private void computerTreeValueChanged(TreeSelectionEvent treeSelectionEvent) {
        Object node = computerTree.getLastSelectedPathComponent();
        if (node == null)
            return;
        if (!(node instanceof FolderNode))
            return;
        FolderNode selected = (FolderNode) node;
        // Nodes without flag 1 get a trailing backslash so the field text passes the backslash
        // checks in computerFieldStateChanged.
        if ((selected.getFlags() & 1) == 0)
            computerField.setText(selected.getPath() + '\\');
        else
            computerField.setText(selected.getPath());
    }

    private void computerTreeMouseClicked(MouseEvent mouseEvent) {
        // TODO add your handling code here:
    }

    void selectButtonActionPerformed(ActionEvent actionEvent) {
        applySelection();
    }

    /**
     * Closing the window is treated the same as Cancel, but without the reentry guard.
     */
    private void closeDialog(WindowEvent windowEvent) {
        this.result = 0;
            initialize();
            setVisible(false);
            dispose();
    }
}
