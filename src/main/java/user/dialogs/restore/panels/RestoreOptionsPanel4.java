/*
 * Builds a wizard page of restore options as a grid of check boxes and turns the checked state
 * into bit flags on a user profile. The constructor lays out the boxes and seeds the detailed-log
 * box from the stored backup flags. It then queries the service for the backup set's device list
 * and keeps it in a shared WizardContext, which the pre/post dialog later receives. Each time the
 * wizard enters the page, canEnter shows and enables every child, then reapplies the lock, then
 * either the restrictions from the location panel or the mode given to setMode. The caller reads
 * the final choices through applyOptions, while the navigation methods always allow moving on.
 */
package user.dialogs.restore.panels;

import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.dialogs.newset.WizardContext;

public final class RestoreOptionsPanel4 extends JPanel implements WizardPage {
   /**
    * Locking disables and clears the detailed-log box and forces skipPrePost on; passing false
    * only resets the field, and the boxes come back on the next canEnter through
    * enableRecursively.
    */
   public final void setPrePostLocked(boolean v, int option) {
      this.prePostLocked = v;
      if (this.prePostLocked) {
         this.detailedLog.setSelected(false);
         this.detailedLog.setEnabled(false);
         // A locked panel always skips pre/post; canEnter enforces the same rule again after it
         // re-enables every child.
         this.skipPrePost.setSelected(true);
         this.skipPrePost.setEnabled(false);
      }

   }

   @Override
   public final String getTitle() {
      // The wizard title comes from a help-topic constant, while getPageDescription returns the
      // editable title field.
      return HelpTopics.selectRestoreOptionsDb;
   }

   public final void setFlag(boolean v) {
      this.flag = v;
   }

   /**
    * The no-argument form leaves service, config, dialog and restrictions null, so loadOptions
    * returns at once and the pre/post button has no dialog to use.
    */
   public RestoreOptionsPanel4() {
      this.initComponents();
      MnemonicSupport.applyMnemonics(this);
   }

   /**
    * Takes the service, stored profile, owning dialog and location panel; the guard is replaced by
    * the dialog's own lock so this page and the dialog share one busy state.
    */
   public RestoreOptionsPanel4(ApiManager s, UserProfile2 c, WizardDialog d, RestoreLocationPanel7 r) {
      this.initComponents();
      this.config = c;
      this.service = s;
      this.dialog = d;
      this.restrictions = r;
      if (this.dialog != null) {
         this.busyIndicator = this.dialog.getLock();
      }

      // Bit 28 (268435456) of backupOptionFlags is the same value applyOptions writes for detailedLog.
      // detailedLog is already selected by initComponents, so the box stays checked whether or not
      // the bit is set.
      if (this.config != null && (this.config.backupOptionFlags & 268435456L) != 0L) {
         this.detailedLog.setSelected(true);
      }

      // skipPrePost starts selected in initComponents, so the pre/post button starts hidden.
      this.prePostButton.setVisible(!this.skipPrePost.isSelected());
      // Runs last so the query sees the assigned config and service.
      this.loadOptions();
   }

   private void loadOptions() {
      // With no profile there is no backup set id to query, so the context keeps no device list.
      if (this.config == null) {
         return;
      }

      else {
         try {
            FlagMessage query = new FlagMessage();
            query.enabled = true;
            // The profile's createdTicks value serves as the backup set id of the query.
            query.backupSetId = this.config.createdTicks;
            // execute fills query.responseItems, which the loop and the context then reuse.
            this.service.execute(query, FlagMessage.THIRD_DESCRIPTOR);

            for (int i = 0; i < query.responseItems.size(); ++i) {
               DeviceInfo device;
               (device = (DeviceInfo)query.responseItems.get(i)).kind ^= 32768;
               device.kind &= 65535;
               long size = 0L;
               if ((device.kind & 16384) != 0) {
                  size = device.size;
               } else {
                  size = device.size;
               }
            }

            // The changed DeviceInfo objects themselves become requestItems of a fresh
            // FlagMessage, so the pre/post dialog sees the rewritten kind values.
            this.results.backupInfo = new FlagMessage();
            this.results.backupInfo.requestItems = query.responseItems;
         } catch (Exception ex) {
            // Any failure, including one from the service call, goes to the shared handler and
            // leaves results.backupInfo as it was.
            ExceptionHandler.handle(ex);
            return;
         }
      }
   }

   /**
    * Only bit 8 is both set and cleared here; every other flag is only ORed in, so a bit already
    * set on the profile stays set when its box is unchecked.
    */
   public final void applyOptions(UserProfile profile) {
      if (this.skipPrePost.isSelected()) {
         profile.optionFlags |= 256L;
      } else {
         // -257L is every bit except bit 8, so the AND clears bit 8 and keeps the rest.
         profile.optionFlags &= -257L;
      }

      if (this.detailedLog.isSelected()) {
         profile.optionFlags |= 268435456L;
      }

      if (this.recoverySchema.isSelected()) {
         profile.optionFlags |= 16384L;
      }

      if (this.useBulkApi.isSelected()) {
         profile.optionFlags |= 1073741824L;
      }

      // The two sub-option bits are written only under relationshipFix, so their boxes count only
      // while it is checked, even if they stay selected.
      if (this.relationshipFix.isSelected()) {
         profile.optionFlags |= 4194304L;
         if (this.includeReferenced.isSelected()) {
            profile.optionFlags |= 8388608L;
         }

         if (this.nameBasedFix.isSelected()) {
            profile.optionFlags |= 16777216L;
         }
      }

      if (this.detectDuplicates.isSelected()) {
         // 2147483648L is bit 31 only; the positive long literal leaves bits 32 to 63 clear.
         profile.optionFlags |= 2147483648L;
      }

      if (this.saveInLocal.isSelected()) {
         profile.optionFlags |= 134217728L;
      }

      if (this.deleteAll.isSelected()) {
         profile.optionFlags |= 2L;
      }

      // Besides the flags, the profile is always marked inactive with zero devices and zero
      // storage used.
      profile.active = false;
      profile.deviceCount = 0L;
      profile.storageUsed = 0L;
   }

   /**
    * Walks the component tree depth first and makes each node visible and enabled, including
    * nested panels and the pre/post button.
    */
   private void enableRecursively(Component p) {
      p.setVisible(true);
      p.setEnabled(true);
      if (p instanceof Container) {
         Component[] x = ((Container)p).getComponents();

         for(int i = 0; i < x.length; ++i) {
            this.enableRecursively(x[i]);
         }

      }
   }

   /**
    * Places the boxes in the optionsPanel grid by gridy: 0 detailed log, 1 skip pre/post with the
    * button in column 1, 2 schema, 3 bulk API, 4 relationship fix, 5 and 6 its sub-options, 7 to 9
    * the rest.
    */
   private void initComponents() {
      this.optionsPanel = new JPanel();
      this.detailedLog = new JCheckBox();
      this.skipPrePost = new JCheckBox();
      this.prePostButton = new FlatButton();
      this.recoverySchema = new JCheckBox();
      this.relationshipFix = new JCheckBox();
      this.includeReferenced = new JCheckBox();
      this.nameBasedFix = new JCheckBox();
      this.detectDuplicates = new JCheckBox();
      this.useBulkApi = new JCheckBox();
      this.saveInLocal = new JCheckBox();
      this.deleteAll = new JCheckBox();
      this.filler = new JPanel();
      // The page itself holds two cells: optionsPanel at row 0 and the filler at row 3.
      this.setLayout(new GridBagLayout());
      this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
      this.optionsPanel.setLayout(new GridBagLayout());
      this.detailedLog.setMnemonic('g');
      this.detailedLog.setSelected(true);
      this.detailedLog.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.detailedLog, constraints);
      this.skipPrePost.setMnemonic('i');
      this.skipPrePost.setSelected(true);
      this.skipPrePost.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
      // The listener keeps the button visible only while pre/post scripts are not skipped.
      this.skipPrePost.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            RestoreOptionsPanel4.this.prePostButton.setVisible(!RestoreOptionsPanel4.this.skipPrePost.isSelected());
         }
      });
      GridBagConstraints skipConstraints;
      (skipConstraints = new GridBagConstraints()).gridx = 0;
      skipConstraints.gridy = 1;
      skipConstraints.anchor = GridBagConstraints.WEST;
      skipConstraints.weightx = 1.0;
      skipConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.skipPrePost, skipConstraints);
      this.prePostButton.setIcon(Icons.PRE_POST);
      this.prePostButton.setMnemonic('r');
      this.prePostButton.setText(Messages.getString("button.prepost"));
      this.prePostButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            // Pins the outer instance so the finally block uses the same dialog and guard as the
            // try block.
            RestoreOptionsPanel4 dt = RestoreOptionsPanel4.this;

            try {
               // A ReentryException from this or any later step ends the body with no message, and
               // the finally block still runs.
               dt.busyIndicator.enter();
               // The glass pane covers the wizard while the pre/post dialog is open and is hidden
               // again in the finally block.
               dt.dialog.getGlassPane().setVisible(true);
               // The dialog gets the shared results context, whose backupInfo loadOptions filled
               // and whose backupSet canEnter sets.
               PrePostDialog pr = new PrePostDialog(dt.dialog, true, dt.service, dt.results, true);
               pr.setLocation(GuiUtils.getCenteredLocation(dt.dialog, pr));
               // The dialog sits in pendingActions only while show runs and is removed once it
               // returns.
               dt.dialog.pendingActions.enqueue(pr);
               pr.show();
               dt.dialog.pendingActions.cancel(pr);
            } catch (ReentryException ex) {
            } finally {
               dt.busyIndicator.exit();
               dt.dialog.getGlassPane().setVisible(false);
            }
         }
      });
      GridBagConstraints cellConstraints;
      (cellConstraints = new GridBagConstraints()).gridx = 1;
      cellConstraints.gridy = 1;
      cellConstraints.anchor = GridBagConstraints.WEST;
      cellConstraints.weightx = 1.0;
      cellConstraints.insets = new Insets(0, 5, 0, 5);
      this.optionsPanel.add(this.prePostButton, cellConstraints);
      // The Salesforce option labels come from this resource bundle, while the first two boxes use
      // Messages.
      ResourceBundle res = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      this.recoverySchema.setText(res.getString("dialogs.restore.options.Salesforce.RecoverySchema"));
      GridBagConstraints schemaConstraints;
      (schemaConstraints = new GridBagConstraints()).gridx = 0;
      schemaConstraints.gridy = 2;
      schemaConstraints.anchor = GridBagConstraints.WEST;
      schemaConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.recoverySchema, schemaConstraints);
      this.relationshipFix.setSelected(true);
      this.relationshipFix.setText(res.getString("dialogs.restore.options.Salesforce.RelationshipFix"));
      // A ChangeListener fires on every model change, including setSelected from code, so the
      // sub-options follow programmatic changes too.
      this.relationshipFix.addChangeListener(new ChangeListener() {
         @Override
         public final void stateChanged(ChangeEvent event) {
            RestoreOptionsPanel4.this.updateDependentOptions();
         }
      });
      GridBagConstraints relationshipConstraints;
      (relationshipConstraints = new GridBagConstraints()).gridx = 0;
      relationshipConstraints.gridy = 4;
      relationshipConstraints.anchor = GridBagConstraints.WEST;
      relationshipConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.relationshipFix, relationshipConstraints);
      this.includeReferenced.setSelected(true);
      this.includeReferenced.setText(res.getString("dialogs.restore.options.Salesforce.IncludeReferenced"));
      GridBagConstraints referencedConstraints;
      (referencedConstraints = new GridBagConstraints()).gridx = 0;
      referencedConstraints.gridy = 5;
      referencedConstraints.anchor = GridBagConstraints.WEST;
      // A left inset of 23 instead of 5 indents this box and the next under relationshipFix.
      referencedConstraints.insets = new Insets(4, 23, 4, 5);
      this.optionsPanel.add(this.includeReferenced, referencedConstraints);
      this.nameBasedFix.setSelected(true);
      this.nameBasedFix.setText(res.getString("dialogs.restore.options.Salesforce.NameBasedFix"));
      GridBagConstraints nameFixConstraints;
      (nameFixConstraints = new GridBagConstraints()).gridx = 0;
      nameFixConstraints.gridy = 6;
      nameFixConstraints.anchor = GridBagConstraints.WEST;
      nameFixConstraints.insets = new Insets(4, 23, 4, 5);
      this.optionsPanel.add(this.nameBasedFix, nameFixConstraints);
      this.detectDuplicates.setSelected(true);
      this.detectDuplicates.setText(res.getString("dialogs.restore.options.Salesforce.DetectDuplicate"));
      GridBagConstraints duplicateConstraints;
      (duplicateConstraints = new GridBagConstraints()).gridx = 0;
      duplicateConstraints.gridy = 7;
      duplicateConstraints.anchor = GridBagConstraints.WEST;
      duplicateConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.detectDuplicates, duplicateConstraints);
      this.useBulkApi.setSelected(true);
      this.useBulkApi.setText(res.getString("dialogs.restore.options.Salesforce.UseBulkApi"));
      GridBagConstraints bulkApiConstraints;
      (bulkApiConstraints = new GridBagConstraints()).gridx = 0;
      // Added after detectDuplicates but placed at row 3, since GridBagLayout orders cells by
      // gridy, not by add order.
      bulkApiConstraints.gridy = 3;
      bulkApiConstraints.anchor = GridBagConstraints.WEST;
      bulkApiConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.useBulkApi, bulkApiConstraints);
      this.saveInLocal.setText(res.getString("dialogs.restoer.options.Salesforce.SaveInLocal"));
      GridBagConstraints saveLocalConstraints;
      (saveLocalConstraints = new GridBagConstraints()).gridx = 0;
      saveLocalConstraints.gridy = 8;
      saveLocalConstraints.anchor = GridBagConstraints.WEST;
      saveLocalConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.saveInLocal, saveLocalConstraints);
      this.deleteAll.setText(res.getString("dialogs.restore.options.Salesforce.DeleteAll"));
      GridBagConstraints deleteAllConstraints;
      (deleteAllConstraints = new GridBagConstraints()).gridx = 0;
      deleteAllConstraints.gridy = 9;
      deleteAllConstraints.anchor = GridBagConstraints.WEST;
      deleteAllConstraints.insets = new Insets(4, 5, 4, 5);
      this.optionsPanel.add(this.deleteAll, deleteAllConstraints);
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(5, 5, 5, 5);
      // Fills the width and anchors north so the boxes stay at the top of the page.
      this.add(this.optionsPanel, constraints);
      (cellConstraints = new GridBagConstraints()).gridx = 0;
      cellConstraints.gridy = 3;
      cellConstraints.weightx = 1.0;
      // Weighty 10 against the options panel's 1 gives the filler most of the spare height.
      cellConstraints.weighty = 10.0;
      this.add(this.filler, cellConstraints);
   }

   /**
    * Enables the two sub-options only while relationshipFix is selected; it is called on every
    * change of that box and again from canEnter.
    */
   final void updateDependentOptions() {
      // Both boxes follow relationshipFix's current state; e.g. unchecking it greys out both
      // without changing their selection.
      this.includeReferenced.setEnabled(this.relationshipFix.isSelected());
      this.nameBasedFix.setEnabled(this.relationshipFix.isSelected());
   }

   @Override
   public final boolean canGoNext() {
      // This page sets no condition on moving forward or back.
      return true;
   }

   @Override
   public final boolean canGoBack() {
      return true;
   }

   @Override
   public final boolean applyPage() {
      // Nothing is stored when leaving the page; applyOptions reads the boxes on demand instead.
      return true;
   }

   /**
    * canEnter is where the page state gets refreshed. It first re-enables everything, then
    * reapplies the lock, the restrictions and the mode. This order matters: locks set before
    * enableRecursively would be undone by it.
    */
   @Override
   public final boolean canEnter() {
      this.enableRecursively(this);
      if (this.prePostLocked) {
         this.detailedLog.setEnabled(false);
         this.skipPrePost.setSelected(true);
         this.skipPrePost.setEnabled(false);
      }

      // enableRecursively made the button visible, so it is hidden again while skipPrePost is
      // selected.
      this.prePostButton.setVisible(!this.skipPrePost.isSelected());
      // Refreshed on every entry so the pre/post dialog works on the current backup set.
      this.results.backupSet = this.config;
      int status = this.flag ? 1 : 0;
      // lastState takes the current flag's value on the first entry (-1) and after each change of
      // flag between entries.
      if (this.lastFlag != this.flag || this.lastState == -1) {
         this.lastState = status;
      }

      this.lastFlag = this.flag;
      if (this.restrictions != null) {
         // Each of these five boxes is enabled only when the location panel reports neither a
         // pure-file nor a multi-file restore.
         this.useBulkApi.setEnabled(!this.restrictions.pureFileRestore && !this.restrictions.multiFileRestore);
         this.relationshipFix.setEnabled(!this.restrictions.pureFileRestore && !this.restrictions.multiFileRestore);
         this.detectDuplicates.setEnabled(!this.restrictions.pureFileRestore && !this.restrictions.multiFileRestore);
         this.saveInLocal.setEnabled(!this.restrictions.pureFileRestore && !this.restrictions.multiFileRestore);
         this.deleteAll.setEnabled(!this.restrictions.pureFileRestore && !this.restrictions.multiFileRestore);
         // In those restores the five boxes are also cleared, so applyOptions writes none of their
         // bits; recoverySchema and the sub-options are left as enableRecursively made them.
         if (this.restrictions.pureFileRestore || this.restrictions.multiFileRestore) {
            this.useBulkApi.setSelected(false);
            this.relationshipFix.setSelected(false);
            this.detectDuplicates.setSelected(false);
            this.saveInLocal.setSelected(false);
            this.deleteAll.setSelected(false);
         }
      } else {
         // Without a location panel only mode 2 keeps the Salesforce options usable; any other
         // mode disables and clears all six.
         if (this.mode == 2) {
            this.recoverySchema.setEnabled(true);
            this.useBulkApi.setEnabled(true);
            this.relationshipFix.setEnabled(true);
            this.detectDuplicates.setEnabled(true);
            this.saveInLocal.setEnabled(true);
            this.deleteAll.setEnabled(true);
         } else {
            this.recoverySchema.setEnabled(false);
            this.useBulkApi.setEnabled(false);
            this.relationshipFix.setEnabled(false);
            this.detectDuplicates.setEnabled(false);
            this.saveInLocal.setEnabled(false);
            this.deleteAll.setEnabled(false);
            this.recoverySchema.setSelected(false);
            this.useBulkApi.setSelected(false);
            this.relationshipFix.setSelected(false);
            this.detectDuplicates.setSelected(false);
            this.saveInLocal.setSelected(false);
            this.deleteAll.setSelected(false);
         }

         // Called after the mode branch so the sub-options match relationshipFix's final state.
         this.updateDependentOptions();
      }

      return true;
   }

   @Override
   public final String getPageDescription() {
      return this.title;
   }

   public final void setTitle(String t) {
      this.title = t;
   }

   @Override
   public final JComponent getPanel() {
      // The page is its own panel, so the wizard shows this component directly.
      return this;
   }

   @Override
   public final void execute() {
   }

   /**
    * canEnter tests only for the value 2; the new mode takes effect on the next entry.
    */
   public final void setMode(int o) {
      this.mode = o;
   }

   /**
    * Replaced by the dialog's lock when a dialog is given; otherwise this private guard is used.
    */
   ReentryGuard busyIndicator = new ReentryGuard();
   ApiManager service;
   private UserProfile2 config;
   WizardDialog dialog;
   private boolean prePostLocked = false;
   private boolean flag = false;
   private boolean lastFlag = false;
   /**
    * -1 marks that canEnter has not yet run.
    */
   private int lastState = -1;
   private int mode = 0;
   /**
    * Shared with the pre/post dialog; loadOptions writes backupInfo and canEnter writes backupSet.
    */
   WizardContext results = new WizardContext();
   private RestoreLocationPanel7 restrictions;
   /**
    * Default description text, replaced through setTitle.
    */
   private String title = Messages.getString("dialogs.restore.SelectRestoreOptions");
   JButton prePostButton;
   private JCheckBox deleteAll;
   private JCheckBox detectDuplicates;
   private JCheckBox relationshipFix;
   private JCheckBox includeReferenced;
   private JCheckBox nameBasedFix;
   private JCheckBox recoverySchema;
   private JCheckBox saveInLocal;
   JCheckBox skipPrePost;
   private JCheckBox useBulkApi;
   private JCheckBox detailedLog;
   private JPanel optionsPanel;
   private JPanel filler;
}
