/*
 * A modal dialog that reports how virtual-machine file records break down across a set of dated
 * rows, as a table and as a pie chart. The new-report button opens a selection dialog and takes
 * its dated rows. Each record from fileTableModel is counted into the newest row dated before the
 * record's last update, summing power states and storage. The rows are stored in reportModel, and
 * initialize then rebuilds the pie chart from them. The five radio buttons only choose which total
 * initialize charts, so switching views re-reads reportModel without recounting records.
 */
package ds.user.dialogs.filesum.advanced;

import widgets.beans.FlatButton;
import ds.user.table.filesum.adv.VirtualAccessRow;
import ds.user.table.filesum.adv.StorageRecord;
import ds.user.table.filesum.adv.FileSummaryTableModel;
import app.user.table.filesum.FileRecord;
import app.user.table.filesum.VirtualSummaryPropertyTableModel;
import ds.user.table.filesum.adv.VirtualAccessReportModel;
import ds.user.table.filesum.adv.AccDateRenderer;
import app.user.adv.beans.FlagItem;
import ds.user.pictures.Icons;
import app.util.table.ColorCellRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.api.abstractapi.ApiManager;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
* Virtual machine access report dialog.
*/

public final class VirtualAccessReportDialog
   extends QueuedDialog
{
   /**
   * Guard.
   */

   ReentryGuard lock = new ReentryGuard();

   /**
   * API.
   */

   ApiManager api;

   /**
   * The report model.
   */

   VirtualAccessReportModel reportModel = new VirtualAccessReportModel();

   /**
   * The ID of the item selected.
   */

   long selectedItemId = -1;

   /**
   * Args.
   */

   String[] titleArgs;

   /**
   * The view selected.
   */

   String selectedView;

   /**
   * File model.
   */

   VirtualSummaryPropertyTableModel fileTableModel;

   /**
   * Selection mode.
   */

   int selectionMode;

   /**
   * Close button.
   */

   private JButton closeButton;

   /**
   * New button.
   */

   private JButton newReportButton;

   /**
   * Empty panel.
   */

   private JPanel emptyPanel;

   /**
   * Message label.
   */

   private JLabel messageLabel;

   /**
   * Options panel.
   */

   private JPanel optionsPanel;

   /**
   * Report panel.
   */

   private JPanel buttonPanel;

   /**
   * Table scroll pane.
   */

   private JScrollPane tableScrollPane;

   /**
   * Split pane.
   */

   private JSplitPane splitPane;

   /**
   * Pie chart.
   */

   private PieChart pieChart;

   /**
   * Not shared storage radio button.
   */

   private JRadioButton notSharedRadio;

   /**
   * Powered off radio button.
   */

   private JRadioButton poweredOffRadio;

   /**
   * Powered on radio button.
   */

   private JRadioButton poweredOnRadio;

   /**
   * Provisioned storage radio button.
   */

   private JRadioButton provisionedRadio;

   /**
   * Used storage radio button.
   */

   private JRadioButton usedRadio;

   /**
   * Table of items.
   */

   private JTable reportTable;

   /**
   * Button group.
   */

   private ButtonGroup viewGroup;

   /**
   * Constructor.
   */

   public VirtualAccessReportDialog(
      Dialog p,
      boolean modal,
      ApiManager api,
      String[] titleArgs,
      VirtualSummaryPropertyTableModel fileTableModel,
      int selectionMode
   )
   {
      // Modality is fixed to true both here and by setModal below.
      super(p, true);

      this.api = api;

      this.titleArgs = titleArgs;

      // The record source is read again on every new report: each of its rows is matched against
      // the dated report rows, and its getRowCount bounds the inner counting loop.
      this.fileTableModel = fileTableModel;

      // Kept only to pass on to each VirtualSelectAccScalesDialog the new-report button opens.
      this.selectionMode = selectionMode;

      // All components are created before any layout or listener wiring, because the listeners and
      // initialize reach them through these fields.
      this.viewGroup = new ButtonGroup();
      this.splitPane = new JSplitPane();
      this.optionsPanel = new JPanel();
      this.pieChart = new PieChart();
      this.poweredOnRadio = new JRadioButton();
      this.poweredOffRadio = new JRadioButton();
      this.provisionedRadio = new JRadioButton();
      this.notSharedRadio = new JRadioButton();
      this.usedRadio = new JRadioButton();
      this.emptyPanel = new JPanel();
      this.messageLabel = new JLabel();
      this.buttonPanel = new JPanel();
      this.closeButton = new FlatButton();
      this.tableScrollPane = new JScrollPane();
      this.reportTable = new JTable();
      this.newReportButton = new FlatButton();

      setTitle(Messages.getString("dialogs.filesum.adv.VirtualAccessReport.title"));
      setModal(true);

      // Closing from the window frame hides and disposes directly, without taking the ReentryGuard
      // that the close button uses.
      addWindowListener(new WindowAdapter()
      {
         public final void windowClosing(WindowEvent e)
         {
            setVisible(false);

            dispose();
         }
      });

      getContentPane().setLayout(new GridBagLayout());

      // A resize weight of 1.0 hands all extra split-pane width to the left component, the options
      // panel with the chart, while the table side keeps its size.
      splitPane.setResizeWeight(1.0);
      splitPane.setPreferredSize(new java.awt.Dimension(800, 300));
      optionsPanel.setBorder(BorderFactory.createEtchedBorder());
      optionsPanel.setPreferredSize(new java.awt.Dimension(200, 300));
      optionsPanel.setLayout(new GridBagLayout());

      GridBagConstraints gridBagConstraints;

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      // The chart sits in row 6, below the radios in rows 0 to 4 and the message panel in row 5.
      // Both chart and message fill with full weight, so whichever one is visible takes the free
      // space.
      gridBagConstraints.gridy = 6;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);

      optionsPanel.add(pieChart, gridBagConstraints);

      viewGroup.add(poweredOnRadio);

      poweredOnRadio.setMnemonic('v');
      // Powered-on starts selected, so initialize charts powered-on counts until the user picks
      // another view.
      poweredOnRadio.setSelected(true);
      poweredOnRadio.setText(Messages.getString("dialogs.filesum.adv.VirtualAccessReport.ViewByPoweredOn"));
      
      // Each radio listener only calls initialize, which redraws slices from the totals already in
      // reportModel; no recounting of file records happens on a view change.
      poweredOnRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            initialize();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 5, 0, 5);

      optionsPanel.add(poweredOnRadio, gridBagConstraints);

      viewGroup.add(poweredOffRadio);

      poweredOffRadio.setMnemonic('w');
      poweredOffRadio.setText(Messages.getString("dialogs.filesum.adv.VirtualAccessReport.ViewByPoweredOff"));

      poweredOffRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            initialize();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 5, 0, 5);

      optionsPanel.add(poweredOffRadio, gridBagConstraints);

      viewGroup.add(provisionedRadio);

      // The last three radio labels are read straight from this bundle, while the others go
      // through Messages.
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");

      provisionedRadio.setText(bundle.getString("dialogs.filesum.adv.VirtualAccessReport.ViewByProvisionedStorage"));

      provisionedRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            initialize();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 5, 0, 5);

      optionsPanel.add(provisionedRadio, gridBagConstraints);

      viewGroup.add(notSharedRadio);

      notSharedRadio.setText(bundle.getString("dialogs.filesum.adv.VirtualAccessReport.ViewByNotSharedStorage"));

      notSharedRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            initialize();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 5, 0, 5);

      optionsPanel.add(notSharedRadio, gridBagConstraints);

      viewGroup.add(usedRadio);

      usedRadio.setText(bundle.getString("dialogs.filesum.adv.VirtualAccessReport.ViewByUsedStorage"));

      usedRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            initialize();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 5, 0, 5);

      optionsPanel.add(usedRadio, gridBagConstraints);

      emptyPanel.setLayout(new BorderLayout());

      messageLabel.setHorizontalAlignment(JLabel.CENTER);
      // This prompt fills the space while reportModel is empty; initialize swaps it for the chart
      // once rows exist.
      messageLabel.setText(Messages.getString("dialogs.filesum.adv.AccessReport.PleaseSelect"));

      emptyPanel.add(messageLabel, BorderLayout.CENTER);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;

      optionsPanel.add(emptyPanel, gridBagConstraints);

      splitPane.setLeftComponent(optionsPanel);

      // Despite its name, this panel holds the report table in row 0 (taking all extra space), the
      // new-report button in row 1 and the close button in row 3.
      buttonPanel.setPreferredSize(new java.awt.Dimension(500, 300));
      buttonPanel.setLayout(new GridBagLayout());

      closeButton.setIcon(PictureIcons.cancelButtonIcon);
      closeButton.setMnemonic('c');
      closeButton.setText(Messages.getString("button.close"));
      closeButton.setMaximumSize(new java.awt.Dimension(120, 27));
      closeButton.setMinimumSize(new java.awt.Dimension(120, 27));
      closeButton.setPreferredSize(new java.awt.Dimension(120, 27));
      
      closeButton.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            try
            {
               // If enter throws ReentryException the handler returns without closing; the finally
               // block still runs lock.exit on every path.
               lock.enter();

               setVisible(false);

               dispose();
            }

            catch(ReentryException re)
            {
               return;
            }

            finally
            {
               lock.exit();
            }
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(3, 0, 0, 0);

      buttonPanel.add(closeButton, gridBagConstraints);

      tableScrollPane.setPreferredSize(new java.awt.Dimension(250, 150));

      // The empty model is installed now so the table has its columns when the widths are set
      // after pack.
      reportTable.setModel(reportModel);
      reportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      tableScrollPane.setViewportView(reportTable);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;

      buttonPanel.add(tableScrollPane, gridBagConstraints);

      newReportButton.setIcon(Icons.lockIcon);
      newReportButton.setMnemonic('n');
      newReportButton.setText(Messages.getString("dialogs.filesum.adv.AccessReport.NewReport"));
      newReportButton.setMaximumSize(new java.awt.Dimension(120, 27));
      newReportButton.setMinimumSize(new java.awt.Dimension(120, 27));
      newReportButton.setPreferredSize(new java.awt.Dimension(120, 27));

      newReportButton.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent e)
         {
            // A fresh selection dialog is built on every click, with this dialog as its parent.
            VirtualSelectAccScalesDialog selectScales =
               new VirtualSelectAccScalesDialog(VirtualAccessReportDialog.this, true, api, titleArgs, selectionMode);

            // preselect the item with the current id

            long itemId = selectedItemId;

            // The first combo entry whose value equals selectedItemId gets selected; if none
            // matches, the combo keeps whatever selection it started with.
            for(int i = 0; i < selectScales.centerBox.getItemCount(); i++)
            {
               if(((ComboItem)selectScales.centerBox.getItemAt(i)).getValue() == itemId)
               {
                  selectScales.centerBox.setSelectedIndex(i);

                  break;
               }
            }

            selectScales.setLocation(GuiUtils.getCenteredLocation(VirtualAccessReportDialog.this, selectScales));

            // The child dialog is registered as pending only while show runs; its result and combo
            // selection are read after show returns.
            addPendingAction(selectScales);
            selectScales.show();
            removePendingAction(selectScales);

            // initialize the model with a new report if one was selected

            if(selectScales.result == 1)
            {
               // set title

               selectedView = selectScales.centerBox.getSelectedItem().toString();

               // When the chosen view text equals titleArgs[0], every record counts. Otherwise the
               // text after titleArgs[0] and one separator character must equal a record's
               // dataCenter. For example, with titleArgs[0] "All" and a selection "All:DC1",
               // substring(4) gives "DC1".
               boolean filterOn = true;
               String viewValue = "";

               if(selectedView.equals(titleArgs[0]))
               {
                  // top level

                  filterOn = false;
               }

               else
               {
                  // second level

                  viewValue = selectedView.substring(titleArgs[0].length() + 1);
               }

               // The title gets the full selected view text, replacing the titleArgs[0] suffix set
               // by the constructor.
               setTitle(Messages.getString("dialogs.filesum.adv.VirtualAccessReport.title") + " - " + selectedView);

               // create a model

               SortedSet usedRows = new TreeSet();

               // The list returned by getRows is extended, sorted and given new storage records in
               // place, then handed to reportModel as is.
               List rows = selectScales.tableModel.getRows();

               VirtualAccessRow newRow = new VirtualAccessRow();

               // The extra row gets its color from pickColor, which is given the existing rows.
               newRow.color = FileSummaryTableModel.pickColor(rows);

               // a row dated at the epoch collects the files not counted by any other row

               StorageRecord scaleStorage = new StorageRecord();

               // Dated at the epoch, this row sorts last and catches every record updated after
               // that instant that no newer row claimed. Its zero totals are replaced in the
               // counting loop.
               scaleStorage.lastStorageUpdate = new Date(0);
               scaleStorage.powerOn = Long.toString(0);
               scaleStorage.powerOff = Long.toString(0);
               scaleStorage.provisionedStorage = 0;
               scaleStorage.notSharedStorage = 0;
               scaleStorage.usedStorage = 0;

               newRow.storage = scaleStorage;

               rows.add(newRow);

               // sort rows by descending date

               Collections.sort(rows, new Comparator()
               {
                  public final int compare(Object o1, Object o2)
                  {
                     VirtualAccessRow r1 = (VirtualAccessRow)o1;
                     VirtualAccessRow r2 = (VirtualAccessRow)o2;

                     // Comparing r2 to r1 sorts newest first. With rows dated day 30, day 10 and
                     // the epoch, a record updated on day 20 is not after day 30 but is after day
                     // 10, so it lands in the day-10 row.
                     return r2.storage.lastStorageUpdate.compareTo(r1.storage.lastStorageUpdate);
                  }
               });

               // Each row scans every record, so the work is rows times records. The usedRows set
               // keeps a record from being counted twice once a newer row has taken it.
               for(int rowIndex = 0; rowIndex < rows.size(); rowIndex++)
               {
                  VirtualAccessRow row = (VirtualAccessRow)rows.get(rowIndex);

                  long powerOn = 0;
                  long powerOff = 0;
                  long provisionedStorage = 0;
                  long notSharedStorage = 0;
                  long usedStorage = 0;

                  for(int fileIndex = 0; fileIndex < fileTableModel.getRowCount(); fileIndex++)
                  {
                     // Claimed records are kept as their index in decimal string form, so the
                     // lookup must use the same Integer.toString form as the add below.
                     if(usedRows.contains(Integer.toString(fileIndex)) == false)
                     {
                        // this file hasn't been counted yet; check to see if it's in the filter path

                        FileRecord record = fileTableModel.getItem(fileIndex);

                        // no filter, or the file's view value matches the selection

                        if(filterOn == false || viewValue.equals(record.dataCenter))
                        {
                           // count the file under this row if it was updated after the row's date

                           Date fileUpdateTime = record.lastUpdate;

                           // The test is strictly after. A record updated exactly at a row's date
                           // is left for an older row, and one dated at or before the epoch lands
                           // in no row.
                           if(fileUpdateTime.after(row.storage.lastStorageUpdate))
                           {
                              usedRows.add(Integer.toString(fileIndex));

                              // Power state matching is exact and case-sensitive. A record with
                              // any value other than "On" or "Off" adds to neither count but still
                              // adds its storage below.
                              if(record.powerState.equals(new String("On")))
                              {
                                 powerOn++;
                              }

                              else if(record.powerState.equals(new String("Off")))
                              {
                                 powerOff++;
                              }

                              // Storage figures are summed as long values per row and later become
                              // pie slice values directly.
                              provisionedStorage += record.provisionedStorage;
                              notSharedStorage += record.notSharedStorage;
                              usedStorage += record.usedStorage;
                           }
                        }
                     }
                  }

                  // Each row gets a fresh StorageRecord that keeps its date. Power counts are
                  // stored as decimal strings, which initialize turns back into numbers with
                  // Long.parseLong.
                  StorageRecord storageRecord = new StorageRecord();

                  storageRecord.lastStorageUpdate = row.storage.lastStorageUpdate;
                  storageRecord.powerOn = Long.toString(powerOn);
                  storageRecord.powerOff = Long.toString(powerOff);
                  storageRecord.provisionedStorage = provisionedStorage;
                  storageRecord.notSharedStorage = notSharedStorage;
                  storageRecord.usedStorage = usedStorage;

                  // assign the storageRecord to the model row

                  row.storage = storageRecord;
               }

               // set the table rows

               reportModel.setRows(rows);

               // initialize the pie chart

               initialize();
            }
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(3, 0, 3, 0);

      buttonPanel.add(newReportButton, gridBagConstraints);

      // The split pane ends up with the options and chart on the left and the table with its
      // buttons on the right.
      splitPane.setRightComponent(buttonPanel);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);

      getContentPane().add(splitPane, gridBagConstraints);

      // Packing first gives tableScrollPane a real width, which the width split for columns 4 to 6
      // below depends on.
      pack();

      setGlassPane(new GlassPane());

      GuiUtils.equalizeButtonSizes(new JButton[] {closeButton, newReportButton});

      // The chart starts hidden behind the prompt; initialize flips the two once reportModel has
      // rows.
      pieChart.setVisible(false);
      emptyPanel.setVisible(true);

      // set columns widths

      reportTable.getColumnModel().getColumn(0).setPreferredWidth(20);
      // Setting min, max and preferred to the same value fixes columns 0 to 3 at 20, 100, 40 and
      // 40 pixels. With AUTO_RESIZE_OFF, the table keeps these widths as they are.
      reportTable.getColumnModel().getColumn(0).setMinWidth(20);
      reportTable.getColumnModel().getColumn(0).setMaxWidth(20);

      reportTable.getColumnModel().getColumn(1).setPreferredWidth(100);
      reportTable.getColumnModel().getColumn(1).setMinWidth(100);
      reportTable.getColumnModel().getColumn(1).setMaxWidth(100);

      reportTable.getColumnModel().getColumn(2).setPreferredWidth(40);
      reportTable.getColumnModel().getColumn(2).setMinWidth(40);
      reportTable.getColumnModel().getColumn(2).setMaxWidth(40);

      reportTable.getColumnModel().getColumn(3).setPreferredWidth(40);
      reportTable.getColumnModel().getColumn(3).setMinWidth(40);
      reportTable.getColumnModel().getColumn(3).setMaxWidth(40);

      // The 200 subtracted equals the four fixed columns (20+100+40+40), and the rest is split
      // evenly. For example, a 500-pixel pane gives (500-200)/3 = 100 for each of columns 4, 5 and
      // 6.
      int columnWidth = (tableScrollPane.getWidth() - 200) / 3;

      reportTable.getColumnModel().getColumn(4).setPreferredWidth(columnWidth);
      reportTable.getColumnModel().getColumn(4).setMinWidth(columnWidth);
      reportTable.getColumnModel().getColumn(4).setMaxWidth(columnWidth);

      reportTable.getColumnModel().getColumn(5).setPreferredWidth(columnWidth);
      reportTable.getColumnModel().getColumn(5).setMinWidth(columnWidth);
      reportTable.getColumnModel().getColumn(5).setMaxWidth(columnWidth);

      reportTable.getColumnModel().getColumn(6).setPreferredWidth(columnWidth);
      reportTable.getColumnModel().getColumn(6).setMinWidth(columnWidth);
      reportTable.getColumnModel().getColumn(6).setMaxWidth(columnWidth);

      // set column renderers

      reportTable.setDefaultRenderer(Color.class, new ColorCellRenderer());
      // A context menu keyed "VirtualMachinesAccessReport" is attached to the table, alongside the
      // renderers chosen by each column's class: Color, Date and Long.
      FlagItem.addContextMenu(this, reportTable, "VirtualMachinesAccessReport");
      reportTable.setDefaultRenderer(Date.class, new AccDateRenderer());
      // Long columns use ZeroTextNumberRenderer, built with the argument true.
      reportTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer(true));

      // show the first title argument in the title

      if(titleArgs.length > 0)
      {
         // Until a report is built, the title shows the first title argument; an empty titleArgs
         // leaves the plain title from above.
         setTitle(Messages.getString("dialogs.filesum.adv.VirtualAccessReport.title") + " - " + titleArgs[0]);
      }
   }

   /**
   * Get the help topic.
   *
   * @return The help topic ID.
   */

   @Override
   public final String getHelpTopic()
   {
      // The help topic is fixed and does not depend on the selected view or report.
      return(HelpTopics.virtualAccessReport);
   }

   /**
   * Initialize the pie chart.
   */

   final void initialize()
   {
      // Old slices are removed first, so every call rebuilds the chart from scratch instead of
      // appending.
      pieChart.removeAll();

      // Each report row gives one slice, in reportModel order, colored with its row color. The
      // value comes from whichever radio is selected, and usedRadio is the fallback branch.
      for(int i = 0; i < reportModel.getRowCount(); i++)
      {
         VirtualAccessRow row = reportModel.getRow(i);

         Slice slice;

         if(poweredOnRadio.isSelected())
         {
            // The power counts are read back from the decimal strings written when the report was
            // built.
            slice = new Slice(Long.parseLong(row.storage.powerOn), Messages.getString("table.filesum.adv.VirtualAccessReportModel.PowerOn"), row.color);
         }

         else if(poweredOffRadio.isSelected())
         {
            slice = new Slice(Long.parseLong(row.storage.powerOff), Messages.getString("table.filesum.adv.VirtualAccessReportModel.PowerOff"), row.color);
         }

         else if(provisionedRadio.isSelected())
         {
            slice = new Slice(row.storage.provisionedStorage, Messages.getString("table.filesum.adv.VirtualAccessReportModel.ProvisionedStorage"), row.color);
         }

         else if(notSharedRadio.isSelected())
         {
            slice = new Slice(row.storage.notSharedStorage, Messages.getString("table.filesum.adv.VirtualAccessReportModel.NotSharedStorage"), row.color);
         }

         else
         {
            slice = new Slice(row.storage.usedStorage, Messages.getString("table.filesum.adv.VirtualAccessReportModel.UsedStorage"), row.color);
         }

         pieChart.addSlice(slice);
      }

      // With no rows the chart is hidden and the prompt shown again, so an empty report never
      // shows an empty pie.
      pieChart.setVisible(reportModel.getRowCount() > 0);
      emptyPanel.setVisible(reportModel.getRowCount() == 0);
      pieChart.repaint();
   }
}
