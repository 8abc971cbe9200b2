package ds.user.dialogs.newset.panels.osubpanels;

import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import app.userapi.ExtendedRecord2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Sub-panel allowing the user to specify whether the backup set is a non-filtered one
 * or not.
 */
public final class NonFilteredPanel extends JPanel
	implements SubPanel
{
	// -------------------------- FIELDS --------------------------

	WizardContext settings;



	/** The non-filtered option checkbox.*/
	/*package*/ JCheckBox nonFilteredCheckBox = new JCheckBox();


	/**
	 * Kept only so refresh() can hand the same object back to setData.
	 */
	private ExtendedRecord2 options;

	/**
	 * Constructor. creates the gui components and sets up the content of this sub-panel.
	 */
	public NonFilteredPanel()
	{
		setLayout(new GridBagLayout());
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle(
				"ds/errmsg/UserMsg").getString(
						"dialogs.setprop.subpanel.nonfiltered.title")));
		nonFilteredCheckBox.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg")
				.getString("dialogs.setprop.subpanel.nonfiltered.option"));
		// The listener writes the checkbox state into the backup set flags, so settings must be
		// set through setData before the user can click.
		nonFilteredCheckBox.addActionListener(new NonFilteredPanelListener(this));
		add(nonFilteredCheckBox,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 0, new Insets(5, 5, 5, 5),
						0, 0));
		MnemonicSupport.applyMnemonics(this);

	}

	// ------------------------ INTERFACE SubPanel ------------------------

	public final void refresh()
	{
		// Reuses the stored references; setData must have run once or this.settings is null and
		// the flag read throws.
		setData(settings, options);
	}

	public final void setData(WizardContext settings, ExtendedRecord2 options)
	{
		//keeping references of the options and session settings objects in order to use them in the refresh() method
		//if they are the same then i don't update them
		if (this.settings != settings) {
			this.settings = settings;
			this.options = options;
		}
		nonFilteredCheckBox.setEnabled(true);
		// Bit 0x200000 of the backup set flags is the non-filtered flag; the checkbox mirrors it
		// on every call.
		nonFilteredCheckBox.setSelected((this.settings.backupSet.flags & 0x200000L) != 0L);
	}


// -------------------------- STATIC METHODS --------------------------

	static void access$000(NonFilteredPanel nonfilteredpanel, java.awt.event.ActionEvent actionevent)
	{
		NonFilteredPanel panel = nonfilteredpanel;
		// Sets or clears only bit 0x200000 and leaves every other flag bit as it was.
		if(nonfilteredpanel.nonFilteredCheckBox.isSelected())
			panel.settings.backupSet.flags |= 0x200000L;
		else
			panel.settings.backupSet.flags &= ~0x200000L;
	}
}
