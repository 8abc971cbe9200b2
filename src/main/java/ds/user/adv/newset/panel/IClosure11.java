package ds.user.adv.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure11 implements ActionListener {
    private ReplicationLog outer;
    
IClosure11(ReplicationLog outer) {
    this.outer = outer;
}
@Override
public final void actionPerformed(ActionEvent event) {
	// Forwards the click to ReplicationLog.access$2000 with this listener's panel.
	ReplicationLog.access$2000(outer, event);

}
}
