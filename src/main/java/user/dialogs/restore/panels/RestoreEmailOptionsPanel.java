/*
 * Builds and drives a restore-options page of a wizard. initComponents lays out radio groups for
 * existing items, method and locked files, plus general checkboxes, a compression combo, pre/post
 * controls and a local storage combo. The full constructor wires the button groups and combo
 * items, then loadEntries asks the connection for the item list of restoreSettings and keeps it in
 * newSetData. Each time the wizard enters the page, canEnter resets every control with enableTree,
 * narrows them down from restoreSettings, restoreContext and the lock flag, and copies provider
 * options into newSetData. applyOptions later reads the controls back into a flag word and fields
 * of a UserProfile, while the static access methods relay listener events into the panel.
 */
package user.dialogs.restore.panels;

import ds.util.GuiUtils;
import app.userapi.FlagMessage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.DeviceInfo;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.help.HelpTopics;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.ReentryException;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.CaretEvent;

/**
 * Methods to control display options for the restore wizard panel.
 */
public final class RestoreEmailOptionsPanel extends JPanel	implements WizardPage {

	/**
	 * Guard held while the pre/post command dialog is open.
	 */
	ReentryGuard busyIndicator = new ReentryGuard();

	/**
	 * Connection used to request the item list of the restore settings.
	 */
	ApiManager connection;
  /**
   * While true, detailed logging stays off and the pre/post commands stay skipped; canEnter
   * reapplies this every time the page is reset.
   */
  private boolean compressLocked	= false;
  /**
   * Shared wizard state: loadEntries stores the queried item list in backupInfo, canEnter replaces
   * backupSet on every entry, and the pre/post dialog opened in access$400 receives this same
   * object.
   */
  WizardContext newSetData 			= new WizardContext();
  private JRadioButton defaultRadio	= new JRadioButton();
  private JRadioButton otherMethodRadio	= new JRadioButton();
  private JRadioButton overwriteLockedRadio	= new JRadioButton();

  private boolean loading				= false;

  /**
   * Description of this panel that is displayed at the top 
   * of the panel.
   */
  private String description
    = Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");

  /**
   * This button is visible only while the skip pre/post checkbox is not checked.
   * Opens a dialog to allow editing of the pre and post commands.
   */
  JButton prePostButton;

  /**
   * Local storage restore options combo box.
   */
  JComboBox localStorageCombo;

  /**
   * panel with checkboxes and radio buttons.
   */
  private JPanel optionsPanel;

  /**
   * "Pre/Post" panel.  Contains the detailed log and skip pre/post options
   * and the pre/post button.
   */
  private JPanel prePostPanel;

  /**
   * Holds the general checkboxes, the compression combo box, the
   * pre/post panel and the Email path panel.
   */
  private JPanel generalPanel;

  /**
   * Fills the space under the options panel so that they are placed up top and remain fixed size.
   */
  private JPanel spacerPanel;

  /**
   * This is contained in the generalPanel and holds the controls used to
   * specify the alternate Email path.
   */
  private JPanel emailPathPanel;
	
  /**
   * Label for the edit box with the alternate email path.
   */
  private JLabel emailPathLabel;

  /**
   * This is in optionsPanel and contains the Yes, Skip, and Only
   * radio buttons.
   */
  private JPanel existingFilesPanel;

  /**
   * "Method" panel.
   */
  private JPanel methodPanel;

  /**
   * "Locked Files" panel.
   */
  private JPanel lockedFilesPanel;

  /**
   * Locked-files choices; the constructor puts these three and overwriteLockedRadio in one
   * ButtonGroup, so selecting one clears the others. canEnter leaves skipLockedRadio selected and
   * all three disabled.
   */
  private JRadioButton dontRenameRadio;
  private JRadioButton renameRadio;
  private JRadioButton skipLockedRadio;

  /**
   * Holds the local storage restore combo box.
   */
  private JPanel localStoragePanel;

  /**
   * useBufferRadio, fastRadio and saveRadio share a group with otherMethodRadio; onlyRadio,
   * skipRadio and yesRadio share one with defaultRadio. applyOptions maps saveRadio to 0x8,
   * useBufferRadio to 0x200, skipRadio to 0x4 and onlyRadio to 0x20, while fastRadio and yesRadio
   * add no bit.
   */
  private JRadioButton useBufferRadio;
  private JRadioButton fastRadio;
  private JRadioButton saveRadio;
  private JRadioButton onlyRadio;
  private JRadioButton skipRadio;
  private JRadioButton yesRadio;

  /**
   * Text field with the alternate Email path.
   */
  private ShadedTextField emailPathField;

  /**
   * Skips the pre/post commands; the pre/post button is hidden while checked.
   */
  JCheckBox skipPrePostCheck;

  /**
   * This checkbox controls whether detailed logging should be done.
   */
  private JCheckBox detailedLogCheck;

  /**
   * Overwrite junction point option; hidden on this panel.
   */
  private JCheckBox overwriteJunctionCheck;
	
  /**
   * This checkbox controls whether extended attributes are skipped.
   * Enabled only when skipRadio is enabled and selected.
   */
  private JCheckBox skipExtAttrCheck;

  /**
   * Force compression option; hidden on this panel.
   */
  private JCheckBox forceCompressCheck;

  /**
   * Skip subdirectory option; hidden on this panel.
   */
  private JCheckBox skipSubdirCheck;

  /**
   * This combo box controls various compression settings.
   */
  private JComboBox compressCombo;

  /**
   * Shows the overwrite notice when existing items are overwritten.
   */
  private JLabel overwriteNoticeLabel;

  /**
   * savedLocalIndex holds the last local storage combo index, with -1 meaning none has been
   * recorded yet. keepSelection is cleared on every reset in canEnter.
   */
  private boolean modified						= false;
  private boolean keepSelection				= false;
  int savedLocalIndex							= -1;

  /**
   * Read by loadEntries for createdTicks and by canEnter for isLargeItem and for the storageUsed
   * bits that decide the local storage combo.
   */
  private UserProfile2 restoreSettings;
  /**
   * Supplies the reentry lock in the constructor, and the glass pane, pendingActions and dialog
   * parent used when the pre/post dialog opens.
   */
  WizardDialog dialogHost				= null;

  /**
   * fillOptions feeds newSetData.backupSet in canEnter, and isOptionFlagSet adds bit 0x20000000 in
   * applyOptions.
   */
  private OptionsFlagProvider optionsProvider;
  /**
   * Only its overwriteExisting flag is read, in canEnter, to show or blank the overwrite notice.
   */
  private RestoreSelectionPanel restoreContext;

  /**
   * Supplies the device count and storage totals written into the options.
   */
  private RestorePerformancePanel sourceInfo;

  /**
   * When locked, detailed logging is turned off and the pre/post
   * commands are always skipped.
   */
  public final void lockCompression( boolean lock, int defaultComp )
  {
    // The flag also governs later entries, because canEnter reapplies the lock after enableTree
    // re-enables everything. Passing false only clears the flag; the two checkboxes stay disabled
    // until the next canEnter enables them.
    compressLocked = lock;

    if (lock)
    {
      detailedLogCheck.setSelected(false);
      // Disabling as well as setting keeps the user from undoing the forced values while the page
      // is shown.
      detailedLogCheck.setEnabled(false);

      skipPrePostCheck.setSelected(true);
      skipPrePostCheck.setEnabled(false);
    }
  }

  /**
   * Returns the help topic ID for this panel.
   */
  @Override
  public final String getTitle(){
    return HelpTopics.selectRestoreOptions;
  }

  /** 
   * Builds the form without any connection or settings.
   */
  public RestoreEmailOptionsPanel()
  {
    // Without a connection, settings or options provider, loadEntries, applyOptions and canEnter
    // cannot be used on an instance built this way.
    initComponents();
    MnemonicSupport.applyMnemonics( this );
  }
 
  /**
   * Sets up the buttons and panels.
   * @param stats supplies the device count and storage totals.
   */
  public RestoreEmailOptionsPanel(ApiManager _connection,
                               UserProfile2 _restoreSettings,
                               WizardDialog _dialogHost,
                               OptionsFlagProvider _optionsProvider,
                               RestoreSelectionPanel _restoreContext,
                               RestorePerformancePanel stats)
  {
    // Initialize proper components
    // and default values for all values
    this.initComponents();

    // All references are stored before loadEntries runs, since it reads connection and
    // restoreSettings.
    restoreContext	= _restoreContext;
    restoreSettings = _restoreSettings;
  
    connection		= _connection;
    dialogHost		= _dialogHost;
    sourceInfo = stats;

    // With no host the panel keeps its own fresh ReentryGuard; with one, it shares the host's
    // lock, so the pre/post dialog and the host guard the same busy state.
    if(dialogHost != null) {
      busyIndicator	= dialogHost.getLock();
    }
  
    optionsProvider = _optionsProvider;
    // skipPrePostCheck starts selected in initComponents, so the pre/post button starts hidden.
    this.prePostButton.setVisible( !this.skipPrePostCheck.isSelected() );

    // Each group lets at most one of its radios be selected. defaultRadio, otherMethodRadio and
    // overwriteLockedRadio are grouped here but are not added to any panel.
    ButtonGroup buttonGroup1 = new ButtonGroup();
    buttonGroup1.add( this.dontRenameRadio );
    buttonGroup1.add( this.renameRadio );
    buttonGroup1.add( this.skipLockedRadio );
    buttonGroup1.add( this.overwriteLockedRadio );

    ButtonGroup buttonGroup2 = new ButtonGroup();
    buttonGroup2.add( this.useBufferRadio );
    buttonGroup2.add( this.fastRadio );
    buttonGroup2.add( this.saveRadio );
    buttonGroup2.add( this.otherMethodRadio );

    ButtonGroup buttonGroup3 = new ButtonGroup();
    buttonGroup3.add( this.onlyRadio );
    buttonGroup3.add( this.skipRadio );
    buttonGroup3.add( this.yesRadio );
    buttonGroup3.add( this.defaultRadio );
  
    // Item values 0 to 3 match their indexes, and applyOptions ORs the selected index rather than
    // the ComboItem value into the flags, so the item order carries meaning.
    this.compressCombo.removeAllItems();
    this.compressCombo.addItem(new ComboItem
                               ( Messages.getString("dialogs.restore.panel.SelectEmailOptions.DefaultCompress"), 0L ));
    this.compressCombo.addItem(new ComboItem
                               ( Messages.getString("dialogs.restore.panel.SelectEmailOptions.PreserveCompress"), 1L ));
    this.compressCombo.addItem(new ComboItem
                               ( Messages.getString("dialogs.restore.panel.SelectEmailOptions.ForceCompress"), 2L ));
    this.compressCombo.addItem( new ComboItem
                                ( Messages.getString("dialogs.restore.panel.SelectEmailOptions.ForceExpand"), 3L ));
    this.compressCombo.setSelectedIndex(1); // preserve compress default .

    // Indexes 0 to 2 are the local storage choices; canEnter forces index 2 when storageUsed has a
    // bit of 0x401000 set, and applyOptions shifts the index left by 25.
    this.localStorageCombo.removeAllItems();
    this.localStorageCombo.addItem(new ComboItem
                                  ( Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption1"), 0L ));
    this.localStorageCombo.addItem(new ComboItem
                                  ( Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption2"), 1L ));
    this.localStorageCombo.addItem(new ComboItem
                                  ( Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption3"), 2L ));
    this.localStorageCombo.setSelectedIndex(0);
  
    // The hidden options are hidden after loading. canEnter hides them again after enableTree has
    // made everything visible.
    loadEntries();
  
    // Hide the options that are not used on this panel.

    this.skipExtAttrCheck.setVisible( false );
    overwriteJunctionCheck.setVisible( false );
    this.forceCompressCheck.setVisible( false );
    skipSubdirCheck.setVisible( false );
    this.emailPathLabel.setVisible( false );
    this.emailPathField.setVisible( false );
  }

  /**
   * Requests the item list for the restore settings and stores it
   * in the new-set data.
   */
  private void loadEntries()
  {

    // Any exception, including one from a null connection or restoreSettings or a failed request,
    // goes to ExceptionHandler and leaves newSetData.backupInfo as it was.
    try {
       
      FlagMessage history;
      history = new FlagMessage();
      history.enabled = true;
      // The request is keyed by the createdTicks value of the restore settings.
      history.backupSetId = restoreSettings.createdTicks;
        
      // The loop below reads responseItems from this same message after execute returns.
      connection.execute( history, FlagMessage.THIRD_DESCRIPTOR );
	      
      // Each element is cast to DeviceInfo, so any other element type throws ClassCastException
      // and lands in the catch block. An empty list skips the loop and is still stored.
      for( int query=0; query<history.responseItems.size(); query++ )
      {
        DeviceInfo info = (DeviceInfo)history.responseItems.get( query );
        DeviceInfo experiment = info;

        // Toggle then mask: kind 0x0001 becomes 0x8001, 0x8001 becomes 0x0001, and 0x18000 becomes
        // 0x10000 and then 0x0000.
        experiment.kind ^= 0x8000; // toggle the high bit.
        experiment.kind &= 0xFFFF; // keep only the low 16 bits.

        if( (experiment.kind & 0x4000) != 0 )
        {
          long size = experiment.size;
        }
        else
        {
          long size = experiment.size;
        }
      }
       
      // backupInfo is a new message on each call, and its requestItems is the response list
      // itself.
      newSetData.backupInfo = new FlagMessage();
      newSetData.backupInfo.requestItems = history.responseItems;
    }
    catch(Exception e)
    {
      ExceptionHandler.handle( e );
    }
  }

  /**
   * This method takes all information on the card and
   * applies it to the option block.
   */
  public final void applyOptions( UserProfile options )
  {
    // Each selected control adds a fixed bit. For example save method, rename locked items, skip
    // pre/post and detailed log give 0x8 | 0x40 | 0x100 | 0x10000000 = 0x10000148.
    long flags                = 0;
  
    if( saveRadio.isSelected() )							flags	|= 0x8;
    if( skipLockedRadio.isSelected() )							flags	|= 0x10;
    if( renameRadio.isSelected() )							flags	|= 0x40;

    if( useBufferRadio.isSelected() )					flags	|= 0x200;

    if( skipRadio.isSelected() )							flags	|= 0x4;
    if( skipExtAttrCheck.isSelected() )		flags	|= 0x400;
    if( skipPrePostCheck.isSelected() )					flags	|= 0x100;
    if( onlyRadio.isSelected() )						flags	|= 0x20;

    if( forceCompressCheck.isSelected() ) 	flags	|= 0x2;
    // The index, 0 to 3, is ORed into the two low bits, which 0x2 from forceCompressCheck also
    // uses: index 1 adds 0x1, index 3 adds 0x3, and -1 adds nothing. isVisible tests the combo's
    // own flag, which canEnter sets false.
    if( compressCombo.isVisible() )						flags	|= ((compressCombo.getSelectedIndex() < 0)
                                                                        ? 0 : compressCombo.getSelectedIndex());

    // active stays false unless the local storage combo's own visible flag is set.
    options.active	= false;
    if( localStorageCombo.isVisible() )
    {
      // Index 2 shifted left by 25 gives 0x4000000. isVisible reads only the combo's own flag, so
      // this branch runs whenever canEnter made the combo visible, even though localStoragePanel
      // is hidden.
      flags	|= (((localStorageCombo.getSelectedIndex() < 0)
                 ? 0 : localStorageCombo.getSelectedIndex()))<<25;
      options.active	= true;
    }
    // This constant sets bit 31 and every bit above it in the long, 33 bits in all.
    if( overwriteJunctionCheck.isSelected() )		flags	|= 0xFFFFFFFF80000000L;
    if( detailedLogCheck.isSelected() )				flags	|= 0x10000000L;
    if( optionsProvider.isOptionFlagSet() )			flags |= 0x20000000L;

    // OR keeps every bit already in optionFlags; nothing here clears a bit, so an unselected
    // control cannot remove a bit set earlier.
    options.optionFlags	|= flags;

    // country is reset first and only takes the trimmed path when the field is visible and not
    // blank; both the constructor and canEnter hide the field.
    options.country	= "";
    if( emailPathField.isVisible() && emailPathField.getText().trim().length() > 0 )
    {
      options.country	= emailPathField.getText().trim();
    }

    // Without a RestorePerformancePanel, both totals are written as 0.
    if (this.sourceInfo != null) {
    	options.deviceCount = sourceInfo.getReadThreadCount();
    	options.storageUsed = sourceInfo.getPendingIoCount();
    } else {
    	options.deviceCount = 0L;
    	options.storageUsed = 0L;
    }
  }

  /**
   *  Enable or disable the extended attribute
   *  checkbox depending on the state of skipRadio.
   */
  final void updateExtAttrState()
  {
    // Example: with skipRadio enabled and selected the checkbox is enabled; selecting yesRadio
    // disables it and also clears it, so bit 0x400 cannot stay set from an earlier choice.
    skipExtAttrCheck.setEnabled( skipRadio.isEnabled() && skipRadio.isSelected() );
    if( !skipRadio.isSelected() )
    {
      skipExtAttrCheck.setSelected( false );
    }
  }
	
  /**
   * This function recursively makes visible and enables all components
   * in a subtree starting at a particular node. This is used to place
   * panels back in the initial enabled state.
   */
  private void enableTree(Component component) {
    // Every descendant is made visible and enabled, including controls this panel keeps hidden, so
    // callers must hide and disable them again afterwards, as canEnter does.
    component.setVisible( true );
    component.setEnabled( true );
    if(component instanceof java.awt.Container) {
      java.awt.Container container = (java.awt.Container)component;
      Component[]	components = container.getComponents();
      for( int query=0; query<components.length; query++)
        enableTree( components[ query ] );
    }
  }
  
  /**	
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    // Every control is created here, so this must run before any constructor step that touches a
    // control field.
    optionsPanel			= new JPanel();
    existingFilesPanel	= new JPanel();
    yesRadio							= new JRadioButton();
    skipRadio				= new JRadioButton();
    onlyRadio				= new JRadioButton();
    methodPanel				= new JPanel();
    saveRadio				= new JRadioButton();
    useBufferRadio				= new JRadioButton();
    fastRadio				= new JRadioButton();
    lockedFilesPanel		= new JPanel();
    renameRadio				= new JRadioButton();
    dontRenameRadio				= new JRadioButton();
    skipLockedRadio				= new JRadioButton();
    generalPanel			= new JPanel();
    overwriteJunctionCheck				= new JCheckBox();
    skipSubdirCheck				= new JCheckBox();
    forceCompressCheck				= new JCheckBox();
    compressCombo			= new JComboBox();
    emailPathPanel			= new JPanel();
    emailPathField				= new ShadedTextField();
    emailPathLabel				= new JLabel();
    skipExtAttrCheck				= new JCheckBox();
    prePostPanel			= new JPanel();
    prePostButton				= new FlatButton();
    skipPrePostCheck				= new JCheckBox();
    detailedLogCheck				= new JCheckBox();
    spacerPanel				= new JPanel();
    localStoragePanel		= new JPanel();
    localStorageCombo			= new JComboBox();
    overwriteNoticeLabel		= new JLabel();
  
    GridBagConstraints constraints;
  
    // This panel holds optionsPanel in row 0 and the overwrite notice in row 1. optionsPanel holds
    // the existing-items, method and locked-files panels in columns 0 to 2 of row 0, generalPanel
    // in row 1, localStoragePanel in row 2 and spacerPanel in row 3.
    setLayout(new GridBagLayout());
  
    optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
    optionsPanel.setLayout(new GridBagLayout());
  
    existingFilesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.PermissionsTitle")));
    existingFilesPanel.setLayout(new GridBagLayout());
  
    yesRadio.setMnemonic('y');
    // yesRadio, saveRadio and renameRadio start selected here, but canEnter replaces these choices
    // on every entry.
    yesRadio.setSelected(true);
    yesRadio.setText(Messages.getString("dialogs.restore.Options.Yes"));
    yesRadio.setMaximumSize(new java.awt.Dimension(70, 20));
    yesRadio.setMinimumSize(new java.awt.Dimension(70, 20));
    yesRadio.setPreferredSize(new java.awt.Dimension(70, 20));
    yesRadio.addActionListener(new AjClosure(this));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    existingFilesPanel.add(yesRadio, constraints);
  
    skipRadio.setMnemonic('s');
    skipRadio.setText(Messages.getString("dialogs.restore.Options.Skip"));
    skipRadio.addActionListener(new AjClosure2(this));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    existingFilesPanel.add(skipRadio, constraints);
  
    onlyRadio.setMnemonic('o');
    onlyRadio.setText(Messages.getString("dialogs.restore.Options.Only"));
    onlyRadio.addActionListener(new AjClosure3(this));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    existingFilesPanel.add(onlyRadio, constraints);
  
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0D;
    constraints.insets = new java.awt.Insets(0, 5, 5, 5);
    optionsPanel.add(existingFilesPanel, constraints);
  
    methodPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.MethodTitle")));
    methodPanel.setLayout(new GridBagLayout());
  
    saveRadio.setMnemonic('v');
    saveRadio.setSelected(true);
    saveRadio.setText(Messages.getString("dialogs.restore.Options.Save"));
    constraints		= new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    methodPanel.add(saveRadio, constraints);
    
    useBufferRadio.setMnemonic('u');
    useBufferRadio.setText(Messages.getString("dialogs.restore.Options.UseBuffer"));
    constraints		= new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 1;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    methodPanel.add(useBufferRadio, constraints);

    fastRadio.setMnemonic('a');
    fastRadio.setText(Messages.getString("dialogs.restore.Options.Fast"));
    constraints		= new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 2;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    methodPanel.add(fastRadio, constraints);

    constraints 									= new GridBagConstraints();
    constraints.gridx								= 1;
    constraints.gridy								= 0;
    constraints.fill									= GridBagConstraints.BOTH;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(0, 5, 5, 5);
    optionsPanel.add(methodPanel, constraints);


    lockedFilesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.LockedFilesTitle")));
    lockedFilesPanel.setLayout(new GridBagLayout());
  
    renameRadio.setMnemonic('m');
    renameRadio.setSelected(true);
    renameRadio.setText(Messages.getString("dialogs.restore.Options.Rename"));
    constraints										= new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    lockedFilesPanel.add(renameRadio, constraints);

    dontRenameRadio.setMnemonic('t');
    dontRenameRadio.setText(Messages.getString("dialogs.restore.Options.DontRename"));
    constraints										= new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 1;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    lockedFilesPanel.add(dontRenameRadio, constraints);

    skipLockedRadio.setMnemonic('k');
    skipLockedRadio.setText(Messages.getString("dialogs.restore.Options.Skip2"));
    constraints										= new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 2;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    lockedFilesPanel.add(skipLockedRadio, constraints);

    constraints										= new GridBagConstraints();
    constraints.gridx								= 2;
    constraints.gridy								= 0;
    constraints.fill									= GridBagConstraints.BOTH;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(0, 5, 5, 5);
    optionsPanel.add(lockedFilesPanel, constraints);

    // generalPanel rows: 0 skip extended attributes, 1 overwrite junction, 2 prePostPanel, 3 the
    // compression combo beside the two-row skip subdirectory box, 4 force compression, 5 the email
    // path panel.
    generalPanel.setLayout(new GridBagLayout());

    overwriteJunctionCheck.setMnemonic('w');
    overwriteJunctionCheck.setText(Messages.getString("dialogs.restore.Options.OverwriteJunctionPoint"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 1;
    constraints.gridwidth						= 4;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets 							= new java.awt.Insets(3, 5, 3, 5);
    generalPanel.add(overwriteJunctionCheck, constraints);

    skipSubdirCheck.setMnemonic('b');
    skipSubdirCheck.setText(Messages.getString("dialogs.restore.Options.SkipSubdir"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 2;
    constraints.gridy								= 3;
    constraints.gridwidth						= 2;
    constraints.gridheight					= 2;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 5);
    generalPanel.add(skipSubdirCheck, constraints);

    forceCompressCheck.setMnemonic('f');
    forceCompressCheck.setText(Messages.getString("dialogs.restore.Options.ForceCompress"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 4;
    constraints.gridwidth						= 2;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 5);
    generalPanel.add(forceCompressCheck, constraints);

    compressCombo.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 20));
    compressCombo.setMinimumSize(new java.awt.Dimension(160, 20));
    compressCombo.setPreferredSize(new java.awt.Dimension(170, 20));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 3;
    constraints.gridwidth						= 2;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets							= new java.awt.Insets(3, 5, 3, 5);
    generalPanel.add(compressCombo, constraints);

    emailPathPanel.setLayout(new GridBagLayout());

    emailPathField.setPreferredSize(new java.awt.Dimension(150, 21));
    emailPathField.addCaretListener(new AjClosure4(this));
    constraints = new GridBagConstraints();
    constraints.gridx								= 1;
    constraints.gridy								= 0;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 5);
    emailPathPanel.add(emailPathField, constraints);

    emailPathLabel.setDisplayedMnemonic('d');
    emailPathLabel.setLabelFor(emailPathField);
    emailPathLabel.setText(Messages.getString("dialogs.restore.panel.SelectEmailOptions.RestoreNDSobjectFrom"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 5);
    emailPathPanel.add(emailPathLabel, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 5;
    constraints.gridwidth						= 4;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.insets							= new java.awt.Insets(3, 0, 3, 0);
    generalPanel.add(emailPathPanel, constraints);

    skipExtAttrCheck.setMnemonic('x');
    skipExtAttrCheck.setText(Messages.getString("dialogs.restore.Options.SkipExtendedAttributes"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.gridwidth						= 4;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets							= new java.awt.Insets(3, 5, 3, 5);
    generalPanel.add(skipExtAttrCheck, constraints);

    prePostPanel.setLayout(new GridBagLayout());

    prePostButton.setIcon(Icons.PREPOST_ICON);
    prePostButton.setMnemonic('r');
    prePostButton.setText(Messages.getString("button.prepost"));
    prePostButton.addActionListener(new AjClosure5(this));
    constraints = new GridBagConstraints();
    constraints.gridx								= 2;
    constraints.gridy								= 0;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 5);
    prePostPanel.add(prePostButton, constraints);

    skipPrePostCheck.setMnemonic('i');
    // Both checkboxes start selected, so detailed logging is on and the pre/post button is hidden
    // until the skip box is cleared.
    skipPrePostCheck.setSelected(true);
    skipPrePostCheck.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
    skipPrePostCheck.addActionListener(new AjClosure6(this));
    constraints = new GridBagConstraints();
    constraints.gridx								= 1;
    constraints.gridy								= 0;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(4, 5, 4, 5);
    prePostPanel.add(skipPrePostCheck, constraints);

    detailedLogCheck.setMnemonic('g');
    detailedLogCheck.setSelected(true);
    detailedLogCheck.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.insets							= new java.awt.Insets(4, 5, 4, 5);
    prePostPanel.add(detailedLogCheck, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 2;
    constraints.gridwidth						= 4;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.weightx							= 1.0D;
    generalPanel.add(prePostPanel, constraints);
  
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 1;
    constraints.gridwidth						= 3;
    constraints.fill									= GridBagConstraints.BOTH;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 5);
    optionsPanel.add(generalPanel, constraints);
    
    spacerPanel.setMinimumSize(new java.awt.Dimension(0, 0));
    spacerPanel.setPreferredSize(new java.awt.Dimension(0, 0));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 3;
    constraints.gridwidth						= 3;
    constraints.weightx							= 1.0D;
    constraints.weighty							= 1.0D;
    optionsPanel.add(spacerPanel, constraints);
    
    // This title is read directly from the ds/errmsg/UserMsg bundle; ResourceBundle throws
    // MissingResourceException if the bundle or key is absent.
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    localStoragePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle")));
    localStoragePanel.setLayout(new GridBagLayout());
    
    localStorageCombo.setMinimumSize(new java.awt.Dimension(300, 25));
    localStorageCombo.setPreferredSize(new java.awt.Dimension(300, 25));
    // Every selection change records its index in savedLocalIndex, including the programmatic ones
    // made in canEnter.
    localStorageCombo.addItemListener(new AjClosure7(this));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.fill									= GridBagConstraints.HORIZONTAL;
    constraints.anchor							= GridBagConstraints.WEST;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(0, 5, 0, 0);
    localStoragePanel.add(localStorageCombo, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 2;
    constraints.gridwidth						= 3;
    constraints.fill									= GridBagConstraints.BOTH;
    constraints.anchor							= GridBagConstraints.NORTH;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(5, 5, 5, 5);
    optionsPanel.add(localStoragePanel, constraints);
    
 
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 0;
    constraints.fill									= GridBagConstraints.BOTH;
    constraints.weightx							= 1.0D;
    constraints.insets							= new java.awt.Insets(5, 5, 5, 5);
    add(optionsPanel, constraints);

    overwriteNoticeLabel.setIcon(Icons.OVERWRITE_ICON);
    overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
    constraints = new GridBagConstraints();
    constraints.gridx								= 0;
    constraints.gridy								= 1;
    constraints.weightx							= 1.0D;
    constraints.weighty							= 1.0D;
    // The notice's weighty of 1 gives it the height left below optionsPanel.
    add(overwriteNoticeLabel, constraints);
    
  }

  /**
   * Panel can always advance.
   */
  @Override
  public final boolean canGoNext(){
    // Nothing on this page blocks navigation, so no validation runs before leaving it.
    return true;
  }
	
  /**
   * Panel can always go back.
   */
  @Override
  public final boolean canGoBack(){
    return true;
  }

  /**
   * Nothing to execute for this panel.
   */
  @Override
  public final void execute(){}
  
  /**
   * Returns this panel.
   */
  @Override
  public final JComponent getPanel(){
    return this;
  }
	
  /**
   * Restores the default state of the controls and fills the
   * new-set data from the options provider.
   */
  @Override
  public final boolean canEnter(){
    // Everything is first made visible and enabled, and the steps below narrow that down;
    // enableTree must come first or it would undo the hiding and disabling that follow.
    enableTree( this );						
    loading							= false;	
	
    // Large items get skipRadio and others yesRadio; the same test below disables all three
    // existing-items radios for large items.
    if( UserUtil.isLargeItem( restoreSettings ) )
      skipRadio.setSelected( true );
    else
      yesRadio.setSelected( true );
    // These defaults are replaced further down by fastRadio and skipLockedRadio inside the try
    // block.
    saveRadio.setSelected( true );
    renameRadio.setSelected( true );
    // Reapplies the lock that enableTree just undid; detailedLogCheck is disabled here but its
    // selection is left as it was.
    if(compressLocked)
    {
      detailedLogCheck.setEnabled(false);
      skipPrePostCheck.setSelected(true);
      skipPrePostCheck.setEnabled(false);
    }
    // Runs after the lock so a forced skip also hides the pre/post button.
    this.prePostButton.setVisible( !this.skipPrePostCheck.isSelected() );
  
    int finalLocalSelection	= 0;
    try {
      // restoreContext is dereferenced inside the try, so a null reference goes to
      // ExceptionHandler and the remaining resets in this block are skipped.
      if(restoreContext.overwriteExisting) {
        this.overwriteNoticeLabel.setIcon(Icons.OVERWRITE_ICON);
        overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
      } else {
        overwriteNoticeLabel.setIcon( null );
        overwriteNoticeLabel.setText("");
      }
     
      // After this block the method is fast with save disabled, and locked items are skipped with
      // all three locked-file radios disabled.
      this.saveRadio.setEnabled(false);
      this.fastRadio.setSelected( true );
    
      skipLockedRadio.setSelected( true );
      dontRenameRadio.setEnabled( false );

      renameRadio.setEnabled( false );
      skipLockedRadio.setEnabled( false );		
	
      if(UserUtil.isLargeItem( restoreSettings )) {
        onlyRadio.setEnabled( false );
        skipRadio.setEnabled( false );
        yesRadio.setEnabled( false );
      } else {
        onlyRadio.setEnabled( true );
        skipRadio.setEnabled( true );
        yesRadio.setEnabled( true );
      }

      // Re-hides what enableTree revealed; because applyOptions tests isVisible, it then adds no
      // compression bits and no email path.
      compressCombo.setVisible( false );
      skipExtAttrCheck.setVisible( false );
      overwriteJunctionCheck.setVisible( false );
      forceCompressCheck.setVisible( false );
      skipSubdirCheck.setVisible( false );
      this.emailPathLabel.setVisible( false );
      this.emailPathField.setVisible( false );
      finalLocalSelection	= 0;
      // Trace: on first entry savedLocalIndex is -1, so index 0 is used and 0 stored; after the
      // user picks index 1 the listener stores 1 and the next entry restores 1, unless
      // keepSelection was set, which resets it to 0.
      if(!keepSelection && savedLocalIndex != -1) {
        finalLocalSelection		= savedLocalIndex;
      } else {
        savedLocalIndex				= 0;
      }
      keepSelection				= false;

      // The panel is hidden in both branches; the combo's own visible flag only decides what
      // applyOptions writes.
      this.localStoragePanel.setVisible( false );
      // If either bit of 0x401000 is set, index 2 is forced and the combo disabled; selecting it
      // also moves savedLocalIndex to 2 through the item listener.
      if((restoreSettings.storageUsed & 0x401000L) != 0L) {
        this.localStorageCombo.setSelectedIndex( 2 );
        this.localStorageCombo.setVisible( true );
        this.localStorageCombo.setEnabled( false );
      } else {
        this.localStorageCombo.setSelectedIndex( finalLocalSelection );
        this.localStorageCombo.setVisible( false );
        this.localStorageCombo.setEnabled( false );
      }
    }
    catch(Exception e) {
      ExceptionHandler.handle( e );
    }

    // backupSet is rebuilt on every entry from a fresh UserProfile filled by optionsProvider; this
    // runs outside the try, so an exception caught above does not stop it.
    this.newSetData.backupSet					= new UserProfile2();	
    UserProfile options	= new UserProfile();
    optionsProvider.fillOptions( options );
    this.newSetData.backupSet.title		= options.firstName;
    newSetData.backupSet.description	= options.company;
    newSetData.backupSet.region		= options.phone;
    newSetData.backupSet.level			= options.gender;
    newSetData.backupSet.keyword		= options.street;
    newSetData.backupSet.label			= options.displayName;
    newSetData.backupSet.revision		= options.points;
    newSetData.backupSet.counter		= options.level;
    newSetData.backupSet.total			= options.score;
    return true;
  }
	
  
  /**
   * Panel always accepts its input.
   */
  @Override
  public final boolean applyPage(){
    // Returns true without reading the controls; option values reach a UserProfile only through
    // applyOptions.
    return true;
  }

	/**
	 * Returns the description shown at the top of the panel.
	 */
	@Override
	public final String getPageDescription(){
		// Starts as the localized select description until setDescription replaces it.
		return description;
	}
	
	/**
	 * Overrides the description for the panel title.
	 */
	public final void setDescription(String description){
		this.description = description;
	}

  /**
   * Relays an action event into updateExtAttrState; the event itself is not read.
   */
  static void access$000(RestoreEmailOptionsPanel panel, ActionEvent event)
  {
    panel.updateExtAttrState();
  }

  /**
   * Another relay to updateExtAttrState that ignores its event.
   */
  static void access$100(RestoreEmailOptionsPanel panel, ActionEvent event)
  {
    panel.updateExtAttrState();
  }

  /**
   * A third relay to updateExtAttrState with the same effect as the two above.
   */
  static void access$200(RestoreEmailOptionsPanel panel, ActionEvent event)
  {
    panel.updateExtAttrState();
  }

  /**
   * Caret events are accepted and ignored, so typing in the email path changes nothing until
   * applyOptions reads the text.
   */
  static void access$300(RestoreEmailOptionsPanel panel, CaretEvent event) {}

  /**
   * Opens the pre/post command dialog while the host dialog is blocked.
   */
  static void access$400(RestoreEmailOptionsPanel panel, ActionEvent event)
  {
    // enter comes first; a ReentryException from it returns without opening a second dialog, and
    // the finally block still runs on that path.
    try {
      panel.busyIndicator.enter();
      // The glass pane stays shown while the dialog is up and is hidden again in finally.
      panel.dialogHost.getGlassPane().setVisible(true);
      // The dialog receives the panel's connection and newSetData, so it works on the same wizard
      // data this panel holds.
      PrePostDialog dialog = new PrePostDialog(panel.dialogHost, true, panel.connection, panel.newSetData, true);
      dialog.setLocation(GuiUtils.getCenteredLocation(panel.dialogHost, dialog));
      // The dialog is registered in pendingActions before show and cancelled after show returns;
      // an exception from show skips the cancel but not the finally block.
      panel.dialogHost.pendingActions.enqueue(dialog);
      dialog.show();
      panel.dialogHost.pendingActions.cancel(dialog);
    }
    catch(ReentryException e) {
      return;
    }
    finally {
      panel.busyIndicator.exit();
      panel.dialogHost.getGlassPane().setVisible(false);
    }
  }

  static void access$500(RestoreEmailOptionsPanel panel, ActionEvent event)
  {
    // Keeps the button's visibility in step with the checkbox after each click.
    panel.prePostButton.setVisible( !panel.skipPrePostCheck.isSelected() );
  }

  static void access$600(RestoreEmailOptionsPanel panel, ItemEvent event)
  {
    // Records the current index, -1 when nothing is selected; canEnter reads it back on the next
    // entry.
    panel.savedLocalIndex = panel.localStorageCombo.getSelectedIndex();
  }
	
}
