/*
 * Shows one checkbox in a titled panel that mirrors bit 0x2000000 (bit 25) of the wizard context's
 * backupSet.unchangedFlags, and each click sets or clears only that bit. setData must run before
 * any click or refresh, because the listener and refresh use the stored context. refresh simply
 * repeats setData with the stored context and profile.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import ds.user.dialogs.newset.WizardContext;
import app.userapi.ExtendedRecord2;
import ds.plugin.MnemonicSupport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class BackupUnchangedPanel extends JPanel implements SubPanel {
    
    WizardContext settings;
    private ExtendedRecord2 userProfile;
    JCheckBox backupCheckBox;

    public BackupUnchangedPanel() {
		super();
		backupCheckBox = new JCheckBox();
	    jbInit();
	}
	
    private void jbInit() {
        final int padding    = 5;

        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");

        // set up the panel
        setBorder(BorderFactory.createTitledBorder(rb.getString("dialogs.setprop.subpanel.backupunchangedfiles.title")));
        setLayout(new GridBagLayout());

        // backup unchanged option
        backupCheckBox.setText(rb.getString("dialogs.setprop.subpanel.backupunchangedfiles.option"));
        backupCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (backupCheckBox.isSelected()) {
                    // e.g. unchangedFlags 0x1 become 0x2000001 when checked and return to 0x1 when
                    // unchecked.
                    settings.backupSet.unchangedFlags |= 0x2000000L;
                } else {
                    settings.backupSet.unchangedFlags &= ~0x2000000L;
                }
            }
        });
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(padding, padding, padding, padding);
        add(backupCheckBox, gbc);
        
        MnemonicSupport.applyMnemonics(this);
    }

 
    @Override
    public final void refresh() {
        setData(settings, userProfile);
    }
    
    @Override
    public final void setData(WizardContext ud, ExtendedRecord2 userProfile) {
        // Context and profile are replaced only when a different context object is passed, so the
        // same context with another profile keeps the old profile.
        if (settings != ud) {
            settings = ud;
            this.userProfile = userProfile;
        }
        backupCheckBox.setEnabled(true);
        // The bit is re-read on every call, so refresh picks up changes made elsewhere to
        // unchangedFlags, and the box is re-enabled first each time.
        backupCheckBox.setSelected((settings.backupSet.unchangedFlags & 0x2000000L) != 0L);
    }
}
