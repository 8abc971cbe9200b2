/*
 * A Swing panel with two checkboxes that mirror bits 0x100000 and 0x400000 of
 * form.backupSet.flags. bind stores the WizardContext and runs updateState, which sets the second
 * box from its bit. updateState also disables that box when the set has explicit contents or lists
 * an "IBM System Libraries" or "IBM User Libraries" item, and in the item case it also clears the
 * box. loadFromSettings sets the first box from its bit and disables it for explicit contents.
 * Clicks after the constructor mark the panel dirty and enable Apply, and applyChanges writes both
 * boxes back into flags only when dirty, so bind must run before either method.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.user.dialogs.setspopup.PropertiesDialog;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class As400OptionsPanel extends JPanel implements OptionsSubpanel {
  private WizardContext form;
  PropertiesDialog owner;
  /**
   * Set only by the checkbox listeners, and cleared nowhere in this class; while false,
   * applyChanges leaves the flags untouched.
   */
  public boolean dirty = false;
  /**
   * Cleared at the end of the constructor and again in loadFromSettings, so after construction any
   * click counts as an edit.
   */
  boolean initializing = true;
  private JCheckBox pvtAutCheck = new JCheckBox();
  private JCheckBox tgtRlsCheck = new JCheckBox();

  public As400OptionsPanel(PropertiesDialog baseDialog) {
    setBorder(BorderFactory.
              createTitledBorder(Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle")));
    setLayout(new GridBagLayout());
    pvtAutCheck.setMnemonic('a');
    pvtAutCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.AS400Options.PvtAut"));
    pvtAutCheck.setMargin(new Insets(0, 2, 0, 0));
    pvtAutCheck.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Only user clicks count as edits; programmatic selection while initializing must not mark
        // the panel dirty or call owner.enableApply().
        if (!initializing) {
          owner.enableApply();
          dirty = true;
        }
      }
    });

    GridBagConstraints cc = new GridBagConstraints();
    cc.gridx = 0;
    cc.gridy = 0;
    cc.anchor = cc.NORTHWEST;
    cc.weightx = 1.0;
    cc.insets = new Insets(0, 5, 0, 0);
    this.add(pvtAutCheck, cc);

  tgtRlsCheck.setMnemonic('a');
  tgtRlsCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.AS400Options.TgtRls"));
  tgtRlsCheck.setMargin(new Insets(0, 2, 0, 0));
  tgtRlsCheck.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      if (!initializing) {
        owner.enableApply();
        dirty = true;
      }
    }
  });

  GridBagConstraints cc2 = new GridBagConstraints();
  cc2.gridx = 0;
  cc2.gridy = 1;
  cc2.anchor = cc2.NORTHWEST;
  cc2.weightx = 1.0;
  // Only this last row takes vertical weight, so spare height collects below it and both
  // checkboxes stay at the top-left.
  cc2.weighty = 1.0;
  cc2.insets = new Insets(0, 5, 0, 0);
  this.add(tgtRlsCheck, cc2);
  // Assigned after the listeners are registered; that is enough because they read owner only when
  // an event fires.
  this.owner = baseDialog;
  initializing = false;

  }


  @Override
  public void loadFromSettings() {
    pvtAutCheck.setSelected(
        (form.backupSet.flags & 0x100000L) != 0);
    // Contents are explicit when any of the four counts is positive; for example fileCount 3 with
    // the rest 0 gives true and disables the checkbox.
    boolean explicit = form.backupSet.fileCount > 0 ||
        form.backupSet.dirCount > 0 || form.backupSet.linkCount > 0 ||
        form.backupSet.totalSize > 0;
    pvtAutCheck.setEnabled(!explicit);
    initializing = false;
    updateState();
  }

  @Override
  public void bind(WizardContext context, ExtendedRecord2 selection) {
    this.form = context;
    updateState();
  }

  @Override
  public boolean applyChanges(){
    // Without a user click nothing is written and success is still reported.
    if (!dirty) return true;
    if (form != null) {
      if (pvtAutCheck.isSelected()) {
        // OR and AND-NOT change only this bit; flags 0x400001 with the box selected become
        // 0x500001.
        form.backupSet.flags |= 0x100000L;
      } else {
        form.backupSet.flags &= ~0x100000L;
      }
      if (tgtRlsCheck.isSelected()) {
        form.backupSet.flags |= 0x400000L;
      } else {
        form.backupSet.flags &= ~0x400000L;
      }
    }
    // Always succeeds; when form is null, nothing is written.
    return true;
  }

  @Override
  public String getTitle(){
    return "Contents";
  }

  private void updateState() {
    boolean explicit = form.backupSet.fileCount > 0 ||
        form.backupSet.dirCount > 0 ||
        form.backupSet.linkCount > 0 ||
        form.backupSet.totalSize > 0;
    boolean libraries = false;
    // Start from the stored bit; the item scan below may override it.
    tgtRlsCheck.setSelected(
        (form.backupSet.flags & 0x400000L) != 0);
    if (form != null) {
      for (int j = 0; j < form.items.size(); j++) {
        BackupItem item = (BackupItem)form.items.get(j);
        // Names match case-insensitively, and the first match ends the scan.
        if (item.name.equalsIgnoreCase("IBM System Libraries") ||
            item.name.equalsIgnoreCase("IBM User Libraries")) {
          libraries = true;
          tgtRlsCheck.setSelected(false);
          break;
        }
      }
    }
    // Enabled only when the contents are not explicit and no library item was found.
    tgtRlsCheck.setEnabled(!explicit && !libraries);
  }

}
