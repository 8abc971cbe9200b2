/*
 * A modal dialog for entering, saving and validating a user account, password and domain through
 * an ApiManager. The constructor builds the widgets, sends a ChunkRecord and a FlagRecord request,
 * and then fills the fields from an AccountRecord8 fetched with KIND_TERTIARY. Save and Validate
 * both first run initialize() to check the inputs. They then send the trimmed or raw field text,
 * with the password passed through UserUtil.encrypt, as an AccountRecord8 with KIND_PRIMARY or
 * KIND_SECONDARY. Results appear in three places: popups, the red message area above the form, and
 * the status label, whose text statusText derives from the record's sequence value.
 */
package app.user.dialogs;

import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.ShadedTextField;
import app.userapi.AccountRecord8;
import app.userapi.ChunkRecord;
import app.userapi.FlagRecord;
import app.user.UserSession;
import ds.user.userutil.UserUtil;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * A QueuedDialog constructed as modal, since true is passed to the super constructor. The loaded
 * flag tells callers whether the stored account details could be fetched.
 */
public final class AdVerifyDialog extends QueuedDialog
{
    public AdVerifyDialog(Frame parent, ApiManager apiClient) {
        // initComponents must run before anything else here, because loadUserInfo and showMessage
        // write into the widgets it creates.
        super(parent, true);
        initComponents();
        this.apiClient = apiClient;
        title = Messages.getString("dialogs.initial.connect.ADVerify");
        state = 1;
        
        try {
        	// Any error text the ChunkRecord request returns is passed to Dialogs.showError with
        	// the parent frame. An exception from the request is handled and construction carries
        	// on.
        	final ChunkRecord record = new ChunkRecord();
        	apiClient.execute(record, ChunkRecord.TYPE_FLAG);
        	Dialogs.showError(parent, record);
        } catch (Exception e) {
        	ExceptionHandler.handle(e);
        }
        
        // the result is not used here
        hasAccessRights(this.apiClient);
        
        // Runs after initComponents so that the buttons and labels already exist when they are
        // registered.
        this.mnemonics.register(this);
        setTitle(title);
        
        loadUserInfo();
        
        // An empty string hides the message area, so the first pack sizes the dialog without it.
        showMessage("");
        
        pack();
    }
    
    /**
     * Clears all three values before the request, so a failed or empty reply counts as no rights.
     * The method returns true only when firstValue, as left after the request, has the
     * ACCESS_FLAG_1 or ACCESS_FLAG_2 bit set. Any non-blank info text, and any exception, zeroes
     * firstValue first. For example, a reply with firstValue = ACCESS_FLAG_1 and a blank info text
     * gives true, but the same reply with an info text gives false.
     */
    private static boolean hasAccessRights(ApiManager apiManager) {
    	FlagRecord record = new FlagRecord();
    	record.firstValue = 0;
    	record.secondValue = 0;
    	record.thirdValue = 0;
    	
    	try {
			apiManager.execute(record, FlagRecord.INFO);
			if (record.info.text.trim().length() > 0)
				record.firstValue = 0;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			record.firstValue = 0;
		} finally {
			// The result is computed in the finally block, so it follows whatever firstValue the
			// try or catch path left.
			if ((record.firstValue & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) != 0L)
				return true;
			return false;
		}
    }
    
    @Override
    public final String getHelpTopic() {
        return HelpTopics.activeDirectoryValidation;
    }

    /**
     * A null or empty msg hides the area rather than leaving an empty red box. Moving the caret to
     * 0 shows the first line of a long wrapped message. pack then resizes the dialog to fit the
     * area being shown or hidden.
     */
    private void showMessage(String msg) {
    	messageArea.setText(msg);
        messageArea.setVisible(msg != null && !msg.isEmpty());
        messageArea.setCaretPosition(0);
        pack();
    }
    
    /**
     * Builds a newline-separated list of errors. The first call passes null and gets msg back
     * unchanged, and each later call adds a line. For example, null plus "A" gives "A", and then
     * "A" plus "B" gives "A\nB".
     */
    private static String appendMessage(String heading, String msg) {
    	return (heading == null)? msg: heading + '\n' + msg;
    }
    
    /**
     * Runs every check rather than stopping at the first failure, so the user sees all problems at
     * once. Any errors go both into the message area and into a popup. When every check passes,
     * msg stays null and showMessage(null) hides the area. The return value is the gate that both
     * the Save and Validate handlers check before any request is sent.
     */
    final boolean initialize() {
        boolean isOk = true;
        String msg = null;
        
        if (userField.getText().trim().length() == 0) {
            
            msg = appendMessage(msg, Messages.getString("dialogs.initial.connect.errNeedADUser"));
            isOk = false;
        }
        
        // getPassword returns a fresh char array on each call, so only its length is used here.
        if (passwordField.getPassword().length == 0) {
            
            msg = appendMessage(msg, Messages.getString("dialogs.initial.connect.errNeedPassword"));
            isOk = false;
        }
        
        if (retypePasswordField.getPassword().length == 0) {
            
        	msg = appendMessage(msg, Messages.getString("dialogs.initial.connect.errRetypePassword"));
            isOk = false;
        }
        
        // When both password fields are empty, both arrays have length 0 and Arrays.equals returns
        // true. In that case only the two empty-field errors are reported, not a mismatch as well.
        if (!Arrays.equals(retypePasswordField.getPassword(), passwordField.getPassword())) {
            
        	msg = appendMessage(msg, Messages.getString("dialogs.initial.connect.errPasswordMismatch"));
            isOk = false;
        }
        
        if (domainField.getText().trim().length() == 0) {
            
        	msg = appendMessage(msg, Messages.getString("dialogs.initial.connect.errNeedDomain"));
            isOk = false;
        }
          
        showMessage(msg);
        
        if(!isOk)
            JOptionPane.showMessageDialog(this, msg);
        
        return isOk; 
    }
    
    /**
     * Fetches the stored account with KIND_TERTIARY and copies it into the form. The street value
     * goes to the user field, zipCode is decrypted into both password fields so the retype check
     * passes unchanged, and country goes to the domain field. If the reply carries a message, or
     * the call throws, loaded is set to false and the fields keep the contents initComponents gave
     * them.
     */
    private void loadUserInfo() {
        final AccountRecord8 record = new AccountRecord8();
        
        try {
			apiClient.execute(record, AccountRecord8.KIND_TERTIARY);
			if (Dialogs.hasMessage(record)) {
				loaded = false;
	            return;
			}
			
			// The status is set before the fields so that the label reflects the stored state even
			// if a later step throws.
			statusLabel.setText(statusText(record.sequence));
        	userField.setText(record.street);
            final String decryptedPasswd = UserUtil.decrypt(record.zipCode);
            passwordField.setText(decryptedPasswd);
            retypePasswordField.setText(decryptedPasswd);
            domainField.setText(record.country);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			loaded = false;
			return;
		}
        return;
    }
    
    /**
     * Maps a status code to its display text after narrowing it to int. The codes 0, 1, 2, 3 and
     * 255 have messages, and any other value gives an empty label. The ServerValidation constants
     * 0, 3 and 255 line up with the Disabled, Error and Succeed cases. For example,
     * statusText(ServerValidation.Failed) is statusText(3), which gives the ADStatusError text.
     */
    private static String statusText(long status) {
        switch ((int)status) {
        case  0: return Messages.getString("dialogs.initial.connect.ADStatusDisabled");
        case  1: return Messages.getString("dialogs.initial.connect.ADStatusNoInfo");
        case  2: return Messages.getString("dialogs.initial.connect.ADStatusPending");
        case  3: return Messages.getString("dialogs.initial.connect.ADStatusError");
        case 255: return Messages.getString("dialogs.initial.connect.ADStatusSucceed");
        default: return "";
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new javax.swing.JPanel();
        saveButton = new FlatButton();
        cancelButton = new FlatButton();
        validateButton = new FlatButton();
        adVerifyPanel = new javax.swing.JPanel();
        userAccountLabel = new javax.swing.JLabel();
        passwordLabel = new javax.swing.JLabel();
        domainLabel = new javax.swing.JLabel();
        retypePasswordLabel = new javax.swing.JLabel();
        userField = new ShadedTextField();
        passwordField = new LimitedPasswordField();
        retypePasswordField = new LimitedPasswordField();
        domainField = new ShadedTextField();
        resultPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        messageArea = new javax.swing.JTextArea();

        // The content pane stacks three rows: the result panel at gridy 0, the account form at
        // gridy 1 and the buttons at gridy 2.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ds/pictures/button_save.png")));
        saveButton.setText(Messages.getString("button.save"));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(15, 10, 15, 10);
        buttonPanel.add(saveButton, gridBagConstraints1);

        cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ds/pictures/button_cancel.png")));
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(15, 10, 15, 10);
        buttonPanel.add(cancelButton, gridBagConstraints2);

        validateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ds/pictures/button_apply.png")));
        validateButton.setText(Messages.getString("dialogs.initial.connect.ADValidateNow"));
        validateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                validateButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(15, 10, 15, 10);
        // In the button row, Validate sits in column 0, Save in column 1 and Cancel in column 2.
        // Each has weight 1.0, so the three share the width equally.
        buttonPanel.add(validateButton, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        getContentPane().add(buttonPanel, gridBagConstraints8);

        // The border and label texts come straight from the ds/errmsg/UserMsg bundle. Other texts
        // go through Messages.getString.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
        adVerifyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dialogs.initial.connect.ADVerify.boarder")));
        adVerifyPanel.setName("panelADVerify");
        adVerifyPanel.setLayout(new java.awt.GridBagLayout());

        userAccountLabel.setLabelFor(userField);
        userAccountLabel.setText(bundle.getString("dialogs.initial.connect.ADUserAccount"));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints9.insets = new java.awt.Insets(2, 5, 2, 5);
        adVerifyPanel.add(userAccountLabel, gridBagConstraints9);

        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(bundle.getString("dialogs.initial.connect.ADPassword"));
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints10.insets = new java.awt.Insets(2, 5, 2, 5);
        adVerifyPanel.add(passwordLabel, gridBagConstraints10);

        domainLabel.setLabelFor(domainField);
        domainLabel.setText(bundle.getString("dialogs.initial.connect.ADDomain"));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 3;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints11.insets = new java.awt.Insets(2, 5, 2, 5);
        adVerifyPanel.add(domainLabel, gridBagConstraints11);

        retypePasswordLabel.setLabelFor(retypePasswordField);
        retypePasswordLabel.setText(bundle.getString("dialogs.initial.connect.ADRetypePassword"));
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        // The retype label is placed in row 2, between the password in row 1 and the domain in row
        // 3, to match the field order below.
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints12.insets = new java.awt.Insets(2, 5, 2, 5);
        adVerifyPanel.add(retypePasswordLabel, gridBagConstraints12);

        // The user and domain fields accept at most 64 characters and the password fields at most
        // 32, through the setMaxLength of these widget classes.
        userField.setMaxLength(64);
        userField.setMinimumSize(new java.awt.Dimension(500, 30));
        userField.setPreferredSize(new java.awt.Dimension(500, 30));
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new java.awt.Insets(5, 5, 5, 5);
        adVerifyPanel.add(userField, gridBagConstraints13);

        passwordField.setMaxLength(32);
        passwordField.setMinimumSize(new java.awt.Dimension(500, 30));
        passwordField.setPreferredSize(new java.awt.Dimension(500, 30));
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.insets = new java.awt.Insets(5, 5, 5, 5);
        adVerifyPanel.add(passwordField, gridBagConstraints14);

        retypePasswordField.setMaxLength(32);
        retypePasswordField.setMinimumSize(new java.awt.Dimension(500, 30));
        retypePasswordField.setPreferredSize(new java.awt.Dimension(500, 30));
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(5, 5, 5, 5);
        adVerifyPanel.add(retypePasswordField, gridBagConstraints15);

        domainField.setMaxLength(64);
        domainField.setMinimumSize(new java.awt.Dimension(500, 30));
        domainField.setPreferredSize(new java.awt.Dimension(500, 30));
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 3;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints16.weightx = 1.0;
        // Only the domain field has vertical weight, so any extra height in the form goes to the
        // bottom row rather than spreading between the fields.
        gridBagConstraints16.weighty = 1.0;
        gridBagConstraints16.insets = new java.awt.Insets(5, 5, 5, 5);
        adVerifyPanel.add(domainField, gridBagConstraints16);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints7.weightx = 1.0;
        getContentPane().add(adVerifyPanel, gridBagConstraints7);

        resultPanel.setLayout(new java.awt.GridBagLayout());

        // A blank-space text keeps the label from collapsing to zero height before a status is
        // known.
        statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        statusLabel.setText("      ");
        statusLabel.setMaximumSize(new java.awt.Dimension(400, 21));
        statusLabel.setPreferredSize(new java.awt.Dimension(400, 14));
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.insets = new java.awt.Insets(2, 5, 0, 5);
        resultPanel.add(statusLabel, gridBagConstraints17);

        // The message area is read-only red text that wraps at word boundaries, used only for
        // error and result messages.
        messageArea.setEditable(false);
        messageArea.setBackground(new java.awt.Color(240, 240, 240));
        messageArea.setColumns(20);
        messageArea.setForeground(new java.awt.Color(255, 0, 0));
        messageArea.setLineWrap(true);
        messageArea.setTabSize(0);
        messageArea.setWrapStyleWord(true);
        messageArea.setMargin(new java.awt.Insets(4, 7, 2, 7));
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        resultPanel.add(messageArea, gridBagConstraints18);
        messageArea.getAccessibleContext().setAccessibleName("");

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 0;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.insets = new java.awt.Insets(5, 10, 5, 10);
        getContentPane().add(resultPanel, gridBagConstraints19);

    }//GEN-END:initComponents

    /**
     * Does nothing unless initialize() accepts the input. The user name and domain are trimmed,
     * and the password is encrypted into the email field of the record before the KIND_PRIMARY
     * request. On success, a confirmation popup is shown and the dialog closes. On a returned
     * message or an exception, the dialog stays open with an explanation in the message area, so
     * the user can correct the input and retry.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        if(!initialize())
            return;
        
        final AccountRecord8 accountRecord = new AccountRecord8();
        
        try {
	        accountRecord.userName = userField.getText().trim();
	        accountRecord.email = UserUtil.encrypt(new String(passwordField.getPassword()));
	        accountRecord.phone = domainField.getText().trim();
	        
			apiClient.execute(accountRecord, AccountRecord8.KIND_PRIMARY);
			if (!Dialogs.hasMessage(accountRecord)) {
				JOptionPane.showMessageDialog(AdVerifyDialog.this, Messages.getString("dialogs.initial.connect.saveUserInfoSucceed"));
				setVisible(false);
				dispose();
				return;
			}
					
			Dialogs.reportError(this, accountRecord);
			showMessage(Messages.getString("dialogs.initial.connect.saveUserInfoFailed"));
			
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			showMessage(Messages.getString("dialogs.initial.connect.saveUserInfoException"));
		}

    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Also gated by initialize(), but unlike Save it sends the user name and domain untrimmed. The
     * request uses KIND_SECONDARY.
     */
    private void validateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_validateButtonActionPerformed
        if(!initialize())
            return;
        
        final AccountRecord8 record = new AccountRecord8();
        
        try {
        	record.userName = userField.getText();
            record.email = UserUtil.encrypt(new String(passwordField.getPassword()));
            record.phone = domainField.getText();
          
            apiClient.execute(record, AccountRecord8.KIND_SECONDARY);
            // When the reply carries a message, its trimmed info text goes into the message area,
            // and the label shows the Failed status, code 3, which reads as the error status.
            if (Dialogs.hasMessage(record)) {
            	Dialogs.reportError(this, record);
            	showMessage(record.info.text.trim());
            	statusLabel.setText(statusText(ServerValidation.Failed));
            	return;
            }
            
            String m;
            // A sequence of 255 (Succeed) or 0 (Disabled) closes the dialog after its own popup.
            // Any other value keeps the dialog open. For example, a sequence of 2 shows the
            // validateFailed text, formatted with record.city, in both a popup and the message
            // area, and the label then shows the pending status.
            if (record.sequence == ServerValidation.Succeed) {
            	JOptionPane.showMessageDialog(AdVerifyDialog.this, Messages.getString("dialogs.initial.connect.validateSucceed"));
                setVisible(false);
                dispose();
                return;
            	
            } else if (record.sequence == ServerValidation.Disabled) {
            	JOptionPane.showMessageDialog(AdVerifyDialog.this, Messages.getString("dialogs.initial.connect.validateDisabled"));
                setVisible(false);
                dispose();
                return;
            	
            } else {
			    m = Messages.format("dialogs.initial.connect.validateFailed", record.city);
				JOptionPane.showMessageDialog(AdVerifyDialog.this, m);
				showMessage(m);
				statusLabel.setText(statusText(record.sequence));
            }
            
        } catch (Exception e) {
			ExceptionHandler.handle(e);
			showMessage(Messages.getString("dialogs.initial.connect.saveUserInfoException"));
		}
    }//GEN-LAST:event_validateButtonActionPerformed

    /**
     * Closes and releases the dialog without sending anything, so edits in the fields are
     * discarded.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed
                                         

    /**
     * Left package-private. The constructor assigns it, and both button handlers and loadUserInfo
     * send their requests through it.
     */
    ApiManager apiClient;
    
    /**
     * The constructor sets this to 1.
     */
    private int state;
    
    private String title;

    /**
     * Starts true and is set to false only by loadUserInfo when the stored account cannot be read.
     */
    private boolean loaded = true;;
    
    /**
     * Meaningful once the constructor has returned, because loadUserInfo runs inside it.
     */
    public final boolean isLoaded() { return loaded; }
            
    private javax.swing.JPanel adVerifyPanel;
    
    private javax.swing.JPanel buttonPanel;
    
    private FlatButton cancelButton;
    
    /**
     * This field, together with passwordField, statusLabel and userField, is package-private
     * rather than private, so other classes in the package can reach them.
     */
    ShadedTextField domainField;
    
    private javax.swing.JLabel domainLabel;
    
    private javax.swing.JTextArea messageArea;
    
    LimitedPasswordField passwordField;
    
    private javax.swing.JLabel passwordLabel;
    
    private javax.swing.JPanel resultPanel;
    
    private LimitedPasswordField retypePasswordField;
    
    private javax.swing.JLabel retypePasswordLabel;
    
    private FlatButton saveButton;
    
    javax.swing.JLabel statusLabel;
    
    ShadedTextField userField;
    
    private javax.swing.JLabel userAccountLabel;
    
    private FlatButton validateButton;

    /**
     * Status codes compared with the reply's sequence value in the Validate handler. They match
     * the Disabled, Error and Succeed cases of statusText.
     */
    private static final class ServerValidation
    {
    	final static long Disabled = 0l;
    	final static long Failed = 3l;
    	final static long Succeed = 255l;
    }
}
