/*
 * Passes every ActionEvent it receives, together with the BackupOptionsPanel given at
 * construction, to the panel's static access$1700 handler.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure10 implements ActionListener {
 private BackupOptionsPanel outer;

 EClosure10( BackupOptionsPanel outer ) { this.outer = outer; }
 
 @Override
 public final void actionPerformed( ActionEvent e ) { BackupOptionsPanel.access$1700( outer, e ); }
}
