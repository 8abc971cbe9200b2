/*
 * Callback interface through which listeners receive StateChangeEvent notifications.
 */
package app.user.adv.beans;

import java.util.EventListener;

/**
 * StateChangeListener
 *
 */
public interface StateChangeListener extends EventListener
{
public void stateChanged (StateChangeEvent evt);
}
