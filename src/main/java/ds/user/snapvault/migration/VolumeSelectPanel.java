/*
 * Wizard page for choosing one volume on the filer picked on the previous page. refresh() asks the
 * API for the volumes of settings.id and loads them into VolumeTableModel behind a TableSorter. It
 * then reselects the row whose text equals settings.name. Next is enabled only while the selected
 * row has non-blank text, and canGoNext() stores that trimmed text in settings.name.
 */
package ds.user.snapvault.migration;

import wire.api.LabelRecord2;
import ds.api.abstractapi.ApiManager;

import app.user.snapvault.SnapvaultEntry;
import app.user.snapvault.VolumeTableModel;
import ds.util.table.allsorter.TableSorter;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class VolumeSelectPanel extends JPanel
   implements WizardPage
{
   private ApiManager api;
   private WizardDialog dialog;
   /**
    * id selects which filer's volumes are loaded, source supplies the page description, and name
    * is first restored and later overwritten.
    */
   private SnapvaultEntry settings;

   // Constructed but not kept
   {
      new ReentryGuard();
   }

   public
   VolumeSelectPanel(WizardDialog dialog, ApiManager api, SnapvaultEntry settings,
                     Wizard wizard)
   {
      initComponents();
      this.api = api;
      this.settings = settings;

      //
      // Set up dialog and refresh
      //
      setDialog(dialog);
      // Runs before the selection listener below is attached, which is why refresh() calls
      // updateNextState() itself to set the initial Next state.
      refresh();

      // Add a selection listener
      volumeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      volumeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Skips intermediate events while the selection is still changing, so Next is updated
            // once the selection settles.
            if (!e.getValueIsAdjusting())
            {
               updateNextState();
            }
         }
      });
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
      return HelpTopics.snapMigrationPanelSelectVolume;
   }

   @Override
   public String
   getPageDescription()
   {
      // settings.source holds the filer title stored by SourceSelectPanel.canGoNext().
      return Messages.format("snapvault.volume.select.source", settings.source);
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

   void
   updateNextState()
   {
      String name = "";
      int viewRow;
      if ((viewRow = volumeTable.getSelectedRow()) >= 0)
      {
         // getSelectedRow() reports a view index, so it is converted to a model index before the
         // row is read from volumeModel.
         int mRow = volumeTable.convertRowIndexToModel(viewRow);
         name = volumeModel.getRow(mRow).text.trim();
      }
      dialog.setNextEnabled(name.length() > 0);
   }

   private boolean
   refresh()
   {
      try
      {
         //
         // Get data
         //
         LabelRecord2 labelInput;
         (labelInput = new LabelRecord2()).version = settings.id;
         // With an id of 0 or less no request is sent, and the table receives the response list of
         // a fresh LabelRecord2.
         if (labelInput.version > 0)
         {
            api.execute(labelInput, LabelRecord2.KIND_ONE);
            // A result of 1 returns before the table model is replaced, so the previous rows stay
            // shown.
            if (Dialogs.showError(dialog, labelInput) == 1)
            {
               return false;
            }
         }

         // Find old selection and set table model;
         volumeModel.setRows(labelInput.responseItems);
         String oldName = settings.name;
         for (int j = 0; j < volumeTable.getRowCount(); j++)
         {
            int mRow = volumeTable.convertRowIndexToModel(j);
            // Exact comparison against the stored name; the first matching view row becomes the
            // single selection.
            if (volumeModel.getRow(mRow).text.equals(oldName))
            {
               volumeTable.setRowSelectionInterval(j, j);
               break;
            }
         }
      }
      catch (Exception ex)
      {
         ExceptionHandler.handle(ex);
         return false;
      }

      // Reached only after a successful load; a failed query or an exception skips it.
      updateNextState();
      return true;
   }

   @Override
   public boolean
   canGoNext()
   {
      String name = "";
      int viewRow;
      if ((viewRow = volumeTable.getSelectedRow()) >= 0)
      {
         int mRow = volumeTable.convertRowIndexToModel(viewRow);
         name = volumeModel.getRow(mRow).text.trim();
      }

      // A blank or whitespace-only name keeps the user on the page and repeats the page
      // description as the prompt.
      if (name.length() == 0)
      {
         Dialogs.showMessage(dialog, getPageDescription());
         return false;
      }

      settings.name = name;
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
      // Reloads on every entry so the table follows the filer most recently chosen on the previous
      // page; entry is always allowed.
      refresh();
      return true;
   }

   private VolumeTableModel volumeModel = new VolumeTableModel();
   /**
    * volumeTable displays this wrapper, while getRow() reads from volumeModel by model index.
    */
   private TableSorter sortedVolumeModel = new TableSorter(volumeModel);

   private void
   initComponents()
   {
      tablePanel = new JPanel();
      tableScroll = new JScrollPane();
      volumeTable = new JTable();

      //======== this ========
      setLayout(new GridBagLayout());

      //======== tablePanel ========
      {
         tablePanel.setLayout(new GridBagLayout());

         //======== tableScroll ========
         {

            //---- volumeTable ----
            volumeTable.setModel(sortedVolumeModel);
            tableScroll.setViewportView(volumeTable);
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
         c.insets = new Insets(5, 5, 5, 5);
         add(tablePanel, c);
      }
   }

   private JPanel tablePanel;
   private JScrollPane tableScroll;
   private JTable volumeTable;
}
