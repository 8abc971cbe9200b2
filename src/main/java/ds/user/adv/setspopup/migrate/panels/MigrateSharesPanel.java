/*
 * A wizard page showing one row per source share, each with a destination column the user can
 * edit, so the user can choose where each share moves. canEnter loads the source rows and the
 * destination choices on first entry, and again whenever computerPanel.pathChanged is set, then
 * clears that flag. canGoNext requires every row to have a non-empty destination that no other row
 * uses. It then writes the mapping into the shared FilterSettings and resets the item selection
 * panel so the next page works on the migrated set.
 */
package ds.user.adv.setspopup.migrate.panels;

import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.adv.setspopup.migrate.table.DestinationCellEditor;
import ds.user.adv.setspopup.migrate.table.SharesTableModel;
import ds.user.advanced.newset.panel.SelectComputerPanel;
import ds.user.advanced.newset.panel.SelectItemsPanel;
import ds.user.advanced.newset.panel.RClosure7;
import ds.user.advanced.newset.panel.RClosure8;
import ds.user.adv.newset.table.SelectedItemsModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.dialog.WizardPage;
import ds.util.ReentryGuard;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.api.abstractapi.ApiManager;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeSelectionModel;

/**
 * This component allows the user to map the sources of the backup set to destinations.
 */
public final class MigrateSharesPanel
    extends JPanel
    implements WizardPage {
    private ApiManager api;
    private FilterSettings context;

    private JScrollPane scrollPane = new JScrollPane();
    private JTable sharesTable = new JTable();
    /**
     * Public so the item selection panel can be handed this same model in canGoNext.
     */
    public SharesTableModel sharesModel;
    private DestinationCellEditor destinationEditor = new DestinationCellEditor();
    private JPanel borderPanel = new JPanel();
    private SelectItemsPanel newSetPanel;
    private SelectComputerPanel computerPanel; // used to retrieve path changed info.
    /**
     * Set only after a fully successful load in canEnter, so a failed attempt is retried on the
     * next entry.
     */
    private boolean initialized = false;

    private long shareId; // passed to the share requests
    public MigrateSharesPanel(FilterSettings context,
                              ApiManager api,
                              long shareId,
                              SelectItemsPanel newSetPanel,
                              SelectComputerPanel computerPanel) {
        new ReentryGuard();
        this.context = context;
        this.api = api;
        this.shareId = shareId;
        this.newSetPanel = newSetPanel;
        this.computerPanel = computerPanel;

        this.setLayout(new GridBagLayout());

        this.borderPanel.setLayout(new GridBagLayout());
        this.borderPanel.setBorder(new TitledBorder(Messages.getString(
            "adv.setspopup.migrate.panel.MigrateShares.title")));
        // Minimum, maximum and preferred size are all the same, so the titled box stays 400x220
        // whatever the wizard's size.
        this.borderPanel.setMaximumSize(new Dimension(400, 220));
        this.borderPanel.setMinimumSize(new Dimension(400, 220));
        this.borderPanel.setPreferredSize(new Dimension(400, 220));

        // With auto-resize off, the column widths set below are kept, and extra width scrolls
        // inside scrollPane instead of stretching the columns.
        this.sharesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.sharesTable.setRowHeight(18);
        this.scrollPane.setViewportView(sharesTable);

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.insets = new Insets(5, 5, 5, 5);
        this.borderPanel.add(this.scrollPane, c);

        c = new GridBagConstraints();
        // Horizontal fill with a north anchor keeps the fixed-height box pinned to the top of the
        // page.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.insets = new Insets(5, 5, 5, 5);
        this.add(this.borderPanel, c);

        sharesModel = new SharesTableModel();
        sharesTable.setModel(sharesModel);

        // Column 0 holds only the share icon, so its width is pinned at 20 pixels.
        sharesTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        sharesTable.getColumnModel().getColumn(0).setMinWidth(20);
        sharesTable.getColumnModel().getColumn(0).setMaxWidth(20);
        sharesTable.getColumnModel().getColumn(1).setPreferredWidth(165);
        sharesTable.getColumnModel().getColumn(2).setPreferredWidth(165);
        // Only column 2 gets the combo editor, matching SharesTableModel.isCellEditable, which
        // allows editing in column 2 only.
        sharesTable.getColumnModel().getColumn(2).setCellEditor(
            destinationEditor);
    }

    @Override
    public String getTitle() {
        return HelpTopics.migrateBackupSetWizardMatchShares;
    }

    @Override
    public String getPageDescription() {
        return Messages.getString("adv.setspopup.migrate.panel.MigrateShares.Description");
    }

    @Override
    public boolean canEnter() {
        // Reload is needed if this page has not loaded yet or the computer page reports a changed
        // path; otherwise the existing rows and the user's choices are kept.
        if (!initialized || computerPanel.pathChanged) {
            try {
                // A false result from load keeps the wizard off this page; load has already
                // reported the error.
                if (sharesModel.load(this.getParent(), api, shareId) == false) {
                    return false;
                }

            }
            catch (Exception e) {
                ExceptionHandler.handle(e);
                return false;
            }

            // Destination options load after the rows, because applyDestinations below needs both
            // the rows and the editor's labels.
            if (destinationEditor.loadOptions(this.getParent(), api, context) ==
                false) {
                return false;
            }

            // Pre-fills the destination of each row whose source name matches a destination label;
            // other rows keep an empty destination.
            sharesModel.applyDestinations(destinationEditor);

            initialized = true;
            // The flag is cleared only on success, so a failed reload after a path change is tried
            // again on the next entry.
            computerPanel.pathChanged = false;
        }

        return true;
    }

    @Override
    public boolean canGoBack() {
        // Stopping the edit lets the JTable, as editing listener, write the combo's current choice
        // into the row before leaving.
        destinationEditor.stopCellEditing();
        return true;
    }

    @Override
    public boolean canGoNext() {
        // Commits any open combo edit, so the checks below see the value the user last picked.
        destinationEditor.stopCellEditing();

        for (int i = 0; i < sharesModel.getRowCount(); i++) {

            // Trimming makes a whitespace-only destination count as missing; rows start with ""
            // and so fail here unless pre-filled or edited.
            if (sharesModel.getRow(i).destination.trim().length() == 0) {
                Dialogs.showMessage(this, Messages
                                    .getString(
                    "adv.setspopup.migrate.panel.MigrateShares.SelectDestination"));
                return false;
            }

            // Each row is compared only with earlier rows, so each pair is tested once; for
            // destinations A, B, A the check fails at i=2, x=0. The match is exact, without
            // trimming.
            for (int x = 0; x < i; x++) {
                if (sharesModel.getRow(i).destination.equals(sharesModel.
                    getRow(x).destination)) {
                    Dialogs.showMessage(this, Messages
                                        .getString(
                        "adv.setspopup.migrate.panel.MigrateShares.EachSource"));
                    return false;
                }
            }

        }

        // Runs only after all rows pass; saveTo clears context.items and rebuilds it with the
        // mapped names.
        sharesModel.saveTo(context);
        // Flags the item selection page to refresh and gives it this model, so it works from the
        // mapping just saved.
        newSetPanel.refreshRequired = true;
        newSetPanel.sharesModel = sharesModel;

        // prepare the item selection page for the migrated set
        newSetPanel.settings = context;
        newSetPanel.api = api;
        // Null tells the item selection page that no computer page is attached for this flow.
        newSetPanel.computerPanel = null;
        newSetPanel.addButton.setIcon(Icons.addIcon);
        newSetPanel.removeButton.setIcon(Icons.removeIcon);
        newSetPanel.excludeButton.setIcon(Icons.editIcon);
        newSetPanel.filesButton.setIcon(Icons.settingsIcon);
        newSetPanel.applicationsButton.setIcon(Icons.settingsIcon);
        newSetPanel.dirTree.setCellRenderer(new TreeItemRenderer());
        newSetPanel.dirTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The item model is built from the settings only after saveTo has filled them, so it shows
        // the migrated entries, sorted by column 1.
        newSetPanel.itemModel = new SelectedItemsModel(newSetPanel.settings);
        newSetPanel.sortedModel = new TableSorter(newSetPanel.itemModel);
        newSetPanel.sortedModel.sortByColumn(1);
        newSetPanel.itemTable.setModel(newSetPanel.sortedModel);
        newSetPanel.itemTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        newSetPanel.itemTable.getColumnModel().getColumn(0).setMinWidth(20);
        newSetPanel.itemTable.getColumnModel().getColumn(0).setMaxWidth(20);
        newSetPanel.itemTable.getColumnModel().getColumn(1).setPreferredWidth(147);
        newSetPanel.itemTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        newSetPanel.itemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        newSetPanel.filterField.getDocument().addDocumentListener(new RClosure7(newSetPanel));
        newSetPanel.itemTable.getSelectionModel().addListSelectionListener(new RClosure8(newSetPanel));
        // The action buttons start disabled each time this page is left forward.
        newSetPanel.addButton.setEnabled(false);
        newSetPanel.excludeButton.setEnabled(false);
        newSetPanel.modifyButton.setEnabled(false);
        newSetPanel.removeButton.setEnabled(false);
        newSetPanel.filesButton.setEnabled(false);

        return true;
    }

    /**
     * Nothing runs at execute time; all of this page's work happens in canEnter and canGoNext.
     */
    @Override
    public void execute() {
        // intentionally blank
    }

    @Override
    public boolean applyPage() {
        return true;
    }

    @Override
    public JComponent getPanel() {
        return this;
    }
}
