/*
 * Runs a fixed list of prerequisite checks on a background thread, one API call per table row, and
 * shows each row's status as it changes. Opening the window or pressing Start calls initialize,
 * which either starts a new thread running run() or, while a run is active, only sets
 * stopRequested so the loop ends after the current row. The worker writes each item's status
 * directly and posts table repaints and button changes to the event thread with invokeLater. The
 * flags running, stopRequested and closed are shared between the event thread and the worker;
 * closing sets closed so the loop quits without further table updates. Double-clicking a row or
 * pressing Details opens a modal detail dialog for the selected item.
 */
package ds.user.dialogs.newset.ptov;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.pictures.Icons;
import app.userapi.CounterRecord;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class PrerequisiteDialog2
    extends QueuedDialog
    implements Runnable {
  /**
   * Built with the whole list of checks already in it, so the table is filled before any run
   * starts.
   */
  private PrerequisiteTableModel model = new PrerequisiteTableModel();
  /**
   * Set true by run and cleared only on the event thread after a run finishes without the window
   * closing; initialize reads it to choose between starting and stopping.
   */
  boolean running = false;
  /**
   * Checked only after a row's result is stored, so the call in progress always completes before
   * the loop stops.
   */
  boolean stopRequested = false;
  /**
   * Set by both close paths; the worker checks it after each row and then stops touching the table
   * and buttons.
   */
  boolean closed = false;
  private ApiManager api;
  /**
   * Its responseItems are copied into the requestItems of every check request that run builds.
   */
  private CounterRecord options;
  private JScrollPane scrollPane = new JScrollPane();
  JTable table = new JTable();
  private JPanel buttonPanel = new JPanel();
  private FlatButton startButton = new FlatButton();
  FlatButton detailsButton = new FlatButton();
  private FlatButton closeButton = new FlatButton();

  public PrerequisiteDialog2(QueuedDialog parent, boolean modal, ApiManager api, CounterRecord options) {
    super(parent, true);
    setTitle(Messages.getString("dialogs.newset.SelectOptions.P2HV.Prerequisites"));
    setResizable(false);
    // Closing the window also asks a running check loop to stop, and sets closeResult to 0.
    addWindowListener(new WindowAdapter() {
      public final void windowClosing(WindowEvent e) {
        closed = true;
        if (running) {
          stopRequested = true;
        }
        closeResult = 0;
        setVisible(false);
        dispose();
      }

      // Checks begin on their own as soon as the dialog is first shown.
      public final void windowOpened(WindowEvent e) {
        initialize();
      }
    });
    getContentPane().setLayout(new GridBagLayout());
    scrollPane.setPreferredSize(new Dimension(600, 300));
    table.setModel(model);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // A double click does the same as Details; showDetails returns at once when no row is
    // selected.
    table.addMouseListener(new MouseAdapter() {
      public final void mouseReleased(MouseEvent e) {
        if (e.getClickCount() == 2) {
          showDetails();
        }
      }
    });
    scrollPane.setViewportView(table);
    GridBagConstraints constraints;
    (constraints = new GridBagConstraints()).gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(scrollPane, constraints);
    buttonPanel.setLayout(new GridBagLayout());
    startButton.setIcon(Icons.startIcon);
    startButton.setText(Messages.getString("button.start"));
    startButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        // One button both starts and stops; initialize decides which from the running flag.
        initialize();
      }
    });
    GridBagConstraints constraints1;
    (constraints1 = new GridBagConstraints()).gridx = 0;
    constraints1.gridy = 0;
    constraints1.fill = GridBagConstraints.HORIZONTAL;
    constraints1.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(startButton, constraints1);
    detailsButton.setIcon(Icons.detailsIcon);
    detailsButton.setText(Messages.getString("button.details"));
    detailsButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        showDetails();
      }
    });
    GridBagConstraints constraints2;
    (constraints2 = new GridBagConstraints()).gridx = 0;
    constraints2.gridy = 1;
    constraints2.fill = GridBagConstraints.HORIZONTAL;
    constraints2.anchor = GridBagConstraints.NORTH;
    constraints2.weightx = 1.0;
    constraints2.weighty = 1.0;
    constraints2.insets = new Insets(15, 5, 5, 5);
    buttonPanel.add(detailsButton, constraints2);
    closeButton.setIcon(Icons.closeIcon);
    closeButton.setText(Messages.getString("button.close"));
    // Same steps as closing the window, so both paths leave closeResult at 0 and ask a running
    // loop to stop.
    closeButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        closed = true;
        if (running) {
          stopRequested = true;
        }
        closeResult = 0;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints constraints3;
    (constraints3 = new GridBagConstraints()).gridx = 0;
    constraints3.gridy = 2;
    constraints3.fill = GridBagConstraints.HORIZONTAL;
    constraints3.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(closeButton, constraints3);
    GridBagConstraints constraints4;
    (constraints4 = new GridBagConstraints()).gridx = 1;
    constraints4.gridy = 0;
    constraints4.fill = GridBagConstraints.VERTICAL;
    constraints4.anchor = GridBagConstraints.PAGE_START;
    constraints4.insets = new Insets(5, 5, 5, 5);
    // The button column sits to the right of the table in column 1, pinned to the top.
    getContentPane().add(buttonPanel, constraints4);
    pack();

    // Stored after layout; they are first used when run executes on the worker thread.
    this.api = api;
    this.options = options;
    // Preferred widths for the number, name and status columns; the array cannot be longer than
    // the model's three columns.
    int[] width = {
        60, 440, 80};
    for (int i = 0; i < width.length; i++) {
      table.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
    }
    int defaultHeight = table.getRowHeight();
    // Rows are made 6 pixels taller than the default, so a default of 16 gives 22.
    table.setRowHeight(defaultHeight + 6);

    GuiUtils.equalizeButtonSizes( new JButton[]{ startButton, closeButton, detailsButton } );
    // Details stays disabled until the selection listener below sees a selected row.
    detailsButton.setEnabled(false);

    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public final void valueChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        detailsButton.setEnabled(row >= 0);
      }
    });
  }

  /**
   * Executes on the thread started by initialize, never on the event thread.
   */
  @Override
  public final void run() {
    running = true;
    stopRequested = false;
    // Start becomes Stop and is re-enabled here, because initialize disabled it before starting
    // this thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        startButton.setText( Messages.getString( "button.stop" ) );
        startButton.setIcon( Icons.stopIcon );
        startButton.setEnabled( true );
        MnemonicSupport.applyButtonMnemonic(startButton);
      }
    });
    // Every row goes back to not started so that results from an earlier run are cleared, followed
    // by a single full repaint.
    for (int i = 0; i < model.getRowCount(); i++) {
      PrerequisiteItem item = model.getRow(i);
      item.status = TaskStatus.TASK_STATUS_NOT_START;
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        model.fireTableDataChanged();
      }
    });

    for (int row = 0; row < model.getRowCount(); row++) {
      PrerequisiteItem item = model.getRow(row);
      // The row is marked running and repainted before the call, so the table shows which check is
      // in progress.
      item.status = TaskStatus.TASK_STATUS_RUNNING;
      fireRowUpdated(row);


      PrerequisiteItem current = item;

      // Each check sends a fresh record whose offset is the item's id, for example 11 for the
      // Hyper-V version row, and runs it with CounterRecord.INFO.
      CounterRecord record = new CounterRecord();
      record.offset = current.id;
      record.requestItems.addAll( options.responseItems );

      try {
        Thread.sleep(100);

        api.execute(record, CounterRecord.INFO);

        // A reported message fails the row. Otherwise the row passes only when the record's length
        // is exactly 1, so a length of 0 or 2 also fails.
        if (Dialogs.hasMessage(record)) {
          Dialogs.reportError(this, record);
          current.status = TaskStatus.TASK_STATUS_FAILED;
        } else {
          if( record.length == 1 ) {
            current.status = TaskStatus.TASK_STATUS_SUCCESS;
          } else {
            current.status = TaskStatus.TASK_STATUS_FAILED;
          }
          Thread.sleep(100);
        }

      } catch (Exception ex) {
        // Any exception, an interrupted sleep included, is handled, the row is marked failed, and
        // the loop goes on to the next row.
        ExceptionHandler.handle(ex);
        current.status = TaskStatus.TASK_STATUS_FAILED;
      }

      // After a close the loop breaks before repainting, since the dialog has already been
      // disposed.
      if (closed) {
        break;
      }

      fireRowUpdated(row);

      // A stop takes effect after the current row is shown; later rows stay not started.
      if (stopRequested) {
        break;
      }
    }

    // After a close, the Start button is not restored and running stays as it is.
    if (closed) {
      return;
    }

    // running is cleared inside this runnable on the event thread, so initialize still sees a run
    // in progress until it has executed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        startButton.setText(Messages.getString("button.start"));
        startButton.setIcon(Icons.startIcon);
        MnemonicSupport.applyButtonMnemonic(startButton);
        startButton.setEnabled(true);
        running = false;
      }
    });
  }

  /**
   * Posts a single-row repaint to the event thread, because run calls this from the worker.
   */
  private void fireRowUpdated(final int row) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        model.fireTableRowsUpdated(row, row);
      }
    });
  }

  /**
   * Start stays disabled until the worker re-enables it. If a run is active, this call only
   * requests a stop; otherwise it starts a new thread that executes run.
   */
  final synchronized void initialize() {
    startButton.setEnabled(false);

    if (running) {
      stopRequested = true;
      return;
    }

    Thread runningThread = new Thread(this);
    runningThread.start();
  }

  /**
   * Supplies the help topic for this dialog.
   */
  @Override
  public final String getHelpTopic() {
    return HelpTopics.p2hvPrerequisites;
  }

  /**
   * Returns quietly when nothing is selected or the row lies outside the model. The detail dialog
   * is modal, so show blocks, and it stays registered as a pending action until it closes.
   */
  final void showDetails() {
    int row = table.getSelectedRow();
    if (row < 0) {
      return;
    }

    PrerequisiteItem item = model.getRow(row);
    if (item == null) {
      return;
    }

    PrerequisiteDialog dialog = new PrerequisiteDialog(this, true, item);
    dialog.setLocationRelativeTo(this);
    addPendingAction( dialog );
    dialog.show();
    removePendingAction( dialog );
  }
}
