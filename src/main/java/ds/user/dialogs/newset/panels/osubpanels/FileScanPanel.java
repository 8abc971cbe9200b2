/*
 * Builds a titled panel with a hidden policy row (label, read-only field and browse button) and a
 * visible checkbox that sets or clears the lowest bit of the wizard context's options.status. The
 * browse handler opens a ScanPolicyDialog on the parent WizardDialog. On a close result of 1 it
 * writes the chosen name to the field and to options.message. setData only stores the context,
 * which both listeners dereference, so it must come before any click. The browse handler also
 * needs parentWindow and apiSession set.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.ScanPolicyDialog;
import app.userapi.ExtendedRecord2;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.dialog.WizardDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class FileScanPanel extends JPanel implements SubPanel
{
	WizardContext settings;
    /**
     * Must be set before the browse handler runs; its glass pane is shown while the dialog is
     * open, and the dialog is registered on it as a pending action.
     */
    public WizardDialog parentWindow;
    /**
     * Passed unchanged to the ScanPolicyDialog constructor.
     */
    public ApiManager apiSession;
    private JButton browseButton;
    JCheckBox virusScanCheckBox;
    private JLabel policyLabel;
    JTextField policyField;
    
    public FileScanPanel()
    {
        policyLabel = new JLabel();
		policyField = new JTextField();
		browseButton = new FlatButton();
		virusScanCheckBox = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(Messages.getString("cyber.storage.filescan.select.title")));
        setLayout(new GridBagLayout());

        GridBagConstraints gbc;
        
        //Policy name
    
        policyLabel.setText(Messages.getString("dialogs.newset.panel.SelectBSName.FileScanPolicyName"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(0, 5, 0, 5);
        add(policyLabel, gbc);
        
        // Read-only, so its text changes only through the browse handler or refresh.
        policyField.setEditable(false);
        policyField.setText(Messages.getString("cyber.storage.filescan.noscan"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 2, 0, 5);
        add(policyField, gbc);
        
        //Policy button
        
        browseButton.setText(">>");
        browseButton.addActionListener(
        		new ActionListener() {
                    public final void actionPerformed(ActionEvent e) {
                    	try
                    	{	                	
		                	// The glass pane goes up before the dialog and is hidden in the
		                	// finally block on every exit, including the early return and any
		                	// exception.
		                	parentWindow.getGlassPane().setVisible(true);
		                    // The current field text is handed to the dialog as its starting name.
		                    String fileName = policyField.getText();
		                    ScanPolicyDialog dlg = new ScanPolicyDialog(parentWindow, true, apiSession, fileName);
		                    dlg.setLocationRelativeTo(parentWindow);
		                    // The dialog is registered as pending on the wizard before it is shown
		                    // and removed right after setVisible returns.
		                    parentWindow.addPendingAction(dlg);
		                    dlg.setVisible(true);
		                    parentWindow.removePendingAction(dlg);
		                    // Any close result other than 1 leaves both the field and
		                    // options.message as they were.
		                    if(dlg.getCloseResult() != 1)
		                    {
		                        return;
		                    }
		                    
		                    String updFileName = dlg.getSelectedName();
		                    policyField.setText(updFileName);
		                    // A case-insensitive match with the no-scan text sets options.message
		                    // to an empty string; any other name, e.g. "Daily", is stored as it
		                    // is.
		                    if(updFileName.equalsIgnoreCase(Messages.getString("cyber.storage.filescan.noscan")))
		                    {
		                    	settings.options.message = "";
		                    }
		                    else
		                    {
		                    	settings.options.message = updFileName;
		                    }
                    	}
                    	finally
                    	{
                    		parentWindow.getGlassPane().setVisible(false);	
                    	}
                    }
                });
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        add(browseButton, gbc);
        
        //Virus scan option
        
        virusScanCheckBox.setText(Messages.getString("dialogs.newset.panel.SelectBSName.CyberVirusScan"));
        virusScanCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // e.g. a status of 6 becomes 7 when checked and returns to 6 when unchecked.
                boolean selected = virusScanCheckBox.isSelected();
                // Bit 1 of options.status follows the checkbox; the other bits are kept.
                if (selected) {
                    settings.options.status |= 1L;
                } else {
                    settings.options.status &= ~1L;
                }
            }
        });
      
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Spans the three columns of row 0: label, field and button.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(2, 5, 2, 5);
        add(virusScanCheckBox, gbc);
        
        MnemonicSupport.applyMnemonics(this);
        
        // The policy row still takes part in the layout but is hidden, so only the checkbox can be
        // seen and clicked.
        policyLabel.setVisible(false);
        policyField.setVisible(false);
        browseButton.setVisible(false);
    }
    
 
    @Override
    public final void refresh()
    {
        // Resets only the field text to the no-scan text; options.message and the checkbox keep
        // their values.
        policyField.setText(Messages.getString("cyber.storage.filescan.noscan"));
    }

    @Override
    public final void setData(WizardContext ud, ExtendedRecord2 userProfile)
    {	        
        // Only stores the context; no control is set from options.status or options.message here.
        this.settings = ud;
    }
}
