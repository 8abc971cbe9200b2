/*
 * A modal dialog shows, in a sortable single-selection table, the members the server returns for
 * one target id, with a close button beside the table. The second constructor picks groups or
 * users from its request id and wraps the matching table model in a TableSorter. It then builds
 * the layout, sizes the columns and loads the rows. loadMembers sends a single ConfigRecord
 * request and appends each returned MetricRecord to the chosen model. The no-argument constructor
 * only builds an empty group table and loads nothing.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.config.table.GroupTableModel;
import ds.user.dialogs.config.table.NameTableModel;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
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
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class MembersDialog extends QueuedDialog
{
  /**
   * Both models are created eagerly, but only the one chosen in the constructor is wrapped by the
   * sorter and filled by loadMembers.
   */
  private NameTableModel userModel = new NameTableModel();
  private GroupTableModel groupModel = new GroupTableModel();
  private TableSorter sorter;

  private ApiManager connection;
  private long targetId;
  /**
   * Holds "G" or "U"; loadMembers sends it as the request label and also uses it to decide which
   * model receives the rows.
   */
  private String memberType; //group or user
  
  private JButton closeButton;
  private JPanel mainPanel;
  private JScrollPane tableScroll;
  private JTable memberTable;

  /**
   * Builds the group layout without a connection, selection listener, column widths or loading, so
   * the table stays empty.
   */
  public MembersDialog()
  {
    memberType = "G";
    sorter = new TableSorter(groupModel);
    buildUi();
    pack();
  }

  /**
   * A reqId of 1 lists groups; any other value lists users. memberGrpId is stored as targetId and
   * sent with the request. The dialog is created modal whatever modal holds.
   */
  public MembersDialog(Dialog parent, boolean modal, ApiManager conn, long reqId, long memberGrpId)
  {
    super(parent, true);
    targetId = memberGrpId;
    connection = conn;
    // The sorter must be assigned before buildUi runs, because buildUi installs it as the table
    // model.
    if (reqId == 1)
    {
      memberType = "G";
      sorter = new TableSorter(groupModel);
    }
    else
    {
      memberType = "U";
      sorter = new TableSorter(userModel);
    }
    buildUi();
    memberTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sorter.installOnTable(memberTable);
    // Sets preferred widths for columns 0 to 3, so the chosen model needs at least four columns or
    // getColumn fails.
    int[] widths = {20, 160, 155, 155};
    for (int i = 0; i < widths.length; i++)
    {
      memberTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
    }
    //add a ListSelectionListener to the Member table
    ListSelectionModel rowSM = memberTable.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Events sent while the selection is still being dragged are skipped, so the call runs
        // once per finished change.
        if (!e.getValueIsAdjusting())
        {
          initialize();
        }
      }
    });
    pack();
    //load members
    loadMembers();
  }

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.usersGroupsFor;
  }
  
  /**
   * loads the members of the target from the server
   *
   */
  private void loadMembers()
  {
    try
    {
      // The request label carries the member kind and the timestamp field carries the target id;
      // the server's answer is read back from req.responseItems.
      ConfigRecord req = new ConfigRecord();
      req.label = memberType;
      req.timestamp = targetId;
      req.enabled = true;
      connection.execute(req, ConfigRecord.TYPE_EIGHT);
      // Reports any error carried in req; the loop below runs afterwards either way and adds
      // whatever items the response holds.
      Dialogs.showError(this, req);

      MetricRecord entry;

      // Items are appended in the order the server returns them; any ordering the user sees comes
      // from the sorter.
      for (Iterator itr = req.responseItems.iterator(); itr.hasNext(); )
      {
        entry = (MetricRecord)itr.next();
        if (memberType == "U")
        {
          userModel.addEntry(entry);
        }
        else
        {
          groupModel.addGroup(entry);
        }
      }

    }
    catch (Exception e)
    { 
      // Any failure, including a response item that is not a MetricRecord, goes to
      // ExceptionHandler; rows added before the failure stay in the model.
      ExceptionHandler.handle(e);
    }
  }
  
  public static void initialize()
  {
   
  }

  private void buildUi()
  {
    mainPanel = new JPanel();
    closeButton = new FlatButton();
    tableScroll = new JScrollPane();
    memberTable = new JTable();
    
    //
    // Dialog specific
    //
    getContentPane().setLayout(new GridBagLayout());
    setResizable(false);
    // Closing from the window frame only hides the dialog, while the close button also disposes
    // it.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        setVisible(false);
      }
    });

    //
    // Main Panel
    //
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createTitledBorder(""));
    // Minimum, preferred and maximum sizes are equal, which together with setResizable(false)
    // fixes the panel at 610 by 250.
    mainPanel.setMaximumSize(new Dimension(610, 250));
    mainPanel.setMinimumSize(new Dimension(610, 250));
    mainPanel.setPreferredSize(new Dimension(610, 250));

    closeButton.setIcon(PictureIcons.cancelButtonIcon);
    closeButton.setMnemonic('c');
    closeButton.setText(Messages.getString("button.close"));
    closeButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          setVisible(false);
          dispose();
        }
      });
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    // The button sits in column 1, to the right of the table in column 0, and is anchored to the
    // top.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(closeButton, gridBagConstraints);

    memberTable.setModel(sorter);
    memberTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    memberTable.setShowVerticalLines(false);
    memberTable.setShowHorizontalLines(false);

    tableScroll.setViewportView(memberTable);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(tableScroll, gridBagConstraints);
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(mainPanel, gridBagConstraints);

  }

}
