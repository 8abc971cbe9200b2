/*
 * Collects the archive options for a restore as a wizard page: an archive name, whether to close
 * the package and at which session end, whether back references are allowed, and whether all
 * generations or only the last one are included. getOptionFlags packs the boxes, radio buttons and
 * combo choice into one int bit set. getArchiveName returns the trimmed name, capped at 256
 * characters. canGoNext refuses an empty name. canEnter uses the controller's date-dialog flag to
 * lock the generation choice to the last generation.
 */
package user.dialogs.restore.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ds.api.abstractapi.ApiManager;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingAction;

public final class BlmOptionsPanel extends JPanel implements WizardPage, PendingAction
{


	/**
	 * Controller whose getDateDialogFlag decides in canEnter whether all generations may be
	 * chosen; it stays null with the no-argument constructor.
	 */
	private RestoreSelectionPanel session;
	private ButtonGroup generationGroup;

	private JCheckBox allowBackRefBox;
	/**
	 * Read by getOptionFlags; only while it is checked does the session combo contribute a bit,
	 * and its listener keeps the combo enabled only then.
	 */
	JCheckBox closePackageBox;
	/**
	 * Holds ComboItem entries whose value is the bit ORed into the flags: 2 for the session start
	 * and 32 for the session end, added only by the controller constructor.
	 */
	JComboBox sessionOptionCombo;

	private JPanel archivePanel;
	private JPanel optionsPanel;
	private JPanel generationPanel;
	private JLabel archiveLabel;
	private JRadioButton allGenerationsButton;
	private JRadioButton lastGenerationButton;
	private ShadedTextField archiveField;

	@Override
	public final String getTitle()
	{
		return HelpTopics.selectBlmOptionsRequest;
	}

	/**
	 * Without a controller, canEnter skips the generation check, and the session combo stays
	 * empty.
	 */
	public BlmOptionsPanel()
	{
		new ReentryGuard();
		initComponents();
		// Only this constructor applies mnemonics to the panel's components.
		MnemonicSupport.applyMnemonics(this);
		this.session = null;
	}

	public BlmOptionsPanel(ApiManager apiConnection, RestoreSelectionPanel controller, boolean isInstant)
	{
		new ReentryGuard();
		initComponents();
		archiveLabel.setVisible(true);
		archiveField.setVisible(true);
		this.session = controller;

		BlmOptionsPanel optionsPanel = this;

		// With the box checked and the second entry chosen, getOptionFlags gains 32 (0x20); with
		// the first entry it gains 2.
		optionsPanel.sessionOptionCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.selectblmoptions.sess_start"), 2L));
		optionsPanel.sessionOptionCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.selectblmoptions.sess_end"), 32L));
	}

	/**
	 * Builds the bit set from the controls: 0x01 for all generations, the combo value when closing
	 * the package, 0x40 for back references. Example: all generations, close at session end, back
	 * references on gives 0x01 | 0x20 | 0x40 = 0x61 (97); last generation with both boxes clear
	 * gives 0.
	 */
	public final int getOptionFlags()
	{

		int optionFlags = 0x00;
		
		// determine if we are restoring all generations or not
		if (this.allGenerationsButton.isSelected())
		{
			optionFlags |= 0x01;
		}

		// determine if we should also close the archive session, and if so which end we should symbolically close it at.
		if (this.closePackageBox.isSelected())
		{
			final ComboItem sessionOption = (ComboItem) this.sessionOptionCombo.getSelectedItem();
			// Null when the combo is empty, as with the no-argument constructor, or nothing is
			// selected; then closing the package adds no bit.
			if (sessionOption != null)
			{
				optionFlags |= sessionOption.getValue();
			}
		}

		if (this.allowBackRefBox.isSelected())
		{
			optionFlags |= 0x40;
		}
		return optionFlags;
	}

	/**
	 * Trims, then keeps at most 256 characters: "  vault  " gives "vault", and a 300-character
	 * name gives its first 256. A whitespace-only entry becomes empty, which canGoNext rejects.
	 */
	public final String getArchiveName()
	{
		final String archiveName = this.archiveField.getText().trim();
		return (archiveName.length() > 256) ? archiveName.substring(0, 256) : archiveName;
	}

	/**
	 * Lays out two stacked panels: the options panel (archive row, close-package box with the
	 * session combo beside it, back-reference box) in row 0, and the generation panel in row 1.
	 */
	private void initComponents()
	{
		this.generationGroup = new ButtonGroup();
		this.optionsPanel = new JPanel();
		this.archivePanel = new JPanel();
		this.archiveLabel = new JLabel();
		this.archiveField = new ShadedTextField();
		this.closePackageBox = new JCheckBox();
		this.sessionOptionCombo = new JComboBox();
		this.allowBackRefBox = new JCheckBox();
		this.generationPanel = new JPanel();
		this.lastGenerationButton = new JRadioButton();
		this.allGenerationsButton = new JRadioButton();

		setLayout(new GridBagLayout());

		this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.selectblmoptions.archive_opt")));

		this.optionsPanel.setLayout(new GridBagLayout());

		this.archivePanel.setLayout(new GridBagLayout());

		this.archiveLabel.setLabelFor(this.archiveField);
		this.archiveLabel.setText(Messages.getString("dialogs.restore.panel.selectblmoptions.archive_label"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 3);
		this.archivePanel.add(this.archiveLabel, gridBagConstraints);

		// Caps typing at 256 characters, the same limit getArchiveName enforces on the returned
		// text.
		this.archiveField.setMaxLength(256);
		// With gridx left relative, the field sits right after the label in the same row and takes
		// all spare width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		this.archivePanel.add(this.archiveField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.optionsPanel.add(this.archivePanel, gridBagConstraints);

		this.closePackageBox.setText(Messages.getString("dialogs.restore.panel.selectblmoptions.close_pkg"));
		this.closePackageBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Keeps the session combo enabled exactly while the box is checked, so the combo's state
		// always matches the box.
		this.closePackageBox.addActionListener(new ActionListener()
		{

			@Override
			public final void actionPerformed(ActionEvent actionEvent)
			{

				if (closePackageBox.isSelected())
				{
					sessionOptionCombo.setEnabled(true);
				}
				else
				{

					sessionOptionCombo.setEnabled(false);
				}
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.optionsPanel.add(this.closePackageBox, gridBagConstraints);

		// Starts disabled to match the initially unchecked close-package box.
		this.sessionOptionCombo.setEnabled(false);
		this.sessionOptionCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
		this.sessionOptionCombo.setMinimumSize(new Dimension(150, 20));
		this.sessionOptionCombo.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.optionsPanel.add(this.sessionOptionCombo, gridBagConstraints);

		this.allowBackRefBox.setText(Messages.getString("dialogs.restore.panel.selectblmoptions.allow_back_ref"));
		this.allowBackRefBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.optionsPanel.add(this.allowBackRefBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(this.optionsPanel, gridBagConstraints);

		this.generationPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.selectblmoptions.gen_to_incl")));

		this.generationPanel.setLayout(new GridBagLayout());

		this.generationGroup.add(this.lastGenerationButton);
		// The ButtonGroup allows one selection at a time, and last generation is the default, so
		// flag 0x01 appears only after the user picks all generations.
		this.lastGenerationButton.setSelected(true);
		this.lastGenerationButton.setText(Messages.getString("dialogs.restore.panel.selectblmoptions.lastgeneration"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 3, 0, 3);
		this.generationPanel.add(this.lastGenerationButton, gridBagConstraints);

		this.generationGroup.add(this.allGenerationsButton);
		this.allGenerationsButton.setText(Messages.getString("dialogs.restore.panel.selectblmoptions.allgenerations"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 3, 0, 3);
		this.generationPanel.add(this.allGenerationsButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// Vertical weight with a NORTH anchor puts spare height below the generation panel,
		// keeping both panels at the top.
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(this.generationPanel, gridBagConstraints);
	}

	@Override
	public final boolean canGoNext()
	{
		// On an empty or whitespace-only name, shows the error and puts focus back on the field;
		// returning false keeps the wizard on this page.
		if (this.getArchiveName().trim().length() == 0)
		{
			Dialogs.showMessage(this, Messages.getString("err.select.archive.label"));
			this.archiveField.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public final boolean canGoBack()
	{
		return true;
	}

	@Override
	public final boolean applyPage()
	{
		return true;
	}

	@Override
	public final boolean canEnter()
	{
		// With no controller nothing changes. When the flag is set, all generations is disabled
		// and last generation forced, so 0x01 cannot be set; otherwise the button is re-enabled
		// without changing the user's selection.
		if (this.session != null)
			if (this.session.getDateDialogFlag())
			{
				this.allGenerationsButton.setEnabled(false);
				this.lastGenerationButton.setSelected(true);
			}
			else
			{
				this.allGenerationsButton.setEnabled(true);
			}
		return true;
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("dialogs.restore.panel.selectblmoptions.title");
	}

	@Override
	public final JComponent getPanel()
	{
		return this;
	}

	/**
	 * Intentionally empty; this page has no deferred work to run.
	 */
	@Override
	public final void execute()
	{}
}
