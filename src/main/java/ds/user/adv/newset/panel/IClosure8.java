package ds.user.adv.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure8 implements ActionListener {
    private ReplicationLog outer;
    
IClosure8(ReplicationLog outer) {
    this.outer = outer;
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
       // Forwards the click to ReplicationLog.access$1700 with this listener's panel.
       ReplicationLog.access$1700(outer, event);
}
}
