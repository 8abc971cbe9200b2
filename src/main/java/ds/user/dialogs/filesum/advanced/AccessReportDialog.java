/*
 * Shows a report that splits a chosen entry's totals into date buckets, as a table on the right
 * and a pie chart on the left. The table model holds AccessReportRow objects, and initialize()
 * turns each row into one pie slice, sized by accountId or by ownerId depending on which radio
 * button is selected. The New Report button opens SelectAccScalesDialog with the current dated
 * rows. When that dialog returns 1, a deferred task queries the API once per chosen date and once
 * more for a remainder row. It turns the cumulative answers into per-bucket values and reloads the
 * table and the chart. The Close action and that task both run between getHelpKey.enter() and
 * exit(), and each returns early if enter() throws ReentryException.
 */
package ds.user.dialogs.filesum.advanced;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.adv.beans.FlagItem;
import ds.user.table.filesum.adv.AccDateRenderer;
import ds.user.table.filesum.adv.AccessReportRow;
import ds.user.table.filesum.adv.AccessSelectModel;
import app.userapi.ScheduleRecord;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.locale.NumberFormats;
import app.util.table.ColorCellRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class AccessReportDialog extends QueuedDialog {
  /**
   * Guard shared by the Close button and the report-building task; exit() is called in finally
   * blocks, so it runs even when enter() threw.
   */
  ds.util.ReentryGuard getHelpKey = new ds.util.ReentryGuard();
  ApiManager api;
  private javax.swing.ButtonGroup buttonGroup;
  private JSplitPane splitPane = new JSplitPane();
  private JPanel leftPanel = new JPanel();
  private PieChart pieChart= new PieChart();
  private JRadioButton bySizeButton = new JRadioButton();
  private JRadioButton byFileCountButton= new JRadioButton();
  private JPanel messagePanel= new JPanel();
  private JLabel promptLabel = new JLabel();
  private JPanel rightPanel = new JPanel();
  private JButton closeButton = new FlatButton();
  private JScrollPane tableScroll = new JScrollPane();
  private JTable table= new JTable();
  /**
   * Rows shown by the table and read by initialize(); the report task replaces them all at once
   * through setRows.
   */
  ds.user.table.filesum.adv.AccessReportTableModel tableModel= new ds.user.table.filesum.adv.AccessReportTableModel();
  private JButton newReportButton = new FlatButton();
  /**
   * Combo value of the entry used for the last built report, matched against the selection
   * dialog's items to preselect it; -1 until a report has been built.
   */
  long selectedId = -1;

  public AccessReportDialog(Frame frame, boolean modal, ApiManager api)
  {
    super(frame, true);
    this.api = api;
    AccessReportDialog accessReportDialog = this;
    accessReportDialog.buttonGroup = new javax.swing.ButtonGroup();

    accessReportDialog.setTitle(Messages.getString("dialogs.filesum.adv.AccessReport.title"));
    accessReportDialog.setModal(true);
    // Closing from the window frame hides and disposes the dialog without entering the guard the
    // Close button uses.
    accessReportDialog.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent e)
      {
        accessReportDialog.setVisible(false);
        accessReportDialog.dispose();
      }
    } );
    accessReportDialog.getContentPane().setLayout(new java.awt.GridBagLayout());

    // A weight of 1.0 gives all extra width to the left panel with the pie chart when the dialog
    // is resized.
    splitPane.setResizeWeight(1.0);
    leftPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    leftPanel.setPreferredSize(new java.awt.Dimension(300, 300));
    leftPanel.setLayout(new java.awt.GridBagLayout());
    
    java.awt.GridBagConstraints gridBagConstraints;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
    leftPanel.add(pieChart, gridBagConstraints);
    
    buttonGroup.add(bySizeButton);
    bySizeButton.setMnemonic('v');
    bySizeButton.setSelected(true);
    bySizeButton.setText(Messages.getString("dialogs.filesum.adv.AccessReport.ViewBySize"));
    // Switching views only rebuilds the slices from the rows already in the table; no query is
    // made.
    bySizeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        accessReportDialog.initialize();
      }
    });
    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
    leftPanel.add(bySizeButton, gridBagConstraints1);
    
    buttonGroup.add(byFileCountButton);
    byFileCountButton.setMnemonic('w');
    byFileCountButton.setText(Messages.getString("dialogs.filesum.adv.AccessReport.ViewByFileNum"));
    byFileCountButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        accessReportDialog.initialize();
      }
    });
    
    java.awt.GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints2.insets = new java.awt.Insets(0, 5, 0, 5);
    leftPanel.add(byFileCountButton, gridBagConstraints2);
    
    messagePanel.setLayout(new java.awt.BorderLayout());
    
    promptLabel.setHorizontalAlignment(SwingConstants.CENTER);
    promptLabel.setText(Messages.getString("dialogs.filesum.adv.AccessReport.PleaseSelect"));
    messagePanel.add(promptLabel, java.awt.BorderLayout.CENTER);
    
    java.awt.GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1;
    gridBagConstraints3.weighty = 1;
    // Shares grid row 2 with the pie chart, and initialize() makes exactly one of them visible:
    // this prompt when the table is empty, the chart otherwise.
    leftPanel.add(messagePanel, gridBagConstraints3);
    
    splitPane.setLeftComponent(leftPanel);
    
    rightPanel.setLayout(new java.awt.GridBagLayout());
    
    closeButton.setIcon(ds.pictures.PictureIcons.cancelButtonIcon);
    closeButton.setMnemonic('c');
    closeButton.setText(Messages.getString("button.close"));
    closeButton.setMaximumSize(new java.awt.Dimension(120, 27));
    closeButton.setMinimumSize(new java.awt.Dimension(120, 27));
    closeButton.setPreferredSize(new java.awt.Dimension(120, 27));
    closeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        try
        {
          // If enter() throws ReentryException the dialog stays open and the handler returns.
          getHelpKey.enter();
          accessReportDialog.setVisible(false);
          accessReportDialog.dispose();
        }
        catch(ds.util.ReentryException re)
        {
          return;
        }
        finally
        {
          getHelpKey.exit();
        }
      }
    });
    
    java.awt.GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 3;
    gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new java.awt.Insets(3, 0, 0, 0);
    rightPanel.add(closeButton, gridBagConstraints4);
    
    tableScroll.setPreferredSize(new java.awt.Dimension(200, 150));
    
    table.setModel(tableModel);
    // Columns keep their own widths and the scroll pane scrolls sideways instead of squeezing them
    // into the viewport.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tableScroll.setViewportView(table);
    
    java.awt.GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints5.weightx = 1;
    gridBagConstraints5.weighty = 1;
    rightPanel.add(tableScroll, gridBagConstraints5);
    
    newReportButton.setIcon(ds.user.pictures.Icons.lockIcon);
    newReportButton.setMnemonic('n');
    newReportButton.setText(Messages.getString("dialogs.filesum.adv.AccessReport.NewReport"));
    newReportButton.setMaximumSize(new java.awt.Dimension(120, 27));
    newReportButton.setMinimumSize(new java.awt.Dimension(120, 27));
    newReportButton.setPreferredSize(new java.awt.Dimension(120, 27));
    newReportButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        // Shown modally further down; its result, combo selection and scales are read only after
        // show() returns.
        final SelectAccScalesDialog scalesDlg= new SelectAccScalesDialog(accessReportDialog,
          true, api);
        List origRows= null;
        try
        {
          // A shallow copy, so removing the remainder row below leaves the table model's list as
          // it is; if the cast or clone throws, the model's own list is used instead.
          origRows= (List)((ArrayList)tableModel.getRows()).clone();
        }
        catch(Exception e1)
        {
          origRows= tableModel.getRows();
        }
        // drop the remainder row (dated 0)
        for(Iterator iter= origRows.iterator(); iter.hasNext();)
        {
          AccessReportRow row= (AccessReportRow)iter.next();
          if(row.summary.updatedDate.getTime() == 0)
          {
            iter.remove();
          }
        }
        // The selection dialog starts from the dated rows only, because the remainder row is
        // rebuilt after every report.
        scalesDlg.scalesModel.setRows(origRows);
        // preselect the previously chosen entry
        final long quota= accessReportDialog.selectedId;
        // Values are compared exactly; if none matches, the combo keeps the selection it already
        // had.
        for (int idx = 0; idx < scalesDlg.shareComboBox.getItemCount(); idx++)
        {
          Object obj = scalesDlg.shareComboBox.getItemAt(idx);
          if(((ComboItem) obj).getValue()==quota)
          {
            scalesDlg.shareComboBox.setSelectedIndex(idx);
            break;
          }
        }
        scalesDlg.setLocation(GuiUtils.getCenteredLocation(accessReportDialog, scalesDlg));

        // The dialog is registered as a pending action only while the modal show() blocks.
        accessReportDialog.addPendingAction(scalesDlg);
        scalesDlg.show();
        accessReportDialog.removePendingAction(scalesDlg);
	    			
        // 1: the user asked for a new report
        if(scalesDlg.result == 1)
        {
          accessReportDialog.setTitle(
            Messages.getString("dialogs.filesum.adv.AccessReport.title") + " - " + scalesDlg.shareComboBox.getSelectedItem().toString());
          // Deferred with invokeLater, the build runs on the event thread after this handler
          // returns, with the glass pane shown for its whole duration.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              try
              {
                getHelpKey.enter();
                try
                {
                  accessReportDialog.getGlassPane().setVisible(true);
	        	
                  // Saved so the next New Report click can preselect the same combo entry.
                  accessReportDialog.selectedId = scalesDlg.getSelectedValue();
                  List rows= scalesDlg.getScales();
                  // Sorted newest date first, because the running subtotals below are collected
                  // from the most recent bucket backward.
                  Collections.sort(rows, new Comparator()
                  {
                    public int compare( Object o1, Object o2 )
                    {
                      return ((AccessReportRow) o2).summary.updatedDate.compareTo(((AccessReportRow) o1).summary.updatedDate);
                    }
                  });
                  // totals are cumulative; subtract what the newer rows already counted
                  long subOwner= 0;
                  long subAccount= 0;
                  for(int ii= 0; ii < rows.size(); ii++)
                  {
                    AccessReportRow aRow= (AccessReportRow)rows.get(ii);
                    // One query per dated row, from that row's date with a zero end date, against
                    // the chosen entry.
                    ScheduleRecord wr= new ScheduleRecord();
                    wr.startDate= aRow.summary.updatedDate;
                    wr.endDate = new Date(0);
                    wr.quota= scalesDlg.getSelectedValue();
                    accessReportDialog.api.execute( wr, ScheduleRecord.KIND_C );
						
                    if(ds.errmsg.Dialogs.hasMessage(wr))
                    {
                      ds.errmsg.Dialogs.reportError(accessReportDialog, wr );
                    }
                    // Only the first response item is used; its date is reset to the requested
                    // start date so the row keeps its bucket boundary.
                    aRow.summary= (app.userapi.ScheduleRecord4)wr.responseItems.get(0);
                    aRow.summary.updatedDate= wr.startDate;
                    // Example: if the newest row's query returns 40 and the next returns 100, the
                    // first keeps 40 and subOwner becomes 40; the second becomes 60 and subOwner
                    // becomes 100.
                    aRow.summary.ownerId-= subOwner;
                    aRow.summary.accountId-= subAccount;
                    subOwner+= aRow.summary.ownerId;
                    subAccount+= aRow.summary.accountId;
                  }
                  // create a new row, make it the last
                  ScheduleRecord wr= new ScheduleRecord();
                  // Start and end are both the zero date. This query's total, minus everything the
                  // dated rows already counted, becomes the remainder row. That row is later
                  // recognised by its zero updatedDate.
                  wr.endDate = new Date(0);
                  wr.startDate = new Date(0);
                  wr.quota= scalesDlg.getSelectedValue();
                  accessReportDialog.api.execute( wr, ScheduleRecord.KIND_C );
					
                  if(ds.errmsg.Dialogs.hasMessage(wr))
                  {
                    ds.errmsg.Dialogs.reportError(accessReportDialog, wr );
                  }
                  AccessReportRow newRow= new AccessReportRow();
                  // The color is chosen from the dated rows before the new row is added to that
                  // list.
                  newRow.color= AccessSelectModel.pickColor(rows);
                  newRow.summary= (app.userapi.ScheduleRecord4)wr.responseItems.get(0);
                  newRow.summary.updatedDate= new Date(0);
                  newRow.summary.ownerId-= subOwner;
                  newRow.summary.accountId-= subAccount;
                  rows.add(newRow);
                  // The model's rows are replaced first, because initialize() reads them to
                  // rebuild the pie.
                  tableModel.setRows(rows);
                  accessReportDialog.initialize();
                }
                catch(Exception e)
                {
                  // Any failure while querying or building the rows goes to the shared handler,
                  // and the table keeps its previous rows if setRows was not reached.
                  ExceptionHandler.handle(e);
                }
                finally
                {
                  // Runs whether or not the build succeeded, so the dialog is not left covered by
                  // the glass pane.
                  accessReportDialog.getGlassPane().setVisible(false);
                }
              }
              catch(ds.util.ReentryException re)
              {
                return;
              }
              finally
              {
                getHelpKey.exit();
              }
            } } );
        }
      }
    });
    
    java.awt.GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new java.awt.GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.insets = new java.awt.Insets(3, 0, 3, 0);
    rightPanel.add(newReportButton, gridBagConstraints6);
    
    splitPane.setRightComponent(rightPanel);
    
    java.awt.GridBagConstraints gridBagConstraints7;
    gridBagConstraints7 = new java.awt.GridBagConstraints();
    gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints7.weightx = 1;
    gridBagConstraints7.weighty = 1;
    gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
    accessReportDialog.getContentPane().add(splitPane, gridBagConstraints7);
    
    accessReportDialog.pack();
    
    // Installed after pack(), and shown only while the report task runs.
    accessReportDialog.setGlassPane(new GlassPane());
    GuiUtils.equalizeButtonSizes(new JButton[] { closeButton, newReportButton });
    // There are no rows before the first report, so the prompt is shown in place of the chart.
    pieChart.setVisible(false);
    messagePanel.setVisible(true);
    
    // The first column is pinned at 20 pixels by setting its preferred, minimum and maximum widths
    // to the same value.
    table.getColumnModel().getColumn(0).setPreferredWidth(20);
    table.getColumnModel().getColumn(0).setMinWidth(20);
    table.getColumnModel().getColumn(0).setMaxWidth(20);
    table.setDefaultRenderer(Color.class,
      new ColorCellRenderer());
    FlagItem.addContextMenu(accessReportDialog, table, "accstat.txt");
    table.setDefaultRenderer(Date.class,
      new AccDateRenderer());
    // Long cells use a renderer built with true; Date and Color cells get their own renderers
    // above.
    table.setDefaultRenderer(Long.class,
      new ZeroTextNumberRenderer(true));
  }
  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.accessReport;
  }
  final void initialize()
  {
    // Rebuilds the whole chart: all slices are cleared, then one slice is added per table row, in
    // table order, with the row's color.
    pieChart.removeAll();
    for(int ii= 0; ii< tableModel.getRowCount(); ii++)
    {
      final AccessReportRow row= tableModel.getRow(ii);
      final Slice sl;
      if(this.byFileCountButton.isSelected())
      {
        // File-count view: the slice is sized by ownerId and labelled with the row's age text and
        // the formatted count.
        sl= new Slice(row.summary.ownerId,
          Messages.format("dialogs.filesum.adv.PieTitle",
            AccDateRenderer.describeAge( row.summary.updatedDate),
            NumberFormats.getNumberFormat().format( row.summary.ownerId)),
          row.color);
      }
      else
      {
        // Size view: the slice is sized by the full accountId, but the label shifts it right by
        // 20, which divides by 1,048,576. For example, 5,242,880 is shown as 5 MB.
        sl= new Slice(row.summary.accountId,
          AccDateRenderer.describeAge(row.summary.updatedDate)  + " - "
          + NumberFormats.getNumberFormat().format
          (row.summary.accountId >> 20) + " MB",
          row.color);
      }
      pieChart.addSlice(sl);
    }
    // The chart and the prompt swap visibility by row count, so an empty table shows the prompt
    // again.
    pieChart.setVisible(tableModel.getRowCount() > 0);
    messagePanel.setVisible(tableModel.getRowCount() == 0);
    pieChart.repaint();
  }
}
