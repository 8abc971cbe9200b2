/*
 * A modal dialog that collects a mailbox name, a logon user and domain, a password and an optional
 * database, then submits them through the API. When loaded, one shared request is executed with
 * enumKind to fill the domain combo from each record's city. It is then executed with listKind to
 * fill the database combo, after a default first entry. The key listeners call initialize, which
 * keeps the Add button disabled until the fields are filled and the two passwords match. Add runs
 * submit, which writes the fields into the same request, executes rawKind and closes with result 1
 * only on success; Cancel and closing the window set result 0.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.MailingAddress;
import app.userapi.ProfileDetails;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.ShadedTextField;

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

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides user interface for adding new mailbox to the list of selected to restore
 * mailboxes.
 *
 * The logon domains and the mailbox databases offered in the combo boxes are
 * fetched through the API when the dialog is loaded.
 */
public final class AddMailboxDialog extends QueuedDialog {

    // Dialog's return value: 1 when a mailbox was added, 0 when cancelled
    int result = 0;

    /**
     * Widgets are created afresh by buildUi, so each is null until a constructor has run it.
     */
    private JButton addButton;
    private JButton cancelButton;
    private JComboBox databaseCombo;
    private JComboBox mailboxCombo;
    private JLabel passwordLabel;
    private JLabel logonLabel;
    private JLabel databaseLabel;
    private JLabel nameLabel;
    private JLabel retypeLabel;
    private JPanel spacer;
    private JPanel panel;
    private ShadedTextField nameField;
    private LimitedPasswordField passwordField;
    private LimitedPasswordField retypeField;
    private ShadedTextField logonField;

    /**
     * Set only by loadData; the no-argument constructor leaves both api and request null.
     */
    private ApiManager api;
    /**
     * Holds the name field text from the most recent submit call.
     */
    private String mailboxName;
    /**
     * One request object is shared by the enum, list and raw calls; each loop reads responseItems
     * right after its matching execute.
     */
    private ProfileDetails request;
    /**
     * The models exist before buildUi binds them to the combos, so loadData can fill them after
     * the UI is built and the combos show the items.
     */
    private DefaultComboBoxModel mailboxModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel databaseModel = new DefaultComboBoxModel();

    /**
     * Creates an Add Mailbox dialog object. For Visual Editor.
     */
    public AddMailboxDialog() {
        // No data is loaded here, so both combos stay empty and initialize never enables Add,
        // because it requires at least one domain entry.
        buildUi();
        pack();
    }

	/**
	 * Returns context help topic ID, which relates to this dialog.
	 * @return Context help Topic ID
	 */
	@Override
	public final String getHelpTopic() {
		return HelpTopics.vssExchangeGranularRestoreNewMailbox;
	}

    /**
     * Creates an Add Mailbox dialog object.
     * @param parent Parent object.
     * @param modal Ignored; the dialog is always modal.
     * @param api APIImpl reference.
     * @param request Active request.
     */
    public AddMailboxDialog(Dialog parent, boolean modal, ApiManager api,
        ProfileDetails request) {
    	super(parent, true);
        loadData(api, request);
    }

    /**
     * Loads additional data to this dialog
     * */
    private void loadData(ApiManager api, ProfileDetails request) {
    	// Both references are stored before buildUi so that submit can later reuse them.
    	this.api = api;
        this.request = request;
        buildUi();
        // pack runs before the combos are filled; their preferred sizes are set explicitly in
        // buildUi, so the items added afterwards do not alter them.
        pack();
        try {
            // Each returned record's city becomes one entry in the domain combo shown after the
            // logon field.
            api.execute(this.request, ProfileDetails.enumKind);
            // An error is reported, but loading continues and the loop reads whatever items the
            // request holds.
            if (Dialogs.hasMessage(this.request)) {
                Dialogs.reportError(this, this.request);
            }
            for (int i = 0; i < this.request.responseItems.size(); i++) {
                MailingAddress address = this.request.getRecordAt(i);
                mailboxModel.addElement(address.city);
            }
            // Added before any database so that it sits at index 0; submit treats that index as no
            // database chosen.
            databaseModel.addElement(Messages.getString(
                "exchange.server.granular.restore.add.mailbox.default"));
            // The same request is executed again, now with listKind, for the database entries.
            api.execute(this.request, ProfileDetails.listKind);
            if (Dialogs.hasMessage(this.request)) {
                Dialogs.reportError(this, this.request);
            }
            for (int i = 0; i < this.request.responseItems.size(); i++) {
                MailingAddress address = this.request.getRecordAt(i);
                // Each entry shows the recipient followed by the city in parentheses, a form that
                // submit parses back.
                String item = address.recipient + " (" + address.city + ")";
                databaseModel.addElement(item);
            }
        }
        catch (Exception e) {
            // A failure in either call stops loading at that point and leaves the models with
            // whatever had been added so far.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Attemps to fill server with all passed parameters.
     * @return <b>true</b> if successfully completed, thus we may close the dialog.
     */
    final boolean submit() {
        // Stored before the try, so it is kept even when the API call fails.
        mailboxName = nameField.getText();
        try {
            request.email = mailboxName;
            request.website = logonField.getText() + "@" +
                              mailboxCombo.getSelectedItem().toString();
            // Only the first password field is sent, encoded with StreamCodec; the retype field
            // serves just the match check in initialize.
            request.remark = StreamCodec.encodeString(new String(passwordField.
                getPassword()));
            // With the default entry (index 0) selected, request.extra is cleared.
            if (databaseCombo.getSelectedIndex() != 0) {
                String string = databaseCombo.getSelectedItem().toString();
                // Keeps the text before the first "(" and trims it, e.g. "DB1 (SRV)" becomes
                // "DB1".
                string = string.substring(0, string.indexOf("(")).trim();
                request.extra = string;
            }
            else {
                request.extra = null;
            }
            // rawKind submits the filled request; a message on the request counts as failure and
            // keeps the dialog open.
            api.execute(request, ProfileDetails.rawKind);
            if (Dialogs.hasMessage(request)) {
                Dialogs.reportError(this, request);
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // Reached only after an exception, which has been handled above; the dialog stays open.
        return false;
    }

    /**
     * Enables the Add button only when all fields are filled and both passwords match.
     */
    final void initialize() {
        // Runs on every key release in the four text fields; changing a combo selection does not
        // call it.
        boolean enabled = true;
        String pass = new String(passwordField.getPassword());
        String reType = new String(retypeField.getPassword());
        // An empty password is still caught by the equality test below, because the retype field
        // must be non-empty to reach it.
        if (mailboxCombo.getItemCount() <= 0 || nameField.getText().isEmpty() ||
            logonField.getText().isEmpty() ||
            retypeField.getPassword().length == 0 ||
            retypeField.getPassword().length == 0) {
            enabled = false;
        }
        else {
            if (!pass.equals(reType)) {
                enabled = false;
            }
        }
        addButton.setEnabled(enabled);
    }

    private void buildUi() {
        // Labels sit in column 0, rows 0 to 4, in the order name, logon, password, retype and
        // database; the buttons sit in row 7.
        panel = new JPanel();;
        passwordLabel = new JLabel();;
        logonLabel = new JLabel();;
        databaseLabel = new JLabel();;
        nameLabel = new JLabel();;
        databaseCombo = new JComboBox();;
        spacer = new JPanel();;
        addButton = new FlatButton();;
        cancelButton = new FlatButton();;
        nameField = new ShadedTextField();;
        logonField = new ShadedTextField();;
        retypeField = new LimitedPasswordField();;
        passwordField = new LimitedPasswordField();;
        retypeLabel = new JLabel();;
        mailboxCombo = new JComboBox();;

        this.setTitle(Messages.getString(
            "exchange.server.granular.restore.add.mailbox.title"));
        // Set here as well, because the no-argument constructor does not pass through
        // super(parent, true).
        this.setModal(true);
        this.setResizable(false);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent e) {
            	// Closing the window counts as a cancel.
            	result = 0;
                setVisible(false);
                dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());

        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setLayout(new GridBagLayout());

        //password label
        passwordLabel.setText(Messages.getString(
            "exchange.server.granular.restore.add.mailbox.password"));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        panel.add(passwordLabel, constraints);

        //logon label
        logonLabel.setText(Messages.getString(
            "exchange.server.granular.restore.add.mailbox.user.logon"));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 1;
        constraints1.anchor = GridBagConstraints.WEST;
        constraints1.insets = new Insets(5, 5, 5, 5);
        panel.add(logonLabel, constraints1);

        //databaseLabel
        databaseLabel.setText(Messages.getString(
            "exchange.server.granular.restore.add.mailbox.mailbox.database"));
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 0;
        constraints2.gridy = 4;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(5, 5, 5, 5);
        panel.add(databaseLabel, constraints2);

        //name label
        nameLabel.setText(Messages.getString(
            "exchange.server.granular.restore.add.mailbox.name"));
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 0;
        constraints3.anchor = GridBagConstraints.WEST;
        constraints3.insets = new Insets(5, 5, 5, 5);
        panel.add(nameLabel, constraints3);

        //databaseCombo
        databaseCombo.setModel(databaseModel);
        // Width 50 is only a preferred size; the horizontal fill stretches the combo across its
        // three columns.
        databaseCombo.setPreferredSize(new Dimension(50, 24));
        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridx = 1;
        constraints4.gridy = 4;
        constraints4.gridwidth = 3;
        constraints4.fill = GridBagConstraints.HORIZONTAL;
        constraints4.anchor = GridBagConstraints.LINE_START;
        constraints4.insets = new Insets(5, 5, 5, 5);
        panel.add(databaseCombo, constraints4);

        //spacer
        spacer.setPreferredSize(new Dimension(0, 50));
        // The spacer spans columns 0 to 1 and rows 6 to 7, which pushes the buttons into columns 2
        // and 3.
        GridBagConstraints constraints5 = new GridBagConstraints();
        constraints5.gridx = 0;
        constraints5.gridy = 6;
        constraints5.gridwidth = 2;
        constraints5.gridheight = 2;
        panel.add(spacer, constraints5);


        //add button
        addButton.setIcon(PictureIcons.okIcon);
        addButton.setMnemonic('s');
        addButton.setText(Messages.getString("button.add"));
        // Starts disabled; only initialize can enable it.
        addButton.setEnabled(false);
        addButton.addActionListener(new ActionListener() {
            @Override
        	public final void actionPerformed(ActionEvent evt) {
                // On failure, submit has already reported the error, so the dialog stays open and
                // result stays unchanged.
                if (submit()) {
                	result = 1;
                    setVisible(false);
                    dispose();
                }
            }
        });
        GridBagConstraints constraints6 = new GridBagConstraints();
        constraints6.gridx = 2;
        constraints6.gridy = 7;
        constraints6.anchor = GridBagConstraints.LINE_END;
        constraints6.insets = new Insets(5, 5, 5, 5);
        panel.add(addButton, constraints6);


        //cancel button
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
            	// Cancel leaves the request untouched; the caller sees result 0.
            	result = 0;
                setVisible(false);
                dispose();
            }
        });
        GridBagConstraints constraints7 = new GridBagConstraints();
        constraints7.gridx = 3;
        constraints7.gridy = 7;
        constraints7.anchor = GridBagConstraints.LINE_START;
        constraints7.insets = new Insets(5, 5, 5, 5);
        panel.add(cancelButton, constraints7);

        // Input is limited to 4000 characters; the logon field uses the same limit.
        nameField.setMaxLength(4000);
        nameField.setMinimumSize(new Dimension(225, 24));
        nameField.setPreferredSize(new Dimension(225, 24));
        nameField.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent e) {
                // Re-evaluates the Add button after each edit.
                initialize();
            }
        });
        GridBagConstraints constraints8 = new GridBagConstraints();
        constraints8.gridwidth = 3;
        constraints8.fill = GridBagConstraints.HORIZONTAL;
        constraints8.anchor = GridBagConstraints.LINE_START;
        constraints8.weightx = 1.0;
        constraints8.insets = new Insets(5, 5, 5, 5);
        panel.add(nameField, constraints8);

        logonField.setMaxLength(4000);
        logonField.setMinimumSize(new Dimension(225, 24));
        logonField.setPreferredSize(new Dimension(225, 24));
        logonField.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent e) {
                initialize();
            }
        });
        GridBagConstraints constraints9 = new GridBagConstraints();
        // The logon field takes column 1 of row 1, leaving columns 2 and 3 for the domain combo.
        constraints9.gridx = 1;
        constraints9.gridy = 1;
        constraints9.fill = GridBagConstraints.HORIZONTAL;
        constraints9.anchor = GridBagConstraints.LINE_START;
        constraints9.weightx = 1.0;
        constraints9.insets = new Insets(5, 5, 5, 5);
        panel.add(logonField, constraints9);

        // The password fields carry no length limit here; their listeners only trigger the match
        // check.
        retypeField.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent e) {
                initialize();
            }
        });
        GridBagConstraints constraints10 = new GridBagConstraints();
        constraints10.gridx = 1;
        constraints10.gridy = 3;
        constraints10.gridwidth = 3;
        constraints10.fill = GridBagConstraints.HORIZONTAL;
        constraints10.anchor = GridBagConstraints.LINE_START;
        constraints10.weightx = 1.0;
        constraints10.weighty = 1.0;
        constraints10.insets = new Insets(5, 5, 5, 5);
        panel.add(retypeField, constraints10);


        passwordField.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent e) {
                initialize();
            }
        });
        GridBagConstraints constraints11 = new GridBagConstraints();
        constraints11.gridx = 1;
        constraints11.gridy = 2;
        constraints11.gridwidth = 3;
        constraints11.fill = GridBagConstraints.HORIZONTAL;
        constraints11.anchor = GridBagConstraints.LINE_START;
        constraints11.weightx = 1.0;
        constraints11.weighty = 1.0;
        constraints11.insets = new Insets(5, 5, 5, 5);
        panel.add(passwordField, constraints11);

        //retypeLabel
        retypeLabel.setText(Messages.getString(
            "exchange.server.granular.restore.add.mailbox.retype.password"));
        GridBagConstraints constraints12 = new GridBagConstraints();
        constraints12.gridx = 0;
        constraints12.gridy = 3;
        constraints12.anchor = GridBagConstraints.WEST;
        constraints12.insets = new Insets(5, 5, 5, 5);
        panel.add(retypeLabel, constraints12);

        //mailboxCombo
        mailboxCombo.setModel(mailboxModel);
        mailboxCombo.setPreferredSize(new Dimension(50, 24));
        GridBagConstraints constraints13 = new GridBagConstraints();
        // The domain combo sits to the right of the logon field on row 1, spanning columns 2 and
        // 3.
        constraints13.gridx = 2;
        constraints13.gridy = 1;
        constraints13.gridwidth = 2;
        constraints13.fill = GridBagConstraints.HORIZONTAL;
        constraints13.anchor = GridBagConstraints.LINE_START;
        constraints13.insets = new Insets(5, 5, 5, 5);
        panel.add(mailboxCombo, constraints13);

        //panel
        GridBagConstraints constraints14 = new GridBagConstraints();
        // The bordered panel fills the content pane and grows with it in both directions.
        constraints14.gridwidth = 2;
        constraints14.fill = GridBagConstraints.BOTH;
        constraints14.weightx = 1.0;
        constraints14.weighty = 1.0;
        constraints14.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(panel, constraints14);
    }

}
