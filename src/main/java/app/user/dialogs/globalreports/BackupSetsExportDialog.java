/*
 * Collects a set of clients, an output path and a CSV or XLS format, then writes one block of
 * backup-set figures for each client into a single file. The constructor builds the form. The
 * clients button, browse button and path caret events keep OK enabled only while both the clients
 * and path fields hold text, and syncExtension swaps a .csv or .xls suffix to match the format.
 * Each generateReport call lazily opens a shared CSV writer or Excel exporter. writeCsv or
 * writeExcel then queries the session for a user record, the backup set list and one record per
 * set. onDone closes the CSV writer or saves the workbook and reports the path; the format
 * selection, path text, writers and row counter are state shared across these calls.
 */
package app.user.dialogs.globalreports;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Dialogs;
import app.userapi.BackupListRequest;
import app.userapi.ChunkRecord;
import app.userapi.DatedValueMessage;
import app.userapi.UserRecord;
import app.userapi.UserProfile2;
import app.userapi.ItemRecord;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

import lombok.SneakyThrows;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.user.pictures.Icons;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;
import ds.export.excel.ExcelExporter;

public final class BackupSetsExportDialog extends QueuedDialog implements ReportDialogSpec
{
   private JButton browseButton;
   private FlatButton cancelButton;
   private JButton clientsButton;
   private JPanel clientsRowPanel;
   private JPanel buttonPanel;
   private JLabel clientsLabel;
   private JPanel contentPanel;
   private JLabel formatLabel;
   private JPanel optionsPanel;
   private JLabel saveAsLabel;
   /**
    * Package-private; the static access methods at the end of the class read okButton,
    * clientsField and pathField directly.
    */
   FlatButton okButton;
   JComboBox formatComboBox;
   /**
    * Filled by GlobalReportUtil.selectClients and returned as the same list object by getReports,
    * so changes made by either side are seen by the other.
    */
   ArrayList selectedClients;
   JTextField clientsField;
   JTextField pathField;
   
   /**
    * Message keys for the header row, in column order. Indexes 8, 9 and 10 are dropped when
    * isBasic is true, which gives 11 columns instead of 14. The row code in writeCsv and
    * writeExcel appends values in this same order and skips the same three, so adding or moving a
    * key means changing both row sequences as well.
    */
   private static String[] exportColumnKeys = {
       "dialogs.reports.ExportBackupSetsInfo.ID"
      ,"dialogs.reports.ExportBackupSetsInfo.Name"
      ,"dialogs.reports.ExportBackupSetsInfo.RestorableFilesWithoutDeletedData"
      ,"dialogs.reports.ExportBackupSetsInfo.RestorableAmountWithoutDeletedData"
      ,"dialogs.reports.ExportBackupSetsInfo.RestorableFiles"
      ,"dialogs.reports.ExportBackupSetsInfo.RestorableAmount"
      ,"dialogs.reports.ExportBackupSetsInfo.ProtectedGenCount"
      ,"dialogs.reports.ExportBackupSetsInfo.ProtectedAmount"
      ,"dialogs.reports.ExportBackupSetsInfo.BSStoredAmount"
      ,"dialogs.reports.ExportBackupSetsInfo.LibStoredAmount"
      ,"dialogs.reports.ExportBackupSetsInfo.DistLibAmount"
      ,"dialogs.reports.ExportBackupSetsInfo.LastBackup"
      ,"dialogs.reports.ExportBackupSetsInfo.FilesNotPickedUp"
      ,"dialogs.reports.ExportBackupSetsInfo.AmountNotPickedUp"
   };
   
   /**
    * Null until the first XLS generateReport call, then reused by later calls; only onDone writes
    * it to disk.
    */
   private ExcelExporter excelWriter = null;
   /**
    * Null until the first CSV generateReport call, then shared by later calls; closed in onDone.
    */
   private OutputStreamWriter csvWriter = null;
   /**
    * Next free spreadsheet row, carried across writeExcel calls so each client's block starts
    * below the previous one. It only ever grows and is never reset here, so one dialog instance
    * serves one export.
    */
   private int currentRow = 0;
   
   /**
    * Lays out the form: the clients label, read-only clients field and "..." button in row 0, the
    * titled options panel with path, browse and format in row 1, and the OK/Cancel column beside
    * them.
    */
   public BackupSetsExportDialog(Frame frame, boolean modal)
   {
      super(frame, true);
      
      selectedClients = new ArrayList();
      
      contentPanel = new JPanel();
      clientsRowPanel = new JPanel();
      clientsLabel = new JLabel();
      clientsField = new JTextField();
      clientsButton = new FlatButton(false);
      buttonPanel = new JPanel();
      cancelButton = new FlatButton();
      okButton = new FlatButton();
      optionsPanel = new JPanel();
      pathField = new JTextField();
      saveAsLabel = new JLabel();
      browseButton = new FlatButton();
      formatLabel = new JLabel();
      formatComboBox = new JComboBox();

      setTitle(Messages.getString("dialogs.globalreports.ExportBackupSetsInfo.title"));
      setResizable(false);
      addWindowListener(new HClosure5(this));
      getContentPane().setLayout(new GridBagLayout());

      contentPanel.setLayout(new GridBagLayout());

      clientsRowPanel.setLayout(new GridBagLayout());

      clientsLabel.setLabelFor(clientsButton);
      clientsLabel.setText(Messages.getString("global.report.dsclients"));
      clientsLabel.setFocusable(false);
      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      clientsRowPanel.add(clientsLabel, gridBagConstraints);

      // Not editable by typing; its text is set by GlobalReportUtil.selectClients, which receives
      // this field.
      clientsField.setEditable(false);
      clientsField.setPreferredSize(new Dimension(200, 20));
      GridBagConstraints gridBagConstraints2;
      gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.weightx = 1.0;
      gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
      clientsRowPanel.add(clientsField, gridBagConstraints2);

      clientsButton.setText("...");
      clientsButton.setMargin(new Insets(2, 2, 2, 2));
      clientsButton.setMaximumSize(new Dimension(30, 20));
      clientsButton.setMinimumSize(new Dimension(30, 20));
      clientsButton.setPreferredSize(new Dimension(30, 20));
      clientsButton.addActionListener(new HClosure6(this));
      
      GridBagConstraints gridBagConstraints3;
      gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
      clientsRowPanel.add(clientsButton, gridBagConstraints3);
      GridBagConstraints gridBagConstraints40;
      gridBagConstraints40 = new GridBagConstraints();
      gridBagConstraints40.gridx = 0;
      gridBagConstraints40.gridy = 0;
      gridBagConstraints40.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints40.insets = new Insets(5, 5, 5, 5);
      contentPanel.add(clientsRowPanel, gridBagConstraints40);

      buttonPanel.setLayout(new GridBagLayout());

      cancelButton.setIcon(Icons.CANCEL);
      cancelButton.setMnemonic('c');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new HClosure7(this));
      GridBagConstraints gridBagConstraints6;
      gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.gridy = 1;
      gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints6.anchor = GridBagConstraints.NORTH;
      gridBagConstraints6.weighty = 1.0;
      gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(cancelButton, gridBagConstraints6);
      okButton.setIcon(Icons.OK);
      okButton.setMnemonic('o');
      okButton.setText(Messages.getString("button.ok"));
      okButton.addActionListener(new HClosure8(this));
      GridBagConstraints gridBagConstraints4;
      gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(okButton, gridBagConstraints4);
      GridBagConstraints gridBagConstraints5;
      gridBagConstraints5 = new GridBagConstraints();
      // Spanning two grid rows puts the button column beside both the clients row and the options
      // panel.
      gridBagConstraints5.gridheight = 2;
      gridBagConstraints5.fill = GridBagConstraints.BOTH;
      contentPanel.add(buttonPanel, gridBagConstraints5);

      optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages
         .getString("dialogs.reports.ExportBackupSetsInfo.ExportOptions")));
      optionsPanel.setLayout(new GridBagLayout());

      pathField.setMinimumSize(new Dimension(300, 20));
      pathField.setPreferredSize(new Dimension(300, 20));
      // Caret events on the path field are where typed paths can change the OK state; access$400
      // holds the rule for them.
      pathField.addCaretListener(new HClosure9(this));
      GridBagConstraints gridBagConstraints10;
      gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 1;
      gridBagConstraints10.gridy = 0;
      gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints10.weightx = 1.0;
      gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
      optionsPanel.add(pathField, gridBagConstraints10);
      saveAsLabel.setLabelFor(pathField);
      saveAsLabel.setText(Messages.getString("dialogs.reports.ExportBackupSetsInfo.SaveAs"));
      GridBagConstraints gridBagConstraints11;
      gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
      optionsPanel.add(saveAsLabel, gridBagConstraints11);
      browseButton.setIcon(Icons.BROWSE);
      browseButton.setMargin(new Insets(2, 2, 2, 2));
      browseButton.setMaximumSize(new Dimension(30, 20));
      browseButton.setMinimumSize(new Dimension(30, 20));
      browseButton.setPreferredSize(new Dimension(30, 20));
      browseButton.addActionListener(new HClosure10(this));
      GridBagConstraints gridBagConstraints12;
      gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 2;
      gridBagConstraints12.gridy = 0;
      gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
      optionsPanel.add(browseButton, gridBagConstraints12);
      
      formatLabel.setDisplayedMnemonic('F');
      formatLabel.setLabelFor(formatComboBox);
      formatLabel.setText(Messages.getString("dialogs.reports.ExportBackupSetsInfo.FileFormat"));
      GridBagConstraints gridBagConstraints13;
      gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 0;
      gridBagConstraints13.gridy = 1;
      gridBagConstraints13.anchor = GridBagConstraints.WEST;
      gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
      optionsPanel.add(formatLabel, gridBagConstraints13);
      // A Short.MAX_VALUE maximum width lets the combo stretch with the panel while its height
      // stays at 20.
      formatComboBox.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
      formatComboBox.setMinimumSize(new Dimension(100, 20));
      formatComboBox.setPreferredSize(new Dimension(250, 20));
      formatComboBox.addActionListener(new HClosure2(this));
      GridBagConstraints gridBagConstraints14;
      gridBagConstraints14 = new GridBagConstraints();
      gridBagConstraints14.gridx = 1;
      gridBagConstraints14.gridy = 1;
      gridBagConstraints14.gridwidth = 2;
      gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints14.weightx = 1.0;
      gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
      optionsPanel.add(formatComboBox, gridBagConstraints14);
      GridBagConstraints gridBagConstraints35;
      gridBagConstraints35 = new GridBagConstraints();
      gridBagConstraints35.gridx = 0;
      gridBagConstraints35.gridy = 1;
      gridBagConstraints35.fill = GridBagConstraints.BOTH;
      gridBagConstraints35.weightx = 1.0;
      gridBagConstraints35.weighty = 1.0;
      gridBagConstraints35.insets = new Insets(5, 5, 5, 5);
      
      contentPanel.add(optionsPanel, gridBagConstraints35);
      GridBagConstraints gridBagConstraints51;
      gridBagConstraints51 = new GridBagConstraints();
      gridBagConstraints51.fill = GridBagConstraints.BOTH;
      gridBagConstraints51.weightx = 1.0;
      gridBagConstraints51.weighty = 1.0;
      gridBagConstraints51.insets = new Insets(5, 5, 5, 5);
      
      getContentPane().add(contentPanel, gridBagConstraints51);
      
      // Captured so the anonymous editor listener below can call syncExtension on this dialog.
      final BackupSetsExportDialog self = this;
      
      // Value 1 is CSV and 2 is XLS. Every format branch in this class tests getValue()==1 for CSV
      // and treats anything else as XLS. Adding the first item to an empty combo also selects it,
      // so CSV is the starting format.
      formatComboBox.removeAllItems();
      formatComboBox.addItem(new ComboItem(Messages.getString("dialogs.reports.ExportBackupSetsInfo.CSV"),1L));
      formatComboBox.addItem(new ComboItem(Messages.getString("dialogs.reports.ExportBackupSetsInfo.XLS"),2L));
      
      formatComboBox.getEditor().addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            self.syncExtension();
         }
      });
      
      pack();
      GuiUtils.equalizeButtonSizes(new JButton[] {okButton,cancelButton});
      // OK starts disabled because both the clients and path fields are still empty.
      okButton.setEnabled(false);
      clientsButton.setMnemonic(clientsLabel.getDisplayedMnemonic());
   }
   
   /**
    * Expects a selected format item. With CSV selected, a trailing ".xls" in any letter case is
    * cut by four characters and replaced with ".csv"; with XLS selected, a trailing ".csv" is
    * replaced with ".xls". Example: "Out.XLS" under CSV becomes "Out.csv", while "out.txt" stays
    * as typed. The caret and tooltip are updated in every case.
    */
   public final void syncExtension()
   {
      ComboItem formatItem = (ComboItem) formatComboBox.getSelectedItem();
      String path = pathField.getText();
      if (formatItem.getValue()==1)
      {
         if(path.toLowerCase().endsWith(".xls"))
         {
            path = path.substring(0, path.length() - 4);
            path = path + ".csv";
            pathField.setText(path);
         }
      }
      else
      {
         if(path.toLowerCase().endsWith(".csv"))
         {
            path = path.substring(0, path.length() - 4);
            path = path + ".xls";
            pathField.setText(path);
         }
      }
      
      // Caret at 0 shows the start of a long path, and the tooltip carries the full text, matching
      // what the browse handler does.
      pathField.setCaretPosition(0);
      pathField.setToolTipText(path);
   }

   
   @Override
   public final String getHelpTopic()
   {
      return HelpTopics.printGlobalReportExportBackupSetsInformation;
   }


   @Override
   public final int getMode()
   {
      return 101;
   }


   /**
    * Returns the same localized title text that the constructor sets on the window.
    */
   @Override
   public final String initialize()
   {
      return Messages.getString("dialogs.reports.ExportBackupSetsInfo.title");
   }

   @SneakyThrows
   private static void writeCsv(ApiManager session, OutputStreamWriter output, ProgressListener progressListener)
   {
      StringBuffer stringBuffer = new StringBuffer();
      
      ChunkRecord chunkRecord = new ChunkRecord();
      // Each request reports failure through info.text; any non-empty text aborts this client with
      // that text as the exception message.
      session.execute(chunkRecord,ChunkRecord.TYPE_FLAG);
      if(chunkRecord.info.text.length()>0)
      {
         throw new Exception(chunkRecord.info.text);
      }
      // Only the first response item is read; its quota bits decide which columns are written.
      UserRecord user = (UserRecord) chunkRecord.responseItems.get(0);
      // without this flag the three stored-amount columns are left out
      boolean isBasic = (user.quota & 0x100000L)==0L;
      
      BackupListRequest backupListRequest = new BackupListRequest();
      session.execute(backupListRequest,BackupListRequest.REQUEST_TYPE);
      if(backupListRequest.info.text.length()>0)
      {
         throw new Exception(backupListRequest.info.text);
      }
      
      // Taken from the session cache under "MachineName"; it heads the block and labels every
      // progress report.
      String clientName = (String) session.getCache().get("MachineName");
      
      // Each call adds a block for one client: three blank lines, a quoted name line, three more
      // blank lines, then the header and rows. Repeated calls to generateReport append one block per
      // client to the same file.
      stringBuffer.append("\r\n\r\n\r\n");
      stringBuffer.append('\"');
      stringBuffer.append(Messages.getString("print.reports.ClientName"));
      stringBuffer.append('\"');
      stringBuffer.append("\t");
      stringBuffer.append('\"');
      stringBuffer.append(clientName);
      stringBuffer.append('\"');
      stringBuffer.append("\r\n\r\n\r\n");
      
      // Each kept key is quoted and followed by a tab. The last key, index 13, is never skipped,
      // so the header always ends with CRLF instead of a tab. Example with isBasic: indexes 0 to 7
      // and 11 to 13 give 11 columns.
      for(int i = 0; i < exportColumnKeys.length; i++)
      {
         if(isBasic && (i==8 || i==9 || i==10))
         {
            continue;
         }
         
         stringBuffer.append('\"');
         stringBuffer.append(Messages.getString(exportColumnKeys[i]));
         stringBuffer.append('\"');
         
         if (i+1<exportColumnKeys.length)
         {
            stringBuffer.append('\t');
         }
         else
         {
            stringBuffer.append("\r\n");
         }
      }
      
      for(int i = 0; i < backupListRequest.responseItems.size(); i++) // for each backup set
      {
         UserProfile2 profile = (UserProfile2) backupListRequest.responseItems.get(i);
         // The path built here reads \\A\B\C for title A, owner B and code C; it is reported with
         // the client name before the set is queried.
         progressListener.report(clientName,"\\\\" + profile.title + "" + "\\" + profile.owner + "\\" + profile.code,false);
         
         DatedValueMessage msgSend = new DatedValueMessage();
         msgSend.backupSetId = profile.createdTicks;
         // Each set is requested by its createdTicks, with the date set to the epoch (time 0).
         msgSend.date = new Date(0);
         
         session.execute(msgSend,DatedValueMessage.DESCRIPTOR);
         if (msgSend.info.text.length()>0)
         {
            throw new Exception(msgSend.info.text);
         }
         
         ItemRecord itemRecord = (ItemRecord)msgSend.responseItems.get(0);

         // Every value is wrapped in double quotes and followed by a tab, except the last in the
         // row, which ends with CRLF to match the header.
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.id);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append("\\\\" + profile.title + "" + "\\" + profile.owner + "\\" + profile.code);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.status);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.priority);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.ownerId);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.groupId);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.weight);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.score);
         stringBuffer.append("\"\t");
         
         // Written only when the header kept columns 8 to 10, so row and header widths stay equal
         // at 14 or 11.
         if(!isBasic)
         {
            stringBuffer.append("\"");
            stringBuffer.append(itemRecord.rank);
            stringBuffer.append("\"\t");
            
            stringBuffer.append("\"");
            stringBuffer.append(itemRecord.level);
            stringBuffer.append("\"\t");
            
            stringBuffer.append("\"");
            stringBuffer.append(itemRecord.total);
            stringBuffer.append("\"\t");
         }
         
         stringBuffer.append("\"");
         // A modifiedAt of time 0 is printed as the localized Unknown text instead of the epoch
         // date; other dates use the shared locale date-time format.
         if(itemRecord.modifiedAt.getTime() == 0)
         {
            stringBuffer.append(Messages.getString("dialogs.reports.ExportBackupSetsInfo.Unknown"));
         }
         else
         {
            stringBuffer.append(DateFormatFactory.getDateTimeFormat().format(itemRecord.modifiedAt));
         }
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.createdBy);
         stringBuffer.append("\"\t");
         
         stringBuffer.append("\"");
         stringBuffer.append(itemRecord.updatedBy);
         stringBuffer.append("\"\r\n");
      }
      
      // Wait for it to finish
      while (!progressListener.isFinished())
      {
         // Blocks the calling thread, polling the listener every 100 ms until it reports finished.
         // Exceptions from sleep, including interruption, are ignored and polling continues.
         try { Thread.sleep(100);} catch(Exception e) {}
      }
      
      // First point at which this client's text reaches the writer. It is not flushed here; the
      // underlying stream is completed when onDone closes it.
      output.write(stringBuffer.toString());
   }

   /**
    * Sends the same requests with the same checks as writeCsv, but first collects every per-set
    * record into an array. Cells are added only after all requests succeed and the listener
    * finishes, so a failure leaves both the exporter and currentRow untouched for this client. It
    * is an instance method because it advances the shared currentRow.
    */
   @SneakyThrows
   private void writeExcel(ApiManager session, ExcelExporter excel, ProgressListener progressListener)
   {
      ChunkRecord chunkRecord = new ChunkRecord();
      session.execute(chunkRecord,ChunkRecord.TYPE_FLAG);
      if(chunkRecord.info.text.length()>0)
      {
         throw new Exception(chunkRecord.info.text);
      }
      
      UserRecord user = (UserRecord) chunkRecord.responseItems.get(0);
      // without this flag the three stored-amount columns are left out
      boolean isBasic = (user.quota & 0x100000L)==0L;
      
      BackupListRequest backupListRequest = new BackupListRequest();
      session.execute(backupListRequest,BackupListRequest.REQUEST_TYPE);
      if(backupListRequest.info.text.length()>0)
      {
         throw new Exception(backupListRequest.info.text);
      }
      
      String clientName = (String) session.getCache().get("MachineName");
      
      int column;
      // Index i in this array matches index i in responseItems, so the cell loop can pair each
      // record with its profile.
      ItemRecord itemRecords[] = new ItemRecord[backupListRequest.responseItems.size()];
      for (int i = 0; i < itemRecords.length; i++)
      {
         UserProfile2 profile = (UserProfile2) backupListRequest.responseItems.get(i);
         progressListener.report(clientName,"\\\\" + profile.title + "" + "\\" + profile.owner + "\\" + profile.code,false);
         
         DatedValueMessage msgSend = new DatedValueMessage();
         msgSend.backupSetId = profile.createdTicks;
         msgSend.date = new Date(0);
         
         session.execute(msgSend,DatedValueMessage.DESCRIPTOR);
         if (msgSend.info.text.length()>0)
         {
            throw new Exception(msgSend.info.text);
         }
         
         itemRecords[i] = (ItemRecord)msgSend.responseItems.get(0);           
      }
      
      // Wait for it to finish
      while (!progressListener.isFinished())
      {
         try { Thread.sleep(100); } catch(Exception e) {}
      }
      
      // For a block starting at row r: client name on row r+3, header on r+6, data from r+7.
      // Example: the first client (r=0) with two sets puts its name on row 3, the header on 6,
      // data on 7 and 8, and leaves currentRow at 9, so the next client's name lands on row 12.
      currentRow+=3;
      
      excel.addLabel(currentRow, 0,Messages.getString("print.reports.ClientName"));
      excel.addLabel(currentRow, 1,clientName);
      
      currentRow += 3;
      
      column=0;
      
      for (int i = 0; i < exportColumnKeys.length; i++)
      {
         if(isBasic && (i==8 || i==9 || i==10))
         {
            continue;
         }
         
         // column counts only kept headers, so with isBasic the header fills cells 0 to 10 with no
         // gaps.
         excel.addLabel(currentRow, column++, Messages.getString(exportColumnKeys[i]));
      }
      currentRow++;
      
      for (int i = 0; i < itemRecords.length; i++)
      {
         UserProfile2 profile = (UserProfile2) backupListRequest.responseItems.get(i);
         ItemRecord itemRecord = itemRecords[i];
         column = 0;

         // ID and path are text labels, while the following figures are added as numbers; the CSV
         // writes the same values as quoted text.
         excel.addLabel(currentRow, column++, itemRecord.id);
         excel.addLabel(currentRow,column++,"\\\\" + profile.title + "" + "\\" + profile.owner + "\\" + profile.code);
         excel.addNumber(currentRow,column++,itemRecord.status);
         excel.addNumber(currentRow,column++,itemRecord.priority);
         excel.addNumber(currentRow,column++,itemRecord.ownerId);
         excel.addNumber(currentRow,column++,itemRecord.groupId);
         excel.addNumber(currentRow,column++,itemRecord.weight);
         excel.addNumber(currentRow,column++,itemRecord.score);
         
         if(!isBasic)
         {
            excel.addNumber(currentRow,column++,itemRecord.rank);
            excel.addNumber(currentRow,column++,itemRecord.level);
            excel.addNumber(currentRow,column++,itemRecord.total);
         }
         
         // Same Unknown rule as the CSV. Dates are added as formatted text labels, not date cells.
         if(itemRecord.modifiedAt.getTime() == 0)
         {
            excel.addLabel(currentRow,column++,Messages.getString("dialogs.reports.ExportBackupSetsInfo.Unknown"));
         }
         else
         {
            excel.addLabel(currentRow, column++,DateFormatFactory.getDateTimeFormat().format(itemRecord.modifiedAt));
         }
         excel.addLabel(currentRow,column++,itemRecord.createdBy);
         // Last cell, so column is not advanced.
         excel.addLabel(currentRow,column,itemRecord.updatedBy);

         currentRow++;
      }
   }
   
   /**
    * The glass pane is shown while client selection runs and is hidden in finally, even if
    * selection throws. The OK state is then recomputed from both fields.
    */
   private void clientsButtonActionPerformed(ActionEvent event)
   {
      getGlassPane().setVisible(true);
      try
      {
         GlobalReportUtil.selectClients(this, selectedClients, clientsField);
         okButton.setEnabled(clientsField.getText().length() > 0 && pathField.getText().length() > 0);
      }
      finally
      {
         getGlassPane().setVisible(false);
      }
   }

   
   /**
    * Only hides and disposes; closeResult keeps whatever value it already had.
    */
   private void cancelButtonActionPerformed(ActionEvent event)
   {
      setVisible(false);
      dispose();
   }

   
   private void okButtonActionPerformed(ActionEvent event)
   {
      try
      {
         // Setting closeResult to 1 marks the dialog as confirmed. Cancel and window close dispose
         // the dialog without setting it.
         closeResult = 1;
         setVisible(false);
         dispose();
      }
      catch (Exception e)
      {
         ExceptionHandler.handle(e);
      }
   }

   
   /**
    * The chooser filter follows the current format. A missing extension is appended after a
    * case-insensitive check: "report" under XLS becomes "report.xls", and "Data.CSV" under CSV is
    * kept. If the file exists and the user does not confirm the overwrite, the chooser opens
    * again; the loop ends on an accepted path or on cancel. The glass pane is hidden in finally.
    */
   private void browseButtonActionPerformed(ActionEvent event)
   {
      try
      {
         getGlassPane().setVisible(true);
         ComboItem formatItem = (ComboItem) formatComboBox.getSelectedItem();
         JFileChooser fileChooser = new JFileChooser();
         if (formatItem.getValue() == 1)
         {
            fileChooser.setFileFilter(new HClosure3(this));
         }
         else
         {
            fileChooser.setFileFilter(new HClosure4(this));
         }
         
         boolean chooseAgain;
         do
         {
            chooseAgain = false;
            // On cancel the loop ends and the path field is left unchanged.
            if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
            {
               String fileName = fileChooser.getSelectedFile().getPath();
               if (formatItem.getValue() == 1)
               {
                  if (!fileName.toLowerCase().endsWith(".csv"))
                  {
                     fileName = fileName + ".csv";
                  }
               }
               else if (!fileName.toLowerCase().endsWith(".xls"))
               {
                  fileName = fileName + ".xls";
               }
               // an existing file is only taken once the user agrees to overwrite it
               if (new File(fileName).exists() && Dialogs.confirm(this,
                     Messages.getString("dialogs.reports.ExportBackupSetsInfo.FileExisting")) != JOptionPane.YES_OPTION)
               {
                  chooseAgain = true;
               }
               if (!chooseAgain)
               {
                  pathField.setText(fileName);
                  pathField.setCaretPosition(0);
                  pathField.setToolTipText(fileName);
               }
            }
         }
         while (chooseAgain);
         // Recomputed even after a cancel, so the button always reflects the current field
         // contents.
         okButton.setEnabled(clientsField.getText().length() > 0 && pathField.getText().length() > 0);
      }
      finally
      {
         getGlassPane().setVisible(false);
      }
   }


   
   /**
    * Returns the selected-client list itself, not a copy.
    */
   @Override
   public final List getReports()
   {
      return selectedClients;
   }


   
   /**
    * Reads the format from the combo on every call, so all calls of one export must see the same
    * selection. IOException covers opening the file and writing the byte order mark; server errors
    * leave through the sneaky-thrown Exception of the write helpers.
    */
   @Override
   public final void generateReport(final ApiManager clientInfo, List unused, ProgressListener progressListener) throws IOException
   {
      ComboItem formatItem = (ComboItem) formatComboBox.getSelectedItem();
      if (formatItem.getValue()==1)
      {
         // The writer is opened only on the first client and then reused, so all clients go into
         // one file. It stays open until onDone closes it.
         if(csvWriter == null)
         {
            // FileOutputStream truncates an existing file to zero length, so an existing file at
            // this path is overwritten from the first client onward.
            File file = new File(pathField.getText());
            if(!file.exists())
            {
               file.createNewFile();
            }
            // Writing 0xFEFF through the UTF-16LE encoder puts the byte order mark FF FE at the
            // very start of the file, before the first client's block.
            csvWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-16LE");
            csvWriter.write(0xFEFF);
         }
         writeCsv(clientInfo, csvWriter, progressListener);
      }
      else
      {
         // One exporter collects the rows of all clients in memory. Nothing reaches disk until
         // onDone saves it.
         if(excelWriter == null)
         {
            excelWriter = new ExcelExporter();
         }
         writeExcel(clientInfo, excelWriter, progressListener);
      }
   }


   
   /**
    * Finalises whichever writer matches the current format, then sends a blank progress line and
    * the save path. If generateReport never ran, both writers are null and no file is written, but
    * the path is still reported.
    */
   @Override
   public final void onDone(ProgressListener progressListener) throws IOException
   {
      // The format is read again from the combo box. Changing the selection between generateReport and
      // onDone would pick the other writer and leave this one unclosed or unsaved.
      ComboItem formatItem = (ComboItem) formatComboBox.getSelectedItem();
      if (formatItem.getValue()==1)
      {
         if(csvWriter != null)
         {
            csvWriter.close();
         }
      }
      else
      {
         if(excelWriter != null)
         {
            // Writes the workbook holding every client's rows to the current text of the path
            // field.
            excelWriter.save(pathField.getText());
         }
      }
      
      progressListener.report(" "," ",false);
      progressListener.report(" ",Messages.getString("print.reports.file.savepath") + " " + pathField.getText(),false);
   }

   /**
    * Closing the window disposes the dialog in the same way as Cancel, leaving closeResult
    * unchanged.
    */
   static void access$000(BackupSetsExportDialog dialog, WindowEvent event)
   {
      dialog.setVisible(false);
      dialog.dispose();
   }

   /**
    * These static methods forward an event to the dialog passed in, calling its private handler or
    * setting its state.
    */
   static void access$100(BackupSetsExportDialog dialog, ActionEvent event)
   {
      dialog.clientsButtonActionPerformed(event);
   }

   static void access$200(BackupSetsExportDialog dialog, ActionEvent event)
   {
      dialog.cancelButtonActionPerformed(event);
   }

   static void access$300(BackupSetsExportDialog dialog, ActionEvent event)
   {
      dialog.okButtonActionPerformed(event);
   }

   /**
    * Same OK rule as the click handlers: enabled only while both the clients field and the path
    * field hold at least one character.
    */
   static void access$400(BackupSetsExportDialog dialog, CaretEvent event)
   {
      dialog.okButton.setEnabled(dialog.clientsField.getText().length() > 0 && dialog.pathField.getText().length() > 0);
   }

   static void access$500(BackupSetsExportDialog dialog, ActionEvent event)
   {
      dialog.browseButtonActionPerformed(event);
   }

   static void access$600(BackupSetsExportDialog dialog, ActionEvent event)
   {
      dialog.syncExtension();
   }
}
