/*
 * A wizard page that lets the user choose how a restore treats permissions, the write method,
 * locked files and several advanced switches, then packs those choices into a profile's bit field.
 * The full constructor builds the Swing form, groups the radio buttons, fills both combo boxes and
 * asks the API for the item details of the backup set, which it keeps in the shared wizard
 * context. Each time the wizard shows the page, canEnter resets every control to fixed defaults,
 * restores the remembered local storage choice and copies the source settings into the context.
 * applyToOptions reads the controls as they stand and ORs the result into a profile's optionFlags,
 * together with a target name and two counts.
 */
package user.dialogs.restore.panels;

import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.CaretEvent;

import ds.api.abstractapi.ApiManager;
import widgets.beans.ShadedTextField;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;

/**
 * Apart from the API query in loadEntries, the page only turns control states into flags and
 * context fields. The localStorage setter takes effect only at the next canEnter, while
 * setDetailedLogLocked acts at once and again on each later entry.
 */
public final class RestorePanel extends JPanel implements WizardPage
{

   /**
    * Backup profile whose createdTicks keys the item query in loadEntries and whose typeFlags
    * decide in canEnter whether the local storage choice is locked; it is null when the
    * no-argument constructor is used.
    */
   private UserProfile2 options;
   private boolean localStorage;
   /**
    * Value of localStorage seen at the previous canEnter; a mismatch tells canEnter that the flag
    * changed in between and that the remembered combo index must be dropped.
    */
   private boolean localStorageWasEnabled;
   /**
    * Index of the local storage entry to show on the next entry, or -1 when none is remembered;
    * package-private so the static item handler below can write it.
    */
   int lastLocalOption;
   /**
    * Once true, every canEnter disables the detailed log check box again after the recursive
    * enable has turned it back on.
    */
   private boolean detailedLogLocked;
   /**
    * Shared wizard data: loadEntries fills backupInfo, and canEnter replaces backupSet each time
    * the page is entered.
    */
   private WizardContext contextObject;
   private String description;
   private ApiManager api;
   /**
    * Supplies the two counts that applyToOptions copies into the profile; when it is null both
    * counts become zero.
    */
   private RestorePerformancePanel limits;
   private WizardDialog wizardRef;
   /**
    * Read in canEnter for overwriteNotice, which decides whether the notice label shows its icon
    * and text.
    */
   private RestoreSelectionPanel serverInfo;
   /**
    * Fills the source profile whose fields canEnter copies into the context; its enabled state
    * sets bit 29 in applyToOptions.
    */
   private ServerLocationPanel optionsSource;

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JCheckBox keepReplicaId;
   private JCheckBox skipSubdirs;
   private JCheckBox detailedLog;
   private JCheckBox overwriteJunction;
   private JCheckBox skipExtAttrs;
   private JCheckBox forceCompress;
   /**
    * Holds four entries with values 0 to 3; applyToOptions ORs the selected index, not the item
    * value, into the lowest flag bits, and only while the combo is visible.
    */
   private JComboBox emailCompressCombo;
   /**
    * Holds three entries; while visible, its selected index is shifted left by 25 into the flags.
    * Package-private so the item handler can read it.
    */
   JComboBox localStorageCombo;
   /**
    * Shows the overwrite icon and text only when the selection panel reports overwriteNotice;
    * otherwise canEnter blanks both.
    */
   private JLabel overwriteNoticeLabel;
   private JPanel restorePanel;
   private JPanel logPanel;
   private JPanel advancedPanel;
   private JPanel filler;
   private JPanel sourcePanel;
   private JPanel localStoragePanel;
   private JLabel sourceLabel;
   private JPanel lockedFilesPanel;
   private JPanel methodPanel;
   private JPanel permissionsPanel;
   private JRadioButton dontRenameOption;
   private JRadioButton renameOption;
   private JRadioButton skipLockedOption;
   private JRadioButton useBufferOption;
   private JRadioButton fastOption;
   private JRadioButton saveOption;
   private JRadioButton onlyOption;
   private JRadioButton skipOption;
   private JRadioButton yesOption;
   /**
    * Optional restore target name; only its trimmed, non-empty text, and only while the field is
    * visible, reaches options.country.
    */
   private ShadedTextField nameField;
   // End of variables declaration//GEN-END:variables

   public final void setLocalStorage(boolean flag)
   {
      // Only stored here; the local storage panel and combo change at the next canEnter, which
      // compares this value with localStorageWasEnabled.
      this.localStorage = flag;
   }

   /**
    * When locked, the detailed log check box is cleared and disabled; unlocking does not re-enable
    * it here, only the next reset in canEnter does.
    */
   public final void setDetailedLogLocked(boolean enabled, int level)
   {
      // The flag is kept so that canEnter can disable the check box again after it re-enables
      // every component.
      this.detailedLogLocked = enabled;
      if (enabled)
         // auto detailed log happen.   Unselect the log check box and disable it
      {
         detailedLog.setSelected(false);
         detailedLog.setEnabled(false);
      }
   }

   /** Creates new form RestorePanel */
   public RestorePanel()
   {
      // This form only builds the controls: it creates no button groups, adds no combo items, sets
      // no references and runs no item query, so both combos stay empty and api, options and
      // optionsSource stay null.
      super();
      new ReentryGuard();

      // init the variables
      localStorage = false;     // false: don't check the local storage options.
      localStorageWasEnabled = false;
      // -1 means no remembered local storage choice, so the first canEnter falls back to the
      // default index for the current flag.
      lastLocalOption = -1;
      detailedLogLocked = false;

      contextObject = new WizardContext();
      skipAllOption = new JRadioButton();
      defaultMethodOption = new JRadioButton();
      skipLockedFallbackOption = new JRadioButton();
      dirty = false;
      // Default page description; setDescription can replace it afterwards.
      description = Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");
      initComponents();
      MnemonicSupport.applyMnemonics(this);
   }

   /** Creates new form RestorePanel */
   public RestorePanel(ApiManager api, UserProfile2 options,
           WizardDialog wizardFrame,
           ServerLocationPanel optionsSource1,
           RestoreSelectionPanel serverInfo,
           RestorePerformancePanel limits)
   {
      // Unlike the no-argument form, this one sets the references, builds the button groups, fills
      // both combos and queries the API for the backup set's items.
      super();
      new ReentryGuard();

      // init the variables
      localStorage = false;     // false: don't check the local storage options.
      localStorageWasEnabled = false;
      lastLocalOption = -1;
      detailedLogLocked = false;

      contextObject = new WizardContext();
      // These three buttons are created before initComponents and added to the groups below, but
      // they are never placed in the layout, so each group holds one member the user cannot see or
      // click.
      skipAllOption = new JRadioButton();
      defaultMethodOption = new JRadioButton();
      skipLockedFallbackOption = new JRadioButton();
      dirty = false;
      description = Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");
      // build GUI
      initComponents();
      // assign the server info
      this.serverInfo = serverInfo;
      // assign the backup options
      this.options = options;
      // options and api must be assigned before loadEntries runs further down, because that call
      // reads options.createdTicks and sends its request through api.
      this.api = api;
      this.wizardRef = wizardFrame;
      this.limits = limits;
      // wizardFrame may be null; in that case no lock is requested from it.
      if ( wizardRef != null )
      {
         wizardRef.getLock();
      }
      this.optionsSource = optionsSource1;

      // Each group makes its buttons mutually exclusive: selecting one clears the others in the
      // same group, which canEnter relies on when it selects several defaults one after another.
      ButtonGroup renameGroup = new ButtonGroup();
      renameGroup.add(dontRenameOption);
      renameGroup.add(renameOption);
      renameGroup.add(skipLockedOption);
      renameGroup.add(skipLockedFallbackOption);
      ButtonGroup methodGroup = new ButtonGroup();
      methodGroup.add(useBufferOption);
      methodGroup.add(fastOption);
      methodGroup.add(saveOption);
      methodGroup.add(defaultMethodOption);
      ButtonGroup preferencesGroup = new ButtonGroup();
      preferencesGroup.add(onlyOption);
      preferencesGroup.add(skipOption);
      preferencesGroup.add(yesOption);
      preferencesGroup.add(skipAllOption);

      // Clearing first leaves the list with exactly these four entries, so index and item value
      // agree (index 2 holds value 2).
      emailCompressCombo.removeAllItems();
      emailCompressCombo.addItem(new ComboItem(
              Messages.getString("dialogs.restore.panel.SelectEmailOptions.DefaultCompress"),
              0L));
      emailCompressCombo.addItem(new ComboItem(
              Messages.getString("dialogs.restore.panel.SelectEmailOptions.PreserveCompress"),
              1L));
      emailCompressCombo.addItem(new ComboItem(
              Messages.getString("dialogs.restore.panel.SelectEmailOptions.ForceCompress"),
              2L));
      emailCompressCombo.addItem(new ComboItem(
              Messages.getString("dialogs.restore.panel.SelectEmailOptions.ForceExpand"),
              3L));
      // Index 1 is the starting choice; while the combo is visible, applyToOptions would add 1 to
      // the flags.
      emailCompressCombo.setSelectedIndex(1);

      // Cleared and refilled with three entries valued 0 to 2, so the selected index again equals
      // the item value.
      localStorageCombo.removeAllItems();
      localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption1"), 0L));
      localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption2"), 1L));
      localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption3"), 2L));
      // Index 0 is the starting choice for local storage, matching the default used in canEnter
      // when local storage is off.
      localStorageCombo.setSelectedIndex(0);  // select that "will do not restore" if initially enabled

      // Runs after options and api are set and the combos are filled; any failure inside is
      // reported and does not stop construction.
      loadEntries();

      // These controls are built but hidden from the start; canEnter hides them again after each
      // reset.
      skipExtAttrs.setVisible(false);
      overwriteJunction.setVisible(false);
      forceCompress.setVisible(false);
      skipSubdirs.setVisible(false);
      sourceLabel.setVisible(false);
      nameField.setVisible(false);
      
   }

   /**
    * Queries the backup set's items and stores the response list in
    * contextObject.backupInfo.requestItems. Any exception, including one caused by a null options
    * or api or by an item that is not a DeviceInfo, goes to ExceptionHandler and leaves backupInfo
    * as it was.
    */
   private void loadEntries()
   {

      FlagMessage ui;

      try
      {
         ui = new FlagMessage();
         ui.enabled = true;
         // The profile's createdTicks identifies the backup set for this request.
         ui.backupSetId = options.createdTicks;
         api.execute(ui, FlagMessage.THIRD_DESCRIPTOR);
         // The loop runs zero times on an empty response, and the context then receives an empty
         // list.
         for (int i = 0; i < ui.responseItems.size(); ++i)
         {
            final DeviceInfo e = (DeviceInfo) ui.responseItems.get(i);
            // Flips bit 15 and keeps only the low 16 bits, changing each item in place: kind
            // 0x0003 becomes 0x8003, 0x8003 becomes 0x0003, and 0x10003 becomes 0x8003. Since the
            // same objects are stored in the context below, the context sees the changed kinds.
            e.kind ^= 0x8000;
            e.kind &= 0xFFFF;
            if ((e.kind & 0x4000) != 0)
            {
               long directorySize = e.size;
            }
            else
            {
               long fileSize = e.size;
            }
         }
         // The new message gets the response list itself as its request items, so both messages
         // refer to the same list object.
         contextObject.backupInfo = new FlagMessage();
         contextObject.backupInfo.requestItems = ui.responseItems;

      }
      catch (Exception err)
      {
         // log error
         ExceptionHandler.handle(err);
      }
   }

   /**
    * Builds a single bit field from the current controls and ORs it into options.optionFlags, so
    * bits already set there are kept and nothing is ever cleared by this method; calling it twice
    * with different choices leaves the union of both.
    */
   public final void applyToOptions(UserProfile options)
   {
      // Example after canEnter, with detailedLog and keepReplicaId still checked, optionsSource
      // enabled and local storage hidden: use-buffer adds 0x200, skip-locked adds 0x10, bit 22
      // adds 0x400000 and bits 28 and 29 add 0x30000000, giving 0x30400210. The yes option and the
      // hidden combos add nothing.
      long flags = 0;

      // Plain assignment instead of OR works here because flags is still zero at this point.
      if (saveOption.isSelected())
         flags = 8L;
      if (skipLockedOption.isSelected())
         flags |= 0x10L;
      if (renameOption.isSelected())
         flags |= 0x40L;
      // Save and use-buffer share a button group, as do skip-locked and rename, so at most one
      // method bit and one locked-file bit can be set.
      if (useBufferOption.isSelected())
         flags |= 0x200L;
      if (skipOption.isSelected())
         flags |= 4L;
      if (skipExtAttrs.isSelected())
         flags |= 1 << 10;
      if (onlyOption.isSelected())
         flags |= 0x20L;
      if (forceCompress.isSelected())
         flags |= 1 << 1;
      // A selected index of -1 (nothing selected) adds nothing; index 3 adds 3, which sets the two
      // lowest bits.
      if (emailCompressCombo.isVisible())
         flags |= (emailCompressCombo.getSelectedIndex() < 0)
                 ? 0L
                 : emailCompressCombo.getSelectedIndex();
      options.active = false;
      // active is cleared first and becomes true only when the local storage combo is visible,
      // which canEnter arranges when localStorage is on or when typeFlags force the locked choice.
      if (localStorageCombo.isVisible())
      {
         // set the option value as is.
         flags |= ((localStorageCombo.getSelectedIndex() < 0)
                 ? 0
                 : localStorageCombo.getSelectedIndex()) << 25;
         options.active = true;
      }
      if (overwriteJunction.isSelected())
         flags |= (1 << 31);
      if (detailedLog.isSelected())
         flags |= (1 << 28);
      if (optionsSource.isEnabled())
         flags |= (1 << 29);
      // preserve replica ID
      if (keepReplicaId.isSelected())
         flags |= (1 << 22);
      options.optionFlags |= flags;

      // set the restore target name.
      options.country = "";
      if (nameField.isVisible() && nameField.getText().trim().length() > 0)
      {
         options.country = nameField.getText().trim();
      }

      // With no performance panel, both counts are set to zero rather than left at their earlier
      // values.
      if (this.limits != null)
      {
         options.deviceCount = limits.getReadThreadCount();
         options.storageUsed = limits.getPendingIoCount();
      }
      else
      {
         options.deviceCount = 0;
         options.storageUsed = 0;
      }
   }

   /**
    * Keeps skipExtAttrs in step with skipOption: choosing yes or only clears and disables it, and
    * choosing skip enables it without checking it. The static action methods below call this for
    * each permission button event.
    */
   final void refreshExtAttrState()
   {
      // The EXTATTR option is only enabled while the SKIP option is enabled and selected.
      skipExtAttrs.setEnabled(skipOption.isEnabled() && skipOption.isSelected());
      if (!skipOption.isSelected())
      {
         skipExtAttrs.setSelected(false);
      }
   }

   /**
    * Walks the component tree depth first, making every component visible and enabled, including
    * the controls the constructor hid; callers must hide and disable the restricted ones again
    * afterwards.
    */
   private void setEnabledRecursively(Component component)
   {
      int i;
      Component[] pool;
      Container  stack;

      component.setVisible(true);
      component.setEnabled(true);

      if (component instanceof Container)
      {
         stack = (Container)component;
         pool  = stack.getComponents();

         for (i = 0; i < pool.length; i++)
            setEnabledRecursively(pool[i]);
      }
   }

   /**
    * Creates every control and lays out the page. restorePanel holds the permission, method and
    * locked-file groups in columns 0 to 2 of row 0, the advanced panel in row 1, local storage in
    * row 2 and an empty filler in row 3 whose weighty takes up spare height; the outer panel
    * places restorePanel above the notice label.
    */
   private void initComponents()//GEN-BEGIN:initComponents
   {
      java.awt.GridBagConstraints gridBagConstraints;

      restorePanel = new JPanel();
      permissionsPanel = new JPanel();
      yesOption = new JRadioButton();
      skipOption = new JRadioButton();
      onlyOption = new JRadioButton();
      methodPanel = new JPanel();
      saveOption = new JRadioButton();
      useBufferOption = new JRadioButton();
      fastOption = new JRadioButton();
      lockedFilesPanel = new JPanel();
      renameOption = new JRadioButton();
      dontRenameOption = new JRadioButton();
      skipLockedOption = new JRadioButton();
      advancedPanel = new JPanel();
      overwriteJunction = new JCheckBox();
      skipSubdirs = new JCheckBox();
      forceCompress = new JCheckBox();
      emailCompressCombo = new JComboBox<Object>();
      sourcePanel = new JPanel();
      nameField = new ShadedTextField();
      sourceLabel = new JLabel();
      skipExtAttrs = new JCheckBox();
      logPanel = new JPanel();
      detailedLog = new JCheckBox();
      keepReplicaId = new JCheckBox();
      filler = new JPanel();
      localStoragePanel = new JPanel();
      localStorageCombo = new JComboBox<Object>();
      overwriteNoticeLabel = new JLabel();

      setLayout(new GridBagLayout());

      restorePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
      restorePanel.setLayout(new GridBagLayout());

      permissionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.PermissionsTitle")));
      permissionsPanel.setLayout(new GridBagLayout());

      yesOption.setMnemonic('y');
      // The form starts with yes, save, rename, detailed log and keep-replica-ID selected;
      // canEnter later replaces the method and locked-file picks.
      yesOption.setSelected(true);
      yesOption.setText(Messages.getString("dialogs.restore.Options.Yes"));
      // A fixed 70 by 20 size keeps this button from growing with the panel.
      yesOption.setMaximumSize(new java.awt.Dimension(70, 20));
      yesOption.setMinimumSize(new java.awt.Dimension(70, 20));
      yesOption.setPreferredSize(new java.awt.Dimension(70, 20));
      yesOption.addActionListener(new BClosure(this));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      permissionsPanel.add(yesOption, gridBagConstraints);

      skipOption.setMnemonic('s');
      skipOption.setText(Messages.getString("dialogs.restore.Options.Skip"));
      skipOption.addActionListener(new BClosure2(this));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      permissionsPanel.add(skipOption, gridBagConstraints);

      onlyOption.setMnemonic('o');
      onlyOption.setText(Messages.getString("dialogs.restore.Options.Only"));
      onlyOption.addActionListener(new BClosure3(this));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      permissionsPanel.add(onlyOption, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);

      restorePanel.add(permissionsPanel, gridBagConstraints);

      methodPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.MethodTitle")));
      methodPanel.setLayout(new GridBagLayout());

      saveOption.setMnemonic('v');
      saveOption.setSelected(true);
      saveOption.setText(Messages.getString("dialogs.restore.Options.Save"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      methodPanel.add(saveOption, gridBagConstraints);

      useBufferOption.setMnemonic('u');
      useBufferOption.setText(Messages.getString("dialogs.restore.Options.UseBuffer"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      methodPanel.add(useBufferOption, gridBagConstraints);

      fastOption.setMnemonic('a');
      fastOption.setText(Messages.getString("dialogs.restore.Options.Fast"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      methodPanel.add(fastOption, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);

      restorePanel.add(methodPanel, gridBagConstraints);

      lockedFilesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.LockedFilesTitle")));
      lockedFilesPanel.setLayout(new GridBagLayout());

      renameOption.setMnemonic('m');
      renameOption.setSelected(true);
      renameOption.setText(Messages.getString("dialogs.restore.Options.Rename"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      lockedFilesPanel.add(renameOption, gridBagConstraints);

      dontRenameOption.setMnemonic('t');
      dontRenameOption.setText(Messages.getString("dialogs.restore.Options.DontRename"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      lockedFilesPanel.add(dontRenameOption, gridBagConstraints);

      skipLockedOption.setMnemonic('k');
      skipLockedOption.setText(Messages.getString("dialogs.restore.Options.Skip2"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      lockedFilesPanel.add(skipLockedOption, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);

      restorePanel.add(lockedFilesPanel, gridBagConstraints);

      // Rows of the advanced panel: skip extended attributes in row 0, junction in row 1, the log
      // row in row 2, the compress combo and skip subdirs in row 3, force compress in row 4 and
      // the source name in row 5.
      advancedPanel.setLayout(new GridBagLayout());

      overwriteJunction.setMnemonic('w');
      overwriteJunction.setText(Messages.getString("dialogs.restore.Options.OverwriteJunctionPoint"));
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);
      advancedPanel.add(overwriteJunction, gridBagConstraints);

      skipSubdirs.setMnemonic('b');
      skipSubdirs.setText(Messages.getString("dialogs.restore.Options.SkipSubdir"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);

      advancedPanel.add(skipSubdirs, gridBagConstraints);

      forceCompress.setMnemonic('f');
      forceCompress.setText(Messages.getString("dialogs.restore.Options.ForceCompress"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);

      advancedPanel.add(forceCompress, gridBagConstraints);

      emailCompressCombo.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 20));
      emailCompressCombo.setMinimumSize(new java.awt.Dimension(160, 20));
      emailCompressCombo.setPreferredSize(new java.awt.Dimension(170, 20));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);

      advancedPanel.add(emailCompressCombo, gridBagConstraints);

      sourcePanel.setLayout(new GridBagLayout());

      nameField.setPreferredSize(new java.awt.Dimension(150, 21));
      nameField.addCaretListener(new BClosure4(this));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);

      sourcePanel.add(nameField, gridBagConstraints);

      sourceLabel.setDisplayedMnemonic('d');
      sourceLabel.setLabelFor(nameField);
      sourceLabel.setText(Messages.getString("dialogs.restore.panel.SelectEmailOptions.RestoreNDSobjectFrom"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);

      sourcePanel.add(sourceLabel, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);

      advancedPanel.add(sourcePanel, gridBagConstraints);

      skipExtAttrs.setMnemonic('x');
      skipExtAttrs.setText(Messages.getString("dialogs.restore.Options.SkipExtendedAttributes"));
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);
      advancedPanel.add(skipExtAttrs, gridBagConstraints);

      logPanel.setLayout(new GridBagLayout());

      detailedLog.setMnemonic('g');
      detailedLog.setSelected(true);
      detailedLog.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets = new java.awt.Insets(4, 5, 4, 5);

      logPanel.add(detailedLog, gridBagConstraints);

      keepReplicaId.setSelected(true);
      // This label comes straight from the ResourceBundle rather than through Messages; getString
      // throws MissingResourceException if the key is absent.
      java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
      keepReplicaId.setText(bundle.getString("dialogs.restore.selectdominooptions.KeepReplicaID"));

      // With gridx and gridy left at RELATIVE, the box is placed after detailedLog in the same
      // row.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(4, 5, 4, 5);
      logPanel.add(keepReplicaId, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;

      advancedPanel.add(logPanel, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);

      restorePanel.add(advancedPanel, gridBagConstraints);

      // A zero-size filler whose weights absorb the extra width and height, so the groups stay
      // packed at the top.
      filler.setMinimumSize(new java.awt.Dimension(0, 0));
      filler.setPreferredSize(new java.awt.Dimension(0, 0));
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      restorePanel.add(filler, gridBagConstraints);

      localStoragePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle")));
      localStoragePanel.setLayout(new GridBagLayout());

      localStorageCombo.setMinimumSize(new java.awt.Dimension(300, 25));
      localStorageCombo.setPreferredSize(new java.awt.Dimension(300, 25));
      localStorageCombo.addItemListener(new BClosure5(this));

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
      localStoragePanel.add(localStorageCombo, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
      restorePanel.add(localStoragePanel, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
      add(restorePanel, gridBagConstraints);

      // The notice starts out shown; canEnter clears it when the selection panel reports no
      // overwrite.
      overwriteNoticeLabel.setIcon(Icons.overwriteIcon);
      overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      add(overwriteNoticeLabel, gridBagConstraints);

   }//GEN-END:initComponents


   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final boolean canGoNext()
   {
      // Always allows moving on; no choice on this page blocks the wizard.
      return true;
   }

   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final boolean canGoBack()
   {
      return true;
   }

   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final boolean applyPage()
   {
      // Nothing is applied here; the choices reach a profile only when applyToOptions is called.
      return true;
   }

   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final boolean canEnter()
   {
      // canEnter is used here to reset the page each time it is shown: it first makes every
      // nested component visible and enabled, then re-applies the defaults and the fixed
      // restrictions below, so the order of these steps matters; moving the recursive enable later
      // would undo the disabling.
      setEnabledRecursively(this);

      // These three picks are set before the restrictions below; within their groups, use-buffer
      // and skip-locked then replace save and rename, so after entry the active picks are yes,
      // use-buffer and skip-locked.
      dirty = false;
      yesOption.setSelected(true);
      saveOption.setSelected(true);
      renameOption.setSelected(true);

      // If detailed log should be locked, make the check box disabled.
      if (this.detailedLogLocked)
      {
         // Needed because setEnabledRecursively has just re-enabled the box; its checked state is
         // left as it is.
         detailedLog.setEnabled(false);
      }

      // An exception here, for example from a null serverInfo or options, skips the rest of this
      // block, but the context profile below is still built.
      try
      {
         if (serverInfo.overwriteNotice)
         {
            overwriteNoticeLabel.setIcon(Icons.overwriteIcon);
            overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
         }
         else
         {
            overwriteNoticeLabel.setIcon(null);
            overwriteNoticeLabel.setText("");
         }

         // The method and locked-file buttons all end up disabled, so the user cannot change those
         // picks; among the permissions only yes and skip stay clickable.
         saveOption.setEnabled(false);
         fastOption.setEnabled(false);
         useBufferOption.setEnabled(false);
         useBufferOption.setSelected(true);
         skipLockedOption.setSelected(true);
         dontRenameOption.setEnabled(false);
         renameOption.setEnabled(false);
         skipLockedOption.setEnabled(false);
         onlyOption.setEnabled(false);
         skipOption.setEnabled(true);
         yesOption.setEnabled(true);
         // Hides again the controls that the recursive enable made visible; with the compress
         // combo hidden, applyToOptions ignores its index.
         emailCompressCombo.setVisible(false);
         skipExtAttrs.setVisible(false);
         overwriteJunction.setVisible(false);
         forceCompress.setVisible(false);
         skipSubdirs.setVisible(false);
         sourceLabel.setVisible(false);
         nameField.setVisible(false);

         // Example: when localStorage turns on for the first time it differs from
         // localStorageWasEnabled (false), so lastLocalOption resets to -1 and savedIndex stays 1.
         // If lastLocalOption later holds 2 and the flag has not changed, the next entry shows
         // index 2.
         int savedIndex = (localStorage == true) ? 1 : 0;
         if (localStorageWasEnabled != localStorage)
         {
            // If the status of local storage is recently changed, then we restet the restoring option to the initial condition.
            lastLocalOption = -1;
         }
         if (lastLocalOption != -1)
         {
            savedIndex = lastLocalOption;
         }
         // Save previous status
         localStorageWasEnabled = localStorage;
         lastLocalOption = savedIndex;

         // The combo's isVisible checks only its own flag, so in the forced case below
         // applyToOptions still reads the combo even when this panel is hidden.
         localStoragePanel.setVisible(localStorage);

         // The 0x401000 mask tests two bits of the profile's typeFlags; if either is set the local
         // storage choice is forced to the third entry, shown but disabled, even when local
         // storage is off, so the user cannot change it.
         if ((options.typeFlags & 0x401000L) != 0)
         {
            // No selection can be made.
            localStorageCombo.setSelectedIndex(2);
            localStorageCombo.setVisible(true);
            localStorageCombo.setEnabled(false);
         }
         else
         {
            localStorageCombo.setSelectedIndex(savedIndex);
            localStorageCombo.setVisible(localStorage);
            localStorageCombo.setEnabled(localStorage);
         }

      }
      catch (Exception err)
      {
         // log error
         ExceptionHandler.handle(err);
      }

      // A fresh context profile is built on every entry from a new UserProfile that optionsSource
      // fills, and only the nine fields below are copied across.
      contextObject.backupSet = new UserProfile2();
      UserProfile profile = new UserProfile();
      // collect the current source options

      optionsSource.applyToOptions(profile);
      // The field names differ between the two profile types; the pairs below define how each
      // source value is carried over.
      contextObject.backupSet.title = profile.firstName;
      contextObject.backupSet.description = profile.company;

      contextObject.backupSet.region = profile.phone;
      contextObject.backupSet.level = profile.gender;
      contextObject.backupSet.keyword = profile.street;
      contextObject.backupSet.label = profile.displayName;

      contextObject.backupSet.revision = profile.points;
      contextObject.backupSet.counter = profile.level;
      contextObject.backupSet.total = profile.score;

      return true;
   }


   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final String getPageDescription()
   {
      return description;
   }

   /**
    * Replaces the text that getPageDescription returns from then on.
    */
   public final void setDescription(String description1)
   {
      this.description = description1;
   }

   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final JComponent getPanel()
   {
      // The page is its own panel.
      return this;
   }

   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final void execute()
   {
   }

   /**
    * Overridden from [WizardPage]
    */
   @Override
   public final String getTitle()
   {
      // The title is a help topic constant rather than a message lookup.
      return HelpTopics.selectRestoreOptions;
   }

   /**
    * Ignores the event and only re-checks the extended attribute state; the next two methods do
    * the same.
    */
   static void access$000(RestorePanel panel, ActionEvent evt)
   {
      panel.refreshExtAttrState();
   }

   static void access$100(RestorePanel panel, ActionEvent evt)
   {
      panel.refreshExtAttrState();
   }

   static void access$200(RestorePanel panel, ActionEvent evt)
   {
      panel.refreshExtAttrState();
   }

   /**
    * Caret movements in the name field change nothing on the page.
    */
   static void access$300(RestorePanel panel, CaretEvent evt)
   {
   }

   // remember the local storage option chosen by the user
   static void access$400(RestorePanel panel, ItemEvent evt)
   {
      // Item events fire for both deselection and selection, and also when the code itself calls
      // setSelectedIndex, so lastLocalOption always ends up holding the index last set, whether by
      // the user or by canEnter.
      panel.lastLocalOption = panel.localStorageCombo.getSelectedIndex();
   }

   /**
    * These exist only as hidden group members, created and grouped in the constructors.
    */
   private JRadioButton skipLockedFallbackOption;
   private JRadioButton skipAllOption;
   private JRadioButton defaultMethodOption;
   /**
    * Reset to false in both constructors and in canEnter; nothing in this class reads it.
    */
   private boolean dirty;
}
