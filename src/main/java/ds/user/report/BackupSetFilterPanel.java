/*
 * Provides a report filter that restricts results to one backup set, chosen through a browse
 * dialog and switched on or off with a check box. The browse handler stores the chosen set's id in
 * backupSetId and its path in a read-only text field. getCondition, getJoinCondition and isEmpty
 * read the check box together with that id, so a set counts only while the box is ticked and an id
 * has been picked. The registered change listener is told when the box is toggled and when a new
 * set is picked.
 */
package ds.user.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.common.NodeSetDialog;

final class BackupSetFilterPanel extends JPanel implements ReportFilter {
	// Variables declaration
	private ReportDetails column;
	private JCheckBox enableCheckBox;
	private JButton browseButton;

	private JPanel separatorPanel = new JPanel();
	JTextField valueField = new JTextField();

	/**
	 * Starts at 0 and changes only when the browse dialog returns a path, so 0 means no set has
	 * been picked yet.
	 */
	long backupSetId;
	ApiManager abstractApi;
	ChangeListener changeListener;

	public BackupSetFilterPanel(ReportDetails rc, ApiManager abstractApi) {
		browseButton = new JButton();
		enableCheckBox = new JCheckBox();

		setLayout(new GridBagLayout());

		// An empty 250 by 2 panel on row 1, spanning both columns, that keeps the filter from
		// collapsing narrower than that width.
		separatorPanel.setPreferredSize(new Dimension(250, 2));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(separatorPanel, gridBagConstraints);

		valueField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		add(valueField, gridBagConstraints);

		browseButton.setText("...");
		browseButton.setMargin(new Insets(2, 2, 2, 2));
		browseButton.setMaximumSize(new Dimension(30, 20));
		browseButton.setMinimumSize(new Dimension(30, 20));
		browseButton.setPreferredSize(new Dimension(30, 20));
		browseButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent event) {
				try {
                    // The cast expects the panel to sit inside a JDialog; any other window type
                    // throws ClassCastException, which the catch below passes to ExceptionHandler.
                    JDialog parent = (JDialog) SwingUtilities.getWindowAncestor(BackupSetFilterPanel.this);
					NodeSetDialog dialog = new NodeSetDialog(parent, true, BackupSetFilterPanel.this.abstractApi);
					dialog.setLocationRelativeTo(parent);
					dialog.setSelectionMode(2);
					dialog.show();

					// The selection is read after show() returns; a null path leaves the earlier
					// text and id unchanged and sends no change event.
					if (dialog.getSelectedPath() != null) {
						valueField.setText(dialog.getSelectedPath());
						// Moves the caret back to the start so a long path shows its beginning
						// rather than its end.
						valueField.setCaretPosition(0);
						backupSetId = dialog.getSelectedId();
						if (changeListener != null)
							changeListener.stateChanged(new ChangeEvent(BackupSetFilterPanel.this));
					}
				} catch (Exception err) {
					ExceptionHandler.handle(err);
				}
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(browseButton, gridBagConstraints);

		enableCheckBox.setText(Messages.getString("reports.customized.data.filter.backupset")); // No I18N
		enableCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		enableCheckBox.setMargin(new Insets(0, 0, 0, 0));
		enableCheckBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent event) {
				updateState();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(enableCheckBox, gridBagConstraints);

		column = rc;
		this.abstractApi = abstractApi;
		setBorder(BorderFactory.createTitledBorder(rc.getOwner() + " (" + rc.getName() + ") : ")); // No I18N
		// The check box starts unticked, so this disables the field and button; no listener can be
		// set yet, so no event is sent.
		updateState();
	}

	final void updateState() {
		boolean state = enableCheckBox.isSelected();
		browseButton.setEnabled(state);
		valueField.setEnabled(state);
		if (changeListener != null)
			changeListener.stateChanged(new ChangeEvent(this));
	}

	@Override
	public final JPanel getPanel() {
		return this;
	}

	@Override
	public final String getCondition() {
		String result = ""; // No I18N
		// With the box ticked, id 42 and category "C", the result is " (C=42) "; otherwise it is
		// the empty string.
		if (enableCheckBox.isSelected() && backupSetId > 0) {
			result += " (" + column.getCategory() + "=" + backupSetId + ") "; // No I18N
		}
		return result;
	}

	@Override
	public final String getJoinCondition() {
		// When the filter is inactive this returns two spaces, not an empty string as getCondition
		// does.
		String result = "  "; // No I18N
		if (enableCheckBox.isSelected() && backupSetId > 0) {
			// Adds the shown path in quotes after the id, e.g. "Name = 42 ('path') ", for a
			// readable description; the path text goes in as it is.
			result += column.getName() + " = " + backupSetId + " ('" + valueField.getText() + "') "; // No I18N
		}
		return result;
	}

	@Override
	public final boolean isEmpty() {
		if (!enableCheckBox.isSelected() || backupSetId == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}
}
