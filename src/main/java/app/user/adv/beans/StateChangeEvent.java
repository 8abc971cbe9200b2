/*
 * Event object for a state change, reaching StateChangeListener; changed receives the
 * constructor's oldValue.
 */
package app.user.adv.beans;

import java.util.EventObject;

/**
 * StateChangeEvent
 *
 */
public final class StateChangeEvent extends EventObject
{
 public boolean changed;
/** StateChangeEvent */
public StateChangeEvent(BackupSetOptions owner, Object source, boolean oldValue, boolean newValue)
  {
  super(source);
  changed = oldValue;
  }
}
