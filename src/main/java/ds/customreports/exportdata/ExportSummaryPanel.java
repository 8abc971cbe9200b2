package ds.customreports.exportdata;

import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Messages;
import ds.util.dialog.BasePage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the data export wizard: a read-only text summary of the dataset, its table, its
 * columns, ordering and filters, and whether it is saved and exported when the wizard finishes.
 */
public final class ExportSummaryPanel extends BasePage2 {
    JDialog dialog;
    private ExportSettings settings;
    private JScrollPane summaryScrollPane;
    private JTextArea summaryArea;

    public ExportSummaryPanel(JDialog dialog, ReportDataAccess dataManager, ExportSettings settings) {
        summaryScrollPane = new JScrollPane();
        summaryArea = new JTextArea();
        this.setLayout(new GridBagLayout());
        summaryArea.setColumns(20);
        summaryArea.setEditable(false);
        summaryArea.setLineWrap(true);
        summaryArea.setRows(5);
        summaryArea.setOpaque(false);
        summaryScrollPane.setViewportView(summaryArea);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(summaryScrollPane, gridBagConstraints);
        this.dialog = dialog;
        this.settings = settings;
    }

    /* Runs when the page is entered: rebuilds the summary from the current settings. */
    @Override
    public final boolean canEnter() {
        StringBuffer sb = new StringBuffer();
        ReportDataset dataset = settings.dataset;
        if (dataset.getId() != -1) {
            sb.append(Messages.getString("reports.customized.data.dataset"));
            sb.append("  " + dataset.getName() + "\r\n");
        }
        if (settings.selectedDataset != null) {
            sb.append(Messages.getString("reports.customized.data.view.tables."));
            sb.append("  " + settings.selectedDataset.getName() + "\r\n");
        }
        appendColumns(sb, "reports.customized.data.selected.columns", dataset.getDisplayColumns());
        appendColumns(sb, "jasperreport.custom.orderby", dataset.getOrderByColumns());
        String temp = "";
        for (int i = 0; i < settings.filters.size(); i++) {
            ReportFilter filter = (ReportFilter) settings.filters.get(i);
            if (!filter.isEmpty()) {
                temp += "  " + filter.getJoinCondition() + "\r\n";
            }
        }
        if (temp.length() != 0) {
            sb.append("\r\n");
            sb.append(Messages.getString("jasperreport.custom.filters") + "\r\n");
            sb.append(temp);
        }
        sb.append("\r\n");
        if (settings.saveDataset) {
            sb.append(Messages.getString("reports.customized.data.savedataset") + "\r\n");
        }
        if (settings.exportToFile) {
            sb.append(Messages.getString("reports.customized.data.exportdata") + "\r\n");
        }
        summaryArea.setText(sb.toString());
        return true;
    }

    private static void appendColumns(StringBuffer sb, String key, String[] columns) {
        if (columns == null || columns.length == 0) {
            return;
        }
        sb.append("\r\n");
        sb.append(Messages.getString(key) + "\r\n");
        for (int i = 0; i < columns.length; i++) {
            sb.append("  " + columns[i] + "\r\n");
        }
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("reports.customized.report.summary");
    }

    @Override
    public final String getTitle() {
        return "Customized_Data_Select_Summary";
    }
}
