/*
 * Export wizard page where the user picks a saved dataset or starts a new one, then picks the
 * table behind it. The dataset combo holds every saved ReportDataset plus a trailing "new" entry
 * with id -1, and the table combo holds one item per report summary. Choosing a saved dataset
 * locks the table combo to that dataset's view id, while the new entry unlocks it. Changing the
 * table refills the list of distinct column descriptions. canGoNext writes the chosen dataset and
 * table into the shared ExportSettings and checks that they match.
 */
package ds.customreports.exportdata;

import widgets.beans.FlatButton;
import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.datamanager.ReportSummary;
import ds.customreports.model.SortedListModel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Select the dataset that will be exported.
 * The user can select an existing view or select a table.
 */
public final class DataSelectDatasetPanel extends BasePage2 {
    /**
     * Package-private because the anonymous listeners reach it through DataSelectDatasetPanel.this
     * to show and hide the glass pane.
     */
    JDialog dialog;
    private ReportDataAccess dataManager;
    private ExportSettings settings;
    /**
     * Holds the column descriptions of the selected table; refreshTables replaces its contents.
     */
    private SortedListModel datasetModel = new SortedListModel();
    private JButton removeButton;
    JComboBox datasetCombo;
    private JComboBox tableCombo;
    private JLabel tablesLabel;
    private JLabel viewLabel;
    private JLabel datasetLabel;
    private JScrollPane tableScrollPane;
    private JList datasetList;
    
    /**
     * Create a new DataSelectDatasetPanel
     */
    public DataSelectDatasetPanel(final JDialog dialog, final ReportDataAccess dataManager, final ExportSettings settings) {
        viewLabel = new JLabel();
        tableCombo = new JComboBox();
        tablesLabel = new JLabel();
        tableScrollPane = new JScrollPane();
        datasetList = new JList();
        datasetLabel = new JLabel();
        datasetCombo = new JComboBox();
        removeButton = new FlatButton();
        setLayout(new GridBagLayout());

        viewLabel.setLabelFor(tableCombo);
        viewLabel.setText(Messages.getString("reports.customized.data.view")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(viewLabel, gridBagConstraints);

        // Every selection change in the table combo refills the description list, with the glass
        // pane shown while it loads.
        tableCombo.addItemListener(new ItemListener() {
            public final void itemStateChanged(final ItemEvent ev) {
                try {
                    DataSelectDatasetPanel.this.dialog.getGlassPane().setVisible(true);
                    refreshTables();
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex); return;
                } finally {
                    DataSelectDatasetPanel.this.dialog.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(tableCombo, gridBagConstraints);
        
        tablesLabel.setText(Messages.getString("reports.customized.data.view.tables.")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        add(tablesLabel, gridBagConstraints);
        
        tableScrollPane.setPreferredSize(new Dimension(200, 120));
        datasetList.setModel(datasetModel);
        tableScrollPane.setViewportView(datasetList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 10, 5);
        add(tableScrollPane, gridBagConstraints);

        datasetLabel.setLabelFor(datasetCombo);
        datasetLabel.setText(Messages.getString("reports.customized.data.dataset")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(datasetLabel, gridBagConstraints);

        // Changing the dataset runs updateControls, which may in turn change the table combo and
        // trigger the listener above.
        datasetCombo.addItemListener(new ItemListener() {
            public final void itemStateChanged(final ItemEvent ev) {
                try {
                    DataSelectDatasetPanel.this.dialog.getGlassPane().setVisible(true);
                    updateControls();
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex); return;
                } finally {
                    DataSelectDatasetPanel.this.dialog.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(datasetCombo, gridBagConstraints);

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove")); //$NON-NLS-1$
        removeButton.setMargin(new Insets(2, 2, 2, 2));
        removeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent arg0) {
                try {
                    DataSelectDatasetPanel.this.dialog.getGlassPane().setVisible(true);
                    ComboItem item = (ComboItem) datasetCombo.getSelectedItem();
                    if (item == null) {
                        return;
                    }
                    // The new entry, with id -1, is not stored anywhere, so there is nothing to
                    // remove. The finally block still hides the glass pane after this return.
                    if (item.getValue() == -1) {
                        return;
                    }
                    ReportDataset view = (ReportDataset) item.getRecord();
                    String msg = Messages.format("reports.customized.data.remove.dataset", view.getName()); //$NON-NLS-1$
                    int result = Dialogs.confirm(DataSelectDatasetPanel.this, msg);
                    if (result == JOptionPane.OK_OPTION) {
                        ReportDataset.removeDataset(view);
                        // The combo is rebuilt from loadDatasets after removal, so the removed
                        // dataset disappears from it.
                        populateDatasets();
                    }
                } finally {
                    DataSelectDatasetPanel.this.dialog.getGlassPane().setVisible(false);
                }
            }   
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(removeButton, gridBagConstraints);
        
        // These must be assigned before the populate calls below, because adding combo items fires
        // the listeners, which use dialog and dataManager.
        this.dialog = dialog;
        this.dataManager = dataManager;
        this.settings = settings;
        
        // Datasets are loaded before tables, and updateControls runs last, so the table combo can
        // be matched to the selected dataset once its items exist.
        try {
            populateDatasets();
            populateTables();
            updateControls();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("reports.customized.data.select.dataset"); //$NON-NLS-1$
    }
    
    /**
     * Return true to move to next page.
     * User must select an existing view or a table
     * behind the view.
     */
    @Override
    public final boolean canGoNext() {
        Object itemObj = datasetCombo.getSelectedItem();
        if (itemObj == null) {
            return false;
        }
        
        ComboItem viewItem = (ComboItem) itemObj;
        ReportDataset vs = (ReportDataset) viewItem.getRecord();
        try {
            // A clone is stored, so later changes to settings.dataset, such as setViewId below, do
            // not alter the record held by the combo item. The dataset is written even when the
            // checks below then keep the user on this page.
            settings.dataset = (ReportDataset) vs.clone(); 
        } catch (CloneNotSupportedException ex) { 
            ExceptionHandler.handle(ex);
        }
        
        ComboItem tableItem = (ComboItem) tableCombo.getSelectedItem();
        if (tableItem == null) {
            return false;
        }
        
        ReportSummary rs = (ReportSummary) tableItem.getRecord();
        settings.selectedDataset = rs;
        
        // For a new dataset, the chosen table's id becomes its view id; an existing dataset must
        // already point at the chosen table.
        if (vs.getId() == -1) {
            settings.dataset.setViewId(rs.getId());
        } else if (tableItem.getValue() != vs.getViewId()) {
            String msg = Messages.format("reports.customized.data.invalid.view", new StringBuilder().append(vs.getViewId()) + ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            Dialogs.showMessage(this, msg);
            return false;
        }
        
        return true;
    }
    
    @Override
    public final String getTitle() {
        return "Customized_Data_Select_Dataset"; //$NON-NLS-1$
    }
    
    /*
     * Populate the list of columns in the dataset.
     */
    final void refreshTables() {
        Object obj = tableCombo.getSelectedItem();
        if (obj == null) {
            return;
        }
        
        ComboItem tableItem = (ComboItem) obj;
        ReportSummary rs = (ReportSummary) tableItem.getRecord();
        // Descriptions go into a set, so two columns with the same description are listed only
        // once.
        ArrayList reports = dataManager.listReportDetails(rs.getId());
        HashSet set = new HashSet();
        for (Iterator it = reports.iterator(); it.hasNext(); ) {
            ReportDetails details = (ReportDetails) it.next();
            set.add(details.getDescription());
        }
        
        datasetModel.setItems(set);
    }
    
    /*
     * Enable/disable the remove button if user selected
     * an existing view/input table has changed.
     */
    final void updateControls() {
        Object itemObj = datasetCombo.getSelectedItem();
        if (itemObj == null) {
            return;
        }

        ComboItem viewItem = (ComboItem) itemObj;
        
        // The new entry leaves the table combo free for the user to choose; a saved dataset fixes
        // the table and allows removal.
        if (viewItem.getValue() == -1) {
            removeButton.setEnabled(false);
            tableCombo.setEnabled(true);
            return;
        }
        
        removeButton.setEnabled(true);
        tableCombo.setEnabled(false);
        
        ReportDataset vs = (ReportDataset) viewItem.getRecord();
        // Selects the table whose item value equals the dataset's view id. When no item matches,
        // the current selection stays.
        for (int i = 0; i < tableCombo.getItemCount(); i++) {
            ComboItem cmb = (ComboItem) tableCombo.getItemAt(i);
            if (cmb.getValue() == vs.getViewId()) {
                tableCombo.setSelectedIndex(i); break;
            }
        }
        
        // Called explicitly because setSelectedIndex fires no item event when the matching table
        // was already selected.
        refreshTables();
    }
    
    /*
     * Populate existing views and add a 'new' item which disables
     * the remove button.
     */
    final void populateDatasets() {
        this.datasetCombo.removeAllItems();
        
        // Adding the first item selects it, so after a rebuild the first saved dataset is
        // selected, or the new entry when none exist.
        ReportDataset[] views = ReportDataset.loadDatasets();
        for (int i = 0; i < views.length; i++) {
            ComboItem item = new ComboItem(views[i].getName(), views[i].getId());
            item.setRecord(views[i]);
            this.datasetCombo.addItem(item);
        }
        
        // The new entry is added last and carries id -1, the value that updateControls, the remove
        // button and canGoNext test for.
        ReportDataset vs = new ReportDataset();
        vs.setName(Messages.getString("common.new")); //$NON-NLS-1$
        vs.setId(-1);
        
        ComboItem item = new ComboItem(vs.getName(), vs.getId());
        item.setRecord(vs);
        this.datasetCombo.addItem(item);
    }
    
    /*
     * Populate the report summary into the combo box
     */
    private void populateTables() {
        // Each item's value is the summary's id, which updateControls and canGoNext compare with a
        // dataset's view id.
        ArrayList reports = this.dataManager.listReports();
        for (int i = 0; i < reports.size(); i++) {
            ReportSummary rs = (ReportSummary) reports.get(i);
            ComboItem item = new ComboItem(rs.getName(), rs.getId());
            item.setRecord(rs);
            this.tableCombo.addItem(item);
        }
    }

    
}
