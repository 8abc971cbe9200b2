/*
 * Builds a read-only dialog that shows the current user's Data Storage tool privileges as disabled
 * checkboxes. Some rows also carry a non-editable value field. The constructor does all the work
 * in a fixed order: it creates every component, lays them out in a three-column grid inside a
 * titled panel with a close-button panel below, and packs the dialog. Only then does it read the
 * current user from UserSession and set each checkbox from one bit of that record's offset field.
 * It fills or hides the value fields from the device, profile and location arguments, then packs
 * again. Closing the window and pressing the close button both hide the dialog and dispose it.
 */
package app.user.dialogs.misc;

import app.user.UserSession;
import app.userapi.DeviceRecord3;
import app.userapi.GeoLocation;
import app.userapi.UserRecord;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.locale.NumberFormats;
import ds.util.windows.QueuedDialog;
import wire.api.ProfileRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Serves as a read-only display of the user's settings for Data Storage tools.
 */
@SuppressWarnings("serial")
public final class ViewDsToolsDialog extends QueuedDialog {

	/**
	 * Inner wrapper that holds only dsToolsPanel; it sits in row 0 of the content pane, above
	 * buttonPanel in row 1.
	 */
	private JPanel contentPanel;
	/**
	 * Each checkbox is disabled in the constructor, so the user cannot toggle it; its selected
	 * state is set in code after layout.
	 */
	private JCheckBox blmCheckBox;
	private JCheckBox cyberScanCheckBox;
	private JCheckBox dsRecoveryCheckBox;
	private JCheckBox disableCommonFileCheckBox;
	private JCheckBox discTapeCheckBox;
	private JCheckBox localVdrCheckBox;
	private JCheckBox localOnlyCheckBox;
	private JCheckBox localStorageCheckBox;
	private JCheckBox snapshotManagerCheckBox;
	private JCheckBox vmReplicationCapacityCheckBox;
	private JCheckBox vmReplicationCountCheckBox;
	private JButton closeButton;
	private JPanel buttonPanel;
	private JPanel dsToolsPanel;
	private JLabel blmLabel;
	private JLabel cyberScanLabel;
	private JLabel dsRecoveryLabel;
	private JLabel disableCommonFileLabel;
	private JLabel discTapeLabel;
	private JLabel localVdrLabel;
	private JLabel localOnlyLabel;
	private JLabel localStorageLabel;
	private JLabel snapshotManagerLabel;
	private JLabel vmReplicationCapacityLabel;
	private JLabel vmReplicationCountLabel;
	/**
	 * These four fields are set non-editable and sit in column 2 of rows 6 to 9; each one is
	 * either given text or hidden once the arguments have been read.
	 */
	private JTextField localVdrSizeField;
	private JTextField localOnlyQuotaField;
	private JTextField vmReplicationCapacityField;
	private JTextField vmReplicationCountField;

	@Override
	public final String getHelpTopic() {
		// Returns a fixed constant, so every instance of this dialog reports the same help topic.
		return HelpTopics.viewDsTools;
	}

	/**
	 * Creates a new instance of the dialog..
	 *
	 * @param parent reference to the parent dialog, or <code>null</code>.
	 * @param modal ignored; the dialog is always modal.
	 * @param targetDevice the {@link DeviceRecord3} instance whose quota is shown for local-only protection, or <code>null</code>.
	 * @param targetInfo the {@link GeoLocation} instance whose values are shown in the VM replication rows, or <code>null</code>.
	 * @param virtualProtegent the {@link ProfileRecord} instance whose value is shown for the local VDR,
	 * 	or <code>null</code>.
	 * @param apiManager not used.
	 */
	public ViewDsToolsDialog(final JDialog parent, final boolean modal, final DeviceRecord3 targetDevice, final GeoLocation targetInfo,
		final ProfileRecord virtualProtegent, final ApiManager apiManager) {
		super(parent, true);
		// Runs before any component is built and ahead of the UserSession.getCurrentUser call near
		// the end of the constructor, whose record drives every privilege checkbox.
		UserSession.ensureLoaded();

		// create the components
		contentPanel = new JPanel();
		// Every component is created here first, so the layout code below only configures and
		// places existing objects.
		dsToolsPanel = new JPanel();
		dsRecoveryCheckBox = new JCheckBox();
		dsRecoveryLabel = new JLabel();
		localStorageCheckBox = new JCheckBox();
		localStorageLabel = new JLabel();
		discTapeCheckBox = new JCheckBox();
		discTapeLabel = new JLabel();
		snapshotManagerCheckBox = new JCheckBox();
		snapshotManagerLabel = new JLabel();
		disableCommonFileCheckBox = new JCheckBox();
		disableCommonFileLabel = new JLabel();
		blmCheckBox = new JCheckBox();
		blmLabel = new JLabel();
		localOnlyCheckBox = new JCheckBox();
		localOnlyLabel = new JLabel();
		localOnlyQuotaField = new JTextField();
		localVdrCheckBox = new JCheckBox();
		localVdrLabel = new JLabel();
		localVdrSizeField = new JTextField();
		vmReplicationCapacityCheckBox = new JCheckBox();
		vmReplicationCapacityLabel = new JLabel();
		vmReplicationCapacityField = new JTextField();
		vmReplicationCountCheckBox = new JCheckBox();
		vmReplicationCountLabel = new JLabel();
		vmReplicationCountField = new JTextField();
		cyberScanCheckBox = new JCheckBox();
		cyberScanLabel = new JLabel();
		buttonPanel = new JPanel();
		closeButton = new FlatButton();

		// The same message key is used again below for the titled border of dsToolsPanel.
		setTitle(Messages.getString("dialogs.misc.ViewDSTools.title"));
		setResizable(false);
		// Closing the window from its frame hides and then disposes the dialog, the same two steps
		// the close button runs.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(final WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});

		// Two rows in the content pane: contentPanel at gridy 0 and buttonPanel at gridy 1.
		getContentPane().setLayout(new GridBagLayout());
		contentPanel.setLayout(new GridBagLayout());

		// === Begin Data Storage Tools panel. ===
		dsToolsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.misc.ViewDSTools.title")));
		dsToolsPanel.setLayout(new GridBagLayout());

		// Every row below follows one pattern. Column 0 holds a disabled checkbox with 5-pixel
		// left and right insets, column 1 holds a west-anchored label, and rows 6 to 9 add a text
		// field in column 2 that fills horizontally.
		dsRecoveryCheckBox.setEnabled(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(dsRecoveryCheckBox, gridBagConstraints);

		dsRecoveryLabel.setText(Messages.getString("dialogs.misc.dstools.dsrecovery"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Only this first label has weightx 1.0. GridBagLayout gives a column the largest weight
		// among its cells, so column 1 shares spare width with column 2, whose fields also have
		// weight 1.0.
		gridBagConstraints.weightx = 1.0;
		dsToolsPanel.add(dsRecoveryLabel, gridBagConstraints);

		localStorageCheckBox.setEnabled(false);
		// From this row on, each checkbox gets zero left and right margin; the row 0 checkbox
		// keeps its default margin.
		localStorageCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(localStorageCheckBox, gridBagConstraints);

		localStorageLabel.setText(Messages.getString("dialogs.misc.dstools.localstorage"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(localStorageLabel, gridBagConstraints);

		discTapeCheckBox.setEnabled(false);
		discTapeCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(discTapeCheckBox, gridBagConstraints);

		discTapeLabel.setText(Messages.getString("dialogs.misc.dstools.disctape"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(discTapeLabel, gridBagConstraints);

		snapshotManagerCheckBox.setEnabled(false);
		snapshotManagerCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(snapshotManagerCheckBox, gridBagConstraints);

		snapshotManagerLabel.setText(Messages.getString("dialogs.misc.dstools.snapshotmanager"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(snapshotManagerLabel, gridBagConstraints);

		disableCommonFileCheckBox.setEnabled(false);
		disableCommonFileCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(disableCommonFileCheckBox, gridBagConstraints);

		disableCommonFileLabel.setText(Messages.getString("dialogs.misc.dstools.disablecommonfile"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(disableCommonFileLabel, gridBagConstraints);

		blmCheckBox.setEnabled(false);
		blmCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(blmCheckBox, gridBagConstraints);

		blmLabel.setText(Messages.getString("dialogs.misc.dstools.blm"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(blmLabel, gridBagConstraints);

		localOnlyCheckBox.setEnabled(false);
		localOnlyCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(localOnlyCheckBox, gridBagConstraints);

		localOnlyLabel.setText(Messages.getString("dialogs.misc.dstools.localonly"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(localOnlyLabel, gridBagConstraints);

		// Non-editable rather than disabled, so the quota text stays readable; it is filled or
		// hidden once the device argument has been checked.
		localOnlyQuotaField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		dsToolsPanel.add(localOnlyQuotaField, gridBagConstraints);

		localVdrCheckBox.setEnabled(false);
		localVdrCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(localVdrCheckBox, gridBagConstraints);

		localVdrLabel.setText(Messages.getString("dialogs.misc.dstools.localvdr"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(localVdrLabel, gridBagConstraints);

		localVdrSizeField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		dsToolsPanel.add(localVdrSizeField, gridBagConstraints);

		vmReplicationCapacityCheckBox.setEnabled(false);
		vmReplicationCapacityCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(vmReplicationCapacityCheckBox, gridBagConstraints);

		vmReplicationCapacityLabel.setText(Messages.getString("dialogs.misc.dstools.vmreplication.capacity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(vmReplicationCapacityLabel, gridBagConstraints);

		vmReplicationCapacityField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		dsToolsPanel.add(vmReplicationCapacityField, gridBagConstraints);

		vmReplicationCountCheckBox.setEnabled(false);
		vmReplicationCountCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(vmReplicationCountCheckBox, gridBagConstraints);

		vmReplicationCountLabel.setText(Messages.getString("dialogs.misc.dstools.vmreplication.count"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(vmReplicationCountLabel, gridBagConstraints);

		vmReplicationCountField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		dsToolsPanel.add(vmReplicationCountField, gridBagConstraints);

		cyberScanCheckBox.setEnabled(false);
		cyberScanCheckBox.setMargin(new Insets(2, 0, 2, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		dsToolsPanel.add(cyberScanCheckBox, gridBagConstraints);

		cyberScanLabel.setText(Messages.getString("dialogs.misc.dstools.cyberscan"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		dsToolsPanel.add(cyberScanLabel, gridBagConstraints);

		// dsToolsPanel stretches horizontally across contentPanel but gets no vertical weight.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		contentPanel.add(dsToolsPanel, gridBagConstraints);
		// === End ToolsPanel ===

		// === Begin Content panel. ===
		gridBagConstraints = new GridBagConstraints();
		// BOTH fill with weightx only: contentPanel takes the full width, and because this row has
		// weighty 0, any extra height goes to the button row, which has weighty 1.0.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(contentPanel, gridBagConstraints);
		// === End Content panel. ===

		// === Begin Button panel. ===
		buttonPanel.setPreferredSize(new Dimension(400, 35));
		buttonPanel.setLayout(new GridBagLayout());
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setText(Messages.getString("button.close"));
		// Same effect as the window-closing listener above: the dialog is hidden and then
		// disposed.
		closeButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		// weightx 1.0 on the only cell, with default anchor, keeps the close button centred
		// horizontally in buttonPanel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		buttonPanel.add(closeButton, gridBagConstraints);
		// buttonPanel goes below contentPanel; its weighty of 1.0 makes it absorb extra vertical
		// space in the content pane.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		getContentPane().add(buttonPanel, gridBagConstraints);
		// === End Button panel. ===

		pack();
		// This sizes the dialog while every value field is still empty and visible; the final pack
		// at the end recomputes the size after fields have been filled or hidden.
		this.pack();

		// Initialize it from the dataSource...
		final UserRecord dataSource = UserSession.getCurrentUser();

		// Each privilege is a single-bit test on the user's offset. For example, offset 0x180
		// gives 0x180 & 0x80 = 0x80, so this box is checked; 0x180 & 0x100 is also non-zero, so
		// localStorage is checked, while 0x180 & 0x400 = 0 leaves discTape unchecked.
		final boolean privDsRecovery = ((dataSource.offset & 0x80L) != 0L);
		dsRecoveryCheckBox.setSelected(privDsRecovery);

		final boolean privLocalStorage = ((dataSource.offset & 0x100L) != 0L);
		localStorageCheckBox.setSelected(privLocalStorage);

		final boolean privDiscTape = ((dataSource.offset & 0x400L) != 0L);
		discTapeCheckBox.setSelected(privDiscTape);

		final boolean privSnapshotManager = ((dataSource.offset & 0x200000L) != 0L);
		snapshotManagerCheckBox.setSelected(privSnapshotManager);

		final boolean privDisableCommonFile = ((dataSource.offset & 0x1000L) != 0L);
		disableCommonFileCheckBox.setSelected(privDisableCommonFile);

		final boolean privBaremetal = ((dataSource.offset & 0x2000L) != 0L);
		blmCheckBox.setSelected(privBaremetal);

		// LocalOnly manager
		final NumberFormat format = NumberFormats.getNumberFormat();
		// One format instance is shared by all four value fields; with zero fraction digits every
		// value is shown as a whole number.
		format.setMaximumFractionDigits(0);

		final boolean privLocalOnly = ((dataSource.offset & 0x10000L) != 0L);
		localOnlyCheckBox.setSelected(privLocalOnly);

		// if privilege available and a device is given, show its quota
		if (privLocalOnly && targetDevice != null) {
			// For example, a device whose version is 500 and whose offset is 1 yields "500 GB"
			// followed by the BasedStoredSize message in parentheses.
			String quotaText = format.format(targetDevice.version) + " GB";

			// The device's offset picks the suffix; any value other than 0, 1 or 2 leaves the text
			// as the number followed by " GB" alone.
			if (targetDevice.offset == 0) {
				quotaText += " (" + Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize") + ")";
			} else if (targetDevice.offset == 1) {
				quotaText += " (" + Messages.getString("dialogs.misc.ViewStorageQuota.BasedStoredSize") + ")";
			} else if (targetDevice.offset == 2) {
				quotaText += " (" + Messages.getString("dialogs.misc.ViewStorageQuota.BasedNativeSize") + ")";
			}
			localOnlyQuotaField.setText(quotaText);
		} else { // hidden without privilege or data
			// The checkbox above still shows the privilege bit; only the quota field is hidden, so
			// a user who has the privilege but no device sees a checked box with no value.
			localOnlyQuotaField.setVisible(false);
		}

		// Local VDR
		final boolean privLocalVdr = ((dataSource.offset & 0x20000L) != 0L);
		localVdrCheckBox.setSelected(privLocalVdr);

		// Unlike the quota and capacity fields, the profile's rank is shown with no " GB" suffix.
		if (privLocalVdr && virtualProtegent != null) {
			localVdrSizeField.setText(format.format(virtualProtegent.rank));
		} else { // hidden without privilege or data
			localVdrSizeField.setVisible(false);
		}

		// Check the toggle first, then set the value
		final boolean privVmReplicationCount = (targetInfo != null && targetInfo.startTime > 0);
		// These VM replication rows are not driven by privilege bits. The checkbox is selected
		// only when targetInfo is given and its startTime is positive, so a null targetInfo or a
		// startTime of 0 leaves it unchecked and hides the field.
		vmReplicationCountCheckBox.setSelected(privVmReplicationCount);

		if (privVmReplicationCount && targetInfo != null) { // must be greater than zero
			vmReplicationCountField.setText(format.format(targetInfo.startTime));
		} else { // hidden without a value
			vmReplicationCountField.setVisible(false);
		}

		// Same rule for capacity, using latitude. For example, latitude 250 checks the box and
		// shows "250 GB"; latitude 0 or a negative value unchecks it and hides the field.
		final boolean privVmReplicationCapacity = (targetInfo != null && targetInfo.latitude > 0);
		vmReplicationCapacityCheckBox.setSelected(privVmReplicationCapacity);

		if (privVmReplicationCapacity && targetInfo != null) { // must be greater than zero
			vmReplicationCapacityField.setText(format.format(targetInfo.latitude) + " GB");
		} else { // hidden without a value
			vmReplicationCapacityField.setVisible(false);
		}

		// CyberScan has only a checkbox and no value field, so this bit test is the last state set
		// before the closing pack.
		final boolean privCyberScan = ((dataSource.offset & 0x4000000L) != 0L);
		cyberScanCheckBox.setSelected(privCyberScan);

		// final layout
		pack();
	}
}
