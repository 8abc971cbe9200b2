/*
 * When refreshField loses focus, its value is clamped into the field's minimum to maximum range by
 * writing back the nearest bound.
 */
package ds.user.dialogs.cluster;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CClosure4 extends FocusAdapter {
    private ClusterStatusDialog owner;
    
    CClosure4(ClusterStatusDialog context) {
        owner = context;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // A value under the minimum, such as 0 with minimum 1, becomes 1, and the return skips the
        // maximum check.
        if (owner.refreshField.getValue() < owner.refreshField.getMinimum()) {
            owner.refreshField.setValue(owner.refreshField.getMinimum());
            return;
        }
        
        if (owner.refreshField.getValue() > owner.refreshField.getMaximum())
            owner.refreshField.setValue(owner.refreshField.getMaximum());
    }
}
