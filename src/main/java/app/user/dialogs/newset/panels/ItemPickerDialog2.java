/*
 * Shows a modal table of entries queried for one share path and reports which rows the user picked
 * and which button closed it. The constructor stores the wizard context, rewrites the path into a
 * host-qualified form when no local path is set, and queues run on the event thread. run builds an
 * AddressBlock from the backup set, executes it through the ApiManager and loads the answer into
 * the FileListModel behind a TableSorter. Selection changes call initialize to enable the add and
 * exclude buttons. After the dialog closes, callers read getResult, isAddRequested and
 * getSelectedItems.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import ds.user.list.SelectionListModel;
import app.user.table.FileListModel;
import app.user.table.LongCellRenderer;
import app.userapi.AddressBlock;
import app.userapi.TaggedRecord;
import app.userapi.TimedValue;
import ds.util.GlassPane;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lists the items found under the given share path and
 * lets the user add or exclude the selected ones.
 */
public final class ItemPickerDialog2 extends QueuedDialog implements Runnable {
  /**
   * Set to 1 by the add and exclude buttons and to 0 by cancel or by closing the window.
   */
  int result = 0;
  /**
   * Only the exclude button's handler assigns this, setting it to true.
   */
  boolean addRequested = false;
  private ApiManager api;
  private String sharePath;
  private WizardContext setup;
  private FileListModel tableModel = new FileListModel();
  /**
   * The table shows this sorter rather than tableModel, so view row indices must be converted
   * before reading tableModel.
   */
  private TableSorter sorter = new TableSorter( tableModel );
  private GlassPane busyPane = new GlassPane();
  /**
   * Checked by scheduleRun so that no further query is queued while one is marked as running.
   */
  private boolean running = false;
  private JButton addButton;
  private JButton excludeButton;
  private JButton cancelButton;
  private JPanel spacerPanel;
  private JScrollPane scrollPane;
  private JTable table;
  /**
   * Getter for the result field.
   * @return    1 if the dialog was closed with the add or exclude button, 0 otherwise.
   */
  public final int getResult() {
    return result;
  }

  /**
   * Whether the dialog was closed with the exclude button.
   * @return   true, if the exclude button was used, false otherwise.
   */
  public final boolean isAddRequested() {
    return addRequested;
  }

  public ItemPickerDialog2() {
    this.initComponents();
    this.pack();
  }

  public ItemPickerDialog2(Dialog dialog, boolean modal, ApiManager api, String sharePath, SelectionListModel dataModel,
          WizardContext setup) {
    super(dialog, true);
    this.api = api;
    this.sharePath = sharePath;
    this.setup = setup;
    // Reads setup.backupSet right away, so this constructor needs a non-null setup with a backup
    // set.
    this.tableModel.setMode( this.setup.backupSet.listMode );

    this.initComponents();
    this.pack();

    // Register the cell renderer
    this.table.setDefaultRenderer(Long.class, new LongCellRenderer());
    // Without a local path the share is addressed as a UNC path
    if( (this.setup.backupSet.localPath == null || this.setup.backupSet.localPath.length( ) == 0) && this.setup.backupSet.sourceIndex >= 0 )
    {
      // Runs only when localPath is null or empty and sourceIndex is at least 0. Example: hostName
      // srv and sharePath data give srv\data, which does not start with a backslash and so becomes
      // \\srv\data. A hostName that already starts with a backslash is left without the extra
      // prefix.
      this.sharePath = this.setup.backupSet.hostName + "\\" + this.sharePath;
      if( this.sharePath.charAt( 0 ) != '\\' )
        this.sharePath = "\\\\" + this.sharePath;
    }

    // The busy pane must be installed before run can show it.
    this.setGlassPane(this.busyPane);
    // Queues run through SwingUtilities.invokeLater, so the query executes later on the event
    // dispatch thread, not inside this constructor.
    this.scheduleRun();

    this.sorter.installOnTable( this.table );
    // Splits the scroll pane's preferred width of 350: 350 / 3 = 116, which gives 115, 112 and 115
    // pixels, together 342 and so less than 350.
    int width = scrollPane.getPreferredSize().width;
    this.table.getColumnModel().getColumn( 0 ).setPreferredWidth( (width / 3) - 1 );
    this.table.getColumnModel().getColumn( 1 ).setPreferredWidth( (width / 3) - 4 );
    this.table.getColumnModel().getColumn( 2 ).setPreferredWidth( (width / 3) - 1 );

    // Each selection change calls initialize again, so the buttons track whether anything is
    // selected.
    this.table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          @Override
          public final void valueChanged(ListSelectionEvent listSelectionEvent) {
            initialize();
          }
        }
    );
    // Sets the starting button state; with no row selected yet, both buttons end up disabled.
    this.initialize();
  }

  /**
   * Gives the help file topic ID for this dialog
   * @return          The ID.
   */
  @Override
  public final String getHelpTopic() {
    return HelpTopics.filesInDirectory;
  }

  /**
   * Enables add and exclude when at least one row is selected and disables both otherwise. Only
   * addButton's state is tested because this method always switches the two buttons together.
   */
  final void initialize() {
    if(this.table.getSelectedRowCount() == 0) {
      if(this.addButton.isEnabled()) {
        this.addButton.setEnabled(false);
        this.excludeButton.setEnabled(false);
      }
    }
    else {
      if(!this.addButton.isEnabled()) {
        this.addButton.setEnabled(true);
        this.excludeButton.setEnabled(true);
      }
    }
  }

  /**
   * Does nothing while running is true; otherwise queues run on the event dispatch thread.
   */
  private synchronized void scheduleRun() {
    if(this.running)
      return;
    SwingUtilities.invokeLater(this);
  }

  @Override
  public final void run() {
    // Errors from the API calls or from the model update go to ExceptionHandler, and the finally
    // block clears running and hides the busy pane in every case.
    try {
      // Show the busy pane
      this.busyPane.setVisible(true);
      // Mark the query as running
      this.running = true;

      AddressBlock doBlock = new AddressBlock();
      doBlock.floor = this.setup.backupSet.sourceIndex;
      doBlock.phone = this.setup.backupSet.sourceKey;
      // street carries the share path, which the constructor may have rewritten into the
      // host-qualified form.
      doBlock.street = this.sharePath;
      doBlock.country = this.setup.backupSet.hostName;
      doBlock.postalCode = this.setup.backupSet.postalCode;
      doBlock.city = this.setup.backupSet.city;
      doBlock.note = this.setup.backupSet.sourceFilter;

      // When sourceInfo is present, it is executed with TaggedRecord.KIND_B both before and after
      // the main request.
      if( this.setup.sourceInfo != null )
        this.api.execute( this.setup.sourceInfo, TaggedRecord.KIND_B );
      this.api.execute( doBlock, AddressBlock.firstTag );
      if( this.setup.sourceInfo != null )
        this.api.execute( this.setup.sourceInfo, TaggedRecord.KIND_B );

      // The block goes to Dialogs.showError before its rows are loaded into the table model.
      Dialogs.showError( this, doBlock );
      this.tableModel.setRows( doBlock );
    }
    catch(Exception ex) {
      // Report the error
      ExceptionHandler.handle(ex);
    }
    finally {
      // Mark the query as finished
      this.running = false;

      // Always hide the busy pane
      this.busyPane.setVisible(false);
    }
  }

  //Get all selected items
  public final TimedValue[] getSelectedItems() {
    // These are view indices. The sorter maps each one to its model index before
    // tableModel.getRow, so the array follows the view's sort order, and an empty selection gives
    // an empty array.
    int selRows[] = this.table.getSelectedRows();
    TimedValue sels[] = new TimedValue[selRows.length];
    for( int i = 0; i < selRows.length; i++ )
      sels[i] = this.tableModel.getRow( this.sorter.convertRowIndexToModel( selRows[i] ) );
    return sels;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    this.scrollPane = new JScrollPane();
    this.table = new JTable();
    this.addButton = new FlatButton();
    this.excludeButton = new FlatButton();
    this.cancelButton = new FlatButton();
    this.spacerPanel = new JPanel();

    // Every closing path below sets result before hiding and disposing the dialog, so the value is
    // fixed when the modal setVisible call returns to the caller.
    setModal(true);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        // Closing the window counts the same as cancel.
        result = 0;
        setVisible(false);
        dispose();
      }
    });

    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraint = null;

    scrollPane.setMinimumSize(new Dimension(350, 320));
    scrollPane.setPreferredSize(new Dimension(350, 320));
    table.setModel(this.sorter);
    // Auto-resize is off, so the column widths set in the constructor are kept.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);

    gridBagConstraint = new GridBagConstraints();
    gridBagConstraint.gridx = 0;
    gridBagConstraint.gridy = 0;
    // The scroll pane spans all four grid columns of row 0 and takes all the extra space.
    gridBagConstraint.gridwidth = 4;
    gridBagConstraint.fill = GridBagConstraints.BOTH;
    gridBagConstraint.weightx = 1.0;
    gridBagConstraint.weighty = 1.0;
    gridBagConstraint.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(scrollPane, gridBagConstraint);

    addButton.setIcon(PictureIcons.addIcon);
    addButton.setMnemonic('a');
    addButton.setText(Messages.getString("button.add"));
    addButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        result = 1;
        setVisible(false);
        dispose();
      }
    });

    gridBagConstraint = new GridBagConstraints();
    gridBagConstraint.gridx = 1;
    gridBagConstraint.gridy = 1;
    gridBagConstraint.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(addButton, gridBagConstraint);

    excludeButton.setIcon(PictureIcons.stopIcon);
    excludeButton.setMnemonic('a');
    excludeButton.setText(Messages.getString("button.exclude"));
    excludeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        result = 1;
        // Exclude also sets result to 1; only addRequested tells it apart from add.
        addRequested = true;
        setVisible(false);
        dispose();
      }
    });

    gridBagConstraint = new GridBagConstraints();
    gridBagConstraint.gridx = 2;
    gridBagConstraint.gridy = 1;
    gridBagConstraint.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(excludeButton, gridBagConstraint);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        result = 0;
        setVisible(false);
        dispose();
      }
    });

    gridBagConstraint = new GridBagConstraints();
    gridBagConstraint.gridx = 3;
    gridBagConstraint.gridy = 1;
    gridBagConstraint.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(cancelButton, gridBagConstraint);

    gridBagConstraint = new GridBagConstraints();
    gridBagConstraint.gridx = 0;
    gridBagConstraint.gridy = 1;
    // This empty panel in column 0 of the button row takes all the extra width, which pushes the
    // three buttons to the right.
    gridBagConstraint.weightx = 1.0;
    getContentPane().add(spacerPanel, gridBagConstraint);

  }

}
