/*
 * Shows a modal form for a username, a password and an editable "from" value, and hands the
 * username and the from value back through getters once the dialog is hidden. Both text fields
 * report caret changes to initialize(), which keeps OK enabled only while both hold text. The OK
 * handler then checks the username again before setting closeResult. Cancel and the window close
 * button hide and dispose the dialog, so a caller tells acceptance apart only by closeResult.
 */
package ds.user.dialogs.globalreports.selectclients;

import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Modal dialog for entering a username and password and choosing a "from" value. The caller reads
 * the result after the dialog is hidden, and closeResult is set to 1 only when OK is accepted.
 */
public final class EditConnectionDialog extends QueuedDialog {
	
	private JPanel entryPanel = new JPanel();
	private JLabel usernameLabel = new JLabel();
	private JLabel passwordLabel = new JLabel();
	/**
	 * These two fields are package-visible, unlike the other components, so other classes in this
	 * package can reach them directly.
	 */
	JTextField usernameField = new JTextField();
	JTextField passwordField = new JPasswordField();
	private JLabel fromLabel = new JLabel();
	/**
	 * Raw combo box that holds only the single value passed to the constructor; it is made
	 * editable below, so the user can also type a different value.
	 */
	private JComboBox fromCombo = new JComboBox();
	private JButton okButton = new FlatButton();
	private JButton cancelButton = new FlatButton();
	
	public EditConnectionDialog(Dialog parent, String username, String from, boolean isNewEntry) {
		super(parent, true);
        this.getContentPane().setLayout(new GridBagLayout());
		this.addWindowListener(new WindowAdapter() {
			// Closing from the title bar disposes the dialog without setting closeResult, the same
			// as Cancel.
			public final void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
		}});
		
		
		entryPanel.setLayout(new GridBagLayout());
		entryPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("global.report.connection.entry")));
			
		usernameLabel.setLabelFor(usernameField);
		usernameLabel.setText(Messages.getString("global.report.connection.username"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		entryPanel.add(usernameLabel, gridBagConstraints);
		
		passwordLabel.setLabelFor(passwordField);
		passwordLabel.setText(Messages.getString("global.report.connection.password"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		entryPanel.add(passwordLabel, gridBagConstraints);
			
		usernameField.setPreferredSize(new Dimension(200, 22));			
		// Caret events follow every edit as well as caret moves, so the OK button state tracks
		// each keystroke, paste or deletion.
		usernameField.addCaretListener(new CaretListener(){
			public void caretUpdate(CaretEvent e) {
				initialize();				
			}
			});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Only this cell carries horizontal weight; because the other fields share column 1 and
		// fill horizontally, extra width widens all three together.
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		entryPanel.add(usernameField, gridBagConstraints);
			
		passwordField.setPreferredSize(new Dimension(200, 22));			
		passwordField.addCaretListener(new CaretListener(){
			public void caretUpdate(CaretEvent e) {
				initialize();				
			}
			});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		entryPanel.add(passwordField, gridBagConstraints);
		
		fromLabel.setLabelFor(fromCombo);
		fromLabel.setText(Messages.getString("global.report.connection.from"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		entryPanel.add(fromLabel, gridBagConstraints);
			
		fromCombo.setEditable(true);
		fromCombo.setPreferredSize(new Dimension(200, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		entryPanel.add(fromCombo, gridBagConstraints);
	
		gridBagConstraints = new GridBagConstraints();
		// Spans both columns used by the OK and Cancel buttons and takes all spare space when the
		// dialog grows.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.weighty = 1.;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		this.getContentPane().add(entryPanel, gridBagConstraints);
		
		
		okButton.setIcon(PictureIcons.okIcon);
		okButton.setText(Messages.getString("button.ok"));	
		okButton.setMinimumSize(new Dimension(100, 27));
		okButton.setPreferredSize(new Dimension(100, 27));
		okButton.addActionListener(new ActionListener() {
			
            public final void actionPerformed (ActionEvent actionEvent) {
                // The glass pane is raised while the check runs; the finally block lowers it on
                // every exit, including the early return after the message.
                getGlassPane().setVisible(true);
                try {
                	// Repeats the emptiness check from initialize() and keeps the dialog open with
                	// a message instead of accepting.
                	if (usernameField.getText().length()==0) {
                		Dialogs.showMessage(EditConnectionDialog.this, Messages.getString("global.report.connection.no.username"));
                		return;
                	}
                	// Setting closeResult to 1 is the only sign of acceptance. Hiding the dialog
                	// without disposing it keeps the field values readable by the caller, while
                	// Cancel and window close dispose it and leave closeResult unset.
                	closeResult = 1;
                	setVisible(false);
                }
                finally {
                    getGlassPane().setVisible(false);                	
                }
            }});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		this.getContentPane().add(okButton, gridBagConstraints);
		
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));	
		cancelButton.setMinimumSize(new Dimension(100, 27));
		cancelButton.setPreferredSize(new Dimension(100, 27));
		cancelButton.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent ae) {
				setVisible(false);
				dispose();
			}});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		this.getContentPane().add(cancelButton, gridBagConstraints);
		
	    // Packing before the fields are filled sizes the dialog from the fixed preferred sizes set
	    // above, not from the starting text.
	    pack();
	    
		usernameField.setText(username);
		// Starting with an empty password means the initialize() call below leaves OK disabled
		// until a password is typed, even when a username is supplied.
		passwordField.setText("");
	    // The passed value becomes the combo's only item and is selected, so getFrom returns it
	    // unless the user edits it.
	    fromCombo.addItem(from);
		fromCombo.setSelectedItem(from);
		
		this.setTitle(Messages.getString("global.report.connection.title.modify"));
		
		// Applies the enable rule once to the starting text, because the caret listeners only
		// react to later changes.
		initialize();
	}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.addModifyDsClientConnectionEntryPrintGlobalReport;
	}

	/**
	 * Enables OK only when both fields hold at least one character; lengths count the untrimmed
	 * text, so spaces alone satisfy it even though getUsername trims them away.
	 */
	final void initialize() {
		if (usernameField.getText().length()>0 && passwordField.getText().length()>0)
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);		
	}
	
	/**
	 * Trims surrounding spaces, so "  admin " comes back as "admin".
	 */
	public final String getUsername() {return usernameField.getText().trim();}
	
	/**
	 * Returns an empty string when nothing is selected; otherwise it returns the selected item's
	 * text trimmed, so a typed " host1 " comes back as "host1".
	 */
	public final String getFrom() {
		if (fromCombo.getSelectedItem()==null)
			return "";
		return fromCombo.getSelectedItem().toString().trim();
	}

}
