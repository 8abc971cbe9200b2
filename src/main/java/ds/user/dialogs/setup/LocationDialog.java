/*
 * Shows a status view of one node and lets the user act on its connections. initialize asks the
 * connector for a list of status entries and sorts them by priority into four tables (threads,
 * queues, database and network) and three counter fields. It then loads a separate list of API
 * connections into a fifth table. The user can send a message to, or disconnect, the selected
 * network rows whose priority is 50, and disconnect the selected API connection. Most button
 * handlers are static methods that take the dialog and share sessionGuard, so the guarded actions
 * cannot overlap. Every table index a user selects is a view index and goes through the table's
 * sorter before the model row is read.
 */
package ds.user.dialogs.setup;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import app.user.dialogs.setup.SendMessageDialog;
import ds.user.dialogs.setup.table.ItemTableModel;
import ds.user.dialogs.setup.table.ObjectTableModel;
import ds.user.dialogs.setup.table.ProcessTableModel;
import ds.user.dialogs.setup.table.QueueTableModel;
import ds.user.dialogs.setup.table.ThreadTableModel;
import ds.user.pictures.Icons;
import app.userapi.DisconnectRequest;
import app.userapi.DisconnectTarget;
import app.userapi.LongValueMessage;
import app.userapi.MessageRecipient;
import app.userapi.MessageRequest;
import app.userapi.NameRecord2;
import app.userapi.ScheduledEntry;
import app.userapi.TaskRecord;
import app.userapi.TimestampRecord2;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public final class LocationDialog extends QueuedDialog {
   /**
    * Shared by the send, disconnect, API-disconnect, refresh and close handlers. Each handler
    * calls enter first and treats a ReentryException as a reason to drop the click.
    */
   ReentryGuard sessionGuard = new ReentryGuard();

   /**
    * Carries every status, message and disconnect request. It is only set by the three-argument
    * constructor, so the no-argument constructor leaves it null.
    */
   ApiManager connector;
   /**
    * Shown while initialize waits for the connector and hidden in its finally block.
    */
   private GlassPane waitGlassPane = new GlassPane();
   private ThreadTableModel threadModel = new ThreadTableModel();
   private TableSorter threadSorter = new TableSorter(threadModel);
   private ProcessTableModel queueModel = new ProcessTableModel();
   private TableSorter queueSorter = new TableSorter(queueModel);
   private QueueTableModel dbModel = new QueueTableModel();
   private TableSorter dbSorter = new TableSorter(dbModel);
   /**
    * These are package-level so the static handlers can read selected rows. Network rows are
    * ScheduledEntry objects whose weight serves as the session id in requests.
    */
   ItemTableModel networkModel = new ItemTableModel();
   TableSorter networkSorter = new TableSorter(networkModel);
   ObjectTableModel apiModel = new ObjectTableModel();
   TableSorter apiSorter = new TableSorter(apiModel);
   JButton apiDisconnectButton;

   /**
    * Only builds and packs the components. No sorters, column widths or data are set up, except
    * that initComponents already puts apiSorter on apiTable.
    */
   public LocationDialog() {
      initComponents();

      pack();
   }

/**
 Creates the system status dialog.
 @param parent parent dialog
 @param modal ignored, the dialog is always modal
 @param connector API used for the status requests */
   public LocationDialog(Dialog parent, boolean modal, ApiManager connector) {
      super(parent, true);

      this.connector = connector;

      initComponents();

      pack();

      // The sorter must be installed before the widths are set. setModel rebuilds the column model
      // from the new model, which would discard widths set earlier.
      threadTable.setModel(threadSorter);
      threadSorter.installOnTable(threadTable);

      // Preferred widths by column index. The loop calls getColumn(i) for each entry, so the
      // sorter's model must expose at least as many columns as there are widths.
      int[] widths = {150, 100, 450};

      for (int i = 0; i < widths.length; i++)
         threadTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);

      threadTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      queueTable.setModel(queueSorter);
      queueSorter.installOnTable(queueTable);

      int[] widths2 = {120, 150, 330, 100};

      for (int i = 0; i < widths2.length; i++)
         queueTable.getColumnModel().getColumn(i).setPreferredWidth(widths2[i]);

      queueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      databaseTable.setModel(dbSorter);
      dbSorter.installOnTable(databaseTable);

      int[] widths3 = {100, 150, 100, 250, 100};

      for (int i = 0; i < widths3.length; i++)
         databaseTable.getColumnModel().getColumn(i).setPreferredWidth(widths3[i]);

      databaseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      networkTable.setModel(networkSorter);
      networkSorter.installOnTable(networkTable);

      // The network table gets no setSelectionMode call and keeps JTable's default multi-interval
      // selection. This is why the send and disconnect handlers loop over every selected row.
      int[] widths4 = {50, 70, 70, 70, 130, 200, 30};

      for (int i = 0; i < widths4.length; i++)
         networkTable.getColumnModel().getColumn(i).setPreferredWidth(widths4[i]);

      apiTable.setModel(apiSorter);
      apiSorter.installOnTable(apiTable);

      int[] widths5 = {80, 70, 450};

      for (int i = 0; i < widths5.length; i++)
         apiTable.getColumnModel().getColumn(i).setPreferredWidth(widths5[i]);
      apiTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      apiTable.getSelectionModel().addListSelectionListener(new RClosure(this));

      // The glass pane is installed before initialize runs, so the first load already shows the
      // wait pane.
      setGlassPane(waitGlassPane);

      // The first load happens before nodeCombo is filled. The combo has no selected item yet, so
      // the request goes out without a node value.
      initialize();

      // Setting the grid color to the background hides the grid lines of these four tables. This
      // overrides the white set in initComponents; the API table is left out.
      databaseTable.setGridColor(databaseTable.getBackground());
      queueTable.setGridColor(queueTable.getBackground());
      networkTable.setGridColor(networkTable.getBackground());
      threadTable.setGridColor(threadTable.getBackground());

      GuiUtils.addRecenterListener(this);

      // Each of these four tables gets a context menu along with its own file name.
      FlagItem.addContextMenu(this, databaseTable, "DatabaseConnections.txt");
      FlagItem.addContextMenu(this, queueTable, "MessageQueues.txt");
      FlagItem.addContextMenu(this, networkTable, "NetworkConnections.txt");
      FlagItem.addContextMenu(this, threadTable, "Threads.txt");

      GuiUtils.equalizeButtonSizes(new JButton[] {sendMessageButton, disconnectButton});

      // Limited users never see the node choice and the combo stays empty. Every later initialize
      // then sends the LongValueMessage with its value left unset.
      if (UserSession.isLimitedUser()) {
         nodeIdLabel.setVisible(false);
         nodeCombo.setVisible(false);
      } else {
         TimestampRecord2 message = new TimestampRecord2();

         try {
            connector.execute(message, TimestampRecord2.KIND_A);

            // When showError returns 1, the constructor ends before any node is added. The tables
            // keep what the earlier initialize call loaded.
            if (Dialogs.showError(this, message) == 1) {
               return;
            }

            for (int i = 0; i < message.responseItems.size(); i++) {
               TaskRecord record = (TaskRecord) message.responseItems.get(i);

               // Only records with a positive kind and nodeStatus equal to 1 become choices. kind
               // is also the value sent when that node is selected.
               if (record.kind > 0L && record.nodeStatus == 1L) {
                  // For example, kind 7, subject "A" and body "B" give "7 - A(B)". There is no
                  // space before the parenthesis.
                  String desc = String.valueOf(record.kind) + " - " + record.subject + "(" + record.body + ")";
                  ComboItem item = new ComboItem(desc, record.kind);

                  // With DefaultComboBoxModel, adding the first item to an empty combo also
                  // selects it. That fires an item event to the listener installed in
                  // initComponents.
                  nodeCombo.addItem(item);

                  // A record with nodeType equal to 1 becomes the preselected node. If several
                  // match, the last one wins.
                  if (record.nodeType == 1L)
                     nodeCombo.setSelectedItem(item);
               }
            }
         } catch (Exception ex) {
            // A failure here leaves the combo with only the nodes added before the exception.
            ExceptionHandler.handle(ex);
         }
      }
   }

/**
 Return help topic ID. 
 @return help topic ID */
   @Override
   public final String getHelpTopic() {
      // Looked up by the help system to open the topic for this dialog.
      return HelpTopics.systemStatus;
   }

/**
 Loads the status data of the selected node into the tables. */
   final void initialize() {
      // A refresh makes two round trips in order: the status entries, then the API connections. An
      // exception in either step skips whatever follows. For example, if the first execute throws,
      // the API table is not reloaded either.
      try {
         waitGlassPane.setVisible(true);

         LongValueMessage msg = new LongValueMessage();
         ComboItem item = (ComboItem) nodeCombo.getSelectedItem();

         // With no item selected, as for limited users or during the constructor's first call,
         // msg.value keeps its default.
         if (item != null)
            msg.value = item.getValue();

         connector.execute(msg, LongValueMessage.KIND_A);

         // The result of showError is not checked here. Whatever sits in responseItems is sorted
         // into the tables even after an error is shown.
         Dialogs.showError(this, msg);

//  sort rows into separate tables         
         ArrayList threads = new ArrayList();
         ArrayList queues = new ArrayList();
         ArrayList database = new ArrayList();
         ArrayList network = new ArrayList();

         for (int i = 0; i < msg.responseItems.size(); i++) {
            ScheduledEntry entry = (ScheduledEntry) msg.responseItems.get(i);

            // Entries with priority zero or below are dropped. Values 1 to 4 pick a fixed target,
            // and every other positive value goes to the network table. For example, priority 50
            // becomes a network row, and priority 3 fills the counters instead of adding a row.
            if (entry.priority > 0) {
               switch (entry.priority) {
               case 1:
                  queues.add(entry);

                  break;

               case 2:
                  database.add(entry);

                  break;

               case 3:
                  // A priority-3 entry adds no row; its weight, retries and maxRetries feed the
                  // cached, in and out fields. If several arrive, the last one wins. If none
                  // arrive, the fields keep their previous text, which is "0" on the first load.
                  cachedField.setText(NumberFormats.getNumberFormat().format(entry.weight));
                  inKbField.setText(NumberFormats.getNumberFormat().format(entry.retries));
                  outKbField.setText(NumberFormats.getNumberFormat().format(entry.maxRetries));

                  break;

               case 4:
                  threads.add(entry);

                  break;

               default:
                  network.add(entry);
               }
            }
         }

         // setRows replaces the rows in each model wholesale. Any earlier selection no longer
         // points at the same entries.
         threadModel.setRows(threads);
         queueModel.setRows(queues);
         dbModel.setRows(database);
         networkModel.setRows(network);

         NameRecord2 msgApi = new NameRecord2();

         connector.execute(msgApi, NameRecord2.KIND_A);
         Dialogs.showError(this, msgApi);
         // The response list object is handed straight to the API model.
         apiModel.setRows(msgApi.responseItems);
      } catch (Exception ex) {
         ExceptionHandler.handle(ex);
      } finally {
         waitGlassPane.setVisible(false);
         // Both buttons are disabled after every load attempt, whether it succeeded or failed,
         // because the selection they were based on may now point at different rows. They stay off
         // until updateButtons runs again. The API disconnect button is not touched here.
         disconnectButton.setEnabled(false);
         sendMessageButton.setEnabled(false);
      }
   }

/**
 This method is called from within the constructor to initialize the form. */
   private void initComponents() {
      // Builds the component tree and layout. Listeners are attached here, while table models,
      // column widths and data come later from the constructor and initialize.
      unusedButton = new widgets.beans.FlatButton();
      nodeIdLabel = new javax.swing.JLabel();
      nodeCombo = new javax.swing.JComboBox();
      mainPanel = new javax.swing.JPanel();
      statsPanel = new javax.swing.JPanel();
      outKbField = new javax.swing.JTextField();
      outKbSecLabel = new javax.swing.JLabel();
      inKbField = new javax.swing.JTextField();
      inKbSecLabel = new javax.swing.JLabel();
      cachedLabel = new javax.swing.JLabel();
      cachedField = new javax.swing.JTextField();
      tabbedPane = new javax.swing.JTabbedPane();
      networkPanel = new javax.swing.JPanel();
      networkScroll = new javax.swing.JScrollPane();
      networkTable = new javax.swing.JTable();
      sendMessageButton = new widgets.beans.FlatButton();
      disconnectButton = new widgets.beans.FlatButton();
      databasePanel = new javax.swing.JPanel();
      databaseScroll = new javax.swing.JScrollPane();
      databaseTable = new javax.swing.JTable();
      queuePanel = new javax.swing.JPanel();
      queueScroll = new javax.swing.JScrollPane();
      queueTable = new javax.swing.JTable();
      threadPanel = new javax.swing.JPanel();
      threadScroll = new javax.swing.JScrollPane();
      threadTable = new javax.swing.JTable();
      apiPanel = new javax.swing.JPanel();
      apiScroll = new javax.swing.JScrollPane();
      apiTable = new javax.swing.JTable();
      apiDisconnectButton = new widgets.beans.FlatButton();
      refreshButton = new widgets.beans.FlatButton();
      closeButton = new widgets.beans.FlatButton();

      unusedButton.setText("flatButton1");

      // Most texts come from Messages. Some are read directly from the UserMsg resource bundle
      // loaded just below, and the API tab title is a literal.
      setTitle(Messages.getString("dialogs.setup.SystemStatusDlg.title"));
      // The window listener is added here. access$200 takes a WindowEvent, hides the dialog and
      // disposes it.
      addWindowListener(new RClosure3(this));

      getContentPane().setLayout(new java.awt.GridBagLayout());

      java.util.ResourceBundle bundle1 = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
      nodeIdLabel.setText(bundle1.getString("dialogs.setup.SystemStatusDlg.NodeID"));
      java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints1.insets = new java.awt.Insets(10, 5, 5, 5);
      getContentPane().add(nodeIdLabel, gridBagConstraints1);

      // The combo's item listener; access$300 is the ItemEvent handler that calls initialize.
      nodeCombo.addItemListener(new RClosure4(this));

      java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
      gridBagConstraints2.gridx = 1;
      gridBagConstraints2.gridy = 0;
      gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints2.weightx = 1.0;
      gridBagConstraints2.insets = new java.awt.Insets(10, 5, 5, 5);
      getContentPane().add(nodeCombo, gridBagConstraints2);

      mainPanel.setLayout(new java.awt.GridBagLayout());

      statsPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
      statsPanel.setLayout(new java.awt.GridBagLayout());

      // The three counter fields are read-only and right-aligned. Labels sit in grid columns 0, 2
      // and 4 with their fields in 1, 3 and 5, so cached, in and out read left to right on one
      // row.
      outKbField.setEditable(false);
      outKbField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      outKbField.setText("0");
      outKbField.setMinimumSize(new java.awt.Dimension(70, 18));
      outKbField.setPreferredSize(new java.awt.Dimension(70, 18));
      java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
      gridBagConstraints3.gridx = 5;
      gridBagConstraints3.gridy = 0;
      gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints3.weightx = 1.0;
      gridBagConstraints3.insets = new java.awt.Insets(10, 5, 10, 5);
      statsPanel.add(outKbField, gridBagConstraints3);

      outKbSecLabel.setText(Messages.getString("dialogs.setup.SystemStatusDlg.OutKBSec"));
      java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
      gridBagConstraints4.gridx = 4;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints4.insets = new java.awt.Insets(10, 5, 10, 5);
      statsPanel.add(outKbSecLabel, gridBagConstraints4);

      inKbField.setEditable(false);
      inKbField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      inKbField.setText("0");
      inKbField.setMinimumSize(new java.awt.Dimension(70, 18));
      inKbField.setPreferredSize(new java.awt.Dimension(70, 18));
      java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
      gridBagConstraints5.gridx = 3;
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints5.weightx = 1.0;
      gridBagConstraints5.insets = new java.awt.Insets(10, 5, 10, 5);
      statsPanel.add(inKbField, gridBagConstraints5);

      inKbSecLabel.setText(Messages.getString("dialogs.setup.SystemStatusDlg.InKBSec"));
      java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
      gridBagConstraints6.gridx = 2;
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints6.insets = new java.awt.Insets(10, 5, 10, 5);
      statsPanel.add(inKbSecLabel, gridBagConstraints6);

      cachedLabel.setText(Messages.getString("dialogs.setup.SystemStatusDlg.Cached"));
      java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
      gridBagConstraints7.gridx = 0;
      gridBagConstraints7.gridy = 0;
      gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints7.insets = new java.awt.Insets(10, 5, 10, 5);
      statsPanel.add(cachedLabel, gridBagConstraints7);

      cachedField.setEditable(false);
      cachedField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      cachedField.setText("0");
      cachedField.setMinimumSize(new java.awt.Dimension(70, 18));
      cachedField.setPreferredSize(new java.awt.Dimension(70, 18));
      java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
      gridBagConstraints8.gridx = 1;
      gridBagConstraints8.gridy = 0;
      gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints8.weightx = 1.0;
      gridBagConstraints8.insets = new java.awt.Insets(10, 5, 10, 5);
      statsPanel.add(cachedField, gridBagConstraints8);

      java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
      gridBagConstraints9.gridx = 0;
      gridBagConstraints9.gridy = 1;
      gridBagConstraints9.gridwidth = 2;
      gridBagConstraints9.gridheight = 2;
      gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
      // The stats panel sits at grid row 1 of mainPanel, spanning two columns and two rows. The
      // refresh and close buttons sit at row 3.
      mainPanel.add(statsPanel, gridBagConstraints9);

      networkPanel.setLayout(new java.awt.GridBagLayout());

      networkScroll.setPreferredSize(new java.awt.Dimension(400, 250));
      // With auto-resize off, the widths set in the constructor are kept and wide content scrolls
      // horizontally rather than being squeezed. The other tables use the same setting.
      networkTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      networkTable.setGridColor(java.awt.Color.white);
      // Key and mouse listeners on the network table. access$400 and access$500 take these event
      // types and call updateButtons to recompute the button states.
      networkTable.addKeyListener(new RClosure5(this));
      networkTable.addMouseListener(new RClosure6(this));
      networkScroll.setViewportView(networkTable);

      java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
      gridBagConstraints10.gridx = 0;
      gridBagConstraints10.gridy = 0;
      gridBagConstraints10.gridwidth = 2;
      gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints10.weightx = 1.0;
      gridBagConstraints10.weighty = 1.0;
      gridBagConstraints10.insets = new java.awt.Insets(5, 5, 5, 5);
      networkPanel.add(networkScroll, gridBagConstraints10);

      sendMessageButton.setIcon(Icons.sendMessageIcon);
      sendMessageButton.setText(Messages.getString("dialogs.setup.SystemStatusDlg.SendMessage"));
      sendMessageButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
      // These two buttons start enabled when built. initialize disables them at the end of every
      // load, so in practice they need a qualifying selection.
      sendMessageButton.addActionListener(new RClosure7(this));

      java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 1;
      gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
      gridBagConstraints11.weightx = 1.0;
      gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
      networkPanel.add(sendMessageButton, gridBagConstraints11);

      disconnectButton.setIcon(Icons.disconnectIcon);
      disconnectButton.setMnemonic('d');
      disconnectButton.setText(Messages.getString("dialogs.setup.SystemStatusDlg.Disconnect"));
      disconnectButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
      disconnectButton.addActionListener(new RClosure8(this));

      java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
      gridBagConstraints12.gridx = 1;
      gridBagConstraints12.gridy = 1;
      gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints12.weightx = 1.0;
      gridBagConstraints12.insets = new java.awt.Insets(5, 5, 5, 5);
      networkPanel.add(disconnectButton, gridBagConstraints12);

      tabbedPane.addTab(bundle1.getString("dialogs.setup.SystemStatusDlg.NetworkConnections"), networkPanel);

      databasePanel.setLayout(new java.awt.GridBagLayout());

      databaseScroll.setMinimumSize(new java.awt.Dimension(300, 100));
      databaseScroll.setPreferredSize(new java.awt.Dimension(300, 100));
      databaseTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      databaseTable.setGridColor(java.awt.Color.white);
      databaseScroll.setViewportView(databaseTable);

      java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
      gridBagConstraints13.gridx = 0;
      gridBagConstraints13.gridy = 0;
      gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints13.weightx = 1.0;
      gridBagConstraints13.weighty = 1.0;
      gridBagConstraints13.insets = new java.awt.Insets(5, 5, 5, 5);
      databasePanel.add(databaseScroll, gridBagConstraints13);

      tabbedPane.addTab(bundle1.getString("dialogs.setup.SystemStatusDlg.DatabaseConnections"), databasePanel);

      queuePanel.setLayout(new java.awt.GridBagLayout());

      queueScroll.setMinimumSize(new java.awt.Dimension(243, 100));
      queueScroll.setPreferredSize(new java.awt.Dimension(243, 100));
      queueTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      queueTable.setGridColor(java.awt.Color.white);
      queueScroll.setViewportView(queueTable);

      java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
      gridBagConstraints14.gridx = 0;
      gridBagConstraints14.gridy = 0;
      gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints14.weightx = 1.0;
      gridBagConstraints14.weighty = 1.0;
      gridBagConstraints14.insets = new java.awt.Insets(5, 5, 5, 5);
      queuePanel.add(queueScroll, gridBagConstraints14);

      tabbedPane.addTab(bundle1.getString("dialogs.setup.SystemStatusDlg.MessageQueues"), queuePanel);

      threadPanel.setLayout(new java.awt.GridBagLayout());

      threadScroll.setMinimumSize(new java.awt.Dimension(233, 100));
      threadScroll.setPreferredSize(new java.awt.Dimension(233, 100));
      threadTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      threadTable.setGridColor(java.awt.Color.white);
      threadScroll.setViewportView(threadTable);

      java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
      gridBagConstraints15.gridx = 0;
      gridBagConstraints15.gridy = 0;
      gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints15.weightx = 1.0;
      gridBagConstraints15.weighty = 1.0;
      gridBagConstraints15.insets = new java.awt.Insets(5, 5, 5, 5);
      threadPanel.add(threadScroll, gridBagConstraints15);

      tabbedPane.addTab(bundle1.getString("dialogs.setup.SystemStatusDlg.Threads"), threadPanel);

      apiPanel.setLayout(new java.awt.GridBagLayout());

      apiScroll.setPreferredSize(new java.awt.Dimension(250, 100));
      apiTable.setModel(apiSorter);
      apiTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      apiScroll.setViewportView(apiTable);

      java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
      gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints16.weightx = 1.0;
      gridBagConstraints16.weighty = 1.0;
      gridBagConstraints16.insets = new java.awt.Insets(3, 3, 3, 3);
      apiPanel.add(apiScroll, gridBagConstraints16);

      apiDisconnectButton.setIcon(Icons.disconnectIcon);
      apiDisconnectButton.setText(bundle1.getString("dialogs.setup.SystemStatusDlg.Disconnect"));
      // Starts disabled. The selection listener the constructor adds to apiTable is the only other
      // hook shown on that table.
      apiDisconnectButton.setEnabled(false);
      apiDisconnectButton.addActionListener(new RClosure9(this));

      java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
      gridBagConstraints17.anchor = java.awt.GridBagConstraints.NORTH;
      gridBagConstraints17.weighty = 1.0;
      gridBagConstraints17.insets = new java.awt.Insets(3, 3, 3, 3);
      apiPanel.add(apiDisconnectButton, gridBagConstraints17);

      tabbedPane.addTab("API Connections", apiPanel);

      java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
      gridBagConstraints18.gridwidth = 2;
      gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints18.weightx = 1.0;
      gridBagConstraints18.weighty = 1.0;
      gridBagConstraints18.insets = new java.awt.Insets(5, 5, 5, 5);
      mainPanel.add(tabbedPane, gridBagConstraints18);

      refreshButton.setIcon(Icons.refreshIcon);
      refreshButton.setText(Messages.getString("button.refresh"));
      // access$900 is the ActionEvent handler that reloads under the guard, and access$1000 closes
      // the dialog under the guard.
      refreshButton.addActionListener(new RClosure10(this));

      java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
      gridBagConstraints19.gridx = 0;
      gridBagConstraints19.gridy = 3;
      gridBagConstraints19.anchor = java.awt.GridBagConstraints.EAST;
      gridBagConstraints19.weightx = 1.0;
      gridBagConstraints19.insets = new java.awt.Insets(5, 5, 5, 5);
      mainPanel.add(refreshButton, gridBagConstraints19);

      closeButton.setIcon(PictureIcons.cancelButtonIcon);
      closeButton.setText(Messages.getString("button.close"));
      closeButton.addActionListener(new RClosure2(this));

      java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
      gridBagConstraints20.gridx = 1;
      gridBagConstraints20.gridy = 3;
      gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints20.weightx = 1.0;
      gridBagConstraints20.insets = new java.awt.Insets(5, 5, 5, 5);
      mainPanel.add(closeButton, gridBagConstraints20);

      java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
      gridBagConstraints21.gridx = 0;
      gridBagConstraints21.gridy = 1;
      gridBagConstraints21.gridwidth = 2;
      gridBagConstraints21.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints21.weightx = 1.0;
      gridBagConstraints21.weighty = 1.0;
      gridBagConstraints21.insets = new java.awt.Insets(5, 5, 5, 5);
      getContentPane().add(mainPanel, gridBagConstraints21);

   }

/**
 Enables/disables buttons based on selection. */
   final void updateButtons() {
      // Both buttons are enabled if at least one selected network row has priority 50. For
      // example, selecting rows with priorities 5 and 50 enables them, while selecting only the
      // priority-5 row leaves them disabled.
      boolean enabled = false;
      int[] rows = networkTable.getSelectedRows();

      for (int i = 0; i < rows.length; i++) {
         // rows holds view indexes from the sorted table. Without convertRowIndexToModel, a sorted
         // table would map each selection to the wrong entry.
         ScheduledEntry item = networkModel.getRow(networkSorter.convertRowIndexToModel(rows[i]));

         if (item.priority == 50) {
            enabled = true;

            break;
         }
      }

      disconnectButton.setEnabled(enabled);
      sendMessageButton.setEnabled(enabled);
   }

/**
 Closes the dialog when its window is closed. */
   static void access$200(LocationDialog dialog, WindowEvent event) {
      // This path does not use sessionGuard, so the dialog closes even while a guarded action is
      // running.
      dialog.setVisible(false);
      dialog.dispose();
   }

/**
 Reloads the data when another node is chosen. */
   static void access$300(LocationDialog dialog, ItemEvent event) {
      // initialize reads the combo's current selection, so this reload picks up whichever node is
      // selected at the moment.
      dialog.initialize();
   }

   /**
    * Recomputes the button states after a key event on the network table.
    */
   static void access$400(LocationDialog dialog, KeyEvent event) {
      dialog.updateButtons();
   }

   /**
    * Recomputes the button states after a mouse event on the network table.
    */
   static void access$500(LocationDialog dialog, MouseEvent event) {
      dialog.updateButtons();
   }

/**
 Asks for a message text and sends it to the selected network connections. */
   static void access$600(LocationDialog dialog, ActionEvent event) {
      try {
         dialog.sessionGuard.enter();

         try {
            SendMessageDialog messageDialog = new SendMessageDialog(dialog, true);

            // The text dialog is centered on this one and registered as a pending action for as
            // long as its modal show blocks.
            messageDialog.setLocation(GuiUtils.getCenteredLocation(dialog, messageDialog));
            dialog.addPendingAction(messageDialog);
            messageDialog.show();
            dialog.removePendingAction(messageDialog);

            // A null text means nothing is sent.
            String text = messageDialog.getMessage();

            if (text != null) {
               MessageRequest request = new MessageRequest();
               // The selection is read after the modal dialog closes, so it reflects the rows
               // selected at that moment. Only priority-50 rows become recipients, each using the
               // entry's weight as its session id. If none qualify, the request still goes out
               // with an empty recipient list.
               int[] rows = dialog.networkTable.getSelectedRows();

               for (int i = 0; i < rows.length; i++) {
                  ScheduledEntry entry = dialog.networkModel.getRow(dialog.networkSorter.convertRowIndexToModel(rows[i]));

                  if (entry.priority == 50) {
                     MessageRecipient recipient = new MessageRecipient();

                     recipient.sessionId = entry.weight;
                     request.requestItems.add(recipient);
                  }
               }

               request.text = text;
               // The tables are not reloaded after a send.
               dialog.connector.execute(request, MessageRequest.KIND_SEND);
               Dialogs.showError(dialog, request);

               return;
            }

            dialog.sessionGuard.exit();
         } catch (Exception ex) {
            ExceptionHandler.handle(ex);
         }
      } catch (ReentryException ex) {
         return;
      } finally {
         dialog.sessionGuard.exit();
      }
   }

/**
 Disconnects the selected network connections after confirmation. */
   static void access$700(LocationDialog dialog, ActionEvent event) {
      try {
         dialog.sessionGuard.enter();

         try {
            // Only an explicit YES_OPTION proceeds; any other answer skips the request.
            if (JOptionPane.YES_OPTION == Dialogs.confirm(dialog, Messages.getString("dialogs.setup.SystemStatusDlg.DisconnUsers"))) {
               DisconnectRequest request = new DisconnectRequest();
               int[] rows = dialog.networkTable.getSelectedRows();

               for (int i = 0; i < rows.length; i++) {
                  // Targets are collected the same way as message recipients: view index to model
                  // row, priority 50 only, weight as session id.
                  ScheduledEntry entry = dialog.networkModel.getRow(dialog.networkSorter.convertRowIndexToModel(rows[i]));

                  if (entry.priority == 50) {
                     DisconnectTarget target = new DisconnectTarget();

                     target.sessionId = entry.weight;
                     request.requestItems.add(target);
                  }
               }

               // No reload follows a disconnect here, so the disconnected rows stay visible until
               // the next refresh.
               dialog.connector.execute(request, DisconnectRequest.KIND_DISCONNECT);
               Dialogs.showError(dialog, request);

               return;
            }

            dialog.sessionGuard.exit();
         } catch (Exception ex) {
            ExceptionHandler.handle(ex);
         }
      } catch (ReentryException ex) {
         return;
      } finally {
         dialog.sessionGuard.exit();
      }
   }

/**
 Disconnects the selected API connection and reloads the data. */
   static void access$800(LocationDialog dialog, ActionEvent event) {
      try {
         dialog.sessionGuard.enter();

         // The API table allows single selection only, so one row at most is read. With nothing
         // selected, the method returns and the finally block still runs.
         int selectedRow = dialog.apiTable.getSelectedRow();

         if (selectedRow < 0) {
            return;
         }

         int row = dialog.apiSorter.convertRowIndexToModel(selectedRow);

         try {
            NameRecord2 request = new NameRecord2();

            // The selected row's value is sent as the name of the connection to disconnect.
            request.name = dialog.apiModel.getRow(row).value;
            dialog.connector.execute(request, NameRecord2.KIND_DISCONNECT);
            Dialogs.showError(dialog, request);
         } catch (Exception ex) {
            // A failed disconnect is reported, but execution continues.
            ExceptionHandler.handle(ex);
         }

         // The reload runs whether or not the disconnect succeeded. It also clears the network
         // buttons, as every initialize call does.
         dialog.initialize();
      } catch (ReentryException ex) {
         return;
      } finally {
         dialog.sessionGuard.exit();
      }
   }

/**
 Reloads the data. */
   static void access$900(LocationDialog dialog, ActionEvent event) {
      try {
         dialog.sessionGuard.enter();
         // The reload runs inside the guard, so another guarded action cannot start until it
         // finishes.
         dialog.initialize();
      } catch (ReentryException ex) {
         return;
      } finally {
         dialog.sessionGuard.exit();
      }
   }

/**
 Closes the dialog. */
   static void access$1000(LocationDialog dialog, ActionEvent event) {
      try {
         // Unlike the window-close path, this close goes through the guard. If enter throws
         // ReentryException, the dialog stays open.
         dialog.sessionGuard.enter();
         dialog.setVisible(false);
         dialog.dispose();
      } catch (ReentryException ex) {
         return;
      } finally {
         dialog.sessionGuard.exit();
      }
   }

   private javax.swing.JScrollPane apiScroll;
   private javax.swing.JPanel apiPanel;
   javax.swing.JTable apiTable;
   private javax.swing.JTextField cachedField;
   private javax.swing.JLabel cachedLabel;
   private widgets.beans.FlatButton closeButton;
   private javax.swing.JScrollPane databaseScroll;
   private javax.swing.JPanel databasePanel;
   private javax.swing.JTable databaseTable;
   private widgets.beans.FlatButton disconnectButton;
   private javax.swing.JTextField inKbField;
   private javax.swing.JLabel inKbSecLabel;
   private javax.swing.JPanel mainPanel;
   private javax.swing.JComboBox nodeCombo;
   private javax.swing.JLabel nodeIdLabel;
   private javax.swing.JPanel networkPanel;
   private javax.swing.JScrollPane networkScroll;
   javax.swing.JTable networkTable;
   private javax.swing.JLabel outKbSecLabel;
   private javax.swing.JTextField outKbField;
   private javax.swing.JScrollPane queueScroll;
   private javax.swing.JPanel queuePanel;
   private javax.swing.JTable queueTable;
   private javax.swing.JPanel statsPanel;
   private widgets.beans.FlatButton refreshButton;
   private widgets.beans.FlatButton sendMessageButton;
   private widgets.beans.FlatButton unusedButton;
   private javax.swing.JScrollPane threadScroll;
   private javax.swing.JPanel threadPanel;
   private javax.swing.JTable threadTable;
   private javax.swing.JTabbedPane tabbedPane;
}
