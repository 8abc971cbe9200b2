package ds.user.adv.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure12 implements ActionListener {
    private ReplicationLog outer;
    
IClosure12(ReplicationLog outer) {
    this.outer = outer;
}
@Override
public final void actionPerformed(ActionEvent event) {
	// Forwards the click to ReplicationLog.access$2100 with this listener's panel.
	ReplicationLog.access$2100(outer, event);

}
}
