/*
 * Tree selection listener that hands every selection change event, unchanged, to the panel through
 * access$600 for handling.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class IClosure13 implements TreeSelectionListener {


    private SelectNetworkPanel    panel;


  IClosure13(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void valueChanged(TreeSelectionEvent event) {
    SelectNetworkPanel.access$600(this.panel, event);
  }
}
