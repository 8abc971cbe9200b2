/*
 * Shows a tabbed status dialog listing database connections, system and network connections with
 * transfer rates, and CORBA objects, all fetched through the ApiManager. The three-argument
 * constructor builds the widgets in initComponents, wraps each table model in a TableSorter, wires
 * selection listeners, then calls initialize to fill the models; the refresh and CORBA disconnect
 * buttons reuse initialize. Every button handler enters the one shared ReentryGuard, so a click
 * that arrives while a handler is running is dropped. Selected view rows are always mapped back
 * through the sorter before a model row is read, because sorting reorders the view. Network
 * entries of kind 50 are the only ones whose weight goes into message and disconnect requests.
 */
package app.user.dialogs.setup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import ds.user.dialogs.setup.table.ItemTableModel;
import ds.user.dialogs.setup.table.ObjectTableModel;
import ds.user.dialogs.setup.table.QueueTableModel;
import ds.user.pictures.Icons;
import app.userapi.LongValueMessage;
import app.userapi.NameRecord2;
import app.userapi.NoOpMessage;
import app.userapi.ScheduledEntry;
import app.userapi.StringRecord;
import app.userapi.UserProfile5;
import app.userapi.ValueRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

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
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SystemStatusDialog2 extends QueuedDialog {

  /**
    * Guards the event handlers against re-entry; enter() throws a ReentryException
    * while the guard is already entered.
    */
   ReentryGuard  accessGuard = new ReentryGuard();
   /**
    * Every request goes through this manager; only the three-argument constructor sets it, so the
    * no-argument constructor leaves it null.
    */
   ApiManager      api;

   /**
    * Installed as the glass pane by the constructor and made visible only while initialize is
    * loading data.
    */
   private GlassPane busyGlassPane = new GlassPane();
   //table models and their sorters
   private QueueTableModel databaseTableModel = new QueueTableModel();
   /**
    * The database table is given this sorter rather than the raw model, so table row indices are
    * view indices and must be converted before calling databaseTableModel.
    */
   private TableSorter databaseSorter = new TableSorter(databaseTableModel);
   ItemTableModel networkTableModel = new ItemTableModel();
   /**
    * Sorter shown by the network table; the listener and both network handlers convert its
    * selected view rows to model rows through it.
    */
   TableSorter networkSorter = new TableSorter(networkTableModel);
   ObjectTableModel corbaTableModel = new ObjectTableModel();
   /**
    * Sorter shown by the CORBA table; the CORBA disconnect handler converts the selected row
    * through it before reading corbaTableModel.
    */
   TableSorter corbaSorter = new TableSorter(corbaTableModel);
   /**
    * Enabled by the CORBA selection listener only while a row is selected; initComponents starts
    * it disabled.
    */
   JButton corbaDisconnectButton;
   private FlatButton closeButton;
   /**
    * Enabled together with sendMessageButton by the network selection listener, and reset to
    * disabled at the end of every initialize.
    */
   FlatButton disconnectButton;
   private FlatButton refreshButton;
   FlatButton sendMessageButton;
   private JLabel cachedLabel;
   private JLabel inKbSecLabel;
   private JPanel corbaPanel;
   private JPanel statusPanel;
   private JPanel networkPanel;
   private JPanel databasePanel;
   private JScrollPane networkScroll;
   private JScrollPane databaseScroll;
   private JScrollPane corbaScroll;
   private JTabbedPane tabbedPane;
   private JLabel outKbSecLabel;
   JTable corbaTable;
   private JTable databaseTable;
   JTable networkTable;
   private JTextField cachedField;
   private JTextField inKbSecField;
   private JTextField outKbSecField;


  /**
   * Only builds and packs the widgets: no sorters, column widths, selection listeners, glass pane
   * or data load are set up here.
   */
  public SystemStatusDialog2() {
    initComponents ();
    pack ();
  }

  /**
   * Order matters: initComponents creates the tables that the following statements configure, and
   * initialize runs after the glass pane is installed so the busy pane can be shown during the
   * first load.
   */
  public SystemStatusDialog2  (Dialog parent, boolean modal, ApiManager apiManager) {
    super(parent, true);
    api = apiManager;
    initComponents ();
    this.pack();

    //install a suitable table model
    this.databaseTable.setModel (this.databaseSorter);
    this.databaseSorter.installOnTable(this.databaseTable);
    //and set the column widths
    int[] databaseWidths = { 70, 130, 80, 250, 30};
    // The database table must have at least five columns, since getColumn is asked for each index
    // of databaseWidths.
    for (int columnNum = 0; columnNum < databaseWidths.length; columnNum++)
      this.databaseTable.getColumnModel().getColumn(columnNum).setPreferredWidth(databaseWidths[columnNum]);
    //allow only a single selected row
    this.databaseTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION );

    //install a suitable table model
    this.networkTable.setModel (this.networkSorter);
    this.networkSorter.installOnTable(this.networkTable);
    //and set the column widths
    int[] countWidths = { 50, 70, 70, 70, 130, 200, 30};
    // Seven widths, so the network table model needs at least seven columns.
    for (int columnNum = 0; columnNum < countWidths.length; columnNum++)
      this.networkTable.getColumnModel().getColumn(columnNum).setPreferredWidth(countWidths[columnNum]);
    // Scans every selected row and enables both action buttons if any one of them has kind 50; for
    // example, selecting rows of kinds 4 and 50 enables them, while rows of kinds 4 and 7 leave
    // them disabled.
    this.networkTable.getSelectionModel ().addListSelectionListener (new ListSelectionListener () {
      @Override
	  public final void valueChanged (ListSelectionEvent ev) {
        //enable or disable the buttons
        boolean doEnable = false;
        //only entries of kind 50 can be messaged or disconnected
        int[] selectedRows = networkTable.getSelectedRows();
        for (int selectNum = 0; selectNum < selectedRows.length; selectNum++)
	  { ScheduledEntry infoItem = networkTableModel.getRow(networkSorter.convertRowIndexToModel(selectedRows[selectNum]));
	   if (infoItem.priority == 50)
	    { doEnable = true;
	     break;
	    }
	  }
        disconnectButton.setEnabled(doEnable);
	sendMessageButton.setEnabled(doEnable);
      }
    });

    //install a suitable table model
    this.corbaTable.setModel (this.corbaSorter);
    this.corbaSorter.installOnTable(this.corbaTable);
    //and set the column widths
    int[] corbaWidths = { 80, 70, 450};
    // Three widths, so the CORBA model needs at least three columns.
    for (int columnNum = 0; columnNum < corbaWidths.length; columnNum++)
      this.corbaTable.getColumnModel().getColumn(columnNum).setPreferredWidth(corbaWidths[columnNum]);
    //allow only a single selected row
    this.corbaTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION );
    // The CORBA table allows a single selection, so one selected row is enough to enable its
    // disconnect button.
    this.corbaTable.getSelectionModel ().addListSelectionListener (
	    new ListSelectionListener ()
	    { public final void valueChanged (ListSelectionEvent ev)
	      {
		//if there is a selected item, enable the disconnect button
		corbaDisconnectButton.setEnabled (corbaTable.getSelectedRow () >= 0);
	      }
	    }
	  );

    //glass pane shown while loading
    setGlassPane(busyGlassPane);


    // Fills all three tables and the rate fields for the first time.
    initialize();

    //hide the grid lines
    this.databaseTable.setGridColor (this.databaseTable.getBackground ());
    // Setting the grid color to the background makes the grid lines invisible on these two tables.
    this.networkTable.setGridColor (this.networkTable.getBackground ());
    //Recenter the dialog when the size changes
    GuiUtils.addRecenterListener (this);
    //add context menus
    FlagItem.addContextMenu(this, databaseTable, "DatabaseConnections.txt");
    FlagItem.addContextMenu(this, networkTable, "NetworkConnections.txt");
    FlagItem.addContextMenu(this, corbaTable, "CorbaObjects.txt");
  }

  @Override
  public final String getHelpTopic () {
    // Help topic this dialog reports for context help.
    return HelpTopics.systemStatus;
  }

  //load the connection lists, rates and CORBA objects
  final void initialize () {

    //show the busy glass pane
    this.busyGlassPane.setVisible(true);

     // Any exception from either request is passed to ExceptionHandler, so a failed load leaves
     // whatever rows and field values were set before the failure.
     try {

       LongValueMessage response = new LongValueMessage ();
       // The FLAGS request returns a list of ScheduledEntry items; the response goes to
       // Dialogs.showError before its items are read.
       api.execute (response, LongValueMessage.FLAGS);
       Dialogs.showError(this, response);

       ArrayList tConns = new ArrayList();
       ArrayList aConns = new ArrayList();
       ArrayList mysqlConns = new ArrayList();
       ArrayList extConns = new ArrayList();
       // Sorts entries by kind: for example, entries of kinds 2, 3, 50 and -1 give one database
       // row, the rate fields from the kind-3 entry, one network row (kind 50 falls to default),
       // and the -1 entry is dropped. If several kind-3 entries arrive, the last one's values
       // remain in the fields.
       for (int entryNum = 0 ; entryNum < response.responseItems.size () ; entryNum++)
        { ScheduledEntry entry = (ScheduledEntry)response.responseItems.get(entryNum);
	  if (entry.priority <= 0)
	    //ignore entries without a positive kind
	    continue;
	  switch (entry.priority)
	    {
	    case 1: aConns.add(entry);
	            break;
	    case 2: mysqlConns.add(entry);
	            break;
	    case 3://populate the rates and max cached size
	           // A kind-3 entry is not a table row: its weight, retries and maxRetries fill the
	           // cached, in and out fields, formatted with the locale number format.
	           this.cachedField.setText (NumberFormats.getNumberFormat().format(entry.weight));
	           this.inKbSecField.setText (NumberFormats.getNumberFormat().format(entry.retries));
	           this.outKbSecField.setText (NumberFormats.getNumberFormat().format(entry.maxRetries));
	           break;
	    case 4: tConns.add(entry);
	            break;
	    default: extConns.add(entry);


	    }
         }
       //set the list of Database Connections
       databaseTableModel.setRows (mysqlConns);

       //set the list of System and Network connections
       networkTableModel.setRows (extConns);

       //Populate the contents of the corba items

       NameRecord2 response3 = new NameRecord2 ();
       // A second request, of kind KIND_A, supplies the CORBA object rows.
       api.execute (response3, NameRecord2.KIND_A);
       Dialogs.showError (this, response3);
       //set the value of the table model
       corbaTableModel.setRows (response3.responseItems);

    }
    catch (Exception ex) {
      //report the problem
      ExceptionHandler.handle (ex);
    }
    // Placed after the catch, so an exception reported by ExceptionHandler still hides the busy
    // pane.
    this.busyGlassPane.setVisible(false);

    // Rows have just been replaced, so the action buttons start disabled until the selection
    // listener sees a kind-50 row again.
    this.disconnectButton.setEnabled(false);
    this.sendMessageButton.setEnabled(false);

  }



  /**
   * Creates every widget and lays them out with GridBagLayout; it must run before the constructor
   * touches the tables or buttons.
   */
  private void initComponents() {
    tabbedPane = new JTabbedPane();
    databasePanel = new JPanel();
    databaseScroll = new JScrollPane();
    databaseTable = new JTable();
    networkPanel = new JPanel();
    networkScroll = new JScrollPane();
    networkTable = new JTable();
    sendMessageButton = new FlatButton();
    disconnectButton = new FlatButton();
    statusPanel = new JPanel();
    outKbSecField = new JTextField();
    outKbSecLabel = new JLabel();
    inKbSecField = new JTextField();
    inKbSecLabel = new JLabel();
    cachedLabel = new JLabel();
    cachedField = new JTextField();
    corbaPanel = new JPanel();
    corbaScroll = new JScrollPane();
    corbaTable = new JTable();
    corbaDisconnectButton = new FlatButton();
    closeButton = new FlatButton();
    refreshButton = new FlatButton();

    setTitle (Messages.getString("dialogs.setup.SystemStatusDlg.title"));
    // Closing the window hides and disposes the dialog, just as the close button does.
    addWindowListener (new WindowAdapter () {
      public void windowClosing(WindowEvent e) {
        setVisible (false);
        dispose ();
      }
    }
    );
    getContentPane().setLayout(new GridBagLayout());

    tabbedPane.setPreferredSize(new Dimension(580, 250));
    databasePanel.setLayout(new GridBagLayout());

    databaseScroll.setMinimumSize(new Dimension(300, 100));
    databaseScroll.setPreferredSize(new Dimension(300, 100));
    // With auto-resize off, the preferred widths set in the constructor are kept and the scroll
    // pane scrolls horizontally instead.
    databaseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    databaseTable.setGridColor(Color.white);
    databaseScroll.setViewportView(databaseTable);

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    databasePanel.add(databaseScroll, gridBagConstraints);

    // Tab titles are read directly from the ds/errmsg/UserMsg bundle, while other texts go through
    // Messages.getString.
    tabbedPane.addTab(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setup.SystemStatusDlg.DatabaseConnections_tab"), databasePanel);

    networkPanel.setLayout(new GridBagLayout());

    networkScroll.setMinimumSize(new Dimension(100, 100));
    networkScroll.setPreferredSize(new Dimension(280, 100));
    networkTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    networkTable.setGridColor(Color.white);
    networkScroll.setViewportView(networkTable);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Spanning three rows lets the network table sit beside the send button, the disconnect button
    // and the status panel, which occupy rows 0 to 2 of column 1.
    gridBagConstraints.gridheight = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    networkPanel.add(networkScroll, gridBagConstraints);

    sendMessageButton.setIcon(Icons.sendMessageIcon);
    sendMessageButton.setMnemonic('s');
    sendMessageButton.setText(Messages.getString("dialogs.setup.SystemStatusDlg.SendMessage"));
    sendMessageButton.setMargin(new Insets(2, 2, 2, 2));
    // Opens a modal SendMessageDialog, blocks in show until it closes, and sends the entered text
    // only when getMessage returns non-null.
    sendMessageButton.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
	  try {
	    // Check for re-entry
	    accessGuard.enter ();

	    try {
	      SendMessageDialog reqDlg = new SendMessageDialog (SystemStatusDialog2.this, true);
	      reqDlg.setLocation (GuiUtils.getCenteredLocation (SystemStatusDialog2.this, reqDlg));
	      // The message dialog is registered as a pending action for as long as it is shown and
	      // removed once show returns.
	      addPendingAction (reqDlg);
	      reqDlg.show ();
	      removePendingAction (reqDlg);
	      String selectedMsg = reqDlg.getMessage ();
	      // A null message means nothing is sent.
	      if (selectedMsg != null) {
		//submit the message request
		StringRecord addReq = new StringRecord ();
		//add every selected entry of kind 50
		int[] selectedRows = networkTable.getSelectedRows ();
		// Adds one UserProfile5 per selected kind-50 row, with userId taken from the entry's
		// weight; selecting rows of kinds 50, 4 and 50 gives two profiles.
		for (int selectNum = 0; selectNum < selectedRows.length; selectNum++)
  		{ ScheduledEntry infoItem = networkTableModel.getRow (networkSorter.convertRowIndexToModel (selectedRows[selectNum]));
		  if (infoItem.priority == 50) {
		    UserProfile5 prof = new UserProfile5();
		    prof.userId = infoItem.weight;
		    addReq.requestItems.add(prof );
		  }
		}
		//set the text of the message to send
		addReq.text = selectedMsg;
		// The request is sent as TYPE_THREE, and its result is handed to Dialogs.showError.
		api.execute (addReq, StringRecord.TYPE_THREE);
		Dialogs.showError (SystemStatusDialog2.this, addReq);

	      }
	      else
	        //no message entered
	        accessGuard.exit ();
	    }
	    catch (Exception ex) {
	      //report the problem
	      ExceptionHandler.handle (ex);
	    }
	  }
	  catch (ReentryException ex) {
	  }
	  finally {
	    // Releases the guard whether the message was sent, cancelled or failed.
	    accessGuard.exit ();
	  }
	}
    }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    networkPanel.add(sendMessageButton, gridBagConstraints);

    disconnectButton.setIcon(Icons.disconnectIcon);
    disconnectButton.setMnemonic('d');
    disconnectButton.setText(Messages.getString("dialogs.setup.SystemStatusDlg.Disconnect"));
    disconnectButton.setMargin(new Insets(2, 2, 2, 20));
    disconnectButton.addActionListener(new ActionListener() {
  	public void actionPerformed(ActionEvent evt) {
	  try {
	    // Check for re-entry
	    accessGuard.enter ();

	    try {
	      // Only a result of 0 from Dialogs.confirm sends the disconnect request; any other answer
	      // sends nothing.
	      if (0 == Dialogs.confirm (SystemStatusDialog2.this, Messages.getString ("dialogs.setup.SystemStatusDlg.DisconnUsers"))) {
        	NoOpMessage disconnectReq = new NoOpMessage ();
		//add every selected entry of kind 50
		int[] selectedRows = networkTable.getSelectedRows ();
		for (int selectNum = 0; selectNum < selectedRows.length; selectNum++)
  		{ ScheduledEntry infoItem = networkTableModel.getRow (networkSorter.convertRowIndexToModel (selectedRows[selectNum]));
		  // As with sending messages, only kind-50 rows are included, each as a ValueRecord2
		  // carrying the entry's weight.
		  if (infoItem.priority == 50)
		    {
		      ValueRecord2 item = new ValueRecord2 ();
		      item.value = infoItem.weight;
		      disconnectReq.requestItems.add (item );
		    }
		}
		// The request is sent as KIND_0; unlike the CORBA disconnect, the table is not reloaded
		// afterwards.
		api.execute (disconnectReq, NoOpMessage.KIND_0);
		Dialogs.showError (SystemStatusDialog2.this, disconnectReq);
	      }
	      else
	        //not confirmed
	        accessGuard.exit ();
	    }
	    catch (Exception ex) {
	      //report the problem
	      ExceptionHandler.handle (ex);
	    }
	  }    catch (ReentryException ex) {
	    //do nothing
  	  }
	  finally {
	    accessGuard.exit ();
	  }

	}
      }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    networkPanel.add(disconnectButton, gridBagConstraints);

    statusPanel.setLayout(new GridBagLayout());

    // Rate fields are read-only and right-aligned, and they show "0" until a kind-3 entry arrives.
    outKbSecField.setEditable(false);
    outKbSecField.setHorizontalAlignment(SwingConstants.RIGHT);
    outKbSecField.setText("0");
    // The status panel stacks each label above its field: cached in rows 0 and 1, in-rate in rows
    // 2 and 3, out-rate in rows 4 and 5.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    statusPanel.add(outKbSecField, gridBagConstraints);

    outKbSecLabel.setText(Messages.getString("dialogs.setup.SystemStatusDlg.OutKBSec"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    statusPanel.add(outKbSecLabel, gridBagConstraints);

    inKbSecField.setEditable(false);
    inKbSecField.setHorizontalAlignment(SwingConstants.RIGHT);
    inKbSecField.setText("0");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    statusPanel.add(inKbSecField, gridBagConstraints);

    inKbSecLabel.setText(Messages.getString("dialogs.setup.SystemStatusDlg.InKBSec"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    statusPanel.add(inKbSecLabel, gridBagConstraints);

    cachedLabel.setText(Messages.getString("dialogs.setup.SystemStatusDlg.Cached"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    statusPanel.add(cachedLabel, gridBagConstraints);

    cachedField.setEditable(false);
    cachedField.setHorizontalAlignment(SwingConstants.RIGHT);
    cachedField.setText("0");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    statusPanel.add(cachedField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    // The status panel fills the third cell of column 1, anchored to the bottom right under the
    // two buttons.
    networkPanel.add(statusPanel, gridBagConstraints);

    tabbedPane.addTab(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setup.SystemStatusDlg.NetworkConnections_tab"), networkPanel);

    corbaPanel.setLayout(new GridBagLayout());

    // The constructor assigns the same sorter again, after it has called installOnTable.
    corbaTable.setModel(corbaSorter);
    corbaTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    corbaScroll.setViewportView(corbaTable);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    corbaPanel.add(corbaScroll, gridBagConstraints);

    corbaDisconnectButton.setIcon(Icons.disconnectIcon);
    corbaDisconnectButton.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setup.SystemStatusDlg.Disconnect"));
    corbaDisconnectButton.setEnabled(false);
    // Removes the selected CORBA object by sending its key as a KIND_B request, then reloads all
    // tables through initialize.
    corbaDisconnectButton.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
	  try {
	    // Check for re-entry
	    accessGuard.enter ();

	    int selNum = corbaTable.getSelectedRow ();
	    // With no selected row the handler returns at once; the finally block still releases the
	    // guard.
	    if (selNum < 0)
	      {
		return;
	      }
	    // The selected view row is converted to a model row so the key comes from the entry
	    // actually shown in that row.
	    selNum = corbaSorter.convertRowIndexToModel(selNum);
	    try {
	      NameRecord2  delReq = new NameRecord2 ();
	      // The object's key is sent as the request name.
	      delReq.name = corbaTableModel.getRow(selNum).key;
	      api.execute (delReq, NameRecord2.KIND_B);
	      Dialogs.showError (SystemStatusDialog2.this, delReq);
	    }
	    catch (Exception ex) {
	      //report the problem
	      ExceptionHandler.handle (ex);
	    }

	     //update the display
	    initialize ();
	  }    catch (ReentryException ex) {
	    //do nothing
  	  }
	  finally {
	    accessGuard.exit ();
	  }

	}
      }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    corbaPanel.add(corbaDisconnectButton, gridBagConstraints);

    tabbedPane.addTab(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setup.SystemStatusDlg.CORBA_Objects_tab"), corbaPanel);

    // The tabbed pane spans both columns of the content pane, above the refresh and close buttons.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(tabbedPane, gridBagConstraints);

    closeButton.setIcon(PictureIcons.cancelButtonIcon);
    closeButton.setMnemonic('c');
    closeButton.setText(Messages.getString("button.close"));
    // Hides and disposes the dialog, but only when no other handler holds the guard.
    closeButton.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
	  try {
	    // Check for re-entry
	    accessGuard.enter();
	    setVisible (false);
	    dispose ();
	  } catch (ReentryException ex) {
	    //do nothing
	  } finally {
	    accessGuard.exit ();
	  }

	}
      }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(closeButton, gridBagConstraints);


    refreshButton.setIcon(Icons.refreshIcon);
    refreshButton.setMnemonic('r');
    refreshButton.setText(Messages.getString("button.refresh"));
    // Reloads every table and field through initialize while holding the guard, so other buttons
    // are ignored during the reload.
    refreshButton.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
	  try {
	    // Check for re-entry
	    accessGuard.enter ();
            initialize ();
	  } catch (ReentryException ex) {
	    //do nothing
	  } finally {
	    accessGuard.exit ();
	  }

	}
      }
    );

    // Refresh takes all the extra width of column 0 and anchors east, so it sits just left of the
    // close button in column 1.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 23);
    getContentPane().add(refreshButton, gridBagConstraints);

  }
}
