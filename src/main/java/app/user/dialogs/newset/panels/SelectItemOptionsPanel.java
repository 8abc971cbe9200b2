/*
 * Builds the wizard page where the user reviews the backup items of a new set, sets per-item
 * generation counts in column 2 of a sorted table, and toggles up to four option check boxes whose
 * meaning depends on the set's status. canEnter loads the context's items into the table model,
 * writes the description from buildDescriptionText and then calls updateOptions. updateOptions
 * assigns a bit to each box slot in optionFlags and derives each box's visible, enabled and
 * checked state from the selected rows. Toggling a box runs applyOption, which ORs or clears that
 * bit in every selected item's optionFlags, and the filter button writes one filter id onto all
 * selected items. canGoNext commits any open edit and validates generations before the wizard
 * advances.
 */
package app.user.dialogs.newset.panels;

import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.ParameterList;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import app.user.dialogs.misc.MailboxPickerDialog;
import app.user.table.BSItemOptionsTableModel;
import app.util.table.ComponentCellEditor;
import ds.util.table.allsorter.TableSorter;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

/**
 * Serves as both the wizard step and its page; initialize must set the context before canEnter,
 * updateOptions or buildDescriptionText run, since each reads context.backupSet.
 */
public final class SelectItemOptionsPanel extends JPanel implements WizardStep, WizardPage
{
	/**
	 * Server client set through setApiClient; used by the generation check in access$000 and
	 * passed to the filter dialog.
	 */
	ApiManager api;

	WizardDialog dialog;
	WizardContext context;

	/**
	 * Holds the items in model order; getItem may return null, and every loop over rows here skips
	 * such rows.
	 */
	BSItemOptionsTableModel tableModel;

	/**
	 * Sorting wrapper that the table shows, so selected view rows must go through
	 * convertRowIndexToModel before tableModel.getItem.
	 */
	TableSorter sortedTableModel;

	/**
	 * Generation read from the server response item with id 416; zero means not fetched yet, so
	 * access$000 asks the server again on its next call.
	 */
	int currentGeneration;

    /**
     * Generation read from the response item with id 415; the warning in access$000 appears only
     * when this is positive.
     */
    int firstGeneration;

	@Override
	public final String getTitle()
	{
		return HelpTopics.propertiesItemsTab;
	}

	public SelectItemOptionsPanel()
	{
		super();
		new PendingActionQueue();
		optionFlags = new long[4];
		optionBoxes = new JCheckBox[4];
		new ReentryGuard();
		// The models are built before initComponents because initComponents sets sortedTableModel
		// on the table.
		tableModel = new GClosure(this);
		sortedTableModel = new TableSorter(tableModel);
		initComponents();

		// Column 0 is pinned to 20 pixels by equal preferred, maximum and minimum widths.
		sortedTableModel.installOnTable(table);
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.getColumnModel().getColumn(0).setMinWidth(20);

		// Indexed by column number; entry 0 is never read because the loop starts at column 1.
		int widths[] =
		{
			20, 170, 110, 80
		};

		for (int i = 1; i < tableModel.getColumnCount(); i++)
		{
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
			table.getColumnModel().getColumn(i).setWidth(widths[i]);
		}
		// Gives the read-only text area the default label font so it reads like a label.
		descriptionArea.setFont((new JLabel()).getFont());

        // The generation column editor is limited to 1..9999. canEnter narrows this range for
        // type 38.
        ComponentCellEditor gencell = new ComponentCellEditor(9, 0, 1);
        NumericSpinner ispin = (NumericSpinner) gencell.getComponent();
        ispin.setMinimum(1.0);
        ispin.setMaximum(9999.0);
        table.getColumnModel().getColumn(2).setCellEditor(gencell);

		table.setRowHeight(27);
		// Fills the array so updateOptions and applyOption can address the four boxes by slot
		// index 0 to 3, the same indexes as optionFlags.
		optionBoxes[0] = optionBox1;
		optionBoxes[1] = optionBox2;
		optionBoxes[2] = optionBox3;
		optionBoxes[3] = optionBox4;

        table.getSelectionModel().addListSelectionListener(new GClosure2(this));
    }

	/**
	 * Recomputes the four boxes for the current set status and selection. The first pass fills
	 * slots from 0 upward, writing each slot's text, mnemonic and bit and counting filled slots in
	 * enabledFlags. A box is then enabled only if isOptionSupported accepts its bit for every
	 * selected item, and checked if the first selected item carries the bit. For example status 1
	 * puts bits 2097152, 4194304 and 8388608 in slots 0 to 2, giving enabledFlags 3.
	 */
	public final void updateOptions()
	{

        // Session bits gate some options: 0x40 gates the two options under server flag 0x80, while
        // 4 and 8 gate the two options under server flag 0x1000 and under date-time statuses.
        boolean isAdmin = (UserSession.flags & 0x40L) != 0;
        boolean isVss = (UserSession.flags & 8L) != 0;
        boolean isStream = (UserSession.flags & 4L) != 0;

        // Clears every slot so a slot not filled below keeps bit 0, which the support check skips.
        for (int i = 0; i < 4; i++)
		{
			optionFlags[i] = 0;
		}
		int enabledFlags = 0;

		// Visible for statuses 7, 16 and 17, and for status 6 when productVersion shifted right by
		// 16 is below 14; for example 0x000D0000 gives 13 and shows the button.
		filterButton.setVisible(
            context.backupSet.status == 7
                || (context.backupSet.status == 6 && context.backupSet.productVersion >> 16 < 14)
                || (context.backupSet.status == 17)
                || (context.backupSet.status == 16));

        if (context.backupSet.status == 1)
		{
			optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.RunDBCC"));
			optionBoxes[0].setMnemonic('d');
			MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
            optionFlags[0] = 2097152L;
			enabledFlags++;
            // Both labels map to the same bit 4194304; only the text changes at productVersion 90.
            if (context.backupSet.productVersion < 90)
                optionBoxes[1].setText(Messages.getString("dialogs.newset.SelectItemOptions.TruncateTransLog"));
            else
                optionBoxes[1].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupTransLog"));
			optionBoxes[1].setMnemonic('t');
			MnemonicSupport.applyButtonMnemonic( optionBoxes[1] );
            optionFlags[1] = 4194304L;
			enabledFlags++;
			optionBoxes[2].setText(Messages.getString("dialogs.newset.SelectItemOptions.StopOnDBCCErr"));
			optionBoxes[2].setMnemonic('s');
			MnemonicSupport.applyButtonMnemonic( optionBoxes[2] );
			optionFlags[2] = 8388608L;
			enabledFlags++;
		}
        else if (context.backupSet.status == 3)
        {
            optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.TruncateTransLog"));
            optionBoxes[0].setMnemonic('t');
            MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
            optionFlags[0] = 4194304L;
            enabledFlags++;
        }
		else if (context.backupSet.status == 0)
		{
            // The second option is written at slot enabledFlags, so with isStream false the bit-32
            // option lands in slot 0, and with both flags true it lands in slot 1.
            if ((context.backupSet.serverFlags & 0x1000L) != 0 ) {
                if (isStream) {
                    optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupPerm"));
                    optionBoxes[0].setMnemonic('p');
                    MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
                    optionFlags[0] = 4L;
                    enabledFlags++;
                }
                if (isVss) {
                    optionBoxes[enabledFlags].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupStream"));
                    optionBoxes[enabledFlags].setMnemonic('s');
                    MnemonicSupport.applyButtonMnemonic( optionBoxes[enabledFlags] );
                    optionFlags[enabledFlags] = 32L;
                    enabledFlags++;
                }
            }
            else if ((context.backupSet.serverFlags & 0x400000L) == 0) {
                if (((context.backupSet.serverFlags & 0x80L) != 0)) {
					if (isAdmin) {
					    optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupPerm"));
					    optionBoxes[0].setMnemonic('p');
					    MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
                        optionFlags[0] = 512L;
                        enabledFlags++;
                        optionBoxes[1].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupEAttr"));
                        optionBoxes[1].setMnemonic('e');
					    MnemonicSupport.applyButtonMnemonic( optionBoxes[1] );
					    optionFlags[1] = 256L;
					    enabledFlags++;
					}
				} else if (UserUtil.isNetWare(context.backupSet.serverFlags)) {
		            optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupPerm"));
		            optionBoxes[0].setMnemonic('p');
                    MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
                    optionFlags[0] = 65536L;
                    enabledFlags++;
                }
            }
		}
		else if (context.backupSet.status == 4)
		{
            optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.LogicalCorruptionCheck"));
            optionBoxes[0].setMnemonic('l');
            MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
            optionFlags[0] = 1048576L;
            enabledFlags++;
            optionBoxes[1].setText(Messages.getString("dialogs.newset.SelectItemOptions.OnlyCurrArchLog"));
            optionBoxes[1].setMnemonic('b');
            MnemonicSupport.applyButtonMnemonic( optionBoxes[1] );
            optionFlags[1] = 1073741824L;
            enabledFlags++;
            optionBoxes[2].setText(Messages.getString("dialogs.newset.SelectItemOptions.TruncateArchLog"));
            optionBoxes[2].setMnemonic('t');
            MnemonicSupport.applyButtonMnemonic( optionBoxes[2]);
            optionFlags[2] = 4194304L;
            enabledFlags++;
		}
        else if (context.backupSet.status == 18 && !UserUtil.isLargeItem(context.backupSet) || context.backupSet.status == 23)
        {
            optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupPerm"));
            optionBoxes[0].setMnemonic('p');
            MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
            optionFlags[0] = 4L;
            enabledFlags++;
        }
        else if (context.backupSet.status == 26 && context.backupSet.productVersion >= 140)
        {
            optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.ForceActive"));
            optionBoxes[0].setMnemonic('t');
            MnemonicSupport.applyButtonMnemonic(optionBoxes[0]);
            optionFlags[0] = 16777216L;
            enabledFlags++;
            optionBoxes[1].setText(Messages.getString("dialogs.newset.SelectItemOptions.ForcePassive"));
            optionBoxes[1].setMnemonic('p');
            MnemonicSupport.applyButtonMnemonic(optionBoxes[1]);
            optionFlags[1] = 8388608L;
            enabledFlags++;
        }
        else if (GuiUtils.isDateTimeType(context.backupSet.status)) {
            if (isStream) {
                optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupPerm"));
                optionBoxes[0].setMnemonic('p');
                MnemonicSupport.applyButtonMnemonic( optionBoxes[0] );
                optionFlags[0] = 4L;
                enabledFlags++;
            }
            // Statuses 24 and 32 never get the bit-32 option even with isVss; like the file
            // branch, it fills the next free slot.
            if ((isVss && context.backupSet.status != 24
                && context.backupSet.status != 32)) {
                optionBoxes[enabledFlags].setText(Messages.getString("dialogs.newset.SelectItemOptions.BackupStream"));
                optionBoxes[enabledFlags].setMnemonic('s');
                MnemonicSupport.applyButtonMnemonic( optionBoxes[enabledFlags] );
                optionFlags[enabledFlags] = 32L;
                enabledFlags++;
            }
        }

        int[] itemNumbers = table.getSelectedRows();

        // With no selection every box is hidden, disabled and unchecked and the filter button is
        // disabled, whatever slots were filled above.
        if (itemNumbers.length == 0)
        {
            filterButton.setEnabled(false);
			for (int i = 0; i < 4; i++)
            {
				optionBoxes[i].setVisible(false);
                optionBoxes[i].setEnabled(false);
                optionBoxes[i].setSelected(false);
            }
            return;
        }

        filterButton.setEnabled(true);

        // A slot starts enabled and any selected item that rejects its bit disables it; slots
        // holding bit 0 stay true but are hidden later because they lie at or beyond enabledFlags.
        boolean[] flagEnabled = new boolean[4];

        for (int flagIndex = 0; flagIndex < 4; flagIndex++)
        {
            flagEnabled[flagIndex] = true;

            for (int itemIndex = 0; itemIndex < itemNumbers.length; itemIndex++)
            {
                int row = sortedTableModel.convertRowIndexToModel(itemNumbers[itemIndex]);

                BackupItem cfgItem = tableModel.getItem(row);
                if (cfgItem == null) continue;

                if (optionFlags[flagIndex] != 0)
                {
                	// A failure inside the check is reported through ExceptionHandler and leaves
                	// the box enabled for that item.
                	try
					{
						if (!isOptionSupported(optionFlags[flagIndex], cfgItem))
						{
							flagEnabled[flagIndex] = false;
						}
					} catch (Exception e)
					{
						ExceptionHandler.handle(e);
					}
                }
            }
        }

        for (int i = 0; i < 4; i++)
		{
			optionBoxes[i].setSelected(false);
		}

        // Checked state comes from the first selected row only, so with several rows selected a
        // box can show checked while other rows lack the bit.
        itemNumbers = table.getSelectedRows();
        if (itemNumbers.length > 0)
        {
            BackupItem cfgItem = tableModel.getItem(sortedTableModel.convertRowIndexToModel(itemNumbers[0]));
            // check current options
            if (cfgItem != null)
                for (int i = 0; i < 4; i++)
                {
                    // Items of action 4 never show any option as checked, even when matching bits
                    // are stored on them.
                    if (cfgItem.action != 4 && (optionFlags[i] & cfgItem.optionFlags) != 0) {
                        optionBoxes[i].setSelected(true);
                    }
                }
        }

        for (int i = 0; i < 4; i++)
        {
            // Slots at index enabledFlags and above are hidden; visibility and enabling are set
            // independently of each other.
            optionBoxes[i].setVisible(i < enabledFlags);
            optionBoxes[i].setEnabled(flagEnabled[i]);
        }

        // The spacer matches the height of the box rows in column 0; with four options the fourth
        // box sits in column 2, so only three rows are counted. With two options of height h the
        // spacer is 2h tall.
        int spaceHeight;
		if (enabledFlags == 4)
            spaceHeight = 3 * optionBoxes[0].getVisibleRect().height;
        else
            spaceHeight = enabledFlags * optionBoxes[0].getVisibleRect().height;
        Dimension dim = new Dimension(10, spaceHeight);
        spacerPanel.setPreferredSize(dim);
        spacerPanel.setMinimumSize(dim);
        spacerPanel.setMaximumSize(dim);

		// For status 1 the third box stays visible only while the first is checked, the same
		// pairing applyOption keeps when the first box is toggled.
		if (context.backupSet.status == 1)
		{
			// DBCC abort
			optionBoxes[2].setVisible(optionBoxes[0].isSelected());
		}
	}

	// Whether the given option may be set on the given item of the current backup set
	@SuppressWarnings("unchecked")
	private boolean isOptionSupported(long option, BackupItem cfgItem)
	{
		// For status 1 the only limit is that bit 4194304 needs an item with a transaction log;
		// every other bit is accepted.
		if (context.backupSet.status == 1)
			return cfgItem.hasTransactionLog || option != 4194304L;

		// Subtype 0 counts as a file, 1 or 8 as a folder and 7 as a volume, used by the rules
		// under server flag 0x1000.
		boolean isFile = cfgItem.subType == 0;
		boolean isFolder = cfgItem.subType == 1 || cfgItem.subType == 8;
		boolean isVolume = cfgItem.subType == 7;

		if (context.backupSet.status == 0)
		{
			// Items with action 3 or more accept no option in a status-0 set.
			if (cfgItem.action >= 3)
				return false;

			// The matching component has the item's subType as its type and exactly the item's
			// name, and the first match wins; when none matches an error is reported and the
			// option is refused.
			ComponentRecord component = null;
			for (ComponentRecord record : (List<ComponentRecord>) context.list)
			{
				if (record.type == cfgItem.subType && cfgItem.name.compareTo(record.name) == 0)
				{
					component = record;
					break;
				}
			}
			if (component == null)
			{
				ExceptionHandler.handle(new Exception(Messages.getString("dialogs.newset.SelectItemOptions.NoAppServer")));
				return false;
			}
			// Under server flag 0x1000: bit 4 needs component flag 8, bit 2 needs a file whose
			// component has flag 1, bit 32 needs a volume, file or folder on a component labelled
			// NTFS, and any other bit passes.
			if ((context.backupSet.serverFlags & 0x1000L) != 0)
			{
				if (option == 4L)
					return (component.flags & 8L) != 0;
				if (option == 2L)
					return isFile && (component.flags & 1L) != 0;
				if (option == 32L)
					return (isVolume || isFile || isFolder) && component.label.compareTo("NTFS") == 0;
				return true;
			}
			if ((context.backupSet.serverFlags & 0x400000L) == 0)
			{
				// With server flag 0x80 only files qualify, whatever the bit.
				if ((context.backupSet.serverFlags & 0x80L) != 0)
					return isFile;
				if (UserUtil.isNetWare(context.backupSet.serverFlags) && option != 65536L && option == 2L)
					return isFile && (component.flags & 1L) != 0;
				return true;
			}
			return true;
		}
		// Status 4 decides by subType: 10 accepts only 1048576, 11 accepts 4194304 and 1073741824,
		// 9 accepts every bit and any other subType accepts none.
		if (context.backupSet.status == 4)
		{
			if (cfgItem.subType == 10)
				return option == 1048576L;
			if (cfgItem.subType == 11)
				return option == 4194304L || option == 1073741824L;
			return cfgItem.subType == 9;
		}
		// Date-time statuses accept any bit on items with action below 3; all remaining statuses
		// accept every bit.
		if (GuiUtils.isDateTimeType(context.backupSet.status))
			return cfgItem.action < 3;
		return true;
	}

	/**
	 * Writes the box's state to every selected item, ORing the bit in when checked and masking it
	 * out when cleared, then refreshes the item's column 3 cell. When slot 0 holds bit 2097152,
	 * which only status 1 assigns, the loop copies box 0's state onto box 2 and runs once more
	 * with index 2. For example checking box 0 leaves each selected item with 2097152 and 8388608
	 * set; the second pass has index 2, so the loop then ends.
	 */
	private void applyOption(int index)
	{
		while (true)
		{
			int[] itemNumbers = table.getSelectedRows();

			for (int i = 0; i < itemNumbers.length; i++)
			{
				int row = sortedTableModel.convertRowIndexToModel(itemNumbers[i]);

				BackupItem cfgItem = tableModel.getItem(row);
				if (cfgItem == null) continue;

				if (optionBoxes[index].isSelected())
					cfgItem.optionFlags |= optionFlags[index];
				else
                    cfgItem.optionFlags &= ~optionFlags[index];
				// The sorter is given the view row from the selection, not the converted model
				// row.
				sortedTableModel.fireTableCellUpdated(itemNumbers[i], 3);
			}
			if (index == 0 && optionFlags[0] == 2097152L)
			{
				// DBCC abort
				if (optionBoxes[0].isSelected())
				{
					optionBoxes[2].setSelected(true);
					optionBoxes[2].setVisible(true);
					index = 2;
					continue;
				} else
				{
					optionBoxes[2].setSelected(false);
					optionBoxes[2].setVisible(false);
					index = 2;
					continue;
				}
			}
			break;
		}
	}


	/**
	 * Commits any open cell edit first, then blocks moving on if an item below action 3 has a
	 * generation outside the spinner range, putting that cell into edit mode. Type 40 also
	 * requires every row to share one generation.
	 */
	@Override
	public final boolean canGoNext()
	{
		// Committing first stores a value still held in the spinner into its item, so the checks
		// below see it.
		if (table.isEditing())
			table.editingStopped(new ChangeEvent(this));
		ComponentCellEditor editor = (ComponentCellEditor)table.getColumnModel().getColumn(2).getCellEditor();
		NumericSpinner sp = (NumericSpinner)editor.getComponent();

		// Rows with action 3 or more are not bounds-checked.
		for(int i =0; i<table.getRowCount(); i++)
		{
			BackupItem item2edit = tableModel.getItem(i);
			if(item2edit == null) continue;

			if(item2edit.action >= 3)
				continue;
			// The bounds are whatever the spinner holds: 1 to 9999 from the constructor, or the
			// type-38 range set in canEnter.
			if((item2edit.level > sp.getMaximum()) || (item2edit.level < sp.field.getMinimum()))
			{
				// Opens the offending cell, passes the spinner to GuiUtils.validateInputs and
				// moves the selection there, so the user lands on the value to fix.
				table.editCellAt(i, 2);
				GuiUtils.validateInputs(sp);
				table.changeSelection(i, 2, false ,false);
				return false;
			}
		}
		// Row 0's generation is the reference; for example levels 5, 5 and 7 stop at the third row
		// with the same-generations message and return false.
		if(context.backupSet.status == 40)
		{
			//Verify that all items are with the same generation
			int generation = 0;
			for(int i =0; i<table.getRowCount(); i++)
			{
				BackupItem item2edit = tableModel.getItem(i);

				if(i==0)
				{
					generation = item2edit.level;
					continue;
				}
				if(generation != item2edit.level)
				{
					String message = Messages.getString("dialogs.newset.same.generations");
					Dialogs.showMessage(dialog, message);
					return false;
				}
			}
		}
		return true;
	}



    @Override
	public final boolean canGoBack()
    {
		// Only commits an open edit; going back is never blocked and nothing is validated.
		if (table.isEditing())
			table.editingStopped(new ChangeEvent(this));
		return true;
    }


	/**
	 * Nothing is saved here because applyOption and the filter button already wrote their changes
	 * into the items.
	 */
	@Override
	public final boolean applyPage()
	{
        return true;
	}



	/**
	 * Builds the text above the table in two steps: serverName from the server flags and status,
	 * then a message chosen by status with serverName or a component label filled in. version is
	 * "major.minor " only when majorVersion is positive, otherwise empty.
	 */
	private String buildDescriptionText()
	{
		String serverName = "";
		String version = "";
		if (context.backupSet.majorVersion > 0)
		{
			version = context.backupSet.majorVersion + "." + context.backupSet.minorVersion + " ";
		}

		// Any of bits 0x400000, 0x2000 or 0x1000 selects the Windows naming. For example flags
		// 0x400000 with version 4.10: masking with 0x402000 gives 0x400000, not 8192, 0x1000 is
		// clear and minor is nonzero, so the name becomes "Windows 98 4.10 Workstation ".
		if ((context.backupSet.serverFlags & 0x403000L) != 0)
		{
			serverName += "Windows ";
			if ((context.backupSet.serverFlags & 0x402000L) == 8192L)
			{
				serverName += "for Workgroups ";
			} else
			{
				if ((context.backupSet.serverFlags & 0x1000L) != 0)
					serverName += "NT ";
				else if (context.backupSet.minorVersion != 0)
					serverName += "98 ";
				else
					serverName += "95 ";
				serverName += version;
				// The mask 0x1018 includes 0x1000, so every NT name ends in "Server "; the Vista
				// and Workstation words appear only on the 95 and 98 path.
				if ((context.backupSet.serverFlags & 0x1018L) != 0)
					serverName += "Server ";
				else {
					if (context.backupSet.majorVersion == 6 && context.backupSet.minorVersion == 0) {
						serverName += "Vista ";
					}
					else {
						serverName += "Workstation ";
					}
				}
			}
		} else  if (UserUtil.isNetWare(context.backupSet.serverFlags))
		{
			serverName += "NFS/UNIX Server ";
		} else  if ((context.backupSet.serverFlags & 0x80L) != 0)
		{
			serverName += "Netware " + version + "Server ";
		} else  if ((context.backupSet.serverFlags & 3L) != 0)
		{
			serverName += "LanMan " + version + "Server ";
		} else if (context.backupSet.status == 34)
		{
			serverName = "Salesforce.com";
		} else if (context.backupSet.status == 35)
		{
			if ((context.backupSet.addonFlags & 0x200L) != 0)
				serverName = Messages.getString("dialogs.newset.SelectBSName.SetAddonGoogleAppsService");
			else
				serverName = Messages.getString("dialogs.newset.SelectBSName.SetAddonGoogleAppsClient");
		} else if (context.backupSet.status != 9 &&
				context.backupSet.status != 18 &&
				context.backupSet.status != 23)
		{
			serverName += "Unknown Server Type ";
		}

		// A nonblank server label is trimmed and appended in parentheses.
		if (context.backupSet.serverLabel != null && context.backupSet.serverLabel.trim().length() > 0)
			serverName += "(" + context.backupSet.serverLabel.trim() + ") ";
	    // Statuses 1, 3, 4, 10, 17 and 26 read the first entry of context.list as a
	    // ComponentRecord, so that list must hold at least one for them.
	    if (context.backupSet.status == 0)
		{
	        return Messages.format("dialogs.newset.SelectItemOptions.BackupOfFiles", serverName);
		} else if (context.backupSet.status == 3)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfExchange", ((ComponentRecord)context.list.get(0)).label.trim(), serverName);
		} else if (context.backupSet.status == 1)
		{
			// The label starts as the first component's. If the first item's path has a bracketed
			// part, the text after its first backslash is the instance name, and the first
			// component whose name before its first backslash equals it is used; with no match the
			// loop ends on the last component. For example a bracketed "HOST\INST" gives instance
			// "INST" and picks a component named "INST\db".
			ComponentRecord rootComponent = (ComponentRecord)context.list.get(0);
			BackupItem selectedItem = (BackupItem)context.items.get(0);
			if (selectedItem.path.indexOf('[') >= 0)
			{
				String slicedPath = selectedItem.path.substring(selectedItem.path.indexOf('[') + 1, selectedItem.path.indexOf(']'));
				String instanceName = "";
				if (slicedPath.indexOf('\\') >= 0)
					instanceName = slicedPath.substring(slicedPath.indexOf('\\') + 1);
				for (int i = 0; i < context.list.size(); i++)
				{
					rootComponent = (ComponentRecord)context.list.get(i);
					String cmptNode = "";
					if (rootComponent.name.indexOf('\\') > 0)
						cmptNode = rootComponent.name.substring(0, rootComponent.name.indexOf('\\'));
					if (cmptNode.equals(instanceName))
						break;
				}
			}
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfMSSQL", rootComponent.label, serverName);
		} else if (context.backupSet.status == 10)
		{
			ComponentRecord rootComponent = (ComponentRecord)context.list.get(0);
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfMySQL", rootComponent.label);
		} else if (context.backupSet.status == 4)
		{
			ComponentRecord rootComponent = (ComponentRecord)context.list.get(0);
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfOracle", rootComponent.label, serverName);
		} else if (context.backupSet.status == 5)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfPerm", serverName);
		} else if (context.backupSet.status == 9)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfAS400", serverName);
		} else if (context.backupSet.status == 17)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfGroupWise", ((ComponentRecord)context.list.get(0)).label);
		} else if (context.backupSet.status == 6)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfExchangeEmail", serverName);
		} else if (context.backupSet.status == 7)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfOutlook", serverName);
		} else if (context.backupSet.status == 16)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfLotus", serverName);
		} else if (context.backupSet.status == 18)
		{
			// For large items serverName is replaced by productVersion written as major.minor: 140
			// gives "14.0 (2010)", 150 gives "15.0 (2013)" and 120 gives just "12.0".
			if (UserUtil.isLargeItem(context.backupSet))
			{
				long lm = context.backupSet.productVersion / 10;
				long l = context.backupSet.productVersion % 10;
				serverName = String.valueOf(lm) + "." + String.valueOf(l);
				if (context.backupSet.productVersion == 140)
					serverName += " (2010)";
				else if (context.backupSet.productVersion == 150)
					serverName += " (2013)";
			}
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfSharePoint", serverName);
		} else if (context.backupSet.status == 23)
		{
				return Messages.format("dialogs.newset.SelectItemOptions.BackupOfDomino", serverName);
		} else if (context.backupSet.status == 25)
		{
				return Messages.format("dialogs.newset.SelectItemOptions.BackupOfMSSQL_VSS", "", serverName);
		} else if (context.backupSet.status == 26)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfExchange_VSS", ((ComponentRecord)context.list.get(0)).label, serverName);
		} else if (context.backupSet.status == 24)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfHyperV", serverName);
		} else if (context.backupSet.status == 32)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfClusterHyperV", serverName);
		} else if (context.backupSet.status == 28)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfSharePoint_VSS", serverName);
		} else if (context.backupSet.status == 33 ||
				context.backupSet.status == 40)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfPTOV", serverName);
		} else if(context.backupSet.status == 35)
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOfGoogleApps", context.backupSet.domain);
		} else if(context.backupSet.status == 36)
		{
			// Uses the domain as user name; the Office 365 text is chosen only when the network
			// name equals the localized Office 365 server name, ignoring case, and addon flag 0x80
			// is clear.
			String userName = context.backupSet.domain;
			if(context.backupSet.networkName.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectNetwork.Office365Server")) &&
					(context.backupSet.addonFlags & 0x80L) == 0)
				return Messages.format("dialogs.newset.SelectItemOptions.BackupOfOffice365", userName);
			else
				return Messages.format("dialogs.newset.SelectItemOptions.BackupOfExchangeEmail", userName);
		} else
		{
			return Messages.format("dialogs.newset.SelectItemOptions.BackupOf", serverName);
		}
	}

	/**
	 * This method prepares the page each time it is shown. It sets the spinner
	 * bounds for type 38, adds a placeholder "*" item for types 33 and 40 when there are none,
	 * loads the table, and refreshes the description and options. It always returns true.
	 */
	@Override
	public final boolean canEnter()
    {
		// The bounds go onto the shared column-2 editor that canGoNext also reads: hypervisor
		// "VMWARE" gives 3 to 30, any other gives 4 to 47. Other statuses leave whatever bounds
		// the spinner already holds.
		if(context != null && context.backupSet.status == 38)
		{
	        ComponentCellEditor editor = (ComponentCellEditor)table.getColumnModel().getColumn(2).getCellEditor();
	        NumericSpinner sp = (NumericSpinner)editor.getComponent();
	        if(context.backupSet.hypervisor.compareTo("VMWARE") == 0)
			{
				sp.setMaximum(30.0);
				sp.setMinimum(3.0);
			}
			else
			{
				sp.setMaximum(47.0);
				sp.setMinimum(4.0);
			}
		}
		// A status 33 or 40 set with no items gets one "*" item at the session's default
		// generation, plus a ComponentRecord of the same name appended to context.list, creating
		// either list when it is null.
		if (context.backupSet.status == 33 || context.backupSet.status == 40)
		{
			if (context.items == null)
			{
				context.items = new ArrayList<BackupItem>();
				context.items.clear();
			}
			if (context.items.isEmpty())
			{
				BackupItem cfgItem = new BackupItem();
				cfgItem.path = "*";
				cfgItem.name = Messages.getString("dialogs.newset.SelectItemOptions.VirtualSharePTOV");
				cfgItem.hasTransactionLog = false;
				cfgItem.subType = 28;
				cfgItem.kind = 0;
				cfgItem.level = UserSession.defaultGeneration;
				context.items.add( cfgItem);
				ComponentRecord c = new ComponentRecord();
				c.name = cfgItem.name;
				if (context.list == null)
				{
					context.list = new ArrayList<ComponentRecord>();
				}
				context.list.add(c);
			}

			// Status 40 hides the generation column by zeroing its widths, yet canGoNext still
			// requires all rows to share one generation.
			if (context.backupSet.status == 40)
			{
				table.getColumnModel().getColumn(2).setMinWidth(0);
				table.getColumnModel().getColumn(2).setPreferredWidth(0);
				table.getColumnModel().getColumn(2).setMaxWidth(0);
				table.getColumnModel().getColumn(2).setWidth(0);
			}
		}

	    // The model must hold the items before updateOptions, which reads the selected rows
	    // through it.
	    tableModel.setSourceAndItems(context.backupSet, context.items);
		descriptionArea.setText(buildDescriptionText());
        // Statuses 29 and 38 hide the description text.
        descriptionArea.setVisible(context.backupSet.status != 29 && context.backupSet.status != 38);
        updateOptions();

        if (context.backupSet.status == 4)
        {
            // make first item always selected
            table.setRowSelectionInterval(0, 0);
        }
        // Selects row 0 and column 0; updateOptions above ran against the selection as it was
        // before this call.
        table.changeSelection(0, 0, false, false);
		return true;
    }

	@Override
	public final String getPageDescription()
	{
		// Status 38 has its own page description; every other status shares one.
		if (context.backupSet.status == 38) {
			return Messages.getString("dialogs.newset.SelectItemOptions.DescVMR");
		}
		return Messages.getString("dialogs.newset.SelectItemOptions.Desc");
	}

	@Override
	public final JComponent getPanel()
	{
		return this;
	}

	@Override
	public final void execute()
	{
	}

	@Override
	public final void initialize(WizardContext wizardContext, ExtendedRecord2 sourceInfo)
	{
		context = wizardContext;
	}

	/**
	 * With a non-null dialog, calls getLock on it and installs the FlagItem context menu on the
	 * table, passing the items title and a subtitle formatted from the session user name and
	 * domain.
	 */
	@Override
	public final void setDialog(WizardDialog wizard)
	{
		this.dialog = wizard;
		if (this.dialog != null)
			this.dialog.getLock();

		if (this.dialog != null)
		{
			String windowTitle = Messages.getString("dialogs.newset.SelectItemOptions.BackupItems");
			String toolbarTitle = Messages.format("dialogs.newset.SelectItemOptions.SubTitle", UserSession.userName, UserSession.domain);
            FlagItem.addContextMenu(wizard, table, Messages.getString("dialogs.newset.SelectItemOptions.BackupItems"), windowTitle, toolbarTitle);
        }
    }

    @Override
    public final void setApiClient(ApiManager apiManager)
    {
        api = apiManager;
    }

	// Warns when the entered generation count is below the minimum reported by the server
	static void access$000(SelectItemOptionsPanel panel, int generation)
	{
		// The server is asked only while currentGeneration is 0: a default request is sent, any
		// message in the reply is shown, and response items with ids 416 and 415 fill
		// currentGeneration and firstGeneration. If no 416 item comes back, the next call asks
		// again.
		if (panel.currentGeneration == 0)
		{
			ParameterList params = new ParameterList();
			try
			{
				panel.api.execute(params, ParameterList.DEFAULT_REQUEST);
				if (Dialogs.hasMessage(params))
					Dialogs.showError(panel.dialog, params);
				for (int i = 0; i < params.responseItems.size(); i++)
				{
					if (params.get(i).id == 416L)
						panel.currentGeneration = Integer.parseInt(params.get(i).value);
					else if (params.get(i).id == 415L)
						panel.firstGeneration = Integer.parseInt(params.get(i).value);
				}
			} catch (Exception e)
			{
				ExceptionHandler.handle(e);
			}
		}
		// For example firstGeneration 3, currentGeneration 12 and an entered 10 give the warning;
		// entering 12 or more, or a zero firstGeneration, gives none. Status 29 adds an extra line
		// to the message.
		if (panel.firstGeneration > 0 && panel.currentGeneration > 0 && panel.currentGeneration > generation)
		{
			String message = Messages.format("dialogs.setspopup.panel.ItemsPanel.GenNumberTooSmall",
					"" + generation, "" + panel.currentGeneration);
			if (panel.context.backupSet.status == 29)
				message = message + "\n" + Messages.getString("dialogs.setspopup.panel.ItemsPanel.CBT.NotUsed");
			Dialogs.showMessage(panel.dialog, message, JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * These static forwarders let the listener objects made in initComponents call the private
	 * handlers; each passes its event unchanged.
	 */
	static void access$100(SelectItemOptionsPanel panel, FocusEvent event)
	{
		panel.descriptionTextFieldFocusLost(event);
	}

	static void access$200(SelectItemOptionsPanel panel, ActionEvent event)
	{
		panel.optionBox1ActionPerformed(event);
	}

	static void access$300(SelectItemOptionsPanel panel, ActionEvent event)
	{
		panel.optionBox2ActionPerformed(event);
	}

	static void access$400(SelectItemOptionsPanel panel, ActionEvent event)
	{
		panel.optionBox3ActionPerformed(event);
	}

	static void access$500(SelectItemOptionsPanel panel, ActionEvent event)
	{
		panel.optionBox4ActionPerformed(event);
	}

	static void access$600(SelectItemOptionsPanel panel, ActionEvent event)
	{
		panel.filterButtonActionPerformed(event);
	}


	/**
	 * One bit per box slot, filled by updateOptions; 0 marks an unused slot.
	 */
	private long[] optionFlags;
	/**
	 * The four boxes in slot order, matching optionFlags index for index.
	 */
	private JCheckBox[] optionBoxes;

	private javax.swing.JPanel tablePanel;
	private javax.swing.JScrollPane tableScroll;
	private FlatButton filterButton;

	private javax.swing.JPanel optionsPanel;

    private javax.swing.JCheckBox optionBox1;
    private javax.swing.JCheckBox optionBox2;
    private javax.swing.JCheckBox optionBox3;
    private javax.swing.JCheckBox optionBox4;

    /**
     * Sits between the box column and the fourth box; updateOptions fixes its height to match the
     * visible boxes.
     */
    private javax.swing.JPanel spacerPanel;
    JTable table;
    JTextArea descriptionArea;
	/**
	 * Lays the page out in a grid: the description in row 0 and the titled table panel in row 1.
	 * Inside that panel the table scroll fills the top and the options panel sits below, with
	 * boxes 1 to 3 stacked in column 0, the spacer in column 1 spanning three rows, and box 4 and
	 * the filter button in column 2, rows 0 and 1. The boxes get placeholder texts that
	 * updateOptions replaces.
	 */
	private void initComponents()
	{
		tablePanel = new javax.swing.JPanel();
		tableScroll = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		optionsPanel = new javax.swing.JPanel();
		optionBox1 = new javax.swing.JCheckBox();
		optionBox2 = new javax.swing.JCheckBox();
		optionBox3 = new javax.swing.JCheckBox();
		optionBox4 = new javax.swing.JCheckBox();
		spacerPanel = new javax.swing.JPanel();
		filterButton = new FlatButton();
		descriptionArea = new JTextArea();


		setLayout(new java.awt.GridBagLayout());

		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setRows(2);
		descriptionArea.setText(Messages.getString("dialogs.newset.SelectItemOptions.TitleText"));
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setOpaque(false);
		descriptionArea.setPreferredSize(new java.awt.Dimension(16, 34));
		descriptionArea.addFocusListener(new GClosure3(this));
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.insets = new java.awt.Insets(5, 2, 5, 2);
		add(descriptionArea, gbc);

		tablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.SelectItemOptions.PanelTitle")));
		tablePanel.setMaximumSize(new java.awt.Dimension(300, 200));
		tablePanel.setMinimumSize(new java.awt.Dimension(300, 200));
		tablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
		tablePanel.setLayout(new java.awt.GridBagLayout());

		// The table shows the sorter rather than tableModel, which is why every handler converts
		// view rows to model rows.
		table.setModel(sortedTableModel);
		// Turning auto-resize off keeps the column widths set in the constructor instead of
		// stretching them to the viewport.
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);

		gbc = new java.awt.GridBagConstraints();
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new java.awt.Insets(1, 5, 5, 5);
		tablePanel.add(tableScroll, gbc);

		optionsPanel.setLayout(new java.awt.GridBagLayout());

		optionBox1.setText("checkO1");
		optionBox1.addActionListener(new GClosure4(this));

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		gbc.weightx = 0.5;
		optionsPanel.add(optionBox1, gbc);

		optionBox2.setText("checkO2");
		optionBox2.addActionListener(new GClosure5(this));

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		gbc.weightx = 0.5;
		optionsPanel.add(optionBox2, gbc);

		optionBox3.setText("checkO3");
		optionBox3.addActionListener(new GClosure6(this));

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		gbc.weightx = 0.5;
		optionsPanel.add(optionBox3, gbc);

		optionBox4.setText("checkO4");
		optionBox4.addActionListener(new GClosure7(this));

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		gbc.weightx = 0.5;
		optionsPanel.add(optionBox4, gbc);

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.weightx = 1.0;
		optionsPanel.add(spacerPanel, gbc);

		filterButton.setIcon(Icons.filter);
		filterButton.setText(Messages.getString("dialogs.newset.SelectItemOptions.Filter"));
		filterButton.addActionListener(new GClosure8(this));

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		optionsPanel.add(filterButton, gbc);

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new java.awt.Insets(0, 5, 0, 5);
		tablePanel.add(optionsPanel, gbc);

		gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new java.awt.Insets(5, 2, 5, 2);
		add(tablePanel, gbc);
	}

    /**
     * Each box handler passes its own slot index to applyOption for the current selection.
     */
    private void optionBox1ActionPerformed(ActionEvent evt) {
        applyOption(0);
    }

    private void optionBox2ActionPerformed(ActionEvent evt) {
        applyOption(1);
    }

    private void optionBox3ActionPerformed(ActionEvent evt) {
        applyOption(2);
    }

    private void optionBox4ActionPerformed(ActionEvent evt) {
        applyOption(3);
    }

    /**
     * Finds the filter id shared by the selected items: the first usable item sets the id and a
     * path made of its name up to the first backslash followed by its path, and a later item with
     * a different id resets them to 0 and empty. For example ids 7 and 7 keep 7, while 7 and 9
     * give 0; no usable item also gives 0.
     */
    private void filterButtonActionPerformed(ActionEvent evt) {
		int[] itemNumbers = table.getSelectedRows();
		long filterId = -1L;
		String filterPath = "";
		for (int i = 0; i < itemNumbers.length; i++)
		{
			BackupItem cfgItem = tableModel.getItem(sortedTableModel.convertRowIndexToModel(itemNumbers[i]));
			if (cfgItem == null) continue;

			if (filterId == -1L)
			{
				String prefix = cfgItem.name;
				int separator = prefix.indexOf('\\');
				if (separator >= 0)
					prefix = prefix.substring(0, separator);
				filterPath = prefix + cfgItem.path;
				filterId = cfgItem.filterId;
			}
			else if (filterId != cfgItem.filterId)
			{
				// selected items use different filters
				filterPath = "";
				filterId = 0L;
				break;
			}
		}
		if (filterId == -1L)
			filterId = 0L;

		// The dialog opens centred on the wizard with the set's status and the shared id and path;
		// only result 1 writes the chosen rule id onto every selected item and refreshes its
		// column 3 cell.
		MailboxPickerDialog filterDialog = new MailboxPickerDialog(dialog, true, api, context.backupSet.status, filterId, filterPath);
		filterDialog.setLocation(GuiUtils.getCenteredLocation(dialog, filterDialog));
		filterDialog.show();
		if (filterDialog.getResult() == 1)
		{
			long newFilterId = filterDialog.getSelectedRuleId();
			for (int i = 0; i < itemNumbers.length; i++)
			{
				BackupItem cfgItem = tableModel.getItem(sortedTableModel.convertRowIndexToModel(itemNumbers[i]));
				if (cfgItem == null) continue;

				cfgItem.filterId = newFilterId;
				sortedTableModel.fireTableCellUpdated(itemNumbers[i], 3);
			}
		}
    }

    /**
     * Calls transferFocus on the description area whenever it loses focus.
     */
    private void descriptionTextFieldFocusLost(FocusEvent evt) {
        descriptionArea.transferFocus();
    }
}
