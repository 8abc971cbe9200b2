/*
 * A panel with one checkbox that mirrors bit 0x2000000 of form.backupSet.extraFlags. bind stores
 * the context, enables the box and shows the stored bit. loadFromSettings reloads the bit while
 * the initializing guard is raised. User clicks mark the panel dirty and enable Apply on the owner
 * dialog. applyChanges writes the box back into extraFlags only when dirty, so bind must come
 * first.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import app.userapi.ExtendedRecord2;
import app.user.dialogs.setspopup.PropertiesDialog;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class BackupUnchangedPanel extends JPanel implements OptionsSubpanel {
  private WizardContext form;
  PropertiesDialog owner;
  public boolean dirty = false;
  /**
   * Stays true after either constructor until loadFromSettings clears it, so clicks made before
   * loading are ignored.
   */
  boolean initializing = true;
  private JCheckBox backupCheck = new JCheckBox();

  /**
   * This constructor leaves owner null, so a user click after loadFromSettings would fail in the
   * listener when it calls owner.enableApply().
   */
  public BackupUnchangedPanel() {
    buildUi();
    // Mnemonics are applied only in this constructor; the dialog constructor skips them.
    MnemonicSupport.applyMnemonics(this);
  }

  public BackupUnchangedPanel(PropertiesDialog dialog) {
    buildUi();
    // Set after buildUi; the listener reads owner only at event time.
    this.owner = dialog;
  }

  @Override
  public boolean applyChanges(){
    // Without a click, extraFlags stays as loaded.
    if (!dirty) return true;
    if (backupCheck.isSelected()) {
      // Sets or clears only this bit and leaves the other bits of extraFlags as they are.
      form.backupSet.extraFlags |= 0x2000000L;
    }  else {
      form.backupSet.extraFlags &= ~0x2000000L;
    }
    return true;
  }

  @Override
  public String getTitle(){
    return HelpTopics.backupUnchangedFiles;
  }

  private void buildUi(){
    ResourceBundle res = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    setBorder(BorderFactory.createTitledBorder(res.getString("dialogs.setprop.subpanel.backupunchangedfiles.title")));
    setLayout(new GridBagLayout());
    backupCheck.setText(res.getString("dialogs.setprop.subpanel.backupunchangedfiles.option"));
    backupCheck.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
        if (!initializing){
          dirty = true;
          owner.enableApply();
        }
      }
    });
    //-- layout ---------------
    GridBagConstraints cc = new GridBagConstraints();
    // With WEST anchoring and full horizontal weight, the checkbox sits at the left edge and the
    // panel's extra width goes to its right.
    cc.anchor = cc.WEST;
    cc.weightx = 1;
    cc.insets = new Insets(5,5,5,5);
    add(backupCheck, cc);
  }


  @Override
  public void loadFromSettings() {
    // The guard is raised here so that re-selecting the box is not taken as an edit.
    initializing = true;
    backupCheck.setSelected( (form.backupSet.extraFlags & 0x2000000L) != 0 );
    initializing = false;
  }

  @Override
  public void bind(WizardContext context, ExtendedRecord2 selection) {
    this.form = context;
    // bind re-enables the box and shows the stored bit, but leaves initializing and dirty
    // unchanged.
    backupCheck.setEnabled(true);
    backupCheck.setSelected( (form.backupSet.extraFlags & 0x2000000L) != 0 );
  }

}
