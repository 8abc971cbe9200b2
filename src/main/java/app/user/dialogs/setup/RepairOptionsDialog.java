/*
 * Offers three recovery options as radio buttons in a modal dialog and reports the pick as a
 * RepairChoice. The instance initializer creates and lays out the components. The constructor then
 * enables, hides and preselects buttons from UserSession state. The OK handler maps the selected
 * button to choice and disposes the dialog, and callers read getChoice afterwards; Cancel resets
 * choice to NONE and a window close leaves it as it was.
 */
package app.user.dialogs.setup;

import app.user.UserSession;
import ds.user.pictures.Icons;

import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Frame;

/**
    Lets the user choose what to recover: the DS-Client and delta databases,
    the DS-Client database only, or orphaned backup sets.
 */
public final class RepairOptionsDialog extends QueuedDialog {
	
	/** return results to caller */
	RepairChoice choice = RepairChoice.NONE;
	
	public RepairOptionsDialog(final Frame parent, final boolean modal) {
		// Instance initializers run right after super returns, so the radio buttons used below
		// already exist by this point.
		super(parent, true);

        // set the initial selection
        boolean dsIsEnabled = (UserSession.flags & 1L) != 0L;

        dsClientRadio.setEnabled(dsIsEnabled);
        dsClientAndDeltaRadio.setEnabled(dsIsEnabled);
        if(dsIsEnabled) {
            dsClientAndDeltaRadio.setSelected(true);
        }
        else {
            orphanedRadio.setSelected(true);
        }

        // single-user mode hides the combined option
        boolean isSingleUser = UserSession.isSingleUser();
        // In single-user mode with bit 0 set, the selection moves from the hidden combined option
        // to the DS-Client option; with bit 0 clear, orphaned stays selected.
        if(isSingleUser) {
            dsClientAndDeltaRadio.setVisible(false);
            if(dsIsEnabled) {
                dsClientRadio.setSelected(true);
            }
        }

        // the current user's setting limits recovery to orphaned backup sets
        if(UserSession.details != 0) {
            // This check runs last, so it overrides both earlier branches: orphaned is selected
            // and both database options are disabled even when bit 0 of flags is set.
            orphanedRadio.setSelected(true);
            dsClientRadio.setEnabled(false);
            dsClientAndDeltaRadio.setEnabled(false);
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.repairDsClient;
    }

    /**
     * Returns NONE until OK is pressed, and Cancel sets it back to NONE.
     */
    public final RepairChoice getChoice() {
        return choice;
    }
    					        
    private void okButtonActionPerformed(final java.awt.event.ActionEvent evt) {
		// The checks run in button order, with the orphaned option as the fallback when neither
		// database button is selected.
		if(dsClientAndDeltaRadio.isSelected()) {
			choice = RepairChoice.DS_CLIENT_AND_DELTA_DATABASE;
		}
		else if(dsClientRadio.isSelected()) {
			choice = RepairChoice.DS_CLIENT_DATABASE;
		}
		else {
			choice = RepairChoice.ORPHANED_BACKUP_SETS;
		}
		
		setVisible(false);
		dispose();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		choice = RepairChoice.NONE;
		setVisible(false);
		dispose();
	}

    /**
     * A window close disposes the dialog without touching choice.
     */
    private void closeDialog(final java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    // Variables declaration
    private javax.swing.ButtonGroup radioGroup;
    private javax.swing.JRadioButton orphanedRadio;
    javax.swing.JRadioButton dsClientRadio;
    javax.swing.JRadioButton dsClientAndDeltaRadio;
    private javax.swing.JPanel optionsPanel;
    private FlatButton okButton;
    private FlatButton cancelButton;
    {
		radioGroup = new javax.swing.ButtonGroup();
		optionsPanel = new javax.swing.JPanel();
		dsClientAndDeltaRadio = new javax.swing.JRadioButton();
		dsClientRadio = new javax.swing.JRadioButton();
		orphanedRadio = new javax.swing.JRadioButton();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		
		setTitle(Messages.getString("repairDsClient"));
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		getContentPane().setLayout(new java.awt.GridBagLayout());
		
		optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("recover")));
		optionsPanel.setLayout(new java.awt.GridBagLayout());
		
		radioGroup.add(dsClientAndDeltaRadio);
		dsClientAndDeltaRadio.setText(Messages.getString("dsClientAndDeltaDatabases"));
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		optionsPanel.add(dsClientAndDeltaRadio, gridBagConstraints1);
		
		radioGroup.add(dsClientRadio);
		dsClientRadio.setText(Messages.getString("dsClientDatabase"));
		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
		optionsPanel.add(dsClientRadio, gridBagConstraints2);
		
		radioGroup.add(orphanedRadio);
		orphanedRadio.setText(Messages.getString("orphanedBackupSets"));
		java.awt.GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
		optionsPanel.add(orphanedRadio, gridBagConstraints3);
		
		// The options panel spans two rows so that both buttons can sit beside it.
		java.awt.GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridheight = 2;
		gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(optionsPanel, gridBagConstraints4);
		
		okButton.setIcon(Icons.okIcon);
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		
		// okButton keeps the default relative position, so it lands right of the panel in the top
		// row, above cancelButton at column 1, row 1.
		java.awt.GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(okButton, gridBagConstraints5);
		
		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		
		java.awt.GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.weighty = 1.0;
		gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(cancelButton, gridBagConstraints6);
		
		// Packing happens here with every option visible, and the constructor may hide the
		// combined option only afterwards.
		pack();
    
	}
}
