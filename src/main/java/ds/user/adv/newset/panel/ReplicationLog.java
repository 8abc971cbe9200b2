/*
 * Builds a Swing wizard page of set options and moves the user's choices into a shared
 * FilterSettings. The page has check boxes for buffering, detailed logging, pre-scan,
 * communication files, initial backup and continuous backup, plus a stop-on-errors count and a
 * compression choice; in edit mode it also has journal size and time spinners. buildComponents
 * lays out the widgets and wires their listeners. canEnter resets the widgets from UserSession and
 * server data whenever the set kind or name has changed since the last reset. canGoNext validates
 * the input, sends the collected options through the ApiManager, and inserts or removes follow-up
 * wizard pages. It then records each choice as option flags or numbered BackupItem entries in
 * settings.criteria. The static access$ methods take the panel and an event and keep the enabled
 * states of the mutually limiting boxes in step, while invoke sends the criteria list to the
 * server one item at a time.
 */
package ds.user.adv.newset.panel;


import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.advanced.newset.panel.ExcludeOldDialog;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.ArchiveLogPathPanel;
import ds.user.advanced.newset.panel.SelectAdditionalOptionsPanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import app.user.adv.beans.ActionCallback;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.BackupSetOptions;
import app.user.adv.beans.CertificateInfo;
import ds.user.adv.common.PrePostEditDialog;
import ds.user.adv.common.StateCallback;
import app.user.dialogs.misc.ContinuousBackupDialog;
import app.user.dialogs.misc.InitBackupPathDialog3;
import ds.user.pictures.Icons;
import app.user.UserSession;
import ds.user.userutil.UserUtil;
import app.userapi.CatalogRecord;
import app.userapi.ChatMessage;
import app.userapi.EventBatch;
import app.userapi.OrderRecord5;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserProfile8;
import app.userapi.UserRecord2;
import ds.util.ReentryGuard;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.ui.mnemonic.MnemonicHelper;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;

/**
 * A wizard page that reads and writes the shared settings object; the edit-mode constructor shows
 * the journal spinners and hides most creation-time options.
 */
public final class ReplicationLog
    extends    JPanel
    implements ActionCallback,
               StateCallback,
               WizardPage
{
    /**
     * Only set by the edit-mode constructor; canEnter dereferences it only when editMode is true,
     * so the second constructor can leave it null.
     */
    private WizardDialog       wizard;

    /**
     * Shared wizard state, read by canEnter and mutated by canGoNext and several event handlers;
     * it must be non-null because buildComponents reads its fields.
     */
    FilterSettings         settings;
    ApiManager      session;
    /**
     * Built once in buildComponents and handed to settings.prePostDialog on every successful Next,
     * so edits made through the pre/post button carry forward.
     */
    PrePostEditDialog      extraOptionsDialog;

    /**
     * Follow-up page inserted after this one only for kind 15 when the server options request it;
     * null whenever it is not in the page stack.
     */
    private ArchiveLogPathPanel replicationPage    = null;
    /**
     * Follow-up page present in the stack only while replicationOptions.primarySelected was true
     * at the last Next; null otherwise, and its presence shifts the index of any later preview
     * page by one.
     */
    private SelectAdditionalOptionsPanel     bufferPage  = null;
    private Wizard            pageStack   = null;
    /**
     * Page removed from the stack the first time canEnter sees settings.isFinal(); set to null
     * afterwards so the removal is done only once.
     */
    private ParentPage        parentPage  = null;

    // used to determine if prescanning should be allowed
    //
    boolean                   preScanAllowed = true;

    // whether or not this page has been selected before
    //
    private boolean            firstLoad   = true;

    // whether switching to continuous

    boolean                    continuousBackupChosen = false;
    /**
     * Mirrors the last value passed to setChecked; continuous backup can be enabled only while
     * this is true.
     */
    boolean                    replicationActive = false;
    /**
     * Size chosen in the initial-backup dialog; a value above zero is what keeps initBackupBox
     * ticked, and canGoNext copies it to settings.options.maxValue.
     */
    long                       initBackupSize = 0;
    private MnemonicHelper     mnemonicHelper;
    /**
     * False during buildComponents in both constructors; only the first constructor sets it to
     * true, after the components exist.
     */
    private boolean            editMode = false;
    /**
     * Together with lastTargetName, records the kind and name used at the last reset in canEnter,
     * so a later entry with the same pair keeps the user's edits instead of reloading.
     */
    private int                lastOptionType = -1;
    private String             lastTargetName = "";

    /**
     * Server response whose UserRecord2 items receive the journal values in canGoNext; needed only
     * in edit mode.
     */
    private CatalogRecord         replicationSets;
    private FlatButton             excludeOldFilesButton;
    private FlatButton             prePostButton;
    private JPanel                 additionalOptionsPanel;
    JButton                        continuousConfigButton;
    JButton                        initBackupConfigButton;
    JCheckBox                      detailedLogBox;
    JCheckBox                      noCommFilesBox;
    JCheckBox                      preScanBox;
    JCheckBox                      useBufferBox;
    JCheckBox                      continuousBackupBox;
    JCheckBox                      initBackupBox;
    JComboBox                      compressionCombo;
    JLabel                         stopOnErrorsLabel;
    private JPanel                 bottomPanel;
    private NumericSpinner         journalHoursField;
    private NumericSpinner         journalMinutesField;
    private NumericSpinner         journalSizeField;
    private JLabel                 journalSizeLabel;
    private JLabel                 journalTimeLabel;
    JLabel                         compressionLabel;
    private JPanel                 mainOptionsPanel;
    BackupSetOptions        replicationOptions;
    NumericSpinner                stopOnErrorsField;

    /**
     * Edit-mode constructor: builds the shared components, then flips editMode and swaps
     * visibility so that journal fields show and the creation-only options are hidden.
     */
    public ReplicationLog( FilterSettings          settings,
                        ApiManager         session,
                        Wizard                pageStack,
                        ParentPage             parent,
                        MnemonicHelper         mnemonics,
                        WizardDialog            wizard,
                        CatalogRecord              sets,
                        CatalogRecord              replicationSets )
    {
        new ReentryGuard();
        this.wizard = wizard;
        buildComponents( settings, session, pageStack, parent,  mnemonics );
        // Set after buildComponents returns, so buildComponents hides the journal widgets and the
        // calls below show them again.
        editMode = true;
        this.replicationSets = replicationSets;
        mainOptionsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("adv.newset.panel.SelectAdditionalOptions.setOptTitle.contreplication") ) );
        additionalOptionsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("adv.setspopup.panel.BSProp_SetOptions.AdditionalcontreplicationOptions") ) );
        // Each creation-only control is hidden and each journal control is shown; canEnter later
        // recomputes initBackupBox visibility with editMode included, so they stay hidden.
        useBufferBox.setVisible(!editMode);
        detailedLogBox.setVisible(!editMode);
        stopOnErrorsLabel.setVisible(!editMode);
        stopOnErrorsField.setVisible(!editMode);
        compressionLabel.setVisible(!editMode);
        compressionCombo.setVisible(!editMode);
        prePostButton.setVisible(!editMode);
        excludeOldFilesButton.setVisible(!editMode);
        initBackupBox.setVisible(!editMode);
        initBackupConfigButton.setVisible(!editMode);
        journalSizeLabel.setVisible(editMode);
        journalTimeLabel.setVisible(editMode);
        journalSizeField.setVisible(editMode);
        journalHoursField.setVisible(editMode);
        journalMinutesField.setVisible(editMode);
    }

    /**
     * Creation-mode constructor: editMode stays false and wizard and replicationSets stay null,
     * which is valid because every use of them is guarded by editMode.
     */
    public ReplicationLog( FilterSettings          settings,
                        ApiManager         session,
                        Wizard                pageStack,
                        ParentPage             parent,
                        MnemonicHelper         mnemonics )
    {
        new ReentryGuard();
        buildComponents( settings, session, pageStack, parent, mnemonics );
    }
    /**
     * Instantiates components for this dialog.
     * @param settings Replication settings
     * @param session API.
     * @param pageStack The stack of the add set wizard pages.
     * @param parent The parent for this page.
     * @param mnemonics Keyboard mapping manager.
     */
    private void buildComponents( FilterSettings          settings,
                                  ApiManager         session,
                                  Wizard                pageStack,
                                  ParentPage             parent,
                                  MnemonicHelper         mnemonics )
    {
        // All widgets are created before any layout or listener code below refers to them.
        additionalOptionsPanel = new JPanel();
        replicationOptions = new BackupSetOptions();
        mainOptionsPanel = new JPanel();
        useBufferBox = new JCheckBox();
        detailedLogBox = new JCheckBox();
        stopOnErrorsField = new NumericSpinner();
        noCommFilesBox = new JCheckBox();
        compressionLabel = new JLabel();
        compressionCombo = new JComboBox();
        initBackupBox = new JCheckBox();
        continuousBackupBox = new JCheckBox();
        continuousConfigButton = new FlatButton(false);
        initBackupConfigButton = new FlatButton(false);
        preScanBox = new JCheckBox();
        stopOnErrorsLabel = new JLabel();
        journalTimeLabel = new JLabel();
        journalSizeLabel = new JLabel();
        journalHoursField = new NumericSpinner();
        journalMinutesField = new NumericSpinner();
        journalSizeField = new NumericSpinner();
        bottomPanel = new JPanel();
        prePostButton = new FlatButton();
        excludeOldFilesButton = new FlatButton();

        // Ancestor events let the page resize its parent when it is shown; see access$1500.
        addAncestorListener( new IClosure6( this ) );
        setLayout( new GridBagLayout() );

        additionalOptionsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle") ) );
        additionalOptionsPanel.setLayout( new GridBagLayout() );

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.anchor = GridBagConstraints.NORTH;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        gridBagConstraints11.insets = new Insets( 0, 5, 0, 5 );
        // The BackupSetOptions panel fills the whole additional-options box in both directions.
        additionalOptionsPanel.add( replicationOptions, gridBagConstraints11 );

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets( 5, 0, 0, 0 );
        // The outer layout uses a single column: main options at row 0, additional options at row
        // 1 and the button bar at row 2.
        add( additionalOptionsPanel, gridBagConstraints2 );

        mainOptionsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("adv.newset.panel.SelectAdditionalOptions.setOptTitle") ) );
        // mainOptionsPanel grid rows: 0 buffer and pre-scan, 1 detailed log, 2 communication
        // files, 3 initial backup and its button, 4 continuous backup and its button, 5
        // stop-on-errors, 6 compression, 7 journal size, 8 journal hours and minutes.
        mainOptionsPanel.setLayout( new GridBagLayout() );

        useBufferBox.setMnemonic('f');
        useBufferBox.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.usebuffer") );
        useBufferBox.addActionListener( new IClosure7( this ) );
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        gridBagConstraints21.insets = new Insets( 0, 5, 0, 0 );
        mainOptionsPanel.add( useBufferBox, gridBagConstraints21 );

        detailedLogBox.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.detailedlog") );
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets( 0, 5, 0, 0 );
        mainOptionsPanel.add( detailedLogBox, gridBagConstraints3 );

        stopOnErrorsField.setColumns( 6 );
        stopOnErrorsField.setPreferredSize( new Dimension( 71, 24 ) );
        stopOnErrorsField.setVerifyInputWhenFocusTarget( false );
        // Caps the typed integer part at four digits, so the count cannot exceed 9999.
        stopOnErrorsField.setMaxIntegerDigitsValue( 4 );
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 5;
        gridBagConstraints31.anchor = GridBagConstraints.WEST;
        mainOptionsPanel.add( stopOnErrorsField, gridBagConstraints31 );

        noCommFilesBox.setMnemonic('m');
        noCommFilesBox.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.noCommFiles") );
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets( 0, 5, 0, 0 );
        mainOptionsPanel.add( noCommFilesBox, gridBagConstraints4 );

        compressionLabel.setLabelFor( compressionCombo );
        compressionLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.CompressionType"));
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 6;
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.insets = new Insets( 0, 10, 0, 5 );
        mainOptionsPanel.add( compressionLabel, labelConstraints );

        GridBagConstraints comboConstraints = new GridBagConstraints();
        comboConstraints.gridx = 1;
        comboConstraints.gridy = 6;
        comboConstraints.gridwidth = 2;
        comboConstraints.anchor = GridBagConstraints.WEST;
        comboConstraints.weightx = 1.0;
        mainOptionsPanel.add( compressionCombo, comboConstraints);

        // Loaded directly from the bundle rather than through Messages; ResourceBundle.getBundle
        // throws MissingResourceException if the bundle cannot be found.
        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        initBackupBox.setText(rb.getString("dialogs.newset.panel.osubpanels.SetOptions.InitBackup"));
        initBackupBox.addActionListener( new IClosure8( this ) );

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets( 0, 5, 0, 0 );
        mainOptionsPanel.add( initBackupBox, gridBagConstraints8 );

        continuousBackupBox.setText(rb.getString("dialogs.newset.panel.osubpanels.SetOptions.ContinuousBackup"));
        continuousBackupBox.addActionListener( new IClosure9( this ) );

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets( 0, 5, 0, 0 );
        mainOptionsPanel.add( continuousBackupBox, gridBagConstraints9 );

        continuousConfigButton.setText( ">>" );
        continuousConfigButton.addActionListener( new IClosure10( this ) );
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 4;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        mainOptionsPanel.add( continuousConfigButton, gridBagConstraints10 );

        initBackupConfigButton.setText( ">>" );
        initBackupConfigButton.addActionListener( new IClosure11( this ) );
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 3;
        gridBagConstraints14.gridwidth = 2;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        mainOptionsPanel.add( initBackupConfigButton, gridBagConstraints14 );

        preScanBox.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.PreScan") );
        preScanBox.addActionListener( new IClosure12( this ) );
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        mainOptionsPanel.add( preScanBox, gridBagConstraints15 );

        stopOnErrorsLabel.setLabelFor( stopOnErrorsField );
        stopOnErrorsLabel.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.StopOnErrors")+":" );
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 5;
        gridBagConstraints19.anchor = GridBagConstraints.WEST;
        gridBagConstraints19.insets = new Insets( 0, 10, 0, 0 );
        mainOptionsPanel.add( stopOnErrorsLabel, gridBagConstraints19 );

        journalTimeLabel.setLabelFor( compressionCombo );
        journalTimeLabel.setText(Messages.getString("dialogs.newset.contiuousreplication.journaltime"));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 8;
        gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.insets = new Insets( 0, 10, 0, 5 );
        mainOptionsPanel.add( journalTimeLabel, gridBagConstraints18 );

        journalSizeLabel.setLabelFor( stopOnErrorsField );
        journalSizeLabel.setText( Messages.getString("dialogs.newset.contiuousreplication.journalsize") );
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 7;
        gridBagConstraints17.gridwidth = 2;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        gridBagConstraints17.insets = new Insets( 0, 10, 0, 5 );
        mainOptionsPanel.add( journalSizeLabel, gridBagConstraints17 );

        journalHoursField.setColumns( 6 );
        // Hours spinner capped at 30 and the minutes spinner below at 23; canGoNext combines them
        // and rejects totals over 720.
        journalHoursField.setMaximum( 30.0 );
        journalHoursField.setPreferredSize( new Dimension( 71, 24 ) );
        journalHoursField.setVerifyInputWhenFocusTarget( false );
        journalHoursField.setMaxIntegerDigitsValue( 4 );
        GridBagConstraints gridBagConstraints15a = new GridBagConstraints();
        gridBagConstraints15a.gridx = 1;
        gridBagConstraints15a.gridy = 8;
        gridBagConstraints15a.anchor = GridBagConstraints.WEST;
        gridBagConstraints15a.insets = new Insets( 0, 0, 5, 0 );
        mainOptionsPanel.add( journalHoursField, gridBagConstraints15a );

        journalMinutesField.setColumns( 6 );
        journalMinutesField.setMaximum( 23.0 );
        journalMinutesField.setPreferredSize( new Dimension( 71, 24 ) );
        journalMinutesField.setVerifyInputWhenFocusTarget( false );
        journalMinutesField.setMaxIntegerDigitsValue( 4 );
        GridBagConstraints gridBagConstraints15b = new GridBagConstraints();
        gridBagConstraints15b.gridx = 2;
        gridBagConstraints15b.gridy = 8;
        gridBagConstraints15b.gridwidth = 2;
        gridBagConstraints15b.anchor = GridBagConstraints.WEST;
        gridBagConstraints15b.weightx = 1;
        gridBagConstraints15b.insets = new Insets( 0, 0, 5, 0 );
        mainOptionsPanel.add( journalMinutesField, gridBagConstraints15b );

        journalSizeField.setColumns( 6 );
        journalSizeField.setPreferredSize( new Dimension( 71, 24 ) );
        journalSizeField.setVerifyInputWhenFocusTarget( false );
        journalSizeField.setMaxIntegerDigitsValue( 4 );
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 7;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets( 0, 0, 10, 0 );
        mainOptionsPanel.add( journalSizeField, gridBagConstraints16 );

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        add( mainOptionsPanel, gridBagConstraints5 );
        bottomPanel.setLayout( new GridBagLayout() );

        prePostButton.setIcon( Icons.PRE_POST );
        prePostButton.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.PrePost") );
        prePostButton.addActionListener( new IClosure2( this ) );

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.weightx = 1.0;
        bottomPanel.add( prePostButton, constraints );

        excludeOldFilesButton.setIcon( Icons.EXCLUDE_OLD_FILES );
        excludeOldFilesButton.setText( Messages.getString("adv.newset.panel.SelectAdditionalOptions.ExcludeOldFiles") );
        excludeOldFilesButton.addActionListener( new IClosure3( this ) );

        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.insets = new Insets( 0, 6, 0, 0 );
        bottomPanel.add( excludeOldFilesButton, constraints );

        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.anchor = GridBagConstraints.NORTH;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.weighty = 1.0;
        // weighty 1.0 lets the button bar take all spare vertical height, and the NORTH anchor
        // keeps its buttons near the options above.
        add( bottomPanel, gridBagConstraints22 );

        //
        //  Save our references.
        //
        this.settings = settings; // used in nextPage()
        this.session = session;
        this.pageStack = pageStack;
        this.parentPage = parent;

        // The -1L id is passed unchanged to the dialog; settings.progressDialog becomes the
        // dialog's owner.
        extraOptionsDialog = new PrePostEditDialog( settings.progressDialog, this.session, -1L );
        this.mnemonicHelper = mnemonics;

        ComboItem item;

        // Each combo entry pairs a localized label with a numeric compression code; canEnter
        // preselects the entry whose code equals UserSession.defaultCompression, and canGoNext
        // copies the selected code into settings.options.compression.
        item = new ComboItem( Messages.getString("compressiontype.lzop"), 3 );
        compressionCombo.addItem( item );

        item = new ComboItem( Messages.getString("compressiontype.zlib.global"), 2 );
        compressionCombo.addItem( item );

        item = new ComboItem( Messages.getString("compressiontype.zlib.low"), 131 );
        compressionCombo.addItem( item );

        item = new ComboItem( Messages.getString("compressiontype.zlib.medium"), 134 );
        compressionCombo.addItem( item );

        item = new ComboItem( Messages.getString("compressiontype.zlib.high"), 137 );
        compressionCombo.addItem( item );

        item = new ComboItem( Messages.getString("compressiontype.none"), 0 );
        compressionCombo.addItem( item );

        // mnemonics must be non-null here; the options panel gets a helper scoped to this page.
        replicationOptions.mnemonics = mnemonics.forComponent( this );
        replicationOptions.addStateListener( new IClosure( this ) );

        replicationOptions.addActionCompleteListener( new IClosure5( this, this ) );

        // The options panel talks to the server through the same session and uses the progress
        // dialog as owner for any windows it opens.
        this.replicationOptions.transport = session;
        this.replicationOptions.owner = settings.progressDialog;
        this.replicationOptions.mode = this.settings.kind;
        // editMode is still false at this point in both constructors, so the journal widgets start
        // hidden.
        journalSizeLabel.setVisible( editMode );
        journalTimeLabel.setVisible( editMode );
        journalSizeField.setVisible( editMode );
        journalHoursField.setVisible( editMode );
        journalMinutesField.setVisible( editMode );
    }

    @Override
    public String getTitle()
    {
        // The page title is a help-topic constant rather than a message-bundle string.
        return HelpTopics.propertiesDialogOptionsTabLinux;
    }

    /**
     * First sends a TradeRecord with createdAt -1, then one request per criteria item, each
     * carrying that item's id, the file-system type of settings.name and one UserDetails per
     * certificate.
     */
    @Override
    public void invoke( ApiManager session )
    {
        try
        {
        TradeRecord deleteEx = new TradeRecord();
        deleteEx.createdAt = -1;

        // Server-side errors come back as messages on the request object and are shown without
        // stopping the loop; only an IOException or ApiException ends it early.
        session.execute( deleteEx, TradeRecord.KIND_1 );

        if ( Dialogs.hasMessage( deleteEx ) )
        {
            Dialogs.reportError( this, deleteEx );
        }

        TradeRecord setEx;
        UserDetails passphrase;
        CertificateInfo certificate;

        for ( int n = 0; n < settings.criteria.items.size(); n++ )
        {
            BackupItem item = settings.criteria.getItem( n );

            setEx = new TradeRecord();
            setEx.createdAt = item.id;
            setEx.expiresAt = UserUtil.getFileSystemType( settings.name );

            for ( int i = 0; i < item.certificates.items.size(); i++ )
            {
            certificate = item.certificates.getCertificate( i );

            passphrase = new UserDetails();
            passphrase.sequence = certificate.id;
            passphrase.version = certificate.type;
            // The certificate name may be encrypted here, depending on the set name and the
            // certificate id.
            passphrase.description = UserUtil.encryptIfRequired(
                    session, settings.name, passphrase.sequence, certificate.name );

            setEx.requestItems.add( passphrase );
            }

            session.execute( setEx, TradeRecord.KIND_1 );

            if ( Dialogs.hasMessage( setEx ) )
            {
                Dialogs.reportError( this, setEx );
            }
        }
        }
        catch ( IOException ioe )
        {
            ExceptionHandler.handle( ioe );
        }
        catch ( ApiException ae )
        {
            ExceptionHandler.handle( ae );
        }
    }

    /**
     * Opens the initial-backup dialog and reads its result after show returns; the dialog is
     * registered in pendingActions only while it is open.
     */
    final void showInitBackupDialog()
    {
        InitBackupPathDialog3 dialog = new InitBackupPathDialog3(
            settings.progressDialog, true, session, initBackupSize);

        dialog.setLocation( GuiUtils.getCenteredLocation(
            SwingUtilities.getWindowAncestor( this ), dialog ) );
        settings.progressDialog.pendingActions.enqueue( dialog );
        dialog.show();
        settings.progressDialog.pendingActions.cancel( dialog );
        // Only result code 1 updates the size; any other result keeps the previous size, so
        // cancelling with a previous size of 0 leaves the box unticked.
        if ( dialog.getResultCode() == 1 )
        {
            initBackupSize = dialog.getResultId();
        }
        // The box follows the stored size. For example, choosing 500 ticks it, while a size of 0
        // clears it even if the user had just ticked it.
        initBackupBox.setSelected( initBackupSize > 0 );
        useBufferBox.setEnabled( !continuousBackupBox.isSelected() );
        initBackupConfigButton.setEnabled(initBackupBox.isSelected() );
    }

    /**
     * Opens the continuous-backup dialog on settings.options and syncs the box and the config
     * button with the outcome.
     */
    final void showContinuousBackupDialog()
    {
        ContinuousBackupDialog dialog = new ContinuousBackupDialog(
            settings.progressDialog, true, settings.options);

        dialog.setLocationRelativeTo( this );
        settings.progressDialog.pendingActions.enqueue( dialog );
        dialog.show();
        settings.progressDialog.pendingActions.cancel( dialog );

        // A result of 1 sets continuousBackupChosen; no other result resets it here, so an earlier
        // acceptance keeps the box ticked after a later cancel.
        if ( dialog.getResult() == 1 )
        {
            continuousBackupChosen = true;
        }
        continuousBackupBox.setSelected( continuousBackupChosen );
        // Buffering stays available only while continuous backup is off and the settings report
        // not selectable.
        useBufferBox.setEnabled( !continuousBackupBox.isSelected() && !settings.isSelectable() );
        continuousConfigButton.setEnabled( continuousBackupBox.isSelected() );
    }

    /**
     * Called on each entry to the page. A full reset runs on the first entry or when the set kind
     * or name differs from the last reset, and the kind-9 library check runs every time.
     */
    @Override
    public boolean canEnter()
    {
        // In edit mode with the wizard toggled, doClick fires the help button's listeners as if
        // the user had pressed it.
        if ( editMode && wizard.toggled )
        {
            wizard.helpButton.doClick();
        }

        // Kept current on every entry because the kind can change on earlier pages.
        replicationOptions.mode = settings.kind;

        if ( settings.isFinal() )
        {
            // retitle for "Replication Options..."
            //
            mainOptionsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("adv.newset.panel.SelectAdditionalOptions.setOptTitle.replication") ) );
            additionalOptionsPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle.replication") ) );
            // Removes the parent page from the stack once; pageStack and parentPage are both
            // null-checked because the panel may be built without them.
            if ( pageStack != null &&
             parentPage != null )
            {
            pageStack.removeAt( pageStack.indexOf( parentPage ) );
            parentPage = null;
            }
        }

        // Example: entering with kind 0 and name A, then returning with kind 0 and name A, skips
        // this block; changing either value reruns it and discards the user's choices.
        if (   firstLoad ||
            lastOptionType != settings.kind ||
            settings.name.compareTo( lastTargetName ) != 0 )
        {
            preScanAllowed  = true;

		// True when either of the two lowest bits of UserSession.licenseFlags is set; it gates
		// only the visibility of the initial-backup box.
		boolean log = ( UserSession.licenseFlags & 3L ) != 0L;

            useBufferBox.setSelected( false );
            detailedLogBox.setSelected( true );
            noCommFilesBox.setSelected( false );
            initBackupBox.setSelected( false );
            continuousBackupBox.setSelected( false );
            continuousBackupChosen = false;
            preScanBox.setSelected( false );
            useBufferBox.setEnabled( true );
            continuousBackupBox.setEnabled( true );
            // A reset assumes replication is active until setChecked reports otherwise.
            replicationActive = true;
            preScanBox.setEnabled( true );

            initBackupBox.setVisible(
                log &&
                UserSession.initBackupRestricted == 0 &&
                !editMode );
            initBackupConfigButton.setVisible(
                UserSession.initBackupRestricted == 0 &&
                !editMode );

            // Continuous backup is offered only for kind 0 and only when
            // UserSession.continuousSupport is non-zero.
            boolean isC =
                UserSession.continuousSupport != 0 &&
                settings.kind == 0;
            continuousBackupBox.setVisible( isC );
            continuousConfigButton.setVisible( isC );

            // Bit 0x1000 of UserSession.features decides whether the communication-files box is
            // shown; for kinds other than 0 it is hidden again below.
            boolean createMessages = ( UserSession.features & 0x1000 ) != 0;

            if ( !createMessages )
            {
                noCommFilesBox.setVisible( false );
            }
            else
            {
                noCommFilesBox.setVisible( true );
            }

            // If no entry's code equals UserSession.defaultCompression, the loop finds nothing and
            // the combo keeps its current selection.
            for ( int i = 0; i < compressionCombo.getItemCount(); i++ )
            {
                long index = (( ComboItem ) compressionCombo.getItemAt( i )).getValue();
            if ( index == UserSession.defaultCompression )
            {
            compressionCombo.setSelectedIndex( i );
            break;
            }
            }

            // Any kind other than 0 disables pre-scan and the exclude-old-files button.
            if ( settings.kind != 0 )
            {
                preScanAllowed = false;
                noCommFilesBox.setVisible( false );
                excludeOldFilesButton.setEnabled(false);
            }
            else
            {
                excludeOldFilesButton.setEnabled(true);
            }

            // Kinds 27 and 9 hide buffering; kind 29 below also disables it.
            if ( settings.kind == 27 ||
                settings.kind == 9 )
            {
                useBufferBox.setVisible( false );
                useBufferBox.setSelected( false );
            }

            // preScanAllowed is true at this point unless the kind is non-zero, so only kind 0
            // shows the pre-scan box.
            if ( !preScanAllowed )
            {
                preScanBox.setSelected( false );
                preScanBox.setVisible( false );
            }
            else
            {
                preScanBox.setVisible( true );
            }

            if ( settings.kind == 29 )
            {
                useBufferBox.setEnabled( false );
                useBufferBox.setSelected( false );
                useBufferBox.setVisible( false );
            }

            // The config buttons stay disabled until their boxes are ticked again.
            initBackupConfigButton.setEnabled( false );
            continuousConfigButton.setEnabled( false );

            try {
            // get the number of bad files allowed
            EventBatch batch = new EventBatch();

            // Reads the server's list and takes the summary of the first entry whose createdAt is
            // 516 as the stop-on-errors count; with no match the field keeps its value.
            session.execute(batch, EventBatch.KIND_TAIL);

            for ( int i = 0; i < batch.responseItems.size(); i++ )
            {
            UserProfile8 pair =
                ( UserProfile8 ) batch.responseItems.get( i );
            if (pair.createdAt == 516L)
            {
                // A summary that is not a number throws NumberFormatException, which the catch
                // below handles.
                stopOnErrorsField.setValue(
                    Double.parseDouble(pair.summary ) );
                break;
            }
            }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }

            // While continuous backup is chosen, the parent options in the options panel are
            // disabled.
            replicationOptions.setParentEnabled( !continuousBackupChosen );

            // Loads the server-side options for this kind and name into the options panel, passing
            // this page as its callback.
            replicationOptions.loadOptionsWithServer(
            session,
            0L,
            settings.name,
            settings.kind,
            this,
            true
        );

            // Records the pair that governs the next reset decision.
            lastOptionType = settings.kind;
            lastTargetName = settings.name;
            // The additional-options box is hidden when the server returned no options for this
            // kind.
            additionalOptionsPanel.setVisible(replicationOptions.getOptionCount() != 0 );
        }

        // For kind 9, a set that contains an entry whose name starts with either library prefix
        // clears and disables the secondary selection; otherwise the secondary selection is
        // enabled.
        if ( settings.kind == 9 )
        {
            boolean usesOfficeInterface = false;

            for ( int n = 0; n < settings.items.size(); n++ )
            {
            FileEntry entry = settings.items.getEntry(n);
            if ( entry.name.startsWith("IBM System Libraries") ||
                entry.name.startsWith("IBM User Libraries") )
            {
                usesOfficeInterface = true;
                replicationOptions.clearSecondarySelection( false );
                break;
            }
            }

            replicationOptions.setSecondaryEnabled(
                !usesOfficeInterface );
        }

        // Cleared only after a full entry, so later entries rely on the kind and name comparison
        // alone.
        firstLoad = false;
        MnemonicSupport.applyMnemonics( this );

        return true;
    }

    /**
     * Handles "Next" actions.
     */
    @Override
    public boolean canGoNext()
    {
        // The order of checks matters: local input, then credentials, then the collected option
        // values, and only then the server round trip; each failure keeps the user on this page.
        if ( !GuiUtils.validateInputs( stopOnErrorsField ) )
        {
            return false;
        }

        if ( replicationOptions.needsCredentials() )
        {
            return false;
        }

        // Fills settings.primaryOptions from the options panel; the request sent below and the
        // kind-15 and edit-mode loops later read the same list.
        replicationOptions.collectOptions( settings.primaryOptions );

        if ( !replicationOptions.hasValidInputs() )
        {
            return false;
        }

        // Any exception from the request is swallowed and simply blocks Next; server messages are
        // reported first.
        try
        {
            session.execute( settings.primaryOptions,
                                      ChatMessage.KIND_TWO );

            if ( Dialogs.hasMessage( settings.primaryOptions ) )
            {
                Dialogs.reportError( this, settings.primaryOptions );
                return false;
            }
        }
        catch ( Exception ex )
        {
            return false;
        }

        // For kinds 33 and 29, a preview page left from an earlier attempt is removed before the
        // buffer page is added or kept.
        if ( replicationOptions.primarySelected )
        {
            // remove the preview page if from an earlier attempt
            //
            if ( settings.kind == 33 ||
                settings.kind == 29 )
            {
                int pageIndex;

                if ( bufferPage != null )
                {
                    // bufferPage always sits at index + 1 (see insertStep below), so a preview
                    // page after it is at index + 2. For example, with index 3 the check looks at
                    // step 5 when bufferPage exists and at step 4 otherwise.
                    pageIndex = pageStack.index + 2;
                }
                else
                {
                    pageIndex = pageStack.index + 1;
                }

                WizardPage page = pageStack.getStep( pageIndex );

                if ( page instanceof ExtraPage )
                {
                pageStack.removeStep( page );
                }
            }

            if ( bufferPage == null )
            {
                bufferPage =
                    new SelectAdditionalOptionsPanel( settings, session, mnemonicHelper );

                pageStack.insertStep( pageStack.index + 1, bufferPage );
                // settings.flagged tracks whether the buffer page is in the stack and is cleared
                // when the page is removed.
                settings.flagged = true;
            }
        }
        else if ( bufferPage != null )
        {
            pageStack.removeAt( pageStack.indexOf( bufferPage ) );
            bufferPage = null;
            settings.flagged = false;
        }

        settings.prePostDialog =
            extraOptionsDialog;

        // continuous backup flag
        if ( continuousBackupBox.isSelected() )
        {
            settings.options.flags |= 0x400L;
        }
        else
        {
            settings.options.flags &= ~0x400L;
        }

        // initial backup flags
        if ( initBackupBox.isSelected() )
        {
            // When the box is ticked, bit 0x800 is set and the chosen size is stored; when it is
            // not, maxValue is zeroed and 0x2800 clears bit 0x800 together with bit 0x2000.
            settings.options.flags |= 0x800L;

            settings.options.maxValue = initBackupSize;
        }
        else
        {
            settings.options.maxValue = 0;
            settings.options.flags &= ~0x2800L;
        }

        BackupItem criteria;
        CertificateInfo passphrase;

        // Each ticked box adds a numbered BackupItem with a "YES" certificate, and each unticked
        // box removes that id. Kind 29 never adds item 6 even when buffering is ticked, and in
        // that case nothing is removed either.
        if ( useBufferBox.isSelected() )
        {
            if ( settings.kind != 29 )
            {
            criteria =
                new BackupItem(6L);
            passphrase = new CertificateInfo(6L, "YES");
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );
            }
        }
        else
        {
            settings.criteria.removeItem( 6L );
        }

        if ( detailedLogBox.isSelected() )
        {
            criteria =
                new BackupItem(7L);
            passphrase = new CertificateInfo(7L, "YES");
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );
        }
        else
        {
            settings.criteria.removeItem( 7L );
        }

        if ( preScanBox.isSelected() )
        {
            criteria =
                new BackupItem(8L);
            passphrase = new CertificateInfo(8L, "YES");
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );
        }
        else
        {
            settings.criteria.removeItem( 8L );
        }

        // always store the number of errors allowed
        //
        criteria =
            new BackupItem(9L);
        passphrase = new CertificateInfo(9L,
                stopOnErrorsField.field.getText());
        criteria.certificates.addCertificate( passphrase );
        settings.criteria.addItem( criteria );

        // set the local retry count to match the number of bad files allowed
        //
        settings.retries =
            (int)this.stopOnErrorsField.field
                .getValue();

        // Kind 5 always adds item 13, whatever the state of the box.
        if ( noCommFilesBox.isSelected() ||
            settings.kind == 5 )
        {
            criteria =
                new BackupItem(13L);
            passphrase = new CertificateInfo(13L, "YES");
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );
        }
        else
        {
            settings.criteria.removeItem(
                13L );
        }

        // these are not selectable here, but are still an option if
        // already set
        //
        settings.criteria.removeItem(
            14L );
        settings.criteria.removeItem(
            15L );
        settings.criteria.removeItem(
            16L );


        // handle dates
        if ( settings.options.updatedDate != null &&
            settings.options.updatedDate.getTime() != 0)
        {
            // Converts milliseconds to whole seconds; for example, 1700000000123 becomes
            // 1700000000.
            long value = settings.options.updatedDate.getTime()/1000;
            criteria = new BackupItem(
                14L);
            passphrase = new CertificateInfo(
                14L,Long.toString(value));
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );

            criteria = new BackupItem(
                16L);
            passphrase = new CertificateInfo(
                16L, "0");
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );
        }
        // A non-empty zipCode adds item 15; if closedDate is null or zero, item 16 is also added
        // with the current time in seconds, so item 16 can be added on both paths.
        if ( settings.options.zipCode != null &&
            settings.options.zipCode.length() != 0)
        {
            criteria = new BackupItem(
                15L);
            passphrase = new CertificateInfo(
                15L, settings.options.zipCode);
            criteria.certificates.addCertificate( passphrase );
            settings.criteria.addItem( criteria );

            if (settings.options.closedDate == null  ||
                settings.options.closedDate.getTime() == 0)
            {
                Date now = new Date();
                long nowvalue = now.getTime() / 1000;

                criteria = new BackupItem(
                16L);
                passphrase = new CertificateInfo(
                    16L, Long.toString(nowvalue));
                criteria.certificates.addCertificate( passphrase );
                settings.criteria.addItem( criteria );
            }
        }

        // The combo's code is copied only when an entry is selected and settings.options exists.
        if ( (ComboItem)compressionCombo.getSelectedItem() !=null &&
            settings.options !=null )
        {
            settings.options.compression =
                ((ComboItem)compressionCombo.getSelectedItem()).getValue();
        }
        // For kind 15, the archive-log page is needed when any primary option has sequence 2 and
        // region "YES". It is inserted right after this page if absent, removed if no longer
        // needed, and left alone otherwise.
        if ( settings.kind == 15 )
        {
            boolean pageNeeded = false;

            for ( int n = 0; n < settings.primaryOptions.requestItems.size(); n++ )
            {
                OrderRecord5 pair =
                    (( OrderRecord5 ) settings.primaryOptions.requestItems
                        .get( n ));

            if ( pair.sequence == 2L &&
                pair.region.equals( "YES" ) )
            {
                pageNeeded = true;
                break;
            }
            }

            if ( pageNeeded && replicationPage == null )
            {
            replicationPage =
                new ArchiveLogPathPanel( settings, session, pageStack);
            pageStack.insertStep( pageStack.index + 1, replicationPage);
            }
            else if ( !pageNeeded && replicationPage != null )
            {
            pageStack.removeAt( pageStack.indexOf( replicationPage) );
            replicationPage = null;
            }
        }
        // Edit mode writes the journal values into each set from replicationSets; the settings
        // changes made above are already in place if this part fails.
        if ( editMode )
        {
        for ( int n = 0; n < replicationSets.responseItems.size(); n++ )
        {
        UserRecord2 set =
            (( UserRecord2 ) replicationSets.responseItems
                .get( n ));

        // The journal size spinner value is truncated to an int.
        set.startTime =
            ( int )journalSizeField.field.getValue();

        // The cast applies to each getValue call before the hours value is multiplied by 24. For
        // example, hours 2 and minutes 5 give 53, while the caps 30 and 23 give 743, which the
        // check below rejects.
        set.endTime =
            ( int )journalHoursField.field.getValue() * 24 +
            ( int )journalMinutesField.field.getValue();

        // Over 720 shows an error and blocks Next; sets earlier in the list have already been
        // updated by then.
        if (set.endTime > 720)
        {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.setoption.journaltimeerror"), JOptionPane.ERROR_MESSAGE );
            return false;
        }

        for ( int i = 0; i < settings.primaryOptions.requestItems.size(); i++ )
        {
            OrderRecord5 pair =
                (( OrderRecord5 ) settings.primaryOptions.requestItems
                    .get( i ));

            // In edit mode, each "YES" entry sets bit 1 of each set's optionFlags when its sequence is
            // 22, and bit 2 otherwise. Bits are only ever added here, never cleared.
            if (pair.region.compareTo("YES") == 0)
            {
                if (pair.sequence == 22L)
                    set.optionFlags |= 1L;
                else
                    set.optionFlags |= 2L;
            }
        }
        }
        }

        return true;
    }

    /**
     * Nothing is applied here; all the work is done in canGoNext.
     */
    @Override
    public boolean applyPage()
    {
        return true;
    }

    @Override
    public boolean canGoBack()
    {
        return true;
    }

    @Override
    public JComponent getPanel()
    {
        return this;
    }

    /**
     * The description depends on the settings: the final-stage text first, then a separate text
     * for kind 41, then the default text.
     */
    @Override
    public String getPageDescription()
    {
        if ( settings.isFinal() )
        {
            return Messages.getString("adv.newset.panel.SelectAdditionalOptions.description.replication");
        }

        boolean isC =
            settings.kind == 41;

        if ( isC )
        {
            return Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.replicationsetoptions");
        }
        else
        {
            return Messages.getString("adv.newset.panel.SelectAdditionalOptions.description");
        }
    }

    @Override
    public void execute()
    {
    }

    /**
     * The continuous box can be enabled only while replication is active and neither buffering nor
     * pre-scan is ticked; its config button follows the box's ticked state.
     */
    @Override
    public void setChecked( boolean checked )
    {
        replicationActive = checked;
        continuousBackupBox.setEnabled( checked &&
            !useBufferBox.isSelected() &&
            !preScanBox.isSelected() );
        continuousConfigButton.setEnabled(
            continuousBackupBox.isSelected() );
    }

    /**
     * When the page gains an ancestor and the settings have a progress dialog, the parent's
     * preferred size becomes the larger of its current size and this page's preferred size in each
     * dimension. For example, a 400x300 parent and a 500x250 page give 500x300; the final step is
     * queued with GuiUtils.invokeLater.
     */
    static void access$1500( ReplicationLog panel, AncestorEvent event )
    {
        if ( panel.settings != null && panel.settings.progressDialog != null )
        {
            // grow the parent so that this page fits
            Dimension size = panel.getParent().getSize();
            Dimension preferredSize = panel.getPreferredSize();
            preferredSize.height = Math.max( size.height, preferredSize.height );
            preferredSize.width = Math.max( size.width, preferredSize.width );
            panel.getParent().setPreferredSize( preferredSize );
            GuiUtils.invokeLater( new IClosure4( panel ) );
        }
    }

    /**
     * Buffering and pre-scan exclude each other: when pre-scan is allowed, the pre-scan box is
     * enabled only while buffering is off, and it is cleared on each call.
     */
    static void access$1600( ReplicationLog panel, ActionEvent event )
    {
        if ( panel.preScanAllowed )
        {
            panel.preScanBox.setEnabled( !panel.useBufferBox.isSelected() );
            panel.preScanBox.setSelected( false );
        }
        // This repeats the rule in setChecked, using the stored replicationActive instead of a new
        // value.
        panel.continuousBackupBox.setEnabled( panel.replicationActive &&
            !panel.useBufferBox.isSelected() &&
            !panel.preScanBox.isSelected() );
    }

    /**
     * Ticking opens the size dialog, which may untick the box again. Unticking disables the config
     * button, zeroes the size and clears flag bits 0x2800 immediately instead of waiting for
     * canGoNext.
     */
    static void access$1700( ReplicationLog panel, ActionEvent event )
    {
        if ( panel.initBackupBox.isSelected() )
        {
            panel.showInitBackupDialog();
            return;
        }
        panel.initBackupConfigButton.setEnabled( false );
        panel.initBackupSize = 0L;
        panel.settings.options.flags &= ~0x2800L;
    }

    /**
     * Ticking opens the continuous dialog. Unticking disables the config button, clears bit 0x400
     * and resets continuousBackupChosen so the box does not come back after a later dialog.
     */
    static void access$1800( ReplicationLog panel, ActionEvent event )
    {
        if ( panel.continuousBackupBox.isSelected() )
        {
            panel.showContinuousBackupDialog();
        }
        else
        {
            panel.continuousConfigButton.setEnabled( false );
            panel.settings.options.flags &= ~0x400L;
            panel.continuousBackupChosen = false;
        }
        // While continuous is ticked, the parent options and pre-scan are disabled, and buffering
        // is also disabled whenever the settings report selectable.
        panel.replicationOptions.setParentEnabled( !panel.continuousBackupBox.isSelected() );
        panel.useBufferBox.setEnabled( !panel.continuousBackupBox.isSelected() && !panel.settings.isSelectable() );
        panel.preScanBox.setEnabled( !panel.continuousBackupBox.isSelected() );
    }

    /**
     * Reopens the continuous dialog without checking the box state; the dialog result decides the
     * box again.
     */
    static void access$1900( ReplicationLog panel, ActionEvent event )
    {
        panel.showContinuousBackupDialog();
    }

    /**
     * Reopens the size dialog; a new result code of 1 replaces the stored size.
     */
    static void access$2000( ReplicationLog panel, ActionEvent event )
    {
        panel.showInitBackupDialog();
    }

    /**
     * Pre-scan blocks buffering; continuous backup additionally needs replication to be active and
     * buffering to be off.
     */
    static void access$2100( ReplicationLog panel, ActionEvent event )
    {
        panel.continuousBackupBox.setEnabled( panel.replicationActive &&
            !panel.useBufferBox.isSelected() &&
            !panel.preScanBox.isSelected() );
        panel.useBufferBox.setEnabled( !panel.preScanBox.isSelected() );
    }

    /**
     * Shows the pre/post dialog built in buildComponents, so earlier edits in it are kept between
     * openings.
     */
    static void access$2200( ReplicationLog panel, ActionEvent event )
    {
        panel.extraOptionsDialog.setLocationRelativeTo( panel );
        panel.extraOptionsDialog.show();
    }

    /**
     * The cast requires the panel's window to be a java.awt.Dialog; any other window type throws
     * ClassCastException. The dialog edits the shared settings directly.
     */
    static void access$2300( ReplicationLog panel, ActionEvent event )
    {
        ExcludeOldDialog excludeOldFileDialog = new ExcludeOldDialog(
            ( Dialog ) SwingUtilities.getWindowAncestor( panel ), true, panel.settings );
        excludeOldFileDialog.setLocation( GuiUtils.getCenteredLocation(
            SwingUtilities.getWindowAncestor( panel ), excludeOldFileDialog ) );
        excludeOldFileDialog.setLocationRelativeTo( panel );
        excludeOldFileDialog.show();
    }
}
