/*
 * Wizard step where the user enters a journal length, an RPO and a maximum RPO, with minute, hour,
 * day or week units for the first two. initialize must supply the wizard context and target
 * record, and canEnter must fill the unit boxes, before canGoNext runs, since it reads the
 * selected unit items and writes into both objects. canGoNext is where the input is checked and
 * saved: it converts both times to minutes, checks the ranges, stores the minutes on the target
 * record and copies the maximum RPO onto every backup item in the context.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.util.dialog.WizardPage;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RpoOptionsPanel
extends JPanel
implements WizardStep,
WizardPage {
    /**
     * Wizard context from initialize; its items list is read as BackupItem objects in canGoNext.
     */
    private WizardContext settings;
    /**
     * Record that receives the journal and RPO minutes when the page is accepted.
     */
    private ExtendedRecord2 target;
    private JDialog dialog;
    private JLabel journalLabel;
    private JLabel maxRpoLabel;
    private JLabel rpoLabel;
    private JComboBox journalUnitBox;
    private JComboBox rpoUnitBox;
    private JPanel inputPanel;
    private JTextField journalField;
    private JTextField maxRpoField;
    private JTextField rpoField;

    /**
     * Always true, as is applyPage: the entered values are checked and saved only when moving
     * forward.
     */
    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final boolean canGoNext() {
        int maxRpo;
        int rpo;
        int journal;
        try {
            // Any field that is empty, holds spaces or letters, or is out of int range fails to
            // parse, shows one shared message and keeps the wizard on this page.
            journal = Integer.parseInt(this.journalField.getText());
            rpo = Integer.parseInt(this.rpoField.getText());
            maxRpo = Integer.parseInt(this.maxRpoField.getText());
        }
        catch (Exception exception) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.SelectContVMROption.Invalid.Value"));
            return false;
        }
        // values are converted to minutes by the unit selected beside each field
        long journalMinutes = (long)journal * ((ComboItem)this.journalUnitBox.getSelectedItem()).getValue();
        // The int is widened to long before multiplying so large counts cannot overflow; for
        // example 2 hours gives 2 × 60 = 120 and 1 day gives 1 × 1440 = 1440 minutes.
        long rpoMinutes = (long)rpo * ((ComboItem)this.rpoUnitBox.getSelectedItem()).getValue();
        // The maximum RPO is a bare number with no unit box and must be from 1 to 30; 0, negatives
        // and 31 upward are refused.
        if (maxRpo > 30 || maxRpo <= 0) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.SelectContVMROption.Invalid.MaxRPO.Value"));
            return false;
        }
        // The journal may not exceed the RPO once both are in minutes: 120 against 1440 passes,
        // but 2 days (2880) against 1 day (1440) is refused, and equal values pass.
        if (journalMinutes > rpoMinutes) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.SelectContVMROption.Invalid.Journal.Value"));
            return false;
        }
        // Saved only after every check has passed, so a refused page leaves the target record and
        // the items unchanged.
        this.target.score = journalMinutes;
        this.target.rank = rpoMinutes;
        int index = 0;
        // Each item gets the same maximum RPO; with an empty items list nothing is written and the
        // page still passes.
        while (index < this.settings.items.size()) {
            BackupItem backupItem;
            backupItem = (BackupItem)this.settings.items.get(index);
            backupItem.maxRpo = maxRpo;
            ++index;
        }
        return true;
    }

    public RpoOptionsPanel() {
        new ReentryGuard();
        this.initComponents();
    }

    /**
     * Lays out a three-row grid with labels in column 0, text fields in column 1 and unit boxes in
     * column 2; the maximum RPO row has no unit box.
     */
    private void initComponents() {
        this.inputPanel = new JPanel();
        this.journalLabel = new JLabel();
        this.rpoLabel = new JLabel();
        this.journalField = new JTextField();
        this.rpoField = new JTextField();
        this.journalUnitBox = new JComboBox<Object>();
        this.rpoUnitBox = new JComboBox<Object>();
        this.maxRpoLabel = new JLabel();
        this.maxRpoField = new JTextField();
        this.setLayout(new GridBagLayout());
        this.inputPanel.setBorder(BorderFactory.createTitledBorder(""));
        this.inputPanel.setLayout(new GridBagLayout());
        // Label texts come from the bundle at construction, while the unit names are read through
        // Messages in canEnter.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.journalLabel.setText(bundle.getString("dialogs.newset.SelectContVMROption.Journal"));
        this.journalLabel.setMinimumSize(new Dimension(200, 14));
        this.journalLabel.setPreferredSize(new Dimension(200, 14));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.journalLabel, gridBagConstraints);
        this.rpoLabel.setText(bundle.getString("dialogs.newset.SelectContVMROption.RPO"));
        this.rpoLabel.setMinimumSize(new Dimension(200, 14));
        this.rpoLabel.setPreferredSize(new Dimension(200, 14));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.rpoLabel, gridBagConstraints2);
        this.journalField.setMinimumSize(new Dimension(50, 27));
        this.journalField.setPreferredSize(new Dimension(50, 27));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.journalField, gridBagConstraints3);
        this.rpoField.setMinimumSize(new Dimension(50, 27));
        this.rpoField.setPreferredSize(new Dimension(50, 27));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.rpoField, gridBagConstraints4);
        this.journalUnitBox.setMinimumSize(new Dimension(100, 27));
        this.journalUnitBox.setPreferredSize(new Dimension(100, 27));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.journalUnitBox, gridBagConstraints5);
        this.rpoUnitBox.setMinimumSize(new Dimension(100, 27));
        this.rpoUnitBox.setPreferredSize(new Dimension(100, 27));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        // The RPO unit box carries the only horizontal weight in the grid, so its column takes the
        // spare width and the NORTHWEST anchors keep every control at the top left.
        gridBagConstraints6.weightx = 0.1;
        gridBagConstraints6.weighty = 0.1;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.rpoUnitBox, gridBagConstraints6);
        this.maxRpoLabel.setText(bundle.getString("dialogs.newset.SelectContVMROption.MaxRPO"));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.weighty = 0.1;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.maxRpoLabel, gridBagConstraints7);
        this.maxRpoField.setMinimumSize(new Dimension(50, 27));
        this.maxRpoField.setPreferredSize(new Dimension(50, 27));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.weighty = 0.1;
        gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.maxRpoField, gridBagConstraints8);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints9.weightx = 0.1;
        gridBagConstraints9.weighty = 0.1;
        // The input panel fills the width but is anchored to the top left, leaving spare height
        // below it.
        this.add(this.inputPanel, gridBagConstraints9);
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * This fills both unit boxes again each time it runs, clearing them first so
     * the items do not pile up.
     */
    @Override
    public final boolean canEnter() {
        this.journalUnitBox.removeAllItems();
        this.rpoUnitBox.removeAllItems();
        // Unit values are minutes per unit: 1, 60, 1440 and 10080. Each ComboItem object is shared
        // by both boxes, and after the refill each box selects its first item, so both units go
        // back to minutes on every entry.
        ComboItem comboItem = new ComboItem(" " + Messages.getString("constant.timetype.minute"), 1L);
        this.journalUnitBox.addItem(comboItem);
        this.rpoUnitBox.addItem(comboItem);
        ComboItem comboItem2 = new ComboItem(" " + Messages.getString("constant.timetype.hour"), 60L);
        this.journalUnitBox.addItem(comboItem2);
        this.rpoUnitBox.addItem(comboItem2);
        ComboItem comboItem3 = new ComboItem(" " + Messages.getString("constant.timetype.day"), 1440L);
        this.journalUnitBox.addItem(comboItem3);
        this.rpoUnitBox.addItem(comboItem3);
        ComboItem comboItem4 = new ComboItem(" " + Messages.getString("constant.timetype.week"), 10080L);
        this.journalUnitBox.addItem(comboItem4);
        this.rpoUnitBox.addItem(comboItem4);
        return true;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * The dialog is stored, and getLock is called only for a non-null dialog; passing null clears
     * the stored value.
     */
    @Override
    public final void setDialog(WizardDialog wizardDialog) {
        this.dialog = wizardDialog;
        if (this.dialog != null) {
            wizardDialog.getLock();
        }
    }

    @Override
    public final void initialize(WizardContext wizardContext, ExtendedRecord2 extendedRecord) {
        // Only stores the references; nothing is read from them until canGoNext.
        this.settings = wizardContext;
        this.target = extendedRecord;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectContVMROption.Desc");
    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectVmrContinuousOption;
    }

    @Override
    public final void setApiClient(ApiManager aspectApiClient) {
    }
}
