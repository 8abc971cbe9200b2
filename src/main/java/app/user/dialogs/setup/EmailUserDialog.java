/*
 * Collects one e-mail recipient entry, made of a user name, a domain from an editable list and an
 * e-mail address, either for a new record or for editing an existing one. The constructor builds
 * the form, fills the domain list from UserSession.domains and, when a record is given, preloads
 * its fields and picks the edit title. The OK handler checks in a fixed order: name, domain,
 * duplicates against the users list, then e-mail presence and format. On the first failure it
 * shows a message and focuses that field; only when all checks pass does it write the form back
 * through getUser and close.
 */
package app.user.dialogs.setup;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.TripleTextRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.util.EmailValidator;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class EmailUserDialog extends QueuedDialog
{
	private JLabel emailLabel;
	private JPanel formPanel;
	private JLabel userNameLabel;
	private JLabel domainLabel;
	private JButton cancelButton;
	private JButton okButton;
	private JPanel buttonPanel;
	/**
	 * The domain box and the two text fields are package-private; getUser and the OK handler read
	 * their current contents.
	 */
	JComboBox domainBox;
	ShadedTextField userNameField;
	ShadedTextField emailField;
	
	/**
	 * Existing TripleTextRecord items, used only by the duplicate check; nothing here adds to or
	 * removes from the list.
	 */
	ArrayList users;
	/**
	 * Holds the record being edited, or null when adding; getUser fills this same object, so an
	 * edited record is updated in place.
	 */
	TripleTextRecord user;

    public final TripleTextRecord getUser()
    {
		if( user == null ) user = new TripleTextRecord();
	    user.first = this.userNameField.getText().trim();
	    user.second = this.domainBox.getSelectedItem().toString();
	    // "." stands for the default domain
	    if( user.second.equalsIgnoreCase( UserSession.defaultDomain ) )
	    	user.second = ".";
	    user.third = this.emailField.getText().trim();
	    return user;
    }
	
    /**
     * user may be null to add a new entry; users must not be null, because the OK handler walks
     * it. The superclass always receives true for modality.
     */
    public EmailUserDialog(Dialog dialog, boolean modal, TripleTextRecord user, ArrayList users)
    {
        super(dialog, true);
        // Gives the anonymous listeners a handle to the dialog, used as the parent of each message
        // box.
        final EmailUserDialog self = this;
        new ButtonGroup();
        // A title-bar close only hides and disposes; getUser is not run, so user keeps whatever it
        // held.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                self.setVisible(false);
                self.dispose();
            }
        });
        this.formPanel = new JPanel();
        this.userNameLabel = new JLabel();
        this.userNameField = new ShadedTextField();
        this.domainLabel = new JLabel();
        this.domainBox = new JComboBox();
        this.emailLabel = new JLabel();
        this.emailField = new ShadedTextField();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        getContentPane().setLayout(new GridBagLayout());

        formPanel.setBorder(BorderFactory.createTitledBorder(""));
        formPanel.setLayout(new GridBagLayout());
        userNameLabel.setLabelFor(userNameField);
        userNameLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.UserName"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(userNameLabel, gridBagConstraints);

        // Both text fields accept at most 50 characters.
        userNameField.setMaxLength(50);
        userNameField.setMinimumSize(new Dimension(200, 20));
        userNameField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(userNameField, gridBagConstraints);

        domainLabel.setLabelFor(domainBox);
        domainLabel.setText(Messages.getString("user.2faemail.domain"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(domainLabel, gridBagConstraints);

        // The box is editable, so a domain missing from UserSession.domains can also be typed; the
        // OK handler reads whatever item is shown.
        domainBox.setEditable(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(domainBox, gridBagConstraints);

        emailLabel.setLabelFor(emailField);
        emailLabel.setText(Messages.getString("user.2faemail.email"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(emailLabel, gridBagConstraints);

        emailField.setMaxLength(50);
        emailField.setMinimumSize(new Dimension(200, 20));
        emailField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(emailField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(formPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	// ok becomes true only when every check below passes; each failing branch shows
            	// one message, moves focus to the field at fault and leaves the dialog open.
            	boolean ok = false;
            	
                String userName = userNameField.getText().trim();
                if( userName.length() == 0 )
                {
                    Dialogs.showMessage(self, Messages.getString( "dialogs.config.AddEditRolesDlg.InputUserName" ) );
                    GuiUtils.requestFocusDelayed( userNameField );
                }
                else
                {
                    // A null selection, such as the cleared state with nothing typed, counts as a
                    // missing domain, the same as an empty string.
                    String domain = null;
                    if( domainBox.getSelectedItem() != null )
                    	domain = domainBox.getSelectedItem().toString();
                    if( domain == null || domain.isEmpty() )
                    {
                        Dialogs.showMessage(self, Messages.getString( "dialogs.config.AddEditRolesDlg.SelectFrom" ) );
                        GuiUtils.requestFocusDelayed( domainBox );
                    }
                    else
                    {
	                    // Normalising here, before the duplicate check, lets the default domain
	                    // typed by name match records stored as ".".
	                    if( domain.equalsIgnoreCase(UserSession.defaultDomain) )
	                    	domain = ".";
	            	
	                	boolean duplicated = false;
	                    // Compares every existing record case-insensitively on name and domain.
	                    // The identity test skips the record being edited, so saving it unchanged
	                    // is not a duplicate; when adding, user is null and every record is
	                    // compared. Example: users holds ("Ann", ".") and the form has "ann" with
	                    // the default domain, so both parts match and the entry is rejected.
	                    for(int i=0; i < EmailUserDialog.this.users.size(); ++i)
	                    {
	                    	TripleTextRecord r = (TripleTextRecord)EmailUserDialog.this.users.get(i);
	                        if( EmailUserDialog.this.user != r )
	                        {
	                            if( r.first.equalsIgnoreCase( userName ) && r.second.equalsIgnoreCase( domain ) )
	                            {
	                                duplicated = true;
	                                break;
	                            }
	                        }
	                    }
	                    if( duplicated )
	                    {
	                        Dialogs.showMessage(self, Messages.getString( "user.2faemail.DuplicatedUser") );
	                        userNameField.requestFocus();
	                    }
	                    else
	                    {
	                        // The e-mail is checked only after name, domain and uniqueness pass:
	                        // first for being empty, then through EmailValidator.
	                        String email = emailField.getText().trim();
	                        if( email.length() == 0 )
	                        {
	                            Dialogs.showMessage(self, Messages.getString( "user.2faemail.InputEMail" ) );
	                            GuiUtils.requestFocusDelayed( emailField );
	                        }
	                        else if( !EmailValidator.isValid(email) )
	                        {
	                            Dialogs.showMessage(self, Messages.getString( "pleaseInputAValidEmailAddress" ) );
	                            GuiUtils.requestFocusDelayed( emailField );
	                        }
	                        else
	                        {
	                        	ok = true;
	                        }
	                    }
                    }
                }
                
                if( ok )
                {
                    // Writes the form into user before closing, so the result can be read from
                    // getUser, or from the passed-in record when editing.
                    getUser();
                    // A closeResult value of 1 marks that the user confirmed with OK. Closing the
                    // window or pressing Cancel never sets it.
                    closeResult = 1;
                    setVisible(false);
                    dispose();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('C');
        cancelButton.setText(Messages.getString("button.cancel"));
        // Cancel only hides and disposes, leaving user untouched.
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        // pack runs before the domain items and field texts are loaded, so the window size is
        // measured without them.
        pack();

		// The listeners read user and users through the dialog at click time, so storing them
		// after the layout is built still gives them these values.
		this.user = user;
        this.users = users;
        
		for(int z=0; z < UserSession.domains.length; ++z)
		{
			domainBox.addItem( UserSession.domains[z] );
		}
		// Clears the selection so a new entry starts with no domain, which the OK handler rejects
		// until one is chosen or typed.
		domainBox.setSelectedIndex(-1);
        if( user != null )
        {
        	userNameField.setText( user.first );
        	// A stored "." is shown as the default domain's name; any other value is selected as
        	// written, and because the box is editable it is shown even when it is not in the
        	// list.
        	if( user.second.equals(".") )
        	{
        		domainBox.setSelectedItem(UserSession.defaultDomain);
        	}
        	else
        	{
        		domainBox.setSelectedItem(user.second);
        	}        	
        	emailField.setText(user.third);
	        setTitle(Messages.getString("user.2faemail.useremai.edit.title"));
        }
        else
        {
	        setTitle(Messages.getString("user.2faemail.useremai.add.title"));
        }

        // Gives OK and Cancel equal sizes and requests focus on the name field through the delayed
        // helper.
        GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton } );
        GuiUtils.requestFocusDelayed(userNameField);
    }
}
