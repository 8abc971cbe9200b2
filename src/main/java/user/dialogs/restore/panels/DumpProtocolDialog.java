/*
 * A modal dialog for choosing a dump protocol path from a folder tree rooted at basePath, and for
 * sending the chosen settings through the ApiManager. Clicking a tree node writes its path into
 * the read-only protocolField. Each text change re-runs initialize, which enables selectButton and
 * reloads protocolList, and each caret move reloads the list and toggles some of its items.
 * performRestore runs under operationLock and sends, in order, a status count, a token, and then
 * one request per entry of selectedItems and pendingItems; on success it sets result to 1 and
 * disposes the dialog. Folder nodes report loaded children through onChildrenLoaded, which queues
 * a StructureRefresh on the event thread.
 */
package user.dialogs.restore.panels;

import app.user.adv.beans.BackupList;
import app.user.adv.beans.CertificateList;
import app.user.adv.beans.CheckListPanel;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.net.LoadCallback;
import ds.user.userutil.UserUtil;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.GlassPane;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.tree.TreeState;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public final class DumpProtocolDialog extends QueuedDialog implements LoadCallback, PendingAction {

    // guards the dialog actions against reentry
    ReentryGuard operationLock = new ReentryGuard();

    // API used to send requests
    ApiManager connection;

    // window queue
    private PendingActionQueue windowState = new PendingActionQueue();

    /**
     * Supplies secret, whose text before the first backslash decides which root children the
     * constructor keeps, and supplies status and token, which performRestore sends.
     */
    private UserProfile2 config;

    /**
     * Root of the folder tree, built only by the full constructor; the no-argument constructor
     * leaves it null.
     */
    private FolderNode rootNode;

    /**
     * Prefix of the root path and of the destination path, also copied into the label of every
     * TradeRecord that sendItems builds.
     */
    private String basePath = "";

    /**
     * performRestore removes items 4, 21 and 23 from this list before confirming, then replaces
     * each confirmed item by id, so those three ids remain only if the confirmation returns them.
     */
    BackupList selectedItems = new BackupList();
    private BackupList pendingItems = new BackupList();

    /**
     * Outcome read after the dialog closes: 1 only after performRestore gets through every check,
     * 0 after cancel or window close.
     */
    int result = 0;

    /**
     * Set by the constructor's pruning loop when a kept child counts as a local entry.
     */
    boolean hasLocalEntry = false;

    /**
     * Installed as the dialog's glass pane and shown through setBusy while performRestore works.
     */
    private GlassPane glassPane = new GlassPane();

    /**
     * Stays null until the full constructor has pruned the root, so onChildrenLoaded drops
     * callbacks that arrive earlier.
     */
    DefaultTreeModel treeModel;

    /**
     * Rebuilds the view of one node after its children change, keeping the user's expanded paths
     * and scroll position.
     */
    final class StructureRefresh implements Runnable {

        // fields
        private final TreeNode node;

        // constructor
        StructureRefresh(TreeNode node) {
            this.node = node;
        }

        // implementations
        public final void run() {

            // The visible rectangle and the expansion state are taken before nodeStructureChanged,
            // because JTree drops the expansion state below a node whose structure changed and the
            // scroll position may move.
            Rectangle viewRect = treeScroll.getViewport().getViewRect();

            TreeState state = TreeState.capture(protocolTree);

            // Must run on the event thread, which is why onChildrenLoaded posts this object
            // through invokeLater rather than calling it directly.
            treeModel.nodeStructureChanged(node);

            TreeState.restore(protocolTree, state, false);
            treeScroll.getViewport().setViewPosition(new Point(viewRect.x, viewRect.y));
        }
    }

    /**
     * Builds the components only; config, connection, the tree model and the root stay unset.
     */
    public DumpProtocolDialog() {
        initComponents();
        pack();
    }

    public DumpProtocolDialog(Dialog parent, boolean modal, UserProfile2 config,
                              ApiManager connection, String basePath, BackupList pendingItems) {
        // Passes true, so the dialog is always modal whatever the modal argument says;
        // initComponents also calls setModal(true).
        super(parent, true);

        this.config = config;
        this.basePath = basePath;
        this.connection = connection;
        this.pendingItems = pendingItems;

        // Must run before protocolTree or selectButton is touched below, since it creates those
        // components.
        initComponents();
        pack();

        protocolTree.setCellRenderer(new TreeItemRenderer());
        setGlassPane(glassPane);

        // The root path is basePath followed by two backslash characters, because the literal
        // "\\\\" holds two of them; for basePath "srv" the path is srv plus two backslashes.
        rootNode = new FolderNode("Root", 0, basePath + "\\\\", this.connection, this, 1);

        // clear children not matching selected backup system
        String kind;
        FolderNode child;
        int childCount = rootNode.getChildCount();
        // Walks the children from the last index down, so removing one child does not shift the
        // indexes still to be visited.
        for (int childIndex = childCount - 1; childIndex >= 0; childIndex--) {
            child = (FolderNode) rootNode.getChildAt(childIndex);

            // kind is secret up to the first backslash, for example "NFS" from NFS\share, and it
            // is assigned here first so the later branches can use it; secret must contain a
            // backslash or substring(0, -1) throws. For Local File System, children whose path
            // lacks both kind and DS-PIPE are kept; for UNIX-SSH or NFS, localhost children
            // without DS-PIPE are kept; any other child stays only if its path contains kind.
            if ((kind = this.config.secret.substring(0, this.config.secret.indexOf("\\"))).equals("Local File System") &&
                    child.getPath().indexOf(kind) == -1 &&
                    child.getPath().indexOf("DS-PIPE") == -1) {
                hasLocalEntry = true;
            } else if ((kind.equals("UNIX-SSH") ||
                            kind.equals("NFS")) &&
                            child.getPath().indexOf("localhost") != -1 &&
                            child.getPath().indexOf("DS-PIPE") == -1) {
                hasLocalEntry = true;
            }
            else {
                if (child.getPath().indexOf(kind) == -1) {
                    rootNode.remove(childIndex);
                }
            }

        }

        // The model is built after pruning, so removed children never reach the tree.
        treeModel = new DefaultTreeModel(rootNode);

        protocolTree.setModel(treeModel);

        // expand the only child
        if (rootNode.getChildCount() == 1) {
            protocolTree.expandRow(0);
        }

        protocolTree.putClientProperty("JTree.lineStyle", "Angled");

        // Stays disabled until initialize sees a path that ends in a name.
        selectButton.setEnabled(false);
        // listen for text changes

        protocolField.getDocument().addDocumentListener(new DocumentListener() {
            public final void insertUpdate(DocumentEvent event) {
                initialize();
            }

            public final void removeUpdate(DocumentEvent event) {
                initialize();
            }

            public final void changedUpdate(DocumentEvent event) {
                initialize();
            }
        });

    }

    // called back when a node's children are loaded
    // CAN be called from another thread
    @Override
    public final void onChildrenLoaded(TreeNode node) {
        // Callbacks that arrive before the model exists, such as those from the root built in the
        // constructor, are ignored; the rest are moved onto the event thread because they may come
        // from another thread.
        if (treeModel != null) {
            SwingUtilities.invokeLater(new StructureRefresh(node));
        }

    }

    /**
     * Enables selectButton only when the trimmed text contains a backslash that is not its last
     * character: "NFS\host\dump" enables it, while "NFS\host\" or "dump" disables it. It then
     * reloads protocolList for the same trimmed text.
     */
    public final void initialize() {
        selectButton.setEnabled(((protocolField.getText().trim().lastIndexOf('\\')) != -1 &&
                ((protocolField.getText().trim().lastIndexOf('\\') + 1) != protocolField.getText().trim().length()) &&
                protocolField.getText().trim().length() > 0));
        // load backup systems


        protocolList.load(connection, protocolField.getText().trim());

    }

    // runs the pending actions and hides the dialog
    @Override
    public final void execute() {
        // Queued pending actions run before the dialog is hidden.
        windowState.runPending();
        setVisible(false);
    }

    // shows or hides the busy glass pane
    @Override
    public final void setBusy(boolean busy) {
        glassPane.setVisible(busy);
    }

    /**
     * Returns the text after the last backslash, untrimmed: "A\B\dump" gives "dump". Text with no
     * backslash comes back whole, because lastIndexOf returns -1 and the substring starts at 0.
     */
    public final String getSelectedName() {
        String dstName0 = protocolField.getText();
        return dstName0.substring(dstName0.lastIndexOf('\\') + 1);
    }

    /**
     * Sends one KIND_1 TradeRecord per list item, with createdAt set to the item id, label set to
     * basePath, and one UserDetails entry per certificate. An empty list sends nothing. Sending
     * stops at the first record for which Dialogs.showError returns 1, so the later items are not
     * sent, and the caller carries on either way.
     */
    private void sendItems(BackupList list) throws Exception {

        if (list.items.size() != 0) {
            for (int i = 0; i < list.items.size(); i++) {
                TradeRecord trade = new TradeRecord();

                trade.createdAt = list.getItem(i).id;

                trade.label = basePath;

                CertificateList certificateList = list.getItem(i).certificates;

                for (int j = 0; j < certificateList.items.size(); j++) {
                    UserDetails entry = new UserDetails();

                    entry.sequence = certificateList.getCertificate(j).id;
                    entry.version = certificateList.getCertificate(j).type;
                    // Certificates with sequence 2 (passwords) get their value passed through
                    // encrypt. All others are copied as they are.
                    if (entry.sequence == 2) {
                        entry.description = UserUtil.encrypt(certificateList.getCertificate(j).name);
                    } else {
                        entry.description = certificateList.getCertificate(j).name;
                    }
                    trade.requestItems.add(entry);
                }


                // The request goes out before showError looks at the same record.
                connection.execute(trade, TradeRecord.KIND_1);

                if (Dialogs.showError(this, trade) == 1) {
                    return;
                }

            }
        }


    }

    // selectButton pressed
    final void performRestore() {
        try {
            // A second call while one is already running ends through ReentryException and does
            // nothing.
            operationLock.enter();

            MailboxPickerDialog counter;

            String dstName;

            // The inner finally hides the glass pane again on every return path below, including
            // the early ones.
            setBusy(true);
            try {
                // check input
                if (protocolField.getText().trim().length() == 0) {
                    // Blank text leaves the dialog open with result unchanged.
                    Dialogs.showMessage(this, Messages.getString("adv.newset.panel.SelectDumpProtocol.SelectProtocolErr"));
                    return;
                }

                // select dest folder
                dstName = this.basePath + "\\\\";

                try {
                    BackupList resultList = new BackupList();
                    selectedItems.removeItem(4);
                    selectedItems.removeItem(21);
                    selectedItems.removeItem(23);
                    // If confirmChanges returns false, the method returns with nothing sent and
                    // the dialog stays open.
                    if (protocolList.confirmChanges(this, resultList, connection) == true) {
                        for (int i = 0; i < resultList.items.size(); i++) {
                            selectedItems.removeItem(resultList.getItem(i).id);
                            selectedItems.addItem(resultList.getItem(i));
                        }
                        // send status
                        counter = new MailboxPickerDialog();
                        counter.backupType = config.status;

                        connection.execute(counter, MailboxPickerDialog.KIND_COUNT);

                        Dialogs.showError(this, counter);

                        // send token

                        TradeRecord token = new TradeRecord();

                        // A createdAt of -1 marks this record apart from the item records, which
                        // carry real item ids.
                        token.createdAt = -1;
                        token.label = config.token;

                        connection.execute(token, TradeRecord.KIND_1);

                        Dialogs.showError(this, token);

                        sendItems(selectedItems);
                        sendItems(pendingItems);


                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // Any failure, including one thrown from sendItems after part of the data was
                    // sent, is reported, and the dialog stays open with result unchanged.
                    ExceptionHandler.handle(e);
                    return;
                }

                // for status 15 the selected destination must not be empty
                if (config.status == 15) {
                    // Loads the folder at dstName plus the selected name. If it has no children,
                    // the dialog stays open even though every request above has already been sent.
                    FolderNode node = new FolderNode("Root", 0, dstName + getSelectedName() + "\\\\", this.connection, this, 1);
                    if (node.getChildCount() == 0) {
                        return;
                    }
                }

                // The only place result becomes 1.
                result = 1;
                setVisible(false);
                dispose();
            } finally {
                setBusy(false);
            }
        } catch (ReentryException e) {
            return;
        } finally {
            operationLock.exit();
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        protocolPanel = new JPanel();
        protocolLabel = new JLabel();
        protocolField = new ShadedTextField();
        treeScroll = new JScrollPane();
        protocolTree = new JTree();
        buttonPanel = new JPanel();
        selectButton = new FlatButton();
        cancelButton = new FlatButton();
        protocolList = new CheckListPanel();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("dialogs.restore.SelectDumpProtocol_Linux.title")); // NOI18N
        setModal(true);
        // Closing the window counts as cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });

        mainPanel.setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setPreferredSize(new Dimension(500, 313));
        protocolPanel.setLayout(new GridBagLayout());

        protocolLabel.setLabelFor(protocolField);
        protocolLabel.setText(Messages.getString("label.DumpProtocol")); /* NOI18N */
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        protocolPanel.add(protocolLabel, gridBagConstraints);

        // The user cannot type here; the text comes from tree selection.
        protocolField.setEditable(false);
        protocolField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Pressing Enter restores only when the field is not blank.
                if (protocolField.getText().trim().length() > 0) {
                    performRestore();
                }
            }
        });
        protocolField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                // Sizes before and after the reload are compared, so the layout is redone only
                // when the list height changes.
                Dimension bf0 = protocolList.getSize();
                Dimension aft0 = protocolList.load(connection, protocolField.getText());

                if (bf0.height != aft0.height) {
                    doLayout();
                    mainPanel.doLayout();
                    buttonPanel.doLayout();
                    protocolList.doLayout();
                }

                String protocol = protocolField.getText().toUpperCase();
                // On every caret move, item 21 is enabled only for text containing UNIX-SSH, item
                // 4 only for text without DS-PIPE, and item 1 is always disabled; uppercasing
                // makes both tests case-insensitive.
                protocolList.setItemEnabled(21, (protocol.indexOf("UNIX-SSH") != -1));
                protocolList.setItemEnabled(4, (protocol.indexOf("DS-PIPE") == -1));
                protocolList.setItemEnabled(1, false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        protocolPanel.add(protocolField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(protocolPanel, gridBagConstraints);

        treeScroll.setPreferredSize(new Dimension(380, 235));
        protocolTree.setRootVisible(false);
        protocolTree.setShowsRootHandles(true);
        protocolTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                Object item = protocolTree.getLastSelectedPathComponent();
                FolderNode node;

                if (item == null) {
                    // nothing is selected.  
                    return;
                }

                if (item instanceof FolderNode) {

                    node = (FolderNode) item;
                } else {
                    return;
                } 

                // append a delimiter unless flag bit 1 is set
                if ((node.getFlags() & 1) == 0) {
                    protocolField.setText(((FolderNode) item).getPath() + '\\');
                } else {
                    protocolField.setText(((FolderNode) item).getPath());
                }
            }
        });

        protocolTree.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                // Losing focus clears only the tree selection; the text already copied into
                // protocolField stays.
                protocolTree.clearSelection();
            }
        });
        protocolTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The value 16 equals InputEvent.BUTTON1_MASK, so only a plain left double-click
                // with no modifier key counts.
                if ((evt.getClickCount() == 2) && (evt.getModifiers() == 16)) {

                    FolderNode folderNode;

                    Object obj = protocolTree.getLastSelectedPathComponent();

                    // Проверяем на валидность
                    if (obj == null || (!(obj instanceof FolderNode))) {
                        return;
                    }

                    folderNode = (FolderNode) obj;

                    // Only nodes with flag bit 1 start a restore on double-click, matching the
                    // nodes whose path can enable selectButton.
                    if (((folderNode.getFlags() & 1) != 0)) {
                        if (protocolField.getText().trim().length() > 0) {
                            performRestore();
                        }
                    }
                }
            }
        });

        treeScroll.setViewportView(protocolTree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(treeScroll, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        selectButton.setIcon(PictureIcons.okIcon);

        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        // Clicking the button does not take focus from the tree, which would otherwise clear its
        // selection through focusLost.
        selectButton.setRequestFocusEnabled(false);
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performRestore();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 3);
        buttonPanel.add(selectButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);

        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Uses the same lock as performRestore, so cancel does nothing while a restore
                    // is running.
                    operationLock.enter();
                    result = 0;
                    setVisible(false);
                    dispose();
                } catch (ReentryException e) {
                    return;
                } finally {
                    operationLock.exit();
                }
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // protocolList takes column 0 and all spare width in the button row, pushing the two
        // buttons at columns 1 and 2 to the right.
        buttonPanel.add(protocolList, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);

    }

    // Variables declaration
    private JButton cancelButton;
    private JButton selectButton;
    private JLabel protocolLabel;
    private JPanel protocolPanel;
    JPanel buttonPanel;
    /**
     * Package-private, like the other fields below that the listeners use, unlike the two private
     * buttons and the label above.
     */
    CheckListPanel protocolList;
    JPanel mainPanel;
    ShadedTextField protocolField;
    JTree protocolTree;
    JScrollPane treeScroll;
    // End of variables declaration
}
