/*
 * Builds a restore-wizard page that collects restore options: a detailed-log checkbox, a
 * three-entry local storage restore combo and a ReplicationTablePanel of extra options. canEnter
 * re-shows every child, then hides, fills or locks the storage combo from optionsVisible,
 * restoreData and the session's typeFlags, and reloads the table rows from the MailboxPickerDialog
 * given to setTable. canGoNext writes those rows back through the ApiManager. applyRestoreOptions
 * turns the checkbox and combo state into bits of a UserProfile. setOptionsVisible and setTable
 * only take effect if they are called before canEnter runs.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.adv.beans.ExecutionContext;
import app.user.adv.beans.ReplicationTablePanel;
import ds.user.pictures.Icons;
import app.user.table.MailboxPickerDialog;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Serves as its own WizardPage panel, since getPanel returns this. It is also the ExecutionContext
 * passed to the options table, with context id 0, an empty command and a start date taken from the
 * restore selection.
 */
public final class RestoreOptionsPanel5 extends JPanel implements ExecutionContext, WizardPage {
   private ApiManager apiHandle;
   public UserProfile2 session;
   private ReplicationTablePanel optionsBean;
   MailboxPickerDialog table;
   private RestoreSelectionPanel restoreData;
   private boolean ready = false;
   /**
    * Says whether the local storage section should show; it is set through setOptionsVisible and
    * read only in canEnter.
    */
   private boolean optionsVisible = false;
   /**
    * lastOptionsVisible and lastSelectedIndex keep the visibility and combo index from the
    * previous visit; -1 means no index has been recorded yet.
    */
   private boolean lastOptionsVisible = false;
   int lastSelectedIndex = -1;
   private String description = Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");
   private JCheckBox detailedLogCheckBox;
   JComboBox storageOptionsCombo;
   private JLabel overwriteNoticeLabel;
   private JPanel restoreOptionsPanel;
   private JPanel detailedLogPanel;
   private JPanel innerPanel;
   private JPanel localStoragePanel;

   public final void setOptionsVisible(boolean visible) {
      this.optionsVisible = visible;
   }

   @Override
   public final String getTitle() {
      return HelpTopics.RESTORE_OPTIONS;
   }

   /**
    * This constructor leaves restoreData, session and the options table unset, so canEnter,
    * canGoNext and getStartDate fail on a panel built this way.
    */
   public RestoreOptionsPanel5() {
      new ReentryGuard();
      this.initComponents();
      MnemonicSupport.applyMnemonics(this);
   }

   public final UserProfile2 getSession() {
      return this.session;
   }

   /**
    * canEnter refreshes the options rows from this table, and canGoNext saves them back to it.
    */
   public final void setTable(MailboxPickerDialog table) {
      this.table = table;
   }

   @Override
   public final Date getStartDate() {
      // Falls back to the current time when the restore selection has no end date.
      return this.restoreData.toDate != null ? this.restoreData.toDate : new Date();
   }

   @Override
   public final long getContextId() {
      return 0L;
   }

   @Override
   public final String getCommand() {
      return "";
   }

   public RestoreOptionsPanel5(ApiManager apiHandle, UserProfile2 session, WizardDialog dialog, RestoreLocationPanel9 locationPanel, RestoreSelectionPanel restoreData) {
      new ReentryGuard();
      // The widgets must exist before the combo refill and the grid add below can use them.
      this.initComponents();
      this.restoreData = restoreData;
      this.session = session;
      this.apiHandle = apiHandle;
      this.optionsBean = new ReplicationTablePanel(this.apiHandle, this, this);
      RestoreOptionsPanel5 panel = this;
      // The combo is refilled with exactly three entries whose values 0..2 match the indexes used
      // by applyRestoreOptions and canEnter.
      this.storageOptionsCombo.removeAllItems();
      panel.storageOptionsCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption1"), 0L));
      panel.storageOptionsCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption2"), 1L));
      panel.storageOptionsCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption3"), 2L));
      panel.storageOptionsCombo.setSelectedIndex(0);
      this.optionsBean.setBorder(BorderFactory.createTitledBorder(Messages.getString("user.dialogs.linux.restore.advopt")));
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(0, 5, 0, 5);
      // The options table takes grid row 2, above the overwrite notice added by initComponents.
      this.add(this.optionsBean, constraints);
   }

   /**
    * Only ORs bits into profile.optionFlags, so any bits already set there stay set.
    */
   public final void applyRestoreOptions(UserProfile profile) {
      long flags = 0L;
      if (this.detailedLogCheckBox.isSelected()) {
         // Bit 28 (268435456 = 1 << 28) marks a detailed log. The checkbox starts checked, so this
         // bit is set unless the user clears it.
         flags = 268435456L;
      }

      profile.active = false;
      // isVisible reads the combo's own visibility flag as canEnter left it, so active is true
      // only when the storage choice was offered or forced. Example: index 2 gives 2 << 25 =
      // 67108864, and with the log box checked flags = 268435456 | 67108864 = 335544320. An index
      // of -1 (nothing selected) counts as 0.
      if (this.storageOptionsCombo.isVisible()) {
         // the local storage restore option is stored from bit 25 upwards
         flags |= (long)((this.storageOptionsCombo.getSelectedIndex() < 0 ? 0 : this.storageOptionsCombo.getSelectedIndex()) << 25);
         profile.active = true;
      }

      profile.optionFlags |= flags;
      // Clears avatarUrl, deviceCount and storageUsed on the given profile whatever options were
      // chosen.
      profile.avatarUrl = "";
      profile.deviceCount = 0L;
      profile.storageUsed = 0L;
   }

   /**
    * Recurses into every Container, so nested panels, the combo's own children and the options
    * table are all made visible and enabled. canEnter relies on this to undo hiding left from an
    * earlier visit before it applies this visit's choices.
    */
   private void showAndEnableAll(Component component) {
      component.setVisible(true);
      component.setEnabled(true);
      if (component instanceof Container) {
         Container container;
         Component[] components = (container = (Container)component).getComponents();
         for(int i = 0; i < components.length; ++i) {
            this.showAndEnableAll(components[i]);
         }
      }

   }

   @Override
   public final boolean canGoBack() {
      return true;
   }

   @Override
   public final boolean applyPage() {
      return true;
   }

   @Override
   public final void execute() {
   }

   /**
    * Lays out the rows of this panel's GridBagLayout: the restore options box holding the
    * detailed-log checkbox in row 0, the local storage box in row 1 and the overwrite notice in
    * row 3. Row 2 stays free for the options table that the full constructor adds.
    */
   private void initComponents() {
      this.restoreOptionsPanel = new JPanel();
      this.innerPanel = new JPanel();
      this.detailedLogPanel = new JPanel();
      this.detailedLogCheckBox = new JCheckBox();
      this.overwriteNoticeLabel = new JLabel();
      this.localStoragePanel = new JPanel();
      this.storageOptionsCombo = new JComboBox();
      this.setLayout(new GridBagLayout());
      this.restoreOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
      this.restoreOptionsPanel.setLayout(new GridBagLayout());
      this.innerPanel.setLayout(new GridBagLayout());
      this.detailedLogPanel.setLayout(new GridBagLayout());
      this.detailedLogCheckBox.setMnemonic('g');
      // Checked by default, so a fresh page asks for a detailed log.
      this.detailedLogCheckBox.setSelected(true);
      this.detailedLogCheckBox.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
      GridBagConstraints checkBoxConstraints;
      (checkBoxConstraints = new GridBagConstraints()).gridx = 0;
      checkBoxConstraints.gridy = 0;
      checkBoxConstraints.gridwidth = 2;
      checkBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
      checkBoxConstraints.weightx = 0.1D;
      checkBoxConstraints.insets = new Insets(0, 5, 0, 5);
      this.detailedLogPanel.add(this.detailedLogCheckBox, checkBoxConstraints);
      GridBagConstraints logPanelConstraints;
      (logPanelConstraints = new GridBagConstraints()).gridx = 0;
      logPanelConstraints.gridy = 0;
      logPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      logPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
      logPanelConstraints.weightx = 1.0D;
      this.innerPanel.add(this.detailedLogPanel, logPanelConstraints);
      GridBagConstraints innerConstraints;
      (innerConstraints = new GridBagConstraints()).gridx = 0;
      innerConstraints.gridy = 1;
      innerConstraints.gridwidth = 3;
      innerConstraints.fill = GridBagConstraints.BOTH;
      innerConstraints.weightx = 1.0D;
      innerConstraints.insets = new Insets(0, 5, 0, 5);
      this.restoreOptionsPanel.add(this.innerPanel, innerConstraints);
      GridBagConstraints optionsConstraints;
      (optionsConstraints = new GridBagConstraints()).gridx = 0;
      optionsConstraints.gridy = 0;
      optionsConstraints.fill = GridBagConstraints.BOTH;
      optionsConstraints.weightx = 1.0D;
      optionsConstraints.insets = new Insets(5, 5, 5, 5);
      this.add(this.restoreOptionsPanel, optionsConstraints);
      this.overwriteNoticeLabel.setIcon(Icons.ICON_INFORMATION);
      this.overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
      GridBagConstraints noticeConstraints;
      (noticeConstraints = new GridBagConstraints()).gridx = 0;
      noticeConstraints.gridy = 3;
      noticeConstraints.weightx = 1.0D;
      noticeConstraints.weighty = 1.0D;
      this.add(this.overwriteNoticeLabel, noticeConstraints);
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      this.localStoragePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle")));
      this.localStoragePanel.setLayout(new GridBagLayout());
      this.storageOptionsCombo.setMinimumSize(new Dimension(300, 25));
      this.storageOptionsCombo.setPreferredSize(new Dimension(300, 25));
      this.storageOptionsCombo.addItemListener(new ItemListener() {
         @Override
         public final void itemStateChanged(ItemEvent event) {
            // Every selection change, including programmatic ones, records the index that
            // canEnter reuses on the next visit.
            RestoreOptionsPanel5.this.lastSelectedIndex = RestoreOptionsPanel5.this.storageOptionsCombo.getSelectedIndex();
         }
      });
      GridBagConstraints comboConstraints;
      (comboConstraints = new GridBagConstraints()).gridx = 0;
      comboConstraints.gridy = 0;
      comboConstraints.fill = GridBagConstraints.HORIZONTAL;
      comboConstraints.anchor = GridBagConstraints.WEST;
      comboConstraints.weightx = 1.0D;
      comboConstraints.insets = new Insets(0, 5, 0, 0);
      this.localStoragePanel.add(this.storageOptionsCombo, comboConstraints);
      GridBagConstraints storageConstraints;
      (storageConstraints = new GridBagConstraints()).gridx = 0;
      storageConstraints.gridy = 1;
      storageConstraints.gridwidth = 3;
      storageConstraints.fill = GridBagConstraints.BOTH;
      storageConstraints.anchor = GridBagConstraints.NORTH;
      storageConstraints.weightx = 1.0D;
      storageConstraints.insets = new Insets(5, 5, 5, 5);
      this.add(this.localStoragePanel, storageConstraints);
   }

   @Override
   public final boolean canEnter() {
      // Everything is shown and enabled first; the steps below then hide or disable what this
      // visit does not need.
      this.showAndEnableAll(this);

      try {
         RestoreOptionsPanel5 panel = this;
         // With allowSelection false, the overwrite notice is blanked by clearing its icon and
         // text rather than being hidden.
         if (this.restoreData.allowSelection) {
            panel.overwriteNoticeLabel.setIcon(Icons.ICON_INFORMATION);
            panel.overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
         } else {
            panel.overwriteNoticeLabel.setIcon(null);
            panel.overwriteNoticeLabel.setText("");
         }

         // keep the user's last choice while the visibility has not changed
         int selectedIndex = panel.optionsVisible ? 1 : 0;
         // Example: the last visit had options hidden and this one shows them. The visibilities
         // differ, so index 1 is chosen and recorded. A later visit that still shows them reuses
         // whatever the user picked in between, which the item listener recorded.
         if (panel.lastOptionsVisible == panel.optionsVisible && panel.lastSelectedIndex != -1) {
            selectedIndex = panel.lastSelectedIndex;
         } else {
            panel.lastSelectedIndex = selectedIndex;
         }

         panel.lastOptionsVisible = panel.optionsVisible;
         panel.localStoragePanel.setVisible(panel.optionsVisible);
         // When typeFlags share any bit with this mask, the third entry is forced, shown and
         // locked even if optionsVisible is false. The combo's own visible flag is then true even
         // inside a hidden localStoragePanel, so applyRestoreOptions still records index 2. When
         // this changes the selection, the item listener also stores 2 in lastSelectedIndex.
         if ((panel.session.typeFlags & 4199424L) != 0L) {
            panel.storageOptionsCombo.setSelectedIndex(2);
            panel.storageOptionsCombo.setVisible(true);
            panel.storageOptionsCombo.setEnabled(false);
         } else {
            panel.storageOptionsCombo.setSelectedIndex(selectedIndex);
            panel.storageOptionsCombo.setVisible(panel.optionsVisible);
            panel.storageOptionsCombo.setEnabled(panel.optionsVisible);
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }

      // Reloads the options rows for the current table; the page can always be entered.
      this.optionsBean.refreshRows(this.table);
      return true;
   }

   @Override
   public final boolean canGoNext() {
      // Writes the table rows back before leaving; this page never blocks moving forward.
      this.optionsBean.saveRows(this.apiHandle, this.table);
      return true;
   }

   @Override
   public final String getPageDescription() {
      // Returns the description text, which is fixed when the panel is built.
      return this.description;
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }
}
