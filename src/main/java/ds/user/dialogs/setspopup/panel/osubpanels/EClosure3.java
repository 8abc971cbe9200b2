/*
 * Passes every ChangeEvent it receives, together with the BackupOptionsPanel given at
 * construction, to the panel's static access$1000 handler.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EClosure3 implements ChangeListener {
 private BackupOptionsPanel outer;

 EClosure3( BackupOptionsPanel outer ) { this.outer = outer; }
 
 @Override
 public final void stateChanged( ChangeEvent e ) { BackupOptionsPanel.access$1000( outer, e ); }
}
