/*
 * Collects free text in a modal dialog and hands it to the caller through getMessage. Send copies
 * the text area into message, sets sent and hides the dialog, while Cancel and window close
 * dispose it with sent still false. getMessage returns the text only when sent is true, so null
 * means nothing was sent and an empty string means an empty message was sent.
 */
package app.user.dialogs.setup;

import ds.user.pictures.Icons;

import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
This dialog asks the user for a message to send.
*/
public final class SendMessageDialog extends QueuedDialog {
    
    /** message user entered in dialog */
	String message = null;
	
	/** controls copying message to caller. */
	boolean sent = false;
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.enterMessage;
	}
    
    /** Creates the dialog. */
    public SendMessageDialog() {
        // Builds and packs the components without a parent, and unlike the other constructor it
        // does not equalize the button sizes.
        super();
        initComponents();
        pack();
    }
    
    /** Creates the modal dialog. */
    public SendMessageDialog(final Dialog parent, final boolean modal) {
        // The second argument to super is fixed at true, so the dialog is modal whatever is passed
        // as modal.
        super(parent, true);
        initComponents();
        pack();
        GuiUtils.equalizeButtonSizes(new JButton[] { sendButton, cancelButton });
    }
    
    /**
     * Returns null until Send has been pressed, even if text was typed and the dialog was then
     * cancelled, because only the Send handler assigns message.
     */
    public final String getMessage() {
	    if(sent) {
		    return message;
	    }
	    else {
		    return null;
	    }
    }
    
    /**
     * Lays out mainPanel as a label in row 0, the text area across rows 1 and 2 of column 0, and
     * Send and Cancel stacked in column 1 beside it.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        messageScroll = new JScrollPane();
        messageArea = new JTextArea();
        messageLabel = new JLabel();
        sendButton = new FlatButton();
        cancelButton = new FlatButton();
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setTitle(Messages.getString("dialogs.setup.SendMessageDlg.EnterMessage"));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        mainPanel.setLayout(new java.awt.GridBagLayout());
        
        mainPanel.setBorder(new javax.swing.border.TitledBorder(""));
        // Preferred and minimum sizes are both 300 by 100, and since the dialog cannot be resized,
        // longer text scrolls inside this fixed area.
        messageScroll.setPreferredSize(new java.awt.Dimension(300, 100));
        messageScroll.setMinimumSize(new java.awt.Dimension(300, 100));
        messageScroll.setViewportView(messageArea);
        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(messageScroll, gridBagConstraints3);
        
        messageLabel.setText(Messages.getString("dialogs.setup.SendMessageDlg.SendMessage"));
        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(messageLabel, gridBagConstraints2);
        
        sendButton.setIcon(Icons.sendIcon);
        sendButton.setMnemonic('s');
        sendButton.setText(Messages.getString("dialogs.setup.SendMessageDlg.Send"));
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(sendButton, gridBagConstraints4);
        
        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new java.awt.Insets(0, 5, 0, 5);
        mainPanel.add(cancelButton, gridBagConstraints5);
        
        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.insets = new java.awt.Insets(10, 10, 10, 10);
        // mainPanel takes all extra space in the content pane, with a 10-pixel margin on every
        // side.
        getContentPane().add(mainPanel, gridBagConstraints6);
        
    }
    
    /**
     * Cancel leaves message and sent untouched, so getMessage returns null.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The text is taken as typed, with line breaks and surrounding spaces, since nothing trims
        // it; an empty area yields an empty string.
        message = messageArea.getText();
	    sent = true;
        // The dialog is only hidden here, not disposed as on the Cancel and close paths.
        setVisible(false);
    }
    
    /** Closes the dialog */
    private void closeDialog(final java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    // Variables declaration
    javax.swing.JTextArea messageArea;
    private javax.swing.JScrollPane messageScroll;
    private javax.swing.JPanel mainPanel;
    private FlatButton sendButton;
    private javax.swing.JLabel messageLabel;
    private FlatButton cancelButton;
    
}
