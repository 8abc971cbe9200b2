/*
 * Abstract base for queued connection dialogs: subclasses supply the address and port as strings,
 * while the base holds a selected index starting at 0, its own SortedListModel, and a title that
 * is reused as the help topic.
 */
package app.ui.panel.connect;

import java.awt.Dialog;

import ds.util.windows.QueuedDialog;

public abstract class ConnectDialogBase extends QueuedDialog {
   private String title;
   public int selectedIndex;
   public SortedListModel listModel;
   public abstract void setAddress(String address);
   public abstract void setPort(String port);
   public abstract String getAddress();
   public abstract String getPort();
   public ConnectDialogBase(Dialog owner, boolean modal, String title) {
      super(owner, modal);
      this.selectedIndex = 0;
      this.listModel = new SortedListModel();
      this.title = title;
   }
   @Override
   public final String getHelpTopic() {return title;}
   public final int getSelectedIndex() {return selectedIndex;}
}
