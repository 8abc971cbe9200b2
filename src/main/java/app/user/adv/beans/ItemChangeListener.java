/*
 * Callback interface that receives a BeanEvent when an item changes.
 */
package app.user.adv.beans;

import java.util.EventListener;

public interface ItemChangeListener extends EventListener {
  void onItemChanged(BeanEvent e);
}
