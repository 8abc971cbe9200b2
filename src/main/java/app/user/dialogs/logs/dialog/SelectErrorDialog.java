/*
 * Shows a list of errors in a sortable table and lets the user mark the highlighted rows with the
 * Select and Deselect buttons before closing with OK or Cancel. The main constructor wraps
 * errorTableModel in sorter and loads the rows. It then sizes the columns and hooks a selection
 * listener to initialize, which enables each button only when some highlighted row can take its
 * action. Every table row index goes through sorter before errorTableModel is touched, because the
 * table's model is sorter rather than errorTableModel. After the modal dialog closes, the caller
 * reads result to tell OK from Cancel.
 */
package app.user.dialogs.logs.dialog;

import app.user.adv.beans.FlagItem;
import ds.user.dialogs.logs.table.IgnoreListTableModel;
import ds.user.pictures.Icons;
import ds.util.table.allsorter.TableSorter;
import app.userapi.DetailRecord2;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;

/**
 * Dialog that lets the user select or deselect errors listed in a table.
 */
public final class SelectErrorDialog
  extends QueuedDialog
{
  
  /**
   * Shared by all four button handlers: each runs its body between guard.enter and guard.exit, and
   * a ReentryException from enter ends the handler with no change.
   */
  ReentryGuard
    guard = new ReentryGuard ();
  
  IgnoreListTableModel
    errorTableModel = new IgnoreListTableModel ();
  
  private ApiManager
    api;
  
  /**
   * The model actually installed on errorTable, so the view's row order can differ from
   * errorTableModel's; convert view rows with convertRowIndexToModel before reading or changing
   * errorTableModel.
   */
  TableSorter
    sorter = new TableSorter (errorTableModel);
  
  // 1 after OK, 0 after cancel
  int
    result = 0;
  
  private FlatButton
    cancelButton;
  
  FlatButton
    deselectButton;
  
  private FlatButton
    okButton;
  
  FlatButton
    selectButton;
  
  private javax.swing.JPanel
    buttonPanel;
  
  private javax.swing.JPanel
    tablePanel;
  
  private javax.swing.JScrollPane
    tableScrollPane;
  
  private MaximizeButton
    maximizeButton;
  
  javax.swing.JTable
    errorTable;
  
  /**
   * Builds only the components: the table keeps the empty placeholder model from initComponents,
   * api stays null and no selection listener is attached.
   */
  public
  SelectErrorDialog ()
  {
    initComponents ();
    pack ();
  }
  
  /**
   * Loads errors into errorTableModel through api and advEvent, then lays out the columns; the
   * model must end up with at least six columns, since columns 0 to 5 are sized by index.
   */
  public 
  SelectErrorDialog (QueuedDialog parent, boolean modal, ArrayList errors, ApiManager api, DetailRecord2 advEvent)
  {
    super (parent, true);
    initComponents ();
    
    this.api = api;
    // Puts sorter, not errorTableModel, on the table, so sorter sits between the view and the
    // loaded rows.
    errorTable.setModel (sorter);
    sorter.installOnTable (errorTable);
    
    errorTableModel.load (this.api, errors, advEvent);
    
    // Equal max, preferred and min widths pin column 0 to exactly 20 pixels; with AUTO_RESIZE_OFF
    // set in initComponents, the other columns keep their widths and the scroll pane scrolls
    // horizontally instead.
    errorTable.getColumnModel ().getColumn (0).setMaxWidth (20);
    errorTable.getColumnModel ().getColumn (0).setPreferredWidth (20);
    errorTable.getColumnModel ().getColumn (0).setMinWidth (20);
    
    // widths[i] goes to column i+1, so 80 is for column 1 and the last 50 for column 5; adding an
    // entry needs one more model column.
    int[] widths = new int []{80, 400, 120, 50, 50};
    for (int i = 0; i < widths.length; i++)
      errorTable.getColumnModel ().getColumn (i+1).setPreferredWidth (widths [i]);

    errorTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Re-evaluates button states on every selection change, including the intermediate events of a
    // drag, since the listener does not check whether the value is still adjusting.
    errorTable.getSelectionModel ().addListSelectionListener (new javax.swing.event.ListSelectionListener ()
    {
      public void valueChanged (javax.swing.event.ListSelectionEvent ev)
      {
        initialize ();
      }
    });
    // Sets the buttons to match the current selection before the user acts; with nothing
    // highlighted, both are disabled.
    initialize ();
    FlagItem.addContextMenu (this, errorTable, "ErrorID.txt");
  }
  
  /**
   * Enables Select if any highlighted row has null in model column 5, and Deselect if any has a
   * non-null value there; with no highlighted rows both end disabled. For example, highlighting
   * one row whose column 5 is null and one whose column 5 holds a value enables both, and the loop
   * stops after the second row since nothing more can change.
   */
  public void
  initialize ()
  {
    int selected;
    boolean hasSelections = false;
    boolean hasDeselections = false;
      
    if ((selected = errorTable.getSelectedRowCount ()) > 0)
    {
      int [] rows = errorTable.getSelectedRows ();
      for (int i = 0; i < selected; i++)
      {
        // getSelectedRows gives view indices; without the sorter conversion a sorted table would
        // test the wrong rows.
        if ((errorTableModel.getValueAt (sorter.convertRowIndexToModel (rows [i]), 5)) == null)
          hasSelections = true;
        else
          hasDeselections = true;

        if (hasSelections && hasDeselections)
          break;
      }
    }
    selectButton.setEnabled (hasSelections);
    deselectButton.setEnabled (hasDeselections);
  }
  
  @Override
  public String
  getHelpTopic ()
  {
    return HelpTopics.selectErrorId;
  }

  /**
   * The scroll pane fills row 0 of the content pane. Below it, the button panel holds the maximize
   * button, a stretching empty tablePanel, then OK, Cancel, Select and Deselect from left to
   * right.
   */
  private void 
  initComponents ()
  {
    tableScrollPane = new javax.swing.JScrollPane ();
    errorTable = new javax.swing.JTable ();
    buttonPanel = new javax.swing.JPanel ();
    okButton = new FlatButton ();
    cancelButton = new FlatButton ();
    selectButton = new FlatButton ();
    deselectButton = new FlatButton ();
    tablePanel = new javax.swing.JPanel ();
    maximizeButton = new MaximizeButton ();
    getContentPane ().setLayout (new java.awt.GridBagLayout ());
    setTitle (Messages.getString ("dialogs.logs.dialog.SelectError.title")); // NOI18N
    addWindowListener (new java.awt.event.WindowAdapter ()
    {
      public void windowClosing (java.awt.event.WindowEvent evt)
      {
        closeDialog (evt);
      }
    }
    );

    tableScrollPane.setMinimumSize (new java.awt.Dimension (400, 400));
    tableScrollPane.setPreferredSize (new java.awt.Dimension (750, 400));
    // Empty placeholder model; the main constructor swaps in sorter.
    errorTable.setModel (new javax.swing.table.DefaultTableModel (
      new Object [] [] 
      {
      }
      ,
      new String []
      {
      }
    )
    );
    errorTable.setAutoResizeMode (javax.swing.JTable.AUTO_RESIZE_OFF);
    tableScrollPane.setViewportView (errorTable);

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets (5, 5, 5, 5);
    getContentPane ().add (tableScrollPane, gridBagConstraints1);

    buttonPanel.setLayout (new java.awt.GridBagLayout ());
    
    okButton.setIcon (Icons.OK);
    okButton.setMnemonic ('o');
    okButton.setText (Messages.getString ("button.ok")); // NOI18N
    okButton.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (java.awt.event.ActionEvent evt)
      {
        try
        {
          guard.enter ();
          // Read by the caller after the modal dialog returns; 1 marks OK.
          result = 1;
          setVisible (false);
          dispose ();
        }
        catch (ReentryException eot)
        {
          return;
        }
        finally
        {
          guard.exit ();
        }
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets (5, 5, 5, 5);
    buttonPanel.add (okButton, gridBagConstraints1);

    cancelButton.setIcon (Icons.CANCEL);
    cancelButton.setMnemonic ('c');
    cancelButton.setText (Messages.getString ("button.cancel")); // NOI18N
    cancelButton.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (java.awt.event.ActionEvent evt)
      {
        try
        {
          guard.enter ();
          result = 0;
          setVisible (false);
          dispose ();
        }
        catch (ReentryException eot)
        {
          return;
        }
        finally
        {
          guard.exit ();
        }
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets (5, 0, 5, 0);
    buttonPanel.add (cancelButton, gridBagConstraints1);

    selectButton.setIcon (Icons.SELECT);
    selectButton.setMnemonic ('s');
    selectButton.setText (Messages.getString ("button.select")); // NOI18N
    selectButton.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (java.awt.event.ActionEvent e)
      {
        try
        {
          guard.enter ();
          int count;
          // Returns early when nothing is highlighted; the finally block still calls guard.exit.
          if ((count = errorTable.getSelectedRowCount ()) <= 0)
            return;
          int [] rows = errorTable.getSelectedRows ();
          for (int i = 0; i < count; i++)
          {
            errorTableModel.ignoreRow (sorter.convertRowIndexToModel (rows [i]));
          }
          // Repaints so the changed rows show their new values. The buttons are then set directly
          // rather than through initialize, which runs again on the next selection change.
          errorTable.repaint ();
          selectButton.setEnabled (false);
          deselectButton.setEnabled (true);
        }
        catch (ReentryException eot)
        {
          return;
        }
        finally
        {
          guard.exit ();
        }
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets (5, 0, 5, 0);
    buttonPanel.add (selectButton, gridBagConstraints1);

    deselectButton.setIcon (Icons.DESELECT);
    deselectButton.setMnemonic ('d');
    deselectButton.setText (Messages.getString ("dialogs.logs.dialog.SelectError.Deselect")); // NOI18N
    deselectButton.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (java.awt.event.ActionEvent e)
      {
        try
        {
          guard.enter ();
          int count;
          if ((count = errorTable.getSelectedRowCount ()) <= 0)
            return;
          int [] rows = errorTable.getSelectedRows ();
          for (int i = 0; i < count; i++)
          {
            // Mirror of the Select handler: unignoreRow for each highlighted row, converted
            // through sorter, then only Select is left enabled.
            errorTableModel.unignoreRow (sorter.convertRowIndexToModel (rows [i]));
          }
          errorTable.repaint ();
          selectButton.setEnabled (true);
          deselectButton.setEnabled (false);
        }
        catch (ReentryException eot)
        {
          return;
        }
        finally
        {
          guard.exit ();
        }
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets (5, 0, 5, 0);
    buttonPanel.add (deselectButton, gridBagConstraints1);

    tablePanel.setLayout (new java.awt.GridBagLayout ());

    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    // An empty panel with weightx 1 takes the spare width, pushing the four action buttons to the
    // right edge while the maximize button stays at the left.
    buttonPanel.add (tablePanel, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    buttonPanel.add (maximizeButton, gridBagConstraints1);

    // gridy is left RELATIVE, so with gridx 0 the button panel lands below the scroll pane in
    // column 0.
    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new java.awt.Insets (5, 5, 5, 5);
    getContentPane ().add (buttonPanel, gridBagConstraints1);

    pack ();
  }

  /** Closes the dialog */
  private void 
  closeDialog (java.awt.event.WindowEvent evt)
  {
    // Does not touch result, so closing from the window frame reads like Cancel, as long as OK was
    // not pressed.
    setVisible (false);
    dispose ();
  }

}
