/*
 * Modal dialog showing one prerequisite item: its status with an icon, its name, its description
 * and its how-to-fix text, laid out in a grid with a close button on the right. The name,
 * description and fix text go into read-only HTML panes whose table width is set to the name
 * pane's current width, so the text wraps inside it. A resize listener calls initialize again to
 * rewrap, and the stored last width skips the work when the width has not changed. closeResult
 * records whether the user closed the dialog through the button (1) or the window frame (0).
 */
package ds.user.dialogs.newset.ptov;

import ds.user.pictures.Icons;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The P2HV Prerequisite Details dialog.
 */
public final class PrerequisiteDialog extends QueuedDialog {

	/**
	 * The constructor for the dialog.
	 *
	 * @param parent
	 *            the parent dialog
	 * @param modal
	 *            ignored; the dialog is always modal
	 * @param prerequisite
	 *            the PrerequisiteItem to display
	 */
	public PrerequisiteDialog(QueuedDialog parent, boolean modal, PrerequisiteItem prerequisite) {
		super(parent, true);

		this.statusLabel = new JLabel();
		this.iconLabel = new JLabel();
		this.nameLabel = new JLabel();
		this.descriptionLabel = new JLabel();
		this.descriptionPane = new JEditorPane();
		this.fixLabel = new JLabel();
		this.fixPane = new JEditorPane();
		this.detailsPanel = new JPanel();
		this.closeButton = new FlatButton();

		this.namePane = new JEditorPane();

		// Base title from the resource bundle; the prerequisite name is appended further down,
		// once layout is done.
		setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg")
				.getString("dlg.P2HV.Prerequisite.details.title"));

		addWindowListener(new WindowAdapter() {
			/**
			 * When window is closing...
			 */
			@Override
			public final void windowClosing(WindowEvent evt) {
				// Closing through the window frame records 0, unlike the close button, which
				// records 1, so the opener can tell the two apart after the modal dialog returns.
				PrerequisiteDialog.this.closeResult = 0;
				setVisible(false);
				dispose();
			}
		});
		addComponentListener(new ComponentAdapter() {
			/**
			 * When component is resizing...
			 */
			@Override
			public final void componentResized(ComponentEvent evt) {
				// Each resize reruns initialize, which rebuilds the HTML only when the name pane's
				// width has really changed.
				PrerequisiteDialog.this.initialize();
			}
		});
		// Column 0 holds the captions, column 1 the values and column 2 the close button spanning
		// rows 0 to 3; row 4 is empty, and the details panel fills rows 5 and 6 across the first
		// two columns.
		getContentPane().setLayout(new GridBagLayout());

		this.statusLabel.setText(
				Messages.getString("dlg.P2HV.Prerequisite.details.status"));

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(10, 10, 5, 5);
		getContentPane().add(this.statusLabel, gridBagConstraints2);

		// Placeholder; the real status text and icon are set after the prerequisite is stored.
		this.iconLabel.setText("icon");

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints6.insets = new Insets(10, 5, 5, 5);
		getContentPane().add(this.iconLabel, gridBagConstraints6);

		this.nameLabel
				.setText(Messages.getString("dlg.P2HV.Prerequisite.details.name"));

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints3.insets = new Insets(5, 10, 5, 5);
		getContentPane().add(this.nameLabel, gridBagConstraints3);

		this.descriptionLabel.setText(
				Messages.getString("dlg.P2HV.Prerequisite.details.description"));

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.insets = new Insets(5, 10, 5, 5);
		getContentPane().add(this.descriptionLabel, gridBagConstraints4);

		this.descriptionPane.setBorder(null);
		this.descriptionPane.setContentType("text/html");
		this.descriptionPane.setEditable(false);
		// Placeholder text; initialize replaces it once the panes have a width.
		this.descriptionPane.setText("Description Field");

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.descriptionPane, gridBagConstraints7);

		this.fixLabel
				.setText(Messages.getString("dlg.P2HV.Prerequisite.details.fix"));

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints8.insets = new Insets(5, 10, 5, 5);
		getContentPane().add(this.fixLabel, gridBagConstraints8);

		this.fixPane.setBorder(null);
		this.fixPane.setContentType("text/html");
		this.fixPane.setEditable(false);
		this.fixPane.setText("How to fix");

		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.fixPane, gridBagConstraints9);

		// A preferred width of 500 across the first two columns keeps the packed dialog at least
		// that wide, leaving room for the wrapped HTML.
		this.detailsPanel.setPreferredSize(new Dimension(500, 20));
		this.detailsPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 5;
		gridBagConstraints16.gridwidth = 2;
		gridBagConstraints16.gridheight = 2;
		gridBagConstraints16.fill = GridBagConstraints.BOTH;
		gridBagConstraints16.anchor = GridBagConstraints.PAGE_START;
		gridBagConstraints16.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.detailsPanel, gridBagConstraints16);

		this.closeButton.setIcon(Icons.closeIcon);
		this.closeButton.setMnemonic('o');
		this.closeButton.setText(Messages.getString("button.close"));
		this.closeButton.addActionListener(new ActionListener() {
			/**
			 * On closeButton...
			 */
			@Override
			public final void actionPerformed(ActionEvent evt) {
				PrerequisiteDialog.this.closeResult = 1;
				PrerequisiteDialog.this.setVisible(false);
				PrerequisiteDialog.this.dispose();
			}
		});

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridheight = 4;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		gridBagConstraints5.insets = new Insets(10, 5, 5, 5);
		getContentPane().add(this.closeButton, gridBagConstraints5);

		this.namePane.setBorder(null);
		this.namePane.setContentType("text/html");
		this.namePane.setEditable(false);
		this.namePane.setText("Description Field");

		GridBagConstraints gridBagConstraints7a = new GridBagConstraints();
		gridBagConstraints7a.gridx = 1;
		gridBagConstraints7a.gridy = 1;
		gridBagConstraints7a.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7a.anchor = GridBagConstraints.NORTHWEST;
		// Only this cell has horizontal weight, so extra width from resizing goes to column 1 and
		// thus to the three value panes, which then rewrap.
		gridBagConstraints7a.weightx = 1.0;
		gridBagConstraints7a.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.namePane, gridBagConstraints7a);
		// This first pack gives the name pane a real width before initialize reads it; with a
		// width of 0, initialize would return without replacing the placeholders.
		pack();

		final String title = getTitle();
		// The prerequisite must not be null, since its name is read here; a title "Details" and
		// the name "Disk space" give "Details - Disk space".
		setTitle(title + " - " + prerequisite.name);

		// Set the prerequisite
		this.prerequisite = prerequisite;

		// Wrapping each caption in an HTML table cell marked nowrap keeps it on one line, so
		// column 0 is as wide as the longest caption.
		this.statusLabel.setText("<html><table><tr><td nowrap>"
				+ this.statusLabel.getText() + "</td><tr><table><html>");
		this.nameLabel.setText("<html><table><tr><td nowrap>"
				+ this.nameLabel.getText() + "</td><tr><table><html>");
		this.descriptionLabel
				.setText("<html><table><tr><td nowrap>"
						+ this.descriptionLabel.getText()
						+ "</td><tr><table><html>");
		this.fixLabel.setText("<html><table><tr><td nowrap>"
				+ this.fixLabel.getText() + "</td><tr><table><html>");
		this.iconLabel.setIcon(prerequisite.getIcon());

		final StringBuilder sb = new StringBuilder("<html><table><tr><td>");
		final String statusText;
		// A status other than the four listed gives an empty string, leaving only the icon in the
		// label.
		switch (prerequisite.status) {
			case TASK_STATUS_RUNNING:
				statusText = Messages.getString(
						"dialogs.newset.SelectP2VType.Prerequisite.running");
				break;

			case TASK_STATUS_SUCCESS:
				statusText = Messages.getString(
						"dialogs.newset.SelectP2VType.Prerequisite.passed");
				break;

			case TASK_STATUS_FAILED:
				statusText = Messages.getString(
						"dialogs.newset.SelectP2VType.Prerequisite.failed");
				break;

			case TASK_STATUS_NOT_START:
				statusText = Messages.getString(
						"dialogs.newset.SelectP2VType.Prerequisite.not.start");
				break;

			default:
				statusText = "";
				break;
		}

		// The status icon and the localized status text share one label, with the text drawn
		// beside the icon.
		final String iconText = sb.append(statusText).append("</td><tr><table><html>")
				.toString();
		this.iconLabel.setText(iconText);

		// Colors for the editor panes
		this.namePane.setBackground(getBackground());
		this.descriptionPane.setBackground(getBackground());
		this.fixPane.setBackground(getBackground());

		// initialize fills the panes at the width from the first pack, and the second pack resizes
		// the dialog to fit the now wrapped, taller text.
		initialize();
		pack();
	}

	/**
	 * Sets the content of the prerequisite HTML boxes.
	 */
	final void initialize() {
		// Called from the constructor and the resize listener; only the name pane's width is used,
		// for all three panes.
		final int i = this.namePane.getSize().width;
		// An unchanged width means the text already fits; a width of 0 on the first call also
		// returns here because lastWidth starts at 0, leaving the placeholders.
		if (i == this.lastWidth) {
			return;
		}
		this.lastWidth = i;

		// The name is inserted as it is and only the table width is set; for a pane 300 pixels
		// wide, the markup starts with table width=300.
		this.namePane.setText("<html><table width=" + i + "><tr><td>"
				+ this.prerequisite.name + "</td><tr><table><html>");
		this.descriptionPane.setText(
				"<html><table width=" + i + "><tr><td>" + this.prerequisite.description
						.replace("\n", "<br/><br/>") + "</td><tr><table><html>");
		this.fixPane.setText(
				"<html><table width=" + i + "><tr><td>" + this.prerequisite.fix
						.replace("\n", "<br/><br/>") + "</td><tr><table><html>");
	}

	/**
	 * Returns the help topic of this dialog.
	 */
	@Override
	public final String getHelpTopic() {
		return HelpTopics.p2hvPrerequisitesDetails;
	}

	private FlatButton closeButton;

	private JEditorPane descriptionPane;
	private JLabel descriptionLabel;
	private JLabel fixLabel;
	private JEditorPane fixPane;
	private JPanel detailsPanel;

	private JLabel iconLabel;
	private JLabel nameLabel;
	private JEditorPane namePane;
	private JLabel statusLabel;

	/**
	 * The PrerequisiteItem to display in the dialog.
	 */
	private PrerequisiteItem prerequisite;

	/**
	 * Indicates the last width of the namePane.
	 */
	private int lastWidth = 0;

}
