/*
 * Provides the wizard page where the user picks or types the name that receives restored data and
 * chooses unlimited or limited bandwidth. The constructor builds the form and seeds the throttle
 * controls from the shared RestoreSettings. refresh, run at construction and again from canEnter,
 * fills the editable combo from a LabelRecord2 request and makes sure the current or default name
 * is listed and selected. canGoNext checks the entry, writes destinationPath and timestamp back
 * into the settings, and then sends a TransferRecord2 request built from those settings. The page
 * advances only if that request reports no error.
 */
package user.snapvault.restore;

import wire.api.LabelRecord2;
import wire.api.NameRecord2;
import wire.api.TransferRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Select the destination name to receive the restored data and an optional
 * bandwidth limit.
 */
public final class RestoreOptionsPanel extends JPanel implements WizardPage {
	
	private ApiManager api;
	private WizardDialog dialog;
	/**
	 * Shared with the other wizard pages: this page reads destinationId, description, sourceName,
	 * snapshotName and targetId, and writes destinationPath and timestamp.
	 */
	private RestoreSettings settings;
	
	private ReentryGuard guard = new ReentryGuard();
	private ButtonGroup modeGroup = new ButtonGroup();
	private JComboBox nameBox;
	private JPanel formPanel;
	private JPanel bandwidthPanel;
	private JPanel spacerPanel;
	private JLabel kbLabel;
	private JLabel bandwidthLabel;
	private JLabel nameLabel;
	JRadioButton limitedButton;
	JRadioButton unlimitedButton;
	NumericSpinner bandwidthField;
	
	/**
	 * Constructor.
	 * 
	 * @param dialog the parent wizard dialog
	 * @param api the API to use
	 * @param settings the settings to be initialized/updated
	 */
	public RestoreOptionsPanel(WizardDialog dialog, ApiManager api, RestoreSettings settings) {
		formPanel = new JPanel();
		nameLabel = new JLabel();
		nameBox = new JComboBox();
		bandwidthLabel = new JLabel();
		bandwidthPanel = new JPanel();
		unlimitedButton = new JRadioButton();
		limitedButton = new JRadioButton();
		bandwidthField = new NumericSpinner();
		kbLabel = new JLabel();
		spacerPanel = new JPanel();
		setLayout(new GridBagLayout());
		formPanel.setLayout(new GridBagLayout());
		nameLabel.setLabelFor(nameBox);
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		nameLabel.setText(bundle.getString("snapvault.name.label"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		formPanel.add(nameLabel, gridBagConstraints);
		nameBox.setEditable(true);
		nameBox.setMaximumRowCount(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		formPanel.add(nameBox, gridBagConstraints);
		bandwidthLabel.setLabelFor(bandwidthField);
		bandwidthLabel.setText(bundle.getString("snapvault.bandwidth.label"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		formPanel.add(bandwidthLabel, gridBagConstraints);
		bandwidthPanel.setLayout(new GridBagLayout());
		modeGroup.add(unlimitedButton);
		// Unlimited is the starting state, but the constructor sets the final state from
		// settings.timestamp further down.
		unlimitedButton.setSelected(true);
		unlimitedButton.setText(bundle.getString("dialogs.BandwidthThrottle.Unlimited"));
		// Both radio buttons get this same listener, so whichever one fires, the spinner's enabled
		// state follows the selected button rather than the event's own button.
		unlimitedButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (unlimitedButton.isSelected()) {
					bandwidthField.setEnabled(false);
				} else if (limitedButton.isSelected()) {
					bandwidthField.setEnabled(true);
				}
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		bandwidthPanel.add(unlimitedButton, gridBagConstraints);
		modeGroup.add(limitedButton);
		limitedButton.setText(bundle.getString("dialogs.BandwidthThrottle.LimitedTo"));
		limitedButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (unlimitedButton.isSelected()) {
					bandwidthField.setEnabled(false);
				} else if (limitedButton.isSelected()) {
					bandwidthField.setEnabled(true);
				}
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		bandwidthPanel.add(limitedButton, gridBagConstraints);
		// The rate must be at least 1 and starts at 64. With at most six integer digits, the
		// largest value that can be entered is 999999.
		bandwidthField.setMinimum(1.0);
		bandwidthField.setValue(64.0);
		bandwidthField.setMaxIntegerDigitsValue(6);
		bandwidthField.addFocusLostListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// The cast to long drops any fraction typed by the user, so 64.7 is shown again as
				// 64 once focus leaves the spinner.
				bandwidthField.setValue((long) bandwidthField.field.getValue());
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		bandwidthPanel.add(bandwidthField, gridBagConstraints);
		kbLabel.setText(Messages.getString("dialogs.BandwidthThrottle.KBPerSecond"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 2, 0, 0);
		bandwidthPanel.add(kbLabel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		// The bandwidth sub-panel sits in column 1, row 1, beside bandwidthLabel, and lines up
		// under the name combo.
		formPanel.add(bandwidthPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(formPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The empty spacer takes all extra vertical space, so the form stays at the top of the
		// page.
		add(spacerPanel, gridBagConstraints);

		this.api = api;
		this.settings = settings;
		setDialog(dialog);
		
		// initialize the throttle
		if (settings.timestamp > 0) {
			bandwidthField.setValue(settings.timestamp);
			limitedButton.setSelected(true);
			bandwidthField.setEnabled(true);
		}
		else {
			unlimitedButton.setSelected(true);
			bandwidthField.setEnabled(false);
		}
		
		// Loads the names once at construction, and canEnter loads them again each time the page
		// is entered.
		refresh();
	}

	/**
	 * Sets the dialog for this panel.
	 * 
	 * @param dialog the dialog
	 */
	private void setDialog(WizardDialog dialog) {
		this.dialog = dialog;
		if (this.dialog != null) {
			this.dialog.getLock();
		}
	}
	
	/**
	 * Gets the help topic.
	 * 
	 * @return the help topic
	 */
	@Override
	public String getTitle() {
		return HelpTopics.snapRestorePanelDestination;
	}
	
	
	/**
	 * Reloads the drop-down list of names. The current name, or a default one
	 * built from the source name, is added to the list if missing and selected.
	 * 
	 * @return false if loading failed
	 */
	private boolean refresh() {
		try {
			LabelRecord2 req = new LabelRecord2();
			req.version = settings.destinationId;
			req.label = settings.description;
			// Asks for the names that belong to settings.destinationId and settings.description.
			// The results come back in req.responseItems.
			api.execute(req, LabelRecord2.KIND_ONE);
			// A result of 1 from showError means the request failed. The method returns false and
			// leaves the combo as it was.
			if (Dialogs.showError(dialog, req) == 1) {
				return false;
			}
			
			// add the current name if missing
			String name = settings.destinationPath;
			if (name.length() == 0) {
				// When no name has been chosen yet, one is built from the source name with every
				// slash replaced, so a sourceName of vol/a/b gives restore_vol_a_b.
				name = MessageFormat.format("restore_{0}", settings.sourceName).replaceAll("/", "_");
			}
			boolean found = false;
			for (int row = 0; row < req.responseItems.size(); ++row) {
				NameRecord2 item = (NameRecord2) req.responseItems.get(row);
				// The match is exact and case-sensitive, and it keeps the name from being added a
				// second time.
				if (item.text.compareTo(name) == 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				NameRecord2 item = new NameRecord2();
				item.text = name;
				req.responseItems.add(item);
			}
			
			// update the list
			ArrayList names = req.responseItems;
			// Sorting happens after the name is added, so the added entry lands in collator order
			// among the loaded names.
			GuiUtils.sortList(names, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					NameRecord2 n1 = (NameRecord2) o1;
					NameRecord2 n2 = (NameRecord2) o2;
					return CollatorUtils.compareValues(n1.text, n2.text);
				}
			});
			nameBox.removeAllItems();
			// The blank first entry lets the combo show no choice, and canGoNext rejects it.
			nameBox.addItem("");
			for (int i = 0; i < names.size(); ++i) {
				NameRecord2 item = (NameRecord2) names.get(i);
				nameBox.addItem(item.text);
			}
			
			// pre-select the current name
			for (int i = 0; i < nameBox.getItemCount(); ++i) {
				if (name.compareTo((String) nameBox.getItemAt(i)) == 0) {
					nameBox.setSelectedIndex(i);
					break;
				}
			}
		} catch (Exception e) {
			// Any failure in the request or in building the list is reported here, and refresh
			// returns false.
			ExceptionHandler.handle(e);
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------------------
	// WizardPage interface
	
	/**
	 * Gets the page description.
	 * 
	 * @return the page description
	 */
	@Override
	public String getPageDescription() {
		return Messages.getString("snapvault.restore.select.name");
	}

	/**
	 * Gets the custom panel (returns the panel).
	 * 
	 * @return the panel
	 */
	@Override
	public JComponent getPanel() {
		return this;
	}

	/**
	 * Always returns true for this class.
	 * 
	 * @return true
	 */
	@Override
	public boolean applyPage() {
		return true;
	}

	@Override
	public boolean canGoBack() {
		return true;
	}
	
	/**
	 * Determines if the next page can be accessed.
	 * 
	 * @return true if allowed
	 */
	@Override
	public boolean canGoNext() {
		// Because the combo is editable, the selected item is whatever text the user typed. It is
		// trimmed, so an entry made only of spaces counts as empty.
		String name = ((String) nameBox.getSelectedItem()).trim();
		if ( name.length() == 0) {
			Dialogs.showMessage(dialog, Messages.getString("snapvault.restore.select.name"));
			return false;
		}
		// The name is stored before the throttle check and the request, so a later failure still
		// leaves the new destinationPath in the settings.
		settings.destinationPath = name;
		
		// Zero stands for unlimited, and it is replaced only when the limited button is selected.
		settings.timestamp = 0;
		if (limitedButton.isSelected()) {
			// If the spinner is out of range, validation fails here and nothing is sent.
			if (!GuiUtils.validateRanges((Component) this, true)) {
				return false;
			}
			// Any fraction is truncated, so 128.9 is stored as 128.
			settings.timestamp = new Double(bandwidthField.field.getValue()).longValue();
		}
		
		try {
			// Copies the source, snapshot, destination, chosen name and rate from the settings
			// into the transfer request.
			TransferRecord2 req = new TransferRecord2();
			req.serial = settings.targetId;
			req.user = settings.sourceName;
			req.host = settings.snapshotName;
			req.sentAt = settings.destinationId;
			req.path = settings.description;
			req.agent = settings.destinationPath;
			req.size = settings.timestamp;
			api.execute(req, TransferRecord2.KIND_ZERO);
			// A reported error keeps the user on this page.
			if (Dialogs.showError(dialog, req) == 1) {
				return false;
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reloads the list of names.
	 * 
	 * @return true if the list was reloaded
	 */
	@Override
	public boolean canEnter() {
		// If refresh fails, canEnter returns false, so the wizard does not show the page with a
		// stale or empty list.
		boolean ok = refresh(); // reload the names list
		return ok;
	}

	/**
	 * Nothing to do for this page.
	 */
	@Override
	public void execute() {
	}

}
