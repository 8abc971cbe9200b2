package app.user.dialogs.setspopup.panel;

import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.BookRecord;
import app.userapi.ComponentRecord;
import app.userapi.CodedMessage;
import app.userapi.ExtendedRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.SelectedOwner;
import app.userapi.SessionToken;
import app.userapi.UserScores;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.misc.MailboxPickerDialog;
import app.user.table.BSItemOptionsTableModel;
import app.user.adv.beans.FlagItem;
import ds.user.userutil.UserUtil;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.util.table.ComponentCellEditor;
import ds.util.table.allsorter.TableSorter;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.windows.PendingActionQueue;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;

public final class ItemsPanel extends JPanel implements SettingsTab {



  // Reentry guard
  ReentryGuard tracker = new ReentryGuard();

  // main dialog
  PropertiesDialog owner;

  // client connection
  ApiManager client;

  // storage set information and selection
  WizardContext setData;

  // main window
  PendingActionQueue windowOwner;

  boolean changed = false;

  public boolean replaceExisting = false;
  // Set by the VM replication destination tab once it has saved the items itself.
  public boolean changesApplied = false;

  boolean flagSet = false;

  // client table model
  public BSItemOptionsTableModel tableModel;

  // main table sorter
  TableSorter sorter;

  // selected id's from previous wizard pages
  private List selectedItems = new ArrayList();

  // option menu flags
  private long[] optionValues = new long[4];

  // option menu checkboxes
  private JCheckBox[] optionBoxes = new JCheckBox[4];

  // true while the checkboxes are being updated
  private boolean updating = true;

  // true if option flags already loaded from the server
  private boolean optionsLoaded = false;

  public boolean editable = true;

  ExtendedRecord2 serverInfo;

  // number of active option flags
  private int optionCount = 0;

  // temps
  int tempRow, tempCol;

  public JLabel vmrAlarmLabel;

  private FlatButton editButton;

  private FlatButton filterButton;

  private JCheckBox option1Check;

  private JCheckBox option2Check;

  private JCheckBox option3Check;

  private JCheckBox option4Check;

  private JLabel spacer;

  private JScrollPane scrollPane;

  private JPanel itemsPanel;

  private JPanel optionsPanel;

  public JTable table;

  JTextArea descriptionArea;

  /**
   * Constructor.
   */
  public ItemsPanel(PropertiesDialog owner, ApiManager client, WizardContext setData, ExtendedRecord2 serverInfo, PendingActionQueue windowOwner) 
  {
    this.client = client;
    this.setData = setData;
    this.serverInfo = serverInfo;
    this.owner = owner;

    if (this.owner != null)
      tracker = this.owner.getBusy();

    this.windowOwner = windowOwner;

    // check the set flags
    flagSet = (this.setData.backupSet.flags & 0x1000L) > 0;

    tableModel = new IClosure(this, setData, owner, client);

    // build the table sorter
    sorter = new TableSorter(tableModel);

    // create and lay out the components
    initComponent();

    option1Check.setVisible(false);
    option2Check.setVisible(false);
    option3Check.setVisible(false);
    option4Check.setVisible(false);
    vmrAlarmLabel.setVisible(false);

    // init table and table model
    sorter.installOnTable(table);

    // set column widths
    table.getColumnModel().getColumn(0).setPreferredWidth(20);
    table.getColumnModel().getColumn(0).setMaxWidth(20);
    table.getColumnModel().getColumn(0).setMinWidth(20);

    int[] columnSize = new int[] {20,196,110,80};

    // Column 0 is fixed at 20 pixels above, so the loop starts at 1. columnSize has four entries,
    // so a model with more than four columns would overflow it.
    for (int col=1; col<tableModel.getColumnCount(); col++)
    {
      table.getColumnModel().getColumn(col).setPreferredWidth(columnSize[col]);
      table.getColumnModel().getColumn(col).setWidth(columnSize[col]);
    }

    // hide the version column for this set type
    if (setData.backupSet.status == 40)
    {
      table.getColumnModel().getColumn(2).setMinWidth(0);
      table.getColumnModel().getColumn(2).setPreferredWidth(0);
      table.getColumnModel().getColumn(2).setMaxWidth(0);
      table.getColumnModel().getColumn(2).setWidth(0);
    }
 
    // set the description font
    descriptionArea.setFont((new JLabel()).getFont());

    // set version cell editor
    ComponentCellEditor c = new ComponentCellEditor(9, 0, 1);
    NumericSpinner spn = ((NumericSpinner)c.getComponent());
    spn.setMinimum(1.0);

    // Type 38 limits the version count to 4 to 47 for product "HVR" and 3 to 30 otherwise.
    // Unlocked sets allow 1 to 9999.
    if (flagSet)
      spn.setMaximum(1.0);
    else if (setData.backupSet.status == 38)
    {
      if (setData.backupSet.product.compareTo("HVR")==0)
      {
        spn.setMaximum(47.0);
        spn.setMinimum(4.0);
      }
      else
      {
        spn.setMaximum(30.0);
        spn.setMinimum(3.0);
      }
    }
    else
      spn.setMaximum(9999.0);

    table.getColumnModel().getColumn(2).setCellEditor(c);
    table.setRowHeight(27);

    // store option check boxes in array
    optionBoxes[0] = option1Check;
    optionBoxes[1] = option2Check;
    optionBoxes[2] = option3Check;
    optionBoxes[3] = option4Check;

    // selection listener
    table.getSelectionModel().addListSelectionListener(new IClosure4(this));

    // This must run before the items are loaded into the model, so the table shows the reset
    // amounts.
    initRowFlags();

    // load items into local model
    tableModel.setSourceAndItems(setData.backupSet,setData.items);

    // build the static description text
    String serverDescription = "";
    String version = "";

    if (this.setData.backupSet.majorVersion > 0)
      version = this.setData.backupSet.majorVersion + "." + this.setData.backupSet.minorVersion + " ";

    long platform = this.setData.backupSet.platformFlags;
    int type = this.setData.backupSet.status;

    // Windows is detected by any of bits 0x400000, 0x2000 or 0x1000. "for Workgroups" applies only
    // when 0x2000 is set and 0x400000 is clear.
    if ((platform & 0x403000L) != 0)
    {
      serverDescription += "Windows ";

      if ((platform & 0x402000L) == 0x2000L)
        serverDescription += "for Workgroups ";
      else
      {
        if ((platform & 0x1000L) != 0)
          serverDescription += "NT ";
        else if (this.setData.backupSet.minorVersion != 0)
          serverDescription += "98 ";
        else
          serverDescription += "95 ";

        serverDescription += version;

        if ((platform & 0x1018L) != 0)
          serverDescription += "Server ";
        else if (this.setData.backupSet.majorVersion == 6 && this.setData.backupSet.minorVersion == 0)
          serverDescription += "Vista ";
        else
          serverDescription += "Workstation ";
      }
    }
    else if (UserUtil.isNetWare(platform))
      serverDescription += "NFS/UNIX Server ";
    else if ((platform & 0x80L) != 0)
      serverDescription += "Netware " + version + "Server ";
    else if ((platform & 3L) != 0)
      serverDescription += "LanMan " + version + "Server ";
    else if (this.setData.backupSet.status == 35)
    {
      if ((this.setData.backupSet.addonFlags & 0x200L) != 0)
        serverDescription = Messages.getString("dialogs.newset.SelectBSName.SetAddonGoogleAppsService");
      else
        serverDescription = Messages.getString("dialogs.newset.SelectBSName.SetAddonGoogleAppsClient");
    }
    else if (type != 9 && type != 18 && type != 23)
      serverDescription += Messages.getString("dialogs.setspopup.panel.ItemsPanel.UnknowServerType") + " ";

    if (this.setData.backupSet.serverComment != null && this.setData.backupSet.serverComment.trim().length() > 0)
      serverDescription += "(" + this.setData.backupSet.serverComment.trim() + ") ";

    // work out the component type
    String selectedComponent = "";

    if (this.setData.list.size()>0)
    {
      ComponentRecord r = (ComponentRecord)this.setData.list.get(0);
      selectedComponent = r.name;

      if (selectedComponent!=null)
        selectedComponent = selectedComponent.trim();
    }

    // default to set instance name
    if (this.setData.backupSet.status==35 ||
        this.setData.backupSet.status==36)
      selectedComponent = this.setData.backupSet.instanceName;

    String des;

    switch (this.setData.backupSet.status)
    {
      case 0:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfFiles",serverDescription);
        break;

      case 1:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfMSSQL",selectedComponent,serverDescription);
        break;

      case 3:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfMSExchange",selectedComponent,serverDescription);
        break;

      case 4:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfOracle",selectedComponent,serverDescription);
        break;

      case 5:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfPerm",serverDescription);
        break;

      case 6:
        des = Messages.format("dialogs.setspopup.SelectItemOptions.BackupOfExchangeEmail",serverDescription);
        break;

      case 7:
        des = Messages.format("dialogs.setspopup.SelectItemOptions.BackupOfOutlook",serverDescription);
        break;

      case 9:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfAS400",serverDescription);
        break;

      case 10:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfMySQL",selectedComponent);
        break;

      case 16:
        des = Messages.format("dialogs.setspopup.SelectItemOptions.BackupOfLotus",serverDescription);
        break;

      case 18:
        // The large-item SharePoint version is shown as tens.units. For example, 140 becomes "14.0
        // (2010)".
        if (UserUtil.isLargeItem(this.setData.backupSet))
        {
          long m = this.setData.backupSet.versionNumber / 10;
          long mMinor = this.setData.backupSet.versionNumber % 10;
          serverDescription = String.valueOf(m) + "." + mMinor;

          if (this.setData.backupSet.versionNumber==140)
            serverDescription += " (2010)";
          else if (this.setData.backupSet.versionNumber==150)
            serverDescription += " (2013)";
        }

        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfSharePoint",serverDescription);
        break;

      case 23:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfDomino",serverDescription);
        break;

      case 17:
        des = Messages.format("dialogs.setspopup.SelectItemOptions.BackupOfGroupWise",selectedComponent,serverDescription);
        break;

      case 26:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfExchange_VSS",selectedComponent,serverDescription);
        break;

      case 25:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfMSSQL_VSS","",serverDescription);
        break;

      case 28:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfSharePoint_VSS",serverDescription);
        break;

      case 24:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfHyperV",serverDescription);
        break;

      case 32:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfClusterHyperV",serverDescription);
        break;

      case 29:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfVMwareVADP",serverDescription);
        break;

      case 38:
        if (this.serverInfo.sourceVersion == 3)
          des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfHypervVMReplication",serverDescription);
        else
          des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfVMReplication",serverDescription);
        break;

      case 33:
        des = Messages.format("dialogs.newset.SelectItemOptions.BackupOfPTOV", serverDescription);
        break;

      case 34:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfSalesforce",serverDescription);
        break;

      case 35:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfGoogleApps",selectedComponent);
        break;

      case 36:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfOffice365",selectedComponent);
        break;

      default:
        des = Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOf",serverDescription);
        break;
    }

    descriptionArea.setText(des);

    // add previous wizard page selections to internal list of ids
    for (int i=0; i<this.setData.items.size(); i++)
      selectedItems.add(this.setData.items.get(i));

    // add context menu to ALLOW flagging on/off
    String title1=Messages.format("dialogs.setspopup.panel.ItemsPanel.title1",
        this.setData.backupSet.hostName+"\\"+this.setData.backupSet.shareName);
    String title2=Messages.format("dialogs.setspopup.panel.ItemsPanel.subtitle",UserSession.userName,UserSession.serverName);
    FlagItem.addContextMenu(owner, this.table, Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupItems"),title1,title2);

    filterButton.setVisible((this.setData.backupSet.status==7) ||
        (this.setData.backupSet.status==6 && this.setData.backupSet.versionNumber >>16 < 14) ||
        (this.setData.backupSet.status==17) ||
        (this.setData.backupSet.status==16));

    if (this.setData.backupSet.status==38)
    {
      editButton.setEnabled(false);

      // On type 38, edit stays disabled unless the server returned a response, and a published
      // first response keeps it locked. The early return ends the constructor.
      if (this.serverInfo.responseItems.size()!=0)
      {
        // first response from the server
        BookRecord r = (BookRecord)this.serverInfo.responseItems.get(0);

        // locked when published
        if (r.publishTime!=0)
        {
          editButton.setEnabled(false);
          return;
        }

        editButton.setEnabled(true);
      }
    }
  }

  /**
   * Creates and lays out the components.
   */
  private void initComponent()
  {
    GridBagConstraints gridBagConstraints;

    descriptionArea = new JTextArea();
    itemsPanel = new JPanel();
    scrollPane = new JScrollPane();
    table = new JTable();
    optionsPanel = new JPanel();
    option1Check = new JCheckBox();
    option2Check = new JCheckBox();
    option3Check = new JCheckBox();
    option4Check = new JCheckBox();
    editButton = new FlatButton();
    spacer = new JLabel();
    filterButton = new FlatButton();
    vmrAlarmLabel = new JLabel();

    addAncestorListener(new IClosure5(this));
    setLayout(new GridBagLayout());

    descriptionArea.setEditable(false);
    descriptionArea.setLineWrap(true);
    descriptionArea.setRows(2);
    descriptionArea.setText(Messages.format("dialogs.setspopup.panel.ItemsPanel.BackupOfFiles", "Unknown Platform (100 ver 500)"));
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setNextFocusableComponent(table);
    descriptionArea.setOpaque(false);
    descriptionArea.setPreferredSize(new Dimension(16, 34));
    descriptionArea.setRequestFocusEnabled(false);
    descriptionArea.addFocusListener(new IClosure6(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(descriptionArea, gridBagConstraints);

    itemsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.ItemsPanel.PanelTitle")));
    itemsPanel.setMaximumSize(new Dimension(300, 200));
    itemsPanel.setMinimumSize(new Dimension(300, 200));
    itemsPanel.setPreferredSize(new Dimension(300, 200));
    itemsPanel.setLayout(new GridBagLayout());

    scrollPane.setPreferredSize(new Dimension(24, 24));
    table.setModel(sorter);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 345;
    gridBagConstraints.ipady = 64;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(17, 11, 0, 11);
    itemsPanel.add(scrollPane, gridBagConstraints);
    scrollPane.getAccessibleContext().setAccessibleName("panelBig");

    optionsPanel.setLayout(new GridBagLayout());

    option1Check.setText("checkO1");
    option1Check.addActionListener(new IClosure7(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(option1Check, gridBagConstraints);

    option2Check.setText("checkO2");
    option2Check.addActionListener(new IClosure8(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(option2Check, gridBagConstraints);

    option3Check.setText("checkO3");
    option3Check.addActionListener(new IClosure9(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(option3Check, gridBagConstraints);

    option4Check.setText("checkO4");
    option4Check.addActionListener(new IClosure10(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    optionsPanel.add(option4Check, gridBagConstraints);

    editButton.setIcon(Icons.editIcon);
    editButton.setMnemonic('i');
    editButton.setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.Edit"));
    editButton.addActionListener(new IClosure11(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weighty = 1.0;
    optionsPanel.add(editButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 4;
    gridBagConstraints.weightx = 1.0;
    optionsPanel.add(spacer, gridBagConstraints);

    filterButton.setIcon(Icons.filterIcon);
    filterButton.setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.Filter"));
    filterButton.addActionListener(new IClosure2(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    optionsPanel.add(filterButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 177;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(7, 11, 7, 11);
    itemsPanel.add(optionsPanel, gridBagConstraints);

    vmrAlarmLabel.setForeground(new Color(255, 0, 0));
    vmrAlarmLabel.setHorizontalAlignment(JLabel.LEFT);
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    vmrAlarmLabel.setText(bundle.getString("dialogs.setspopup.panel.ItemsPanel.VMRAlarm"));
    vmrAlarmLabel.setMaximumSize(new Dimension(150, 14));
    vmrAlarmLabel.setMinimumSize(new Dimension(150, 14));
    vmrAlarmLabel.setPreferredSize(new Dimension(150, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipadx = 213;
    gridBagConstraints.ipady = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(6, 16, 0, 11);
    itemsPanel.add(vmrAlarmLabel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(itemsPanel, gridBagConstraints);
  }

  /**
   * Sets whether the panel is editable.
   */
  public final void setEditable(boolean isEnabled)
  {
    editable = isEnabled;
  }

  public final void setTracker(ReentryGuard tracker)
  {
    this.tracker = tracker;
  }

  /**
   * Gets the help topic of this tab.
   * @return help topic of this tab
   */
  @Override
  public final String getTitle()
  {
    return HelpTopics.propertiesItemsTab;
  }

  /**
   * Applies users changes.
   */
  @Override
  public final boolean applyChanges()
  {
    // Type 38 sets never send item changes from this tab, and their changed flag is never cleared
    // here.
    if (this.setData.backupSet.status==38)
      return true;

    // check if we have entry to apply
    if (changed)
    {
      try
      {
        // check if we have selected items
        if (table.getRowCount()==0)
        {
          if (Dialogs.confirm(owner,Messages.getString("dialogs.setspopup.panel.ItemsPanel.SaveEmpty"))!=0)
            return false;
        }

        // validate version spinner edits
        ComponentCellEditor c = (ComponentCellEditor)table.getColumnModel().getColumn(2).getCellEditor();
        NumericSpinner spinner = (NumericSpinner)c.getComponent();

        // validate inputs
        for (int i=0; i<table.getRowCount(); i++)
        {
          // cancel when invalid version found
          BackupItem item = tableModel.getItem(i);

          // Only actions below 3 carry a version amount that the spinner range limits. The first bad
          // row is opened for editing and selected, and nothing is sent.
          if (item.action<3 && (item.level>spinner.getMaximum() || item.level<spinner.getMinimum()))
          {
            // validate input
            table.editCellAt(i,2);
            GuiUtils.validateInputs(spinner);

            // select foul row
            table.changeSelection(i,2,false,false);

            return false;
          }
        }

        // build list in correct order
        List list=new ArrayList(this.setData.list.size());

        for (int i=0; i<this.setData.list.size(); i++)
        {
          ComponentRecord record = (ComponentRecord)this.setData.list.get(i);

          boolean found=false;

          for (int j=0; j<this.setData.items.size(); j++)
          {
            BackupItem item = (BackupItem)this.setData.items.get(j);

            if (item.dirPath!=null && record.path!=null && item.dirPath.compareTo(record.path)==0)
            {
              found=true;
              break;
            }
          }

          if (found)
          {
            record.setId = this.setData.backupSet.createdTicks;
            list.add(record);
          }
        }

        // send the components of the set
        ExtraPage workingSet = new ExtraPage();

        workingSet.requestItems = (ArrayList)list;

        // A failure while sending the components is reported but does not stop the item options
        // from being sent.
        try
        {
          client.execute(workingSet,ExtraPage.KIND_ONE);

          if (Dialogs.hasMessage(workingSet))
          {
            Dialogs.reportError(owner, workingSet);
          }
        }
        catch (java.io.IOException e)
        {
          ExceptionHandler.handle(e);
        }
        catch (ApiException e)
        {
          ExceptionHandler.handle(e);
        }

        // set item options
        UserScores setItems = new UserScores();

        setItems.backupSetId = this.setData.backupSet.createdTicks;
        // lossCount carries the set id.
        setItems.lossCount = this.setData.backupSet.createdTicks;

        for (int i=0; i<tableModel.getRowCount(); i++)
        {
          BackupItem item = tableModel.getItem(i);

          setItems.requestItems.add(item);
        }

        // replaceExisting sends the full item list in place of the stored one. Otherwise the list
        // is sent as a delta. The flag is reset after a successful apply.
        if (replaceExisting)
          client.execute(setItems,UserScores.KIND_ALPHA);
        else
          client.execute(setItems,UserScores.KIND_DELTA);

        if (Dialogs.hasMessage(setItems))
        {
          Dialogs.reportError(owner, setItems);

          return false;
        }
      }
      catch (java.io.IOException e)
      {
        ExceptionHandler.handle(e);
        return false;
      }
      catch (ApiException e)
      {
        ExceptionHandler.handle(e);

        return false;
      }
    }

    // This is reached on success or when nothing changed, so a later apply with no edits is a
    // no-op.
    changed = false;
    replaceExisting = false;

    return true;
  }

  /**
   * Stops the current cell edit and marks the panel as changed.
   */
  public final void commitEdit()
  {
    int col = table.getEditingColumn();
    int row = table.getEditingRow();

    // Only an edit in progress is committed. Without one, the panel is not marked changed.
    if (col>=0 && row>=0)
    {
      table.getCellEditor(row,col).stopCellEditing();
      changed = true;

      // re-initialise dialog
      owner.enableApply();
    }
  }

  /**
   * Enables/disables checkbox appropriate to current selection.
   */
  public final void updateOptions()
  {
    // updating is set before the null check, so an early return leaves it true and later toggles
    // will not mark the panel changed.
    updating = true;

    if (this.setData==null)
      return;

    boolean sourcelite = false;
    boolean optionsOK = false;

    // get storage set type
    int type = setData.backupSet.status;

    if (this.setData.backupSet.sourceName!=null && this.setData.backupSet.sourceName.length()>0)
      sourcelite = true;

    // see if we have already built option menu
    if (optionsLoaded==false)
    {
      // empty flag flags
      for (int i=0; i<4; i++)
        optionValues[i] = 0;

      // empty option count
      optionCount = 0;
    }
    else
      optionsOK = true;

    if (sourcelite)
    {
      if (optionsLoaded==false)
      {
        // The flag is set before the request, so a failed load is not retried. The option slots
        // then stay empty and optionsOK stays false.
        optionsLoaded = true;

        try
        {
          ExtendedRecord r = new ExtendedRecord();

          r.createdAt = type;
          r.code = setData.backupSet.instanceName;
          r.name = setData.backupSet.sourceName;
          r.detail = setData.backupSet.detail;
          r.title = setData.backupSet.title;

          client.execute(r,ExtendedRecord.KIND_SAVE);

          if (Dialogs.hasMessage(r))
            Dialogs.reportError(this, r);
          else
          {
            optionsOK = true;

            // ask for defaults
            SessionToken s = new SessionToken();

            client.execute(s,SessionToken.firstTag);

            if (Dialogs.hasMessage(s))
              Dialogs.reportError(this,s);

            // The loop has no bound check against the four slots, so more than four server
            // messages would overflow the arrays. A message with an empty reference would throw on
            // charAt(0).
            for (int i=0; i<s.responseItems.size(); i++)
            {
              CodedMessage cm = (CodedMessage)s.responseItems.get(i);

              optionBoxes[optionCount].setText(cm.subject);
              optionBoxes[optionCount].setMnemonic(cm.reference.charAt(0));

              optionValues[optionCount] = cm.sequence;
              optionCount++;
            }
          }
        }
        catch (java.io.IOException e)
        {
          ExceptionHandler.handle(e);
        }
        catch (ApiException e)
        {
          ExceptionHandler.handle(e);
        }
      }
    }
    else
    {
      optionsOK = true;
      boolean allowStreams = (UserSession.settings & 8L)!=0;
      boolean allowPerms = (UserSession.settings & 4L)!=0;
      boolean allowNetwarePerms = (UserSession.settings & 0x40L)!=0;

      // In every branch below, the slots fill in order from optionCount, and each adds at most
      // three options. The option values are bit masks that are OR-ed into BackupItem.optionFlags.
      if (type==1)
      {
        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.RunDBCCBeforeBackup"));
        optionBoxes[optionCount].setMnemonic('d');

        optionValues[optionCount] = 2097152L;
        optionCount++;

        // SQL versions below 90 get the truncate label and later versions the backup label. Both
        // use the same flag bit.
        if (setData.backupSet.versionNumber < 90)
          optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.TruncateTransLog"));
        else
          optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupTransLog"));

        optionBoxes[optionCount].setMnemonic('t');
        optionValues[optionCount] = 4194304L;
        optionCount++;

        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.StopOnDBCCErr"));
        optionBoxes[optionCount].setMnemonic('s');
        optionValues[optionCount] = 8388608L;
        optionCount++;
      }
      else if (type==3)
      {
        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.TruncateTransLog"));
        optionBoxes[optionCount].setMnemonic('t');
        optionValues[optionCount] = 4194304L;
        optionCount++;

      }
      else if (type==0)
      {
        // On file sets, the 0x1000 platform bit selects the Windows permission and stream options.
        // Both are limited by the user's session settings bits 4 and 8.
        if ((setData.backupSet.platformFlags & 0x1000L) != 0)
        {
          if (allowPerms)
          {
            optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupPerm"));
            optionBoxes[optionCount].setMnemonic('p');
            optionValues[optionCount] = 4L;
            optionCount++;
          }

          if (allowStreams)
          {
            optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupStreams"));
            optionBoxes[optionCount].setMnemonic('s');
            optionValues[optionCount] = 32L;
            optionCount++;
          }
        }
        else if ((setData.backupSet.platformFlags & 0x400000L) == 0)
        {
          if ((setData.backupSet.platformFlags & 0x80L) != 0)
          {
            if (allowNetwarePerms)
            {
              optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupPerm"));
              optionBoxes[optionCount].setMnemonic('p');
              optionValues[optionCount] = 512L;
              optionCount++;

              optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupEAttr"));
              optionBoxes[optionCount].setMnemonic('e');
              optionValues[optionCount] = 256L;
              optionCount++;
            }
          }
          else if (UserUtil.isNetWare(setData.backupSet.platformFlags))
          {
            optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupPerm"));
            optionBoxes[optionCount].setMnemonic('p');
            optionValues[optionCount] = 65536L;
            optionCount++;
          }
        }
      }
      else if (type==4)
      {
        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.LogicalCorrCheck"));
        optionBoxes[optionCount].setMnemonic('l');
        optionValues[optionCount] = 1048576L;
        optionCount++;

        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.CurrArchLogOnly"));
        optionBoxes[optionCount].setMnemonic('b');
        optionValues[optionCount] = 1073741824L;
        optionCount++;

        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.TruncateArchLogs"));
        optionBoxes[optionCount].setMnemonic('t');
        optionValues[optionCount] = 4194304L;
        optionCount++;

      }
      else if ((type==18 && !UserUtil.isLargeItem(this.setData.backupSet)) || type == 23)
      {
        optionBoxes[optionCount].setText(Messages.getString("dialogs.setspopup.panel.ItemsPanel.BackupPerm"));
        optionBoxes[optionCount].setMnemonic('p');
        optionValues[optionCount] = 4L;
        optionCount++;
      }
      // add active/passive for Exchange VSS
      else if (type == 26 && this.setData.backupSet.versionNumber >= 140)
      {
        optionBoxes[optionCount].setText(Messages.getString("dialogs.newset.SelectItemOptions.ForceActive"));
        optionBoxes[optionCount].setMnemonic('t');
        MnemonicSupport.applyButtonMnemonic(optionBoxes[optionCount]);
        optionValues[optionCount] = 16777216L;
        optionCount++;

        optionBoxes[optionCount].setText(Messages.getString("dialogs.newset.SelectItemOptions.ForcePassive"));
        optionBoxes[optionCount].setMnemonic('p');
        MnemonicSupport.applyButtonMnemonic(optionBoxes[optionCount]);
        optionValues[optionCount] = 8388608L;
        optionCount++;
      }
      else if (GuiUtils.isDateTimeType(type))
      {
        if (allowPerms)
        {
          optionBoxes[optionCount].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupPerm"));
          optionBoxes[optionCount].setMnemonic('p');
          MnemonicSupport.applyButtonMnemonic(optionBoxes[optionCount]);

          optionValues[optionCount] = 4L;
          optionCount++;
        }

        // could be both?
        if (allowStreams && type != 24 && type!=32)
        {
          optionBoxes[optionCount].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupStream"));
          optionBoxes[optionCount].setMnemonic('s');
          MnemonicSupport.applyButtonMnemonic(optionBoxes[optionCount]);
          optionValues[optionCount] = 32L;
          optionCount++;
        }
      }
    }

    // get selection and see if we have same options
    int[] rows = table.getSelectedRows();
    boolean[] sel = new boolean[4];

    // Filtering needs at least one selected row and a visible filter button.
    filterButton.setEnabled(filterButton.isVisible() && rows.length>0);

    if (rows.length==0)
    {
      for (int i=0; i<4; i++)
      {
        optionBoxes[i].setVisible(false);
        optionBoxes[i].setEnabled(false);
        optionBoxes[i].setSelected(false);

        sel[i] = false;
      }

      updating = false;
    }
    else
    {
      // A box stays enabled only if its option applies to every selected row. One row that does
      // not qualify disables it for the whole selection. Slots with a zero option value are never
      // tested, so they stay enabled but hidden.
      for (int i=0; i<4; i++)
      {
        sel[i] = true;

        for (int j=0; j<rows.length; j++)
        {
          BackupItem item = tableModel.getItem(sorter.convertRowIndexToModel(rows[j]));

          if (optionValues[i]!=0)
          {
            try
            {
              if (!isOptionApplicable(item,optionValues[i]))
                sel[i] = false;
            }
            catch (Exception e)
            {
              ExceptionHandler.handle(e);
            }
          }
        }
      }
    }

    // clear all option boxes
    for (int i=0; i<4; i++)
      optionBoxes[i].setSelected(false);

    // see if first selected item has flag on for selected option box
    rows = table.getSelectedRows();

    if (rows.length>0)
    {
      BackupItem item = tableModel.getItem(sorter.convertRowIndexToModel(rows[0]));

      for (int i=0; i<4; i++)
      {
        // Item action 4 never shows an option as checked, whatever bits its optionFlags carry. Only
        // the first selected row decides which boxes start checked; the other selected rows only
        // decide whether a box is enabled.
        if ((item.action!=4) && (optionValues[i] & item.optionFlags)!=0)
          optionBoxes[i].setSelected(true);
      }
    }

    for (int i=0; i<4; i++)
    {
      optionBoxes[i].setVisible(i<optionCount);
      optionBoxes[i].setEnabled(sel[i]);
    }

    // adjust size of spacer lable
    Dimension size = new Dimension(10,(optionBoxes[0].getPreferredSize().height) * optionCount);

    spacer.setPreferredSize(size);
    spacer.setMinimumSize(size);
    spacer.setMaximumSize(size);

    // validate option count
    if (optionCount==0 && (editButton.isVisible() || filterButton.isVisible()))
      optionCount=1;

    // adjust size of options panel
    size = optionsPanel.getSize();
    // The panel height is the checkbox height times the row count. For example, a 23 pixel box
    // with 3 options gives 69 pixels.
    size.setSize(size.getWidth(),(optionBoxes[0].getPreferredSize().height) * optionCount);
    optionsPanel.setPreferredSize(size);
    optionsPanel.setMinimumSize(size);

    // show stop on DBCC error only when DBCC is checked
    if (sourcelite==false && type == 1)
      optionBoxes[2].setVisible(optionBoxes[0].isSelected());

    // enable if normal item
    if (!optionsOK || type==33 || type==40)
      editButton.setEnabled(false);
    updating = false;
  }

  /**
   * Returns true if item option is applicable to item.
   */
  private boolean isOptionApplicable(BackupItem selectedItem, long option)
  {
    // source lite
    if (this.setData.backupSet.sourceName!=null && this.setData.backupSet.sourceName.length()!=0)
    {
      try
      {
        // retrieve item options
        SessionToken s = new SessionToken();

        // The lookup key is the directory path followed by the file name, joined with no
        // separator.
        s.sessionId = selectedItem.dirPath + selectedItem.fileName;
        s.expiresAt = 0;

        client.execute(s,SessionToken.secondTag);

        if (Dialogs.hasMessage(s))
          Dialogs.reportError(this,s);

        if ((s.expiresAt & option)!=0)
          return true;
        else
          return false;
      }
      catch (java.io.IOException e)
      {
        ExceptionHandler.handle(e);
      }
      catch (ApiException e)
      {
        ExceptionHandler.handle(e);
      }

      return false;
    }
    else
    {
      // SQL explicit databases
      if (this.setData.backupSet.status==1)
      {
        // SQL items that are not explicitly included cannot take the transaction log option. Every
        // other SQL option applies.
        if (!selectedItem.included && option==4194304L)
          return false;

        return true;
      }

      boolean top = selectedItem.entryType==0;
      boolean container = selectedItem.entryType==1 ||
              selectedItem.entryType==8;
      boolean system =  selectedItem.entryType==7;

      if (this.setData.backupSet.status==0)
      {
        // Item actions 3 and above take no file-set options.
        if (selectedItem.action>=3)
          return false;

        // see if this path is found in owning component
        ComponentRecord component = null;

        for (int i=0; i<this.setData.list.size(); i++)
        {
          ComponentRecord check = (ComponentRecord)this.setData.list.get(i);

          if (check.type==selectedItem.entryType)
          {
            if (selectedItem.dirPath.compareTo(check.path)==0)
            {
              component = check;
              break;
            }
          }
        }

        // we cant search for components
        if (component==null)
        {
          ExceptionHandler.handle(new Exception(Messages.getString("dialogs.setspopup.panel.NOAppServer")));
          return false;
        }

        // windows servers support permissions
        if ((this.setData.backupSet.platformFlags & 0x1000L) != 0)
        {
          if (option==4L)
          {
            return (component.attributes & 8L) != 0;
          }
          else if (option==2L)
          {
            // must be owner
            if (top && (component.attributes & 1L)!=0)
              return true;
            else
              return false;
          }
          else if (option==32L)
          {
            // Streams need an NTFS component. Otherwise they are allowed only for system,
            // top-level or container entries. Because of operator precedence, a non-NTFS name
            // fails even for those entries.
            if ((system==false) && (top==false) && (container==false) || component.name.compareTo("NTFS")!=0)
              return false;
            else
              return true;
          }
        }
        else if ((this.setData.backupSet.platformFlags & 0x400000L) != 0)
        {
          // Platforms with bit 0x400000 accept every option.
          return true;
        }
        else if ((this.setData.backupSet.platformFlags & 0x80L) != 0)
        {
          return top;
        }
        else if (UserUtil.isNetWare(this.setData.backupSet.platformFlags))
        {
          if (option==65536L)
            return true;
          else if (option==2L)
          {
            // must be owner
            if (top && (component.attributes & 1L)!=0)
              return true;
            else
              return false;
          }
        }
      }
      else if (this.setData.backupSet.status==4)
      {
        boolean result = false;

        // Oracle entry type 10 accepts only the logical check. Type 11 accepts only the archive
        // log options. Type 9 accepts everything, and any other type accepts nothing.
        if (selectedItem.entryType==10)
        {
          if (option==1048576L)
            result = true;
        }
        else if (selectedItem.entryType==11)
        {
          if (option==4194304L || option==1073741824L)
            result = true;
        }
        else if (selectedItem.entryType==9)
        {
          result = true;
        }

        return result;
      }
    }

    // default is yes
    return true;
  }

  /**
   * One of the 4 options states flipped.
   */
  private void onOptionToggled(int optionNumber)
  {
    int rows[] = table.getSelectedRows();

    for (int i=0; i<rows.length; i++)
    {
      BackupItem item = tableModel.getItem(sorter.convertRowIndexToModel(rows[i]));

      // Only this option's bits are set or cleared. Other option bits on the item are kept.
      if (optionBoxes[optionNumber].isSelected())
        item.optionFlags |= optionValues[optionNumber];
      else
        item.optionFlags &= ~optionValues[optionNumber];

      // The event uses the view row, not the model row, because it goes through the sorter.
      sorter.fireTableCellUpdated(rows[i],3);
    }

    // handle DBCC stop on error
    if (optionNumber==0 && optionValues[0]==2097152L)
    {
      if (optionBoxes[0].isSelected())
      {
        optionBoxes[2].setSelected(true);
        optionBoxes[2].setEnabled(true);
        optionBoxes[2].setVisible(true);

        onOptionToggled(2);
      }
      else
      {
        optionBoxes[2].setSelected(false);
        optionBoxes[2].setEnabled(false);
        optionBoxes[2].setVisible(false);

        onOptionToggled(2);
      }
    }

    // While updateOptions is rebuilding the boxes, toggles change item flags but leave the panel
    // unmarked and the dialog not re-initialised.
    if (updating)
      return;

    owner.enableApply();
    changed = true;
  }

  /**
   * Resets the generations of every item to one when the set flag is on.
   */
  final void initRowFlags()
  {
    if ((this.setData.backupSet.flags & 0x1000L)>0)
    {
      for (int i=0; i<this.setData.items.size(); i++)
      {
        BackupItem item = (BackupItem)this.setData.items.get(i);

        item.level = 1;
      }
    }
  }

  /**
   * This always marks the panel changed and returns true, whatever the argument.
   */
  static boolean access$100(ItemsPanel panel, boolean value)
  {
    panel.changed = true;
    return true;
  }

  static void access$700(ItemsPanel panel, AncestorEvent event)
  {
    // When the panel is first shown with rows, selecting the first row fires the selection
    // listener. Only an empty table calls updateOptions directly.
    if (panel.table.getRowCount() > 0)
    {
      panel.table.changeSelection(0, 1, false, false);
      return;
    }

    panel.updateOptions();
  }

  static void access$800(ItemsPanel panel, FocusEvent event)
  {
    panel.descriptionArea.transferFocus();
  }

  static void access$900(ItemsPanel panel, ActionEvent event)
  {
    panel.onOptionToggled(0);
  }

  static void access$1000(ItemsPanel panel, ActionEvent event)
  {
    panel.onOptionToggled(1);
  }

  static void access$1100(ItemsPanel panel, ActionEvent event)
  {
    panel.onOptionToggled(2);
  }

  static void access$1200(ItemsPanel panel, ActionEvent event)
  {
    panel.onOptionToggled(3);
  }

  static void access$1300(ItemsPanel panel, ActionEvent event)
  {
    // The glass pane blocks input until the deferred edit action runs.
    panel.owner.getGlassPane().setVisible(true);
    SwingUtilities.invokeLater(new IClosure3(panel));
  }

  static void access$1400(ItemsPanel panel, ActionEvent event)
  {
    int[] rows = panel.table.getSelectedRows();
    long filterId = -1L;
    String path = "";

    // use the common filter of the selected items, if any
    for (int i=0; i<rows.length; i++)
    {
      BackupItem item = panel.tableModel.getItem(panel.sorter.convertRowIndexToModel(rows[i]));

      // The first selected item gives the filter and path. The path is the first segment of
      // dirPath before any backslash, plus the file name. Mixed filters reset both to 0 and "".
      if (filterId == -1L)
      {
        String dir = item.dirPath;
        int index = dir.indexOf('\\');

        if (index >= 0)
          dir = dir.substring(0, index);

        path = dir + item.fileName;
        filterId = item.filterId;
      }
      else if (filterId != item.filterId)
      {
        path = "";
        filterId = 0L;
        break;
      }
    }

    // With no selection, the dialog opens with filter 0.
    if (filterId == -1L)
      filterId = 0L;

    MailboxPickerDialog dialog = new MailboxPickerDialog(panel.owner, true, panel.client, panel.setData.backupSet.status, filterId, path);
    dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
    dialog.show();

    if (dialog.getResult() == 1)
    {
      SelectedOwner filter = dialog.getSelectedRule();
      long newFilterId;

      // A null filter from the dialog clears the filter on every selected row.
      if (filter == null)
        newFilterId = 0L;
      else
        newFilterId = filter.userId;

      for (int i=0; i<rows.length; i++)
      {
        BackupItem item = panel.tableModel.getItem(panel.sorter.convertRowIndexToModel(rows[i]));
        item.filterId = newFilterId;
        panel.sorter.fireTableCellUpdated(rows[i], 3);
      }

      panel.changed = true;
      panel.owner.enableApply();
    }
  }

  static boolean access$2200(ItemsPanel panel, String path, int kind)
  {
    // Kind 3 compares against basePath/fileName with its last three characters dropped.
    if (kind == 3)
    {
      for (int i=0; i<panel.setData.items.size(); i++)
      {
        BackupItem item = (BackupItem)panel.setData.items.get(i);
        String itemPath = panel.setData.backupSet.basePath + "/" + item.fileName;

        if (path.compareTo(itemPath.substring(0, itemPath.length() - 3)) == 0)
          return true;
      }
    }
    else
    {
      for (int i=0; i<panel.setData.items.size(); i++)
      {
        BackupItem item = (BackupItem)panel.setData.items.get(i);
        String itemPath = panel.setData.backupSet.basePath + "/" + item.dirPath + item.fileName;
        String last = path.subSequence(path.length() - 1, path.length()).toString();
        String trimmed;

        // The end of the item path is trimmed by 3 characters if the queried path ends in '/' and
        // by 4 otherwise. Backslashes are then turned into '/' before comparing. An empty path
        // would throw on the last-character lookup.
        if (last.compareTo("/") == 0)
          trimmed = itemPath.subSequence(0, itemPath.length() - 3).toString();
        else
          trimmed = itemPath.subSequence(0, itemPath.length() - 4).toString();

        if (path.compareTo(trimmed.replaceAll("\\\\", "/")) == 0)
          return true;
      }
    }

    return false;
  }
}
