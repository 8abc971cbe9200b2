/*
 * Options subpanel with a single checkbox that mirrors bit 0x200000 of the bound backup set's
 * optionFlags. bind stores the WizardContext and shows the current bit. loadFromSettings reloads
 * the bit with updating raised, so the checkbox listener ignores the programmatic change. A later
 * user click sets changed and enables the owning dialog's Apply button. applyChanges writes the
 * checkbox state back into the bit only when changed is set.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.ExtendedRecord2;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;

public final class NonFilteredPanel extends JPanel implements OptionsSubpanel {
 private JCheckBox checkBox;
 private WizardContext settings;
  PropertiesDialog popup;
  /**
   * Starts true, so clicks made before the first loadFromSettings neither set changed nor reach
   * popup.
   */
  boolean updating = true;
  
 public boolean changed = false;

  public NonFilteredPanel() { initComponents(); MnemonicSupport.applyMnemonics( this ); }

  public NonFilteredPanel( PropertiesDialog popup ) { initComponents(); this.popup = popup; }

  @Override
  public final boolean applyChanges() {
    // With nothing changed the flags stay untouched; both paths report success by returning true.
    if ( !changed ) return true;
    
    // bit 0x200000 holds the non-filtered option
    if ( checkBox.isSelected()) settings.backupSet.optionFlags |= 0x200000L;
    else settings.backupSet.optionFlags &= ~0x200000L;

    return true;
  }

  @Override
  public final String getTitle() { return HelpTopics.nonfilteredBackupOption; }

  private void initComponents() {
   checkBox = new JCheckBox();
   ResourceBundle usrMsg = ResourceBundle.getBundle( "ds/errmsg/UserMsg" );
   setBorder( BorderFactory.createTitledBorder( usrMsg.getString( "dialogs.setprop.subpanel.nonfiltered.title" )));
   setLayout( new GridBagLayout());
   checkBox.setText( usrMsg.getString( "dialogs.setprop.subpanel.nonfiltered.option" ));
   checkBox.addActionListener( new ActionListener() {
     @Override
     public final void actionPerformed( ActionEvent e ) {
      if ( !updating ) {changed = true; popup.enableApply();}
     }
    });

   GridBagConstraints gridBagConstraints = new GridBagConstraints();
   gridBagConstraints.anchor = GridBagConstraints.WEST;
   gridBagConstraints.weightx = 1.0;
   gridBagConstraints.insets = new Insets( 5,5,5,5 );
   add( checkBox,gridBagConstraints );
  }
  
  @Override
  public final void loadFromSettings() {

    updating = true;

    checkBox.setSelected(( settings.backupSet.optionFlags & 0x200000L ) != 0L );

    updating = false;
  }

  @Override
  public final void bind( WizardContext context, ExtendedRecord2 record ) {
    // settings stays null until this runs, so bind must precede loadFromSettings and applyChanges.
    settings = context;
    checkBox.setEnabled( true );
    checkBox.setSelected(( settings.backupSet.optionFlags & 0x200000L ) != 0L );
  }
}
