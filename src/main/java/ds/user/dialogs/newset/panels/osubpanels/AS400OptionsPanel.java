/*
 * Shows two checkboxes in a titled grid panel, each tied to one bit of the wizard context's
 * backupSet.optionFlags: 0x100000 (bit 20) for the first and 0x400000 (bit 22) for the second.
 * Each listener sets or clears only its own bit and leaves the rest of the flags alone. setData
 * stores the WizardContext and must run before any click or refresh, since the listeners and
 * updateControls dereference it. refresh reloads the first box itself and leaves the second to
 * updateControls, which can also uncheck and disable it.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import ds.user.dialogs.newset.WizardContext;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import ds.errmsg.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class AS400OptionsPanel extends JPanel implements SubPanel {
	/**
	 * Set by setData and null before it; every listener and updateControls dereference it.
	 */
	WizardContext ud;
	JCheckBox pvtAutCheckBox;
	JCheckBox tgtRlsCheckBox;
	
		public AS400OptionsPanel() {
			super();
			pvtAutCheckBox = new JCheckBox();
			tgtRlsCheckBox = new JCheckBox();
			jbInit();
		}
		
	    private void jbInit() {
	        GridBagConstraints gc;
	        setBorder(BorderFactory
	            .createTitledBorder(Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle")));
	        setLayout(new GridBagLayout());
	       
	        pvtAutCheckBox.setMnemonic('a');
	        pvtAutCheckBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.AS400Options.PvtAut"));
	        pvtAutCheckBox.setMargin(new Insets(0, 2, 0, 0));
	        pvtAutCheckBox.addActionListener(new ActionListener() {
	            public final void actionPerformed(ActionEvent event) {
	                if (pvtAutCheckBox.isSelected()) {
	                    // OR sets bit 20 and keeps the other bits; e.g. flags 0x400001 become
	                    // 0x500001.
	                    ud.backupSet.optionFlags |= 0x100000L;
	                } else {
	                    // AND with the complement clears only bit 20; e.g. 0x500001 becomes
	                    // 0x400001.
	                    ud.backupSet.optionFlags &= ~0x100000L;
	                }
	            }
	        });
	        gc = new GridBagConstraints();
	        gc.gridx = 0;
	        gc.gridy = 0;
	        gc.fill = GridBagConstraints.HORIZONTAL;
	        gc.anchor = GridBagConstraints.NORTHWEST;
	        gc.weightx = 1;
	        gc.insets = new Insets(0, 5, 0, 0);
	        add(pvtAutCheckBox, gc);
	        
	        tgtRlsCheckBox.setMnemonic('a');
	        tgtRlsCheckBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.AS400Options.TgtRls"));
	        tgtRlsCheckBox.setMargin(new Insets(0, 2, 0, 0));
	        tgtRlsCheckBox.addActionListener(new ActionListener() {
	            public final void actionPerformed(ActionEvent event) {
	                if (tgtRlsCheckBox.isSelected()) {
	                    ud.backupSet.optionFlags |= 0x400000L;
	                } else {
	                    ud.backupSet.optionFlags &= ~0x400000L;
	                }
	            }
	        });
	        gc = new GridBagConstraints();
	        gc.gridx = 0;
	        gc.gridy = 1;
	        gc.fill = GridBagConstraints.HORIZONTAL;
	        gc.anchor = GridBagConstraints.NORTHWEST;
	        gc.weightx = 1;
	        // weighty 1 on the last row takes all extra height, and with the NORTHWEST anchor both
	        // boxes stay packed at the top.
	        gc.weighty = 1;
	        gc.insets = new Insets(0, 5, 0, 0);
	        add(tgtRlsCheckBox, gc);
	    }

	    @Override
	    public final void refresh() {
	        // Only the first box is read here; the second is reloaded by updateControls.
	        pvtAutCheckBox.setSelected((ud.backupSet.optionFlags & 0x100000L) != 0L);
	        
	        updateControls();
	    }

	    @Override
	    public final void setData(WizardContext ud, ExtendedRecord2 userProfile) {
	        this.ud = ud;
	        updateControls();
	    }

	    private void updateControls() {
	        boolean hasFilters = false;
	    
	        // Any positive include count (objects, libraries, files or members) counts as a
	        // filter; e.g. includeFiles = 2 leaves the second box disabled.
	        if((ud.backupSet.includeObjects > 0) || (ud.backupSet.includeLibraries > 0) ||
	                (ud.backupSet.includeFiles > 0) || (ud.backupSet.includeMembers > 0)) {
	            hasFilters = true;
	        }
	        
	        // The selection first mirrors bit 22, and the loop below may override it.
	        tgtRlsCheckBox.setSelected((ud.backupSet.optionFlags & 0x400000L) != 0L);
	        boolean isIbmFile = false;
	        
	        if (ud != null) {
	            for (int i = 0; i < ud.items.size(); i++) {
	                // Each entry in items must be a BackupItem, or the cast throws
	                // ClassCastException.
	                BackupItem item = (BackupItem) ud.items.get(i);
	                
	                // Case-insensitive match on either of two fixed library names; the first match
	                // unchecks the box and ends the scan. setSelected fires no ActionEvent, so bit
	                // 22 in optionFlags keeps its value.
	                if(item.libraryName.equalsIgnoreCase("IBM System Libraries") ||
	                        item.libraryName.equalsIgnoreCase("IBM User Libraries")) {
	                    isIbmFile = true;
	                    tgtRlsCheckBox.setSelected(false);
	                    break;
	                }
	            }
	        }
	        // Enabled only when there is no include filter and no matching library item.
	        tgtRlsCheckBox.setEnabled(!hasFilters && !isIbmFile);
	    }

	    
}
