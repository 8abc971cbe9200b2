/*
 * Passes every ActionEvent it receives, together with the BackupOptionsPanel given at
 * construction, to the panel's static access$1100 handler.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure4 implements ActionListener {
 private BackupOptionsPanel outer;

 EClosure4( BackupOptionsPanel outer ) { this.outer = outer; }
 
 @Override
 public final void actionPerformed( ActionEvent e ) { BackupOptionsPanel.access$1100( outer, e ); }
}
