/*
 * Wizard page that edits four text values of a UserProfile3 and shows its createdAt time
 * read-only. The constructor fills the fields from the profile, attaches listeners that call
 * setModified, and swaps in a notes document that caps the text at 250 characters. isComplete
 * rejects the page while userField or fromField is blank, and otherwise copies the field text back
 * into displayName, username, bio and avatarUrl.
 */
package ds.user.dialogs.setup.pswman.panel;

import app.userapi.UserProfile3;
import widgets.beans.LimitedPasswordField;
import widgets.beans.ShadedTextField;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.util.locale.DateFormatFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Wizard page for setting and editing properties of a password managers login settings
 */
public final class UserDetailsPanel extends WizardPanelBase
{
    /**
     * Edited in place: read in the constructor and written only by isComplete once both required
     * fields pass.
     */
    private UserProfile3 settings;
    private JLabel changeLabel;
    private JLabel fromLabel;
    private JLabel userLabel;
    private JLabel passwordLabel;
    private JEditorPane notesEditor;
    private JPanel notesPanel;
    private JScrollPane notesScroll;
    /**
     * Read-only display of settings.createdAt; it is never written back.
     */
    private JTextField changedField;
    private JPanel logonPanel;
    private LimitedPasswordField passwordField;
    private ShadedTextField fromField;
    private ShadedTextField userField;
    
      
    
    public UserDetailsPanel(UserProfile3 settings)
    {
        this.settings = settings;

        initGUI();

        /*
         * Populate fields
         */
        userField.setText(settings.displayName);
        userField.setMaxLength(50);
        // Listeners are added only after the text is loaded, so filling the fields does not mark
        // the page modified.
        userField.addChangeListener
        (
            new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    setModified(true);
                }    
            }
        );
        
        fromField.setText(settings.username);
        fromField.setMaxLength(50);
        fromField.addChangeListener
        (
            new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    setModified(true);
                }    
            }
        );
        
        passwordField.setText(settings.bio);
        passwordField.setMaxLength(63);
        passwordField.addChangeListener
        (
            new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    setModified(true);
                }    
            }
        );
        
        changedField.setEditable(false);
        // Shows nothing when createdAt is null or equals the epoch (getTime() == 0); otherwise
        // formats it with the date-time format from DateFormatFactory.
        changedField.setText(
            (
                (settings.createdAt == null) ||
                (settings.createdAt.getTime() == 0) 
            ) ?
                ""
                :
                DateFormatFactory.getDateTimeFormat().format(settings.createdAt)
        );
        
        // Loaded into the default document first, then read back just below before that document
        // is replaced.
        notesEditor.setText(settings.avatarUrl);
        // Only key-typed events mark the page modified; the reload by setText further down does
        // not.
        notesEditor.addKeyListener
        (
            new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    setModified(true);
                }
            }
        );
        //Limit the notes to 250 characters
        String value = notesEditor.getText();
        // setDocument drops the current contents, so the saved text is put back afterwards; that
        // reload passes through the capped insertString, so stored notes longer than 250
        // characters are cut to 250.
        notesEditor.setDocument
        (
            new PlainDocument()
            {
                public void insertString(
                    int offs, 
                    String toInsert, 
                    AttributeSet a
                ) throws BadLocationException
                {
                    // A null insert is ignored and leaves the document unchanged.
                    if (toInsert == null)
                    {
                        return;
                    }
                    
                    String allowed = "";
                    // Example: with 245 characters present and 10 being inserted, 255 reaches the
                    // limit, so only i = 0..4 pass 245 + i < 250 and 5 characters are kept, giving
                    // exactly 250; getLength() stays fixed during the loop because nothing is
                    // inserted until after it.
                    if ((toInsert.length() + getLength()) >= 250)
                    {
                        for (int i=0; i < toInsert.length(); i++)
                        {
                            if ((getLength() + i) < 250)
                            {
                                allowed += toInsert.charAt(i);
                            }    
                        }    
                    }
                    else
                    {
                        allowed = toInsert;
                    }
                    
                    // When the document already holds 250 characters, allowed stays empty and
                    // nothing is added.
                    super.insertString(offs, allowed, a);
                }    
            }
        );
        notesEditor.setText(value);        
    }
    
    
    /**
     * The meat of this dialog. This is where validation and
     * completion of a settings object is done and whether to
     * proceed is decided
     * 
     * @return boolean true if the panel is complete and is
     * in a valid state to be saved out. false otherwise
     */
    @Override
    final protected boolean isComplete()
    {               
        // Only displayName and username are required; whitespace-only input counts as empty,
        // though the untrimmed text is what gets stored below.
        if (userField.getText().trim().length() == 0)
        {
            Dialogs.showMessage
            (
                this, 
                Messages.getString("pswman.userdet.enter_name")
            );
            userField.requestFocus();
            return false;
        }
        
        if (fromField.getText().trim().length() == 0)
        {
            Dialogs.showMessage
            (
                this, 
                Messages.getString("pswman.userdet.enter_from")
            );
            fromField.requestFocus();
            return false;
        }
        
        // Values are copied only after both checks pass, so a rejected page leaves the profile
        // unchanged; bio and avatarUrl may be stored empty.
        settings.displayName = userField.getText();
        settings.username = fromField.getText();
        settings.bio = passwordField.getText();
        settings.avatarUrl = notesEditor.getText();

        return true;
    }
    
    @Override
    public final boolean canEnter()
    {   
        // Puts the cursor in the first required field when the page is entered.
        userField.requestFocus();
        return true;
    }
    
    final public String getHelpTopic()
    {
        return HelpTopics.passwordManagementUserDetailsTab;
    }
    
    @Override
    public final String getTitle()
    {
        return Messages.getString("pswman.userdet.page_title");
    }
    
    /**
     * Builds the widgets: logonPanel holds the four labels in column 0, rows 0 to 3, with
     * fromField, passwordField and changedField beside them in column 1, and notesPanel below it
     * holds the scrolling notes editor.
     */
    private void initGUI() {
        logonPanel = new javax.swing.JPanel();
        userLabel = new JLabel();
        fromLabel = new JLabel();
        passwordLabel = new JLabel();
        changeLabel = new JLabel();
        userField = new ShadedTextField();
        fromField = new ShadedTextField();
        passwordField = new LimitedPasswordField();
        changedField = new JTextField();
        notesPanel = new JPanel();
        notesScroll = new JScrollPane();
        notesEditor = new JEditorPane();

        this.setLayout(new GridBagLayout());

        logonPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("pswman.userdet.logon_info")));
        logonPanel.setLayout(new GridBagLayout());

        userLabel.setLabelFor(userField);
        userLabel.setText(Messages.getString("pswman.userdet.lblUser"));
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 0; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(userLabel, gbc);
        }

        fromLabel.setLabelFor(fromField);
        fromLabel.setText(Messages.getString("pswman.userdet.usr_from"));
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 1; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(fromLabel, gbc);
        }

        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(Messages.getString("pswman.userdet.usr_psw"));
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 2; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(passwordLabel, gbc);
        }

        changeLabel.setText(Messages.getString("pswman.userdet.psw_change"));
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 3; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(changeLabel, gbc);
        }

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.weightx = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(userField, gbc);
        }

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1; 
            gbc.gridy = 1; 
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.weightx = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(fromField, gbc);
        }

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1; 
            gbc.gridy = 2; 
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.weightx = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(passwordField, gbc);
        }

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1; 
            gbc.gridy = 3; 
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.weightx = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            logonPanel.add(changedField, gbc);
        }

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.weightx = 1.0D; 
            this.add(logonPanel, gbc);
        }

        notesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("pswman.userdet.notes")));
        notesPanel.setLayout(new GridBagLayout());

        // No horizontal scrollbar and an always-visible vertical one; the preferred 350x100 size
        // sets the editor's starting area.
        notesScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        notesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        notesScroll.setPreferredSize(new Dimension(350, 100));
        notesScroll.setViewportView(notesEditor);

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH; 
            gbc.weightx = 1.0D; 
            gbc.weighty = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            notesPanel.add(notesScroll, gbc);
        }

        {
            // weighty 1 gives this row the spare height, but with horizontal fill only and a NORTH
            // anchor the notes panel keeps its height and stays directly under logonPanel.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 1; 
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.anchor = GridBagConstraints.NORTH; 
            gbc.weightx = 1.0D; 
            gbc.weighty = 1.0D; 
            this.add(notesPanel, gbc);
        }
    }
}
