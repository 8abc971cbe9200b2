/*
 * Builds a modal dialog that asks the server for schedules, shows them as a tree and lets the user
 * pick one schedule summary. The constructor lays out the tree, a read-only note area and OK and
 * Cancel buttons. It then runs one ScheduleRequest and adds one ScheduleListNode per distinct
 * schedule id under a hidden root. A tree selection listener keeps selectedDetail, the note text
 * and the OK button in step. OK sets confirmed before disposing; Cancel and the window close box
 * dispose without setting it, so confirmed stays false on those paths.
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.schdetail.ScheduleListNode;
import ds.user.tree.schdetail.ScheduleSummaryNode;
import ds.user.userutil.UserUtil;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog that lets the user select a schedule detail.
 */
public final class ScheduleDetailDialog extends QueuedDialog
{
  /** true when the dialog is confirmed */
  boolean confirmed = false;

  /** The API to the server */
  private ApiManager api;

  /** The root node of the tree. */
  private TreeItem rootNode;
  /** the model for the tree */
  private DefaultTreeModel treeModel;

  /** The currently selectd schedule detail. */
  Schedule selectedDetail = null;

  // AWT GUI components.
  private FlatButton cancelButton;
  /**
   * Starts disabled after packing and is enabled only while a ScheduleSummaryNode is selected in
   * the tree.
   */
  FlatButton okButton;
  private JScrollPane treeScroll;
  private JScrollPane noteScroll;
  /**
   * Shows the description of the selected schedule; it is cleared when a non-summary node is
   * selected, but left unchanged when the selection becomes empty.
   */
  JTextArea noteArea;
  JTree tree;

  /**
   * Create a new instance.
   * @param owner is the parent dialog.
   * @param modal is ignored; the dialog is always modal.
   * @param apiM is the APIManager connection to the server.
   * @param selectedId is unused.
   */
  public
  ScheduleDetailDialog(
    Dialog owner,
    boolean modal,
    ApiManager apiM,
    long selectedId
  ) {
    super( owner, true );
    this.api = apiM;

    // Create the GUI components.
    this.okButton = new FlatButton();
    this.cancelButton = new FlatButton();
    this.treeScroll = new JScrollPane();
    this.tree = new JTree();
    this.noteScroll = new JScrollPane();
    this.noteArea = new JTextArea();

    setTitle( Messages.getString( "dialogs.misc.SelectScheduleDetailDlg.title" ));
    setResizable(false);
    addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent event)
        {
          setVisible( false );
          dispose();
        }
      });
    getContentPane().setLayout( new GridBagLayout() );

    // OK button
    okButton.setIcon( Icons.okIcon );
    okButton.setMnemonic('o');
    okButton.setText( Messages.getString( "button.ok" ));
    okButton.setMaximumSize(new Dimension(110, 27));
    okButton.setMinimumSize(new Dimension(110, 27));
    okButton.setPreferredSize(new Dimension(110, 27));
    okButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          confirmed = true;
          setVisible( false );
          dispose();
        }
      });
    // Row 2 holds the buttons: OK in column 0 anchored east and Cancel in column 1 anchored west,
    // with equal weightx, so the two buttons meet at the middle of the dialog.
    GridBagConstraints scoringConstraintsW;
    (scoringConstraintsW = new GridBagConstraints()).gridx = 0;
    scoringConstraintsW.gridy = 2;
    scoringConstraintsW.anchor = GridBagConstraints.EAST;
    scoringConstraintsW.weightx = 1.0;
    scoringConstraintsW.insets = new Insets(10, 10, 10, 10);
    getContentPane().add( okButton, scoringConstraintsW );

    // Cancel button
    cancelButton.setIcon( Icons.cancelIcon );
    cancelButton.setMnemonic('c');
    cancelButton.setText( Messages.getString( "button.cancel" ));
    cancelButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          setVisible( false );
          dispose();
        }
      });
    GridBagConstraints scoringConstraintsW1;
    (scoringConstraintsW1 = new GridBagConstraints()).gridx = 1;
    scoringConstraintsW1.gridy = 2;
    scoringConstraintsW1.anchor = GridBagConstraints.WEST;
    scoringConstraintsW1.weightx = 1.0;
    scoringConstraintsW1.insets = new Insets(10, 10, 10, 10);
    getContentPane().add( cancelButton, scoringConstraintsW1 );

    // The tree.
    treeScroll.setPreferredSize(new Dimension(350, 250));
    treeScroll.setMinimumSize(new Dimension(350, 250));
    treeScroll.setMaximumSize(new Dimension(350, 250));
    // The root TreeItem is hidden, so the top visible level is the ScheduleListNode entries added
    // further down.
    tree.setRootVisible( false );
    tree.addTreeSelectionListener(
      new TreeSelectionListener()
      {
        public void valueChanged( TreeSelectionEvent e )
        {
          TreePath selectedPath;
          // An empty selection, as when the selection is cleared, disables OK and drops the chosen
          // schedule.
          if ( (selectedPath= tree.getSelectionPath()) == null)
          {
            okButton.setEnabled( false );
            selectedDetail = null;
            return;
          }
          Object child;
          // Only a ScheduleSummaryNode carries a schedule to hand back; any other node, such as a
          // ScheduleListNode, disables OK and clears the note.
          if ( (child= selectedPath.getLastPathComponent()) instanceof ScheduleSummaryNode)
          {
            ScheduleSummaryNode summaryNode;
            summaryNode = (ScheduleSummaryNode) child;
            selectedDetail = summaryNode.schedule;
            okButton.setEnabled( true );
            noteArea.setText(
              UserUtil.describeSchedule( summaryNode.schedule ));
            // Moves the caret to the start so a long description is shown scrolled to its top.
            noteArea.setCaretPosition(0);
          } else {
            okButton.setEnabled( false );
            noteArea.setText( "" );
            selectedDetail = null;
          }
        }
    });
    treeScroll.setViewportView( tree );
    GridBagConstraints scoringConstraintsSW;
    (scoringConstraintsSW = new GridBagConstraints()).gridx = 0;
    scoringConstraintsSW.gridy = 0;
    // The tree spans both columns of row 0 and takes all extra space through its weights and BOTH
    // fill.
    scoringConstraintsSW.gridwidth = 2;
    scoringConstraintsSW.fill = GridBagConstraints.BOTH;
    scoringConstraintsSW.weightx = 1.0;
    scoringConstraintsSW.weighty = 1.0;
    scoringConstraintsSW.insets = new Insets(10, 10, 0, 10);
    getContentPane().add( treeScroll, scoringConstraintsSW );

    // Textbox with the note
    noteScroll.setBorder(null);
    // Only the height of 75 matters here; the width comes from the HORIZONTAL fill across both
    // columns.
    noteScroll.setPreferredSize(new Dimension(3, 75));
    noteArea.setBackground(new Color(204, 204, 204));
    noteArea.setEditable(false);
    noteArea.setLineWrap(true);
    noteArea.setWrapStyleWord(true);
    noteArea.setOpaque(false);
    noteScroll.setViewportView(noteArea);
    GridBagConstraints scoringConstraintsWE;
    (scoringConstraintsWE = new GridBagConstraints()).gridx = 0;
    scoringConstraintsWE.gridy = 1;
    scoringConstraintsWE.gridwidth = 2;
    scoringConstraintsWE.fill = GridBagConstraints.HORIZONTAL;
    scoringConstraintsWE.insets = new Insets(10, 10, 0, 10);
    getContentPane().add( noteScroll, scoringConstraintsWE );

    this.pack();

    this.okButton.setEnabled( false );

    // Single selection keeps selectedDetail tied to exactly one path.
    this.tree.getSelectionModel().setSelectionMode(
      TreeSelectionModel.SINGLE_TREE_SELECTION );
    this.tree.setCellRenderer( new TreeItemRenderer() );
    this.rootNode = new TreeItem( this.api );

    this.treeModel = new DefaultTreeModel(this.rootNode);
    this.tree.setModel(this.treeModel);
    this.tree.putClientProperty("JTree.lineStyle", "Angled");

    // Get the detail of the schedules.
    ScheduleRequest schRequest = new ScheduleRequest();
    // Asks for schedule id 0; after execute, the loop below reads responseItems from this same
    // request object.
    schRequest.scheduleId = 0;
    try
    {
      this.api.execute( schRequest, ScheduleRequest.requestType );
      // Dialogs.showError receives the request whenever execute does not throw; an exception from
      // either call goes to ExceptionHandler and construction carries on.
      Dialogs.showError( this, schRequest );
    } catch ( Exception ex ) {
      ExceptionHandler.handle( ex );
    }

    ScheduleListNode scheduleList, scheduleListNode;
    ScheduleSummaryNode scheduleNode;

    // Create the tree nodes for the schedule header information.
    boolean found;
    int i;
    // The cast treats responseItems as a list of Schedule objects; each one is matched by id
    // against the list nodes already under the root.
    for ( Schedule schedule : (ArrayList<Schedule>) schRequest.responseItems)
    {
      found = false;
      int childCount = this.rootNode.getChildCount();
      // Linear scan of the root's children for a list node with the same schedule id; a response
      // holding ids 3, 3 and 5 yields two list nodes, because the second 3 is found and skipped.
      for ( i = 0; i < childCount; i++)
      {
        Object child;
        if ( (child= this.rootNode.getChildAt(i)) instanceof ScheduleListNode)
        {
          scheduleList = (ScheduleListNode) child;
          if ( scheduleList.scheduleId == schedule.id)
          {
            found = true;
            break;
          }
        }
      }
      if ( !found)
      {
        // Each new list node builds its own children from api and the schedule id; every child is
        // cast to ScheduleSummaryNode so it can be given the schedule icon.
        scheduleListNode = new ScheduleListNode( api, schedule.id );
        // Use an icon to show a schedule entry.
        for ( i = 0; i < scheduleListNode.getChildCount(); i++)
        {
          scheduleNode= (ScheduleSummaryNode) scheduleListNode.getChildAt(i);
          scheduleNode.setIcon( Icons.scheduleIcon );
        }
        // Appending at getChildCount keeps the list nodes in response order.
        this.rootNode.insert(
          scheduleListNode, this.rootNode.getChildCount());
      }
    }

    // Update the tree view.
    this.treeModel.reload();

    // Follows reload, which makes the view re-read the model after rootNode was changed directly
    // rather than through treeModel, so the nodes added above appear.
    this.treeModel.nodeChanged( this.rootNode );
  }

  /**
   * Provide the topic for help.
   * @return The topic for help.
   */
  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.selectScheduleDetail;
  }
}
