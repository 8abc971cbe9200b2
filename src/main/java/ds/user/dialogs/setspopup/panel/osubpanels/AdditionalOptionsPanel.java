package ds.user.dialogs.setspopup.panel.osubpanels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.panel.SetsPopupPanel;
import ds.user.userutil.UserUtil;
import app.userapi.ExtendedRecord2;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import ds.util.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

/**
 * Options subpanel for a backup set. Which controls are shown depends on backupSet.type. Values
 * are stored either as bits in the set's flags or as remote items keyed by sequence number.
 */
public final class AdditionalOptionsPanel
	extends JPanel
	implements OptionsSubpanel
{
	private WizardContext
		context;
	PropertiesDialog
		dialog;
	SetsPopupPanel
		listener;
	public ApiManager
		apiConnection;
	public boolean
		changed = false;
	boolean
		loading = true;
	/**
	 * The long values 0 to 3 are what applyChanges turns into version strings. The combo lists
	 * them newest first, so a value is not the same as its combo index.
	 */
	private ComboItem
		latestVersion = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Latest"), (long) 0),
		version55 = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version55"), (long) 1),
		version60 = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version60"), (long) 2),
		version65 = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version65"), (long) 3);
	public JCheckBox
		backupMachineMem;
	private JCheckBox
		specific,
		addLock,
		verifySignature,
		flrStandalone;
	private JComboBox
		lockMode,
		insertMode,
		libraryVersion;
	private JLabel
		dumpLabel,
		insertLabel;
	private JPanel
		mainPanel;
	private JPanel
		verifyPanel;
	private JCheckBox
		quiesceIO,
		snapshotAll;
	private NumericSpinner
		vadpSlider;
	JCheckBox
		useCbt,
		useFlr;
	public JCheckBox
		useLvdr;
	private JLabel
		libraryVersionLabel;
	private JPanel
		vadpPanel;
	private JPanel
		flrPanel;

	public AdditionalOptionsPanel(SetsPopupPanel listener, PropertiesDialog dialog)
	{
		this.mainPanel = new JPanel();
		this.specific = new JCheckBox();
		this.insertLabel = new JLabel();
		this.insertMode = new JComboBox();
		this.addLock = new JCheckBox();
		this.dumpLabel = new JLabel();
		this.lockMode = new JComboBox();
		this.vadpPanel = new JPanel();
		this.quiesceIO = new JCheckBox();
		this.useCbt = new JCheckBox();
		this.useLvdr = new JCheckBox();
		this.backupMachineMem = new JCheckBox();
		this.useFlr = new JCheckBox();
		this.snapshotAll = new JCheckBox();
		this.flrPanel = new JPanel();
		this.flrStandalone = new JCheckBox();
		this.verifyPanel = new JPanel();
		this.verifySignature = new JCheckBox();
		this.vadpSlider = new NumericSpinner();
		this.libraryVersionLabel = new JLabel();
		this.libraryVersion = new JComboBox();

		this.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle")));
		this.addAncestorListener(new BAncestorListener(this));
		this.setLayout(new GridBagLayout());
		this.mainPanel.setLayout(new GridBagLayout());
		this.specific.setMnemonic('e');
		this.specific.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Specific"));
		this.specific.setMargin(new Insets(0, 2, 0, 0));
		this.specific.addActionListener(new BActionListener8(this));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.mainPanel.add(this.specific, gridBagConstraints);

		this.insertLabel.setDisplayedMnemonic('L');
		this.insertLabel.setLabelFor(this.insertMode);
		this.insertLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Insert"));

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 7, 0, 4);
		this.mainPanel.add(this.insertLabel, gridBagConstraints1);

		this.insertMode.addActionListener(new BActionListener9(this));

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 1.0;
		this.mainPanel.add(this.insertMode, gridBagConstraints2);

		this.addLock.setMnemonic('a');
		this.addLock.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.AddLock"));
		this.addLock.setMargin(new Insets(0, 2, 0, 0));
		this.addLock.addActionListener(new BActionListener10(this));

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridwidth = 4;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
		this.mainPanel.add(this.addLock, gridBagConstraints3);

		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		this.dumpLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.DumpOption"));

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(0, 7, 0, 4);
		this.mainPanel.add(this.dumpLabel, gridBagConstraints4);

		this.lockMode.addActionListener(new BActionListener11(this));

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.weightx = 1.0;
		this.mainPanel.add(this.lockMode, gridBagConstraints5);

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.weightx = 1.0;
		this.add(this.mainPanel, gridBagConstraints6);

		this.vadpPanel.setLayout(new GridBagLayout());
		this.quiesceIO.setSelected(true);
		this.quiesceIO.setText(bundle.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.QuiesceIO"));
		this.quiesceIO.setMinimumSize(new Dimension(443, 23));
		this.quiesceIO.setPreferredSize(new Dimension(443, 23));
		this.quiesceIO.addActionListener(new BActionListener12(this));

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		this.vadpPanel.add(this.quiesceIO, gridBagConstraints7);

		this.useCbt.setText(bundle.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.UseCBT"));
		this.useCbt.setMinimumSize(new Dimension(443, 23));
		this.useCbt.setPreferredSize(new Dimension(443, 23));
		this.useCbt.addActionListener(new BActionListener13(this));

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		this.vadpPanel.add(this.useCbt, gridBagConstraints8);

		this.useLvdr.setSelected(true);
		this.useLvdr.setText(bundle.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.UseLVDR"));
		this.useLvdr.setEnabled(false);
		this.useLvdr.setMinimumSize(new Dimension(443, 23));
		this.useLvdr.setPreferredSize(new Dimension(443, 23));
		this.useLvdr.addActionListener(new BActionListener14(this));

		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 4;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		this.vadpPanel.add(this.useLvdr, gridBagConstraints9);

		this.backupMachineMem.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.BackupMachineMem"));
		this.backupMachineMem.addActionListener(new BActionListener15(this));

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 5;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		this.vadpPanel.add(this.backupMachineMem, gridBagConstraints10);

		this.useFlr.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.UseFLR"));
		this.useFlr.addActionListener(new BActionListener2(this));

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		this.vadpPanel.add(this.useFlr, gridBagConstraints11);

		this.snapshotAll.setText(bundle.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.SnapshotAll"));
		this.snapshotAll.addActionListener(new BActionListener3(this));

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.gridy = 1;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.anchor = GridBagConstraints.WEST;
		this.vadpPanel.add(this.snapshotAll, gridBagConstraints18);

		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 1;
		gridBagConstraints13.anchor = GridBagConstraints.WEST;
		gridBagConstraints13.weightx = 1.0;
		gridBagConstraints13.insets = new Insets(0, 0, 1, 0);
		this.add(this.vadpPanel, gridBagConstraints13);
		this.vadpPanel.setVisible(false);

		this.flrPanel.setLayout(new GridBagLayout());

		this.flrStandalone.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.UseFLR"));
		this.flrStandalone.addActionListener(new BActionListener4(this));

		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		gridBagConstraints19.weightx = 1.0;
		this.flrPanel.add(this.flrStandalone, gridBagConstraints19);

		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 0;
		gridBagConstraints20.gridy = 2;
		gridBagConstraints20.fill = GridBagConstraints.BOTH;
		gridBagConstraints20.anchor = GridBagConstraints.WEST;
		gridBagConstraints20.weightx = 1.0;
		gridBagConstraints20.insets = new Insets(0, 0, 1, 0);
		this.add(this.flrPanel, gridBagConstraints20);
		// This hides vadpPanel, not flrPanel. flrPanel stays visible until loadFromSettings
		// decides, based on the set type.
		this.vadpPanel.setVisible(false);

		this.verifyPanel.setLayout(new GridBagLayout());
		this.verifySignature.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VADP.verifySignature"));
		this.verifySignature.addActionListener(new BActionListener5(this));

		GridBagConstraints gridBagConstraints14b = new GridBagConstraints();
		gridBagConstraints14b.gridx = 0;
		gridBagConstraints14b.gridy = 0;
		gridBagConstraints14b.anchor = GridBagConstraints.WEST;
		gridBagConstraints14b.insets = new Insets(2, 0, 2, 5);
		this.verifyPanel.add(this.verifySignature, gridBagConstraints14b);

		this.vadpSlider.addActionListener(new BActionListener6(this));

		GridBagConstraints gridBagConstraints11b = new GridBagConstraints();
		gridBagConstraints11b.gridx = 1;
		gridBagConstraints11b.gridy = 0;
		gridBagConstraints11b.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11b.weightx = 1.0;
		this.verifyPanel.add(this.vadpSlider, gridBagConstraints11b);

		this.libraryVersionLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion"));

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 1;
		gridBagConstraints16.anchor = GridBagConstraints.WEST;
		gridBagConstraints16.insets = new Insets(2, 0, 2, 5);
		this.verifyPanel.add(this.libraryVersionLabel, gridBagConstraints16);

		this.libraryVersion.addActionListener(new BActionListener7(this));

		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 1;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.anchor = GridBagConstraints.WEST;
		gridBagConstraints17.weightx = 1.0;
		gridBagConstraints17.insets = new Insets(2, 0, 2, 0);
		this.verifyPanel.add(this.libraryVersion, gridBagConstraints17);
		this.libraryVersion.getAccessibleContext().setAccessibleDescription("");

		GridBagConstraints gridBagConstraints15b = new GridBagConstraints();
		gridBagConstraints15b.gridx = 0;
		gridBagConstraints15b.gridy = 3;
		gridBagConstraints15b.anchor = GridBagConstraints.WEST;
		gridBagConstraints15b.weightx = 1.0;
		this.add(this.verifyPanel, gridBagConstraints15b);

		this.listener = listener;
		this.dialog = dialog;
		// Blocks change tracking while the combo boxes are filled below, since addItem can select
		// the first item and fire their listeners.
		this.loading = true;

		this.insertMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Extended"));
		this.insertMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Delayed"));
		this.insertMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Normal"));
		this.insertMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Complete"));

		this.lockMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.LockTable"));
		this.lockMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.SingleTran"));
		this.lockMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.DoNotLockTable"));
		this.lockMode.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.None"));

		this.libraryVersion.addItem(this.latestVersion);
		this.libraryVersion.addItem(this.version65);
		this.libraryVersion.addItem(this.version60);
		this.libraryVersion.addItem(this.version55);

		this.loading = false;
	}

	// ---------------------------------------------------------------------------------//
	// HELPER FUNCTIONS //
	// ---------------------------------------------------------------------------------//

	final void refreshDependents()
	{
		if (this.useCbt.isSelected() && !this.useLvdr.isSelected())
		{
			this.verifySignature.setEnabled(true);
			this.vadpSlider.setEnabled(true);
			this.updateVadpState();
		}
		else
		{
			this.verifySignature.setSelected(false);
			this.verifySignature.setEnabled(false);
			this.verifySignature.setEnabled(false);
			this.vadpSlider.setEnabled(false);
		}
	}

	/**
	 * The spinner follows the verifySignature checkbox. The change is marked only outside loading.
	 */
	final void updateVadpState()
	{
		if (this.verifySignature.isSelected())
		{
			this.vadpSlider.setEnabled(true);
		}
		else
		{
			this.vadpSlider.setEnabled(false);
		}

		if (this.loading) return;
		this.dialog.enableApply();
		this.changed = true;
	}

	// ---------------------------------------------------------------------------------//
	// DEF: DISPLAY SETTINGS
	// ---------------------------------------------------------------------------------//

	@Override
	public final void loadFromSettings()
	{
		// Controls set from here on must not count as user edits. The handlers check this flag
		// before setting changed.
		this.loading = true;

		// Type 10 uses the SQL insert and lock options, which are stored as bits in flags.
		boolean isSql = (context.backupSet.status == 10);
		if (isSql)
		{
			this.verifyPanel.setVisible(false);

			this.specific.setSelected((context.backupSet.flags & 0x400000L) != 0L);
			this.addLock.setSelected((context.backupSet.flags & 0x100000L) != 0L);

			// The order matters when several insert bits are set: Extended beats Delayed, which
			// beats Complete, and no bit at all means Normal (index 2). applyChanges writes these
			// back with a fixed index-to-bit mapping, so the combo item order must not change.
			if ((context.backupSet.flags & 0x800000L) != 0L)
			{
				this.insertMode.setSelectedIndex(0);
			}
			else if ((context.backupSet.flags & 0x40000000L) != 0L)
			{
				this.insertMode.setSelectedIndex(1);
			}
			else if ((context.backupSet.flags & 0x1000000L) != 0L)
			{
				this.insertMode.setSelectedIndex(3);
			}
			else
			{
				this.insertMode.setSelectedIndex(2);
			}

			// The same first-match rule applies to lock mode. With no lock bit set, the combo
			// shows index 3 ("None").
			if ((context.backupSet.flags & 0x200000L) != 0L)
			{
				this.lockMode.setSelectedIndex(0);
			}
			else if ((context.backupSet.flags & 0x2000000L) != 0L)
			{
				this.lockMode.setSelectedIndex(1);
			}
			else if ((context.backupSet.flags & ~0x7fffffffL) != 0L)
			{
				this.lockMode.setSelectedIndex(2);
			}
			else
			{
				this.lockMode.setSelectedIndex(3);
			}
		}

		// Types 24 and 32 show only the standalone FLR checkbox.
		boolean isWindowsFFlat = (context.backupSet.status == 24 || context.backupSet.status == 32);
		if (isWindowsFFlat)
		{
			this.mainPanel.setVisible(false);
			this.vadpPanel.setVisible(false);

			// Bit 0x40000000 is shared. For SQL sets it marks the Delayed insert mode, and here it
			// marks standalone FLR, so its meaning depends on the set type.
			boolean stat = (isWindowsFFlat && (context.backupSet.flags & 0x40000000L) != 0L);
			this.flrStandalone.setSelected(stat);

			this.libraryVersionLabel.setVisible(false);
			this.libraryVersion.setVisible(false);
			this.verifySignature.setVisible(false);
			this.vadpSlider.setVisible(false);

			// FLR is forced off and locked when the set matches any of these UserUtil checks.
			if (UserUtil.isLocalOnly(context.backupSet) || UserUtil.isSelfContained(context.backupSet) || UserUtil.isSpecialNode(context.backupSet))
			{
				this.flrStandalone.setSelected(false);
				this.flrStandalone.setEnabled(false);
			}

		}
		else
		{
			this.flrPanel.setVisible(false);
		}

		this.loading = false;

		// Everything above this point runs with loading true, so the resulting checkbox events do
		// not mark the panel changed. The remote item load below runs after loading is reset. Its
		// setSelected calls fire no action events, but the refreshDependents call at the end can
		// reach dialog.enableApply and set changed.
		if (UserSession.isLimitedUser()) return;

		if (context.backupSet.status == 29 || context.backupSet.status == 38)
		{
			this.mainPanel.setVisible(false);
			this.vadpPanel.setVisible(true);

			try
			{
				TradeRecord trade = new TradeRecord();
				// Type 38 hides the LVDR, FLR, snapshot, memory and version controls. createdAt
				// selects which item group is read: 37 for type 38 and 31 for type 29.
				if (context.backupSet.status == 38)
				{
					this.useLvdr.setSelected(false);
					this.useFlr.setVisible(false);
					this.useLvdr.setVisible(false);
					this.vadpPanel.setVisible(true);
					this.useCbt.setEnabled(false);
					this.quiesceIO.setEnabled(false);
					this.snapshotAll.setVisible(false);
					this.backupMachineMem.setVisible(false);
					this.flrStandalone.setVisible(false);
					
					this.libraryVersionLabel.setVisible(false);
					this.libraryVersion.setVisible(false);
					this.verifySignature.setVisible(false);
					this.vadpSlider.setVisible(false);

					trade.createdAt = 37L;
				}
				else
				{
					trade.createdAt = 31L;
				}

				trade.updatedAt = context.backupSet.timestamp;
				trade.label = context.backupSet.label;

				// Fetches the set's current items with KIND_3. A non-zero result from showError
				// means an error was shown, and loading stops there.
				this.apiConnection.execute(trade, TradeRecord.KIND_3);
				if (0 != Dialogs.showError(this, trade)) return;

				for (int i = 0; i < trade.responseItems.size(); i++)
				{
					// Each option is stored under two sequence numbers, the lower one for type 29
					// and the one 30 higher for type 38. Values are parsed as integers, and only 1
					// counts as selected. A non-numeric description throws and is caught below.
					if (trade.getItem(i).sequence == 4L || trade.getItem(i).sequence == 34L)
					{
						this.backupMachineMem.setSelected((Integer.parseInt(trade.getItem(i).description) == 1));
					}
					else if (trade.getItem(i).sequence == 1L || trade.getItem(i).sequence == 31L)
					{
						this.quiesceIO.setSelected((Integer.parseInt(trade.getItem(i).description) == 1));
					}
					else if (trade.getItem(i).sequence == 2L || trade.getItem(i).sequence == 32L)
					{
						this.useCbt.setSelected((Integer.parseInt(trade.getItem(i).description) == 1));
					}
					else if (trade.getItem(i).sequence == 14L || trade.getItem(i).sequence == 44L)
					{
						this.snapshotAll.setSelected((Integer.parseInt(trade.getItem(i).description) == 1));
					}
					else if (trade.getItem(i).sequence == 3L)
					{
						this.useLvdr.setSelected((Integer.parseInt(trade.getItem(i).description) == 1));

						this.quiesceIO.setEnabled(!this.useLvdr.isSelected());
						if (this.useLvdr.isSelected())
						{
							this.useCbt.setSelected(false);
							this.useCbt.setEnabled(false);
						}
						this.snapshotAll.setEnabled(!this.useLvdr.isSelected());
						this.libraryVersion.setVisible(!this.useLvdr.isSelected());
						this.libraryVersionLabel.setVisible(!this.useLvdr.isSelected());
						this.libraryVersion.setEnabled(!this.useLvdr.isSelected());
						this.verifySignature.setVisible(!this.useLvdr.isSelected());
						this.vadpSlider.setVisible(!this.useLvdr.isSelected());

						this.listener.setAdvancedVisible(this.useLvdr.isSelected());
					}
					else if (trade.getItem(i).sequence == 17L)
					{ 
						this.useFlr.setSelected((Integer.parseInt(trade.getItem(i).description) == 1));
					}
					else if (trade.getItem(i).sequence == 18L)
					{
						// String switch; a null description would throw and is caught below. An
						// unknown version string leaves the combo on its current selection.
						switch (trade.getItem(i).description)
						{
							case "Latest":
								this.libraryVersion.setSelectedItem(this.latestVersion);
								break;
							case "5.5":
								this.libraryVersion.setSelectedItem(this.version55);
								break;
							case "6.0":
								this.libraryVersion.setSelectedItem(this.version60);
								break;
							case "6.5":
								this.libraryVersion.setSelectedItem(this.version65);
								break;
						}

					}
					else if (trade.getItem(i).sequence == 19L)
					{
						// A stored 0 means signature verification is off, so the spinner is shown
						// disabled.
						Integer value = new Integer(trade.getItem(i).description);
						this.vadpSlider.setValue(value.doubleValue());
						if (value.intValue() == 0)
						{
							this.verifySignature.setSelected(false);
							this.vadpSlider.setEnabled(false);
						}
						else
						{
							this.verifySignature.setSelected(true);
						}
					}
				}

				// Re-derives the enabled state of the verify controls after all items are read,
				// because their order in the response is not fixed.
				this.refreshDependents();
			}
			catch (Exception ex)
			{
				ExceptionHandler.handle(ex);
			}
		}
	}

	/**
	 * Only the context is kept; details is not used. bind must run before loadFromSettings, which
	 * dereferences context without a null check.
	 */
	@Override
	public final void bind(WizardContext context, ExtendedRecord2 details)
	{
		this.context = context;
	}

	/**
	 * take all of the control data from the screen and put into the appropriate objects
	 * 
	 * @return whether of not the application of the changes was a success.
	 */
	@Override
	public final boolean applyChanges()
	{
		// Nothing is written unless a handler flagged an edit after loading. Changes made while
		// loading is true never set this flag.
		if (!this.changed) return true;

		if (this.context != null)
		{
			boolean isWindowsFFlat = (context.backupSet.status == 24 || context.backupSet.status == 32);
			if (isWindowsFFlat)
			{
				if (this.flrStandalone.isSelected())
				{
					context.backupSet.flags |= 0x40000000L;
				}
				else
				{
					context.backupSet.flags &= ~0x40000000L;
				}
			}

			boolean isSql = (context.backupSet.status == 10);
			if (isSql)
			{
				if (this.addLock.isSelected())
					context.backupSet.flags |= 0x100000L;
				else
					context.backupSet.flags &= ~0x100000L;

				if (this.specific.isSelected())
					context.backupSet.flags |= 0x400000L;
				else
					context.backupSet.flags &= ~0x400000L;

				// Clears the three insert-mode bits (0x800000, 0x40000000, 0x1000000) together, so
				// exactly one or none is set after the switch below. Case 2 (Normal) sets nothing,
				// which is why loading maps "no bit" back to index 2.
				context.backupSet.flags &= ~0x41800000L;
				switch (this.insertMode.getSelectedIndex())
				{

					case 0: // Extended
						context.backupSet.flags |= 0x800000L;
						break;

					case 1: // Delayed
						context.backupSet.flags |= 0x40000000L;
						break;

					case 3: // Complete
						context.backupSet.flags |= 0x1000000L;
						break;
				}

				// 0x7ddfffff clears bits 0x200000 and 0x2000000 and every bit from 0x80000000
				// upward, so stale lock-mode bits never survive. It also clears 0x80000000, which
				// the same 64-bit mask sets again in case 2 below.
				context.backupSet.flags &= 0x7ddfffffL;
				switch (this.lockMode.getSelectedIndex())
				{
					case 0:
						context.backupSet.flags |= 0x200000L;
						break;
					case 1:
						context.backupSet.flags |= 0x2000000L;
						break;
					case 2:
						// Sets every bit from 31 to 63. Loading tests this with ~0x7fffffff, so
						// any high bit set in flags reads back as index 2.
						context.backupSet.flags |= 0xffffffff80000000L;
						break;
				}
			}
		}

		// The item update is skipped for limited users, matching the early return in
		// loadFromSettings.
		if (this.context != null && !UserSession.isLimitedUser() && (context.backupSet.status == 29 || context.backupSet.status == 38))
		{
			try
			{
				// LVDR is kept in two places: bit 0x40000000 of extraFlags and 0x20 of attributes.
				// Both are set or cleared together.
				if (this.useLvdr.isSelected())
				{
					context.backupSet.extraFlags |= 0x40000000L;
					context.backupSet.attributes |= 0x20;
				}
				else
				{
					context.backupSet.extraFlags &= ~0x40000000L;
					context.backupSet.attributes &= ~0x20;
				}

				TradeRecord trade = new TradeRecord();
				if (context.backupSet.status == 38)
				{
					trade.createdAt = 37L;
				}
				else
				{
					trade.createdAt = 31L;
				}
				trade.updatedAt = context.backupSet.timestamp;
				trade.label = context.backupSet.label;

				this.apiConnection.execute(trade, TradeRecord.KIND_3);
				if (0 != Dialogs.showError(this, trade)) return false;

				// carry over the existing items that are not edited on this panel
				for (int i = 0; i < trade.responseItems.size(); i++)
				{
					if (trade.getItem(i).sequence == 9L || trade.getItem(i).sequence == 7L ||
							trade.getItem(i).sequence == 8L || (trade.getItem(i).sequence == 5L && (trade.getItem(i).generation == 0L)) ||
							trade.getItem(i).sequence == 6L || trade.getItem(i).sequence == 1024L ||
							trade.getItem(i).sequence == 1025L || trade.getItem(i).sequence == 39L ||
							trade.getItem(i).sequence == 37L || trade.getItem(i).sequence == 38L ||
							(trade.getItem(i).sequence == 35L && (trade.getItem(i).generation == 0L)) ||
							trade.getItem(i).sequence == 36L || trade.getItem(i).sequence == 1024L ||
							trade.getItem(i).sequence == 1025L)
					{
						trade.requestItems.add(trade.getItem(i));
					}
				}

				// Each of the following items is sent with a type-dependent sequence: type 38 uses
				// the 30s/40s numbers (31, 44, 32, 34), and other types use 1, 14, 2, 4. These are
				// the same pairs that loadFromSettings accepts when reading.
				UserDetails detail;

				detail = new UserDetails();
				detail.name = this.quiesceIO.getText();
				if (context.backupSet.status == 38)
				{
					detail.sequence = 31L;
				}
				else
				{
					detail.sequence = 1L;
				}
				detail.generation = 0;
				detail.description = this.quiesceIO.isSelected() ? "1" : "0";
				detail.path = "";
				detail.version = 0;
				trade.requestItems.add(detail);

				detail = new UserDetails();
				detail.name = this.snapshotAll.getText();
				if (context.backupSet.status == 38)
				{
					detail.sequence = 44L;
				}
				else
				{
					detail.sequence = 14L;
				}
				detail.generation = 0;
				detail.description = this.snapshotAll.isSelected() ? "1" : "0";
				detail.path = "";
				detail.version = 0;
				trade.requestItems.add(detail);

				detail = new UserDetails();
				detail.name = this.useCbt.getText();
				if (context.backupSet.status == 38)
				{
					detail.sequence = 32L;
				}
				else
				{
					detail.sequence = 2L;
				}
				detail.generation = 0;
				detail.description = this.useCbt.isSelected() ? "1" : "0";
				detail.path = "";
				detail.version = 0;
				trade.requestItems.add(detail);

				detail = new UserDetails();
				detail.name = this.useLvdr.getText();
				detail.sequence = 3L;
				detail.generation = 0;
				detail.description = this.useLvdr.isSelected() ? "1" : "0";
				detail.path = "";
				detail.version = 0;
				trade.requestItems.add(detail);

				detail = new UserDetails();
				detail.version = 0;
				if (context.backupSet.status == 38)
				{
					detail.sequence = 34L;
				}
				else
				{
					detail.sequence = 4L;
				}
				detail.generation = 0;
				detail.description = this.backupMachineMem.isSelected() ? "1" : "0";
				detail.path = "";
				detail.name = this.backupMachineMem.getText();
				trade.requestItems.add(detail);

				// This adds a second snapshotAll item with the same sequence and value as the one
				// above, so the request carries it twice.
				detail = new UserDetails();
				detail.name = this.snapshotAll.getText();
				if (context.backupSet.status == 38)
				{
					detail.sequence = 44L;
				}
				else
				{
					detail.sequence = 14L;
				}
				detail.generation = 0;
				detail.description = this.snapshotAll.isSelected() ? "1" : "0";
				detail.path = "";
				detail.version = 0;
				trade.requestItems.add(detail);

				detail = new UserDetails();
				detail.name = this.useFlr.getText();
				detail.sequence = 17L;
				detail.generation = 0;
				detail.description = this.useFlr.isSelected() ? "1" : "0";
				detail.path = "";
				detail.version = 0;
				trade.requestItems.add(detail);

				// Library version (18) and signature verification (19) are sent only for type 29.
				// For type 38 those controls are hidden during load.
				if (context.backupSet.status == 29)
				{
					detail = new UserDetails();
					detail.sequence = 18L;
					detail.generation = 0;
					// Maps the ComboItem value (0 to 3) back to the strings that loadFromSettings
					// matches in its sequence 18 switch. Any other value leaves description unset.
					switch ((int) ((ComboItem) this.libraryVersion.getSelectedItem()).getValue())
					{
						case 0:
							detail.description = "Latest";
							break;
						case 1:
							detail.description = "5.5";
							break;
						case 2:
							detail.description = "6.0";
							break;
						case 3:
							detail.description = "6.5";
							break;
					}
					detail.path = "";
					detail.version = 0;
					trade.requestItems.add(detail);

					detail = new UserDetails();
					detail.name = this.verifySignature.getText();
					detail.sequence = 19L;
					detail.generation = 0;
					// A value of 0 means verification is off. Loading uses the same rule: a stored
					// 0 unchecks verifySignature and disables the spinner.
					if (this.verifySignature.isSelected())
					{
						detail.description = String.valueOf((int) this.vadpSlider.field.getValue());
					}
					else
					{
						detail.description = String.valueOf(0);
					}

					detail.path = "";
					detail.version = 0;
					trade.requestItems.add(detail);
				}

				// The save runs as three calls on the same record: KIND_3 reads, KIND_4 writes,
				// and KIND_0 follows. Each one stops on the first error that Dialogs.showError
				// reports. Any exception is passed to ExceptionHandler, and the method then returns
				// false.
				this.apiConnection.execute(trade, TradeRecord.KIND_4);
				if (0 != Dialogs.showError(this, trade)) return false;

				this.apiConnection.execute(trade, TradeRecord.KIND_0);
				return 0 == Dialogs.showError(this, trade);
			}
			catch (Exception ex)
			{
				ExceptionHandler.handle(ex);
				return false;
			}
		}

		return true;
	}

	// ---------------------------------------------------------------------------------//
	// DEF: ACCESSORS //
	// ---------------------------------------------------------------------------------//

	@Override
	public final String getTitle()
	{
		return "Contents";
	}

	// ---------------------------------------------------------------------------------//
	// EVENT HANDLERS, invoked by the listener classes of this panel //
	// ---------------------------------------------------------------------------------//

	static void access$000(AdditionalOptionsPanel panel, AncestorEvent event)
	{
	}

	static void access$100(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$200(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$300(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$400(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$500(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	/**
	 * Unlike the plain handlers, this one also re-derives the verify controls.
	 */
	static void access$600(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
			panel.refreshDependents();
		}
	}

	/**
	 * LVDR and FLR/CBT exclude each other: selecting LVDR clears and disables both. The enable
	 * state changes even while loading, but the advanced view and changed flag update only after
	 * loading.
	 */
	static void access$700(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (panel.useLvdr.isSelected())
		{
			panel.useFlr.setSelected(false);
			panel.useFlr.setEnabled(false);
			panel.useCbt.setSelected(false);
			panel.useCbt.setEnabled(false);
		}
		else
		{
			panel.useFlr.setEnabled(true);
			panel.useCbt.setEnabled(true);
		}
		if (!panel.loading)
		{
			panel.listener.setAdvancedVisible(panel.useLvdr.isSelected());
			panel.dialog.enableApply();
			panel.refreshDependents();
			panel.changed = true;
		}
	}

	static void access$800(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	/**
	 * Mirror of the LVDR rule: selecting FLR clears and disables LVDR.
	 */
	static void access$900(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (panel.useFlr.isSelected())
		{
			panel.useLvdr.setSelected(false);
			panel.useLvdr.setEnabled(false);
		}
		else
		{
			panel.useLvdr.setEnabled(true);
		}
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$1000(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$1100(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	/**
	 * The verifySignature handler delegates to updateVadpState, which contains the loading check.
	 */
	static void access$1200(AdditionalOptionsPanel panel, ActionEvent event)
	{
		panel.updateVadpState();
	}

	static void access$1300(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}

	static void access$1400(AdditionalOptionsPanel panel, ActionEvent event)
	{
		if (!panel.loading)
		{
			panel.dialog.enableApply();
			panel.changed = true;
		}
	}
}
