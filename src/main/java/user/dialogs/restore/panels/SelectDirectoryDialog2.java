/*
 * Modal dialog for picking a SharePoint library or folder in a tree as a restore target. The full
 * constructor builds a WizardContext from the backup set details and roots the tree at a
 * SharePointServerNode that uses the given ApiManager. Selecting a library or folder node enables
 * Select unless its path reaches the session's maximum length. Select sets result to 1, while
 * Cancel or closing the window sets it to 0, and each of them hides and disposes the dialog;
 * callers then read getResult and getSelectedPath.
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import app.user.UserSession;
import ds.user.tree.sharepoint.SharePointFolderNode;
import ds.user.tree.sharepoint.SharePointLibraryNode;
import ds.user.tree.sharepoint.SharePointServerNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.dialogs.newset.WizardContext;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;
import ds.util.windows.QueuedDialog;
import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;

public final class SelectDirectoryDialog2 extends QueuedDialog
{
    private ApiManager dataSource;
    /**
     * 1 means the user pressed Select and 0 means cancelled or closed; it starts at 0, so a dialog
     * that ends any other way reports no choice.
     */
    int result;
    private JButton cancelButton;
    JButton selectButton;
    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane treeScrollPane;
    /**
     * Only the full constructor replaces this tree's model; the no-argument constructor leaves the
     * default model that JTree creates for itself.
     */
    JTree tree;

    public final int getResult()
    {
        return result;
    }

    /**
     * Builds and packs the layout only, with no data source and no SharePoint model behind the
     * tree.
     */
    public SelectDirectoryDialog2()
    {
        result = 0;
        initComponents();
        pack();
    }

    /**
     * The components are built before the model and renderer are set, because tree must exist by
     * then; the ApiManager is kept and handed to the root node.
     */
    public SelectDirectoryDialog2(Dialog dialog, boolean flag, ApiManager dataSource, String backupSetName,
        int backupSetMode, String name, String comment, String location, String server, String share, String pass[])
    {
        // The dialog is modal over the given owner dialog.
        super(dialog, true);
        result = 0;
        this.dataSource = dataSource;
        initComponents();
        pack();
        WizardContext wizardCtx = new WizardContext();
        wizardCtx.backupSet.mode = backupSetMode;
        wizardCtx.backupSet.name = name;
        wizardCtx.backupSet.comment = comment;
        wizardCtx.backupSet.location = location;
        wizardCtx.backupSet.server = server;
        wizardCtx.backupSet.share = share;
        // Two backslashes are put before the server name, so server "files01" gives serverPath
        // "\\files01".
        wizardCtx.backupSet.serverPath = "\\\\" + server;
        wizardCtx.backupSet.status = 18;
        // The model is created with a plain placeholder root so it can be passed to the
        // SharePointServerNode, which then becomes the real root.
        DefaultTreeModel defaulttreemodel = new DefaultTreeModel(new DefaultMutableTreeNode());
        defaulttreemodel.setRoot(new SharePointServerNode(defaulttreemodel, this, this.dataSource, wizardCtx, pass));
        tree.setCellRenderer(new TreeItemRenderer());
        tree.setModel(defaulttreemodel);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        GuiUtils.addTreeListeners(tree, getGlassPane());
    }

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.SELECT_DIRECTORY;
    }

    /**
     * Maps the last selected node to a path: a library node gives a single backslash, a folder
     * node gives its subPath, and any other node, or no selection, gives an empty string.
     */
    public final String getSelectedPath()
    {
        Object obj = tree.getLastSelectedPathComponent();
		if (obj instanceof SharePointLibraryNode) 
		{
			return "\\";
		} 
		else 
		{
			if (obj instanceof SharePointFolderNode)
			{
				return ((SharePointFolderNode) obj).subPath;
			}
			return "";
		}
    }

    /**
     * Creates the tree, the spacer and both buttons, then lays them out on a GridBagLayout: the
     * scroll pane spans three columns in row 0, and row 1 holds the spacer, Select and Cancel.
     */
    private void initComponents()
    {
        mainPanel = new JPanel();
        treeScrollPane = new JScrollPane();
        tree = new JTree();
        spacerPanel = new JPanel();
        selectButton = new FlatButton();
        cancelButton = new FlatButton();
        getContentPane().setLayout(new GridBagLayout());
        setTitle(Messages.getString("dialogs.restore.panel.SelectDirectory.title"));
        // Setting modality here also makes the no-argument constructor's dialog modal.
        setModal(true);
        setResizable(false);
        addWindowListener(new WindowAdapter()
        {

            @Override
            public final void windowClosing(WindowEvent windowevent)
            {
                // Closing from the title bar counts as Cancel, so result returns to 0 even after
                // an earlier selection.
                result = 0;
                setVisible(false);
                dispose();
            }

        });
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(new EtchedBorder());
        // The tree viewport asks for 400 by 270 pixels; since the dialog cannot be resized, the
        // packed size stays fixed.
        treeScrollPane.setPreferredSize(new Dimension(400, 270));
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {

            @Override
            public final void valueChanged(TreeSelectionEvent treeselectionevent)
            {
                boolean flag;
                Object obj = tree.getLastSelectedPathComponent();
                // Only library and folder nodes are valid targets; a server node, another node
                // type or an empty selection disables Select.
                flag = obj != null && ((obj instanceof SharePointLibraryNode) || (obj instanceof SharePointFolderNode));
                if(flag) {
                    String path = getSelectedPath();
                    // A path whose length is at or above the session limit is refused with a
                    // message; with a limit of 260, for example, a 260-character subPath is
                    // refused and a 259-character one is accepted.
                    if(path.length() >= UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(SelectDirectoryDialog2.this, Messages.getString("dialogs.restore.panel.SelectDirectory.TooLongPath"));
                        flag = false;
                    }
                }
				selectButton.setEnabled(flag);
            }

        });
        treeScrollPane.setViewportView(tree);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridwidth = 3;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(treeScrollPane, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        // Column 0 takes all extra width, which pushes Select and Cancel to the right edge.
        gridbagconstraints.weightx = 1.0D;
        mainPanel.add(spacerPanel, gridbagconstraints);
        selectButton.setIcon(PictureIcons.okIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        // Select stays disabled until the tree selection listener finds a valid node.
        selectButton.setEnabled(false);
        selectButton.addActionListener(new ActionListener()
        {

            @Override
            public final void actionPerformed(ActionEvent actionevent)
            {
                // The tree selection is kept after the dialog closes, so getSelectedPath can still
                // be read.
                result = 1;
                setVisible(false);
                dispose();
            }

        });
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(selectButton, gridbagconstraints);
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {

            @Override
            public final void actionPerformed(ActionEvent actionevent)
            {
                result = 0;
                setVisible(false);
                dispose();
            }

        });
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 2;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(cancelButton, gridbagconstraints);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        // The main panel fills the content pane, with a 5-pixel margin on every side.
        getContentPane().add(mainPanel, gridbagconstraints);
    }
}
