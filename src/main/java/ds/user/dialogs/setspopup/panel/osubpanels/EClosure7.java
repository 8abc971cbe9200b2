package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards each focus loss to the panel's handler, so the listener holds no state of its own.
 */
final class EClosure7 extends FocusAdapter {
 private BackupOptionsPanel outer;

 EClosure7( BackupOptionsPanel outer ) { this.outer = outer; }
 
 @Override
 public final void focusLost( FocusEvent e ) { BackupOptionsPanel.access$1400( outer, e ); }
}
