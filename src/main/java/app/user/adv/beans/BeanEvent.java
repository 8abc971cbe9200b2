/*
 * Event type that carries only its source, adding nothing to EventObject.
 */
package app.user.adv.beans;

import java.util.EventObject;

public final class BeanEvent extends EventObject {
    public BeanEvent(Object source) {
        super(source);
    }
}
