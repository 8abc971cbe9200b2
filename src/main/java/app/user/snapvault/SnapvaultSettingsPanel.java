/*
 * Wizard page that edits a relationship's name, description and bandwidth limit, and on Next
 * writes them to the server. The constructor lays out the form and loads the fields from the
 * shared SnapvaultEntry, and canEnter fills in a default name. canGoNext validates the input,
 * copies it back into the entry and creates the relationship first when the entry has no relation
 * id yet. It then submits the settings record, and undoes a relationship it just created if that
 * submit fails. A lastSize of zero stands for unlimited bandwidth throughout.
 */
package app.user.snapvault;

import wire.api.EventRecord;
import wire.api.FileRecord;
import wire.api.GroupRecord;
import wire.api.TimestampRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class SnapvaultSettingsPanel extends JPanel implements WizardPage {
   private ApiManager api;
   private WizardDialog dialog;
   /**
    * This entry is shared with the other wizard pages; schedule holds the name, retention the
    * description and lastSize the bandwidth in KB per second, with 0 meaning unlimited.
    */
   private SnapvaultEntry settings;
   private ButtonGroup bandwidthGroup;
   private JPanel mainPanel;
   private JPanel throttlePanel;
   private JScrollPane descScroll;
   private JLabel kbLabel;
   private JLabel bandwidthLabel;
   private JLabel descLabel;
   private JLabel nameLabel;
   JRadioButton limitedRadio;
   JRadioButton unlimitedRadio;
   private JTextArea descArea;
   NumericSpinner bandwidthSpinner;
   private JTextField nameField;

   public SnapvaultSettingsPanel(WizardDialog dialog, ApiManager api, SnapvaultEntry templateSettings) {
      new ReentryGuard();
      bandwidthGroup = new ButtonGroup();
      mainPanel = new JPanel();
      nameLabel = new JLabel();
      nameField = new JTextField();
      bandwidthLabel = new JLabel();
      throttlePanel = new JPanel();
      unlimitedRadio = new JRadioButton();
      limitedRadio = new JRadioButton();
      bandwidthSpinner = new NumericSpinner();
      kbLabel = new JLabel();
      descLabel = new JLabel();
      descScroll = new JScrollPane();
      descArea = new JTextArea();
      this.setLayout(new GridBagLayout());
      // mainPanel uses a two-column grid, with labels in column 0 and editors in column 1; row 0
      // is the name, row 1 the bandwidth and row 2 the description.
      mainPanel.setLayout(new GridBagLayout());
      nameLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("snapvault.name.label"));
      GridBagConstraints constraints;
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(5, 5, 5, 5);
      mainPanel.add(nameLabel, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(5, 0, 5, 5);
      mainPanel.add(nameField, constraints);

      bandwidthLabel.setLabelFor(bandwidthSpinner);
      bandwidthLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("snapvault.bandwidth.label"));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(5, 5, 5, 5);
      mainPanel.add(bandwidthLabel, constraints);
      throttlePanel.setLayout(new GridBagLayout());
      bandwidthGroup.add(unlimitedRadio);
      unlimitedRadio.setSelected(true);
      unlimitedRadio.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.BandwidthThrottle.Unlimited"));
      // Both radio listeners run the same check, so the spinner is enabled exactly when the
      // limited option is selected, whichever button fired.
      unlimitedRadio.addItemListener(new ItemListener() {
         @Override
         public final void itemStateChanged(ItemEvent event) {
            if (unlimitedRadio.isSelected()) {
               bandwidthSpinner.setEnabled(false);
            } else if (limitedRadio.isSelected()) {
               bandwidthSpinner.setEnabled(true);
            }

         }
      });
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      throttlePanel.add(unlimitedRadio, constraints);
      bandwidthGroup.add(limitedRadio);
      limitedRadio.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.BandwidthThrottle.LimitedTo"));
      limitedRadio.addItemListener(new ItemListener() {
         @Override
         public final void itemStateChanged(ItemEvent event) {
            if (unlimitedRadio.isSelected()) {
               bandwidthSpinner.setEnabled(false);
            } else if (limitedRadio.isSelected()) {
               bandwidthSpinner.setEnabled(true);
            }

         }
      });
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      throttlePanel.add(limitedRadio, constraints);
      // The spinner range starts at 1 and allows up to six integer digits; 64 is shown until a
      // template value replaces it.
      bandwidthSpinner.setMinimum(1.0D);
      bandwidthSpinner.setValue(64.0D);
      bandwidthSpinner.setMaxIntegerDigitsValue(6);
      bandwidthSpinner.addFocusLostListener(new FocusAdapter() {
         @Override
         public final void focusLost(FocusEvent event) {
            // On focus loss the value is cast to long, which drops any fraction; for example 64.7
            // becomes 64, so the spinner shows a whole number after editing.
            bandwidthSpinner.setValue((long)bandwidthSpinner.field.getValue());
         }
      });
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      throttlePanel.add(bandwidthSpinner, constraints);
      kbLabel.setText(Messages.getString("dialogs.BandwidthThrottle.KBPerSecond"));
      constraints = new GridBagConstraints();
      constraints.gridx = 2;
      constraints.gridy = 1;
      constraints.insets = new Insets(0, 2, 0, 0);
      throttlePanel.add(kbLabel, constraints);
      // The throttle panel sits in column 1 of row 1, beside the bandwidth label.
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(5, 0, 5, 5);
      mainPanel.add(throttlePanel, constraints);
      descLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("snapvault.desc.label"));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.insets = new Insets(5, 5, 5, 5);
      mainPanel.add(descLabel, constraints);
      descArea.setColumns(20);
      descArea.setRows(5);
      descScroll.setViewportView(descArea);

      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets = new Insets(5, 0, 5, 5);
      mainPanel.add(descScroll, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.add(mainPanel, constraints);
      this.api = api;
      this.settings = templateSettings;
      this.dialog = dialog;
      if (this.dialog != null) {
         this.dialog.getLock();
      }

      nameField.setText(templateSettings.schedule);
      descArea.setText(templateSettings.retention);
      // A positive lastSize means a limit was saved, so the limited option is chosen and the
      // spinner shows that value; zero or less falls back to unlimited with the spinner disabled.
      if (templateSettings.lastSize > 0L) {
         bandwidthSpinner.setValue(templateSettings.lastSize);
         limitedRadio.setSelected(true);
         bandwidthSpinner.setEnabled(true);
      } else {
         unlimitedRadio.setSelected(true);
         bandwidthSpinner.setEnabled(false);
      }

   }

   @Override
   public final String getTitle() {
      return HelpTopics.snapVaultPanelSettings;
   }

   @Override
   public final boolean canGoNext() {
      String configName;
      // If the name is empty after trimming, a prompt is shown and the wizard stays on this page.
      if ((configName = nameField.getText().trim()).length() == 0) {
         Dialogs.showMessage(dialog, Messages.getString("snapvault.select.name"));
         return false;
      } else {
         String description = descArea.getText().trim();
         this.settings.schedule = configName;
         this.settings.retention = description;
         // lastSize is reset to 0 so that choosing unlimited stores 0; it is overwritten only when
         // the limited option passes range validation.
         this.settings.lastSize = 0L;
         if (limitedRadio.isSelected()) {
            if (!GuiUtils.validateRanges((Component) this, true)) {
               return false;
            }

            // The spinner value is truncated to a whole number; for example 128.9 becomes 128.
            this.settings.lastSize = (new Double(bandwidthSpinner.field.getValue())).longValue();
         }

         try {
            boolean createdNewRelation = false;
            GroupRecord sendRecord;
            EventRecord relation;
            // A nextRun of 0 or less means no relationship id is known yet, so the relationship is
            // created before the settings record that refers to it.
            if (this.settings.nextRun <= 0L) {

               // start is 0 in the create request; the real id is read back from the listing that
               // follows.
               sendRecord = new GroupRecord();
               (relation = new EventRecord()).start = 0L;
               relation.stop = this.settings.parentId;
               relation.label = this.settings.parentName;
               relation.delay = this.settings.createdAt;
               relation.period = this.settings.lastRun;
               sendRecord.requestItems.add(relation);

               // Errors from each request are shown through Dialogs.showError, and a result of 1
               // ends canGoNext with false, which leaves the wizard on this page.
               api.execute(sendRecord, GroupRecord.KIND_ZERO);

               if (Dialogs.showError(this.dialog, sendRecord) == 1) {
                  return false;
               }
               // The flag is set only after a successful create, so the rollback below runs only
               // for a relationship that this call made.
               createdNewRelation = true;

               api.execute(sendRecord, GroupRecord.KIND_THREE);
               if (Dialogs.showError(this.dialog, sendRecord) == 1) {
                  return false;
               }

               // The new relationship is found by matching parentId and parentName, and its start
               // value becomes nextRun, which the settings record needs; with no match nextRun
               // keeps its old value.
               for (int i = 0; i < sendRecord.responseItems.size(); i++) {
                  if ((relation = (EventRecord)sendRecord.responseItems.get(i)).stop == this.settings.parentId && relation.label.equals(this.settings.parentName)) {
                     this.settings.nextRun = relation.start;
                     break;
                  }
               }
            }

            TimestampRecord2 sendRecordTs2 = new TimestampRecord2();

            // In the settings record, size carries the entry id and owner its name; title and path
            // carry the name and description, code the relationship id and revision the bandwidth
            // (0 for unlimited).
            FileRecord record;
            (record = new FileRecord()).size = this.settings.id;
            record.owner = this.settings.name;
            record.title = configName;
            record.path = description;
            record.code = this.settings.nextRun;
            record.revision = this.settings.lastSize;
            sendRecordTs2.requestItems.add(record);

            api.execute(sendRecordTs2, TimestampRecord2.KIND_ZERO);

            // If the settings submit fails, the page stays put, and a relationship created in this
            // call is removed again with a KIND_ONE request carrying its id.
            if (Dialogs.showError(this.dialog, sendRecordTs2) == 1) {
               // roll back the relation created above
               if (createdNewRelation) {
                  sendRecord = new GroupRecord();
                  (relation = new EventRecord()).start = this.settings.nextRun;
                  relation.stop = this.settings.parentId;
                  relation.label = this.settings.parentName;
                  relation.delay = this.settings.createdAt;
                  relation.period = this.settings.lastRun;
                  sendRecord.requestItems.add(relation);

                  api.execute(sendRecord, GroupRecord.KIND_ONE);

                  // When the rollback's showError result is not 1, nextRun is cleared so that a
                  // later Next creates the relationship anew; when it is 1, the id is kept.
                  if (Dialogs.showError(this.dialog, sendRecord) != 1) {
                     this.settings.nextRun = 0L;
                     return false;
                  }
               }

               return false;
            } else {
               return true;
            }
         } catch (Exception e) {
            // Any exception is passed to ExceptionHandler and keeps the wizard on this page.
            ExceptionHandler.handle(e);
            return false;
         }
      }
   }

   @Override
   public final boolean canGoBack() {
      return true;
   }

   /**
    * All saving happens in canGoNext, so applying the page has nothing left to do.
    */
   @Override
   public final boolean applyPage() {
      return true;
   }

   @Override
   public final boolean canEnter() {
      // A saved name is reused; otherwise a default is built. For example, source "hostA" and name
      // "/vol/x" give "sv_hostA_/vol/x", and then every slash becomes an underscore, giving
      // "sv_hostA__vol_x".
      if (this.settings.schedule.length() > 0) {
         nameField.setText(this.settings.schedule);
      } else {
         String prefix = "sv_{0}_{1}";
         String name = MessageFormat.format(prefix, settings.source.trim(), settings.name.trim());
         nameField.setText(name.replaceAll("/", "_"));
      }

      return true;
   }

   @Override
   public final String getPageDescription() {
      return Messages.getString("snapvault.select.name");
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }

   @Override
   public final void execute() {
   }
}
