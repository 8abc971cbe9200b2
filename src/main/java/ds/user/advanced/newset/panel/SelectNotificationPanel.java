/*
 * Builds a sortable, single-selection table of UserRange entries with add, modify and delete
 * buttons above a group of four outcome checkboxes. Add and modify open an EditNotificationDialog
 * and show it again for as long as the confirmed entry equals another row. Delete removes the
 * selected row directly. Each handler works between busyHelper.enter and exit. The table reads
 * rows through sorter, so a selected view row is turned into a model index before the model is
 * touched. Leaving the page forward through canGoNext is the point where checkbox states reach
 * settings.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.adv.newset.table.NotificationListModel;
import app.userapi.UserRange;
import app.userapi.UserRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page that edits the notification list and the four outcome checkboxes, and writes both
 * back to the set's settings.
 */
public final class SelectNotificationPanel extends JPanel implements WizardPage {
   
   /**
    * Shared by the three button handlers; when enter throws ReentryException, the catch is empty
    * and that click has no effect.
    */
   ReentryGuard busyHelper = new ReentryGuard();

   /**
    * Supplies progressDialog, which owns the edit dialogs and registers them in pendingActions,
    * and receives the flags and tags this page produces.
    */
   final FilterSettings settings;
   /**
    * Holds the rows in model order; the table sees them only through sorter.
    */
   final NotificationListModel notificationModel = new NotificationListModel();
   /**
    * Because the view order can differ from the model, every index from table.getSelectedRow must
    * go through sorter.convertRowIndexToModel before it is used on notificationModel.
    */
   final TableSorter sorter = new TableSorter(notificationModel);

   private JButton addButton;
   private JButton deleteButton;
   private JButton modifyButton;
   private JCheckBox successBox;
   private JCheckBox errorBox;
   private JCheckBox warningBox;
   private JCheckBox incompleteBox;
   private JPanel notificationPanel;
   private JScrollPane scrollPane;
   JTable table;

   public SelectNotificationPanel(FilterSettings settings, ApiManager apiManager) {
      scrollPane = new JScrollPane();
      table = new JTable();
      addButton = new FlatButton();
      modifyButton = new FlatButton();
      deleteButton = new FlatButton();
      notificationPanel = new JPanel();
      successBox = new JCheckBox();
      warningBox = new JCheckBox();
      errorBox = new JCheckBox();
      incompleteBox = new JCheckBox();

      this.settings = settings;
      setLayout(new GridBagLayout());

      scrollPane.setPreferredSize(new Dimension(300, 150));
      // Setting the model here creates the table columns, which the width settings further down
      // look up by index.
      table.setModel(sorter);
      // With auto-resize off, the columns keep the widths set below, and the scroll pane scrolls
      // sideways when they are wider than it.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrollPane.setViewportView(table);

      // Row 0 spans all four grid columns and is the only component with a nonzero weighty, so it
      // takes all the extra height.
      add(scrollPane,
         new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 0), 0, 0));

      addButton.setIcon(PictureIcons.addIcon);
      addButton.setMnemonic('a');
      addButton.setText(Messages.getString("button.add"));
      addButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            try {
               busyHelper.enter();

               // The do/while runs exactly once: every path reaches the break after the if/else.
               do {
                  long quota;
                  // Adding is allowed only when the current user's quota has bit 0x400 or bit
                  // 0x200 set; otherwise a message is shown instead of the dialog.
                  if (((quota = UserSession.getCurrentUser().quota) & 0x400L) != 0L
                     || (quota & 0x200L) != 0L) {
                     EditNotificationDialog dialog = new EditNotificationDialog(settings.progressDialog, true);
                     dialog.setLocation(GuiUtils.getCenteredLocation(settings.progressDialog, dialog));
                     dialog.setTitle(Messages.getString("adv.newset.panel.SelectNotification.AddNotifTitle"));

                     // The dialog is enqueued before its first show and cancelled on
                     // progressDialog.pendingActions once the loop ends.
                     settings.progressDialog.pendingActions.enqueue(dialog);
                     // Shows the dialog until the user closes it with a result other than 1 or
                     // confirms an entry that is not yet in the model. A duplicate shows a message
                     // and then shows the dialog again.
                     for (;;) {
                        dialog.show();
                        if (dialog.getResult() == 1) {
                           UserRange newNotification = dialog.getSettings();
                           // A result of -1 means no equal row exists; any other index means the
                           // entry is already listed.
                           if (notificationModel.indexOfRow(newNotification) == -1) {
                              notificationModel.addRow(newNotification);
                              updateButtons();
                           } else {
                              Dialogs.showMessage(SelectNotificationPanel.this,
                                 Messages.getString("dialogs.newset.SelectNotification.NotificationExist"));
                              continue;
                           }
                        }
                        break;
                     }
                     settings.progressDialog.pendingActions.cancel(dialog);
                  } else {
                     Dialogs.showMessage(SelectNotificationPanel.this, Messages.getString("adv.newset.panel.SelectNotification.InitNotifSetting"));
                  }
                  break;
               } while (true);
            } catch (ReentryException e) {
            } finally {
               busyHelper.exit();
            }
         }
      });
      // Row 1, column 1: weightx 1.0 with an EAST anchor pushes the three buttons to the right,
      // because modify and delete have zero weight. Column 0 of this row stays empty.
      add(addButton,
         new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 7, 5), 0, 0));

      modifyButton.setIcon(PictureIcons.modifyIcon);
      modifyButton.setMnemonic('m');
      modifyButton.setText(Messages.getString("button.modify"));
      modifyButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            try {
               busyHelper.enter();

               int row;
               // With no row selected, getSelectedRow returns -1 and the click does nothing.
               if ((row = table.getSelectedRow()) >= 0) {
                  // modelIndex is kept for the write-back, while row is reused below for the
                  // duplicate lookup.
                  int modelIndex = sorter.convertRowIndexToModel(row);
                  UserRange oldNotification = notificationModel.getRow(modelIndex);
                  EditNotificationDialog dialog = new EditNotificationDialog(settings.progressDialog, true);
                  dialog.setLocation(GuiUtils.getCenteredLocation(settings.progressDialog, dialog));
                  dialog.setTitle(Messages.getString("adv.newset.panel.SelectNotification.EditNotifTitle"));

                  dialog.loadSettings(oldNotification);

                  settings.progressDialog.pendingActions.enqueue(dialog);
                  for (;;) {
                     dialog.show();
                     if (dialog.getResult() == 1) {
                        UserRange newNotification = dialog.getSettings();
                        // Example: when editing model row 2, an entry equal to row 2 returns 2,
                        // which equals modelIndex, so the loop ends without setRow. An entry equal
                        // to row 0 shows the duplicate message and the dialog opens again.
                        row = notificationModel.indexOfRow(newNotification);
                        if (row == -1) {
                           notificationModel.setRow(modelIndex, newNotification);
                           updateButtons();
                        } else if (row != modelIndex) {
                           Dialogs.showMessage(SelectNotificationPanel.this, Messages.getString("dialogs.newset.SelectNotification.NotificationExist"));
                           continue;
                        }
                     }
                     break;
                  }
                  settings.progressDialog.pendingActions.cancel(dialog);
               }
            } catch (ReentryException e) {
            } finally {
               busyHelper.exit();
            }
         }
      });
      add(modifyButton,
         new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 7, 5), 0, 0));

      deleteButton.setIcon(PictureIcons.removeIcon);
      deleteButton.setMnemonic('d');
      deleteButton.setText(Messages.getString("button.delete"));
      deleteButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            try {
               busyHelper.enter();

               int row;
               if ((row = table.getSelectedRow()) >= 0) {
                  // Converted because the view row and the model row differ whenever the sorter
                  // has reordered the table.
                  row = sorter.convertRowIndexToModel(row);
                  notificationModel.removeRow(row);
                  // Recomputes button state for whatever row the table reports as selected after
                  // the removal.
                  updateButtons();
               }
            } catch (ReentryException e) {
            } finally {
               busyHelper.exit();
            }
         }
      });
      add(deleteButton,
         new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 7, 0), 0, 0));

      // The border title is read directly from the ds/errmsg/UserMsg bundle, while the other
      // labels go through Messages.getString.
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      notificationPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("adv.newset.panel.SelectNotification.panel.title.snmp")));
      notificationPanel.setLayout(new GridBagLayout());

      successBox.setText("^" + Messages.getString("completedSuccessfully"));
      notificationPanel.add(successBox,
         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

      warningBox.setText("^" + Messages.getString("completedWithWarnings"));
      notificationPanel
         .add(warningBox,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

      errorBox.setText("^" + Messages.getString("completedWithErrors"));
      notificationPanel
         .add(errorBox,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

      incompleteBox.setText("^" + Messages.getString("incomplete"));
      // Sits in grid row 4 with row 3 empty; GridBagLayout gives an empty row no height, so the
      // four boxes still stack without a gap.
      notificationPanel
         .add(incompleteBox,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

      // Spans all four columns below the buttons and stretches only horizontally, because its
      // weighty is 0.
      add(notificationPanel,
         new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 5), 0, 0));

      // The settings get the rows right away, so they have the list even if canGoNext is never called.
      this.settings.tags = notificationModel.getRows();

      // Setting max, min and preferred to the same value pins column 0 at 20 pixels. getColumn(3)
      // needs the model to supply at least four columns, and otherwise throws
      // ArrayIndexOutOfBoundsException.
      table.getColumnModel().getColumn(0).setMaxWidth(20);
      table.getColumnModel().getColumn(0).setMinWidth(20);
      table.getColumnModel().getColumn(0).setPreferredWidth(20);
      table.getColumnModel().getColumn(1).setPreferredWidth(120);
      table.getColumnModel().getColumn(2).setPreferredWidth(170);
      table.getColumnModel().getColumn(3).setPreferredWidth(145);

      sorter.installOnTable(table);

      // The handlers read only getSelectedRow, which single selection makes the whole selection.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      UserRecord me;
      // A nonzero margin on the current user seeds the list with one entry. Its position is margin
      // minus one, so a margin of 3 gives position 2; limit, flags and name are copied from tier,
      // discount and label.
      if ((me = UserSession.getCurrentUser()).margin != 0) {
         UserRange firstNotification = new UserRange();
         firstNotification.position = me.margin - 1;
         firstNotification.limit = me.tier;
         firstNotification.notificationFlags = me.discount;
         firstNotification.name = me.label;
         notificationModel.addRow(firstNotification);
      }

      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         @Override
         public final void valueChanged(ListSelectionEvent event) {
            // Skips the intermediate events sent while a selection is still changing, so the
            // buttons update once per finished change.
            if (!event.getValueIsAdjusting()) {
               updateButtons();
            }
         }
      });
   }

   @Override
   public final String getTitle() {
      return HelpTopics.backupSetNotificationTab;
   }

   /**
    * Modify and delete are enabled only while a row is selected; nothing in this class ever
    * disables the add button.
    */
   public final void updateButtons() {
      modifyButton.setEnabled(table.getSelectedRow() >= 0);
      deleteButton.setEnabled(table.getSelectedRow() >= 0);
   }

   /**
    * Each checkbox sets or clears its own bit in notificationFlags (success 4, warning 0x400, error 2,
    * incomplete 1); other bits are left as they are.
    */
   @Override
   public final boolean canGoNext() {
      // Example: flags 0x403 with success and incomplete checked and the other two unchecked
      // become 0x407 after the success bit is set, 0x007 after the warning bit is cleared, 0x005
      // after the error bit is cleared, and stay 0x005 once the incomplete bit is set.
      if (successBox.isSelected()) {
         settings.options.notificationFlags |= 4;
      } else {
         settings.options.notificationFlags &= ~4;
      }
      if (warningBox.isSelected()) {
         settings.options.notificationFlags |= 0x400;
      } else {
         settings.options.notificationFlags &= ~0x400;
      }
      if (errorBox.isSelected()) {
         settings.options.notificationFlags |= 2;
      } else {
         settings.options.notificationFlags &= ~2;
      }
      if (incompleteBox.isSelected()) {
         settings.options.notificationFlags |= 1;
      } else {
         settings.options.notificationFlags &= ~1;
      }
      // The settings' tags are refreshed from the model each time the page is left forward.
      settings.tags = notificationModel.getRows();
      // Always true, so this page never blocks moving forward.
      return true;
   }

   /**
    * Moving back is never refused by this page.
    */
   @Override
   public final boolean canGoBack() {
      return true;
   }

   /**
    * Applying has no work of its own here and always succeeds.
    */
   @Override
   public final boolean applyPage() {
      return true;
   }

   /**
    * Runs each time the page is entered: it recomputes button state for the current selection and
    * applies mnemonics to this panel before allowing entry.
    */
   @Override
   public final boolean canEnter() {
      updateButtons();
      MnemonicSupport.applyMnemonics(this);
      return true;
   }

   @Override
   public final String getPageDescription() {
      return Messages.getString("adv.newset.panel.SelectNotification.title");
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }

   @Override
   public final void execute() {
   }
}
