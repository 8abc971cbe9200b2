/*
 * Passes every ChangeEvent it receives, together with the BackupOptionsPanel given at
 * construction, to the panel's static access$1200 handler.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EClosure5 implements ChangeListener {
 private BackupOptionsPanel outer;

 EClosure5( BackupOptionsPanel outer ) { this.outer = outer; }
 
 @Override
 public final void stateChanged( ChangeEvent e ) { BackupOptionsPanel.access$1200( outer, e ); }
}
