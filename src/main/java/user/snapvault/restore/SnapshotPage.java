/*
 * Wizard page listing the snapshots for the source chosen earlier and recording the one the user
 * picks. loadSnapshots runs on construction and on every entry to the page. It requests the list
 * through ApiManager, fills the sortable table and reselects the previously saved snapshot. A
 * selection listener enables Next only while a row with a non-blank name is selected, and
 * canGoNext saves that name into the shared RestoreSettings.
 */
package user.snapvault.restore;

import app.user.snapvault.SnapshotTableModel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;
import ds.api.abstractapi.ApiManager;
import wire.api.LabelRecord2;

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

final public class SnapshotPage extends JPanel implements WizardPage {
  private ApiManager api;

  private WizardDialog dialog;

  private RestoreSettings settings;

  private JPanel topPanel = new JPanel();

  private JScrollPane tableScroll = new JScrollPane();

  private JTable snapshotTable = new JTable();

  private SnapshotTableModel tableModel = new SnapshotTableModel();

  /**
   * The table shows the sorter rather than the model directly, so view rows are converted to model
   * rows before tableModel is read.
   */
  private TableSorter sorter = new TableSorter(tableModel);

  public SnapshotPage(WizardDialog dialog, ApiManager api, RestoreSettings settings, Wizard wizard) {
    super();

    new ReentryGuard();

    jbInit();

    this.api = api;
    this.settings = settings;
    setDialog(dialog);

    // Runs before the selection listener is added, so the initial reselection does not go through
    // that listener. loadSnapshots calls updateSelection itself.
    loadSnapshots();

    snapshotTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    snapshotTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so Next is updated once
        // per finished change.
        if (!e.getValueIsAdjusting()) {
          updateSelection();
        }
      }
    });

  }

  private void jbInit() {
    this.setLayout(new GridBagLayout());
    topPanel.setLayout(new GridBagLayout());
    snapshotTable.setModel(sorter);
    tableScroll.setViewportView(snapshotTable);
    topPanel.add(tableScroll,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(topPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
  }

  @Override
  public void execute() {
  }

  @Override
  public JComponent getPanel() {
    return this;
  }

  @Override
  public String getPageDescription() {
    return Messages.getString("snapvault.restore.select.snapshot");
  }

  @Override
  public String getTitle() {
    return HelpTopics.snapRestorePanelSelectSnapshot;
  }

  final void updateSelection() {
    String name = "";
    int row = snapshotTable.getSelectedRow();
    if (row >= 0) {
      row = snapshotTable.convertRowIndexToModel(row);
      name = tableModel.getRow(row).text.trim();
    }
    dialog.setNextEnabled(name.length() > 0);
  }

  private boolean loadSnapshots() {
    try {
      LabelRecord2 request = new LabelRecord2();
      request.version = settings.sourceId;
      // Source path and name are joined with a slash, so path vol1 and name home give vol1/home.
      request.label = settings.sourcePath + "/" + settings.sourceName;

      api.execute(request, LabelRecord2.KIND_TWO);
      // Any non-zero result from showError stops the load before the table is touched.
      if (Dialogs.showError(this, request) != 0) {
        return false;
      }
      tableModel.setRows(request.responseItems);

      String name = settings.snapshotName;
      // Rows are scanned in view order, and the view index of the first match is selected. The
      // match compares against the stored name exactly, without trimming.
      for (int i = 0; i < snapshotTable.getRowCount(); i++) {
        int row = snapshotTable.convertRowIndexToModel(i);
        if (tableModel.getRow(row).text.equals(name)) {
          snapshotTable.setRowSelectionInterval(i, i);
          break;
        }
      }
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return false;
    }
    updateSelection();
    return true;
  }

  @Override
  public boolean canGoNext() {
    String name = "";
    int row = snapshotTable.getSelectedRow();
    if (row >= 0) {
      row = snapshotTable.convertRowIndexToModel(row);
      name = tableModel.getRow(row).text.trim();
    }

    // A blank name or no selection shows a prompt and keeps the wizard here.
    if (name.length() == 0) {
      Dialogs.showMessage(dialog, Messages.getString("snapvault.restore.select.snapshot"));
      return false;
    }

    settings.snapshotName = name;
    return true;
  }

  @Override
  public boolean canGoBack() {
    return true;
  }

  @Override
  public boolean applyPage() {
    return true;
  }

  @Override
  public boolean canEnter() {
    loadSnapshots();
    return true;
  }

  private void setDialog(WizardDialog dialog) {
    this.dialog = dialog;
    if (dialog != null) {
      dialog.getLock();
    }
  }
}
