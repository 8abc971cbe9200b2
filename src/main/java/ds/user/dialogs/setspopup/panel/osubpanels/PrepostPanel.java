/*
 * Offers two buttons that open modal dialogs for the backup set: one for pre/post settings and one
 * for excluding old files. bind stores the WizardContext and enables each button based on the
 * set's status and its items. The click handlers read settings, apiClient and parentDialog at
 * click time, so those must be set before a click. A ReentryGuard keeps a second dialog from
 * opening, and each open dialog sits in a PendingActionQueue until show returns. A confirmed
 * dialog sets modified and enables Apply, while applyChanges itself writes nothing.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.ExcludeOldDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import ds.user.dialogs.setspopup.panel.prepost.PrePostDialog;
import ds.user.pictures.Icons;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class PrepostPanel extends JPanel implements OptionsSubpanel, PendingAction  {
   /**
    * Entered at the start of each button handler and exited in its finally block; a click that
    * enter rejects with ReentryException returns without opening a dialog.
    */
   public ReentryGuard busyState = new ReentryGuard();
   /**
    * Holds the dialog a handler is showing, from enqueue before show until cancel after show
    * returns.
    */
   PendingActionQueue windowStack;
   WizardContext settings;
   /**
    * Public and not set by either constructor; it is passed to PrePostDialog, so the owner assigns
    * it before the pre/post button is used.
    */
   public ApiManager apiClient;
   PropertiesDialog parentDialog;
   /**
    * Set when either dialog reports confirmation; nothing here clears it.
    */
   public boolean modified = false;
   private FlatButton excludeOldFilesButton;
   private FlatButton prepostButton;

   public final String getTitle() {
      return "Contents";
   }

   public PrepostPanel() {
      this.windowStack = new PendingActionQueue();
      this.initComponents();
      MnemonicSupport.applyMnemonics(this);
   }

   /**
    * Unlike the no-argument constructor, this one does not apply mnemonics. The listeners read
    * parentDialog only when clicked, so assigning it after initComponents is enough.
    */
   public PrepostPanel(PropertiesDialog dialog) {
      this.windowStack = new PendingActionQueue();
      this.initComponents();
      this.parentDialog = dialog;
   }

   /**
    * Always succeeds without writing anything; both dialogs are handed the WizardContext directly.
    */
   public final boolean applyChanges() {
      return true;
   }

   private void initComponents() {
      this.prepostButton = new FlatButton();
      this.excludeOldFilesButton = new FlatButton();
      this.setLayout(new GridBagLayout());
      this.prepostButton.setIcon(Icons.PREPOST);
      this.prepostButton.setMnemonic('r');
      this.prepostButton.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.PrepostButton.Prepost"));
      this.prepostButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent e) {
            try {
               PrepostPanel.this.busyState.enter();
               // The glass pane over the parent dialog stays visible while the pre/post dialog is
               // open. It is hidden again in finally, whether the dialog is confirmed, closed
               // otherwise, or the handler returns early.
               PrepostPanel.this.parentDialog.getGlassPane().setVisible(true);
               PrePostDialog dialog;
               (dialog = new PrePostDialog(PrepostPanel.this.parentDialog, true, PrepostPanel.this.apiClient, PrepostPanel.this.settings)).setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(PrepostPanel.this), dialog));
               PrepostPanel.this.windowStack.enqueue(dialog);
               dialog.show();
               PrepostPanel.this.windowStack.cancel(dialog);
               // Only a close result of 1 counts as confirmation; any other result leaves modified
               // and Apply untouched.
               if (dialog.getCloseResult() == 1) {
                  PrepostPanel.this.modified = true;
                  PrepostPanel.this.parentDialog.enableApply();
                  return;
               }
            } catch (ReentryException ex) {
               return;
            } finally {
               PrepostPanel.this.parentDialog.getGlassPane().setVisible(false);
               PrepostPanel.this.busyState.exit();
            }
         }
      });
      GridBagConstraints prepostConstraints;
      (prepostConstraints = new GridBagConstraints()).anchor = GridBagConstraints.SOUTHEAST;
      prepostConstraints.weightx = 1.0D;
      prepostConstraints.weighty = 1.0D;
      prepostConstraints.insets = new Insets(0, 0, 3, 0);
      this.add(this.prepostButton, prepostConstraints);
      this.excludeOldFilesButton.setIcon(Icons.EXCLUDE_OLD_FILES);
      this.excludeOldFilesButton.setMnemonic('f');
      this.excludeOldFilesButton.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.PrepostButton.ExcludeOldFiles"));
      this.excludeOldFilesButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent e) {
            try {
               PrepostPanel.this.busyState.enter();
               ExcludeOldDialog dialog;
               (dialog = new ExcludeOldDialog(PrepostPanel.this.parentDialog, true, PrepostPanel.this.settings)).setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(PrepostPanel.this), dialog));
               PrepostPanel.this.windowStack.enqueue(dialog);
               dialog.show();
               PrepostPanel.this.windowStack.cancel(dialog);
               // Unlike the pre/post handler, this one does not show the glass pane.
               if (dialog.isConfirmed()) {
                  PrepostPanel.this.modified = true;
                  PrepostPanel.this.parentDialog.enableApply();
                  return;
               }
            } catch (ReentryException ex) {
               return;
            } finally {
               PrepostPanel.this.busyState.exit();
            }
         }
      });
      GridBagConstraints excludeConstraints;
      (excludeConstraints = new GridBagConstraints()).anchor = GridBagConstraints.SOUTHEAST;
      excludeConstraints.insets = new Insets(0, 0, 3, 0);
      this.add(this.excludeOldFilesButton, excludeConstraints);
   }

   public final void loadFromSettings() {
   }

   public final void bind(WizardContext context, ExtendedRecord2 record) {
      this.settings = context;
      // Status 0 is the only status for which excluding old files can be offered.
      boolean eligible = this.settings.backupSet.status == 0;

      // excluding old files is only offered while no item is marked as excluded
      boolean excludeEnabled = eligible;
      // Example: status 0 with items whose excluded flags are 0, 0 and 2 stops at the third item
      // and disables the button; status 0 with no items leaves it enabled.
      if(eligible) {
         int index = 0;

         while(true) {
            if(index >= this.settings.items.size()) {
               excludeEnabled = eligible;
               break;
            }

            if(((BackupItem)this.settings.items.get(index)).excluded != 0) {
               excludeEnabled = false;
               break;
            }

            ++index;
         }
      }

      this.excludeOldFilesButton.setEnabled(excludeEnabled);
      // The pre/post button is disabled for statuses 23, 29, 35, 36 and 38 and enabled for any
      // other.
      this.prepostButton.setEnabled(this.settings.backupSet.status != 23 && this.settings.backupSet.status != 29 && this.settings.backupSet.status != 38 && this.settings.backupSet.status != 36 && this.settings.backupSet.status != 35);
   }

   /**
    * This panel is itself a PendingAction; execute runs the pending actions held in its own queue.
    */
   public final void execute() {
      this.windowStack.runPending();
   }
}
