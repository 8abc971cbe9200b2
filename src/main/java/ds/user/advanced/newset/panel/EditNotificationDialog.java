/*
 * Runs a modal Swing dialog where the user picks how a notification is sent (e-mail or pager), who
 * receives it, and which completion status triggers it, and converts between those controls and a
 * UserRange record. The constructor builds the layout, fills the completion combo and enables the
 * method radios only when the session privilege bit is set. The radio buttons and the two detail
 * checkboxes call initialize, which recomputes visibility, enabled state and recipient text from
 * the current selections. loadSettings pushes a UserRange into the controls and getSettings reads
 * them back into a new one; OK and Cancel set result before disposing, so callers read getResult
 * once the modal show returns.
 */
package ds.user.advanced.newset.panel;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.adv.newset.table.CompletionStatus;
import app.userapi.UserRange;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog for editing a notification: method (e-mail or pager), recipient and
 * the completion status that triggers it.
 */
public final class EditNotificationDialog extends QueuedDialog implements PendingAction {
	/**
	 * 1 when closed with OK, 0 otherwise.
	 */
	int result = 0;

	/**
	 * Queue of actions that execute runs before the dialog is hidden.
	 */
	private PendingActionQueue windowState = new PendingActionQueue();

	/**
	 * Installed as the dialog's glass pane at the end of the constructor; nothing else in this
	 * class shows or hides it.
	 */
	private GlassPane glassPane = new GlassPane();

	/**
	 * Notification method used on the last refresh (0 = e-mail, 1 = pager).
	 */
	private int recipientType;

	/**
	 * Shown only while e-mail is selected; it adds bit 0x80 in getSettings only when it is both
	 * selected and visible.
	 */
	private JCheckBox htmlEmailBox;

	private JButton cancelButton;

	private JButton okButton;

	/**
	 * Enabled only while e-mail and detailed notification are both selected; initialize changes
	 * its enabled state but never its visibility.
	 */
	JCheckBox detailedLogAttachBox;

	/**
	 * A checked box means compress, so its state is stored inverted as bit 0x20 in the
	 * notification flags.
	 */
	JCheckBox compressBox;

	JCheckBox detailedNotificationBox;

	/**
	 * Each item is a ComboItem whose value is a CompletionStatus ordinal, matched against
	 * UserRange.limit when loading and saving.
	 */
	private JComboBox completionCombo;

	private JLabel completionLabel;

	private JPanel mainPanel;

	private JPanel spacerPanel;

	private JLabel recipientLabel;

	private ButtonGroup methodGroup = new ButtonGroup();

	private JPanel methodPanel;

	private JPanel recipientPanel;

	private JPanel notificationPanel;

	/**
	 * Visible only for e-mail; when it is selected together with e-mail, the recipient field is
	 * filled with the localized Admin text and made read-only.
	 */
	private JRadioButton adminRadio;

	private JRadioButton emailRadio;

	/**
	 * Starts selected so the e-mail recipient is editable until the constructor switches to the
	 * admin choice.
	 */
	private JRadioButton otherRadio;

	/**
	 * Selecting it makes initialize overwrite the recipient with a fixed pager text and make the
	 * field read-only.
	 */
	private JRadioButton pagerRadio;

	private ButtonGroup recipientGroup = new ButtonGroup();

	/**
	 * Accepts at most 50 characters; the OK handler refuses to close while its trimmed text is
	 * empty.
	 */
	ShadedTextField recipientField;

	/**
	 * Creates every control first, then configures and lays them out, fills the combo, applies the
	 * privilege check and finally calls initialize and pack so sizing reflects the final
	 * visibility.
	 */
	public EditNotificationDialog(Dialog dialog, boolean b) {
		super(dialog, true);

		mainPanel = new JPanel();
		methodPanel = new JPanel();
		emailRadio = new JRadioButton();
		pagerRadio = new JRadioButton();
		recipientPanel = new JPanel();
		adminRadio = new JRadioButton();
		otherRadio = new JRadioButton();
		recipientLabel = new JLabel();
		recipientField = new ShadedTextField();
		notificationPanel = new JPanel();
		completionLabel = new JLabel();
		completionCombo = new JComboBox<>();
		detailedNotificationBox = new JCheckBox();
		htmlEmailBox = new JCheckBox();
		detailedLogAttachBox = new JCheckBox();
		compressBox = new JCheckBox();
		spacerPanel = new JPanel();

		setMinimumSize(new Dimension(359, 350));

		setModal(true);
		setResizable(false);
		// Closing the window counts as Cancel: result is reset to 0 before the dialog is hidden
		// and disposed.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public final void windowClosing(WindowEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		mainPanel.setMinimumSize(new Dimension(283, 350));
		mainPanel.setPreferredSize(new Dimension(447, 350));
		mainPanel.setLayout(new GridBagLayout());

		methodPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.EditNotofication.methodTitle"))); //$NON-NLS-1$
		methodPanel.setLayout(new GridBagLayout());

		methodGroup.add(emailRadio);

		emailRadio.setMnemonic('m');
		emailRadio.setText(Messages.getString("adv.newset.panel.EditNotofication.email"));
		// Switching method reruns initialize, which clears the recipient whenever the method type
		// differs from the one seen last.
		emailRadio.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 5, 3, 3);
		methodPanel.add(emailRadio, gridBagConstraints);

		methodGroup.add(pagerRadio);

		pagerRadio.setMnemonic('p');
		pagerRadio.setText(Messages.getString("adv.newset.panel.EditNotofication.pager"));
		pagerRadio.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(3, 5, 5, 3);
		methodPanel.add(pagerRadio, gridBagConstraints1);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(3, 3, 0, 3);
		mainPanel.add(methodPanel, gridBagConstraints2);

		recipientPanel.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("adv.newset.panel.EditNotofication.recipient")));
		recipientPanel.setLayout(new GridBagLayout());

		recipientGroup.add(adminRadio);

		adminRadio.setMnemonic('a');
		adminRadio.setText(Messages.getString("adv.newset.panel.EditNotofication.admin"));
		// Choosing admin or other only changes visibility, editability and recipient text, all of
		// which initialize recomputes.
		adminRadio.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.gridwidth = 3;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.insets = new Insets(5, 5, 2, 5);
		recipientPanel.add(adminRadio, gridBagConstraints3);

		recipientGroup.add(otherRadio);

		otherRadio.setMnemonic('t');
		otherRadio.setSelected(true);
		otherRadio.setText(Messages.getString("ds.user.adv.newset.panel.editnotification.other"));
		otherRadio.setMaximumSize(new Dimension(70, 25));
		otherRadio.setMinimumSize(new Dimension(70, 25));
		otherRadio.setPreferredSize(new Dimension(70, 25));
		otherRadio.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.insets = new Insets(2, 5, 5, 5);
		recipientPanel.add(otherRadio, gridBagConstraints4);

		recipientLabel.setLabelFor(recipientField);
		recipientLabel.setText(Messages.getString("adv.newset.panel.EditNotofication.server"));
		recipientLabel.setMaximumSize(new Dimension(70, 25));
		recipientLabel.setMinimumSize(new Dimension(70, 25));
		recipientLabel.setPreferredSize(new Dimension(70, 25));

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(2, 5, 5, 5);
		recipientPanel.add(recipientLabel, gridBagConstraints5);

		recipientField.setColumns(30);
		recipientField.setMaxLength(50);

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = new Insets(2, 5, 5, 0);
		recipientPanel.add(recipientField, gridBagConstraints6);

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.insets = new Insets(0, 3, 0, 3);
		mainPanel.add(recipientPanel, gridBagConstraints7);

		notificationPanel.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
		notificationPanel.setLayout(new GridBagLayout());

		completionLabel.setLabelFor(completionCombo);
		completionLabel.setText(Messages.getString("adv.newset.panel.EditNotofication.completion"));

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
		notificationPanel.add(completionLabel, gridBagConstraints8);

		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.weightx = 1.0;
		gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
		notificationPanel.add(completionCombo, gridBagConstraints9);

		detailedNotificationBox.setMnemonic('d');
		detailedNotificationBox.setText(Messages.getString("adv.newset.panel.EditNotofication.detailednotification"));
		// Unchecking detailed notification also unchecks log attach and compress, so none of the
		// dependent boxes can stay checked while hidden from use.
		detailedNotificationBox.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				if (!detailedNotificationBox.isSelected()) {
					detailedLogAttachBox.setSelected(false);
					compressBox.setSelected(false);
				}

				// The enabled states are derived after the clearing above, so a just-cleared log
				// attach box correctly disables the compress box.
				detailedLogAttachBox.setEnabled(detailedNotificationBox.isSelected());
				compressBox.setEnabled(detailedLogAttachBox.isSelected());
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.gridwidth = 2;
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		gridBagConstraints10.insets = new Insets(0, 5, 3, 5);
		notificationPanel.add(detailedNotificationBox, gridBagConstraints10);

		htmlEmailBox.setMnemonic('h');
		htmlEmailBox.setText(Messages.getString("dialogs.config.NotificationPage.HTMLEmail")); //$NON-NLS-1$

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 4;
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(0, 5, 3, 5);
		notificationPanel.add(htmlEmailBox, gridBagConstraints11);

		detailedLogAttachBox.setText(Messages.getString("adv.newset.panel.EditNotification.detailedLogAttach"));
		// Compress depends on log attach: it is enabled only while attach is checked and is
		// unchecked when attach is turned off.
		detailedLogAttachBox.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				compressBox.setEnabled(detailedLogAttachBox.isSelected());

				if (!detailedLogAttachBox.isSelected()) {
					compressBox.setSelected(false);
				}

				initialize();
			}
		});

		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.gridwidth = 2;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(0, 25, 3, 5);
		notificationPanel.add(detailedLogAttachBox, gridBagConstraints12);

		// The compress label is read directly from the ds/errmsg/UserMsg bundle instead of through
		// Messages.
		ResourceBundle res = ResourceBundle.getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$
		compressBox.setText(res.getString("adv.newset.panel.EditNotification.compress"));

		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 3;
		gridBagConstraints13.gridwidth = 2;
		gridBagConstraints13.anchor = GridBagConstraints.WEST;
		gridBagConstraints13.insets = new Insets(0, 45, 3, 5);
		notificationPanel.add(compressBox, gridBagConstraints13);

		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 2;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.anchor = GridBagConstraints.NORTH;
		gridBagConstraints14.weightx = 1.0;
		gridBagConstraints14.weighty = 1.0;
		gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(notificationPanel, gridBagConstraints14);

		// mainPanel fills column 0 across three rows; OK, Cancel and a spacer stack in column 1,
		// and the spacer's vertical weight keeps both buttons at the top.
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.gridheight = 3;
		gridBagConstraints15.fill = GridBagConstraints.BOTH;
		gridBagConstraints15.weightx = 1.0;
		gridBagConstraints15.weighty = 1.0;
		getContentPane().add(mainPanel, gridBagConstraints15);

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 1;
		gridBagConstraints16.gridy = 2;
		gridBagConstraints16.weighty = 1.0;
		getContentPane().add(spacerPanel, gridBagConstraints16);

		okButton = new FlatButton();
		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('O');
		okButton.setText(Messages.getString("button.ok"));
		okButton.setMargin(new Insets(1, 1, 1, 1));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				// A blank or whitespace-only recipient blocks closing: a message is shown, focus
				// returns to the field and result stays unchanged.
				if (recipientField.getText().trim().length() == 0) {
					Dialogs.showMessage(EditNotificationDialog.this,
					        Messages.getString("adv.newset.panel.EditNotification.EnterValidRecipient"));
					recipientField.requestFocus();
					return;
				}

				// result is set before hiding so the code waiting on the modal dialog sees 1 when
				// it resumes.
				result = 1;
				setVisible(false);
				dispose();
			}
		});

		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 0;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(okButton, gridBagConstraints17);

		cancelButton = new FlatButton();
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('C');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 1;
		gridBagConstraints18.gridy = 1;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(cancelButton, gridBagConstraints18);
		setGlassPane(glassPane);

		// Stored values are enum ordinals, so reordering CompletionStatus changes what each entry
		// saves and which entry loadSettings selects for a given limit.
		completionCombo.addItem(new ComboItem(Messages.getString("all"),
		        CompletionStatus.ALL.ordinal()));
		completionCombo.addItem(new ComboItem(Messages.getString("completedSuccessfully"),
		        CompletionStatus.COMPLETED_SUCCESSFULLY.ordinal()));
		completionCombo.addItem(new ComboItem(Messages.getString("completedWithWarnings"),
		        CompletionStatus.COMPLETED_WITH_WARNINGS.ordinal()));
		completionCombo.addItem(new ComboItem(Messages.getString("completedWithErrors"),
		        CompletionStatus.COMPLETED_WITH_ERRORS.ordinal()));
		completionCombo.addItem(new ComboItem(Messages.getString("incomplete"),
		        CompletionStatus.INCOMPLETE.ordinal()));

		// privilege bit 0x400 allows e-mail and pager notifications
		long privileges = UserSession.flags;
		// Without the privilege both radios are disabled and neither is selected, so initialize
		// stops after its visibility updates and leaves the recipient field editable.
		emailRadio.setEnabled((privileges & 0x400L) != 0L);
		pagerRadio.setEnabled((privileges & 0x400L) != 0L);

		// With the privilege the dialog defaults to e-mail sent to the administrator.
		if (emailRadio.isEnabled()) {
			emailRadio.setSelected(true);
			adminRadio.setSelected(true);

			recipientField.setText(Messages.getString("adv.newset.panel.EditNotification.Admin"));
		}

		// Runs initialize before pack so hidden controls do not count toward the packed size.
		initialize();
		pack();
	}

	@Override
	public final String getHelpTopic() {
		// Help topic reported for this dialog.
		return HelpTopics.addNotification;
	}

	/**
	 * Returns 1 after OK and 0 after Cancel or window close; it is meaningful only once the modal
	 * dialog has closed.
	 */
	public final int getResult() {
		return result;
	}

	/**
	 * Fills the dialog from the given settings.
	 * 
	 * @param range
	 *            settings to show
	 */
	public final void loadSettings(UserRange range) {
		// A position other than 0 or 1 leaves the method radios as they were.
		if (range.position == 0L) {
			emailRadio.setSelected(true);
		} else if (range.position == 1L) {
			pagerRadio.setSelected(true);
		}

		// flags: 0x1 detailed notification, 0x10 attach log, 0x20 do not compress, 0x80 HTML
		detailedNotificationBox.setSelected((range.notificationFlags & 1L) != 0L);
		detailedLogAttachBox.setSelected((range.notificationFlags & 0x10L) != 0L);
		// Compress is checked when bit 0x20 is clear; for example flags 0x11 check detailed,
		// attach and compress and leave HTML off.
		compressBox.setSelected((range.notificationFlags & 0x20L) == 0L);
		htmlEmailBox.setSelected((range.notificationFlags & 0x80L) != 0L);

		// Selects the first item whose value equals range.limit; with no match the current
		// selection, index 0 on a fresh dialog, is kept.
		for (int i = 0; i < completionCombo.getItemCount(); i++) {
			if (range.limit == ((ComboItem) completionCombo.getItemAt(i)).getValue()) {
				completionCombo.setSelectedIndex(i);

				break;
			}
		}

		// This first pass settles the method and may clear or overwrite the recipient, so the
		// loaded name is assigned only afterwards.
		initialize();

		// For a pager range the second initialize call below replaces this name with the fixed
		// pager text.
		recipientField.setText(range.name);

		if (emailRadio.isSelected()) {
			// An exact, case-sensitive match against the localized Admin text selects the admin
			// radio; any other name selects other.
			if (recipientField.getText().compareTo(
			        Messages.getString("adv.newset.panel.EditNotification.Admin"))
			        == 0) {
				adminRadio.setSelected(true);
			} else {
				otherRadio.setSelected(true);
			}
		}

		// The second pass applies the admin or other choice just made, updating editability and,
		// for admin, rewriting the recipient text.
		initialize();
	}

	/**
	 * Builds settings from the dialog's current state.
	 * 
	 * @return the settings
	 */
	public final UserRange getSettings() {
		UserRange range = new UserRange();

		range.notificationFlags = 0x00L;

		// position is assigned only when one of the method radios is selected.
		if (emailRadio.isSelected()) {
			range.position = 0L;
		} else if (pagerRadio.isSelected()) {
			range.position = 1L;
		}

		range.name = recipientField.getText().trim();

		// The selected item's value is narrowed to an int; for example, choosing the
		// completed-with-warnings entry stores the COMPLETED_WITH_WARNINGS ordinal.
		range.limit = Long.valueOf(
		        ((ComboItem) completionCombo.getSelectedItem()).getValue()).intValue();

		// The visibility checks drop e-mail-only options for a pager; for e-mail with detailed,
		// attach and HTML checked and compress unchecked, the flags become 0x1|0x10|0x20|0x80 =
		// 0xB1.
		if (detailedNotificationBox.isVisible() && detailedNotificationBox.isSelected()) {
			range.notificationFlags |= 1L;

			if (detailedLogAttachBox.isVisible() && detailedLogAttachBox.isSelected()) {
				range.notificationFlags |= 0x10L;
			}

			// This bit is written inside the detailed branch regardless of attach; with detailed
			// on and attach off, compress has been unchecked, so the flags come out as 0x21.
			if (compressBox.isVisible() && !compressBox.isSelected()) {
				range.notificationFlags |= 0x20L;
			}
		}

		if (htmlEmailBox.isSelected() && htmlEmailBox.isVisible()) {
			range.notificationFlags |= 0x80L;
		}

		return range;
	}

	/**
	 * Updates visibility, enabled state and recipient text after a change.
	 */
	final void initialize() {
		// E-mail shows the admin/other radios and hides the recipient label; pager does the
		// opposite.
		adminRadio.setVisible(emailRadio.isSelected());
		otherRadio.setVisible(emailRadio.isSelected());

		recipientLabel.setVisible(!(emailRadio.isSelected()));

		// With neither method available, checkbox states, labels and the recipient text are left
		// as they are.
		if (!(emailRadio.isEnabled()) && !(pagerRadio.isEnabled())) {
			return;
		}

		// The label is visible only for pager, where it shows the pager text; otherwise it holds
		// the server text while hidden.
		recipientLabel.setText(pagerRadio.isSelected()
		        ? Messages.getString("adv.newset.panel.EditNotification.Pager0")
		        : Messages.getString("adv.newset.panel.EditNotification.Server0"));

		// The detailed, compress and HTML boxes are shown only for e-mail, while the log attach
		// box is only disabled there.
		detailedNotificationBox.setVisible(emailRadio.isSelected());
		detailedLogAttachBox.setEnabled(emailRadio.isSelected()
		        && detailedNotificationBox.isSelected());
		compressBox.setVisible(emailRadio.isSelected());
		compressBox.setEnabled(emailRadio.isSelected() && detailedLogAttachBox.isSelected());
		htmlEmailBox.setVisible(emailRadio.isSelected());

		// The recipient is editable only for e-mail with other selected, or when neither method is
		// selected.
		recipientField.setEditable(!pagerRadio.isSelected()
		        && !(adminRadio.isSelected() && emailRadio.isSelected()));

		// Type stays 0 when neither radio is selected, so that state is treated like e-mail.
		int type = 0;

		if (emailRadio.isSelected()) {
			type = 0;
		} else if (pagerRadio.isSelected()) {
			type = 1;
		}

		// clear the recipient when the notification method changes
		if (recipientType != type) {
			// recipientType starts at 0, so the first call with e-mail selected does not clear the
			// field.
			recipientField.setText("");
		}

		// Stored after the comparison so the next call detects only a real change of method.
		recipientType = type;

		// The pager recipient is always the fixed localized text, overriding anything typed or
		// loaded.
		if (pagerRadio.isSelected()) {
			recipientField.setText(Messages.getString("adv.newset.panel.EditNotification.Pager1"));
		}

		// Admin e-mail always shows the localized Admin text, which is also the value loadSettings
		// matches to reselect admin.
		if (adminRadio.isSelected() && emailRadio.isSelected()) {
			recipientField.setText(Messages.getString("adv.newset.panel.EditNotification.Admin"));
		}
	}

	/**
	 * Runs any queued actions, then hides the dialog without disposing it and without changing
	 * result.
	 */
	@Override
	public final void execute() {
		windowState.runPending();
		setVisible(false);
	}
}
