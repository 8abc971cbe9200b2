/*
 * Collects a lock key in two password fields and accepts it only when the second entry repeats the
 * first. The constructor lays out the form, copies any supplied key into both fields and sets the
 * starting state of the OK button from the first field. A key listener then updates that state
 * after each key release. The OK handler compares the two entries and either shows a mismatch
 * message and stays open, or sets closeResult and hides; Cancel and the close button dispose the
 * dialog without setting it.
 */
package ds.user.dialogs.globalreports.selectclients;

import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.user.pictures.Icons;
import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog for entering a lock key twice. closeResult is set to 1 only when both entries match
 * and OK is pressed. The key is read afterwards through getLockKey().
 */
public final class LockKeyDialog extends QueuedDialog {

	private JPanel contentPanel = new JPanel();
	FlatButton okButton = new FlatButton();
	private FlatButton cancelButton = new FlatButton();
	private JLabel lockKeyLabel = new JLabel();
	/**
	 * Both password fields are package-visible, so other classes in this package can reach them
	 * directly.
	 */
	LimitedPasswordField keyField = new LimitedPasswordField();
	LimitedPasswordField verifyField = new LimitedPasswordField();
	private JLabel verifyLabel = new JLabel();
	
	public LockKeyDialog(Dialog parent, boolean setOnly, String key) {
		super(parent, true);
        this.getContentPane().setLayout(new GridBagLayout());
		this.setTitle(Messages.getString("global.report.input.key.title"));
		this.setResizable(false);
	    // Closing from the title bar disposes the dialog with closeResult unset, the same as
	    // Cancel.
	    this.addWindowListener(new WindowAdapter() {
	        public final void windowClosing(WindowEvent we) {
	        	setVisible(false);
	        	LockKeyDialog.this.dispose();
	        }});
	    
	    contentPanel.setLayout(new GridBagLayout());
	    
		okButton.setIcon(Icons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));	
		okButton.addActionListener(new ActionListener() {
            public final void actionPerformed (ActionEvent actionEvent) {
            	try {
            		// Strings are built from both character arrays and compared; on a mismatch the
            		// message is shown and the dialog stays open with closeResult unset, so the
            		// user can retype.
            		char[] pwd = keyField.getPassword();
            		char[] pwdVer = verifyField.getPassword();
            		if (new String(pwd).equals(new String(pwdVer)) == false) {
               		   Dialogs.showMessage(LockKeyDialog.this, Messages.getString("global.report.password.not.match"));
            		   return;
            		}
            		// Hiding without dispose leaves the fields in place for the caller to read
            		// through getLockKey().
            		closeResult = 1;
            		setVisible(false);
            	 }
                 catch (Exception we) {
                	 ExceptionHandler.handle(we);
                 }
            }});
	    // Grid rows come from gridy, not from the order of the add calls: the fields sit on rows 1
	    // and 3, the verify label on row 2 and the buttons on row 4.
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 4;
	    gridBagConstraints.weightx = 1.;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    contentPanel.add(okButton, gridBagConstraints);
			
	    cancelButton.setIcon(Icons.cancelIcon);
	    cancelButton.setMnemonic('c');
	    cancelButton.setText(Messages.getString("button.cancel"));	
	    cancelButton.addActionListener(new ActionListener(){
	        public final void actionPerformed(ActionEvent ae) {
	       		setVisible(false);
	    		LockKeyDialog.this.dispose();
	    	}});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 4;
	    gridBagConstraints.weightx = 1.;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    contentPanel.add(cancelButton, gridBagConstraints);
			
	    lockKeyLabel.setText(Messages.getString("global.report.input.lock.key"));	
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridwidth = 2;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    contentPanel.add(lockKeyLabel, gridBagConstraints);
			
	    // setMaxLength(16) is called only on this field; the verify field gets no such call.
	    keyField.setMaxLength(16);	
	    keyField.setPreferredSize(new Dimension(250, 28));
	    // Only the first field drives the OK state, on key release, so OK enables as soon as that
	    // field holds a character even while the verify field is empty; the match check on OK
	    // handles that case.
	    keyField.addKeyListener(new KeyAdapter() {
	       public final void keyReleased(KeyEvent ke) {
	    	   okButton.setEnabled(keyField.getPassword().length > 0);
	       }});
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.gridwidth = 2;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    contentPanel.add(keyField, gridBagConstraints);
		
	    verifyField.setPreferredSize(new Dimension(250, 28));
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.gridwidth = 2;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    contentPanel.add(verifyField, gridBagConstraints);
		
	    verifyLabel.setText(Messages.getString("global.report.verify.key"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		contentPanel.add(verifyLabel, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.weighty = 1.;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.getContentPane().add(contentPanel,gridBagConstraints);
			
	    pack();
	    GuiUtils.equalizeButtonSizes(new JButton[]{okButton,cancelButton});
	    // A null or empty key leaves both fields blank; a key such as "abc" fills both, so the
	    // entries already match and OK can be pressed straight away.
	    if (key != null && key.length() > 0) {
		   keyField.setText(key);
		   verifyField.setText(key);
	    }
	    // Sets the starting OK state, since the key listener only fires on later key releases:
	    // enabled for a pre-filled key, disabled otherwise.
	    okButton.setEnabled(keyField.getPassword().length > 0);
	}

	/**
	 * Builds a new String from the first field's characters only; an empty field gives an empty
	 * string, and the verify field is not consulted.
	 */
	public final String getLockKey() {return new String(keyField.getPassword());}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.enterLockKeyForCredentialsPrintGlobalReport;
	}

}
