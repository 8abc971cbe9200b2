package user.dialogs.restore.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

/**
 * Modal dialog asking for a restore path. Callers read confirmed and pathField after it closes. OK
 * only hides the dialog, so confirmed stays true and the field stays readable; Cancel and the
 * window close button dispose without setting confirmed.
 */
public final class RestorePathDialog extends QueuedDialog {

	/** OK button */
	private FlatButton okButton;

	/** Cancel button */
	private FlatButton cancelButton;

	/** Set restore path panel */
	private JPanel pathPanel;

	/** Local path label */
	private JLabel pathLabel;

	/** Local path field */
	JTextField pathField;

	/** Reentry lock */
	ReentryGuard lock = new ReentryGuard();

	/** Dialog confirmed */
	boolean confirmed = false;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 */
	public RestorePathDialog() {
		super();

		// Initialize
		initialize();

		// Pack components
		pack();
	}

	/**
	 * <p>
	 * Constructor. The dialog is always modal.
	 * </p>
	 * 
	 * @param parent
	 * @param modal
	 * @param title initial path shown in the path field
	 */
	public RestorePathDialog(Dialog parent, boolean modal, String title) {
		// The modal argument is ignored and the dialog is always created modal, so a caller that
		// shows it blocks until OK, Cancel or close.
		super(parent, true);

		// Initialize
		initialize();

		// Pack components
		pack();

		// Set initial path
		pathField.setText(title);
	}

	/* (non-Javadoc)
	 * @see ds.util.windows.QueuedDialog#getHelpTopic()
	 */
	@Override
	public final String getHelpTopic() {
		return HelpTopics.enterRestorePath;
	}

	/**
	 * Initialize the dialog
	 */
	private void initialize() {
		// Create components
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		pathPanel = new JPanel();
		pathField = new JTextField();
		pathLabel = new JLabel();

		// Set dialog layout
		getContentPane().setLayout(new GridBagLayout());

		// Add ok button
		setTitle(Messages.getString("dialogs.restore.panels.EnterRestorePath.title"));
		setResizable(false);
		addWindowListener(new WindowAdapter() {

			/* (non-Javadoc)
			 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
			 */
			@Override
			public final void windowClosing(WindowEvent e) {
				// Closing the window takes the same path as Cancel, so confirmed stays false.
				setVisible(false);
				dispose();
			}
		});
		{
			okButton.setIcon(Icons.OK);
			okButton.setMnemonic('o');
			okButton.setText(Messages.getString("button.ok"));
			okButton.addActionListener(new ActionListener() {

				/* (non-Javadoc)
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
				@Override
				public final void actionPerformed(ActionEvent e) {
					// Get lock
					try {
						// Enter reentry block
						lock.enter();

						// Confirm dialog
						confirmed = true;

						// Hide the dialog
						setVisible(false);

						// Exit reentry block
					} catch (ReentryException ignore) {
					} finally {
						// Runs even when enter() threw, so a second click that hits the guard also
						// calls exit(); the guard's own counting decides whether this releases the
						// first holder.
						lock.exit();
					}
				}
			});

			// Constraints
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(10, 10, 10, 10);

			// Add component
			getContentPane().add(okButton, gridBagConstraints);
		}

		// Add cancel button
		{
			cancelButton.setIcon(Icons.CANCEL);
			cancelButton.setMnemonic('c');
			cancelButton.setText(Messages.getString("button.cancel"));
			cancelButton.addActionListener(new ActionListener() {

				/* (non-Javadoc)
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
				@Override
				public final void actionPerformed(ActionEvent e) {
					// Get lock
					try {
						// Enter reentry block
						lock.enter();

						// Dispose of the dialog
						setVisible(false);
						// Unlike OK, Cancel disposes the window, and confirmed keeps its initial
						// false.
						dispose();

						// Exit reentry block
					} catch (ReentryException ignore) {
					} finally {
						lock.exit();
					}
				}
			});

			// Constraints
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(10, 10, 10, 10);

			// Add button
			getContentPane().add(cancelButton, gridBagConstraints);
		}

		// Add set local path panel
		{
			// Create panel
			pathPanel.setLayout(new GridBagLayout());

			// Local path field
			pathField.setPreferredSize(new Dimension(400, 21));

			// Constraints
			GridBagConstraints gridBagConstraints;
			// The field sits in column 1 and stretches with weightx 1, while the label in column 0
			// keeps its natural width.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);

			// Add field
			pathPanel.add(pathField, gridBagConstraints);

			// Local path label
			pathLabel.setDisplayedMnemonic('d');
			// Binds the label's mnemonic 'd' so Alt+D moves focus to the path field.
			pathLabel.setLabelFor(pathField);
			pathLabel.setText(Messages.getString("dialogs.setpopup.EnterLocalPath.path"));

			// Add label
			{
				// Constraints
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(5, 5, 5, 5);

				// Add label
				pathPanel.add(pathLabel, gridBagConstraints);
			}

			// Constraints
			gridBagConstraints = new GridBagConstraints();
			// With gridx and gridy left at RELATIVE, the panel is placed at row 0 and spans both
			// button columns of row 1.
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(10, 10, 10, 10);

			// Add panel
			getContentPane().add(pathPanel, gridBagConstraints);
		}
	}
}
