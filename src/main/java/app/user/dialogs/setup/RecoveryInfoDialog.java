/*
 * Builds a modal form that shows a backup profile's computer title and set name, and fills two
 * combo boxes from the backup list: providers from entries with a nonzero offset, and owners from
 * entries with a nonzero ratio. The constructor walks database.responseItems from the given
 * profile's own position onward and keeps only entries whose createdTicks match it. Each ComboItem
 * stores its entry's list index. On Save, saveButtonActionPerformed looks the entries up again by
 * those indices and copies provider fields and the ratio into the caller's profile, which it
 * changes in place. The saved flag then tells the caller whether that happened, while Cancel and
 * window close dispose the dialog with saved still false.
 */
package app.user.dialogs.setup;

import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;

import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 Shows the computer and set name of a backup and lets the user pick its network
 provider and owner from the matching entries of the backup list.
 */
public final class RecoveryInfoDialog extends QueuedDialog {
	
	/** need list of backups to offer selections for the data fields. */
	BackupListRequest database;

	/// the details of the current backup
	UserProfile2 info;

	/// true once the user saved valid data
	boolean saved = false;
	
	/**
	 * Builds the components without a backup list or profile, so database and info stay null and
	 * both combo boxes start empty.
	 */
	public RecoveryInfoDialog() {
		initialize();
		pack();

	}
	
	/**
	 This constructor initializes the dialog for the given backup.
	 
	 @param parent parent window
	 @param modal ignored; the dialog is always modal
	 */
	public RecoveryInfoDialog(final Dialog parent, final boolean modal, BackupListRequest database, UserProfile2 info) {
		super(parent, true);
		this.info = info;
		// backup and info are the same object; the loop below compares entries to it by identity,
		// not by equals.
		UserProfile2 backup = info;
		this.database = database;
		initialize();

		// The computer title is only displayed, while the set name can be edited and is written
		// back to info.owner on Save.
		computerField.setText(backup.title);
		nameField.setText(backup.owner);
		
		// done becomes true at the first entry that is the very same object as backup; after that,
		// an entry is kept whenever its createdTicks match, whatever its identity. Trace with list
		// [A, B, C], backup B, and A and C sharing B's createdTicks: A is skipped because done is
		// still false, B sets done, and C is kept. If backup is not in the list at all, nothing is
		// added.
		boolean done = false;
		for(int i=0; i<database.responseItems.size(); i++) {
			UserProfile2 entry = (UserProfile2) database.responseItems.get(i);
			
			// refuse to build data on entries that come before the current selection or totally different backups
			if(entry != backup && !done) {
				continue;
			}
			else if(entry.createdTicks != backup.createdTicks) {
				continue;
			}
			done = true;

			// add the entry's provider if not already listed
			if(entry.offset != 0) {
				// The item keeps the list index i rather than the entry, and the Save handler
				// reads database.responseItems.get(i) to recover it, so the list must keep its
				// order while the dialog is open.
				ComboItem item = new ComboItem(entry.description, i);
				boolean found = false;
				// Duplicates are found by label text in a linear scan, so providers sharing a
				// description collapse into the first one seen, and only that entry's index is
				// ever used.
				for(int j=0; j<providerBox.getItemCount(); j++) {
					ComboItem ci = (ComboItem) providerBox.getItemAt(j);
					if(ci.toString().equals(entry.description)) {
						found = true;
						break;
					}
				}
				if(!found) {
					providerBox.addItem(item);
					
					// Preselect to current backup data
					if(backup.offset != 0 && backup.offset == entry.offset) {
						providerBox.setSelectedItem(item);					
					}
				}
			}
			
			// add the entry's owner if not already listed
			if(entry.ratio != 0) {
				// The label starts from the entry's own code, so entries with different owner
				// codes stay apart; a note may be added, for example "X (note)" against plain
				// "X".
				String s = entry.code;
				// The note is appended only when batchSize is nonzero and the note is non-empty.
				// For code "A" and note "n", an entry with batchSize 1 gives "A (n)", while one
				// with batchSize 0 gives plain "A".
				if(entry.batchSize != 0 && entry.note != null && entry.note.length() > 0) {
					s += " (";
					s += entry.note;
					s += ")";
				}
				ComboItem item = new ComboItem(s, i);
				boolean found = false;
				// This uses the same label-based check as for providers: each distinct label is
				// listed once and carries the index of the first entry that produced it.
				for(int j=0; j<ownerBox.getItemCount(); j++) {
					ComboItem ci = (ComboItem) ownerBox.getItemAt(j);
					if(ci.toString().equals(s)) {
						found = true;
						break;
					}
				}
				if(!found) {
					ownerBox.addItem(item);

					// Preselect to current backup data
					if(backup.ratio != 0 && entry.ratio == backup.ratio) {
						ownerBox.setSelectedItem(item);					
					}
				}
			}
		}

		// Packing after the boxes are filled lets their preferred widths take the entries into
		// account.
		pack();
		GuiUtils.equalizeButtonSizes(new JButton[] { saveButton, cancelButton });
	}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.recoveryInfo;
	}
	
    /**
     * Creates every component first, then places them on mainPanel in a three-column grid: labels
     * in column 0, inputs in column 1, and Save and Cancel in column 2 beside the first two rows.
     * The constructor fills the boxes only after this runs, since they are null until then.
     */
    private void initialize() {
        mainPanel = new JPanel();
        ownerLabel = new JLabel();
        providerLabel = new JLabel();
        computerLabel = new JLabel();
        nameLabel = new JLabel();
        ownerBox = new JComboBox();
        providerBox = new JComboBox();
        computerField = new JTextField();
        nameField = new JTextField();
        saveButton = new FlatButton();
        cancelButton = new FlatButton();
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setTitle(Messages.getString("dialogs.setup.RecoveryInfoDlg.title"));
        setResizable(false);
        // Closing the window from its frame goes to closeDialog, which disposes the dialog without
        // setting saved, so it acts like Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        mainPanel.setLayout(new java.awt.GridBagLayout());
        
        mainPanel.setBorder(new javax.swing.border.TitledBorder(""));
        // Each mnemonic moves focus to the component given to setLabelFor on the same label.
        ownerLabel.setDisplayedMnemonic('o');
        ownerLabel.setLabelFor(ownerBox);
        ownerLabel.setText(Messages.getString("dialogs.setup.RecoveryInfoDlg.Owner"));
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        mainPanel.add(ownerLabel, gridBagConstraints1);
        
        providerLabel.setDisplayedMnemonic('n');
        providerLabel.setLabelFor(providerBox);
        providerLabel.setText(Messages.getString("dialogs.setup.RecoveryInfoDlg.NetworkProvider"));
        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(providerLabel, gridBagConstraints3);
        
        computerLabel.setDisplayedMnemonic('c');
        computerLabel.setLabelFor(computerField);
        computerLabel.setText(Messages.getString("dialogs.setup.RecoveryInfoDlg.Computer"));
        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        mainPanel.add(computerLabel, gridBagConstraints5);
        
        nameLabel.setDisplayedMnemonic('t');
        nameLabel.setLabelFor(nameField);
        nameLabel.setText(Messages.getString("dialogs.setup.RecoveryInfoDlg.SetName"));
        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new java.awt.Insets(0, 5, 5, 5);
        mainPanel.add(nameLabel, gridBagConstraints6);
        
        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 5, 0);
        // The box sits in column 1, row 0 beside the owner label.
        mainPanel.add(ownerBox, gridBagConstraints2);
        
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        mainPanel.add(providerBox, gridBagConstraints4);
        
        // The computer title is shown read-only and is never written back.
        computerField.setEditable(false);
        java.awt.GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new java.awt.Insets(5, 0, 5, 0);
        mainPanel.add(computerField, gridBagConstraints7);
        
        java.awt.GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.insets = new java.awt.Insets(0, 0, 5, 0);
        mainPanel.add(nameField, gridBagConstraints8);
        
        saveButton.setIcon(Icons.okIcon);
        saveButton.setMnemonic('s');
        saveButton.setText(Messages.getString("dialogs.setup.RecoveryInfoDlg.Save"));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints91;
        gridBagConstraints91 = new java.awt.GridBagConstraints();
        gridBagConstraints91.gridx = 2;
        gridBagConstraints91.gridy = 0;
        gridBagConstraints91.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints91.insets = new java.awt.Insets(5, 5, 5, 5);
        mainPanel.add(saveButton, gridBagConstraints91);
        
        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(cancelButton, gridBagConstraints9);
        
        java.awt.GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 1.0;
        gridBagConstraints10.insets = new java.awt.Insets(10, 10, 10, 10);
        // mainPanel takes all extra space in the content pane, with a 10-pixel margin on every
        // side.
        getContentPane().add(mainPanel, gridBagConstraints10);
        
    }

    /**
     * Cancel leaves info and saved untouched, so the caller's profile keeps its values.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }
    
    /**
     * Each failed check returns with the dialog still open and saved false, so the user can change
     * the selection and press Save again.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ComboItem provider = (ComboItem) providerBox.getSelectedItem();
        ComboItem owner = (ComboItem) ownerBox.getSelectedItem();
        
        if(provider==null || owner==null) {
			return;
		}
		
		// save name
		if(nameField.getText().trim().length() == 0) {
			return;
		}
		// The profile is changed only once the selection has passed validation, so a failed
		// check leaves the caller's object as it was.
		UserProfile2 selected = (UserProfile2) database.responseItems.get((int)provider.getValue());
		UserProfile2 ownerEntry = (UserProfile2) database.responseItems.get((int)owner.getValue());
		// A profile with a nonzero batchSize is never updated, and the chosen entries need a
		// positive offset and ratio. A negative value was still listed by the loop, which only
		// required nonzero, but it is refused here.
		if(info.batchSize != 0 || selected.offset <= 0 || ownerEntry.ratio <= 0) {
			return;
		}
		// From here on, info is written in place with the trimmed name, the provider's
		// description, alias and offset, and the owner entry's ratio.
		info.owner = nameField.getText().trim();
		
		// change data to selected provider
		info.description = selected.description;
		info.alias = selected.alias;
		info.offset = selected.offset;
		
		// set owner
		info.ratio = ownerEntry.ratio;
		
		// only save if we have valid data
        UserProfile2 backup = info;
		// Once the checks above pass, batchSize is 0 and offset and ratio were copied from values
		// already found positive, so this test holds and the dialog is hidden with saved true.
		boolean valid = false;
		if(backup.batchSize == 0 && backup.offset > 0 && backup.ratio > 0) {
			valid = true;
		}
			
		if(valid) {
			// Save only hides the dialog, whereas Cancel and window close also dispose it.
			setVisible(false);
			saved = true;
		}					        
    }
    
    /** Dispose the dialog. */
    private void closeDialog(final java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    // Variables declaration
    javax.swing.JComboBox providerBox;
    /**
     * ownerBox, providerBox and nameField are package-private, unlike the rest, so other classes
     * in this package can reach them directly.
     */
    javax.swing.JComboBox ownerBox;
    javax.swing.JTextField nameField;
    private javax.swing.JTextField computerField;
    private JPanel mainPanel;
    private JLabel nameLabel;
    private JLabel computerLabel;
    private JLabel providerLabel;
    private JLabel ownerLabel;
    private FlatButton saveButton;
    private FlatButton cancelButton;
    
}
