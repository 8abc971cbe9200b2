/*
 * A settings page lists roles in a sortable single-selection table and lets the user add, modify
 * or delete them through UserGroupEditDialog. Edits change only the local model at first. Each one
 * is recorded in newRoles, modifiedRoles or deletedRoles and marks the page modified. isCommitted
 * later sends deletions, then modifications, then additions, each list as one TwoStringRecord
 * request, and reloads the table from the server. Buttons are enabled only when bit 0 of
 * UserSession.flags is set, and modify and delete also stay disabled for rows whose stamp is 1.
 * Rows with stamp 0 are treated as local additions not yet sent.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.config.DialogContext;
import ds.user.dialogs.config.table.UserGroupTableModel;
import ds.user.pictures.Icons;
import app.userapi.LimitRecord;
import app.userapi.TwoStringRecord;
import ds.util.dialog.BasePage;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * UserRolesPanel is the settings panel to set user roles.
 *  
 */
public final class UserRolesPanel extends BasePage
{
  /**
   * Its dialog field is used as the owner of the edit dialogs and pending-action registry, so add
   * and modify need it set.
   */
  DialogContext configDialog;

  private ApiManager connection;

  UserGroupTableModel roleModel = new UserGroupTableModel();
  /**
   * The table shows the sorter's order, so every selected view row must go through
   * convertRowIndexToModel before roleModel.getRow.
   */
  TableSorter sorter = new TableSorter(roleModel, true);
  
  //Stores added/modified/deleted values
  ArrayList newRoles = new ArrayList();
  /**
   * Only rows with a nonzero stamp are queued here, and the contains check keeps each record in
   * the list at most once.
   */
  ArrayList modifiedRoles = new ArrayList();
  /**
   * Only rows with a nonzero stamp are queued; deleting a stamp 0 row just drops it from newRoles.
   */
  ArrayList deletedRoles = new ArrayList();
  
  /**
   * Read once at construction from bit 0 of UserSession.flags; for example flags 5 (binary 101)
   * gives true and flags 4 gives false.
   */
  boolean editable;

  private JButton addButton;
  JButton deleteButton; 
  JButton modifyButton;
  private JPanel mainPanel;
  private JScrollPane tableScroll;
  JTable roleTable;

  @Override
  public final String getTitle()
  {
    return HelpTopics.dsClientConfigurationRolesTabScreen;
  }

  /**constructor without connection and dialog context*/
  public UserRolesPanel()
  {
    //initialize UI
    buildUi();

    MnemonicSupport.applyMnemonics(this);

    editable = (UserSession.flags & 1L) != 0L;
    // Set column widths
    int colWidth[] = {20, 110, 110, 160};
    // Equal min and max widths pin column 0 at 20 pixels; the other columns get preferred widths
    // only and can still be resized.
    roleTable.getColumnModel().getColumn(0).setMaxWidth(colWidth[0]);
    roleTable.getColumnModel().getColumn(0).setMinWidth(colWidth[0]);
    
    for (int i = 0; i < colWidth.length; i++)
    {
      roleTable.getColumnModel().getColumn(i).setPreferredWidth(colWidth[i]);
    }
    roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sorter.installOnTable(roleTable);
        

    // add a ListSelectionListener to the role table
    ListSelectionModel rowSM = roleTable.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Runs for each selection change, including intermediate ones, and recomputes both buttons
        // from the selected row's stamp.
        int displayIndex = roleTable.getSelectedRow();
        if (displayIndex < 0) //no row is selected
        {
          modifyButton.setEnabled(false);
          deleteButton.setEnabled(false);
        }
        else
        {
          int modelIndex = sorter.convertRowIndexToModel(displayIndex);
          LimitRecord entry = roleModel.getRow(modelIndex);
          modifyButton.setEnabled(editable && entry.stamp != 1L);
          deleteButton.setEnabled(editable && entry.stamp != 1L);
        }
      }
    });
    // Both start disabled because nothing is selected yet; the listener enables them once a row is
    // picked.
    modifyButton.setEnabled(false);
    deleteButton.setEnabled(false);
    addButton.setEnabled(editable);

    reloadRoles();
  }

  /**
   * The context and connection are stored after buildUi but before reloadRoles, which sends its
   * request through connection.
   */
  public UserRolesPanel(ApiManager conn, DialogContext parent)
  {
    //initialize UI
    buildUi();

    this.configDialog = parent;
    this.connection = conn;

    editable = (UserSession.flags & 1L) != 0L;
    // Set column widths
    int colWidth[] = {20, 110, 110, 160};
    roleTable.getColumnModel().getColumn(0).setMaxWidth(colWidth[0]);
    roleTable.getColumnModel().getColumn(0).setMinWidth(colWidth[0]);
    
    for (int i = 0; i < colWidth.length; i++)
    {
      roleTable.getColumnModel().getColumn(i).setPreferredWidth(colWidth[i]);
    }
    roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sorter.installOnTable(roleTable);
        

    // add a ListSelectionListener to the role table
    ListSelectionModel rowSM = roleTable.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        int displayIndex = roleTable.getSelectedRow();
        if (displayIndex < 0) //no row is selected
        {
          modifyButton.setEnabled(false);
          deleteButton.setEnabled(false);
        }
        else
        {
          int modelIndex = sorter.convertRowIndexToModel(displayIndex);
          LimitRecord entry = roleModel.getRow(modelIndex);
          modifyButton.setEnabled(editable && entry.stamp != 1L);
          deleteButton.setEnabled(editable && entry.stamp != 1L);
        }
      }
    });
    modifyButton.setEnabled(false);
    deleteButton.setEnabled(false);
    addButton.setEnabled(editable);

    reloadRoles();
  }

  /** Load roles from DS here */
  private void reloadRoles()
  {
    try
    {
      // An empty request sent with LOAD; the returned record is handed whole to
      // roleModel.replaceData.
      TwoStringRecord req = new TwoStringRecord();
      //get records from DS Server 
      connection.execute(req, TwoStringRecord.LOAD);
      Dialogs.showError(this, req);

      roleModel.replaceData(req);
      // Keeps the user's current sort column across reloads; when no column is sorted,
      // getFirstSortColumn is negative and column 1 is used.
      if (sorter.getFirstSortColumn() >= 0)
      {
        sorter.sortByColumn(sorter.getFirstSortColumn());
      }
      else
      {
        sorter.sortByColumn(1);
      }
    }
    catch (Exception e)
    { 
      ExceptionHandler.handle(e);
    }
  }

  /**
   * Matches by object identity, scanning view rows in order and selecting the first whose model
   * row is entry; if none matches, the selection is left as it was.
   */
  private void selectRole(LimitRecord entry)
  {
    for (int i = 0; i < sorter.getRowCount(); i++)
    {
      int modelRow = sorter.convertRowIndexToModel(i);
      if (entry == roleModel.getRow(modelRow))
      {
        roleTable.changeSelection(i, 0, false, false);
        break;
      }
    }
  }

  /**
   * Returns true when another row, compared by identity so rec never matches itself, has both
   * alias and note equal to the new values ignoring case. For example "Admin"/"ops" already
   * present makes "admin"/"OPS" a duplicate. A null rec checks every row.
   */
  final boolean hasDuplicate(LimitRecord rec, String newRole, String newOtherRole)
  {
    //Check for duplicate role
    LimitRecord otherRole;

    for (int i = 0; i < roleModel.getRowCount(); i++)
    {
      otherRole = roleModel.getRow(i);
      
      if (rec != otherRole && otherRole.alias.equalsIgnoreCase(newRole) && otherRole.note.equalsIgnoreCase(newOtherRole))
      {
        return true;
      }
    }
    return false;
  }

  //Sends deleted, modified and added roles to the server
  @Override
  public final boolean isCommitted()
  {
    try
    {
      // With no local changes there is nothing to send and the page counts as committed.
      if (!modified)
      {
        return true;
      }

      int result = -1;
      TwoStringRecord req;
      //Delete records from DS Server.
      if (!deletedRoles.isEmpty())
      {
        req = new TwoStringRecord();
        req.requestItems.addAll(deletedRoles);
        connection.execute(req, TwoStringRecord.FLAGS_1);
        result = Dialogs.showError(this, req);
        deletedRoles.clear();
        
        // When showError returns 1, pending modifications and additions are dropped as well, the
        // page reloads from the server and the commit reports false.
        if (result == 1)
        {
          modifiedRoles.clear();
          newRoles.clear();
          setModified(false);
          reloadRoles();
          return false;
        }
      }

      //Modify records at the DS Server
      if (!modifiedRoles.isEmpty())
      {
        req = new TwoStringRecord();
        req.requestItems.addAll(modifiedRoles);
        connection.execute(req, TwoStringRecord.FLAGS_2);
        result = Dialogs.showError(this, req);
        modifiedRoles.clear();
        
        if (result == 1)
        {
          newRoles.clear();
          setModified(false);
          reloadRoles();
          return false;
        }

        // Returned items are listed by alias in one message, at most the first 10 joined with ",
        // "; with 12 items only 10 names appear.
        if (req.responseItems.size() > 0)
        {
          String errMsg = Messages.getString("ds.user.dialogs.config.panels.UserRolesSettings.RoleNotExistInOS") + "\n  ";
          for (int i = 0; i < req.responseItems.size() && i < 10; i++)
          {
            LimitRecord entry = (LimitRecord)req.responseItems.get(i);
            if (i != 0)
            {
              errMsg += ", ";
            }
            errMsg += entry.alias;
          }
          Dialogs.showMessage(this, errMsg, 2);
        }
      }

    //Add new records at the DS Server
      if (!newRoles.isEmpty())
      {
        req = new TwoStringRecord();
        req.requestItems.addAll(newRoles);
        connection.execute(req, TwoStringRecord.FLAGS);
        result = Dialogs.showError(this, req);
        
        // Unlike the two branches above, this path keeps newRoles and the modified flag, so a
        // later commit sends the same additions again.
        if (result == 1)
        {
          return false;
        }
        
        newRoles.clear();
        if (req.responseItems.size() > 0)
        {
          String errMsg = Messages.getString("ds.user.dialogs.config.panels.UserRolesSettings.RoleNotExistInOS") + "\n  ";
          for (int i = 0; i < req.responseItems.size() && i < 10; i++)
          {
            LimitRecord entry = (LimitRecord)req.responseItems.get(i);
            if (i != 0)
            {
              errMsg += ", ";
            }
            errMsg += entry.alias;
          }
          Dialogs.showMessage(this, errMsg, 2);
        }
      }
      
      // Reloading replaces the local rows, including stamp 0 additions, with the server's current
      // data.
      setModified(false);
      reloadRoles();
      return true;
    }
    catch (Exception e)
    { 
      ExceptionHandler.handle(e);
    }
    // After an exception the lists already cleared above stay cleared, and the commit reports
    // false.
    return false;
  }

  private void buildUi()
  {
    mainPanel = new JPanel();
    tableScroll = new JScrollPane();
    roleTable = new JTable();
    addButton = new FlatButton();
    modifyButton= new FlatButton();
    deleteButton = new FlatButton();
    
    //
    //RolePanel specific
    //
    setLayout(new GridBagLayout());

    // 1 main panels
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.UserRolesSettings.PanelTitle")));

    //Main panel and its components
    tableScroll.setPreferredSize(new Dimension(350, 300));
    roleTable.setModel(sorter);
    roleTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    tableScroll.setViewportView(roleTable);

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(tableScroll, gridBagConstraints);

    addButton.setIcon(Icons.addIcon);
    addButton.setText(Messages.getString("button1.add"));
    addButton.setMargin(new Insets(2, 5, 2, 5));
    addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // A null record makes the dialog start a new entry; the panel itself is passed as the last
        // argument.
        UserGroupEditDialog dlg = new UserGroupEditDialog(configDialog.dialog, true, null, UserRolesPanel.this);
        // The dialog is registered as a pending action with the owner only while the modal show()
        // call blocks.
        configDialog.dialog.addPendingAction(dlg);
        dlg.setLocationRelativeTo(configDialog.dialog);
        dlg.show();
        configDialog.dialog.removePendingAction(dlg);
        if (dlg.getResult() == 1)
        {
          // The new row is appended, re-sorted with the current column and direction, and
          // reselected so the selection follows it to its sorted place.
          LimitRecord rec = dlg.buildEntry();
          roleModel.addRow(rec);
          sorter.sortByColumn(sorter.getFirstSortColumn(), sorter.isAscending());
          selectRole(rec);
          
          setModified(true);
          newRoles.add(rec);
        }
      }
    });
    
    GridBagConstraints gbc;
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(addButton, gbc);

    modifyButton.setIcon(Icons.modifyIcon);
    modifyButton.setText(Messages.getString("button.modify"));
    modifyButton.setMargin(new Insets(2, 5, 2, 5));
    modifyButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          int displayIndex = roleTable.getSelectedRow();
          if (displayIndex >= 0)
          {
            int modelIndex = sorter.convertRowIndexToModel(displayIndex);
            final LimitRecord rec = roleModel.getRow(modelIndex);
            UserGroupEditDialog dlg = new UserGroupEditDialog(configDialog.dialog, true, rec, UserRolesPanel.this);
            configDialog.dialog.addPendingAction(dlg);
            dlg.setLocationRelativeTo(configDialog.dialog);
            dlg.show();
            configDialog.dialog.removePendingAction(dlg);
            if (dlg.getResult() == 1)
            {
              // The return value is ignored here; rec, the row already in the model, is what gets
              // re-sorted, reselected and queued.
              dlg.buildEntry();
              sorter.sortByColumn(sorter.getFirstSortColumn(), sorter.isAscending());
              selectRole(rec);
              
              setModified(true);
              // A stamp 0 row is still in newRoles, so its edits go out with the addition rather
              // than as a modification.
              if (rec.stamp != 0 && !modifiedRoles.contains(rec))
              {
                modifiedRoles.add(rec);
              }
            }
          }
        }
      });
    
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(modifyButton, gbc);

    deleteButton.setIcon(Icons.deleteIcon);
    deleteButton.setText(Messages.getString("dialogs.config.DefaultsPage.Delete"));
    deleteButton.setMargin(new Insets(2, 5, 2, 5));
    deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        int displayIndex = roleTable.getSelectedRow();
        if (displayIndex >= 0)
        {
          int modelIndex = sorter.convertRowIndexToModel(displayIndex);
          LimitRecord rec = roleModel.getRow(modelIndex);
          // The model row is removed before the sorter's row map is reset, because the old map
          // still points at the removed index; the resort then rebuilds the view order.
          roleModel.removeRow(modelIndex); //remove from model
          sorter.resetRowMap();

          //resort model by current selected column
          sorter.sortByColumnWithDirection(sorter.getFirstSortColumn(), sorter.isAscending(), true);

          //select appropriate row
          if (roleTable.getRowCount() == 0)
          {
            roleTable.clearSelection();
          }
          else if (displayIndex == 0)
          {
            // Selection after a delete keeps the same display position when a row still exists
            // there. For example, deleting display row 2 of 5 selects the new row 2.
            roleTable.changeSelection(0, 0, false, false);
          }
          else if (displayIndex < roleTable.getRowCount())
          {
            roleTable.changeSelection(displayIndex, 0, false, false);
          }
          else
          {
            // If the deleted row was last, the new last row is selected: deleting display row 4 of
            // 5 leaves 4 rows and selects row 3.
            roleTable.changeSelection(roleTable.getRowCount() - 1, 0, false, false);
          }

          setModified(true);
          // A deleted record no longer needs its pending modification, so it moves from
          // modifiedRoles to deletedRoles.
          if (rec.stamp != 0 && modifiedRoles.contains(rec))
          {
            modifiedRoles.remove(rec);
          }
          if (rec.stamp != 0)
          {
            deletedRoles.add(rec);
          }
          else
          {
            newRoles.remove(rec);
          }
        }
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(deleteButton, gbc);

    GridBagConstraints gridBagConstraints1;
    // add the 1st panels
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    add(mainPanel, gridBagConstraints1);
  }
}
