package ds.user.dialogs.newset.ptov;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.ExtendedRecord2;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import app.user.UserSession;
import ds.api.abstractapi.ApiManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A wizard panel lets you select the type of virtualization you would like to use when converting your physical machine.
 * Two types are supported: VMware and Hyper-V.
 *
 */
public final class VirtualizationTypePanel extends JPanel implements WizardStep, WizardPage {
	/// The wizard context object.
	private WizardContext context;
	/// The wizard dialog.
	private JDialog dialog;
	/// A listener notified when the virtualization type has been stored.
	private PtovChoice listener;
	/// A button group for radio buttons.
	private ButtonGroup radioGroup = new ButtonGroup();
	/// The container panel which holds the options panel.
	private JPanel containerPanel = new JPanel();
	/// The panel which holds the radio buttons.
	private JPanel optionsPanel = new JPanel();
	/// The VMware option.
	private JRadioButton vmwareButton = new JRadioButton();
	/// The Hyper-V option.
	private JRadioButton hyperVButton = new JRadioButton();

	/**
	 * Constructor.
	 */
	public VirtualizationTypePanel() {
		new ReentryGuard();
		setLayout(new BorderLayout());
		containerPanel.setLayout(new BorderLayout());

		optionsPanel.setLayout(new GridBagLayout());
		radioGroup.add(vmwareButton);
		vmwareButton.setMnemonic('e');
		// VMware is the default, so one option is always selected before the user acts.
		vmwareButton.setSelected(true);
		vmwareButton.setText(Messages.getString("dialogs.newset.SelectP2VType.VMWare"));
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.WEST;
		gridbagConstraints.insets = new Insets(4, 4, 4, 4);
		optionsPanel.add(vmwareButton, gridbagConstraints);

		radioGroup.add(hyperVButton);
		// Mnemonics must stay distinct from VMware's 'e' within this panel.
		hyperVButton.setMnemonic('o');
		hyperVButton.setText(Messages.getString("dialogs.newset.SelectP2VType.HyperV"));
		gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.anchor = GridBagConstraints.WEST;
		gridbagConstraints.insets = new Insets(4, 4, 4, 4);
		optionsPanel.add(hyperVButton, gridbagConstraints);
		containerPanel.add(optionsPanel, BorderLayout.WEST);
		add(containerPanel, BorderLayout.NORTH);

		// Apply mnemonics.
		MnemonicSupport.applyMnemonics(this);
	}

	/**
	 * Sets this step's listener.
	 *
	 * @param listener a wizard page listener.
	 */
	public void setListener(PtovChoice listener) {
		this.listener = listener;
	}

	/// Returns if one can go back from the page.
	///
	/// @return always true.
	@Override
	public boolean canGoBack() {
		return true;
	}

	/// Returns if one can enter the page.
	///
	/// @return true.
	@Override
	public boolean canEnter() {
		return true;
	}

	/**
	 * Stores the chosen virtualization type and lets the listener refresh its panels.
	 *
	 * @return true.
	 */
	@Override
	public boolean canGoNext() {
		// 40 is the Hyper-V type, 33 the VMware type
		if (hyperVButton.isSelected())
			context.backupSet.status = 40;
		else if (vmwareButton.isSelected())
			context.backupSet.status = 33;

		// Listeners are notified only after the type is stored, so refreshed panels see the new
		// value.
		if (listener != null)
			listener.refreshPanels();

		// Never blocks moving on; if neither button is selected the stored type is left unchanged.
		return true;
	}

	/// Retrieve the page's help topic, which provides a context sensitive help to the end-user.
	///
	/// @return the help topic.
	@Override
	public String getTitle() {
		// Returns a help topic constant as the title.
		return HelpTopics.chooseP2vType;
	}

	/// Retrieve the description.
	///
	/// @return the page's description.
	@Override
	public String getPageDescription() {
		return Messages.getString("dialogs.newset.SelectP2VType.Desc");
	}

	/**
	 * Stores the wizard context for this panel.
	 *
	 * @param context the context.
	 * @param row a wizard item.
	 */
	@Override
	public void initialize(WizardContext context, ExtendedRecord2 row) {
		// Must be called before canGoNext, which writes into the context's backup set.
		this.context = context;
	}

	/**
	 * Sets the wizard dialog.
	 *
	 * @param dialog the dialog for this wizard step.
	 */
	@Override
	public void setDialog(WizardDialog dialog) {
		this.dialog = dialog;
		// The lock is requested only when a dialog is given; passing null just clears the field.
		if (this.dialog != null)
			dialog.getLock();
	}

	/**
	 * Associate an API interface object with this panel.
	 *
	 * @param apiClient the api client.
	 */
	@Override
	public void setApiClient(ApiManager apiClient) {
	}

	/**
	 * Execute this step; nothing needs to be done here.
	 */
	@Override
	public void execute() {
	}

	/**
	 * Return the panel associated with this step.
	 *
	 * @return the panel for this wizard step.
	 */
	@Override
	public JComponent getPanel() {
		return this;
	}

	/**
	 * Disables the Hyper-V option when the session lacks that flag.
	 */
	@Override
	public boolean applyPage() {
		// Hyper-V is only available when bit 0 of the session flags is set
		if ((UserSession.flags & 1L) == 0L) {
			// Selection is not moved here, so if Hyper-V was already chosen it stays selected
			// though disabled.
			hyperVButton.setEnabled(false);
			vmwareButton.setEnabled(true);
		}

		return true;
	}
}
