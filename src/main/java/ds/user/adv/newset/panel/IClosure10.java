package ds.user.adv.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure10 implements ActionListener {
    private ReplicationLog outer;
    
IClosure10(ReplicationLog outer) {
    this.outer = outer;
}
@Override
public final void actionPerformed(ActionEvent event) {
	// Forwards the click to ReplicationLog.access$1900 with this listener's panel.
	ReplicationLog.access$1900(outer, event);

}
}
