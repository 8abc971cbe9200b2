/*
 * Wizard page where the user picks a backup set from a tree of tapes. loadTapes runs three api
 * requests, keeping the directory and tape list in fields, and rebuilds the tree under a hidden
 * root. The root first holds an "Unidentified Tapes" group of unverified directory entries, then
 * one TapeNameNode per distinct middleName. Each name node holds a TapeDeviceNode per tape, and
 * each device node holds TapeItemNodes for the directory entries its tape lists. canEnter loads on
 * first entry and syncs the buttons, and canGoNext writes the chosen tapes' names into backupSet.
 * The listener classes reach back into the package-private api, host, tree, identifyButton and
 * descriptionArea fields.
 */
package ds.user.dialogs.tapeconversion.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.tapeconv.TapeDeviceNode;
import ds.user.tree.tapeconv.TapeItemNode;
import ds.user.tree.tapeconv.TapeLabelNode;
import ds.user.tree.tapeconv.TapeNameNode;
import app.userapi.BufferedLongRecord;
import app.userapi.ContactDetails2;
import app.userapi.MultiFieldRecord;
import app.userapi.ProfileDetails2;
import app.userapi.StringLongMessage;
import app.userapi.StringMessage;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TapeBackupSetPanel extends JPanel implements WizardPage
{
  //Data
    private MultiFieldRecord backupSet;
    /**
     * Reused by every loadTapes call; after a load, responseItems holds the ProfileDetails2 tapes
     * that the tree is built from.
     */
    private StringMessage tapeList = new StringMessage();
    /**
     * Directory of ContactDetails2 entries, filled by loadTapes; findTape searches it later, so it
     * must be loaded before the tree is built.
     */
    private StringLongMessage directory = new StringLongMessage();

    /**
     * Package-private so the listener classes can send requests and drive the wizard buttons and
     * glass pane.
     */
    ApiManager api;
    WizardDialog host;

    private DefaultTreeModel treeModel = null;
    private TapeLabelNode rootNode;

    FlatButton identifyButton;
    private FlatButton refreshButton;
    private JPanel treePanel;
    private JPanel buttonPanel;
    private JScrollPane summaryScroll;
    private JScrollPane treeScroll;
    private JPanel summaryPanel;
    JTextArea descriptionArea;
    JTree tree;

    @Override
    public final String getTitle()
    {
        return HelpTopics.tcBackupSet;
    }

    /**
     * Leaves backupSet, api and host null, so the root node is made with a null api.
     */
    public TapeBackupSetPanel()
    {
        new ReentryGuard();

        initComponents();

        configureTree();
    }

    public TapeBackupSetPanel(MultiFieldRecord backupSet, ApiManager api, WizardDialog host)
    {
        new ReentryGuard();

        // initComponents must come first because it creates the tree that configureTree sets up;
        // the fields are assigned before configureTree so the root node receives the real api.
        initComponents();

        this.backupSet = backupSet;
        this.api = api;
        this.host = host;

        configureTree();
    }

    /**
     * The root label node is hidden, so its children appear as top-level rows. Single selection
     * lets canGoNext, canEnter and the listeners read one selection path.
     */
    private void configureTree()
    {
        tree.setCellRenderer(new TreeItemRenderer());
        tree.setRootVisible(false);
        tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

        rootNode = new TapeLabelNode("?", api, this);
        treeModel = new DefaultTreeModel(rootNode);
        tree.setModel(treeModel);
    }

    /**
     * A device node yields that tape's givenName and familyName. A name node yields all its tapes
     * joined by commas; for tapes (A, X) and (B, Y), first becomes "A,B" and second "X,Y". Any
     * other node, or no selection, returns false. A tape whose active flag is false shows the
     * IdentifyAllTapes message with its familyName and blocks the step.
     */
    @Override
    public final boolean canGoNext()
    {
        if (tree.getSelectionCount() == 0)
            return false;

        Object
            item;

        if ((item = tree.getSelectionPath().getLastPathComponent()) instanceof TapeDeviceNode)
        {
            ProfileDetails2
                tape;
            TapeDeviceNode
                node = (TapeDeviceNode)item;

            if (!(tape = node.getTape()).active)
            {
                Dialogs.showMessage(
                    this,
                    Messages.format("dialogs.tapeconversion.panels.TCBackupSet.IdentifyAllTapes", tape.familyName));

                return false;
            }

            backupSet.first = tape.givenName;
            backupSet.second = tape.familyName;
        }
        else if (item instanceof TapeNameNode)
        {
            int
                i;
            ProfileDetails2
                tape;
            TapeDeviceNode
                device;
            TapeNameNode
                node = (TapeNameNode)item;

            // Cleared first because the loop below appends to these strings.
            backupSet.first = "";
            backupSet.second = "";

            for (i = 0; i < node.getChildCount(); i++)
            {
                // loadTapes gives name nodes only TapeDeviceNode children, so the cast holds for
                // trees it built.
                if (!(tape = (device = (TapeDeviceNode)node.getChildAt(i)).getTape()).active)
                {
                    Dialogs.showMessage(
                        this,
                        Messages.format("dialogs.tapeconversion.panels.TCBackupSet.IdentifyAllTapes", tape.familyName));

                    return false;
                }

                // A comma goes only before the second and later entries, so a single tape gives
                // plain names.
                if (backupSet.first.length() != 0)
                {
                    backupSet.first = backupSet.first + ",";
                    backupSet.second = backupSet.second + ",";
                }

                backupSet.first = backupSet.first + tape.givenName;
                backupSet.second = backupSet.second + tape.familyName;
            }
        }
        else
            return false;

        return true;
    }

    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    @Override
    public final boolean applyPage()
    {
        return true;
    }

    /**
     * Called by the wizard and by PanelAncestorListener each time the panel is shown. It always
     * returns true and only prepares state.
     */
    @Override
    public final boolean canEnter()
    {
        TreePath
            path;
        Object
            lastPathComponent;

        // The root is empty only before the first load, because loadTapes always adds the
        // unidentified group; loadTapes then selects row 0 itself. On later entries an existing
        // selection is kept, or row 0 is selected if there is none.
        if (rootNode.getChildCount() == 0)
            loadTapes();
        else if (tree.getSelectionCount() == 0)
            tree.setSelectionRow(0);
        
        if ((path = tree.getSelectionPath()) != null)
        {
            lastPathComponent = path.getLastPathComponent();
            // Same rules as TreeSelectionHandler. Row 0 is the unidentified group, a TapeItemNode
            // whose line1 is "", so both Next and Identify start disabled there.
            host.setNextEnabledDelayed(lastPathComponent instanceof TapeDeviceNode || lastPathComponent instanceof TapeNameNode);

            identifyButton.setEnabled(lastPathComponent instanceof TapeItemNode && !"".equals(((TapeItemNode)lastPathComponent).getDevice().line1));
        }
        else
        {
            host.setNextEnabledDelayed(false);

            identifyButton.setEnabled(false);
        }

        return true;
    }

    /**
     * host.initialize runs before the requests, and hideGlassPane runs after the tree is rebuilt.
     * Each request sits in its own try block, so one failure is reported and the rest still run;
     * the tree is then built from whatever the messages hold.
     */
    final void loadTapes()
    {
        int
            k,
            j;
        ContactDetails2
            tapeEntry;
        TreeNode
            node;
        TapeItemNode
            unidentifiedNode,
            itemNode;
        TapeNameNode
            nameNode;
        TapeDeviceNode
            deviceNode;
        ArrayList
            entries;
        StringTokenizer
            tokenizer;

        host.initialize();
        
        try
        {
            BufferedLongRecord
                record = new BufferedLongRecord();

            record.value = 0L;
            api.execute(record, BufferedLongRecord.FETCH);
            // This fetch's result is only checked for errors here; the tree does not read it.
            Dialogs.showError(this, record);
        }
        catch (Exception ex)
        {
            Exception
                exception = ex;
            ExceptionHandler.handle(ex);
        }

        try
        {
            api.execute(directory, StringLongMessage.FLAGS);
            Dialogs.showError(this, directory);
        }
        catch (Exception ex)
        {
            Exception
                exception = ex;
            ExceptionHandler.handle(ex);
        }

        try
        {
            api.execute(tapeList, StringMessage.FLAGS);
            Dialogs.showError(this, tapeList);
        }
        catch (Exception ex)
        {
            Exception
                exception = ex;
            ExceptionHandler.handle(ex);
        }

        // Removes every earlier node so repeated refreshes do not pile up duplicates.
        while (rootNode.getChildCount() > 0)
            rootNode.remove(0);

        // Synthetic group entry. Its empty line1 keeps Identify disabled, and TreeSelectionHandler
        // matches its line2 text to show no description for it.
        tapeEntry = new ContactDetails2();
        tapeEntry.line2 = "Unidentified Tapes";
        tapeEntry.line1 = "";

        unidentifiedNode = new TapeItemNode(tapeEntry, api, host);
        rootNode.insert(unidentifiedNode, rootNode.getChildCount());
        unidentifiedNode.setParent(rootNode);

        for (j = 0; j < directory.responseItems.size(); j++)
        {
            tapeEntry = (ContactDetails2) directory.responseItems.get(j);

            // Only unverified directory entries go in the unidentified group.
            if (!tapeEntry.verified)
            {
                itemNode = new TapeItemNode(tapeEntry, api, host);
                unidentifiedNode.insert(itemNode, unidentifiedNode.getChildCount());
                itemNode.setParent(unidentifiedNode);
            }
        }

        // Sorting by middleName, then birthDate, means name groups are created in sorted name
        // order and each group's devices are added oldest first.
        GuiUtils.sortList(entries = tapeList.responseItems, new BackupTapeComparator(this));

        for (j = 0; j < entries.size(); j++)
        {
            ProfileDetails2
                tape = (ProfileDetails2) entries.get(j);

            nameNode = null;
            
            // Linear search of the root's children for a name node matching case-insensitively;
            // the unidentified TapeItemNode is skipped by the type check. "Weekly" and "weekly"
            // share one group, labelled with whichever spelling came first. After a match, the
            // break leaves nameNode set; a mismatch resets it to null.
            for (k = 0; k < rootNode.getChildCount(); k++)
            {
                if ((node = rootNode.getChildAt(k)) instanceof TapeNameNode)
                {
                    nameNode = (TapeNameNode)node;
                    if (nameNode.getText().compareToIgnoreCase(tape.middleName) == 0)
                        break;
                        
                    nameNode = null;
                }
            }

            // No group exists yet for this name, so a new one is appended after the existing rows.
            if (nameNode == null)
            {
                nameNode = new TapeNameNode(tape.middleName, api, host);
                rootNode.insert(nameNode, rootNode.getChildCount());
                nameNode.setParent(rootNode);
            }

            deviceNode = new TapeDeviceNode(tape, api, host);
            nameNode.insert(deviceNode, nameNode.getChildCount());
            deviceNode.setParent(nameNode);

            // The phone field is read as a comma-separated list of directory line1 ids.
            // StringTokenizer drops empty tokens, so "a,,b" yields "a" and "b"; ids with no
            // directory match are skipped. One directory entry can appear under several devices,
            // and under the unidentified group too if it is unverified, each time as a new node.
            tokenizer = new StringTokenizer(tape.phone, ",");
            while (tokenizer.hasMoreTokens())
                if ((tapeEntry = findTape(tokenizer.nextToken())) != null)
                {
                    itemNode = new TapeItemNode(tapeEntry, api, host);
                    deviceNode.insert(itemNode, deviceNode.getChildCount());
                    itemNode.setParent(deviceNode);
                }
        }

        // Nodes were changed directly instead of through the model's insert methods, so the model
        // must announce the new structure or the JTree keeps showing old rows. Selecting row 0
        // afterwards fires TreeSelectionHandler for the unidentified group.
        treeModel.nodeStructureChanged(rootNode);
        tree.setSelectionRow(0);
        host.hideGlassPane();
    }

    /**
     * Returns the first directory entry whose line1 equals deviceId exactly and case-sensitively,
     * unlike the case-insensitive name grouping; returns null when nothing matches or the
     * directory is empty.
     */
    private ContactDetails2 findTape(String deviceId)
    {
        int
            i;
        ContactDetails2
            tape;

        for (i = 0; i < directory.responseItems.size(); i++)
        {
            tape = (ContactDetails2) directory.responseItems.get(i);

            if (tape.line1.compareTo(deviceId) == 0)
                return tape;
        }

        return null;
    }

    @Override
    public final String getPageDescription()
    {
        return Messages.getString("dialogs.tapeconversion.panels.TCBackupSet.Title");
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    @Override
    public final void execute()
    {
        return;
    }

    /**
     * Lays the page out in three rows: buttons, then the tree, which takes all spare space, then
     * the description box. It also registers the ancestor, button and tree-selection listeners
     * that drive the page.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        new ButtonGroup();
        buttonPanel = new JPanel();
        identifyButton = new FlatButton();
        refreshButton = new FlatButton();
        treePanel = new JPanel();
        treeScroll = new JScrollPane();
        tree = new JTree();
        summaryPanel = new JPanel();
        summaryScroll = new JScrollPane();
        descriptionArea = new JTextArea();

        setLayout(new GridBagLayout());

        // Makes canEnter run each time the panel joins a shown hierarchy, which triggers the first
        // load.
        addAncestorListener(new PanelAncestorListener(this));

        buttonPanel.setLayout(new GridBagLayout());

        identifyButton.setIcon(PictureIcons.applyIcon);
        identifyButton.setMnemonic('I');
        identifyButton.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCDirectory.IdentifyTape")); // NOI18N
        identifyButton.addActionListener(new IdentifyTapeListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // Extra horizontal space goes to this east-anchored cell, pushing both buttons to the
        // right edge.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(identifyButton, gridBagConstraints);

        refreshButton.setIcon(PictureIcons.refreshIcon);
        refreshButton.setMnemonic('D');
        refreshButton.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCDirectory.Refresh")); // NOI18N
        refreshButton.addActionListener(new RefreshListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(refreshButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(buttonPanel, gridBagConstraints);

        treePanel.setLayout(new GridBagLayout());

        treeScroll.setPreferredSize(new Dimension(77, 150));

        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        treeScroll.setViewportView(tree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Inside treePanel, the scroll pane fills all space; its preferred size acts only as the
        // starting size.
        treePanel.add(treeScroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(treePanel, gridBagConstraints);

        summaryPanel.setLayout(new GridBagLayout());

        summaryPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.tapeconversion.panel.TCSummary.Description")));
        summaryPanel.setAutoscrolls(true);
        summaryPanel.setFocusable(false);
        summaryScroll.setBorder(null);

        descriptionArea.setEditable(false);
        descriptionArea.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        descriptionArea.setPreferredSize(new Dimension(100, 60));
        summaryScroll.setViewportView(descriptionArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        summaryPanel.add(summaryScroll, gridBagConstraints);

        // No weighty here, so the summary keeps its preferred height while the tree row absorbs
        // vertical resizing.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(summaryPanel, gridBagConstraints);
    }
}
