/*
 * Passes every ChangeEvent it receives, together with the BackupOptionsPanel given at
 * construction, to the panel's static access$2100 handler.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EClosure15 implements ChangeListener {
 private BackupOptionsPanel outer;

 EClosure15( BackupOptionsPanel outer ) { this.outer = outer; }
 
 @Override
 public final void stateChanged( ChangeEvent e ) { BackupOptionsPanel.access$2100( outer, e ); }
}
