/*
 * Shows volumes, their filer volumes and the relationships under them in a tree, and runs the
 * SnapVault actions chosen from a context menu or the button row. Each action reads the last
 * selected node, walks up its parents (relationship to filer volume to volume), and copies their
 * fields into a request record sent through the ApiManager, or into an entry or settings object
 * handed to a modal dialog or wizard. Every child dialog is registered with addPendingAction
 * before it is shown and removed after show returns. reloadTree repopulates the model from the
 * root node and restores which rows were expanded and selected by comparing path strings, and it
 * runs after a wizard, edit or delete.
 */
package app.user.snapvault;

import wire.api.EventRecord;
import wire.api.BeaconRecordset;
import wire.api.FileRecord;
import wire.api.TimestampRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.user.pictures.Icons;
import user.snapvault.restore.RestoreSettings;
import user.snapvault.restore.DestinationPage;
import user.snapvault.restore.RestoreOptionsPanel;
import user.snapvault.restore.RestoreWindowHolder;
import user.snapvault.restore.SnapshotPage;
import user.snapvault.restore.VolumeSelectPanel;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog showing SnapVault volumes and relationships in a tree.
 */
public final class SnapVaultDialog extends QueuedDialog
{
    /** Mask for the lower 24 bits of a relationship's flags */
    static public int flagMask = 0xFFFFFF;
    /** Relationship flag bit; when set, only migration is offered */
    static public int flagActive = 0x1000000;

    /** API connection */
    private ApiManager         apiConnection;
    /**
     * Root of the model; reloadTree calls its loadChildren to repopulate the whole tree, and it
     * holds the API connection given at construction.
     */
    private SnapvaultRootNode  rootNode;
    private DefaultTreeModel   treeModel;
    /**
     * Holds the menu items that showPopupMenu picks from; the same item objects are added to every
     * new popup.
     */
    private SnapvaultPopupMenu popupActions;

    private JButton        closeButton;
    private JButton        newButton;
    private JButton        refreshButton;
    private JPanel         mainPanel;
    private JPanel         buttonPanel;
    private JPanel         spacerPanel;
    private JScrollPane    treeScroll;
    private MaximizeButton maximizeButton;

    /**
     * Package-private so the static access methods below can read the selection and row bounds
     * directly.
     */
    JTree volumeTree;

    /**
     * Topic used by the dialog's help support for this window.
     */
    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.snapVaultManager;
    }

    /**
     * initComponents must run before the tree is configured because it creates volumeTree, and
     * apiConnection must be set before the root node is built from it.
     */
    public SnapVaultDialog(Frame parent, boolean modal, ApiManager api)
    {
        super(parent, true);
        new ReentryGuard();
        popupActions = new SnapvaultPopupMenu(this);

        initComponents();

        this.apiConnection = api;
        rootNode = new SnapvaultRootNode(this, apiConnection);
        treeModel = new DefaultTreeModel(rootNode);
        // initComponents ran while treeModel was still null, so the real model is installed here
        // after the root exists.
        volumeTree.setModel(treeModel);
        volumeTree.putClientProperty("JTree.lineStyle", "Angled");
        // Single selection keeps every action working on one node, and the key handler can take
        // the first selected row as the only one.
        volumeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        volumeTree.setCellRenderer(new TreeItemRenderer());
        volumeTree.setShowsRootHandles(true);

        // Applied last so every button built in initComponents is already in the window.
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Lays out the tree scroll pane filling the top of mainPanel and a button row under it:
     * maximize on the left, a spacer with weight 1.0 that pushes New, Refresh and Close to the
     * right edge.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        mainPanel = new JPanel();
        treeScroll = new JScrollPane();
        volumeTree = new JTree();
        buttonPanel = new JPanel();
        maximizeButton = new MaximizeButton();
        spacerPanel = new JPanel();
        newButton = new FlatButton();
        refreshButton = new FlatButton();
        closeButton = new FlatButton();

        // The dialog title and the close button label come from this bundle; the other texts come
        // from Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        setTitle(bundle.getString("snapvault.title"));
        setMinimumSize(new Dimension(800, 600));
        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        treeScroll.setMinimumSize(new Dimension(250, 150));
        treeScroll.setPreferredSize(new Dimension(250, 150));

        volumeTree.setFont(new Font("DejaVu LGC Sans", Font.PLAIN, 18));
        volumeTree.setModel(treeModel);
        volumeTree.setAutoscrolls(true);
        // The root stays hidden, and setShowsRootHandles in the constructor keeps expand handles
        // on the top-level nodes.
        volumeTree.setRootVisible(false);
        volumeTree.setScrollsOnExpand(true);
        // Mouse, selection, focus and key listeners are each built around this dialog.
        volumeTree.addMouseListener(new HClosure2(this));
        volumeTree.addTreeSelectionListener(new HClosure3(this));
        volumeTree.addFocusListener(new HClosure4(this));
        volumeTree.addKeyListener(new HClosure5(this));
        treeScroll.setViewportView(volumeTree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(treeScroll, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(maximizeButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Only the spacer gets weight, so extra width goes to it and the three action buttons stay
        // right-aligned at their preferred size.
        buttonPanel.add(spacerPanel, gridBagConstraints);

        newButton.setIcon(PictureIcons.addIcon);
        newButton.setText(Messages.getString("popupmenu.snapvault.new"));
        newButton.addActionListener(new HClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(newButton, gridBagConstraints);

        refreshButton.setIcon(PictureIcons.refreshIcon);
        refreshButton.setMnemonic('F');
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.addActionListener(new HClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(refreshButton, gridBagConstraints);

        closeButton.setIcon(PictureIcons.closeIcon);
        closeButton.setMnemonic('C');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setLabel(bundle.getString("button.close"));
        closeButton.addActionListener(new HClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(closeButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The button row only fills horizontally with no vertical weight, so all extra height goes
        // to the tree.
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);
    }

    /**
     * Saves state from the visible rows only, so expansion of nodes under a collapsed parent is
     * not remembered. Always returns true; an exception is passed to ExceptionHandler instead of
     * being thrown.
     */
    public final boolean reloadTree()
    {
        TreePath              path;
        ArrayList<String>     expandedPaths;
        TreePath              selectedPath;

        try
        {
            expandedPaths = new ArrayList<String>(0);
            selectedPath = null;

            //save state
            for (int i = 0; i < volumeTree.getRowCount(); i++)
            {
                path = volumeTree.getPathForRow(i);

                // Paths are stored as strings because the node objects are replaced by
                // loadChildren; matching later is by display text, so two nodes with the same text
                // on the same path are treated as one.
                if (volumeTree.isExpanded(path))
                	expandedPaths.add(path.toString());

                if (volumeTree.isPathSelected(path))
                    selectedPath = path;
            }

            // Rebuilds the children from the server before the model is told its structure
            // changed; without nodeStructureChanged the JTree would keep showing the old rows.
            rootNode.loadChildren();

            // invokeLater runs the queued task on the event thread after this method and the
            // current event finish, so it sees the tree after the restore loop below.
            SwingUtilities.invokeLater(new HClosure(this));

            treeModel.nodeStructureChanged(rootNode);

            //restore state
            for (int i = 0; i < volumeTree.getRowCount(); i++)
            {
                path = volumeTree.getPathForRow(i);

                boolean expanded = false;

                for (int j = 0; j < expandedPaths.size(); j++)
                {
					if (path.toString().equals(expandedPaths.get(j)))
					{
						expanded = true;
						break;
					}
				}

				if (expanded == true)
					volumeTree.expandPath(path);

				if (selectedPath != null)
					if (path.toString().endsWith(selectedPath.toString()))
						volumeTree.setSelectionPath(path);
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }

        return true;
    }

    /**
     * Builds a fresh popup for the selected node. A filer volume gets update, snapshot, separator,
     * properties. A relationship whose flags have flagActive set gets migration, restore, delete;
     * otherwise update, deactivate, restore, delete, separator, properties. For example flags
     * 0x1000005 have bit 0x1000000 set, so only the migration variant is shown.
     */
    final void showPopupMenu
    (
        int x, int y
    )
    {
        Object       selected;

        selected = volumeTree.getLastSelectedPathComponent();

        JPopupMenu popup = new JPopupMenu();

        if (selected instanceof FilerVolumeNode)
        {
            popup.add(popupActions.updateItem);
            popup.add(popupActions.snapshotItem);
            popup.addSeparator();
            popup.add(popupActions.propertiesItem);
        }
        else if (selected instanceof RelationshipNode)
        {
            RelationshipNode node = (RelationshipNode)selected;

            if ((node.flags & flagActive) != 0)
                popup.add(popupActions.migrationItem);
            else
            {
                popup.add(popupActions.updateItem);
                popup.add(popupActions.deactivateItem);
            }

            popup.add(popupActions.restoreItem);
            popup.add(popupActions.deleteItem);

            if ((node.flags & flagActive) == 0)
            {
                popup.addSeparator();
                popup.add(popupActions.propertiesItem);
            }
        }

        // A volume node or an empty selection adds no items, and the empty popup is then not shown
        // at all.
        if (popup.getSubElements().length > 0)
            GuiUtils.showPopupMenu(volumeTree, popup, x, y);
    }

    /**
     * Opens the wizard for a new relationship, prefilled from the selection. A volume sets only
     * parentId and destination; a filer volume or a relationship also fills the filer fields,
     * taking them from the filer volume itself or from the relationship's parent. With nothing
     * selected the entry keeps its defaults. The tree is reloaded once the wizard's show returns.
     */
    final void initialize()
    {
        SnapvaultEntry        entry;
        WindowClosingListener closingListener;
        ApiManager            api;
        WizardDialog          dialog;

        entry = new SnapvaultEntry();

        Object selected = volumeTree.getLastSelectedPathComponent();

        if ((selected instanceof VolumeNode))
        {
            VolumeNode volume = (VolumeNode)selected;

            entry.parentId = volume.volumeId;
            entry.destination = volume.volumeName;
        }
        else if (selected instanceof FilerVolumeNode)
        {
            FilerVolumeNode filerVolume = (FilerVolumeNode)selected;

            entry.parentName = filerVolume.filerName;
            entry.nextRun = filerVolume.filerId;
            entry.createdAt = filerVolume.sizeLimit;
            entry.lastRun = filerVolume.flags;
            VolumeNode volume = (VolumeNode)filerVolume.getParent();
            entry.parentId = volume.volumeId;
            entry.destination = volume.volumeName;
        }
        else if (selected instanceof RelationshipNode)
        {
            FilerVolumeNode filerVolume = (FilerVolumeNode)((RelationshipNode)selected).getParent();

            entry.parentName = filerVolume.filerName;
            entry.nextRun = filerVolume.filerId;
            entry.createdAt = filerVolume.sizeLimit;
            entry.lastRun = filerVolume.flags;
            VolumeNode volume = (VolumeNode)filerVolume.getParent();
            entry.parentId = volume.volumeId;
            entry.destination = volume.volumeName;
        }

        // The listener is registered as a pending action for the whole life of the wizard and
        // removed only after show returns.
        closingListener = new WindowClosingListener();
        addPendingAction(closingListener);
        api = apiConnection;

        SnapVaultDialog owner = this;
        //new wizard dialog.
        dialog = new WizardDialog(owner, true);

        Wizard wizard = new Wizard(dialog);

        ds.user.snapvault.MailboxPickerDialog snapVaultPanel = new ds.user.snapvault.MailboxPickerDialog
        (
            dialog, api, entry, true
        );

        VolumePickerPanel volumePanel = new VolumePickerPanel
        (
            dialog, api, entry, true, wizard
        );

        // All five steps get the same entry object, in this order: picker with true, volume picker
        // with true, the same two with false, then the settings panel.
        wizard.addStep(snapVaultPanel);
        wizard.addStep(volumePanel);
        wizard.addStep(new ds.user.snapvault.MailboxPickerDialog(dialog, api, entry, false));
        wizard.addStep(new VolumePickerPanel(dialog, api, entry, false, wizard));
        wizard.addStep(new SnapvaultSettingsPanel(dialog, api, entry)); //set settings panel.

        // The Wizard itself is set as the dialog's page, and it moves between the steps added
        // above.
        dialog.setPage((WizardStep)wizard);

        dialog.setTitle(Messages.getString("snapvault.new.wizard.title"));

        dialog.setButtonIcon(Icons.snapvaultWizard);
        dialog.dirty = true;

        if (owner != null)
            dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
        // The dialog is enqueued on the listener's helper before the blocking show and cancelled
        // right after, so the helper only holds it while it is open.
        closingListener.helper.enqueue(dialog);
        dialog.show();
        closingListener.helper.cancel(dialog);

        removePendingAction(closingListener);
        reloadTree();
    }

    /**
     * Opens a FilerManagerDialog on the same connection, registered as a pending action while
     * shown.
     */
    final void showSnapshotDialog()
    {
        FilerManagerDialog dialog;

        dialog = new FilerManagerDialog
        (
            this, true, apiConnection
        );

        dialog.setLocationRelativeTo(this);
        addPendingAction(dialog);

        dialog.show();
        removePendingAction(dialog);
    }

    /**
     * Opens a RetentionManagerDialog, using the same pending-action registration around show.
     */
    final void showNodeDialog()
    {
        RetentionManagerDialog dialog;

        dialog = new RetentionManagerDialog
        (
            this, true, apiConnection
        );

        dialog.setLocationRelativeTo(this);
        addPendingAction(dialog);

        dialog.show();
        removePendingAction(dialog);
    }

    /**
     * Opens a ScheduleManagerDialog, with the same pending-action pattern as the other manager
     * dialogs.
     */
    final void showRecoveryDialog()
    {
        ScheduleManagerDialog dialog;

        dialog = new ScheduleManagerDialog
        (
            this, true, apiConnection
        );

        dialog.setLocationRelativeTo(this);
        addPendingAction(dialog);

        dialog.show();
        removePendingAction(dialog);
    }

    /**
     * Deletes a selected relationship after the user confirms. Other node types, including null,
     * do nothing. The record carries the relationship id, destination and source volume plus the
     * parent filer id, and goes out as KIND_ONE.
     */
    final void deleteSelected()
    {
        Object               selected;
        RelationshipNode     relationship;
        FilerVolumeNode      filerVolume;
        FileRecord      record;
        TimestampRecord2     request;

        selected = volumeTree.getLastSelectedPathComponent();

        if (selected == null)
            return;

        if (selected instanceof RelationshipNode)
        {
            relationship = (RelationshipNode)selected;

            if (Dialogs.confirm(this, Messages.format("snapvault.delete.question", relationship.destVolume)) != JOptionPane.YES_OPTION)
                return;

            filerVolume = (FilerVolumeNode)relationship.getParent();

            try
            {
                request = new TimestampRecord2();
                record = new FileRecord();
                record.size = relationship.relationshipId;
                record.title = relationship.destVolume;
                record.code = filerVolume.filerId;
                record.owner = relationship.sourceVolume;
                request.requestItems.add(record);

                apiConnection.execute(request, TimestampRecord2.KIND_ONE);

                // A nonzero result from showError returns before the reload, so the tree keeps its
                // old rows; after an exception the handler reports it and the method goes on to
                // reloadTree.
                if (Dialogs.showError(SnapVaultDialog.this, request) != 0)
                    return;
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }

            reloadTree();
        }
    }

    /**
     * Opens an edit dialog for the selection: a filer volume gets SnapVaultVolumeDialog with filer
     * and volume fields, a relationship gets SnapVaultPropertiesDialog with its own fields as
     * well. Any other selection leaves dialog null and nothing opens or reloads.
     */
    final void editSelected()
    {
        SnapvaultEntry entry;
        QueuedDialog   dialog = null;

        entry = new SnapvaultEntry();

        Object selected = volumeTree.getLastSelectedPathComponent();

        if (selected instanceof FilerVolumeNode)
        {
            FilerVolumeNode filerVolume = (FilerVolumeNode)selected;

            entry.parentName = filerVolume.filerName;
            entry.nextRun = filerVolume.filerId;
            entry.createdAt = filerVolume.sizeLimit;
            entry.lastRun = filerVolume.flags;
            VolumeNode volume = (VolumeNode)filerVolume.getParent();
            entry.parentId = volume.volumeId;
            entry.destination = volume.volumeName;
            dialog = new SnapVaultVolumeDialog(this, apiConnection, entry);
        }
        else
            if (selected instanceof RelationshipNode)
            {
                RelationshipNode relationship = (RelationshipNode)selected;

                entry.schedule = relationship.destVolume;
                entry.id = relationship.relationshipId;
                entry.source = relationship.sourceHost;
                entry.name = relationship.sourceVolume;
                entry.retention = relationship.policy;
                // The flags are copied whole here, flagActive bit included, unlike
                // migrateSelected, which masks them with flagMask.
                entry.lastSize = relationship.flags;
                FilerVolumeNode filerVolume = (FilerVolumeNode)((RelationshipNode)selected).getParent();

                entry.parentName = filerVolume.filerName;
                entry.nextRun = filerVolume.filerId;
                entry.createdAt = filerVolume.sizeLimit;
                entry.lastRun = filerVolume.flags;
                VolumeNode volume = (VolumeNode)filerVolume.getParent();
                entry.parentId = volume.volumeId;
                entry.destination = volume.volumeName;
                dialog = new SnapVaultPropertiesDialog(this, apiConnection, entry);
            }

        if (dialog != null)
        {
            dialog.setLocationRelativeTo(this);
            addPendingAction(dialog);

            dialog.show();
            removePendingAction(dialog);
            reloadTree();
        }
    }

    /**
     * Lists the snapshots of a selected filer volume, passing its parent volume's id and name with
     * the filer name; other selections do nothing.
     */
    final void showVolumeDialog()
    {
        Object          selected;
        FilerVolumeNode filerVolume;
        VolumeNode      volume;
        QueuedDialog    dialog;
        selected = volumeTree.getLastSelectedPathComponent();

        if (selected instanceof FilerVolumeNode)
        {
            filerVolume = (FilerVolumeNode)selected;
            volume = (VolumeNode)filerVolume.getParent();

            dialog = new SnapshotListDialog
            (
                this, true, apiConnection, volume.volumeId, filerVolume.filerName, volume.volumeName
            );

            dialog.setLocationRelativeTo(this);
            addPendingAction(dialog);

            dialog.show();
            removePendingAction(dialog);
        }
    }

    /**
     * Sends an update for a filer volume (EventRecord in a BeaconRecordset) or a relationship
     * (FileRecord in a TimestampRecord2), both as KIND_FOUR, after confirmation. The tree is not
     * reloaded afterward.
     */
    final void updateSelected()
    {
        Object           selected;
        FilerVolumeNode  filerVolume;
        VolumeNode       volume;
        RelationshipNode relationship;
        BeaconRecordset  volumeRequest;
        EventRecord      volumeRecord;
        TimestampRecord2 relationshipRequest;
        FileRecord  relationshipRecord;

        selected = volumeTree.getLastSelectedPathComponent();

        if (selected instanceof FilerVolumeNode)
        {
            filerVolume = (FilerVolumeNode)selected;
            volume = (VolumeNode)filerVolume.getParent();

            if (Dialogs.confirm(this, Messages.format("snapvault.volume.update.question", volume.volumeName, filerVolume.filerName)) != JOptionPane.YES_OPTION)
                return;

            try
            {
                volumeRequest = new BeaconRecordset();
                volumeRecord = new EventRecord();
                // The filer volume's id, name, size limit and flags together with its parent
                // volume id identify the target in the request.
                volumeRecord.stop = volume.volumeId;
                volumeRecord.label = filerVolume.filerName;
                volumeRecord.start = filerVolume.filerId;
                volumeRecord.delay = filerVolume.sizeLimit;
                volumeRecord.period = filerVolume.flags;
                volumeRequest.requestItems.add(volumeRecord);

                apiConnection.execute(volumeRequest, BeaconRecordset.KIND_FOUR);

                if (Dialogs.showError(SnapVaultDialog.this, volumeRequest) != 0)
                    return;
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }
        else if (selected instanceof RelationshipNode)
        {
            relationship = (RelationshipNode)selected;
            filerVolume = (FilerVolumeNode)((RelationshipNode)selected).getParent();
            volume = (VolumeNode)filerVolume.getParent();

            if (Dialogs.confirm(this, Messages.format("snapvault.qtree.update.question", volume.volumeName, filerVolume.filerName, relationship.destVolume)) != JOptionPane.YES_OPTION)
                return;

            try
            {
                relationshipRequest = new TimestampRecord2();
                relationshipRecord = new FileRecord();
                relationshipRecord.code = filerVolume.filerId;
                relationshipRecord.title = relationship.destVolume;
                relationshipRecord.size = relationship.relationshipId;
                relationshipRecord.owner = relationship.sourceVolume;
                // Policy and flags are sent as well, so the server receives the relationship's
                // current settings along with its identity.
                relationshipRecord.path = relationship.policy;
                relationshipRecord.revision = relationship.flags;
                relationshipRequest.requestItems.add(relationshipRecord);

                apiConnection.execute(relationshipRequest, TimestampRecord2.KIND_FOUR);

                if (Dialogs.showError(SnapVaultDialog.this, relationshipRequest) != 0)
                    return;
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * Opens the restore wizard for a selected relationship, filling RestoreSettings from the
     * relationship, its parent filer volume and that filer volume's parent volume; other
     * selections do nothing.
     */
    final void restoreSelected()
    {
        Object              selected;
        FilerVolumeNode     filerVolume;
        RestoreSettings  restoreData;
        VolumeNode          volume;
        String[]            parts;
        String              volumeName;
        WizardDialog        dialog;
        Wizard              wizard;
        RestoreWindowHolder holder;
        ApiManager          api;

        selected = volumeTree.getLastSelectedPathComponent();

        if (selected instanceof RelationshipNode)
        {
            filerVolume = (FilerVolumeNode)((RelationshipNode)selected).getParent();
            restoreData = new RestoreSettings();
            restoreData.targetId = filerVolume.filerId;
            restoreData.sourcePath = filerVolume.filerName;
            restoreData.sourceName = ((RelationshipNode)selected).destVolume;
            restoreData.destinationId = ((RelationshipNode)selected).relationshipId;
            restoreData.destinationName = ((RelationshipNode)selected).sourceHost;
            // The source volume is split on slashes: "vol1/qa" gives description "vol1" and
            // destinationPath "qa"; "vol1" sets only description; "a/b/c" ignores "c"; "/vol1/qa"
            // gives an empty description and destinationPath "vol1".
            parts = ((RelationshipNode)selected).sourceVolume.split("/");

            if (parts.length > 0)
                restoreData.description = parts[0];

            if (parts.length > 1)
                restoreData.destinationPath = parts[1];

            // Only the low 24 bits are kept, so for flags 0x1000005 the timestamp is 5, without
            // the flagActive bit.
            restoreData.timestamp = ((RelationshipNode)selected).flags & flagMask;
            volume = (VolumeNode)filerVolume.getParent();
            restoreData.sourceId = volume.volumeId;
            volumeName = volume.volumeName;
            holder = new RestoreWindowHolder();
            addPendingAction(holder);
            api = apiConnection;

            SnapVaultDialog owner = this;
            //build restore wizard to work with the snapvault dialog.

            //new wizard dialog.
            dialog = new WizardDialog(owner, true);

            wizard = new Wizard(dialog);

            // Steps run snapshots, destination, volume selection, options, all sharing the same
            // restoreData object.
            wizard.addStep(new SnapshotPage(dialog, api, restoreData, wizard)); //set snapshots page.
            DestinationPage destinationPage = new DestinationPage(dialog, api, restoreData);
            VolumeSelectPanel volumePage = new VolumeSelectPanel(dialog, api, restoreData, wizard);
            wizard.addStep(destinationPage); //set destination page.
            wizard.addStep(volumePage); //set volume page.
            wizard.addStep(new RestoreOptionsPanel(dialog, api, restoreData)); //set options page.
            dialog.setPage((WizardStep)wizard);

            dialog.setTitle(Messages.getString("snapvault.restore.wizard.title"));
            dialog.setButtonIcon(Icons.snapvaultRestoreWizard);
            dialog.dirty = true;

            // Called with false before showing, so the wizard opens with its next button in that
            // state.
            dialog.refreshNextButton(false);

            if (owner != null)
                dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
            // The holder holds the dialog only while the blocking show runs, as with the other
            // wizards.
            holder.helper.enqueue(dialog);
            dialog.show();
            holder.helper.cancel(dialog);

            removePendingAction(holder);
        }
    }

    /**
     * Sends a deactivation (KIND_FIVE) for a selected relationship after confirmation, with the
     * same record fields as a relationship update. The popup offers this only when flagActive is
     * clear.
     */
    final void deactivateSelected()
    {
        Object              selected;
        RelationshipNode    relationship;
        FilerVolumeNode     filerVolume;
        VolumeNode          volume;
        FileRecord     record;
        TimestampRecord2    request;

        selected = volumeTree.getLastSelectedPathComponent();

        if (selected instanceof RelationshipNode)
        {
            relationship = (RelationshipNode)selected;
            filerVolume = (FilerVolumeNode)((RelationshipNode)selected).getParent();
            volume = (VolumeNode)filerVolume.getParent();

            if (Dialogs.confirm(this, Messages.format("snapvault.qtree.deactive.question", volume.volumeName, filerVolume.filerName, relationship.destVolume)) != JOptionPane.YES_OPTION)
                return;

            try
            {
                request = new TimestampRecord2();
                record = new FileRecord();
                record.code = filerVolume.filerId;
                record.title = relationship.destVolume;
                record.size = relationship.relationshipId;
                record.owner = relationship.sourceVolume;
                record.path = relationship.policy;
                record.revision = relationship.flags;
                request.requestItems.add(record);

                apiConnection.execute(request, TimestampRecord2.KIND_FIVE);

                if (Dialogs.showError(SnapVaultDialog.this, request) != 0)
                    return;
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * Opens the migration wizard for a selected relationship; the popup offers it only when
     * flagActive is set. The entry is filled the same way as in editSelected, with the source,
     * volume select and migration pages sharing it.
     */
    final void migrateSelected()
    {
        Object                                             selected;
        SnapvaultEntry                                     entry;
        RelationshipNode                                   relationship;
        FilerVolumeNode                                    filerVolume;
        VolumeNode                                         volume;
        ApiManager                                         api;
        ds.user.snapvault.migration.MigrationWindowAdapter adapter;
        WizardDialog                                       dialog;
        Wizard                                             wizard;

        selected = volumeTree.getLastSelectedPathComponent();

        if (selected instanceof RelationshipNode)
        {
            entry = new SnapvaultEntry();
            relationship = (RelationshipNode)selected;
            entry.schedule = relationship.destVolume;
            entry.id = relationship.relationshipId;
            entry.source = relationship.sourceHost;
            entry.name = relationship.sourceVolume;
            entry.retention = relationship.policy;
            // Masked with flagMask so the wizard sees the flags without the flagActive bit;
            // 0x1000003 becomes 3.
            entry.lastSize = relationship.flags & flagMask;
            filerVolume = (FilerVolumeNode)((RelationshipNode)selected).getParent();
            entry.parentName = filerVolume.filerName;
            entry.nextRun = filerVolume.filerId;
            entry.createdAt = filerVolume.sizeLimit;
            entry.lastRun = filerVolume.flags;
            volume = (VolumeNode)filerVolume.getParent();
            entry.parentId = volume.volumeId;
            entry.destination = volume.volumeName;
            adapter = new ds.user.snapvault.migration.MigrationWindowAdapter();
            addPendingAction(adapter);
            api = apiConnection;

            SnapVaultDialog owner = this;

            //new wizard dialog.
            dialog = new WizardDialog(owner, true);

            wizard = new Wizard(dialog);

            ds.user.snapvault.migration.SourceSelectPanel sourcePanel = new ds.user.snapvault.migration.SourceSelectPanel(dialog, api, entry);
            ds.user.snapvault.migration.VolumeSelectPanel volumePanel = new ds.user.snapvault.migration.VolumeSelectPanel(dialog, api, entry, wizard);
            wizard.addStep(sourcePanel); //set source select panel.
            wizard.addStep(volumePanel); //set volume select panel
            wizard.addStep(new ds.user.snapvault.migration.MigrationPage(dialog, api, entry));
            dialog.setPage((WizardStep)wizard);

            dialog.setTitle(Messages.getString("snapvault.migration.wizard.title"));
            dialog.setButtonIcon(Icons.snapvaultMigrationWizard);
            dialog.dirty = true;

            if (owner != null)
                dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
            adapter.windowHandler.enqueue(dialog);
            dialog.show();
            adapter.windowHandler.cancel(dialog);

            removePendingAction(adapter);
        }
    }

    /**
     * On a popup trigger, selects the row closest to the mouse before opening the menu, since
     * showPopupMenu reads the last selected component; a click below the last row selects that
     * last row.
     */
    static void access$100(SnapVaultDialog dialog, MouseEvent event)
    {
        if (event.isPopupTrigger())
        {
            dialog.volumeTree.setSelectionRow(dialog.volumeTree.getClosestRowForLocation(event.getX(), event.getY()));
            dialog.showPopupMenu(event.getX(), event.getY());
        }
    }

    /**
     * Same behavior as access$100.
     */
    static void access$200(SnapVaultDialog dialog, MouseEvent event)
    {
        if (event.isPopupTrigger())
        {
            dialog.volumeTree.setSelectionRow(dialog.volumeTree.getClosestRowForLocation(event.getX(), event.getY()));
            dialog.showPopupMenu(event.getX(), event.getY());
        }
    }

    static void access$300(SnapVaultDialog dialog, TreeSelectionEvent event)
    {
        dialog.volumeTree.getLastSelectedPathComponent();
    }

    static void access$400(SnapVaultDialog dialog, FocusEvent event)
    {
    }

    static void access$500(SnapVaultDialog dialog, KeyEvent event)
    {
        // Alt+Enter or the context menu key opens the popup below the selected row
        if ((event.isAltDown() && event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_CONTEXT_MENU)
                && dialog.volumeTree.getSelectionCount() != 0)
        {
            // The selection count was checked to be nonzero, and single-selection mode means this
            // first row is the only one.
            int row = dialog.volumeTree.getSelectionRows()[0];
            Rectangle rowBounds = dialog.volumeTree.getRowBounds(row);
            // The popup opens at the row's left edge just below it; a row at y 40 with height 22
            // places it at y 62.
            dialog.showPopupMenu(rowBounds.x, rowBounds.y + rowBounds.height);
        }
    }

    /**
     * New button: starts the new-relationship wizard for the current selection.
     */
    static void access$600(SnapVaultDialog dialog, ActionEvent event)
    {
        dialog.initialize();
    }

    /**
     * Refresh button: reloads the tree while keeping expanded rows and the selection.
     */
    static void access$700(SnapVaultDialog dialog, ActionEvent event)
    {
        dialog.reloadTree();
    }

    static void access$800(SnapVaultDialog dialog, ActionEvent event)
    {
        // Hidden first, then disposed so the window's native resources are released.
        dialog.setVisible(false);
        dialog.dispose();
    }
}
