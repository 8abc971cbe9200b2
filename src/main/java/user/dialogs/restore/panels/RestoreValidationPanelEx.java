/*
 * Builds the same restore key page as RestoreValidationPanel, but delivers the result to a
 * LocationDialog and a RestoreSelectionPanel instead of a UserProfile. The constructor lays out
 * the key fields, the warning and the data choice. It then asks the server for a ChunkRecord of
 * type TYPE_FLAG and enables the second key field only when bit 4 of the first UserRecord's
 * encryptionFlags is set. canGoNext records the choice in the LocationDialog's hits and misses and
 * tells the RestoreSelectionPanel whether browsing is allowed, locking it read-only. It then sends
 * both keys as UTF-16BE bytes in a new LocationDialog and reports whether the server accepted
 * them.
 */
package user.dialogs.restore.panels;

import app.userapi.ChunkRecord;
import app.userapi.LocationDialog;
import app.userapi.UserRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * Variant of the validation page that writes the choice into a LocationDialog and a RestoreSelectionPanel, sending
 * the keys as byte arrays.
 */
public final class RestoreValidationPanelEx extends JPanel implements WizardPage {

    /**
     * Used for both server calls: the flag request in the constructor and the key check in
     * canGoNext.
     */
    private final ApiManager serverApi;
    /**
     * Caller-owned; canGoNext writes hits and misses into it every time it runs.
     */
    private final LocationDialog settings;
    /**
     * Caller's selection page; canGoNext sets its browse permission and marks it read-only.
     */
    private final RestoreSelectionPanel options;

    /**
     * Constructor for RestoreValidationPanelEx
     * 
     * Sets up the restore validation panel with authentication fields and data selection options.
     * Retrieves user preferences from the server to determine which validation options are available.
     * 
     * @param api ApiManager instance for server communication
     * @param n LocationDialog object containing restore session information
     * @param c RestoreSelectionPanel object for restore session options
     */
    public RestoreValidationPanelEx(ApiManager api, LocationDialog n, RestoreSelectionPanel c)
    {
        
        ReentryGuard entryGuard = new ReentryGuard();
        
        serverApi = api;
        settings = n;
        options = c;
        
        // Every component is created before layout, because setLabelFor and the listeners below
        // refer to these fields.
        encryptionPanel = new JPanel();
        privateKeyLabel = new JLabel();
        privateKeyField = new JPasswordField();
        accKeyLabel = new JLabel();
        accKeyField = new JPasswordField();
        warningLabel = new JLabel();
        messagePane = new JTextPane();
        selectionsPanel = new JPanel();
        allDataButton = new JRadioButton();
        selectiveButton = new JRadioButton();
 
        setLayout(new GridBagLayout());

        encryptionPanel.setBorder(BorderFactory
            .createTitledBorder(Messages.getString("dialog.misc.schdule.Encryptionkey"))); //$NON-NLS-1$
        encryptionPanel.setLayout(new GridBagLayout());

        privateKeyLabel.setDisplayedMnemonic('P');
        privateKeyLabel.setLabelFor(privateKeyField);
        privateKeyLabel.setText(Messages.getString("dialogs.restore.panels.ValidationSettings.PrivateKey")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        encryptionPanel.add(privateKeyLabel, gridBagConstraints);

        privateKeyField.setColumns(32);
        // Enter runs canGoNext and drops its result. Its effects still apply: settings is updated,
        // options is locked read-only and any error dialog is shown.
        privateKeyField.addActionListener(new ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent ae)
            {
                canGoNext();
            }
        });

        // keyTyped fires before the character is inserted, so limitPasswordLength can still
        // replace it.
        privateKeyField.addKeyListener(new java.awt.event.KeyAdapter()
        {

            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                limitPasswordLength(privateKeyField, evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1.0 gives the field column the spare width of the encryption box.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 3, 5);
        encryptionPanel.add(privateKeyField, gridBagConstraints);

        accKeyLabel.setDisplayedMnemonic('A');
        accKeyLabel.setLabelFor(accKeyField);
        accKeyLabel.setText(Messages.getString("dialogs.restore.panels.ValidationSettings.AccKey")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        encryptionPanel.add(accKeyLabel, gridBagConstraints);

        accKeyField.setColumns(32);
        accKeyField.addActionListener(new ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent ae)
            {
                canGoNext();
            }
        });

        accKeyField.addKeyListener(new java.awt.event.KeyAdapter()
        {

            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                limitPasswordLength(accKeyField, evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 3);
        encryptionPanel.add(accKeyField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The encryption box is row 0 of the page and spans its full width.
        add(encryptionPanel, gridBagConstraints);
        encryptionPanel.getAccessibleContext()
            .setAccessibleName(Messages.getString("dialogs.restore.panels.ValidationSettings.EncryptionKeyTitle")); //$NON-NLS-1$

        // Warning section
        warningLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        warningLabel.setIcon(PictureIcons.bigStopButtonIcon);
        warningLabel.setText(Messages.getString("warning").toUpperCase());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Unlike RestoreValidationPanel, the warning label fills its row horizontally inside the
        // 125-pixel side insets.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 125, 0, 125);
        add(warningLabel, gridBagConstraints);
        
        messagePane.setText(Messages.getString("validationWarningMessage"));
        // Disabled so the warning cannot be edited; it keeps the default opaque background.
        messagePane.setEnabled(false);
        messagePane.setMargin(new java.awt.Insets(0, 5, 0, 0));
        messagePane.setPreferredSize(new java.awt.Dimension(200, 130));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 125, 0, 125);
        add(messagePane, gridBagConstraints);

        selectionsPanel.setBorder(BorderFactory.createTitledBorder(Messages
            .getString("ds.user.restore.valiation.selection"))); //$NON-NLS-1$
        selectionsPanel.setLayout(new GridBagLayout());

        // The o mnemonic selects All data from the keyboard; Selective has no mnemonic.
        allDataButton.setMnemonic('o');
        allDataButton.setText(Messages.getString("dialogs.restore.panels.ValidationSettings.AllData")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        selectionsPanel.add(allDataButton, gridBagConstraints);

        selectiveButton.setText(Messages.getString("dialogs.restore.panels.ValidationSettings.Selective")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        selectionsPanel.add(selectiveButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // weighty 1.0 gives this last row all spare height, and NORTH keeps the box just under the
        // message.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(25, 0, 3, 0);
        add(selectionsPanel, gridBagConstraints);
        selectionsPanel.getAccessibleContext()
            .setAccessibleName(Messages.getString("dialogs.restore.panels.ValidationSettings.SelectionsTitle")); //$NON-NLS-1$

        // Fetches the account flags through serverApi; the first response item is read as a
        // UserRecord below.
        ChunkRecord p2 = new ChunkRecord();
        try
        {
            serverApi.execute(p2, ChunkRecord.TYPE_FLAG);
        }
        catch (Exception ex)
        {
            // Any Exception is reported and ends the constructor. The radio buttons then stay
            // ungrouped with none selected, and the second key field keeps its default enabled
            // state.
            ExceptionHandler.handle(ex);
            return;
        }
        // A showError result of 1 counts as failure; any other value lets the code read the
        // response item.
        if (Dialogs.showError(this, p2) != 1)
        {
            // This local UserRecord hides the options field holding the RestoreSelectionPanel; the two are
            // unrelated within this block.
            UserRecord options = (UserRecord) p2.responseItems.get(0);
            // Only bit 4 counts: encryptionFlags 12 enables the second key field, while 8 disables
            // it.
            boolean allowBrowse = ((options.encryptionFlags & 4) == 4);
            accKeyField.setEnabled(allowBrowse);
            accKeyField.setEditable(allowBrowse);
        }
        else
        {
            // Stop the remaining setup when the result was canceled
            return;
        }

        // Grouping makes the choices exclusive; preselecting All data makes canGoNext write misses
        // 2 unless Selective is picked.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allDataButton);
        buttonGroup.add(selectiveButton);
        allDataButton.setSelected(true);
    }

    @Override
    public String getTitle()
    {
        // The title comes from a help topic constant.
        return HelpTopics.validationSettings;
    }

    /**
     * Static so both key listeners share it. A field holding 32 characters with no selection
     * blocks the key. The same field with 1 character selected lets it through, since the typed
     * character replaces the selection.
     */
    static void limitPasswordLength(JPasswordField field, java.awt.event.KeyEvent event)
    {
        // Block further input at 32 characters unless a selection is being replaced
        int maxLength = 32;
        String str = new String(field.getPassword());
        int strlen = str.length();
        String selected = field.getSelectedText();
        if ((strlen >= maxLength) && (selected == null || selected.length() <= 0))
        {
            event.setKeyChar((char) 0); // Ignore the character.
            return;
        }
    }

    @Override
    public void execute()
    {
        // No work here; the constructor and canGoNext do everything.
        return;
    }

    @Override
    public boolean canGoBack()
    {
        // Going back is allowed whatever the keys hold.
        return true;
    }

    @Override
    public boolean applyPage()
    {
        // Always accepts; the key check sits in canGoNext.
        return true;
    }

    @Override
    public boolean canGoNext()
    {
        // Set restore options
        settings.hits = 1L;

        // hits is always 1, and misses encodes the choice: 1 for Selective, 2 for All data.
        if (selectiveButton.isSelected())
        {
            settings.misses = 1L;            
        }
        else
        {
           settings.misses = 2L;            
        }

        // Browsing is allowed only for Selective (misses 1). The selection page is locked
        // read-only in both cases, before the key check and whatever its outcome.
        options.setAllowBrowse(settings.misses == 1L);
        options.markReadOnly(true);

        // Encode the key fields for the request
        try
        {
            // A fresh LocationDialog carries only the two keys, leaving settings out of this
            // request.
            LocationDialog p = new LocationDialog();
            String password = new String(privateKeyField.getPassword());
            String entry = new String(accKeyField.getPassword());
            // Each key is first encoded by StreamCodec.encodeString; the private key ends up in
            // thumbnail and the second key in avatar.
            String encodedPassword = StreamCodec.encodeString(password);
            String encodedEntry = StreamCodec.encodeString(entry);
            // Keys are sent as UTF-16BE bytes
            p.thumbnail = encodedPassword.getBytes("UTF-16BE");
            // UTF-16BE writes two bytes per char and no byte-order mark, so an encoded string of
            // 10 chars becomes 20 bytes.
            p.avatar = encodedEntry.getBytes("UTF-16BE");
            
            serverApi.execute(p, LocationDialog.KIND_SHORT);
            // A showError result of 1 rejects the keys and returns false. Exceptions from
            // encoding, the call or the check fall to the catch below and also yield false.
            if (Dialogs.showError(this, p) == 1)
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
            return false;
        }    
        // Reached only when the call succeeded and showError returned something other than 1.
        return true;
    }

    @Override
    public boolean canEnter()
    {
        // Entering this page is never blocked.
        return true;
    }

    @Override
    public String getPageDescription()
    {
        return Messages.getString("dialogs.restore.validation.title");
    }

    @Override
    public JComponent getPanel()
    {
        // The page is its own component.
        return (JComponent) this;
    }

    // Variables declaration - do not modify
    private javax.swing.JRadioButton allDataButton;
    private javax.swing.JRadioButton selectiveButton;    
    private javax.swing.JLabel accKeyLabel;
    /**
     * Package-private, like privateKeyField, so other classes in this package can read the key
     * fields.
     */
    javax.swing.JPasswordField accKeyField;
    private javax.swing.JPanel encryptionPanel;
    javax.swing.JPasswordField privateKeyField;
    private javax.swing.JLabel privateKeyLabel;
    private javax.swing.JPanel selectionsPanel;
    private javax.swing.JLabel warningLabel;
    private javax.swing.JTextPane messagePane;
   
}
