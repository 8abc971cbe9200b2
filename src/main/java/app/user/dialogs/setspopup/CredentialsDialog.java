/*
 * Modal dialog that collects a user name, password, service or target name and an optional token,
 * checks them, and reports acceptance as 1 or 0 through getResult. Before it is shown, the setters
 * reshape and prefill the form according to the parent set's mode and the given flags. A stored
 * password is shown as a fixed mask and kept in savedPassword, so an unchanged field still returns
 * the stored value. The browse handler can instead load credentials from a key file. In mode 23 it
 * packs the lines of an ini file, and the key file that file names, into the parent set's
 * credential payload.
 */
package app.user.dialogs.setspopup;

import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.makeKey.KeyFile;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.UnlockKeyDialog;
import app.userapi.ByteBlock;
import app.userapi.ByteBlockList;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Result state lives in confirmed. Only validateAndAccept sets it to 1, after every visible field
 * passes. The cancel and window-close handlers set it to 0, and each of them also hides and
 * disposes the dialog.
 */
public final class CredentialsDialog extends QueuedDialog
{
    // User interface
    JComboBox serviceCombo;
    /**
     * Holds either typed text or the ten-asterisk mask; getPassword maps the mask back to
     * savedPassword.
     */
    LimitedPasswordField passwordField;
    private ShadedTextField tokenField;
    ShadedTextField userNameField;
    private JButton cancelButton;
    JButton okButton;
	private JLabel passwordLabel;
	JLabel serviceLabel;
	private JLabel tokenLabel;
    private JLabel userNameLabel;
    private JPanel buttonPanel;
    private JPanel credentialsPanel;
    private JButton browseButton;

    // Parent set
    WizardContext parentSet;

    // Password kept while the masked text is shown
	String savedPassword;

    // Variables
    private boolean initialized = false;
    /**
     * 0 for cancelled or closed, 1 for accepted; getResult returns it unchanged.
     */
    int confirmed = 0;

    /** Creates new form JDialog */
	public CredentialsDialog() { initComponents(); pack(); setTokenRowVisible(true); }
	
    /**
     * The dialog is always created modal, whatever modal is passed. The title set here replaces
     * the one set in initComponents, and the token row starts hidden.
     */
    public CredentialsDialog(final Dialog parent, final boolean modal)
	{
		super(parent, true);
		initComponents();
		pack();
		setTitle(Messages.getString("dialogs.setspopup.EnterCredentials.EnterNetCred"));
		userNameField.requestFocus();
    	// Passing true hides the token row; see setTokenRowVisible.
    	setTokenRowVisible(true);
	}
	
    // Sets the parent set
    final public void setSourceSet(final WizardContext set)
    {
    	parentSet = set;
    	
    	// Disable the user name in mode 23
	    if(parentSet.backupSet.mode == 23)
    	{
    		userNameField.setEnabled(false);
    		userNameField.setEditable(false);
    	}

    	// In mode 34 the token row is shown, because false makes it visible, the browse button is
    	// hidden, and the service row is relabelled as a target. Every other mode keeps the token
    	// row hidden.
    	if(parentSet.backupSet.mode == 34)
    	{
    		setTokenRowVisible(false);
    		browseButton.setVisible(false);
    		serviceLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.Target"));
    	} else setTokenRowVisible(true);
    }

    /**
     * Returns 1 only after a successful validateAndAccept, otherwise 0.
     */
    final public int getResult() { return confirmed; }

	@Override
	public final String getHelpTopic() { return HelpTopics.enterModifyNetworkCredentials; }

    /**
     * Mode 34 turns the combo into a fixed, non-editable choice of PRODUCTION or SANDBOX and shows
     * the token row. Outside modes 7 and 17, a read-only form hides the service row when flags has
     * neither bit 2 nor bit 4, and shows it otherwise; in mode 36 it also empties the combo and
     * disables it when bit 4 is set. An editable form in mode 4 relabels both rows and shows the
     * service row, and in other modes hides it. Example: editable false, flags 2, mode 5 shows the
     * combo and returns.
     */
    final public void configureForMode(final boolean editable, final int flags, final int mode)
    {
    	if(mode == 34)
    	{
    		browseButton.setVisible(false);
    		serviceLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.Target"));
    		serviceLabel.setDisplayedMnemonic('T');
    		// Indexes 0 and 1 put these two entries before any items already in the combo.
    		serviceCombo.insertItemAt("PRODUCTION", 0);
    		serviceCombo.insertItemAt("SANDBOX", 1);
    		serviceCombo.setEditable(false);
    		setTokenRowVisible(false);
    	} else
		if(!editable && mode != 7 && mode != 17)
		{
			// Masking with 6 tests bits 2 and 4 together: flags 1 gives 0 and hides the row, while
			// flags 2 or 4 gives a nonzero value and shows it.
			if((flags & 6) == 0 && mode != 36)

				// Hide the service name.
				hideServiceFields(false);

			else {

				// Show the service name.
				serviceCombo.setVisible(true);
				serviceLabel.setLabelFor(serviceCombo);

				// Only mode 36 goes on to the disable and clear steps below.
				if(mode != 36) return;

				// Disable the combo when flag 4 is set.
				if((flags & 4) != 0) serviceCombo.setEnabled(false);

				// Empty the combo
				serviceCombo.removeAllItems();

			}
		} else {

			// Reached when editable is true or the mode is 7 or 17.
			if(mode == 4)
			{
				userNameLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.UserName"));
				userNameLabel.setDisplayedMnemonic('U');

				// Set the label to use the 3rd parameter
				serviceLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.Service"));
				serviceLabel.setDisplayedMnemonic('S');

				// Label is used by the combo
				serviceLabel.setLabelFor(serviceCombo);
				serviceLabel.setVisible(true);
				serviceCombo.setVisible(true);

				// Exit the method
				return;

			}

			// Hide service information fields.
			serviceLabel.setVisible(false);
			serviceCombo.setVisible(false);
    	}
    }

    /**
     * Only the label text changes; mnemonics and label-for links set earlier stay.
     */
    final public void setLabels(final String userName, final String password, final String service)
    {
        userNameLabel.setText(userName);
        passwordLabel.setText(password);
        serviceLabel.setText(service);
    }

    /**
     * When the service row is visible, the service is matched against the combo items ignoring
     * case, so "Srv" selects an item "SRV". A nonempty service with no match is inserted at index
     * 0 and selected. An empty one leaves the selection as it is.
     */
    final public void fillCredentials(final String userName, final String password, final String service)
    {
        userNameField.setText(userName);
        savedPassword = password;
        passwordField.setText("**********");

        /*** If we have a service we have to fill it in ***/
        if(serviceCombo.isVisible())
        {
            boolean found = false;
            for(int t = 0; t < serviceCombo.getItemCount(); t++)
            {
                if(serviceCombo.getItemAt(t).toString().equalsIgnoreCase(service))
                {
                    serviceCombo.setSelectedIndex(t);
                    found = true;
                    break;
                }
            }

            // Add the service and select it.
            if(found || service.length() == 0) return;
            serviceCombo.insertItemAt(service, 0);
            serviceCombo.setSelectedIndex(0);
        }
    }
    
    final public void setTokenText(final String token) { tokenField.setText(token); }

    /**
     * Once hidden, validateAndAccept skips the service checks and getSelectedService returns an
     * empty string.
     */
    final public void hideServiceFields(final boolean confirmOnly)
    {
        serviceCombo.setVisible(false);
        serviceLabel.setVisible(false);
    }
    
    /**
     * The argument is inverted: true hides the token label and field, false shows them.
     * validateAndAccept requires a token only while the field is visible, so this call also
     * decides whether a token is mandatory.
     */
    private void setTokenRowVisible(final boolean visible)
    {
    	tokenField.setVisible(!visible);
        tokenLabel.setVisible(!visible);
    }

    /**
     * Any item whose text equals the localized none label goes to index 0; the others are appended
     * in order. For A, none, B the combo reads none, A, B. Index -1 then clears the selection,
     * leaving nothing chosen until the user or fillCredentials picks one.
     */
    final public void setServiceItems(final Object[] servicesList)
    {
        serviceCombo.removeAllItems();

        /*** Check for None value ***/
        for(int t=0; t< servicesList.length; t++)
			if(servicesList[t].toString().equals(Messages.getString("label.none")))
			    serviceCombo.insertItemAt(servicesList[t], 0);
			else serviceCombo.addItem(servicesList[t]);

        serviceCombo.setSelectedIndex(-1);
    }

    /**
     * Uses the same ordering rule as setServiceItems, for one item; existing duplicates are not
     * checked.
     */
    final public void addServiceItem(final Object service)
    {
    	// Keep the None entry at the top
    	if(service.toString().equals(Messages.getString("label.none"))) serviceCombo.insertItemAt(service, 0);
    	else serviceCombo.addItem(service);
    }

    final public String getUserName() { return userNameField.getText(); }

    /**
     * If the field text equals the ten-asterisk mask, the saved password is returned instead. A
     * user who types exactly that mask therefore also gets savedPassword.
     */
    final public String getPassword()
    {
        final String returnValue = new String(passwordField.getPassword());
		return returnValue.equals("**********") ? savedPassword : returnValue;
    }

    /**
     * An invisible combo yields an empty string. A visible editable combo yields the editor's
     * current text, which may differ from the selected item. A non-editable combo yields the
     * selected item's text; with nothing selected it yields "PRODUCTION" in mode 34, else null.
     * validateAndAccept treats null and empty alike as missing.
     */
    final public Object getSelectedService()
    {
        if(serviceCombo.isVisible())
        {
        	final String result;

        	if(serviceCombo.isEditable()) result = serviceCombo.getEditor().getItem().toString();
	        else if(serviceCombo.getSelectedItem() != null) result = serviceCombo.getSelectedItem().toString();
	        else if(parentSet.backupSet.mode == 34) result = "PRODUCTION";
	        else result = null;

	        return result;
        }
        else return "";
    }

	public final String getToken() { return tokenField.getText(); }

    /**
     * Lays out a grid panel in five rows. Row 0 holds the user name with the browse button in
     * column 2, row 1 the password, row 2 the service and row 3 the token. OK and Cancel sit on
     * row 4, spanning three columns. Focus runs from user name to password, and from Cancel to
     * browse and back to user name.
     */
    private void initComponents()
    {
        credentialsPanel = new JPanel();
        userNameLabel = new JLabel();
        userNameField = new ShadedTextField();
        passwordLabel = new JLabel();
        passwordField = new LimitedPasswordField();
        serviceLabel = new JLabel();
        serviceCombo = new JComboBox<>();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        browseButton = new JButton();
        tokenField = new ShadedTextField();
        tokenLabel = new JLabel();

		GridBagConstraints gridBagConstraints;

		// Closing through the window frame does nothing by itself; the registered window listener
		// decides what happens.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(Messages.getString("dialogs.setspopup.EnterCredentials.title"));
		setModal(true);
		setResizable(false);
		addWindowListener(new DClosure(this));
		getContentPane().setLayout(new GridBagLayout());

		credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.EnterCredentials.Credentials")));
		credentialsPanel.setLayout(new GridBagLayout());

		userNameLabel.setDisplayedMnemonic('a');
		userNameLabel.setLabelFor(userNameField);
		userNameLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.ConnectAs"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(userNameLabel, gridBagConstraints);

		// setMaxLength caps the user name and token at 50 characters and the password at 30.
		userNameField.setMaxLength(50);
		userNameField.setMinimumSize(new Dimension(200, 21));
		userNameField.setNextFocusableComponent(passwordField);
		userNameField.addActionListener(new DClosure3(this));
		userNameField.addFocusListener(new DClosure4(this));
		userNameField.addKeyListener(new DClosure5(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(userNameField, gridBagConstraints);

		passwordLabel.setDisplayedMnemonic('p');
		passwordLabel.setLabelFor(passwordField);
		passwordLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.Password"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(passwordLabel, gridBagConstraints);

		passwordField.setMaxLength(30);
		passwordField.setMinimumSize(new Dimension(200, 21));
		passwordField.addActionListener(new DClosure6(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(passwordField, gridBagConstraints);

		serviceLabel.setDisplayedMnemonic('r');
		serviceLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.From"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(serviceLabel, gridBagConstraints);

		// Editable by default so a service can be typed in; configureForMode turns this off for
		// mode 34.
		serviceCombo.setEditable(true);
		serviceCombo.setMinimumSize(new Dimension(126, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(serviceCombo, gridBagConstraints);

		buttonPanel.setPreferredSize(new Dimension(350, 50));
		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.setDefaultCapable(false);
		okButton.setMaximumSize(new Dimension(110, 27));
		okButton.setMinimumSize(new Dimension(110, 27));
		okButton.setPreferredSize(new Dimension(110, 27));
		okButton.addActionListener(new DClosure7(this));
		buttonPanel.add(okButton);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.setDefaultCapable(false);
		cancelButton.setMaximumSize(new Dimension(130, 27));
		cancelButton.setMinimumSize(new Dimension(110, 27));
		cancelButton.setNextFocusableComponent(browseButton);
		cancelButton.setPreferredSize(new Dimension(120, 27));
		cancelButton.addActionListener(new DClosure8(this));
		buttonPanel.add(cancelButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialsPanel.add(buttonPanel, gridBagConstraints);

		browseButton.setText("...");
		browseButton.setNextFocusableComponent(userNameField);
		browseButton.addActionListener(new DClosure9(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(browseButton, gridBagConstraints);

		tokenField.setMaxLength(50);
		tokenField.setMinimumSize(new Dimension(200, 21));
		tokenField.setNextFocusableComponent(passwordField);
		tokenField.addActionListener(new DClosure10(this));
		tokenField.addKeyListener(new DClosure2(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(tokenField, gridBagConstraints);

		tokenLabel.setLabelFor(tokenField);
		tokenLabel.setText(Messages.getString("dialogs.setspopup.EnterCredentials.Token"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(tokenLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(credentialsPanel, gridBagConstraints);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a message and leaves the
     * dialog open with confirmed unchanged. With the service row visible, an empty service is
     * reported with a message chosen by the row's label. A nonempty service must not contain a
     * backslash, slash or at sign when there is no parent set or the mode is 36. Unless the label
     * asks for a target, the user name must not contain a backslash or slash. A visible token
     * field must not be empty.
     */
    final void validateAndAccept()
    {
        // Validate the service field when it is shown
        if(serviceCombo.isVisible())
        {
            // Get the service
            String serviceName = (String)getSelectedService();

            // Check if the label asks for a target
			final boolean isTarget = serviceLabel.getText().equals(Messages.getString("dialogs.setspopup.EnterCredentials.Target"));
            // Example: in mode 36 the service srv@dom is rejected here, while in mode 5 it passes
            // on to the user name check.
            final boolean singleServer = parentSet == null || parentSet.backupSet.mode == 36;

            // Some no-no's
            if(serviceName != null && serviceName.length() != 0)
            {
                // Check if single server validation
                if(singleServer && (serviceName.indexOf('\\') >= 0 || serviceName.indexOf('/') >= 0 || serviceName.indexOf('@') >= 0))
                {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.EnterCredentials.InvalidFrom"));
                    return;
                }

                // Validate the user name unless a target is asked for
                if(!isTarget)
                {
                    // Get the user name
                    String userName = userNameField.getText();

                    // Check if its invalid
                    if(userName.indexOf('\\') >= 0 || userName.indexOf('/') >= 0)
                    {
                        Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.EnterCredentials.InvalidName"));
                        return;
                    }
                }
            }
            else {

				 if(serviceLabel.getText().equals(Messages.getString("dialogs.setspopup.EnterCredentials.From")))
                    Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.EnterCredentials.SelectFromValue"));
				 else if(isTarget)
				    Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.EnterCredentials.SelectTargetValue"));
				 else Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.EnterCredentials.SelectServiceValue"));

                 return;

			}
        }

		// The token
		if(tokenField.isVisible()) if(tokenField.getText().length() == 0)
		{
			// Only a visible token field is required; setTokenRowVisible decides that.
			Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.EnterCredentials.SelectTokenValue"));
			return;
		}

        // Reached only when every check above passed.
        confirmed = 1;
        setVisible(false);
        dispose();
    }

    /**
     * Closes as cancelled: confirmed becomes 0, then the dialog is hidden and disposed.
     */
    static void access$000(final CredentialsDialog dialog, final WindowEvent event)
    {
        dialog.confirmed = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Enables OK only when the trimmed user name is nonempty, so a name of spaces disables it.
     */
    static void access$100(final CredentialsDialog dialog, final WindowEvent event)
    {
        dialog.okButton.setEnabled(!dialog.userNameField.getText().trim().isEmpty());
    }

    /**
     * Forwards to the shared validation and accept path.
     */
    static void access$200(final CredentialsDialog dialog, final ActionEvent event)
    {
        dialog.validateAndAccept();
    }

    /**
     * Applies only when the service row is visible, there is no parent set or the mode is 36, and
     * the label is not the target text. It then moves a service typed into the user name into the
     * combo. The at-sign form is tried first: bob@srv becomes user bob and service srv. Otherwise
     * srv\bob becomes service srv and user bob. Only the first separator splits, so a@b@c gives
     * user a and service b@c.
     */
    static void access$300(final CredentialsDialog dialog, final FocusEvent event)
    {
        if(dialog.serviceCombo.isVisible())
        {
            final boolean isTarget = dialog.serviceLabel.getText().equals(Messages.getString("dialogs.newset.panel.EnterCredentials.Target"));
            if((dialog.parentSet == null || dialog.parentSet.backupSet.mode == 36) && !isTarget)
            {
                // Split "user@service" into its parts
                int atIndex;
                if((atIndex = dialog.userNameField.getText().indexOf("@")) >= 0)
                {
                    // The combo is set before the field is rewritten, because both substrings come
                    // from the unchanged field text.
                    dialog.serviceCombo.setSelectedItem(dialog.userNameField.getText().substring(atIndex + 1));
                    dialog.userNameField.setText(dialog.userNameField.getText().substring(0, atIndex));
                    return;
                }

                // Split "service\\user" into its parts
                int backslashIndex;
                if((backslashIndex = dialog.userNameField.getText().indexOf("\\")) >= 0)
                {
                    dialog.serviceCombo.setSelectedItem(dialog.userNameField.getText().substring(0, backslashIndex));
                    dialog.userNameField.setText(dialog.userNameField.getText().substring(backslashIndex + 1));
                }
            }
        }
    }

    /**
     * Same rule as for window events, applied on key events so OK follows typing.
     */
    static void access$400(final CredentialsDialog dialog, final KeyEvent event)
    {
        dialog.okButton.setEnabled(!dialog.userNameField.getText().trim().isEmpty());
    }

    /**
     * Forwards to the shared validation and accept path.
     */
    static void access$500(final CredentialsDialog dialog, final ActionEvent event)
    {
        dialog.validateAndAccept();
    }

    /**
     * Forwards to the shared validation and accept path.
     */
    static void access$600(final CredentialsDialog dialog, final ActionEvent event)
    {
        dialog.validateAndAccept();
    }

    /**
     * Cancel: confirmed becomes 0, then the dialog is hidden and disposed.
     */
    static void access$700(final CredentialsDialog dialog, final ActionEvent event)
    {
        dialog.confirmed = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * With a parent set in mode 23, reads a chosen ini file and checks its mail server against the
     * set's server. It then packs the kept lines and the key file they name into one block of
     * credentialPayload. Otherwise it unlocks a chosen key file with a password from
     * UnlockKeyDialog and fills the user name, service and saved password from it. Either way OK
     * is then reset by the user name rule. Any exception ends the handler with no message.
     */
    static void access$800(final CredentialsDialog dialog, final ActionEvent event)
    {
        try
        {
            if(dialog.parentSet != null && dialog.parentSet.backupSet.mode == 23)
            {
                JFileChooser chooser = new JFileChooser();
                File file = new File("notes.ini");
                chooser.setCurrentDirectory(UserSession.lastDirectory);
                chooser.setSelectedFile(file);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                if(chooser.showOpenDialog(dialog.getParent()) == JFileChooser.APPROVE_OPTION)
                {
                    // The directory is remembered here, before reading, so a failure further on
                    // still keeps it; it is stored again after the branch.
                    UserSession.lastDirectory = chooser.getCurrentDirectory();
                    BufferedInputStream stream = new BufferedInputStream(new FileInputStream(chooser.getSelectedFile()
                            .getAbsolutePath()));
                    // Both 32000-byte buffers are reused. buffer holds the ini bytes and later the
                    // key file bytes. filtered holds the kept ini lines with CR LF endings.
                    byte[] buffer = new byte[32000];
                    byte[] filtered = new byte[32000];
                    int read;
                    // A single read call is made, and an empty file returns at once.
                    if((read = stream.read(buffer)) == -1) return;
                    // A read of 27904 bytes (32000 - 4096) or more is rejected as too big.
                    if(read >= buffer.length - 4096)
                    {
                        Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.panels.EnterCredentials.filesizetoobig"));
                        return;
                    }

                    // Copy the ini lines, picking out the server, directory and key file entries
                    StringBuffer line = new StringBuffer(read);
                    String mailServer = "";
                    String keyFileName = "";
                    String directory = "";
                    int filteredLength = 0;
                    for(int index = 0; index < read; index++)
                    {
                        // A CR or LF ends a line, and the empty line between a CR LF pair fails
                        // the length test and is skipped. A final line with no trailing CR or LF
                        // is never processed.
                        if(buffer[index] != 13 && buffer[index] != 10)
                        {
                            line.append((char) buffer[index]);
                        }
                        else if(line.length() > 0)
                        {
                            String text = line.toString();
                            boolean skip = false;
                            // The prefix tests ignore case. Lines starting with the section header
                            // or EXTMGR_ADDINS= are dropped. MailServer= and Directory= lines are
                            // recorded and kept, while the KeyFilename= line is recorded and
                            // dropped.
                            if(!text.regionMatches(true, 0, "[Notes]", 0, 7)
                                    && !text.regionMatches(true, 0, "EXTMGR_ADDINS=", 0, 14))
                            {
                                if(text.regionMatches(true, 0, "MailServer=", 0, 11))
                                {
                                    mailServer = text.substring(11);
                                }
                                else if(text.regionMatches(true, 0, "Directory=", 0, 10))
                                {
                                    // A trailing backslash is added so the value can serve as a
                                    // prefix: C:\data becomes C:\data\.
                                    if(!(directory = text.substring(10)).endsWith("\\")) directory = directory + "\\";
                                }
                                else if(text.regionMatches(true, 0, "KeyFilename=", 0, 12))
                                {
                                    // A name that neither starts with a backslash nor has a colon
                                    // at index 1 is joined to the directory seen so far.
                                    // Directory=C:\data followed by KeyFilename=key.dat gives
                                    // C:\data\key.dat; if Directory comes later in the file, the
                                    // name stays relative.
                                    if(!(keyFileName = text.substring(12)).startsWith("\\") && keyFileName.charAt(1) != ':')
                                        keyFileName = directory + keyFileName;
                                    skip = true;
                                }
                            }
                            else skip = true;

                            if(!skip)
                            {
                                for(int charIndex = 0; charIndex < line.length(); charIndex++)
                                    filtered[filteredLength++] = (byte) line.charAt(charIndex);
                                filtered[filteredLength++] = 13;
                                filtered[filteredLength++] = 10;
                            }
                            line = new StringBuffer(read);
                        }
                    }

                    String serverName;
                    // Two leading backslashes are stripped, so \\host compares as host.
                    if((serverName = dialog.parentSet.backupSet.serverName).startsWith("\\\\")) serverName = serverName.substring(2);
                    // Passes when the ini's mail server equals the server name ignoring case, or
                    // starts with CN=server/. For server host, host and CN=host/Org pass, but
                    // CN=hostB/Org does not.
                    if(mailServer.compareToIgnoreCase(serverName) != 0)
                    {
                        String prefix = new StringBuilder("CN=").append(serverName).append("/").toString();
                        if(!mailServer.regionMatches(true, 0, prefix, 0, prefix.length()))
                        {
                            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.panels.EnterCredentials.differentserver"));
                            return;
                        }
                    }

                    // With no KeyFilename line nothing is packed, and the payload is left as it
                    // was.
                    if(keyFileName.length() != 0)
                    {
                        BufferedInputStream keyStream;
                        int keyRead;
                        // The key file is read into buffer, overwriting the raw ini bytes that
                        // filtered has already copied.
                        if((keyRead = (keyStream = new BufferedInputStream(new FileInputStream(keyFileName))).read(buffer)) == -1) return;
                        // Rejects a key that would not fit in 32000 bytes together with the kept
                        // lines: 2000 bytes of lines allows keys up to 29999 bytes.
                        if(keyRead >= buffer.length - filteredLength)
                        {
                            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.panels.EnterCredentials.filesizetoobig"));
                            return;
                        }

                        // Both lengths little-endian, then the ini lines, then the key file
                        dialog.parentSet.credentialPayload = new ByteBlockList();
                        ByteBlock block;
                        (block = new ByteBlock()).bytes = new byte[keyRead + filteredLength + 8];
                        int position = 0;
                        block.bytes[position++] = (byte) filteredLength;
                        block.bytes[position++] = (byte) (filteredLength >> 8);
                        block.bytes[position++] = (byte) (filteredLength >> 16);
                        block.bytes[position++] = (byte) (filteredLength >>> 24);
                        block.bytes[position++] = (byte) keyRead;
                        block.bytes[position++] = (byte) (keyRead >> 8);
                        block.bytes[position++] = (byte) (keyRead >> 16);
                        block.bytes[position++] = (byte) (keyRead >>> 24);
                        for(int copyIndex = 0; copyIndex < filteredLength; copyIndex++)
                            block.bytes[position++] = filtered[copyIndex];
                        for(int copyIndex = 0; copyIndex < keyRead; copyIndex++)
                            block.bytes[position++] = buffer[copyIndex];
                        ((ByteBlockList) dialog.parentSet.credentialPayload).blocks.add(block);
                        // Shows only the part after the last backslash, so C:\data\key.dat becomes
                        // key.dat.
                        dialog.userNameField.setText(keyFileName.substring(keyFileName.lastIndexOf('\\') + 1));
                    }
                }
                UserSession.lastDirectory = chooser.getCurrentDirectory();
            }
            else
            {
                JFileChooser chooser = new JFileChooser();
                File file = new File("backup.key");
                chooser.setCurrentDirectory(UserSession.lastDirectory);
                chooser.setSelectedFile(file);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                if(chooser.showOpenDialog(dialog.getParent()) == JFileChooser.APPROVE_OPTION)
                {
                    UserSession.lastDirectory = chooser.getCurrentDirectory();
                    UnlockKeyDialog unlockDialog;
                    (unlockDialog = new UnlockKeyDialog(dialog, true)).setLocation(GuiUtils.getCenteredLocation(dialog, unlockDialog));
                    unlockDialog.show();
                    // The key file is loaded only when the unlock dialog's result is 1.
                    if(unlockDialog.result == 1)
                    {
                        KeyFile keyFile;
                        // On success the fields are filled; on failure a message is chosen by
                        // error code, and codes other than 1, 2, 3 and 9 show nothing.
                        if((keyFile = new KeyFile(chooser.getSelectedFile().getAbsolutePath()))
                                .loadKey(unlockDialog.getPassword().toCharArray()))
                        {
                            // The key text is the account and the data is the password, which is
                            // masked the same way fillCredentials does it.
                            String account = new String(keyFile.getKey());
                            dialog.savedPassword = new String(keyFile.getData());
                            dialog.passwordField.setText("**********");

                            // Split "service\\user" into its parts
                            int separator;
                            // Splits only when the backslash is past index 0: srv\bob gives
                            // service srv and user bob, while \bob keeps the whole text as the
                            // user name.
                            if((separator = account.indexOf('\\')) > 0)
                            {
                                String service = account.substring(0, separator);
                                String userName = account.substring(separator + 1);
                                dialog.userNameField.setText(userName);
                                // Adding before selecting makes sure the service exists in the
                                // combo, even when it is new.
                                dialog.addServiceItem(service);
                                dialog.serviceCombo.setSelectedItem(service);
                            }
                            else dialog.userNameField.setText(account);
                        }
                        else
                        {
                            switch(keyFile.getErrorCode())
                            {
                                case 1:
                                    Dialogs.showMessage(dialog, Messages.getString("keyFile.error.invalidFile"));
                                    break;
                                case 2:
                                    Dialogs.showMessage(dialog, Messages.getString("keyFile.error.versionNotMatch"));
                                    break;
                                case 3:
                                    Dialogs.showMessage(dialog, Messages.getString("keyFile.error.decryptKey"));
                                    break;
                                case 9:
                                    Dialogs.showMessage(dialog,
                                            Messages.format("keyFile.error.readErr",
                                            chooser.getSelectedFile().getAbsolutePath()));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                UserSession.lastDirectory = chooser.getCurrentDirectory();
            }
            // OK is re-evaluated because either branch may have changed the user name.
            dialog.okButton.setEnabled(!dialog.userNameField.getText().trim().isEmpty());
            return;
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * Empty handler; events passed here have no effect.
     */
    static void access$900(final CredentialsDialog dialog, final ActionEvent event) {}

    /**
     * Empty handler; key events passed here have no effect.
     */
    static void access$1000(final CredentialsDialog dialog, final KeyEvent event) {}
}
