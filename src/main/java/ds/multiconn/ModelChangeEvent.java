/*
 * Change event whose source is the ServiceRow that was opened or closed.
 */
package ds.multiconn;

import javax.swing.event.ChangeEvent;

public final class ModelChangeEvent
    extends ChangeEvent
{
    public ModelChangeEvent(ServiceRow source) {
        super(source);
    }
}
