/*
 * Edits one section of a named settings store through a page with two tables of address and port
 * pairs (hosts and subnets), a LAN search time, and, for the "user" store only, a target name and
 * an auto-connect choice. The full constructor loads everything from numbered keys host0, host1, …
 * and subnet0, subnet1, … plus UDPTime, targetName and autoconnect. Add, modify and remove actions
 * open connect dialogs, reject duplicate addresses and mark the page modified; the static access
 * methods are the entry points the listener classes call. isCommitted writes the whole state back,
 * replacing every numbered key, and saves the store.
 */
package app.ui.panel.connect;

import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.GuiUtils;
import ds.util.Settings;
import ds.util.PropertyStore;
import ds.util.AppContext;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.ServicePortLookup;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.pictures.PictureIcons;
import app.util.table.NumericCellRenderer;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public final class ConnectConfigPanel
    extends BasePage
{
	/**
	 * Shared by all six table actions, so while one of them is running (for example with a modal
	 * dialog open) another action entered through the same guard is dropped instead of nested.
	 */
	ReentryGuard guard2 = new ReentryGuard();

	/**
	 * defaultHost, defaultHostFirst, defaultPort and defaultSubnet are only passed on, unchanged,
	 * to the connect dialogs that editRow and addEntry build.
	 */
	private String defaultHost;
	private String defaultHostFirst;

	private String defaultPort;
	private Settings iniFile;
	private PropertyStore settings;
	private String sectionName;
	private JDialog parent;
	private int defaultUdpPort;
	/**
	 * Chooses the host dialog type in editRow and addEntry. The full constructor sets it true, so
	 * host rows use RemoteConnectDialog; the no-arg constructor leaves it false, which selects
	 * SubnetDialog.
	 */
	private boolean useHostDialog;
	private String panelTitle;
	private String defaultSubnet;
	
	/**
	 * Titles for the add dialogs, read by the static add actions when they call addEntry.
	 */
	String hostAddDialogTitle;
	String subnetAddDialogTitle;

	/**
	 * In both models column 0 holds the address and column 1 the port, as text. The placeholder
	 * headers are replaced with localized names in the full constructor.
	 */
	DefaultTableModel hostModel = new ReadOnlyTableModel(this, new Object[][]{}, new String[]{"Address", "Port"});
	DefaultTableModel subnetModel = new ReadOnlyTableModel(this, new Object[][]{}, new String[]{"Address", "Port"});

	@Override
	public final String getTitle() {
		return this.panelTitle;
	}

	/**
	 * iniFileName stays null here, so the "user" test in initAutoConnect fails and the security
	 * panel is hidden before the still-null settings is ever read. The tables stay empty.
	 */
	public ConnectConfigPanel() {

		this.initComponents();
		initAutoConnect();
		MnemonicSupport.applyMnemonics(this);
	}

	/**
	 * Order matters: initComponents must run before the borders, renderers and listeners are
	 * attached, and settings must be assigned before the timeout, the tables and the auto-connect
	 * values are read from it.
	 */
	public ConnectConfigPanel(String hostTableTitle, String subnetTableTitle, String iniFileName,
		JDialog parentComp, String sectionName_, String hostEditDialogTitle_, String subnetEditDialogTitle_,
		String hostAddDialogTitle_, String subnetAddDialogTitle_, String serviceName, int subnetRestriction,
		boolean canAddSubnets, String panelTitle_, String defaultSubnet_, String defaultHostFirst_, String defaultHost_,
		String defaultPort_) 
	{
		defaultSubnet = defaultSubnet_;
		defaultHostFirst = defaultHostFirst_;
		defaultHost = defaultHost_;
		defaultPort = defaultPort_;

		this.sectionName = sectionName_;
		this.hostAddDialogTitle = hostAddDialogTitle_;

		this.subnetAddDialogTitle = subnetAddDialogTitle_;
		this.subnetEditDialogTitle = subnetEditDialogTitle_;
		this.hostEditDialogTitle = hostEditDialogTitle_;

		this.iniFileName = iniFileName;

		this.initComponents();

		this.parent = parentComp;

		String[] columnNames;

		(columnNames = new String[2])[0] = Messages.getString("dialogs.setup.panel.ConfigConnect.IPAddr");
		columnNames[1] = Messages.getString("dialogs.setup.panel.ConfigConnect.Port");

		hostModel.setColumnIdentifiers(columnNames);
		subnetModel.setColumnIdentifiers(columnNames);

		// A store that AppContext cannot find is fatal: an Error carrying a localized message with
		// the file name is thrown.
		if ((iniFile = AppContext.findStore(iniFileName)) == null) {
			throw new Error(Messages.format("dialogs.setup.panel.ConfigConnect.CantLoadInitFile", iniFileName));
		}

        this.settings = iniFile.store;

		this.serviceName = serviceName;
		// This port is the fallback that ServicePortLookup uses when serviceName gives no "udp"
		// port.
		this.defaultUdpPort = 4403;
		this.useHostDialog = true;
		this.panelTitle = panelTitle_;

		// initComponents created both borders as titled borders with empty text, so these casts
		// normally succeed; any failure goes to ExceptionHandler and construction continues.
		try {
			((TitledBorder) this.hostPanel.getBorder()).setTitle(hostTableTitle);
			((TitledBorder) this.subnetPanel.getBorder()).setTitle(subnetTableTitle);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}

		// Column 1 holds ports and is drawn with the numeric renderer.
		this.hostTable.getColumnModel().getColumn(1).setCellRenderer(new NumericCellRenderer());
		this.subnetTable.getColumnModel().getColumn(1).setCellRenderer(new NumericCellRenderer());

		this.hostTable.getSelectionModel().addListSelectionListener(new AClosure5(this));

		this.subnetTable.getSelectionModel().addListSelectionListener(new AClosure6(this));

		// Runs before the tables are loaded, so with zero rows both modify and remove start out
		// disabled.
		this.updateHostButtons();
		this.updateSubnetButtons();

		// A missing UDPTime key yields "4", and text that does not parse leaves 8. The result is
		// then clamped: "150" becomes 99, "-3" becomes 0, and 100 passes through unchanged.
		int timeoutSeconds = 8;

		String timeoutString = this.settings.getOrDefault(this.sectionName, "UDPTime", "4");

		try {
			timeoutSeconds = Integer.parseInt(timeoutString);
		} catch (Exception e) {
		}

		if (timeoutSeconds > 100) {
			timeoutSeconds = 99;
		} else if (timeoutSeconds < 0) {
			timeoutSeconds = 0;
		}

		this.udpTimeField.setText(""+timeoutSeconds);

		this.loadHosts();
		this.loadSubnets();

		this.initAutoConnect();
	}

	/**
	 * Shows the security section only when the store name is "user" in any case and
	 * GuiUtils.isSlashFileSeparator() is false; otherwise it hides the section and reads nothing.
	 * When shown, it fills the combo from autoConnectOptions, preselects index 3, and then applies
	 * a stored autoconnect index if it lies within the combo's items and is not 3. For example,
	 * "1" selects the second entry and "7" keeps index 3.
	 */
	private void initAutoConnect() {
		// The security and auto-connect settings only apply to the user INI file

		if( !"user".equalsIgnoreCase( iniFileName )
			|| GuiUtils.isSlashFileSeparator())
		{
			this.securityPanel.setVisible(false);

			return;
		}


			// Initialize the "does the user want to auto-connect" option


		for (String autoConnectOption : (List<String>) autoConnectOptions) {
			this.autoConnectCombo.addItem(autoConnectOption);
		}

		this.autoConnectCombo.setSelectedIndex(3);

		try {

			// For a missing key settings.get throws NoSuchElementException, which is caught below,
			// so the preselected index stays.
			String autocmd = this.settings.get(this.sectionName, "autoconnect");
			int act = Integer.parseInt(autocmd.trim());

			if ((act != 3) && (act >= 0) && (act < this.autoConnectCombo.getItemCount())) {
				this.autoConnectCombo.setSelectedIndex(act);
			}
		} catch (NoSuchElementException ex){
			// no entry
		}



	    try {
		    String tname = this.settings.get(this.sectionName, "targetName");

		    tname = tname.trim();

		    // A stored but blank target name falls back to a fixed built-in name instead of
		    // leaving the field empty.
		    if (tname.isEmpty()) {
			    tname = "CloudBakSvc";
		    }

		    this.targetNameField.setText(tname);

	    } catch (NoSuchElementException ex){
	    	// no entry can be ignored
	    }
    }

	/**
	 * Position is meaning here. The combo's selected index is what isCommitted stores as
	 * autoconnect, so each entry's index is its saved value, and index 3 is the default chosen in
	 * initAutoConnect.
	 */
	private static List autoConnectOptions;
	static {
		autoConnectOptions = new ArrayList(5);

		autoConnectOptions.add(0, Messages.getString("dialogs.setup.panel.ConfigConnect.AutoConnect.Last"));
		autoConnectOptions.add(1, Messages.getString("dialogs.setup.panel.ConfigConnect.AutoConnect.Local"));
		autoConnectOptions.add(2, Messages.getString("dialogs.setup.panel.ConfigConnect.AutoConnect.LastOrLocal"));
		autoConnectOptions.add(3, Messages.getString("dialogs.setup.panel.ConfigConnect.AutoConnect.LocalOrLast"));
		autoConnectOptions.add(4, Messages.getString("dialogs.setup.panel.ConfigConnect.AutoConnect.Disabled"));
	}


	/**
	 * Modify and remove need at least one selected row in a non-empty table. The subnet method
	 * below applies the same rule to its own table.
	 */
	public final void updateHostButtons() {
		int selectedCount = this.hostTable.getSelectedRowCount();
		int rowCount = this.hostModel.getRowCount();
		boolean enabled = (selectedCount > 0) && (rowCount > 0);

		this.modifyHostButton.setEnabled(enabled);
		this.removeHostButton.setEnabled(enabled);
	}

	public final void updateSubnetButtons() {
		int selectedCount = this.subnetTable.getSelectedRowCount();
		int rowCount = this.subnetModel.getRowCount();
		boolean enabled = (selectedCount > 0) && (rowCount > 0);

		this.modifySubnetButton.setEnabled(enabled);
		this.removeSubnetButton.setEnabled(enabled);
	}

	/**
	 * Gives all six table buttons one size, measured from their text in the add-host button's
	 * font. getGraphics returns null for a component that is not displayable, so this depends on
	 * being called once the page is showing.
	 */
	@Override
	public final void onAttached() {
		JButton[] buttons = new JButton[]{this.addHostButton, this.modifyHostButton,
			this.removeHostButton, this.addSubnetButton, this.modifySubnetButton, this.removeSubnetButton};
		GuiUtils.equalizeButtonSizesWithFont(buttons, this.addHostButton.getFont(), ((Graphics2D)this.addHostButton
			.getGraphics()).getFontRenderContext());
	}

	private void loadHosts() {
		int hostIndex = 0;

		try {
			while (true) {
				String suffix = Integer.toString(hostIndex);
				// A missing key makes this lookup throw NoSuchElementException, which ends the
				// loop.
				String addrWithPort = this.settings.get(this.sectionName, "host"+suffix);

				addrWithPort = addrWithPort.trim();
				int spaceIndex = addrWithPort.indexOf(' ');
				String address = addrWithPort.substring(0, spaceIndex).trim();
				String port = addrWithPort.substring(spaceIndex).trim();

				try {
					this.hostModel.addRow(new Object[]{address, port});
				} catch (Exception localException2) {
					ExceptionHandler.handle(localException2);
				}

				hostIndex++;
			}
		} catch (NoSuchElementException nsee) {
		}
	}

	/**
	 * Same format and stopping rule as loadHosts, using subnetN keys; indexOf(32) searches for the
	 * space character exactly as loadHosts does.
	 */
	private void loadSubnets() {
		int subnetIndex = 0;

		try {
			while (true) {
				String suffix = Integer.toString(subnetIndex);
				String rawSubnet = this.settings.get(this.sectionName, "subnet"+suffix);

				rawSubnet = rawSubnet.trim();
				int spaceIndex = rawSubnet.indexOf(32);
				String address = rawSubnet.substring(0, spaceIndex).trim();
				String port = rawSubnet.substring(spaceIndex).trim();

				try {
					this.subnetModel.addRow(new Object[]{address, port});
				} catch (Exception localException5) {
					ExceptionHandler.handle(localException5);
				}

				subnetIndex++;
			}

		} catch (NoSuchElementException localNoSuchElementException1) {
		}
	}

	/**
	 * Returns false without writing anything if input validation fails. Otherwise it saves the
	 * timeout, then the security settings under the same condition initAutoConnect uses to show
	 * them, then both tables, then clears the modified flag and saves the store through
	 * AppContext.
	 */
	@Override
	public final boolean isCommitted() {
		if (!GuiUtils.validateInputs(this)) {
			return false;
		}

		int timeoutSeconds = 8;

		// The spinner's text is parsed directly; if it does not parse, 8 is saved.
		try {
			timeoutSeconds = Integer.parseInt(this.udpTimeField.field.getText());
		} catch (Exception e) {
		}

		this.settings.set(this.sectionName, "UDPTime",""+timeoutSeconds );

		if( iniFileName.compareToIgnoreCase( "user" ) == 0
			&& !GuiUtils.isSlashFileSeparator())
		{

			this.settings.set(this.sectionName, "targetName", targetNameField.getText().trim());

			this.settings.set(this.sectionName, "autoconnect", ""+autoConnectCombo.getSelectedIndex());
		}

		// Existing numbered keys are deleted first because the tables may now be shorter. With
		// host0 to host2 stored and one row left, host1 and host2 would otherwise survive and
		// reload next time. Deletion walks up from 0 and stops at the first missing key, the same
		// rule loadHosts uses.
		int hostIndex = 0;

		try {
			boolean foundOne = true;

			while (foundOne) {
				String suffix = Integer.toString(hostIndex);
				// The get only probes: when hostN is absent it throws NoSuchElementException
				// before removeKey is reached, and that is how the loop ends, since foundOne never
				// changes.
				this.settings.get(this.sectionName, "host"+suffix);
				this.settings.removeKey(this.sectionName, "host"+suffix);
				hostIndex++;
			}

		} catch (NoSuchElementException localNoSuchElementException4) {
		}

		int subnetIndex = 0;

		try {
			boolean foundOne = true;

			while (foundOne) {
				String suffix = Integer.toString(subnetIndex);
				this.settings.get(this.sectionName, "subnet"+suffix);
				this.settings.removeKey(this.sectionName, "subnet"+suffix);
				subnetIndex++;
			}
		} catch (NoSuchElementException localNoSuchElementException5) {
		}

		for (int x = 0; x < this.hostModel.getRowCount(); x++) {
			this.settings.set(this.sectionName, "host"+x,
				this.hostModel.getValueAt(x, 0).toString().trim() + " " + this.hostModel.getValueAt(x, 1).toString().trim());
		}

		int x = 0;

		while (x < this.subnetModel.getRowCount()) {

			this.settings.set(this.sectionName, "subnet"+x,
				this.subnetModel.getValueAt(x, 0).toString().trim() + " " + this.subnetModel.getValueAt(x, 1).toString().trim());

			x++;
		}

		this.setModified(false);

		AppContext.save(this.iniFileName);

		return true;
	}

	/**
	 * The page is a grid with the search-time row at gridy 0, hosts at 1, subnets at 2 and the
	 * security panel at 3. In each table panel the scroll pane spans four grid rows in column 0,
	 * and the add, modify and remove buttons sit in column 1 at rows 0, 1 and 2.
	 */
	private void initComponents()
	{
		this.searchTimePanel = new JPanel();
		this.searchTimeLabel = new JLabel();
		this.udpTimeField = new NumericSpinner();
		this.secondsLabel = new JLabel();
		this.spacerPanel = new JPanel();
		this.hostPanel = new JPanel();
		this.hostScrollPane = new JScrollPane();
		this.hostTable = new JTable();
		this.removeHostButton = new FlatButton();
		this.modifyHostButton = new FlatButton();
		this.addHostButton = new FlatButton();
		this.subnetPanel = new JPanel();
		this.subnetScrollPane= new JScrollPane();
		this.subnetTable = new JTable();
		this.removeSubnetButton = new FlatButton();
		this.modifySubnetButton = new FlatButton();
		this.addSubnetButton = new FlatButton();

		this.securityPanel = new JPanel();
		this.targetNameLabel = new JLabel();
		this.targetNameField = new ShadedTextField();
		this.autoConnectLabel = new JLabel();
		this.autoConnectCombo = new JComboBox();

		GridBagConstraints gridBagConstraints;

		setLayout(new GridBagLayout());

		this.searchTimePanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		this.searchTimePanel.setLayout(new GridBagLayout());

		this.searchTimeLabel.setDisplayedMnemonic('t');

		this.searchTimeLabel.setLabelFor(this.udpTimeField);
		this.searchTimeLabel.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.LANSearchTime"));

		(gridBagConstraints = new GridBagConstraints()).insets = new Insets(0, 20, 0, 10);


		this.searchTimePanel.add(this.searchTimeLabel, gridBagConstraints);
		this.udpTimeField.setMaximumSize(new Dimension(60, 20));
		this.udpTimeField.setMinimumSize(new Dimension(60, 20));
		this.udpTimeField.setMaxIntegerDigitsValue(2);
		this.udpTimeField.addActionListener(new AClosure7(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);

		this.searchTimePanel.add(this.udpTimeField, gridBagConstraints);

		this.secondsLabel.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.seconds"));

		(gridBagConstraints = new GridBagConstraints()).gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 14, 4, 4);

		this.searchTimePanel.add(this.secondsLabel, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;

		this.searchTimePanel.add(this.spacerPanel, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;

		add(this.searchTimePanel, gridBagConstraints);

		// Empty title for now; the full constructor casts this border and sets hostTableTitle, and
		// does the same with subnetTableTitle for the subnet panel.
		this.hostPanel.setBorder(BorderFactory.createTitledBorder(""));
		this.hostPanel.setLayout(new GridBagLayout());

		this.hostScrollPane.setMaximumSize(new Dimension(350, Short.MAX_VALUE));
		this.hostScrollPane.setPreferredSize(new Dimension(135, 200));

		this.hostTable.setModel(this.hostModel);

		this.hostTable.setShowHorizontalLines(false);
		this.hostTable.setShowVerticalLines(false);

		this.hostScrollPane.setViewportView(this.hostTable);

		(gridBagConstraints = new GridBagConstraints()).gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);

		this.hostPanel.add(this.hostScrollPane, gridBagConstraints);

		this.removeHostButton.setIcon(PictureIcons.removeIcon);
		this.removeHostButton.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.button.remove1"));

		this.removeHostButton.addActionListener(new AClosure8(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 7, 4, 7);

		this.hostPanel.add(this.removeHostButton, gridBagConstraints);

		this.modifyHostButton.setIcon(PictureIcons.modifyIcon);
		this.modifyHostButton.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.button.modify1"));

		this.modifyHostButton.addActionListener(new AClosure9(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 7, 4, 7);

		this.hostPanel.add(this.modifyHostButton, gridBagConstraints);

		this.addHostButton.setIcon(PictureIcons.addIcon);
		this.addHostButton.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.button.add1"));

		this.addHostButton.addActionListener(new AClosure10(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 7, 4, 7);

		this.hostPanel.add(this.addHostButton, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;

		add(this.hostPanel, gridBagConstraints);

		this.subnetPanel.setBorder(BorderFactory.createTitledBorder(""));
		this.subnetPanel.setLayout(new GridBagLayout());

		this.subnetScrollPane.setMaximumSize(new Dimension(350, Short.MAX_VALUE));
		this.subnetScrollPane.setPreferredSize(new Dimension(135, 200));

		this.subnetTable.setModel(this.subnetModel);

		this.subnetTable.setShowHorizontalLines(false);
		this.subnetTable.setShowVerticalLines(false);

		this.subnetScrollPane.setViewportView(this.subnetTable);

		(gridBagConstraints = new GridBagConstraints()).gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);

		this.subnetPanel.add(this.subnetScrollPane, gridBagConstraints);

		this.removeSubnetButton.setIcon(PictureIcons.removeIcon);
		this.removeSubnetButton.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.button.remove2"));

		this.removeSubnetButton.addActionListener(new AClosure11(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 7, 4, 7);

		this.subnetPanel.add(this.removeSubnetButton, gridBagConstraints);

		this.modifySubnetButton.setIcon(PictureIcons.modifyIcon);
		this.modifySubnetButton.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.button.modify2"));

		this.modifySubnetButton.addActionListener(new AClosure(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 7, 4, 7);

		this.subnetPanel.add(this.modifySubnetButton, gridBagConstraints);

		this.addSubnetButton.setIcon(PictureIcons.addIcon);
		this.addSubnetButton.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.button.add2"));

		this.addSubnetButton.addActionListener(new AClosure2(this));

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 7, 4, 7);

		this.subnetPanel.add(this.addSubnetButton, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;

		add(this.subnetPanel, gridBagConstraints);

		this.subnetPanel.getAccessibleContext().setAccessibleName("Additional Subnets");

		// Autoconnect related stuff

		this.securityPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.panel.ConfigConnect.SecurityContextTitle")));
		this.securityPanel.setLayout(new GridBagLayout());

		this.targetNameLabel.setLabelFor(this.targetNameField);
		this.targetNameLabel.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.TargetName"));

		(gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);

		this.securityPanel.add(this.targetNameLabel, gridBagConstraints);

		this.targetNameField.setText("cloudbaksvc");
		this.targetNameField.setMinimumSize(new Dimension(100, 22));
		this.targetNameField.setPreferredSize(new Dimension(100, 22));
		this.targetNameField.addActionListener(new AClosure3(this));

		(gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);

		this.securityPanel.add(this.targetNameField, gridBagConstraints);

		this.autoConnectLabel.setLabelFor(this.autoConnectCombo);
		this.autoConnectLabel.setText(Messages.getString("dialogs.setup.panel.ConfigConnect.AutoConnect"));

		(gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 10, 0, 5);

		this.securityPanel.add(this.autoConnectLabel, gridBagConstraints);

		this.autoConnectCombo.setMinimumSize(new Dimension(160, 22));
		this.autoConnectCombo.setPreferredSize(new Dimension(160, 24));
		this.autoConnectCombo.addItemListener(new AClosure4(this));

		(gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 2, 0, 7);

		this.securityPanel.add(this.autoConnectCombo, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;

		add(this.securityPanel, gridBagConstraints);
	}

	/**
	 * Edits the lowest selected row of the given table through a dialog chosen by button. The
	 * modify-host button gets RemoteConnectDialog, or SubnetDialog when useHostDialog is false;
	 * the modify-subnet button gets RemoteConnectDialog2; any other button returns. The row
	 * changes, and the page is marked modified, only for a confirmed, non-duplicate, non-empty
	 * result.
	 */
	private void editRow(JTable table, DefaultTableModel model, JButton button) {


		ListSelectionModel lsm = table.getSelectionModel();

		if (!lsm.isSelectionEmpty()) {


			// With several rows selected only the lowest is edited, and the selection is narrowed
			// to that row so it matches the row the dialog refers to.
			int selectedIndex = lsm.getMinSelectionIndex();

			lsm.clearSelection();
			lsm.setSelectionInterval(selectedIndex, selectedIndex);

			button.requestFocus();

			String oldAddress = model.getValueAt(selectedIndex, 0).toString().trim();
			String oldPort = model.getValueAt(selectedIndex, 1).toString().trim();

			// This int shadows the String field defaultPort, which is why the field is written as
			// this.defaultPort when passed to RemoteConnectDialog. The int is the service's udp
			// port or defaultUdpPort.
			int defaultPort = ServicePortLookup.lookupPortOrDefault(this.serviceName, "udp",
				this.defaultUdpPort);

			ConnectDialogBase dialog;

			if (button == this.modifyHostButton) {

				if (this.useHostDialog) {
					dialog = new RemoteConnectDialog(this.parent, true, defaultPort, defaultSubnet,
						this.defaultHost, this.defaultPort);


				} else {
					dialog = new SubnetDialog(this.parent, true, defaultPort, false, defaultSubnet);
				}

				dialog.setTitle(this.hostEditDialogTitle);


			} else {
				if (button != this.modifySubnetButton) {
					return;
				}

				dialog = new RemoteConnectDialog2(this.parent, true, defaultPort, defaultHostFirst, this.subnetEditDialogTitle);
			}

			dialog.setAddress(oldAddress);
			dialog.setPort(oldPort);
			dialog.setLocation(GuiUtils.getCenteredLocation(this.parent, dialog));

			// Repeats until the user cancels or gives an acceptable address. getSelectedIndex() ==
			// 1 is treated as confirmation, and any other value returns with the row unchanged. An
			// address equal to the old one, ignoring case, skips the duplicate scan, since it
			// would match its own row: changing only the port works, while renaming to an address
			// already in another row shows the duplicate message and reopens the dialog.
			while (true) {

				dialog.show();

				if (dialog.getSelectedIndex() == 1) {

					String newAddr = dialog.getAddress().trim();

					if( newAddr.equalsIgnoreCase( oldAddress ))
					{
						 break;
					}

					boolean dupe = false;

					for (int i = 0; i < model.getRowCount(); i++)
					{
						String addr = model.getValueAt( i, 0 ).toString();

						if (addr.equalsIgnoreCase(newAddr))
						{
							Dialogs.showMessage( this, Messages.getString(
								"dialogs.setup.panel.ConfigConnect.DuplicateIP"));
							dupe = true;

							break;
						}
					}

					if( !dupe ) {
						break;
					}
				}
				else {
					return;
				}
			}

			// An address or port that is empty after trimming discards the edit. The values are
			// stored untrimmed here, and isCommitted trims them when writing keys.
			if ((dialog.getAddress().trim().length() <= 0) || (dialog.getPort().trim().length() <= 0)) {
				return;
			}

			model.setValueAt(dialog.getAddress(), selectedIndex, 0);
			model.setValueAt(dialog.getPort(), selectedIndex, 1);

			this.setModified(true);
		}
	}

	/**
	 * Picks the dialog the same way editRow does and appends one row if the user confirms a
	 * non-empty, non-duplicate address and port. A duplicate shows a message and reopens the
	 * dialog. Cancelling, or confirming with an empty field, leaves the model unchanged.
	 */
	private void addEntry(DefaultTableModel model, String dialogTitle, JButton button) {
		int defaultPort = ServicePortLookup.lookupPortOrDefault(this.serviceName, "udp",
			this.defaultUdpPort);

		ConnectDialogBase dialog;

		if (button == this.addHostButton) {
			if (this.useHostDialog) {
				dialog = new RemoteConnectDialog(this.parent, true, defaultPort, defaultSubnet, this.defaultHost,
					this.defaultPort);
			} else {
				dialog = new SubnetDialog(this.parent, true, defaultPort, false, defaultSubnet);
			}
		} else if (button == this.addSubnetButton) {
			dialog = new RemoteConnectDialog2(this.parent, true, defaultPort, defaultHostFirst,
				this.subnetAddDialogTitle);
		} else {
			return;
		}

		dialog.setTitle(dialogTitle);

		// Center over the enclosing page dialog, or the outermost container
		Container p = this;

		while (p.getParent() != null) {

			if (p instanceof TabbedPageDialog) {
				break;
			}

			p = p.getParent();
		}

		dialog.setLocation(GuiUtils.getCenteredLocation(p, dialog));

		while (true) {
			dialog.show();

			if (dialog.getSelectedIndex() == 1) {

				try {
					boolean dupe = false;

					String newAddr = dialog.getAddress().trim();

					// The comparison ignores case, so "Host1" counts as a duplicate of an existing
					// "host1".
					for (int i = 0; i < model.getRowCount(); i++) {

						String addr = model.getValueAt(i, 0).toString();

						if (addr.equalsIgnoreCase(newAddr)) {
							Dialogs.showMessage(this, Messages.getString("dialogs.setup.panel.ConfigConnect.DuplicateIP"));
							dupe = true;

							break;
						}
					}

					if (dupe) {
						continue;
					}

					if ((dialog.getAddress().trim().length() > 0) && (dialog.getPort().trim().length() > 0)) {
						// The address is trimmed but the port is stored as entered; isCommitted
						// trims both when writing keys.
						Object[] host = new Object[]{dialog.getAddress().trim(), dialog.getPort()};

						model.addRow(host);

						this.setModified(true);
					}
				} catch (Exception ex) {
					// A failure while checking or adding is reported through ExceptionHandler, and
					// the method then returns just as it does after a successful add.
					ExceptionHandler.handle(ex);
				}

				// Each confirmed, non-duplicate dialog ends the method, so each call adds at most
				// one row.
				return;
			}
			return;
		}
	}

	// Listener callbacks, invoked from the AClosure classes

	static void access$000(ConnectConfigPanel panel, ActionEvent event) {
		// Only flags the page as changed; nothing reaches the store until isCommitted.
		panel.setModified(true);
	}

	/**
	 * Removes every selected host row by repeatedly deleting the lowest selected index. This works
	 * because JTable shifts the remaining selection along with the rows: with rows 1 and 3
	 * selected, row 1 goes, old row 3 becomes selected row 2 and goes next, and the selection is
	 * then empty. Afterwards the first row is selected if any remain; otherwise modify and remove
	 * are disabled directly.
	 */
	static void access$100(ConnectConfigPanel panel, ActionEvent event) {
		try {
			// A ReentryException from the guard drops this action; exit still runs in the finally
			// block, as in the other guarded actions.
			panel.guard2.enter();

			ListSelectionModel lsm = panel.hostTable.getSelectionModel();

			if (!lsm.isSelectionEmpty()) {
				panel.setModified(true);
			}

			while (!lsm.isSelectionEmpty()) {
				panel.hostModel.removeRow(lsm.getMinSelectionIndex());
			}

			if (panel.hostModel.getRowCount() > 0) {
				lsm.setLeadSelectionIndex(0);
				panel.hostTable.setRowSelectionInterval(0, 0);
				panel.hostTable.requestFocus();
			} else {
				panel.removeHostButton.setEnabled(false);
				panel.modifyHostButton.setEnabled(false);
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard2.exit();
		}
	}

	/**
	 * Edits the selected host through editRow under the shared guard, then returns focus to the
	 * table, since editRow moved it to the button.
	 */
	static void access$200(ConnectConfigPanel panel, ActionEvent event) {
		try {
			panel.guard2.enter();
			panel.editRow(panel.hostTable, panel.hostModel, panel.modifyHostButton);
			panel.hostTable.requestFocus();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard2.exit();
		}
	}

	/**
	 * Adds a host, then selects the last row. After a successful add that is the new row;
	 * otherwise it is the previous last row, and with an empty table nothing is selected.
	 */
	static void access$300(ConnectConfigPanel panel, ActionEvent event) {
		try {
			panel.guard2.enter();
			panel.addEntry(panel.hostModel, panel.hostAddDialogTitle, panel.addHostButton);

			int rowCount = panel.hostModel.getRowCount();

			if (rowCount > 0) {
				panel.hostTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
			}
			panel.hostTable.requestFocus();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard2.exit();
		}
	}

	/**
	 * Same removal and selection handling as access$100, applied to the subnet table and its
	 * buttons.
	 */
	static void access$400(ConnectConfigPanel panel, ActionEvent event) {
		try {
			panel.guard2.enter();

			ListSelectionModel lsm = panel.subnetTable.getSelectionModel();

			if (!lsm.isSelectionEmpty()) {
				panel.setModified(true);
			}

			while (!lsm.isSelectionEmpty()) {
				panel.subnetModel.removeRow(lsm.getMinSelectionIndex());
			}

			if (panel.subnetModel.getRowCount() > 0) {
				lsm.setLeadSelectionIndex(0);
				panel.subnetTable.setRowSelectionInterval(0, 0);
				panel.subnetTable.requestFocus();
			} else {
				panel.removeSubnetButton.setEnabled(false);
				panel.modifySubnetButton.setEnabled(false);
			}
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard2.exit();
		}
	}

	/**
	 * Subnet counterpart of access$200.
	 */
	static void access$500(ConnectConfigPanel panel, ActionEvent event) {
		try {
			panel.guard2.enter();
			panel.editRow(panel.subnetTable, panel.subnetModel, panel.modifySubnetButton);
			panel.subnetTable.requestFocus();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard2.exit();
		}
	}

	/**
	 * Subnet counterpart of access$300. addEntry receives addSubnetButton, so it builds
	 * RemoteConnectDialog2.
	 */
	static void access$600(ConnectConfigPanel panel, ActionEvent event) {
		try {
			panel.guard2.enter();
			panel.addEntry(panel.subnetModel, panel.subnetAddDialogTitle, panel.addSubnetButton);

			int rowCount = panel.subnetModel.getRowCount();

			if (rowCount > 0) {
				panel.subnetTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
			}
			panel.subnetTable.requestFocus();
		} catch (ReentryException ex) {
			return;
		} finally {
			panel.guard2.exit();
		}
	}

	static void access$700(ConnectConfigPanel panel, ActionEvent event) {
		panel.setModified(true);
	}

	/**
	 * Receives an ItemEvent rather than an ActionEvent and, like access$000 and access$700, only
	 * marks the page modified.
	 */
	static void access$800(ConnectConfigPanel panel, ItemEvent event) {
		panel.setModified(true);
	}

	// Variable declarations - do not modify and or reorder
	JButton addHostButton;

	/**
	 * The buttons and tables are package-visible so the static access methods and listener classes
	 * can reach them. editRow and addEntry identify the requested action by comparing the button
	 * argument against these references.
	 */
	JButton addSubnetButton;

	JButton modifyHostButton;

	JButton modifySubnetButton;

	JButton removeHostButton;

	JButton removeSubnetButton;

	/**
	 * Looked up with "udp" through ServicePortLookup each time a dialog opens, giving the default
	 * port that dialog receives.
	 */
	private String serviceName;

	/**
	 * Names the settings store used for AppContext lookup and save; the value "user", in any case,
	 * enables the security section and its keys.
	 */
	private String iniFileName;

	private String subnetEditDialogTitle;

	private String hostEditDialogTitle;

	private JComboBox autoConnectCombo;
	private JLabel autoConnectLabel;
	private JLabel searchTimeLabel;
	private JLabel secondsLabel;
	private JPanel spacerPanel;
	private JPanel securityPanel;
	private JPanel searchTimePanel;
	private JPanel hostPanel;
	private JPanel subnetPanel;
	private JScrollPane hostScrollPane;
	private JScrollPane subnetScrollPane;
	JTable hostTable;

	JTable subnetTable;

	private ShadedTextField targetNameField;
	private JLabel targetNameLabel;
	private NumericSpinner udpTimeField;

}
