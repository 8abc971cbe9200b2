/*
 * Modal dialog that shows a folder tree for one connection and returns the folder the user picks.
 * populateTree builds the widgets first, then a FolderNode root, and then removes volumes that are
 * not in an optional name list. The Select and Cancel buttons set result and cancelled before
 * hiding the dialog. After the modal dialog returns, getSelectedDirectory reads cancelled and
 * trims the selected node's path to the part below its volume.
 */
package user.dialogs.restore.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;
import ds.util.GuiUtils;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.help.HelpTopics;
import widgets.beans.FlatButton;

/**
 **  Dialog to select a directory.
 **
 **/

public final class DirectorySelectDialog extends QueuedDialog
    implements PendingAction
{
    /**
     * Kept by populateTree but not read again within this class.
     */
    private ApiManager api;
    // 1 after Select, 0 after Cancel or closing
    public int result = 0;

    /**
     * When true, FolderNode is built with mode 1 instead of 2.
     */
    private boolean rootOnly = false;
    /**
     * Controls both whether unlisted volumes are removed and how getSelectedDirectory trims paths.
     */
    private boolean filterEnabled = true;

    FolderNode rootNode;
    /**
     * Starts true and is cleared only by Select, so closing the window leaves the selection
     * reported as "".
     */
    boolean cancelled = true;

    private JButton cancelButton;
    JButton selectButton;
    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane treeScrollPane;
    JTree directoryTree;

    public final int getResult() { return(result); }

    /**
     * Builds only the widgets, so rootNode stays null and the tree keeps JTree's default model.
     */
    public DirectorySelectDialog(
    ) {
        initComponents();
        pack();
    }

    public DirectorySelectDialog(
        Dialog parent,
        ApiManager api,
        String connection,
        String startDir,
        String[] volNames,
        boolean filtered,
        long maxEntries,		// unused
        boolean restrictSelection
    ) {
        super(parent,
            true);

        filterEnabled = filtered;
        rootOnly = restrictSelection;

        populateTree(api,
            connection,
            startDir,
            volNames);
    }

    /**
     * The two boolean arguments are ignored, and this constructor turns off filtering and passes
     * no volume list, so every volume is shown.
     */
    public DirectorySelectDialog(
        Dialog parent,
        ApiManager api,
        String connection,
        String startDir,
        String[] volNames,
        boolean unused1,
        boolean unused2)
    {
        super(parent,
            true);

        filterEnabled = false;
        rootOnly = false;
        populateTree(api,
            connection,
            startDir,
            null);
    }

    @Override
    public final String getHelpTopic() {
        return(HelpTopics.selectPath);
    }

    private void populateTree(
        ApiManager api,
        String connection,
        String startDir,
        String[] volNames)
    {
        this.api = api;
        // Must run first, because directoryTree is created there and is configured at the end of
        // this method.
        initComponents();
        pack();

        int what = 2;
        if (rootOnly) {
            what = 1;
        }

        // The dialog passes itself as the PendingAction, and FolderNode may call back through it.
        rootNode =
            new FolderNode(
                connection,
                8192,
                startDir,
                api,
                this,
                what);

        if (volNames != null) {
            FolderNode volNode;
            // Visits each child of the root, which are the volumes, and looks for its text among
            // the unescaped names; the labeled block ends the search at the first match.
            for (int ic = 0;
                ic < rootNode.getChildCount(); ic += 1) {
                volNode = (FolderNode)rootNode.getChildAt(ic);
                // see if this volume is in the list
                boolean foundIt = false;
            CHECKVOLS: {
                    for (int iv = 0; iv < volNames.length; iv += 1) {
                        String backEnd = NotificationHandler.unescape(volNames[iv]);
                        if (volNode.getText().equals(backEnd)) {
                            foundIt = true;
                            break CHECKVOLS;
                        }
                    }
                }
                if (!foundIt && filterEnabled) {
                    // this one isn't
                    rootNode.remove(volNode);
                    // Restarts the scan at index 0 after a removal, because later children shift
                    // down. For children A, B, C with names [A, C], B is removed at index 1, and
                    // the next pass keeps A and C.
                    ic = -1;
                }
            }
        }

        directoryTree.setCellRenderer(new TreeItemRenderer());
        directoryTree.setModel(
            new DefaultTreeModel(
                rootNode));
        // Single selection matches getSelectedDirectory, which reads only the last selected node.
        directoryTree.
            getSelectionModel().setSelectionMode(TreeSelectionModel.
                SINGLE_TREE_SELECTION);
        directoryTree.putClientProperty("JTree.lineStyle", "Angled");

        GuiUtils.addTreeListeners(
            directoryTree,
            getGlassPane());
    }

    public final String getSelectedDirectory() {
        String mine;

        Object choice;
        if (cancelled) {
            mine = "";
        } else if ((choice = directoryTree.getLastSelectedPathComponent()) ==
            rootNode) {
            mine = "";
        } else if (choice instanceof FolderNode) {
            FolderNode folder = (FolderNode)choice;
            String path = folder.getPath();
            // Finds the first pair of backslashes. For the path vol\\dir\sub this is index 3. With
            // filtering on, the search moves to the next single backslash and returns \sub; with
            // filtering off, it moves one step and returns \dir\sub.
            int driveAt = path.indexOf("\\\\");
            if (driveAt < 0) {
                mine = "\\"; // root of one of the volumes
            } else {
                if (filterEnabled) {
                    driveAt = path.indexOf('\\', driveAt + 2);
                } else {
                    driveAt += 1;
                }
                // A filtered path with no backslash after the pair, such as vol\\dir, is reported
                // as the volume root.
                if (driveAt < 0) {
                    mine = "\\"; // root of one of the volumes
                } else {
                    mine = path.substring(driveAt);
                }
            }
        } else {
            mine = "";
        }
        return(mine);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        treeScrollPane = new JScrollPane();
        directoryTree = new JTree();
        spacerPanel = new JPanel();
        selectButton = new FlatButton();
        cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("dialogs.restore.panel.SelectDirectory.title"));
        setModal(true);
        setResizable(false);
        // Closing the window clears result but leaves cancelled as it was.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });

        mainPanel.setLayout(new GridBagLayout());

        mainPanel.setBorder(new EtchedBorder());
        treeScrollPane.setPreferredSize(new Dimension(400, 270));
        directoryTree.setShowsRootHandles(true);
        // Select is enabled only while a non-root node is selected, which matches the cases where
        // getSelectedDirectory returns a path.
        directoryTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                Object current = directoryTree.getLastSelectedPathComponent();
                selectButton.setEnabled(
                    (current != null) &&
                        (current != rootNode));
            }
        });
        
        treeScrollPane.setViewportView(directoryTree);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(treeScrollPane, gridBagConstraints);

        // The spacer in column 0 takes all the spare width, which pushes Select and Cancel to the
        // right of the row below the tree.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(spacerPanel, gridBagConstraints);

        selectButton.setIcon(PictureIcons.okIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        selectButton.setEnabled(false);
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // result and cancelled are set before hiding, because the caller reads them once
                // the modal setVisible call returns.
                result = 1;
                cancelled = false;
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(selectButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                result = 0;
                cancelled = true;
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);

    }

    /**
     * Hides the dialog but leaves result and cancelled unchanged.
     */
    @Override
    public final void execute(
    ) {
        setVisible(false);
    }

}
