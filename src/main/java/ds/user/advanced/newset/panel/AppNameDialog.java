/*
 * Shows an editable combo box for choosing an application name, filled from a list of application
 * entries with case-insensitive duplicates and empty names left out. The combo starts on the given
 * name, and the user may pick a listed name or type a new one. OK sets result to 1; Cancel sets it
 * to 0, and closing the window leaves it unchanged. The caller reads result and nameCombo
 * directly, after the dialog is hidden.
 */
package ds.user.advanced.newset.panel;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.ApplicationEntry;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for an application name, offering the distinct non-empty names of the given
 * application entries; result is 1 only after OK.
 */
public final class AppNameDialog extends QueuedDialog {
    /**
     * Shared by the OK and Cancel handlers; a ReentryException thrown from enter is caught and
     * ignored, so that handler's body is skipped.
     */
    ReentryGuard lock = new ReentryGuard();
	/**
	 * Stays 0 unless OK is pressed; callers compare it to 1.
	 */
	int result = 0;
    private FlatButton okButton;
    private FlatButton cancelButton;
    /**
     * Package-visible so the caller can read the chosen or typed name after the dialog closes.
     */
    JComboBox nameCombo;
    private JLabel nameLabel;
    private JPanel buttonPanel;
	
	/**
	 * Builds the layout only, with an empty combo and no parent.
	 */
	public AppNameDialog() {
		initialize();
		pack();
	}
	/** Creates new form AppNameDialog */
	public AppNameDialog(Dialog parent, boolean modal, String appName, ArrayList contacts) {
		// The modal argument is not passed on; true is always given here.
		super(parent, true);
		
		// Initialize
		initialize();
		
		// Load contacts
		for(int i = 0; i < contacts.size(); i++) {
			// Every element of contacts must be an ApplicationEntry, or this cast fails.
			ApplicationEntry c = (ApplicationEntry)contacts.get(i);
			// Entries with a null or empty name add no entry.
			if(c.name != null && c.name.length() > 0) {
				// Linear scan of the names already added: for entries "MAIL", "mail" and "Web",
				// the combo holds "MAIL" and "Web", keeping the first spelling met.
				boolean found = false;
				for(int j = 0; j < nameCombo.getItemCount(); j++) {
					String phone = (String)nameCombo.getItemAt(j);
					if(phone.compareToIgnoreCase(c.name) == 0) {
						found = true;
						break;
					}
				}
				
				if(!found) {
					nameCombo.addItem(c.name);
				}
			}
		}

		// Set initial value
		nameCombo.setSelectedItem(appName);
	}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.selectApplication;
	}

	/**
	 * Places the label at (0,0), the combo at (1,0) stretched horizontally, and the OK/Cancel
	 * panel at (1,1) under the combo.
	 */
	private void initialize() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		buttonPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		nameLabel = new JLabel();
		nameCombo = new JComboBox<>();

		getContentPane().setLayout(new GridBagLayout());

		setTitle(Messages.getString("adv.newset.panel.SelectAppName.title"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				AppNameDialog.this.windowClosing(evt);
			}

		});

		buttonPanel.setLayout(new GridBagLayout());

		okButton.setIcon(ds.user.pictures.Icons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(okButton, gridBagConstraints);

		cancelButton.setIcon(ds.user.pictures.Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, gridBagConstraints);

		nameLabel.setText(Messages.getString("adv.newset.panel.SelectAppName.AppName"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(nameLabel, gridBagConstraints);

		// Editable so a name not in the list can be typed; this also lets setSelectedItem show a
		// name that is absent from the items.
		nameCombo.setEditable(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(nameCombo, gridBagConstraints);

		pack();
	}                                                       

	private void cancelButtonActionPerformed(ActionEvent evt) {
		try {
			lock.enter();
			result = 0;
			setVisible(false);
			dispose();
		} catch(ReentryException r) {
		} finally {
			lock.exit();
		}
	}                                            

	private void okButtonActionPerformed(ActionEvent evt) {
		try {
			lock.enter();
			result = 1;
			setVisible(false);
			dispose();
		} catch(ReentryException r) {
		} finally {
			lock.exit();
		}
	}                                        

	/** Closes the dialog */
	private void windowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_windowClosing
		setVisible(false);
		dispose();
	}//GEN-LAST:event_windowClosing                                   
}
