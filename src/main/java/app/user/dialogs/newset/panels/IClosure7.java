/*
 * Thread whose run finishes the panel's dialog, so once started the finish call runs off the
 * starting thread.
 */
package app.user.dialogs.newset.panels;

import ds.util.dialog.WizardDialog;

final class IClosure7 extends Thread {


    private SelectNetworkPanel    panel;


  IClosure7(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void run() {
    this.panel.dialog.finish();
  }
}
