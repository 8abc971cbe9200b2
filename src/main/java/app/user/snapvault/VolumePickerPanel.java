/*
 * Wizard page that lists volumes in a single-selection table and records the chosen one in the
 * shared SnapvaultEntry. In source mode it queries by the entry's id and stores the pick in name.
 * Otherwise it queries by parentId, stores the pick in parentName and checks the server's
 * relationship list, inserting the schedule and retention pages when no matching relationship
 * exists. canEnter reloads the list and takes those inserted pages out again, so each pass through
 * Next decides afresh.
 */
package app.user.snapvault;

import wire.api.EventRecord;
import wire.api.GroupRecord;
import wire.api.LabelRecord2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;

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

public final class VolumePickerPanel extends JPanel implements WizardPage {
   private ApiManager api;
   private WizardDialog dialog;
   private Wizard wizard;
   private SnapvaultEntry selection;
   private boolean sourceMode = false;
   /**
    * These hold the pages inserted by canGoNext and are null while those pages are not in the
    * wizard; canEnter removes them.
    */
   private RetentionPanel createVolumePanel = null;
   private SchedulePanel createRelationPanel = null;
   private VolumeTableModel volumeTableModel = new VolumeTableModel();
   private TableSorter sortedModel = new TableSorter(volumeTableModel);
   private JPanel centerPanel;
   private JScrollPane tableScroll;
   private JTable volumeTable;

   public VolumePickerPanel(WizardDialog dialog, ApiManager api, SnapvaultEntry volume, boolean sourceFilers, Wizard wizard) {
      new ReentryGuard();
      centerPanel = new JPanel();
      tableScroll = new JScrollPane();
      volumeTable = new JTable();
      this.setLayout(new GridBagLayout());
      centerPanel.setLayout(new GridBagLayout());
      volumeTable.setModel(sortedModel);
      tableScroll.setViewportView(volumeTable);
      GridBagConstraints constraints;
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      centerPanel.add(tableScroll, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.add(centerPanel, constraints);

      this.api = api;
      this.wizard = wizard;
      this.selection = volume;
      this.sourceMode = sourceFilers;
      this.dialog = dialog;
      if (this.dialog != null) {
         this.dialog.getLock();
      }

      // reload runs before the selection listener is added, but it calls updateButtons itself, so
      // Next starts in the right state.
      this.reload();

      volumeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      volumeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         @Override
         public final void valueChanged(ListSelectionEvent event) {
            // Adjusting events are skipped, so the Next button is updated once per finished
            // selection change.
            if (!event.getValueIsAdjusting()) {
               updateButtons();
            }

         }
      });
   }

   @Override
   public final String getTitle() {
      return HelpTopics.snapVaultPanelSelectVolume;
   }

   final void updateButtons() {
      String selectedSource = "";
      int sourceRow;
      // The view row is converted to a model row before reading, so sorting the table does not
      // pick the wrong volume; with no selection the name stays empty and Next is disabled.
      if ((sourceRow = volumeTable.getSelectedRow()) >= 0) {
         int s;
         sourceRow = s = volumeTable.convertRowIndexToModel(sourceRow);
         selectedSource = volumeTableModel.getRow(s).text.trim();
      }

      dialog.setNextEnabled(selectedSource.length() > 0);
   }

   private boolean reload() {
      try {
         // Source mode queries by the entry's id with KIND_ONE, and destination mode queries by
         // parentId with KIND_ZERO; an id of 0 or less skips the request.
         LabelRecord2 sendRecord;
         (sendRecord = new LabelRecord2()).version = this.sourceMode ? this.selection.id : this.selection.parentId;
         if (sendRecord.version > 0L) {
            api.execute(sendRecord, sourceMode ? LabelRecord2.KIND_ONE : LabelRecord2.KIND_ZERO);
            if (Dialogs.showError(dialog, sendRecord) == 1) {
               return false;
            }
         }

         volumeTableModel.setRows(sendRecord.responseItems);

         // The previously chosen volume is selected again by exact text match, taking the first
         // match in view order.
         String searchName = this.sourceMode ? this.selection.name : this.selection.parentName;

         for (int i = 0; i < volumeTable.getRowCount(); i++) {
            int modelRow = volumeTable.convertRowIndexToModel(i);
            if (volumeTableModel.getRow(modelRow).text.equals(searchName)) {
               volumeTable.setRowSelectionInterval(i, i);
               break;
            }
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return false;
      }

      updateButtons();
      return true;
   }

   @Override
   public final boolean canGoNext() {
      String selectedSource = "";
      int sourceRow;
      if ((sourceRow = volumeTable.getSelectedRow()) >= 0) {
         int s;
         sourceRow = s = volumeTable.convertRowIndexToModel(sourceRow);
         selectedSource = volumeTableModel.getRow(s).text.trim();
      }

      // With nothing selected, the page description is shown as a prompt and the wizard stays
      // here.
      if (selectedSource.length() == 0) {
         Dialogs.showMessage(dialog, getPageDescription());
         return false;

      } else if (!this.sourceMode) {
	     // selecting destination
	     // test if relationship exists
         this.selection.parentName = selectedSource;

         try {
            GroupRecord sendRecord = new GroupRecord();
            api.execute(sendRecord, GroupRecord.KIND_THREE);
            if (Dialogs.showError(dialog, sendRecord) == 1) {
               return false;
            }

            long nextRunTime = 0L;

            // A relationship matches when its stop equals parentId and its label equals the chosen
            // volume; its start becomes nextRun, or 0 when nothing matches.
            for (int i = 0; i < sendRecord.responseItems.size(); i++) {
               EventRecord relation;
               if ((relation = (EventRecord)sendRecord.responseItems.get(i)).stop == selection.parentId && relation.label.equals(selection.parentName)) {
                  nextRunTime = relation.start;
                  break;
               }
            }

            // With no existing relationship, the two pages are added right after this one. Each is
            // created only once, so calling canGoNext again adds no duplicates. Both go in at
            // index + 1, so if insertStep shifts later steps, the retention page ends up before
            // the schedule page.
            if ((this.selection.nextRun = nextRunTime) <= 0L) {
               if (this.createRelationPanel == null) {
                  createRelationPanel = new SchedulePanel(dialog, api, selection);
                  this.wizard.insertStep(this.wizard.index + 1, this.createRelationPanel);
               }
               if (this.createVolumePanel == null) {
                  this.createVolumePanel = new RetentionPanel(this.dialog, this.api, this.selection);
                  this.wizard.insertStep(this.wizard.index + 1, this.createVolumePanel);
               }
            }

         } catch (Exception e) {
            // Any exception is handled by ExceptionHandler and keeps the wizard here.
            ExceptionHandler.handle(e);
            return false;
         }
         return true;
      } else {
         // Source mode only records the volume name; no server check is made.
         selection.name = selectedSource;
         return true;
      }
   }

   @Override
   public final boolean canGoBack() {
      return true;
   }

   @Override
   public final boolean applyPage() {
      return true;
   }

   @Override
   public final boolean canEnter() {
      this.reload();
      // Returning to this page removes the inserted pages, so the next canGoNext can decide again
      // from the new selection.
      if (this.createVolumePanel != null) {
         this.wizard.removeAt(this.wizard.indexOf(this.createVolumePanel));
         this.createVolumePanel = null;
      }

      if (this.createRelationPanel != null) {
         this.wizard.removeAt(this.wizard.indexOf(this.createRelationPanel));
         this.createRelationPanel = null;
      }

      return true;
   }

   @Override
   public final String getPageDescription() {
      // The prompt text uses the entry's source in source mode and its destination otherwise.
      return sourceMode ? Messages.format("snapvault.volume.select.source", selection.source) : Messages.format("snapvault.volume.select.desctination", selection.destination);
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }

   @Override
   public final void execute() {
   }
}
