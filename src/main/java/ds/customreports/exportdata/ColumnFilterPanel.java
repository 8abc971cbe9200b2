/*
 * Lets the user pick a filter for each column of the chosen dataset and passes the filters on in
 * the export settings. canEnter reloads the column list only when the dataset's id or view id
 * differs from the pair it last recorded. On that reload it loads filters for columns named
 * event_time or inv_to_date at once. Selecting a table row calls showSelectedFilter, which fetches
 * or reuses that column's filter and shows its panel below the table. The filters map is shared by
 * all three steps, and canGoNext copies its values into the settings.
 */
package ds.customreports.exportdata;

import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.customreports.model.FilterTableModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel to manage column filters.
 */
public final class ColumnFilterPanel extends BasePage2 implements ChangeListener {
    private JDialog dialog;
    private ReportDataAccess dataManager;
    private ExportSettings settings;
    private FilterTableModel columnModel = new FilterTableModel();
    /**
     * Filters keyed by ReportDetails, holding both the defaults preloaded by canEnter and every
     * filter the user has opened; canGoNext copies exactly these values.
     */
    private HashMap filters = new HashMap();
    /**
     * canEnter stores the dataset's view id here and the dataset's id in lastViewId; both start at
     * zero and are compared on each entry to decide whether to reload.
     */
    private long lastDatasetId;
    private long lastViewId;
    
    private JLabel columnLabel;
    private JScrollPane columnScrollPane;
    private JPanel filterPanel;
    private JTable columnTable;
    
    /**
     * Create a new ColumnFilterPanel
     */
    public ColumnFilterPanel(final JDialog dialog, final ReportDataAccess dataManager, final ExportSettings settings) {
        columnLabel = new JLabel();
        columnScrollPane = new JScrollPane();
        columnTable = new JTable();
        filterPanel = new JPanel();
        setLayout(new GridBagLayout());

        columnLabel.setLabelFor(columnTable);
        columnLabel.setText(Messages.getString("reports.customized.data.filter.columns")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(columnLabel, gridBagConstraints);

        columnScrollPane.setPreferredSize(new Dimension(100, 150));
        columnTable.setModel(columnModel);
        columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        columnScrollPane.setViewportView(columnTable);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(columnScrollPane, gridBagConstraints);

        filterPanel.setLayout(new GridLayout(1, 0));
        filterPanel.setMinimumSize(new Dimension(300, 100));
        filterPanel.setPreferredSize(new Dimension(300, 100));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(filterPanel, gridBagConstraints);
        
        this.dialog = dialog;
        this.dataManager = dataManager;
        this.settings = settings;
        
        // Widths are set after setModel because the table builds its columns from the model;
        // getColumn(1) needs the model to have at least two columns.
        columnTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        columnTable.getColumnModel().getColumn(1).setPreferredWidth(220);
        columnTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection means showSelectedFilter always works on exactly one row, or returns
        // early when the selection is cleared.
        columnTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(final ListSelectionEvent ev) {
                showSelectedFilter();
            }

        });
    }
    
    /**
     * Reload the columns and their default filters when the dataset
     * or the view has changed. Always returns true.
     */
    @Override
    public final boolean canEnter() {
        // When both recorded ids still match the current dataset, the columns and any filters the
        // user set up are kept as they are.
        if ((lastDatasetId == settings.dataset.getViewId()) && (lastViewId == settings.dataset.getId())) {
            return true;
        }
        
        // Clearing first drops filters from the previous dataset, so they can never end up in
        // settings.filters for the new one.
        this.filters.clear();
        
        ArrayList reports;
        try {
            reports = dataManager.listReportDetails(settings.dataset.getViewId()); 
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            // The ids are recorded even on failure, so the page does not retry the load until the
            // dataset changes.
            lastDatasetId = settings.dataset.getViewId();
            lastViewId = settings.dataset.getId();
            return true;
        }
        
        ArrayList displayReports = new ArrayList();
        for (Iterator it = reports.iterator(); it.hasNext(); ) {
            ReportDetails details = (ReportDetails) it.next();
            // Only columns with a version above zero are listed in the table; the default-filter
            // check below still runs for every column.
            if (details.getVersion() > 0) {
                displayReports.add(details);
            }
            // Columns with these names get a filter loaded up front, so they are exported with a
            // filter even if the user never selects them. A failed load is reported and that
            // column is simply left out.
            if ((details.getName().equalsIgnoreCase("event_time")) || (details.getName().equalsIgnoreCase("inv_to_date"))) { //$NON-NLS-1$ //$NON-NLS-2$
                try {
                    ReportFilter filter = dataManager.getFilter(details);
                    filters.put(details, filter);
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }
        }
        
        columnModel.setReports(displayReports);
        
        // The model is given the preloaded filters after setReports, so their rows show a filter
        // as soon as the table is refreshed.
        Iterator it = filters.keySet().iterator();
        while (it.hasNext()) {
            ReportDetails key = (ReportDetails) it.next();
            columnModel.putFilter(key, (ReportFilter) filters.get(key));
        }
        
        columnModel.fireTableDataChanged();
        columnTable.repaint();
        
        lastDatasetId = settings.dataset.getViewId();
        lastViewId = settings.dataset.getId();
        return true;
    }
    
    /**
     * Store the column filters in the settings and move to the next page.
     */
    @Override
    public final boolean canGoNext() {
        ArrayList columns = new ArrayList();
        // The values come out in HashMap order, so the filters' order in settings.filters does not
        // follow the table's row order.
        columns.addAll(filters.values());
        settings.filters = columns;
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("reports.customized.data.filter.desc"); //$NON-NLS-1$
    }
    
    /**
     * Return 'Customized_Data_Select_Filter' as key for this page.
     */
    @Override
    public final String getTitle() {
        return "Customized_Data_Select_Filter"; //$NON-NLS-1$
    }

    @Override
    public final void stateChanged(final ChangeEvent ev) {
        // Called by a filter after setChangeListener(this), so the table repaints and shows the
        // filter's new state.
        columnTable.repaint();
    }
    
    public final void showSelectedFilter() {
        int row = columnTable.getSelectedRow();
        if (row < 0) return;
        
        // The glass pane is shown while the filter loads, and the finally block hides it again on
        // every path, including the early returns.
        dialog.getGlassPane().setVisible(true);
        try {
            ReportDetails details = columnModel.getReport(row);
            
            // A filter already in the map is reused, so choosing the same row again keeps the
            // user's earlier edits instead of loading a fresh filter.
            ReportFilter filter = (ReportFilter) filters.get(details);
            if (filter == null) {
                filter = dataManager.getFilter(details);
            }
            
            // A column with no filter leaves the lower area empty instead of showing the previous
            // column's panel.
            if (filter == null) {
                filterPanel.removeAll();
                filterPanel.repaint();
                return;
            }
            
            // The filter is stored before it is shown, so a filter that is only viewed is still
            // exported by canGoNext.
            this.filters.put(details, filter);
            this.columnModel.putFilter(details, filter);
            filter.setChangeListener(this);
            
            // filterPanel uses a one-row GridLayout, so the single filter panel added next fills
            // the whole area.
            filterPanel.removeAll();
            
            JPanel panel = filter.getPanel();
            filterPanel.add(panel);
            filterPanel.doLayout();
            filterPanel.validate();
            filterPanel.repaint();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        } finally {
            dialog.getGlassPane().setVisible(false);
        }
    }

}
