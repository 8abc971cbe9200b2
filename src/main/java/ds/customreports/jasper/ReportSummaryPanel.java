/*
 * Shows the last wizard page: a read-only text summary of the choices gathered in the shared
 * ReportContext, plus a check box that controls whether finishing closes the dialog. canEnter
 * rebuilds the summary text each time the page is entered, so it reflects changes made on earlier
 * pages, including the ordered columns written by the column selection page. canGoNext either
 * allows the wizard to proceed or, when the box is unchecked inside a WizardDialog, keeps the
 * dialog open and schedules a validation call.
 */
package ds.customreports.jasper;

import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Messages;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class ReportSummaryPanel extends BasePage2 {
    JDialog dialog;
    private ReportContext config;
    private JCheckBox closeDialogCheckBox;
    private JScrollPane summaryScrollPane;
    private JTextArea summaryArea;

    public ReportSummaryPanel(JDialog dialog, ReportDataAccess dataManager, ReportContext config) {
        summaryScrollPane = new JScrollPane();
        summaryArea = new JTextArea();
        closeDialogCheckBox = new JCheckBox();
        this.setLayout(new GridBagLayout());
        summaryArea.setColumns(20);
        summaryArea.setEditable(false);
        summaryArea.setLineWrap(true);
        summaryArea.setRows(5);
        // A non-opaque text area lets the panel background show through, so the summary reads as a
        // label rather than an editable field.
        summaryArea.setOpaque(false);
        summaryScrollPane.setViewportView(summaryArea);
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(summaryScrollPane, gridBagConstraints);
        closeDialogCheckBox.setText(Messages.getString("reports.customized.report.closedlg"));
        closeDialogCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        closeDialogCheckBox.setMargin(new Insets(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(closeDialogCheckBox, gridBagConstraints1);
        this.dialog = dialog;
        this.config = config;
    }
    /* @see ds.util.dialog.BasePage2#canEnter() */
    @Override
    public final boolean canEnter() {
        // Each entry is a localised heading followed by two spaces and a value, ending in CRLF;
        // config.jasperReport and config.reportFile must be set by earlier pages, since they are
        // dereferenced here.
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("jasperreport.custom.templatename"));
        sb.append("  " + config.jasperReport.getName() + "\r\n");
        sb.append(Messages.getString("jasperreport.custom.templatefile"));
        sb.append("  " + config.reportFile.getAbsolutePath() + "\r\n");
        sb.append(Messages.getString("jasperreport.custom.tableview"));
        sb.append("  " + config.rootElement + "\r\n");
        // The order-by block is added only when at least one column was selected; each column name
        // goes on its own line.
        if (config.groupColumns.size()>0) {
            sb.append("\r\n");
            sb.append(Messages.getString("jasperreport.custom.orderby"));
            for(int i=0;i<config.groupColumns.size();i++){
               ReportDetails item = (ReportDetails)config.groupColumns.get(i);
               sb.append("  " + item.getName()+ "\r\n");
            }

        }
        ReportFilter filter;
        // temp stays empty unless a filter reports that it is not empty, and the filters heading
        // is written only in that case.
        String temp = "";
        for(int i=0;i<config.columns.size();i++){
           filter = (ReportFilter)config.columns.get(i);
           if (!filter.isEmpty()) temp = "  " + filter.getJoinCondition() + "\r\n";
        }
        if (temp.length() != 0) {
            sb.append("\r\n");
            sb.append(Messages.getString("jasperreport.custom.filters"));
            sb.append(temp);
        }
        summaryArea.setText(sb.toString());
        return true;
    }
    @Override
    public final String getPageDescription() {
        return Messages.getString("reports.customized.report.summary");
    }
    @Override
    public final boolean canGoNext() {
        // With the box unchecked in a WizardDialog, Next is refused and areAllValid runs later on
        // the event thread, after the current event has finished; a checked box, or any other
        // dialog type, lets the wizard proceed.
        if (!closeDialogCheckBox.isSelected()) {
            if (this.dialog instanceof WizardDialog) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    /* @see java.lang.Runnable#run() */
                    @Override
                    public final void run() {
                        ((WizardDialog) dialog).areAllValid();
                    }
                });
                return false;
            }
        }
        return true;
    }
    @Override
    public final String getTitle(){
        return "Customized_Report_Select_Summary";
    }
}
