/*
 * Swing configuration page that edits notification settings stored in the user record held by the
 * dialog context: admin and pager addresses, the send method (none, SMTP or MAPI), sender,
 * subjects and summary options. The two-argument constructor fills the controls from that record
 * and shows the matching panel through selectSmtp, selectMapi or selectNone, while the
 * initializing flag keeps the change handlers from reacting. isCommitted writes the controls back
 * into the same record in place, checks the SMTP sender fields and sends the record through the
 * ApiManager. sendTest does the same mapping for a test mail to the admin (1) or pager (2)
 * address. The static access$ methods are event handlers that mark the page modified, switch
 * panels and turn the test buttons on or off.
 */
package app.user.dialogs.config.panels;

import app.user.UserSession;
import ds.user.dialogs.config.DialogContext;
import app.userapi.ChunkRecord;
import app.userapi.LabelFlag;
import app.userapi.SessionRecord;
import app.userapi.UserRecord;

import ds.util.dialog.BasePage;
import ds.util.ComboItem;
import ds.util.EmailValidator;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

/**
 * <DT><b>Description:</b>
 * <DD>Configuration page for e-mail notifications
 *
 */
public final class NotificationPage extends BasePage {
    /**
     * Used to load profiles, save and send test mail. Only the two-argument constructor sets it,
     * so the no-argument constructor leaves it null.
     */
    ApiManager api;
    DialogContext config;
    /**
     * Read once from UserSession when the page is built. When true, the MAPI choice is hidden and
     * key edits leave the test buttons as they are.
     */
    boolean restricted = UserSession.isRestricted();
    /**
     * True while the loading constructor fills the controls. updateEnabledState and the change
     * handlers skip their work while it is set, so loading does not count as an edit.
     */
    boolean initializing;

    /**
     * Whether the admin addresses and test buttons are currently usable. selectSmtp and selectMapi
     * set it true, selectNone sets it false, and updateEnabledState sets it from the profile
     * check. It decides whether the test buttons come back after loading or a successful commit.
     */
    private boolean adminSectionEnabled = false;

    /**
     *  Creates the page without loading any settings
     */
    public NotificationPage() {
        // Only builds the controls. The radio buttons are not grouped, and api and config stay
        // null, so no method that reads config.api or calls api may be used on a page made this
        // way.
        initComponents();

        MnemonicSupport.applyMnemonics(this);
    }

    /**
     *  Creates new notification page
     *
     *  @param  api         ApiManager
     *  @param  config      DialogContext
     */
    public NotificationPage(ApiManager api, DialogContext config) {
        this.adminSectionEnabled = false;
        // Set before any field is filled so that text changes fired while loading are ignored by
        // the handlers. It is cleared once the settings are in place.
        this.initializing = true;

        initComponents();

        // Makes the three send-method radio buttons mutually exclusive.
        ButtonGroup g = new ButtonGroup();
        g.add(mapiButton);
        g.add(noneButton);
        g.add(smtpButton);

        // Restricted sessions cannot choose MAPI, so the button is both disabled and hidden.
        if (restricted) {
            mapiButton.setEnabled(false);
            mapiButton.setVisible(false);
        }

        // Keep the size the page has without the profile panel
        profilePanel.setVisible(false);
        Dimension dim = getPreferredSize();
        profilePanel.setVisible(true);
        // Pins the smaller size measured above, so switching between the profile panel and the
        // SMTP panel does not resize the page.
        setPreferredSize(dim);

        // Assigned after initComponents but before loadProfiles, which needs both api and
        // config.dialog.
        this.api    = api;
        this.config = config;

        // Load the current settings
        UserRecord r = this.config.api;
        // Rebuilds the profile combo and selects the entry whose title matches the stored
        // nickname.
        loadProfiles(r.nickname);
        adminEmailField.setText(r.remark);
        pagerEmailField.setText(r.comment);
        // Bit 1 is the summary, bit 2 the backup details, and 0x80 HTML mail. Details and HTML
        // load as checked only when the summary bit is also set. For example, flags 0x82 load with
        // all three boxes clear.
        sendSummaryBox.setSelected((r.notificationFlags & 1) != 0);
        sendBackupDetailsBox.setSelected(sendSummaryBox.isSelected() && (r.notificationFlags & 2) != 0);
        htmlEmailBox.setSelected(sendSummaryBox.isSelected() && (r.notificationFlags & 0x80) != 0);
        // Record-to-field mapping: code is the SMTP server, middleName the sender address, extra1
        // the sender name, and extra2 and extra3 the backup and admin subjects. isCommitted writes
        // back to the same fields.
        smtpServerField.setText(r.code);
        sendFromField.setText(r.middleName);
        sendFromNameField.setText(r.extra1);
        subjectBackupField.setText(r.extra2);
        subjectAdminField.setText(r.extra3);

        // Bit 4 of notificationFlags means mail is sent at all, and bit 8 chooses SMTP (set) over MAPI
        // (clear). For example, notificationFlags 0x0D gives SMTP with the summary on, and 0x05 gives MAPI
        // with the summary on.
        if ((r.notificationFlags & 4) == 0) {
            // selectSmtp runs first so the SMTP panel is the visible one, and selectNone then
            // disables that panel along with the shared sections.
            noneButton.setSelected(true);
            selectSmtp();
            selectNone();
        }
        else if ((r.notificationFlags & 8) == 0) {
            mapiButton.setSelected(true);
            // While initializing is set, the updateEnabledState call inside selectMapi returns
            // early, so the profile check is not applied yet.
            selectMapi();
        }
        else {
            smtpButton.setSelected(true);
            selectSmtp();
        }

        // All select methods mark the page modified, so the flag is reset here to make a freshly
        // loaded page count as unchanged.
        setModified(false);
        initializing = false;
        // Runs after initializing is cleared so the profile check now applies to MAPI. This call
        // also marks the page modified and notifies the dialog.
        if (mapiButton.isSelected()) {
            updateEnabledState();
        }

        // For MAPI, selectMapi turned the test buttons off. They return here if updateEnabledState
        // found a real profile. SMTP already enabled them, and none leaves the flag false.
        if (adminSectionEnabled) {
            enableTestButtons();
        }

        // When bit 1 of the session flags is clear, the listed editing controls are disabled, and
        // the two subject fields become read-only instead.
        if ((UserSession.flags & 1L) == 0L) {
            mapiButton.setEnabled(false);
            noneButton.setEnabled(false);
            smtpButton.setEnabled(false);
            profileCombo.setEnabled(false);
            smtpServerField.setEnabled(false);
            smtpBrowseButton.setEnabled(false);
            adminEmailField.setEnabled(false);
            pagerEmailField.setEnabled(false);
            sendSummaryBox.setEnabled(false);
            sendBackupDetailsBox.setEnabled(false);
            htmlEmailBox.setEnabled(false);
            sendFromField.setEnabled(false);
            sendFromNameField.setEnabled(false);
            subjectBackupField.setEditable(false);
            subjectAdminField.setEditable(false);
        }
    }

    /**
     * Called after edits that change the send setup, so a test cannot run against settings that
     * differ from the saved record.
     */
    final void disableTestButtons() {
        testAdminButton.setEnabled(false);
        testPagerButton.setEnabled(false);
    }

    private void enableTestButtons() {
        testAdminButton.setEnabled(true);
        testPagerButton.setEnabled(true);
    }

    /**
     * <DT><b>Description:</b>
     * <DD>Commit changes.
     *
     * @return      false - if the input is invalid or saving failed
     */
    @Override
    public final boolean isCommitted() {
        // An unchanged page counts as committed without sending any request.
        if (!modified) {
            return true;
        }

        // The shared record is changed in place. Other code holding config.api sees these values
        // even when the method returns false.
        UserRecord r = config.api;
        // Becomes true when MAPI is newly chosen, or when the MAPI profile differs (ignoring case)
        // from the stored nickname. It only triggers a message after a successful save.
        boolean restart = false;

        // MAPI previously selected
        if (((r.notificationFlags & 4) != 0) &&
            ((r.notificationFlags & 8) == 0)
        ) {
            // Current use MAPI
            if (mapiButton.isSelected()) {
                // Get current profile name
                String pn = profileCombo.getSelectedItem().toString();

                // If null, set to nothing
                if (pn.equals(Messages.getString("label.none"))) {
                    pn = "";
                }

                // If different profile name
                if (!pn.equalsIgnoreCase(r.nickname)) {
                    restart = true;
                }
            }
        }
        // Changed to MAPI from another method, restart anyway
        else if (mapiButton.isSelected()) {
            restart = true;
        }

        // The notificationFlags bits are changed before validation. If validation fails, the shared record
        // keeps the new bits even though false is returned.
        if (smtpButton.isSelected()) {    // Send through SMTP
            // Both the send bit and the SMTP bit are set. For example, flags 0x01 become 0x0D.
            r.notificationFlags |= 4;
            r.notificationFlags |= 8;

            // If no SMTP server is entered
            if (smtpServerField.getText().trim().isEmpty()) {
                // A blank or whitespace-only server fails. Focus goes to the browse button because
                // the server field itself is read-only.
                Dialogs.showMessage(config.dialog, Messages.getString("dialogs.config.NotificationPage.EnterSMTPAddr"));
                smtpBrowseButton.requestFocus();
                return false;
            }

            // Set profile name to ""
            r.nickname = "";
        }
        else if (mapiButton.isSelected()) {    // Send through MAPI
            // Sets the send bit and clears the SMTP bit and 0x40. For example, 0x4D becomes 0x45
            // and then 0x05.
            r.notificationFlags |=  4;
            r.notificationFlags &= ~8;
            r.notificationFlags &= ~0x40;

            // The cast relies on the combo holding only ComboItem entries. The text of the none
            // entry is stored as an empty nickname.
            r.nickname = ((ComboItem) profileCombo.getSelectedItem()).toString().trim();

            if (r.nickname.compareTo(Messages.getString("dialogs.config.NotificationPage.None2")) == 0) {
                r.nickname = "";
            }

            // Clear SMTP stuff
            r.code      = "";
            r.hash      = "";
            r.lastName  = "";
            r.sessionKey = "";
            r.firstName = "";
            r.bio       = "";
        }
        else {    // Send through none
            // Clears the send bit and 0x40 but keeps bit 8. For example, 0x0D becomes 0x09, and a
            // later load still shows none because bit 4 is clear.
            r.notificationFlags &= ~4;
            r.notificationFlags &= ~0x40;

            // Clear SMTP stuff
            r.code      = "";
            r.hash      = "";
            r.lastName  = "";
            r.sessionKey = "";
            r.firstName = "";
            r.bio       = "";
            r.nickname = "";
            // Also empties the visible server field so the page matches the cleared record.
            smtpServerField.setText("");
        }

        // Set other fields
        r.middleName = sendFromField.getText().trim();
        // The sender address and name are stored for every method, before the SMTP checks below
        // can reject them.
        r.extra1     = sendFromNameField.getText().trim();

        // Check fields for SMTP stuff
        if (smtpButton.isSelected() &&
            (sendFromField.getText().trim().isEmpty())
        ) {
            // Sender checks apply only to SMTP: first a blank address, then the format check by
            // EmailValidator. Either failure returns false after the fields above are already
            // written.
            Dialogs.showMessage(config.dialog, Messages.getString("dialogs.config.NotificationPage.EnterFrom"));
            sendFromField.requestFocus();
            return false;
        }
        if (smtpButton.isSelected() &&
            !EmailValidator.isValid(sendFromField.getText())
        ) {
            Dialogs.showMessage(config.dialog, Messages.getString("dialogs.config.NotificationPage.EnterFromValid"));
            sendFromField.requestFocus();
            return false;
        }

        // Reached only when validation passes. alias is always emptied, and the two addresses are
        // stored untrimmed, unlike the other text fields.
        r.extra2 = subjectBackupField.getText().trim();
        r.extra3 = subjectAdminField.getText().trim();
        r.alias   = "";
        r.remark  = adminEmailField.getText();
        r.comment = pagerEmailField.getText();

        // Each checkbox sets or clears its own bit. For example, flags 0x0F with summary on,
        // details off and HTML on become 0x0D and then 0x8D.
        if (sendSummaryBox.isSelected()) {
            r.notificationFlags |= 1;
        }
        else {
            r.notificationFlags &= ~1;
        }

        if (sendBackupDetailsBox.isSelected()) {
            r.notificationFlags |= 2;
        }
        else {
            r.notificationFlags &= ~2;
        }

        if (htmlEmailBox.isSelected()) {
            r.notificationFlags |= 0x80;
        }
        else {
            r.notificationFlags &= ~0x80;
        }

        try {
            // The save request carries the one record and runs with TYPE_DATE. The test send uses
            // TYPE_BLOB on the same kind of request.
            ChunkRecord k = new ChunkRecord();
            k.requestItems.add(r);
            api.execute(k, ChunkRecord.TYPE_DATE);

            // A result of 1 from showError counts as failure. The page then stays modified and the
            // test buttons stay as they were.
            if (Dialogs.showError(config.dialog, k) == 1) {
                return false;
            }

            // Inform user to restart the console if the MAPI profile changed
            if (restart) {
                // The restart message appears only after the save succeeded.
                Dialogs.showMessage(this, Messages.getString("dialogs.config.NotificationPage.restartDSC"), 
                    2);
            }
        }
        catch (Exception e) {
            // Any exception is reported and the commit fails, leaving the page modified.
            ExceptionHandler.handle(e);
            return false;
        }

        // After a save, tests are allowed again, but only if the admin section is active, so tests
        // run only against saved settings.
        setModified(false);

        if (adminSectionEnabled) {
            enableTestButtons();
        }

        // Tells the dialog the modified state changed, then calls UserSession.update with the api
        // once the save has gone through.
        config.dialog.onModifiedChanged();

        UserSession.update(api, null);

        return true;
    }

    /**
     *  Acquire profiles, fill combo and select the given profile
     *
     *  @param  nickname    String
     */
    private void loadProfiles(String nickname) {
        // The combo is rebuilt from scratch on every call.
        try {
            // Remove all items
            profileCombo.removeAllItems();

            SessionRecord k = new SessionRecord();
            // Profiles come back as LabelFlag entries. An error is shown, but the loop below still
            // runs over whatever was returned.
            api.execute(k, SessionRecord.TYPE_SMALL);

            Dialogs.showError(config.dialog, k);

            // Add none
            ComboItem originalNone = new ComboItem(Messages.getString("dialogs.config.NotificationPage.None2"), -1L);
            profileCombo.addItem(originalNone);

            // Entries with the same title merge into one combo item whose data list collects all
            // their LabelFlags. For example, responses titled A, B, A give the items none, A (two
            // flags) and B (one flag).
            for (int i = 0; i < k.responseItems.size(); i++) {
                LabelFlag lf = (LabelFlag) k.responseItems.get(i);

                boolean found = false;
                for (int j = 0; j < profileCombo.getItemCount(); j++) {
                    ComboItem item = (ComboItem) profileCombo.getItemAt(j);

                    // If found same item
                    if (item.toString().equals(lf.title)) {
                        // Then append flag
                        item.getData().add(lf);
                        found = true;
                        break;
                    }
                }

                // If not found, add it
                if (!found) {
                    // A new item takes the response index as its value, so it is never -1. Its
                    // data list is created right after it is added.
                    ComboItem raw = new ComboItem(lf.title, i);
                    profileCombo.addItem(raw);
                    raw.setData(new ArrayList());
                    raw.getData().add(lf);
                }
            }
        }
        catch(Exception e) {
            ExceptionHandler.handle(e);
        }

        // Move the selection back
        for (int i = 0; i < profileCombo.getItemCount(); i++) {
            ComboItem item = (ComboItem) profileCombo.getItemAt(i);
            if (item.toString().trim().compareTo(nickname.trim()) == 0) {
                profileCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     *  Send test E-Mail
     *
     *  @param  flag        1 for the admin address, 2 for the pager address
     */
    private void sendTest(int flag) {
        // Maps the controls into the shared record like isCommitted, but sends a test request
        // instead of a save. The record is still changed in place, and the modified flag is left
        // as it is.
        UserRecord r   = config.api;
        boolean restart = false;

        // MAPI previously selected
        if (((r.notificationFlags & 4) != 0) &&
            ((r.notificationFlags & 8) == 0)
        ) {
            // Current use MAPI
            if (mapiButton.isSelected()) {
                // Get current profile name
                String pn = profileCombo.getSelectedItem().toString();

                // If null, set to nothing
                if (pn.equals(Messages.getString("label.none"))) {
                    pn = "";
                }

                // If different profile name
                if (!pn.equalsIgnoreCase(r.nickname)) {
                    restart = true;
                }
            }
        }
        else if (mapiButton.isSelected()) {
            restart = true;
        }

        // Uses the same SMTP checks as isCommitted. On failure it returns after the message, with
        // the send bits already set.
        if (smtpButton.isSelected()) {
            r.notificationFlags |= 4;
            r.notificationFlags |= 8;

            // If no SMTP server is entered
            if (smtpServerField.getText().trim().isEmpty()) {
                Dialogs.showMessage(config.dialog, Messages.getString("dialogs.config.NotificationPage.EnterSMTPAddr"));
                smtpBrowseButton.requestFocus();
                return;
            }

            // Set profile name to ""
            r.nickname = "";

            // Set other fields
            r.middleName = sendFromField.getText().trim();
            // In this method, the sender name and address are written only for SMTP, and the
            // subjects are not written at all.
            r.extra1     = sendFromNameField.getText().trim();

            // Check fields for SMTP stuff
            if (sendFromField.getText().trim().isEmpty()) {
                Dialogs.showMessage(config.dialog, Messages.getString("dialogs.config.NotificationPage.EnterFrom"));
                sendFromField.requestFocus();
                return;
            }

            if (!EmailValidator.isValid(sendFromField.getText())) {
                Dialogs.showMessage(config.dialog, Messages.getString("dialogs.config.NotificationPage.EnterFromValid"));
                sendFromField.requestFocus();
                return;
            }
        }
        else if (mapiButton.isSelected()) {
            // Same MAPI mapping as isCommitted: send bit set, SMTP bit and 0x40 cleared, and the
            // SMTP fields emptied.
            r.notificationFlags |=  4;
            r.notificationFlags &= ~8;
            r.notificationFlags &= ~0x40;

            r.nickname = ((ComboItem) profileCombo.getSelectedItem()).toString().trim();

            if (r.nickname.compareTo(Messages.getString("dialogs.config.NotificationPage.None2")) == 0) {
                r.nickname = "";
            }

            // Clear SMTP stuff
            r.code      = "";
            r.hash      = "";
            r.lastName  = "";
            r.sessionKey = "";
            r.firstName = "";
            r.bio       = "";
        }

        // When none is selected, the branches above are skipped, so the send bits and SMTP fields
        // stay as stored. Only the addresses and summary bits follow the controls.
        r.alias   = "";
        r.remark  = adminEmailField.getText();
        r.comment = pagerEmailField.getText();

        if (sendSummaryBox.isSelected()) {
            r.notificationFlags |= 1;
        }
        else {
            r.notificationFlags &= ~1;
        }

        if (sendBackupDetailsBox.isSelected()) {
            r.notificationFlags |= 2;
        }
        else {
            r.notificationFlags &= ~2;
        }

        if (htmlEmailBox.isSelected()) {
            r.notificationFlags |= 0x80;
        }
        else {
            r.notificationFlags &= ~0x80;
        }

        try {
            ChunkRecord k = new ChunkRecord();
            // amount carries the recipient choice: 1 for the admin address, 2 for the pager
            // address.
            k.amount = flag;
            k.requestItems.add(r);
            api.execute(k, ChunkRecord.TYPE_BLOB);

            // A result of 1 from showError stops here without the restart notice or the result
            // message.
            if (Dialogs.showError(config.dialog, k) == 1) {
                return;
            }

            // Inform user to restart the console if the MAPI profile changed
            if (restart) {
                Dialogs.showMessage(NotificationPage.this, Messages.getString(
                    "dialogs.config.NotificationPage.restartDSC"), 2
                );
            }

            // The tag of the returned request is shown to the user as a message.
            Dialogs.showMessage(this, k.tag, 2);
        }
        catch(Exception e) {
            // Exceptions are reported only. Nothing in the page state is rolled back.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Creates every control and lays out three rows: mail-out settings in row 0, admin addresses
     * in row 1, and the summary options in row 2. Event handlers are attached as each control is
     * created.
     */
    private void initComponents() {
        adminSetupPanel = new JPanel();
        adminEmailLabel = new JLabel();
        adminEmailField = new ShadedTextField();
        pagerEmailLabel = new JLabel();
        pagerEmailField = new ShadedTextField();
        testAdminButton = new FlatButton();
        testPagerButton = new FlatButton();
        mailOutPanel = new JPanel();
        profilePanel = new JPanel();
        profileLabel = new JLabel();
        profileCombo = new JComboBox<>();
        sendThroughLabel = new JLabel();
        noneButton = new JRadioButton();
        smtpButton = new JRadioButton();
        mapiButton = new JRadioButton();
        smtpPanel = new JPanel();
        smtpServerLabel = new JLabel();
        smtpServerField = new ShadedTextField();
        smtpBrowseButton = new FlatButton();
        sendFromLabel = new JLabel();
        sendFromField = new ShadedTextField();
        sendFromNameLabel = new JLabel();
        sendFromNameField = new ShadedTextField();
        subjectPanel = new JPanel();
        subjectBackupLabel = new JLabel();
        subjectAdminLabel = new JLabel();
        subjectBackupField = new ShadedTextField();
        subjectAdminField = new ShadedTextField();
        summaryPanel = new JPanel();
        sendSummaryBox = new JCheckBox();
        sendBackupDetailsBox = new JCheckBox();
        htmlEmailBox = new JCheckBox();

        setLayout(new GridBagLayout());

        adminSetupPanel.setBorder(BorderFactory.createTitledBorder(
                Messages.getString("dialogs.config.NotificationPage.AdministratorSetup")));
        adminSetupPanel.setLayout(new GridBagLayout());

        adminEmailLabel.setDisplayedMnemonic('m');
        adminEmailLabel.setLabelFor(adminEmailField);
        adminEmailLabel.setText(Messages.getString("dialogs.config.NotificationPage.AdminEMail"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(0, 5, 5, 5);
        adminSetupPanel.add(adminEmailLabel, gridBagConstraints3);

        // Each listener object is given the page so it can reach the page's state.
        adminEmailField.addChangeListener(new LClosure(this));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(0, 5, 5, 5);
        adminSetupPanel.add(adminEmailField, gridBagConstraints4);

        pagerEmailLabel.setDisplayedMnemonic('g');
        pagerEmailLabel.setLabelFor(pagerEmailField);
        pagerEmailLabel.setText(Messages.getString("dialogs.config.NotificationPage.PagerEMail"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.insets = new Insets(0, 5, 5, 5);
        adminSetupPanel.add(pagerEmailLabel, gridBagConstraints5);

        pagerEmailField.addActionListener(new LClosure12(this));
        pagerEmailField.addChangeListener(new LClosure13(this));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.insets = new Insets(0, 5, 5, 5);
        adminSetupPanel.add(pagerEmailField, gridBagConstraints6);

        testAdminButton.setIcon(PictureIcons.sendMsgIcon);
        // The test button labels come straight from this bundle, while all other labels go through
        // Messages.
        ResourceBundle bundle2 = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        testAdminButton.setText(bundle2.getString("dialogs.config.NotificationPage.TestAdminEMail"));
        testAdminButton.addActionListener(new LClosure14(this));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.insets = new Insets(0, 0, 5, 5);
        adminSetupPanel.add(testAdminButton, gridBagConstraints7);

        testPagerButton.setIcon(PictureIcons.sendMsgIcon);
        testPagerButton.setText(bundle2.getString("dialogs.config.NotificationPage.TestPagerEMail"));
        testPagerButton.addActionListener(new LClosure15(this));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.insets = new Insets(0, 0, 5, 5);
        adminSetupPanel.add(testPagerButton, gridBagConstraints8);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // Goes in row 1, under the mail-out panel, which is added later in row 0.
        add(adminSetupPanel, gridBagConstraints);

        mailOutPanel.setBorder(BorderFactory.createTitledBorder(
                Messages.getString("dialogs.config.NotificationPage.MailOutSetting")));
        mailOutPanel.setLayout(new GridBagLayout());

        profilePanel.setBorder(BorderFactory.createTitledBorder(
                Messages.getString("dialogs.config.NotificationPage.MessagingProfile")));
        profilePanel.setLayout(new GridBagLayout());

        profileLabel.setDisplayedMnemonic('p');
        profileLabel.setLabelFor(profileCombo);
        profileLabel.setText(Messages.getString("dialogs.config.NotificationPage.Profile"));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
        profilePanel.add(profileLabel, gridBagConstraints9);

        profileCombo.addItemListener(new LClosure16(this));
        profileCombo.addActionListener(new LClosure17(this));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
        profilePanel.add(profileCombo, gridBagConstraints10);

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        // Spans the width of the label and the three radio buttons in the row below it.
        gridBagConstraints11.gridwidth = 4;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new Insets(5, 5, 0, 5);
        mailOutPanel.add(profilePanel, gridBagConstraints11);

        sendThroughLabel.setText(Messages.getString("dialogs.config.NotificationPage.SendEmailThrough"));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
        mailOutPanel.add(sendThroughLabel, gridBagConstraints12);

        noneButton.setMnemonic('N');
        noneButton.setText(Messages.getString("dialogs.config.NotificationPage.None"));
        noneButton.addActionListener(new LClosure18(this));
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.weightx = 1.0;
        mailOutPanel.add(noneButton, gridBagConstraints13);

        smtpButton.setMnemonic('T');
        smtpButton.setText(Messages.getString("dialogs.config.NotificationPage.SMTP"));
        smtpButton.addActionListener(new LClosure19(this));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.weightx = 1.0;
        mailOutPanel.add(smtpButton, gridBagConstraints14);

        mapiButton.setMnemonic('I');
        mapiButton.setText(Messages.getString("dialogs.config.NotificationPage.MAPI"));
        mapiButton.addActionListener(new LClosure2(this));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.weightx = 1.0;
        mailOutPanel.add(mapiButton, gridBagConstraints15);

        smtpPanel.setBorder(BorderFactory.createTitledBorder(
                Messages.getString("dialogs.config.NotificationPage.SMTPServerSettings")));
        smtpPanel.setLayout(new GridBagLayout());

        smtpServerLabel.setDisplayedMnemonic('p');
        // Labels the browse button rather than the server field, because the field cannot be
        // edited and only the dialog sets it. It shares the mnemonic 'p' with the profile label,
        // but only one of the two panels is shown at a time.
        smtpServerLabel.setLabelFor(smtpBrowseButton);
        smtpServerLabel.setText(Messages.getString("dialogs.config.NotificationPage.SMTPServer"));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(0, 5, 5, 0);
        smtpPanel.add(smtpServerLabel, gridBagConstraints16);

        // Read-only and limited to 58 characters. Its text changes only through the browse dialog
        // or when none is saved.
        smtpServerField.setEditable(false);
        smtpServerField.setMaxLength(58);
        smtpServerField.addKeyListener(new LClosure3(this));
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.insets = new Insets(0, 5, 5, 0);
        smtpPanel.add(smtpServerField, gridBagConstraints17);

        smtpBrowseButton.setMnemonic('P');
        smtpBrowseButton.setText("...");
        smtpBrowseButton.setEffectsEnabled(false);
        smtpBrowseButton.setMargin(new Insets(2, 2, 2, 2));
        smtpBrowseButton.addActionListener(new LClosure4(this));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 2;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.insets = new Insets(0, 5, 5, 5);
        smtpPanel.add(smtpBrowseButton, gridBagConstraints18);

        sendFromLabel.setDisplayedMnemonic('f');
        sendFromLabel.setLabelFor(sendFromField);
        sendFromLabel.setText(Messages.getString("dialogs.config.NotificationPage.SendEMailFrom"));
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.anchor = GridBagConstraints.WEST;
        gridBagConstraints19.insets = new Insets(0, 5, 5, 0);
        smtpPanel.add(sendFromLabel, gridBagConstraints19);

        // The sender address and sender name are each limited to 50 characters.
        sendFromField.setMaxLength(50);
        sendFromField.addKeyListener(new LClosure5(this));
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 1;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.gridwidth = 2;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints20.weightx = 1.0;
        gridBagConstraints20.insets = new Insets(0, 5, 5, 5);
        smtpPanel.add(sendFromField, gridBagConstraints20);

        sendFromNameLabel.setDisplayedMnemonic('y');
        sendFromNameLabel.setLabelFor(sendFromNameField);
        sendFromNameLabel.setText(Messages.getString("dialogs.config.NotificationPage.SendFromName"));
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        gridBagConstraints21.insets = new Insets(0, 5, 5, 0);
        smtpPanel.add(sendFromNameLabel, gridBagConstraints21);

        sendFromNameField.setMaxLength(50);
        sendFromNameField.addChangeListener(new LClosure6(this));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 1;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.gridwidth = 2;
        gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.insets = new Insets(0, 5, 5, 5);
        smtpPanel.add(sendFromNameField, gridBagConstraints22);

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 2;
        gridBagConstraints23.gridwidth = 4;
        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.insets = new Insets(5, 5, 0, 5);
        // The profile panel sits in row 1 and the SMTP panel in row 2 of the mail-out panel. Only
        // one of them is visible at a time.
        mailOutPanel.add(smtpPanel, gridBagConstraints23);

        subjectPanel.setBorder(BorderFactory.createTitledBorder(
                Messages.getString("dialogs.config.NotificationPage.SubjectSetting")));
        subjectPanel.setLayout(new GridBagLayout());

        subjectBackupLabel.setDisplayedMnemonic('b');
        subjectBackupLabel.setLabelFor(subjectBackupField);
        subjectBackupLabel.setText(Messages.getString("dialogs.config.NotificationPage.SubjectForBackup"));
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        gridBagConstraints24.insets = new Insets(0, 5, 5, 0);
        subjectPanel.add(subjectBackupLabel, gridBagConstraints24);

        subjectAdminLabel.setDisplayedMnemonic('v');
        subjectAdminLabel.setLabelFor(subjectAdminField);
        subjectAdminLabel.setText(Messages.getString("dialogs.config.NotificationPage.SubjectForAdmin"));
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 1;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.insets = new Insets(0, 5, 5, 0);
        subjectPanel.add(subjectAdminLabel, gridBagConstraints25);

        subjectBackupField.addChangeListener(new LClosure7(this));
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.insets = new Insets(0, 5, 5, 5);
        subjectPanel.add(subjectBackupField, gridBagConstraints26);

        subjectAdminField.addChangeListener(new LClosure8(this));
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 1;
        gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.weightx = 1.0;
        gridBagConstraints27.insets = new Insets(0, 5, 5, 5);
        subjectPanel.add(subjectAdminField, gridBagConstraints27);

        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 0;
        // Row 3, below both method panels, so the subjects stay in place whichever panel is shown.
        gridBagConstraints28.gridy = 3;
        gridBagConstraints28.gridwidth = 4;
        gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.insets = new Insets(5, 5, 5, 5);
        mailOutPanel.add(subjectPanel, gridBagConstraints28);

        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 0;
        gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints29.insets = new Insets(5, 5, 0, 5);
        add(mailOutPanel, gridBagConstraints29);

        summaryPanel.setBorder(BorderFactory.createTitledBorder(
                Messages.getString("dialogs.config.NotificationPage.DailyWeeklyAdminSetup")));
        summaryPanel.setLayout(new GridBagLayout());

        sendSummaryBox.setMnemonic('u');
        sendSummaryBox.setText(Messages.getString("dialogs.config.NotificationPage.SendSummary"));
        sendSummaryBox.addActionListener(new LClosure9(this));
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 0;
        gridBagConstraints30.anchor = GridBagConstraints.WEST;
        gridBagConstraints30.weightx = 1.0;
        gridBagConstraints30.insets = new Insets(0, 5, 5, 5);
        summaryPanel.add(sendSummaryBox, gridBagConstraints30);

        sendBackupDetailsBox.setMnemonic('d');
        sendBackupDetailsBox.setText(Messages.getString("dialogs.config.NotificationPage.SendBackupDetails"));
        sendBackupDetailsBox.addActionListener(new LClosure10(this));
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.anchor = GridBagConstraints.WEST;
        gridBagConstraints31.weightx = 1.0;
        gridBagConstraints31.insets = new Insets(0, 5, 5, 5);
        summaryPanel.add(sendBackupDetailsBox, gridBagConstraints31);

        htmlEmailBox.setText(Messages.getString("dialogs.config.NotificationPage.HTMLEmail"));
        htmlEmailBox.addActionListener(new LClosure11(this));
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 1;
        gridBagConstraints32.gridwidth = 2;
        gridBagConstraints32.anchor = GridBagConstraints.WEST;
        gridBagConstraints32.insets = new Insets(0, 5, 0, 5);
        summaryPanel.add(htmlEmailBox, gridBagConstraints32);

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 2;
        gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints33.anchor = GridBagConstraints.NORTH;
        // Takes all extra height and anchors to the top, so spare space collects below the summary
        // options.
        gridBagConstraints33.weighty = 1.0;
        gridBagConstraints33.insets = new Insets(0, 5, 0, 5);
        add(summaryPanel, gridBagConstraints33);
    }

    /**
     * Shows the profile panel and hides SMTP, then lets updateEnabledState apply the profile
     * check. adminSectionEnabled ends true here, overriding the value updateEnabledState just set,
     * and the test buttons are turned off.
     */
    final void selectMapi() {
        profilePanel.setVisible(true);
        smtpPanel.setVisible(false);

        profilePanel.setEnabled(true);
        profileLabel.setEnabled(true);
        profileCombo.setEnabled(true);

        updateEnabledState();

        setModified(true);
        adminSectionEnabled = true;

        disableTestButtons();
    }

    /**
     * Shows the SMTP panel and enables all shared sections. Details and HTML follow the summary
     * box. The test buttons are enabled right away.
     */
    final void selectSmtp() {
        profilePanel.setVisible(false);
        smtpPanel.setVisible(true);

        smtpPanel.setEnabled(true);
        smtpServerLabel.setEnabled(true);
        smtpServerField.setEnabled(true);
        smtpBrowseButton.setEnabled(true);

        subjectPanel.setEnabled(true);
        subjectBackupLabel.setEnabled(true);
        subjectAdminLabel.setEnabled(true);
        subjectBackupField.setEnabled(true);
        subjectAdminField.setEnabled(true);

        adminSetupPanel.setEnabled(true);
        adminEmailLabel.setEnabled(true);
        pagerEmailLabel.setEnabled(true);
        adminEmailField.setEnabled(true);
        pagerEmailField.setEnabled(true);
        sendSummaryBox.setEnabled(true);
        sendBackupDetailsBox.setEnabled(sendSummaryBox.isSelected());
        htmlEmailBox.setEnabled(sendSummaryBox.isSelected());
        summaryPanel.setEnabled(true);

        sendFromField.setEnabled(true);
        sendFromNameField.setEnabled(true);
        sendFromLabel.setEnabled(true);
        sendFromNameLabel.setEnabled(true);

        setModified(true);

        adminSectionEnabled = true;

        enableTestButtons();
    }

    /**
     * Disables the controls of whichever method panel is visible, then the subject, admin and
     * summary sections. For example, with SMTP shown, the profile combo is not touched.
     */
    final void selectNone() {
        if (profilePanel.isVisible()) {
            profilePanel.setEnabled(false);
            profileLabel.setEnabled(false);
            profileCombo.setEnabled(false);
        }
        else if (smtpPanel.isVisible()) {
            smtpPanel.setEnabled(false);
            smtpServerLabel.setEnabled(false);
            smtpServerField.setEnabled(false);
            smtpBrowseButton.setEnabled(false);
            sendFromField.setEnabled(false);
            sendFromNameField.setEnabled(false);
            sendFromLabel.setEnabled(false);
            sendFromNameLabel.setEnabled(false);
        }

        subjectPanel.setEnabled(false);
        subjectBackupLabel.setEnabled(false);
        subjectAdminLabel.setEnabled(false);
        subjectBackupField.setEnabled(false);
        subjectAdminField.setEnabled(false);

        adminSetupPanel.setEnabled(false);
        adminEmailLabel.setEnabled(false);
        pagerEmailLabel.setEnabled(false);
        adminEmailField.setEnabled(false);
        pagerEmailField.setEnabled(false);
        sendSummaryBox.setEnabled(false);
        sendBackupDetailsBox.setEnabled(false);
        htmlEmailBox.setEnabled(false);
        summaryPanel.setEnabled(false);

        adminSectionEnabled = false;

        disableTestButtons();
        setModified(true);
    }

    /**
     * Returns early while loading. The combo must not be empty here, because the selected index is
     * used to fetch the item.
     */
    final void updateEnabledState() {
        if (initializing) {
            return;
        }

        // Enable only if a real profile is selected
        ComboItem item = (ComboItem) profileCombo.getItemAt(profileCombo.getSelectedIndex());
        // For example, a profile item with value 3 enables the sections below, while the none
        // entry (-1) disables them.
        boolean enable = (item.getValue() != -1L);

        subjectPanel.setEnabled(enable);
        subjectBackupLabel.setEnabled(enable);
        subjectAdminLabel.setEnabled(enable);
        subjectBackupField.setEnabled(enable);
        subjectAdminField.setEnabled(enable);

        adminEmailLabel.setEnabled(enable);
        pagerEmailLabel.setEnabled(enable);
        adminEmailField.setEnabled(enable);
        pagerEmailField.setEnabled(enable);
        sendSummaryBox.setEnabled(enable);
        // Details and HTML need both a real profile and the summary box checked.
        sendBackupDetailsBox.setEnabled(enable && sendSummaryBox.isSelected());
        htmlEmailBox.setEnabled(enable && sendSummaryBox.isSelected());
        summaryPanel.setEnabled(enable);

        setModified(true);

        adminSectionEnabled = enable;

        // The test buttons go off after any profile change until a successful commit turns them
        // back on.
        disableTestButtons();

        config.dialog.onModifiedChanged();
    }

    /**
     * Text-change handler: ignored while loading, otherwise it marks the page modified and tells
     * the dialog.
     */
    static void access$000(NotificationPage page, ChangeEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
        }
    }

    /**
     * Intentionally empty.
     */
    static void access$100(NotificationPage page, ActionEvent event) {
        // No action needed
    }

    static void access$200(NotificationPage page, ChangeEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
        }
    }

    /**
     * A blank admin address stops the test with a message and focus on the field. Otherwise it
     * sends test mail to recipient 1.
     */
    static void access$300(NotificationPage page, ActionEvent event) {
        if (page.adminEmailField.getText().trim().length() == 0) {
            Dialogs.showMessage(page.config.dialog, Messages.getString("dialogs.config.NotificationPage.AdminEMailEmpty"));
            page.adminEmailField.requestFocus();
            return;
        }
        page.sendTest(1);
    }

    /**
     * Same check for the pager address, then it sends test mail to recipient 2.
     */
    static void access$400(NotificationPage page, ActionEvent event) {
        if (page.pagerEmailField.getText().trim().length() == 0) {
            Dialogs.showMessage(page.config.dialog, Messages.getString("dialogs.config.NotificationPage.PagerEMailEmpty"));
            page.pagerEmailField.requestFocus();
            return;
        }
        page.sendTest(2);
    }

    /**
     * An item event on the profile combo re-runs the profile check.
     */
    static void access$500(NotificationPage page, ItemEvent event) {
        page.updateEnabledState();
    }

    static void access$600(NotificationPage page, ActionEvent event) {
        // No action needed
    }

    /**
     * These three handlers map the none, SMTP and MAPI choices to their select methods.
     */
    static void access$700(NotificationPage page, ActionEvent event) {
        page.selectNone();
    }

    static void access$800(NotificationPage page, ActionEvent event) {
        page.selectSmtp();
    }

    static void access$900(NotificationPage page, ActionEvent event) {
        page.selectMapi();
    }

    /**
     * Key handler: turns the test buttons off unless the session is restricted. It does not mark
     * the page modified.
     */
    static void access$1000(NotificationPage page, KeyEvent event) {
        if (!page.restricted) {
            page.disableTestButtons();
        }
    }

    /**
     * Opens the SMTP server dialog with the shared record and api. Only when it is confirmed is
     * the server field reloaded from the record's code and the page marked modified.
     */
    static void access$1100(NotificationPage page, ActionEvent event) {
        SmtpServerDialog dialog = new SmtpServerDialog(page.config.dialog, true, page.config.api, page.api);
        dialog.setLocationRelativeTo(page);
        dialog.show();
        if (dialog.isConfirmed()) {
            page.setModified(true);
            page.smtpServerField.setText(page.config.api.code);
            page.setModified(true);
            if (!page.restricted) {
                page.disableTestButtons();
            }
        }
    }

    /**
     * Key handler: marks the page modified without telling the dialog, and turns the test buttons
     * off unless restricted.
     */
    static void access$1200(NotificationPage page, KeyEvent event) {
        page.setModified(true);
        if (!page.restricted) {
            page.disableTestButtons();
        }
    }

    static void access$1300(NotificationPage page, ChangeEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
        }
    }

    static void access$1400(NotificationPage page, ChangeEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
        }
    }

    static void access$1500(NotificationPage page, ChangeEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
        }
    }

    /**
     * Summary checkbox handler. For example, unticking the summary with details checked unticks
     * both details and HTML and disables them.
     */
    static void access$1600(NotificationPage page, ActionEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
            // Details and HTML only apply to the summary mail
            if (!page.sendSummaryBox.isSelected()) {
                page.sendBackupDetailsBox.setSelected(false);
                page.htmlEmailBox.setSelected(false);
            }
            page.sendBackupDetailsBox.setEnabled(page.sendSummaryBox.isSelected());
            page.htmlEmailBox.setEnabled(page.sendSummaryBox.isSelected());
        }
    }

    static void access$1700(NotificationPage page, ActionEvent event) {
        if (!page.initializing) {
            page.setModified(true);
            page.config.dialog.onModifiedChanged();
        }
    }

    /**
     * Marks the page modified only, with no initializing check and no dialog notice.
     */
    static void access$1800(NotificationPage page, ActionEvent event) {
        page.setModified(true);
    }
    
    /**
     *  Return the help topic of the page
     *
     *  @return The help topic
     */
    @Override
    public final String getTitle() {
        return HelpTopics.configurationDialogNotificationTab;
    }

    private javax.swing.JLabel adminEmailLabel;
    widgets.beans.ShadedTextField adminEmailField;
    private javax.swing.JPanel adminSetupPanel;
    private javax.swing.JLabel pagerEmailLabel;
    widgets.beans.ShadedTextField pagerEmailField;
    private widgets.beans.FlatButton testAdminButton;
    private widgets.beans.FlatButton testPagerButton;
    private javax.swing.JPanel mailOutPanel;
    private javax.swing.JPanel profilePanel;
    private javax.swing.JLabel profileLabel;
    /**
     * Holds only ComboItem entries. The casts in loadProfiles, isCommitted, sendTest and
     * updateEnabledState depend on that.
     */
    private javax.swing.JComboBox profileCombo;
    private javax.swing.JLabel sendThroughLabel;
    private javax.swing.JRadioButton noneButton;
    private javax.swing.JRadioButton smtpButton;
    private javax.swing.JRadioButton mapiButton;
    private javax.swing.JPanel smtpPanel;
    private javax.swing.JLabel smtpServerLabel;
    widgets.beans.ShadedTextField smtpServerField;
    private widgets.beans.FlatButton smtpBrowseButton;
    private javax.swing.JLabel sendFromLabel;
    private widgets.beans.ShadedTextField sendFromField;
    private javax.swing.JLabel sendFromNameLabel;
    private widgets.beans.ShadedTextField sendFromNameField;
    private javax.swing.JPanel subjectPanel;
    private javax.swing.JLabel subjectBackupLabel;
    private javax.swing.JLabel subjectAdminLabel;
    private widgets.beans.ShadedTextField subjectBackupField;
    private widgets.beans.ShadedTextField subjectAdminField;
    private javax.swing.JPanel summaryPanel;
    javax.swing.JCheckBox sendSummaryBox;
    javax.swing.JCheckBox sendBackupDetailsBox;
    javax.swing.JCheckBox htmlEmailBox;
}
