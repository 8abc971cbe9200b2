/*
 * Wizard page that lets the user pick a schedule for the shared SnapvaultEntry and shows the
 * chosen schedule's weekday and hour grid. refresh() queries the API into scheduleData and refills
 * the combo with a leading none entry followed by the records sorted by tag. It then restores the
 * previous choice and calls updateDetails(), which passes the matching record to the detail table
 * model. The browse button opens ScheduleManagerDialog and reloads the list afterwards.
 * canGoNext() writes the chosen key back into settings.lastRun, and entering the page always
 * reloads the list.
 */
package app.user.snapvault;

import wire.api.CounterRecord;
import wire.api.SeparatorRecord;
import ds.api.abstractapi.ApiManager;

import ds.util.table.allsorter.TableSorter;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public final class SchedulePanel extends JPanel
   implements WizardPage
{
   ApiManager api;
   WizardDialog dialog;

   // Constructed but not kept
   {
      new ReentryGuard();
   }

   /**
    * Request and response holder reused by every query; each refresh overwrites responseItems,
    * which updateDetails() then searches by key.
    */
   private SeparatorRecord scheduleData = new SeparatorRecord();
   /**
    * Shared wizard state: lastRun seeds the first selection and receives the chosen key when the
    * user moves on.
    */
   private SnapvaultEntry settings;

   public
   SchedulePanel(WizardDialog dialog, ApiManager api, SnapvaultEntry settings)
   {
      // Must run first because the loop below reads detailTable's columns. detailModel and
      // sortedDetailModel are already set by their field initializers, so initComponents can
      // install the sorted model.
      initComponents();
      this.api = api;
      this.settings = settings;

      //
      // Set custom cell renderers
      //
      for (int j = 1; j < detailTable.getModel().getColumnCount(); j++)
      {
         // Column 0 keeps its stock renderer; each later column's existing renderer is wrapped so
         // HighlightCellRenderer can delegate to it.
         TableColumn column;
         (column = detailTable.getColumnModel().getColumn(j)).setCellRenderer
            (new HighlightCellRenderer(column.getCellRenderer()));
      }

      //
      // Set up dialog and refresh
      //
      setDialog(dialog);
      // dialog is assigned before this first load so Dialogs.showError has the wizard as parent if
      // the query fails.
      refresh();
   }

   @Override
   public void
   execute()
   {
   }

   @Override
   public boolean
   applyPage()
   {
      return true;
   }

   @Override
   public String
   getTitle()
   {
      return HelpTopics.snapVaultPanelSelectSchedule;
   }

   @Override
   public String
   getPageDescription()
   {
      return Messages.getString("snapvault.panel.select.schedule");
   }

   @Override
   public JComponent
   getPanel()
   {
      return this;
   }

   //
   //-------------------- LOCAL --------------------
   //
   private void
   setDialog(WizardDialog dialog)
   {
      this.dialog = dialog;
      if (this.dialog != null) this.dialog.getLock();
   }

   boolean
   refresh()
   {
      try
      {
         //
         // Get data
         //
         api.execute(scheduleData, SeparatorRecord.KIND_THREE);
         // A result of 1 ends the refresh before the combo is touched, so the previous list and
         // selection stay on screen.
         if (Dialogs.showError(dialog, scheduleData) == 1)
         {
            return false;
         }

         //
         // Fill in combo box
         //
         long oldKey = settings.lastRun;
         // On the first load the stored lastRun is the key to restore; once the combo holds items,
         // the user's current selection takes precedence.
         if (scheduleCombo.getItemCount() > 0)
         {
            ComboItem selectedItem = (ComboItem) scheduleCombo.getSelectedItem();
            oldKey = selectedItem.getValue();
         }

         ArrayList items;
         scheduleCombo.removeAllItems();
         // Sorts responseItems in place with the collator on tag, so the order follows locale
         // rules. For example, tags Weekly (key 7) and Daily (key 3) produce the entries none(0),
         // Daily(3), Weekly(7).
         GuiUtils.sortList(items = scheduleData.responseItems,
                           new Comparator()
         {
            public int compare(Object o1, Object o2)
            {
               CounterRecord cca1 = (CounterRecord) o1;
               CounterRecord cca2 = (CounterRecord) o2;
               return CollatorUtils.compareValues(cca1.tag, cca2.tag);
            }
         });
         // The none entry with value 0 always comes first; choosing it makes canGoNext() store 0.
         scheduleCombo.addItem(new ComboItem(Messages.getString("label.none"), 0L));
         for (int j = 0; j < items.size(); j++)
         {
            CounterRecord var = (CounterRecord) items.get(j);
            scheduleCombo.addItem(new ComboItem(var.tag, var.key));
         }

         // Restore old selection
         for (int j = 0; j < scheduleCombo.getItemCount(); j++)
         {
            ComboItem ci = (ComboItem) scheduleCombo.getItemAt(j);
            // The first item whose key equals oldKey wins; with oldKey 7 in the example above,
            // index 2 is selected. With no match, the combo keeps the selection it got while
            // refilling, which for the default combo model is the first item added, none.
            if (oldKey == ci.getValue())
            {
               scheduleCombo.setSelectedIndex(j);
               break;
            }
         }

         //
         // Update according to selected schedule
         //
         updateDetails();
         return true;
      }
      catch (Exception ex)
      {
         // Any failure from the query or the casts is handed to ExceptionHandler and reported as
         // false; canEnter ignores that result.
         ExceptionHandler.handle(ex);
         return false;
      }
   }

   boolean
   updateDetails()
   {
      // Stays false when the combo is empty or the selected key matches no record, as with the
      // none entry's 0, and then the table is hidden.
      boolean showPanel = false;
      if (scheduleCombo.getItemCount() > 0)
      {
         ComboItem selectedItem = (ComboItem) scheduleCombo.getSelectedItem();
         long key = selectedItem.getValue();
         for (int j = 0; j < scheduleData.responseItems.size(); j++)
         {
            CounterRecord var = (CounterRecord)
               scheduleData.responseItems.get(j);
            // Linear search over the latest response; the first record with the selected key
            // supplies its weekdays and hours to detailModel.
            if (key == var.key)
            {
               detailModel.setSchedule(var.weekdays, var.hours);
               showPanel = true;
               break;
            }
         }
      }

      // Table panel only shows when there's some data
      tablePanel.setVisible(showPanel);
      // Always true; neither refresh() nor the combo listener uses the result.
      return true;
   }


   @Override
   public boolean
   canGoNext()
   {
      // Defaults to 0, the same value as the none entry, when the combo is empty.
      long key = 0;
      if (scheduleCombo.getItemCount() > 0)
      {
         ComboItem selectedItem = (ComboItem) scheduleCombo.getSelectedItem();
         key = selectedItem.getValue();
      }

      // The chosen key is committed as part of the navigation check, and Next is never blocked
      // here.
      settings.lastRun = key;
      return true;
   }

   @Override
   public boolean
   canGoBack()
   {
      return true;
   }

   @Override
   public boolean
   canEnter()
   {
      // Reloads the list on every entry so it reflects the current server data; the result is
      // dropped and entry is always allowed.
      refresh();
      return true;
   }

   /**
    * Holds the rows for the selected schedule; detailTable displays them through the
    * sortedDetailModel wrapper.
    */
   private ScheduleTableModel2 detailModel = new ScheduleTableModel2();
   private TableSorter sortedDetailModel = new TableSorter(detailModel);

   private void
   initComponents()
   {
      buttonPanel = new JPanel();
      browseButton = new JButton();
      scheduleCombo = new JComboBox();
      retentionPanel = new JPanel();
      tablePanel = new JPanel();
      tableScroll = new JScrollPane();
      detailTable = new JTable();

      //======== this ========
      setLayout(new GridBagLayout());

      //======== buttonPanel ========
      {
         buttonPanel.setLayout(new GridBagLayout());

         //---- browseButton ----
         browseButton.setText("...");
         browseButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Bring up scheduler popup
               ScheduleManagerDialog dialog1 =
                  new ScheduleManagerDialog(dialog, true, api);
               dialog1.setLocationRelativeTo(SchedulePanel.this);
               // The popup is registered as a pending action on the wizard only while show() runs.
               // Afterwards the refresh keeps the current combo selection because the combo is
               // already filled.
               dialog.addPendingAction(dialog1);
               dialog1.show();
               dialog.removePendingAction(dialog1);

               // Refresh panel
               refresh();
            }
         });
         {
            GridBagConstraints c=new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 0;
            buttonPanel.add(browseButton, c);
         }

         //---- scheduleCombo ----
         scheduleCombo.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Keeps the detail table in step with the combo on each action event, including
               // those raised while refresh() refills the list.
               updateDetails();
            }
         });
         {
            GridBagConstraints c=new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            buttonPanel.add(scheduleCombo, c);
         }
      }
      {
         GridBagConstraints c=new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 0;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weightx = 1.0;
         c.insets = new Insets(5, 5, 5, 5);
         // Row 0 stretches only horizontally; the retention panel in row 1 takes all extra height.
         add(buttonPanel, c);
      }

      //======== retentionPanel ========
      {
         retentionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
         retentionPanel.setLayout(new GridBagLayout());

         //======== tablePanel ========
         {
            tablePanel.setLayout(new GridBagLayout());

            //======== tableScroll ========
            {
               // A minimum of 200 by 200 keeps the grid usable when the wizard shrinks.
               tableScroll.setMinimumSize(new Dimension(200, 200));
               tableScroll.setPreferredSize(new Dimension(200, 300));

               //---- detailTable ----
               detailTable.setAutoCreateRowSorter(true);
               detailTable.setModel(sortedDetailModel);
               detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
               detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
               tableScroll.setViewportView(detailTable);
            }
            {
               GridBagConstraints c=new GridBagConstraints();
               c.gridx = 0;
               c.gridy = 0;
               c.fill = GridBagConstraints.BOTH;
               c.weightx = 1.0;
               c.weighty = 1.0;
               tablePanel.add(tableScroll, c);
            }
         }
         {
            GridBagConstraints c=new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 1.0;
            retentionPanel.add(tablePanel, c);
         }
      }
      {
         GridBagConstraints c=new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 1;
         c.fill = GridBagConstraints.BOTH;
         c.weightx = 1.0;
         c.weighty = 1.0;
         c.insets = new Insets(5, 5, 5, 5);
         add(retentionPanel, c);
      }
   }

   private JButton browseButton;
   private JComboBox scheduleCombo;
   private JPanel buttonPanel;
   private JPanel retentionPanel;
   private JPanel tablePanel;
   private JScrollPane tableScroll;
   private JTable detailTable;
}
