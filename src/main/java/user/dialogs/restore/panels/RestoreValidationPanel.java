/*
 * Shows one wizard page of a restore that asks for two keys and for whether to restore all data or
 * a selection, then checks the keys with the server. The constructor builds the Swing layout and
 * asks the server, through the ApiManager, for a ChunkRecord of type TYPE_FLAG. It uses the first
 * UserRecord in that response to switch the second key field on or off. canGoNext writes the data
 * choice into the UserProfile handed to the constructor, then sends both encoded keys in a
 * separate UserProfile and reports whether the server accepted them. Pressing Enter in either key
 * field runs the same canGoNext, and a key listener caps each field at 32 characters.
 */
package user.dialogs.restore.panels;

import app.userapi.ChunkRecord;
import app.userapi.UserProfile;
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
import ds.api.exception.ApiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * Apart from getTitle, getPageDescription, getPanel and canGoNext, every WizardPage method here
 * gives a fixed answer: true, or nothing at all for execute.
 */
public final class RestoreValidationPanel extends JPanel implements WizardPage {

    /**
     * Used by canGoNext; the constructor's flag request calls the api parameter directly, which is
     * the same object.
     */
    private final ApiManager serverApi;
    /**
     * Caller-owned session object; canGoNext writes quota and usage into it each time it runs, so
     * the caller sees the latest choice.
     */
    private final UserProfile request;

    /**
     * Constructor for RestoreValidationPanel
     * 
     * Sets up the restore validation panel with authentication fields and data selection options.
     * Retrieves user preferences from the server to determine which validation options are available.
     * 
     * @param api ApiManager instance for server communication
     * @param n UserProfile object containing restore session information
     */

    public RestoreValidationPanel(ApiManager api, UserProfile n)
    {
        
        ReentryGuard entryGuard = new ReentryGuard();
        
        serverApi = api;
        request = n;
        
        // Every component exists before layout starts, because setLabelFor and the listeners below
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

        // With setLabelFor, the P mnemonic shown on the label moves focus into the private key
        // field.
        privateKeyLabel.setDisplayedMnemonic('P');
        privateKeyLabel.setLabelFor(privateKeyField);
        privateKeyLabel.setText(Messages.getString("dialogs.restore.panels.ValidationSettings.PrivateKey")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        encryptionPanel.add(privateKeyLabel, gridBagConstraints);

        // 32 columns sizes the field for the 32-character cap, but only limitPasswordLength
        // actually enforces that cap.
        privateKeyField.setColumns(32);
        // Enter runs the full key check in canGoNext. Its boolean result is not used here, so only
        // its effects remain: the request fields it sets and any error dialog it shows.
        privateKeyField.addActionListener(new ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent ae)
            {
                canGoNext();
            }
        });

        // keyTyped fires before the character reaches the field, which lets limitPasswordLength
        // replace the character.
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
        // weightx 1.0 gives the field column all spare width inside the encryption box.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 3, 0);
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
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        encryptionPanel.add(accKeyField, gridBagConstraints);

        // The encryption box is row 0 of the page and stretches across its full width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(encryptionPanel, gridBagConstraints);
        encryptionPanel.getAccessibleContext()
            .setAccessibleName(Messages.getString("dialogs.restore.panels.ValidationSettings.EncryptionKeyTitle")); //$NON-NLS-1$

        // Warning section
        warningLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        // Font style 1 is bold, size 14.
        warningLabel.setIcon(PictureIcons.bigStopButtonIcon);
        warningLabel.setText(Messages.getString("warning").toUpperCase());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        // The 125-pixel left and right insets squeeze the warning and the message below into a
        // narrower central column.
        gridBagConstraints.insets = new Insets(0, 125, 0, 125);
        add(warningLabel, gridBagConstraints);
        
        messagePane.setText(Messages.getString("validationWarningMessage"));
        // Disabled so the warning text cannot be edited; with opaque turned off the page
        // background shows through.
        messagePane.setEnabled(false);
        messagePane.setMargin(new java.awt.Insets(0, 5, 0, 0));
        messagePane.setOpaque(false);
        // The preferred size mainly fixes the height at 130; horizontal fill lets the width grow
        // with the page.
        messagePane.setPreferredSize(new java.awt.Dimension(200, 130));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 125, 0, 125);
        add(messagePane, gridBagConstraints);
        
        selectionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ds.user.restore.validation.Selections"))); //$NON-NLS-1$
        selectionsPanel.setLayout(new GridBagLayout());

        // The All data label is read straight from the ds/errmsg/UserMsg bundle, while the other
        // texts go through Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        allDataButton.setText(bundle.getString("dialogs.restore.panels.ValidationSettings.AllData")); //$NON-NLS-1$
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
        selectionsPanel.add(selectiveButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // weighty 1.0 on this last row takes all spare height, and NORTH keeps the box directly
        // under the message instead of centred in that space.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(25, 0, 3, 0);
        add(selectionsPanel, gridBagConstraints);
        selectionsPanel.getAccessibleContext()
            .setAccessibleName(Messages.getString("dialogs.restore.panels.ValidationSettings.SelectionsTitle")); //$NON-NLS-1$

        // Fetches the account flags while the page is being built; the first response item is read
        // as a UserRecord below.
        ChunkRecord p2 = new ChunkRecord();
        try
        {
            api.execute(p2, ChunkRecord.TYPE_FLAG);
        }
        catch (IOException ex)
        {
            // An I/O or API failure is reported and ends the constructor early. The radio buttons
            // are then never grouped or preselected, and the second key field keeps its default
            // enabled state.
            ExceptionHandler.handle(ex);
            return;
        }
        catch (ApiException exp)
        {
            ExceptionHandler.handle(exp);
            return;
        }
        // A showError result of 1 is treated as failure; any other value lets the code read the
        // first response item as a UserRecord.
        if (Dialogs.showError(this, p2) != 1)
        {
            UserRecord options = (UserRecord) p2.responseItems.get(0);
            // Bit value 4 of encryptionFlags alone decides whether the second key field accepts input, e.g.
            // encryptionFlags 6 enables it and encryptionFlags 3 disables it.
            boolean allowBrowse = ((options.encryptionFlags & 4) == 4);
            accKeyField.setEnabled(allowBrowse);
            accKeyField.setEditable(allowBrowse);
        }
        else
        {
            // Stop the remaining setup when the result was canceled
            return;
        }

        // Grouping makes the two choices exclusive. Preselecting All data means canGoNext writes
        // usage 2 unless the user picks Selective.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allDataButton);
        buttonGroup.add(selectiveButton);
        allDataButton.setSelected(true);
    }

    @Override
    public String getTitle()
    {
        // The page title is a help topic constant, not a localized message.
        return HelpTopics.validationSettings;
    }

    /**
     * Static and package-private, so both fields' key listeners can share it. With 31 characters,
     * the next key passes. With 32 characters and nothing selected, it is blocked. With 32
     * characters and 5 of them selected, it passes, because the typed character replaces the
     * selection.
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
        // Nothing runs here; all work happens in the constructor and in canGoNext.
        return;
    }

    @Override
    public boolean canGoBack()
    {
        // Going back does not depend on the keys entered.
        return true;
    }

    @Override
    public boolean applyPage()
    {
        // Always accepts; the key check lives in canGoNext.
        return true;
    }

    @Override
    public boolean canGoNext()
    {
        // Set restore options
        request.quota = 1L;

        // quota is always 1, and usage encodes the choice: 1 for Selective, 2 for All data. These
        // writes come before the key check, so request keeps them even when canGoNext returns
        // false.
        if (selectiveButton.isSelected())
        {
            request.usage = 1L;            
        }
        else
        {
           request.usage = 2L;            
        }

        // Encode the key fields for the request
        UserProfile p = new UserProfile();
        // The keys travel in a fresh UserProfile rather than in request.
        String password = new String(privateKeyField.getPassword());
        String entry = new String(accKeyField.getPassword());
        // Crossed mapping: the private key goes into hashB and the second key into hashA, each
        // after StreamCodec.encodeString.
        p.hashB = StreamCodec.encodeString(password);
        p.hashA = StreamCodec.encodeString(entry);
        
        try
        {
            serverApi.execute(p, UserProfile.TYPE_THREE);
        }
        catch (IOException ex)
        {
            // An I/O or API exception is reported and turns into a false result.
            ExceptionHandler.handle(ex);
            return false;
        }
        catch (ApiException exp)
        {
            ExceptionHandler.handle(exp);
            return false;
        }
        // showError decides the outcome: 1 rejects the keys and returns false, and any other value
        // accepts them.
        if (Dialogs.showError(this, p) == 1)
        {
            return false;
        }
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
     * fields directly.
     */
    javax.swing.JPasswordField accKeyField;
    private javax.swing.JPanel encryptionPanel;
    javax.swing.JPasswordField privateKeyField;
    private javax.swing.JLabel privateKeyLabel;
    private javax.swing.JPanel selectionsPanel;
    private javax.swing.JLabel warningLabel;
    private javax.swing.JTextPane messagePane;
}
