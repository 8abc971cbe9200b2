package ds.user.dialogs.newset.panels.osubpanels;

import widgets.beans.NumericSpinner;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import app.userapi.ExtendedRecord2;
import ds.util.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

/**
 * Sub-panel allowing the user to setup the handling of open files.
 */
public final class OpenFilesPanel extends JPanel
	implements SubPanel
{
	// -------------------------- FIELDS --------------------------

	public WizardContext settings;

	/** Light-weight lock to avoid receiving item events when updating existing infos.*/
	public boolean updating = false;

	/**
	 * True only while the constructor runs, so the item events fired by removeAllItems and addItem
	 * there do not write depth into settings, which is still null.
	 */
	boolean initializing = true;
	public JComboBox operationCombo;
	private JLabel retryLabel;
	private JLabel withLabel;
	private JLabel defaultOperationLabel;
	/**
	 * The retry spinner value is stored in backupSet.retries; the spinner is capped at 10 in the
	 * constructor.
	 */
	public NumericSpinner retryField;
	/**
	 * The spinner value is stored in backupSet.version.
	 */
	public NumericSpinner withField;

	/** Default constructor. Defines the gui components and setups their content.*/
	public OpenFilesPanel()
	{
		retryLabel = new JLabel();
		retryField = new NumericSpinner();
		withLabel = new JLabel();
		withField = new NumericSpinner();
		operationCombo = new JComboBox();
		defaultOperationLabel = new JLabel();
		retryField.setMaximum(10D);
		// Placeholder model; removeAllItems below replaces these entries before the panel is
		// shown.
		operationCombo.setModel(new DefaultComboBoxModel(new String[] {
			"Item 1", "Item 2", "Item 3", "Item 4"
		}));
		setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.OpenFIles")));
		// The combo's minimum size is pinned to its preferred size once the panel is added to a
		// container, so the layout cannot shrink it.
		addAncestorListener(new OpenFilesPanelListener1(this));
		setLayout(new GridBagLayout());
		retryLabel.setDisplayedMnemonic('y');
		retryLabel.setLabelFor(retryField);
		retryLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.Retry"));
		add(retryLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 7, 0, 0), 0, 0));
		retryField.setMaximumSize(new Dimension(70, 23));
		retryField.setMinimumSize(new Dimension(70, 20));
		retryField.setPreferredSize(new Dimension(70, 23));
		retryField.setMaxIntegerDigitsValue(3);
		// Both the action and item listeners copy the same value, so either kind of spinner event
		// updates the setting.
		retryField.addActionListener(new OpenFilesPanelListener2(this));
		retryField.addItemListener(new OpenFilesPanelListener3(this));
		add(retryField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		withLabel.setDisplayedMnemonic('v');
		withLabel.setLabelFor(withField);
		withLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.With"));
		add(withLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 7, 0, 0), 0, 0));
		withField.setMaximumSize(new Dimension(70, 23));
		withField.setMinimumSize(new Dimension(70, 20));
		withField.setPreferredSize(new Dimension(70, 23));
		withField.setMaxIntegerDigitsValue(3);
		withField.addItemListener(new OpenFilesPanelListener4(this));
		withField.addActionListener(new OpenFilesPanelListener5(this));
		add(withField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		operationCombo.addItemListener(new OpenFilesPanelListener6(this));
		add(operationCombo,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		defaultOperationLabel.setLabelFor(operationCombo);
		ResourceBundle resourcebundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		defaultOperationLabel.setText(resourcebundle.getString("dialogs.newset.panel.osubpanels.OpenFiles.DefaultOperation"));
		add(defaultOperationLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 7, 0, 0), 0, 0));
		// Entries are added in index order 0 to 3 matching their ComboItem values, because refresh
		// and access$500 use the selected index itself as the stored depth. Reordering these
		// lines changes the meaning of stored values.
		operationCombo.removeAllItems();
		ComboItem comboitem = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.TryDenyWrite"), 0L);
		operationCombo.addItem(comboitem);
		ComboItem comboitem1 = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.DenyWrite"), 1L);
		operationCombo.addItem(comboitem1);
		ComboItem comboitem2 = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.PreventWrite"), 2L);
		operationCombo.addItem(comboitem2);
		ComboItem comboitem3 = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.OpenFiles.AllowWrite"), 3L);
		operationCombo.addItem(comboitem3);
		MnemonicSupport.applyMnemonics(this);

		// From here on, combo item events write the selection into settings.
		initializing = false;
	}

	// ------------------------ INTERFACE SubPanel ------------------------

	public final void refresh()
	{
		// Raises the updating guard so the spinner listeners ignore the values set
		// programmatically below; the combo listener checks only initializing, so setSelectedIndex
		// still writes depth back, with the same value.
		updating = true;
		// depth must lie in 0..3; any other value makes setSelectedIndex throw.
		operationCombo.setSelectedIndex(settings.backupSet.depth);
		retryField.setValue((double) settings.backupSet.retries);
		withField.setValue((double) settings.backupSet.version);
		updating = false;
	}

	public final void setData(WizardContext settings, ExtendedRecord2 options)
	{
		// Only stores the reference; the fields are filled by a later refresh().
		this.settings = settings;
	}


// -------------------------- STATIC METHODS --------------------------

	static void access$000(OpenFilesPanel openfilespanel, AncestorEvent ancestorevent)
	{
		OpenFilesPanel panel = openfilespanel;
		panel.operationCombo.setMinimumSize(panel.operationCombo.getPreferredSize());
	}

	static void access$100(OpenFilesPanel openfilespanel, java.awt.event.ActionEvent actionevent)
	{
		OpenFilesPanel panel = openfilespanel;
		// Skipped while refresh() is writing values, so the setting is not overwritten with a
		// value in mid-update. The spinner value is a double and is truncated toward zero by the
		// cast, e.g. 2.7 becomes 2.
		if(!openfilespanel.updating)
			panel.settings.backupSet.retries = (int)panel.retryField.field.getValue();
	}

	static void access$200(OpenFilesPanel openfilespanel, java.awt.event.ItemEvent itemevent)
	{
		OpenFilesPanel panel = openfilespanel;
		if(!openfilespanel.updating)
			panel.settings.backupSet.retries = (int)panel.retryField.field.getValue();
	}

	static void access$300(OpenFilesPanel openfilespanel, java.awt.event.ItemEvent itemevent)
	{
		OpenFilesPanel panel = openfilespanel;
		if(!openfilespanel.updating)
			panel.settings.backupSet.version = (int)panel.withField.field.getValue();
	}

	static void access$400(OpenFilesPanel openfilespanel, java.awt.event.ActionEvent actionevent)
	{
		OpenFilesPanel panel = openfilespanel;
		if(!openfilespanel.updating)
			panel.settings.backupSet.version = (int)panel.withField.field.getValue();
	}

	static void access$500(OpenFilesPanel openfilespanel, java.awt.event.ItemEvent itemevent)
	{
		OpenFilesPanel panel = openfilespanel;
		// Guarded by initializing, not updating, so it also runs during refresh().
		if(!openfilespanel.initializing)
			panel.settings.backupSet.depth = panel.operationCombo.getSelectedIndex();
	}
}
