/*
 * Shows and edits three settings of a backup set: a four-choice operation combo stored as depth, a
 * retry spinner stored as retries, and a second spinner stored as version. bind must run first,
 * because it supplies the WizardContext that loadFromSettings reads and applyChanges writes.
 * loadFromSettings copies the stored values into the widgets with change tracking switched off.
 * After that, any edit calls onChanged, which sets changed and lets the owning dialog enable
 * Apply. applyChanges then writes the three values back only if something was edited.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import app.userapi.ExtendedRecord2;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.ComboItem;
import widgets.beans.NumericSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class OpenFilesPanel extends JPanel implements OptionsSubpanel {
   /**
    * Set only by bind and null until then, so loadFromSettings and applyChanges depend on bind
    * having run.
    */
   private WizardContext settings;
   /**
    * Dialog told through enableApply when the user edits a value; only the dialog constructor
    * assigns it.
    */
   private PropertiesDialog owner;
   /**
    * Set by onChanged and never cleared here; applyChanges writes nothing while it is false.
    */
   public boolean changed = false;
   /**
    * Starts true so that change events fired before the first loadFromSettings are ignored, and is
    * raised again for the length of each load.
    */
   private boolean initializing = true;
   /**
    * Stays true until a constructor has filled the combo. The combo's item listener skips
    * onChanged while it is set, so the item events fired while the items are added are not counted
    * as edits.
    */
   boolean constructed = true;
   private JComboBox operationCombo;
   private JLabel retryLabel;
   private JLabel withLabel;
   private JLabel defaultOperationLabel;
   private NumericSpinner retryField;
   private NumericSpinner withField;

   public OpenFilesPanel() {
      this.initComponents();
      // Drops the four placeholder strings that initComponents put into the model before the real
      // choices are added.
      this.operationCombo.removeAllItems();
      ComboItem item;
      // Items are added in value order 0 to 3, so the selected index equals the item's value.
      // loadFromSettings and applyChanges rely on this, since they restore and store depth as an
      // index.
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.TryDenyWrite"), 0L));
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.DenyWrite"), 1L));
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.PreventWrite"), 2L));
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.AllowWrite"), 3L));
      MnemonicSupport.applyMnemonics(this);
      this.constructed = false;
   }

   /**
    * Same setup as the no-argument constructor, but it also records the dialog whose Apply button
    * onChanged enables.
    */
   public OpenFilesPanel(PropertiesDialog dialog) {
      this.initComponents();
      this.owner = dialog;
      this.operationCombo.removeAllItems();
      ComboItem item;
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.TryDenyWrite"), 0L));
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.DenyWrite"), 1L));
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.PreventWrite"), 2L));
      this.operationCombo.addItem(item = new ComboItem(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.AllowWrite"), 3L));
      MnemonicSupport.applyMnemonics(this);
      this.constructed = false;
   }

   /**
    * Events raised during loading are dropped, so only user edits count. Example: loadFromSettings
    * setting the retry spinner to 3 fires its listeners while initializing is true, so changed
    * stays false.
    */
   final void onChanged() {
      if (!this.initializing) {
         this.changed = true;
         this.owner.enableApply();
      }
   }

   public final String getTitle() {
      return "Contents";
   }

   /**
    * Always returns true. Example: with the third combo entry selected, retry at 5 and with at 2,
    * depth becomes 2, retries 5 and version 2.
    */
   public final boolean applyChanges()
   {
      if(changed) {
         settings.backupSet.depth = operationCombo.getSelectedIndex();
         // The spinner values are narrowed to int; the "with" value is written to version and the
         // retry value to retries.
         settings.backupSet.version = (int)withField.field.getValue();
         settings.backupSet.retries = (int)retryField.field.getValue();
      }
      return true;
   }

   private void initComponents() {
      this.retryLabel = new JLabel();
      this.retryField = new NumericSpinner();
      this.withLabel = new JLabel();
      this.withField = new NumericSpinner();
      this.defaultOperationLabel = new JLabel();
      this.operationCombo = new JComboBox();
      this.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.OpenFIles")));
      this.setLayout(new GridBagLayout());
      this.retryLabel.setDisplayedMnemonic('y');
      this.retryLabel.setLabelFor(this.retryField);
      this.retryLabel.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.Retry"));
      // The panel is a three-row, two-column grid. Row 0 holds the operation combo, row 1 the
      // retry spinner and row 2 the with spinner, with labels in column 0 and fields in column 1.
      GridBagConstraints retryLabelConstraints;
      (retryLabelConstraints = new GridBagConstraints()).gridx = 0;
      retryLabelConstraints.gridy = 1;
      // Labels and fields sit left-aligned in their cells.
      retryLabelConstraints.anchor = GridBagConstraints.WEST;
      // Labels get a 7-pixel left inset; the fields have none.
      retryLabelConstraints.insets = new Insets(0, 7, 0, 0);
      this.add(this.retryLabel, retryLabelConstraints);
      // The retry spinner is capped at 10; the with spinner is given no maximum here.
      this.retryField.setMaximum(10.0D);
      // Minimum, maximum and preferred sizes are all 70 by 20, so the layout neither stretches nor
      // shrinks the spinner.
      this.retryField.setMaximumSize(new Dimension(70, 20));
      this.retryField.setMinimumSize(new Dimension(70, 20));
      this.retryField.setPreferredSize(new Dimension(70, 20));
      this.retryField.setMaxIntegerDigitsValue(3);
      // Action and item events from the spinner both go to onChanged, which filters out those
      // raised while loading.
      this.retryField.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent e) {
            OpenFilesPanel.this.onChanged();
         }
      });
      this.retryField.addItemListener(new ItemListener() {
         public final void itemStateChanged(ItemEvent e) {
            OpenFilesPanel.this.onChanged();
         }
      });
      GridBagConstraints retryFieldConstraints;
      (retryFieldConstraints = new GridBagConstraints()).gridx = 1;
      retryFieldConstraints.gridy = 1;
      retryFieldConstraints.anchor = GridBagConstraints.WEST;
      this.add(this.retryField, retryFieldConstraints);
      this.withLabel.setDisplayedMnemonic('v');
      this.withLabel.setLabelFor(this.withField);
      this.withLabel.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.With"));
      GridBagConstraints withLabelConstraints;
      (withLabelConstraints = new GridBagConstraints()).gridx = 0;
      withLabelConstraints.gridy = 2;
      withLabelConstraints.anchor = GridBagConstraints.WEST;
      withLabelConstraints.insets = new Insets(0, 7, 0, 0);
      this.add(this.withLabel, withLabelConstraints);
      this.withField.setMaximumSize(new Dimension(70, 20));
      this.withField.setMinimumSize(new Dimension(70, 20));
      this.withField.setPreferredSize(new Dimension(70, 20));
      this.withField.setMaxIntegerDigitsValue(3);
      this.withField.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent e) {
            OpenFilesPanel.this.onChanged();
         }
      });
      this.withField.addItemListener(new ItemListener() {
         public final void itemStateChanged(ItemEvent e) {
            OpenFilesPanel.this.onChanged();
         }
      });
      GridBagConstraints withFieldConstraints;
      (withFieldConstraints = new GridBagConstraints()).gridx = 1;
      withFieldConstraints.gridy = 2;
      withFieldConstraints.anchor = GridBagConstraints.WEST;
      this.add(this.withField, withFieldConstraints);
      this.defaultOperationLabel.setLabelFor(this.operationCombo);
      // This label's text is read straight from the UserMsg bundle rather than through Messages
      // like the other labels.
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      this.defaultOperationLabel.setText(bundle.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.DefaultOperation"));
      GridBagConstraints operationLabelConstraints;
      (operationLabelConstraints = new GridBagConstraints()).gridx = 0;
      operationLabelConstraints.gridy = 0;
      operationLabelConstraints.anchor = GridBagConstraints.WEST;
      operationLabelConstraints.insets = new Insets(0, 7, 0, 0);
      this.add(this.defaultOperationLabel, operationLabelConstraints);
      // Placeholder model; both constructors replace its contents with the four operation items.
      this.operationCombo.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
      this.operationCombo.setMaximumSize(new Dimension(500, 22));
      // When the language code is DE, in any letter case, the combo's preferred width is 155
      // pixels instead of 110.
      if (Messages.getLanguageCode().equalsIgnoreCase("DE")) {
         this.operationCombo.setPreferredSize(new Dimension(155, 22));
      } else {
         this.operationCombo.setPreferredSize(new Dimension(110, 22));
      }

      this.operationCombo.addItemListener(new ItemListener() {
         public final void itemStateChanged(ItemEvent e) {
            if (!OpenFilesPanel.this.constructed) {
               OpenFilesPanel.this.onChanged();
            }

         }
      });
      GridBagConstraints operationComboConstraints;
      (operationComboConstraints = new GridBagConstraints()).gridx = 1;
      operationComboConstraints.gridy = 0;
      operationComboConstraints.anchor = GridBagConstraints.WEST;
      // Column 1 takes all extra horizontal width, and with the WEST anchor the combo stays at the
      // left edge of its cell.
      operationComboConstraints.weightx = 1.0D;
      this.add(this.operationCombo, operationComboConstraints);
   }

   /**
    * Raises initializing so the programmatic sets below do not mark the panel changed.
    * setSelectedIndex throws if depth is outside -1..3.
    */
   public final void loadFromSettings() {
      this.initializing = true;
      this.operationCombo.setSelectedIndex(this.settings.backupSet.depth);
      // The stored ints are widened to double for the spinners; applyChanges narrows them back to
      // int.
      this.retryField.setValue((double)this.settings.backupSet.retries);
      this.withField.setValue((double)this.settings.backupSet.version);
      this.initializing = false;
   }

   /**
    * Only keeps the context; the record argument is not used here.
    */
   public final void bind(WizardContext context, ExtendedRecord2 record) {
      this.settings = context;
   }
}
