/*
 * Swing wizard page for choosing which items to restore: a candidate table and a chosen table,
 * with buttons that move selected rows between them while keeping each table's sort order.
 * Entering the page with a verified request that has mount points starts a worker thread. That
 * thread copies the request's fields onto a profile, runs it through the ApiManager and loads the
 * response items into the candidate table, emptying the chosen one. Leaving via Next copies the
 * chosen items into the request's errors list, so the request object is the state this page shares
 * with the rest of the wizard.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountProfile;
import app.userapi.ExtendedProfile;
import app.userapi.UserProfile2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ds.api.abstractapi.ApiManager;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import widgets.beans.FlatButton;
import ds.util.table.allsorter.TableSorter;
import ds.util.GuiUtils;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;

/**
 * Wizard page with two tables: the left lists candidate items, the right lists the chosen ones.
 * Add and Remove move rows between them, and Next is enabled only while the right table has rows.
 * It implements Runnable so that canEnter can run the cancel request off the event thread.
 */
public final class ParentPage extends BasePage2 implements Runnable
{
  /**
   * Runs the listing request in run(); it is called on the worker thread, not the event thread.
   */
  private ApiManager restoreService;
  WizardDialog parentDialog;
  /**
   * Supplies the connection and location fields and the mount points for the listing. Its verified
   * flag controls whether canEnter reloads, and its errors list receives the chosen items in
   * canGoNext.
   */
  private RestoreOptions request;
  /**
   * Each model is wrapped by a sorter, so table row numbers are view indexes and must be converted
   * before calling getItem.
   */
  ExchangeItemTableModel leftModel = new ExchangeItemTableModel(false);
  TableSorter leftSorter = new TableSorter(leftModel);
  ExchangeItemTableModel rightModel = new ExchangeItemTableModel(false);
  TableSorter rightSorter = new TableSorter(rightModel);
  /**
   * Resolved once at construction; getPageDescription appends a colon to it.
   */
  private String title = Messages.getString("exchange.server.granular.restore.select.title");


  JButton addButton;
  JButton detailButton;

  JButton removeButton;

  private JPanel topButtonPanel;
  private JPanel bottomButtonPanel;
  private JScrollPane rightScrollPane;
  private JScrollPane leftScrollPane;
  private JPanel leftPanel;
  private JPanel rightPanel;
  JSplitPane buttonSplitPane;
  JSplitPane mainSplitPane;
  JTable leftTable;
  JTable rightTable;

  public ParentPage(ApiManager restoreService, UserProfile2 tree, WizardDialog parentDialog, RestoreOptions request)
  {
    mainSplitPane = new JSplitPane();
    leftPanel = new JPanel();
    leftScrollPane = new JScrollPane();
    leftTable = new JTable();
    rightPanel = new JPanel();
    rightScrollPane = new JScrollPane();
    rightTable = new JTable();
    buttonSplitPane = new JSplitPane();
    topButtonPanel = new JPanel();
    addButton = new FlatButton();
    detailButton = new FlatButton();
    bottomButtonPanel = new JPanel();
    removeButton = new FlatButton();
    // Each time the page is added under an ancestor, the Add, Remove and Detail buttons are given
    // equal sizes.
    this.addAncestorListener(new AncestorListener()
    {
      public final void ancestorMoved(AncestorEvent event2)
      {
      }

      public final void ancestorAdded(AncestorEvent event2)
      {
        GuiUtils.equalizeButtonSizes(new JButton[]
        {
            addButton, removeButton, detailButton
        });
      }

      @SuppressWarnings("unused")
      public final void ancestorRemoved(AncestorEvent event2)
      {
      }
    });
    this.setLayout(new GridBagLayout());

    this.mainSplitPane.setBorder(null);
    this.mainSplitPane.setDividerLocation(200);
    // With a vertical split, the component set as "left" is drawn on top and the "right" one
    // below. A resize weight of 0.6 gives 60% of any extra height to the candidate table.
    this.mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.mainSplitPane.setResizeWeight(0.6);
    // Copies the main divider position onto the button split pane, so Add and Detail stay beside
    // the upper table and Remove beside the lower one.
    this.leftPanel.addComponentListener(new ComponentAdapter()
    {
      @SuppressWarnings("unused")
      public final void componentResized(ComponentEvent event2)
      {
        // Synchronise the dividers in the two splitpanes
        int i = mainSplitPane.getDividerLocation();
        buttonSplitPane.setDividerLocation(i);
      }
    });
    this.leftPanel.setLayout(new GridBagLayout());
    this.leftScrollPane.setPreferredSize(new Dimension(400, 100));

    this.leftTable.setModel(leftSorter);

    this.leftTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.leftTable.addMouseListener(new MouseAdapter()
    {
      @SuppressWarnings("unused")
      public final void mouseClicked(MouseEvent event2)
      {
        // A left-button double-click opens details; showDetails itself ignores the click unless
        // exactly one row is selected across both tables.
        if (event2.getClickCount() == 2 && (event2.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
        {
          showDetails();
        }
      }
    });
    this.leftScrollPane.setViewportView(this.leftTable);

    GridBagConstraints gridBagConstraints;

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Spanning 3 columns and 5 rows with full weight makes the scroll pane fill the whole panel.
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    this.leftPanel.add(this.leftScrollPane, gridBagConstraints);
    this.mainSplitPane.setLeftComponent(this.leftPanel);
    this.rightPanel.setLayout(new GridBagLayout());

    this.rightScrollPane.setPreferredSize(new Dimension(400, 100));

    this.rightTable.setModel(rightSorter);

    this.rightTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.rightTable.addMouseListener(new MouseAdapter()
    {
      @SuppressWarnings("unused")
      public final void mouseClicked(MouseEvent event2)
      {
        if (event2.getClickCount() == 2 && (event2.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
        {
          showDetails();
        }
      }
    });
    this.rightScrollPane.setViewportView(this.rightTable);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    this.rightPanel.add(this.rightScrollPane, gridBagConstraints);
    this.mainSplitPane.setRightComponent(this.rightPanel);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    // The split pane in column 0 takes all spare width and height; the button column at gridx 1
    // only stretches vertically.
    this.add(this.mainSplitPane, gridBagConstraints);
    this.buttonSplitPane.setBorder(null);
    this.buttonSplitPane.setDividerLocation(200);
    // A zero divider size hides the divider, so the button column can only be moved by the resize
    // listener above.
    this.buttonSplitPane.setDividerSize(0);
    this.buttonSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.buttonSplitPane.setResizeWeight(0.6);
    this.topButtonPanel.setLayout(new GridBagLayout());

    this.addButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/pictures/button_add.png")));
    this.addButton.setText(Messages.getString("button.add"));
    this.addButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent event)
      {
        int[] indexes;
        // Does nothing when no candidate row is selected.
        if ((indexes = leftTable.getSelectedRows()) == null || indexes.length == 0)
        {
          return;
        }

        // Items are read by model index before any removal, because removing rows shifts the model
        // indexes of those after them.
        ArrayList<AccountProfile> vector = new ArrayList<AccountProfile>();
        // The TreeSet keeps the model indexes sorted ascending and without duplicates. For
        // example, view rows {0, 2} might map to model rows {5, 1}, which are stored as {1, 5}.
        TreeSet<Integer> indexes2 = new TreeSet<Integer>();

        for (int i = 0; i < indexes.length; i++)
        {
          int viewIndex = indexes[i];
          int modelIndex = leftSorter.convertRowIndexToModel(viewIndex);
          AccountProfile item = leftModel.getItem(modelIndex);
          vector.add(item);
          indexes2.add(modelIndex);
        }
        // Removal from the source has to come before the append, so the moved items end up only in
        // the target table and selected there.
        removeRows(leftModel, leftSorter, indexes2);
        reselectRows(rightTable, rightModel, rightSorter, vector);
        // show next button
        parentDialog.setNextEnabledDelayed(rightModel.getRowCount() > 0);
      }
    });

    GridBagConstraints gridBagConstraints1;

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(20, 5, 5, 5);
    this.topButtonPanel.add(this.addButton, gridBagConstraints1);
    this.detailButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/pictures/button_detail.png")));
    this.detailButton.setText(Messages.getString("button.detail"));
    this.detailButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent event)
      {
        showDetails();
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTH;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    this.topButtonPanel.add(this.detailButton, gridBagConstraints1);
    this.buttonSplitPane.setTopComponent(this.topButtonPanel);
    this.bottomButtonPanel.setLayout(new GridBagLayout());

    // Remove mirrors Add: it moves the selected chosen rows back to the candidate table and
    // re-evaluates Next.
    this.removeButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/pictures/button_remove.png")));
    this.removeButton.setText(Messages.getString("button.remove"));
    this.removeButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent event)
      {
        int[] indexes;
        if ((indexes = rightTable.getSelectedRows()) == null || indexes.length == 0)
        {
          return;
        }

        ArrayList<AccountProfile> vector = new ArrayList<AccountProfile>();
        TreeSet<Integer> indexes2 = new TreeSet<Integer>();

        for (int i = 0; i < indexes.length; i++)
        {
          int viewIndex = indexes[i];
          // The conversion is needed because a sorted view row and its model row differ.
          int modelIndex = rightSorter.convertRowIndexToModel(viewIndex);
          AccountProfile item = rightModel.getItem(modelIndex);
          vector.add(item);
          indexes2.add(modelIndex);
        }
        removeRows(rightModel, rightSorter, indexes2);
        reselectRows(leftTable, leftModel, leftSorter, vector);
        // show next button
        parentDialog.setNextEnabledDelayed(rightModel.getRowCount() > 0);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.NORTH;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(20, 5, 5, 5);
    this.bottomButtonPanel.add(this.removeButton, gridBagConstraints1);
    this.buttonSplitPane.setRightComponent(this.bottomButtonPanel);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    this.add(this.buttonSplitPane, gridBagConstraints);

    // custom code for wizard

    this.restoreService = restoreService;
    this.parentDialog = parentDialog;
    this.request = request;
    // Without a parent dialog the lock inherited from BasePage2 stays as it is.
    if (this.parentDialog != null)
    {
      this.lock = this.parentDialog.getLock();
    }
    {
      // Preferred widths for columns 0 to 6 of both tables. The table model must have at least
      // seven columns, or getColumn fails here.
      int[] sizes =
      {
          150, 150, 200, 180, 180, 190, 120
      };
      for (int i = 0; i < sizes.length; i++)
      {
        this.leftTable.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);
        this.rightTable.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);
      }
    }
    // Keeps a selection in only one table at a time. Clearing the right table fires its own
    // listener, which disables Remove. Detail ends up enabled only when exactly one row is
    // selected across both tables.
    this.leftTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public final void valueChanged(ListSelectionEvent event)
      {
        // when selecting from the left, clear the target selection
        int i1 = leftTable.getSelectedRowCount();
        addButton.setEnabled(i1 > 0);
        if (i1 > 0)
        {
          rightTable.clearSelection();
        }
        i1 += rightTable.getSelectedRowCount();
        detailButton.setEnabled(i1 == 1);
      }
    });

    this.rightTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public final void valueChanged(ListSelectionEvent event)
      {
        // when selecting from the right, clear the source selection
        int i1 = rightTable.getSelectedRowCount();
        removeButton.setEnabled(i1 > 0);
        if (i1 > 0)
        {
          leftTable.clearSelection();
        }
        i1 += leftTable.getSelectedRowCount();
        detailButton.setEnabled(i1 == 1);
      }
    });

    // All three buttons stay disabled until a selection event enables them.
    this.addButton.setEnabled(false);
    this.removeButton.setEnabled(false);
    this.detailButton.setEnabled(false);

    leftSorter.installOnTable(leftTable);
    rightSorter.installOnTable(rightTable);
  }

  /**
   * Returns false while nothing is chosen. Otherwise it replaces the request's errors list with
   * the chosen items in model order, which is the order they were appended, not the order shown.
   */
  @Override
  public final boolean canGoNext()
  {
    if (this.rightModel.getRowCount() == 0)
    {
      return false;
    }
    this.request.errors.clear();
    for (int i = 0; i < this.rightModel.getRowCount(); i++)
    {
      this.request.errors.add(this.rightModel.getItem(i));
    }
    return true;
  }


  /**
   * When verified with mount points, it starts the listing on a new thread and returns at once.
   * When verified without mount points, it returns true without touching Next. Otherwise Next
   * follows the chosen table's current row count.
   */
  @Override
  public final boolean canEnter()
  {
    if (this.request.verified)
    {
      if (this.request.mountPoints == null || this.request.mountPoints.length == 0)
      {
        return true;
      }
      new Thread(this).start();
    }
    this.parentDialog.setNextEnabledDelayed(this.rightModel.getRowCount() > 0);
    return true;
  }

  /**
   * Runs on the thread started by canEnter; the event thread is used only for the glass pane and
   * the model updates.
   */
  @Override
  public final void run()
  {
    // Shows the dialog's glass pane while the request runs; the finally block hides it again on
    // success or failure.
    GuiUtils.invokeLaterCounted(new Runnable()
    {
      public final void run()
      {
        parentDialog.getGlassPane().setVisible(true);
      }
    }, 3);
    try
    {
      // The candidate table's sort column and direction are captured before loading, so the new
      // items can be sorted the same way. A column below zero means unsorted.
      final int sortColumn = this.leftSorter.getFirstSortColumn();
      final boolean sortAscending = this.leftSorter.isAscending();
      final ExtendedProfile tree;

      // Copies the request's credential, location, session and timing fields onto the profile that
      // execute receives.
      tree = new ExtendedProfile();
      tree.label = this.request.userName;
      tree.tag = this.request.password;
      tree.region = this.request.domain;
      tree.note = this.request.storageGroup;

      tree.name = this.request.serverName;
      tree.code = this.request.backupSetName;
      tree.shortName = this.request.sourcePath;
      tree.description = this.request.destinationPath;
      tree.city = this.request.mailboxDatabase;
      tree.street = this.request.logPath;
      tree.phone = this.request.systemPath;
      tree.postalCode = this.request.recoveryFolder;
      tree.email = this.request.statusText;
      tree.website = this.request.sessionId;
      tree.counter = this.request.port;
      tree.summary = this.request.hostName;
      tree.details = this.request.instanceName;
      tree.signature = this.request.deviceName;

      tree.createdAt = this.request.startTime;
      tree.updatedAt = this.request.endTime;


      // Adds one AccountProfile per mount point, holding the mount point in postalCode. canEnter
      // only starts this thread when mountPoints is non-null and non-empty.
      for (int i = 0; i < this.request.mountPoints.length; i++)
      {
        AccountProfile ap = new AccountProfile();
        ap.postalCode = this.request.mountPoints[i];
        tree.requestItems.add(ap);
      }

      // Runs synchronously on this thread. The listed items come back in tree.responseItems, and
      // any message is reported right after.
      this.restoreService.execute(tree, ExtendedProfile.rawKind);
      // report any errors
      if (Dialogs.hasMessage(tree))
      {
        Dialogs.reportError(this.parentDialog, tree);
      }


      // invokeAndWait applies the model changes on the event thread and blocks until they are
      // done. The candidate table gets the new list and its earlier sort, and any previous choices
      // are dropped from the chosen table.
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public final void run()
        {
          leftModel.setItems(tree.responseItems);
          if (sortColumn >= 0)
          {
            leftSorter.sortByColumnWithDirection(sortColumn, sortAscending, true);
          }
          rightModel.clear();
        }
      });
      // Reset only after a successful load, so re-entering the page does not reload unless the
      // request is verified again. If an exception occurs, the flag stays true and the next entry
      // retries.
      this.request.verified = false;
    }
    catch (Exception ox)
    {
      // Every exception lands here, including failures from execute and from invokeAndWait itself.
      ExceptionHandler.handle(ox);
    }
    finally
    {
      // This is queued on the event thread with the same count, so it runs after the show.
      GuiUtils.invokeLaterCounted(new Runnable()
      {
        public final void run()
        {
          parentDialog.getGlassPane().setVisible(false);
        }
      }, 3);
    }
  }



  @Override
  public final String getPageDescription()
  {
    // For a title of "Items" this returns "Items:".
    return title + ":";
  }

  /**
   * Appends the items to the model, sorts again by the remembered column, and then selects each
   * appended item in the view. addSelectionInterval adds to the existing selection, so rows that
   * were already selected stay selected.
   */
  static void reselectRows(JTable table, ExchangeItemTableModel model, TableSorter sorter, ArrayList items)
  {
    // The sort state is read before appending, so the same column and direction can be re-applied
    // afterwards.
    int sortColumn = sorter.getFirstSortColumn();
    boolean sortAscending = sorter.isAscending();

    // finally append rows into target table
    model.appendItems(items);

    if (sortColumn >= 0)
    {
      sorter.sortByColumnWithDirection(sortColumn, sortAscending, true);
    }

    // and try to select them, inc those that were selected before
    ListSelectionModel selection = table.getSelectionModel();
    for (int i = 0; i < items.size(); i++)
    {
      AccountProfile item = (AccountProfile) items.get(i);
      // The item's model index is looked up after sorting and converted to a view index, because
      // sorting reorders the view.
      int index = model.indexOfItem(item);

      index = sorter.convertRowIndexToView(index);

      selection.addSelectionInterval(index, index);
    }
  }

  /**
   * Removes the rows at the given model indexes (sorted ascending by the TreeSet) and sorts again
   * by the column that was active before.
   */
  static void removeRows(ExchangeItemTableModel model, TableSorter sorter, TreeSet indexes2)
  {
    int sortColumn = sorter.getFirstSortColumn();
    boolean sortAscending = sorter.isAscending();

    model.removeRows(indexes2);

    if (sortColumn >= 0)
    {
      sorter.sortByColumnWithDirection(sortColumn, sortAscending, true);
    }
  }

  /**
   * Shows details for the single selected row of either table; it returns without action when zero
   * or several rows are selected.
   */
  final void showDetails()
  {
    int n = this.rightTable.getSelectedRowCount();
    n += this.leftTable.getSelectedRowCount();
    if (n != 1)
    {
      return;
    }

    AccountProfile item = null;
    // first try to find in left
    int selectedIndex;
    // The candidate table is checked first. Because the selection listeners clear one table when
    // the other gains a selection, at most one of these lookups normally finds a row.
    if ((selectedIndex = this.leftTable.getSelectedRow()) >= 0)
    {
      final int rowForSort = this.leftSorter.convertRowIndexToModel(selectedIndex);
      item = this.leftModel.getItem(rowForSort);
    }
    if (item == null)
    {
      if ((selectedIndex = this.rightTable.getSelectedRow()) >= 0)
      {
        final int rowForSort = this.rightSorter.convertRowIndexToModel(selectedIndex);
        item = this.rightModel.getItem(rowForSort);
      }
    }
    if (item == null)
    {
      return;
    }

    ExchangeItemDetailsDialog dialog;

    final boolean predefined = true;
    // The item is passed straight to the details dialog together with a fixed predefined flag of
    // true.
    dialog = new ExchangeItemDetailsDialog(this.parentDialog, predefined, item);
    dialog.setLocationRelativeTo(this.parentDialog);
    // The dialog is registered as a pending action on the wizard only for as long as show() runs.
    this.parentDialog.addPendingAction(dialog);
    dialog.show();
    this.parentDialog.removePendingAction(dialog);
  }

  @Override
  public final String getTitle()
  {
    // Returns a help topic constant rather than the localized title used by getPageDescription.
    return HelpTopics.vssExchangeGranularRestoreSelectedItems;
  }
}
