/*
 * Shows a modal picker listing either users or groups, lets the user pick one row and exposes that
 * choice to the caller. The constructor chooses headings and the request label from searchType.
 * loadEntries then sends a ConfigRecord through the ApiManager and hands its responseItems to
 * UserGroupTableModel, which the table shows through a TableSorter. The select action maps the
 * chosen view row back to the model row, copies name, domain and rank into fields, sets
 * hasSelection and hides the dialog, after which the caller reads getSelectedName,
 * getQualifiedName or selectedId. Cancel or closing the window disposes the dialog with
 * hasSelection still false, so both getters return null.
 */
package ds.user.dialogs.common;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.userapi.ConfigRecord;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.util.ArrayList;

import javax.swing.JButton;

public final class SelectUserGroupDialog extends QueuedDialog{

   /**
    * Set only by the select action; the name getters return null until it is true.
    */
   boolean hasSelection = false;
   String selectedName = null;
   String selectedDomain = null;
   /**
    * Copied from the chosen record's rank; stays 0 when nothing was selected.
    */
   public long selectedId;

   private ApiManager apiClient;

   UserGroupTableModel tableModel = new UserGroupTableModel();
   /**
    * The table shows this sorter rather than the model directly, so row indexes taken from the
    * table must be converted before they are used on tableModel.
    */
   TableSorter sorter = new TableSorter(tableModel);    //sortable view of the model

   private javax.swing.JPanel contentPanel;
   private FlatButton cancelButton;
   private FlatButton selectButton;
   private javax.swing.JScrollPane tableScrollPane;
   javax.swing.JTable table;

   public SelectUserGroupDialog(){
      initComponents();
      pack();
   }

   public SelectUserGroupDialog(java.awt.Dialog parent, boolean modal,ApiManager apiClient, int searchType){super(parent,true);
      this.apiClient = apiClient;
      initComponents();
      pack();

      GuiUtils.equalizeButtonSizes(new JButton[]{selectButton,cancelButton});

      // Any searchType other than 0 or 1 keeps the model's default group headings and the generic
      // title set in initComponents.
      if(searchType == 0){   //users
         setTitle(Messages.getString("dialogs.common.SelectUserGroupDlg.SelectUser"));
         String[] columnHeadings =  new String[4];
         columnHeadings[0] = " ";
         columnHeadings[1] = Messages.getString("dialogs.common.SelectUserGroupDlg.Name");
         columnHeadings[2] = Messages.getString("dialogs.common.SelectUserGroupDlg.FullName");
         columnHeadings[3] = Messages.getString("dialogs.common.SelectUserGroupDlg.From");
         tableModel.setColumnNames(columnHeadings);
      }

      else if(searchType == 1){   //groups
         setTitle(Messages.getString("dialogs.common.SelectUserGroupDlg.SelectGroup"));
         String[] columnHeadings =  new String[4];
         columnHeadings[0] = " ";
         columnHeadings[1] = Messages.getString("dialogs.common.SelectUserGroupDlg.Group");
         columnHeadings[2] = Messages.getString("dialogs.common.SelectUserGroupDlg.Description");
         columnHeadings[3] = Messages.getString("dialogs.common.SelectUserGroupDlg.From");
         tableModel.setColumnNames(columnHeadings);
      }

      table.setModel(sorter);
      // Stays disabled until updateSelectState sees a selected row.
      selectButton.setEnabled(false);
      sorter.installOnTable(table);
      loadEntries(searchType);
   }

   @Override
   public final String getHelpTopic(){return HelpTopics.selectUserGroup;}

   private void loadEntries(int searchType){
      try{

         // The table
         int[] cols = new int[4];
         // Widths total 20+90+170+125 = 405 pixels, which fits inside the 410-pixel scroll pane
         // because auto-resize is off.
         cols[0]=20;
         cols[1]=90;
         cols[2]=170;
         cols[3]=125;

         for(int i=0; i<cols.length; i++)
         table.getColumnModel().getColumn(i).setPreferredWidth(cols[i]);

         ConfigRecord srchReq = new ConfigRecord();
         srchReq.timestamp = 0;
         srchReq.enabled = true;
         if(searchType == 0){
            srchReq.label = "U";  //"User"
         }
         else if(searchType == 1){
            srchReq.label = "G";  //"Group"
         }
         // The same record is passed to Dialogs.showError and then read for responseItems, so the
         // request object also carries the response.
         apiClient.execute(srchReq,ConfigRecord.TYPE_SIX);
         Dialogs.showError(this,srchReq);

         ArrayList dataArray = srchReq.responseItems;
         tableModel.setRows(dataArray);
      }
      catch(Exception e){
         // Any failure, including one in the column setup, goes to ExceptionHandler before setRows
         // runs, so the table stays empty.
         ExceptionHandler.handle(e);
      }
   }

   public final String getSelectedName(){
      if(hasSelection)
      return selectedName;
      return null;
   }
   public final String getQualifiedName(){
      if(hasSelection)
      return selectedDomain + "\\" + selectedName;
      return null;
   }

   private void initComponents(){
      contentPanel = new javax.swing.JPanel();
      cancelButton = new FlatButton();
      selectButton = new FlatButton();
      tableScrollPane = new javax.swing.JScrollPane();
      table = new javax.swing.JTable();

      getContentPane().setLayout(new java.awt.GridBagLayout());

      setTitle(Messages.getString("dialogs.common.SelectUserGroupDlg.title"));
      setResizable(false);
      addWindowListener(new java.awt.event.WindowAdapter(){
         @Override
         public final void windowClosing(java.awt.event.WindowEvent evt){
            // Closing the window disposes it without setting hasSelection.
            setVisible(false);dispose();//disposes window
         }
      });
      contentPanel.setLayout(new java.awt.GridBagLayout());
      contentPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
      contentPanel.setMinimumSize(new java.awt.Dimension(530,220));
      contentPanel.setPreferredSize(new java.awt.Dimension(530,220));
      cancelButton.setIcon(Icons.cancel);
      cancelButton.setMnemonic('c');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new java.awt.event.ActionListener(){
         @Override
         public final void actionPerformed(java.awt.event.ActionEvent evt){
            setVisible(false);dispose();//disposes window
         }
      });
      java.awt.GridBagConstraints gridBagConstraints;
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.weighty = 1.0;
      contentPanel.add(cancelButton,gridBagConstraints);
      selectButton.setIcon(Icons.select);
      selectButton.setMnemonic('s');
      selectButton.setText(Messages.getString("button.select"));
      selectButton.addActionListener(new java.awt.event.ActionListener(){
         @Override
         public final void actionPerformed(java.awt.event.ActionEvent evt){
            // getSelectedRow gives a view index, which differs from the model index once the table
            // is sorted, hence the conversion below.
            int selRow = table.getSelectedRow();
            if(selRow >= 0){
               int row = sorter.convertRowIndexToModel(selRow);   //map the sorted row to the model row
               selectedName = (String)tableModel.getValueAt(row, 1);  //pick up column 1
               // Leading and trailing spaces are dropped from the name column; the domain is kept
               // as it is.
               selectedName = selectedName.trim();

               selectedDomain = (String)tableModel.getValueAt(row, 3);   //track domain as well

               selectedId = tableModel.getRow(row).rank;

               hasSelection = true;
               // Hidden, not disposed, so the caller can still read the selection fields
               // afterwards.
               setVisible(false);
            }
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weighty = 1.0;
      contentPanel.add(selectButton,gridBagConstraints);
      tableScrollPane.setMinimumSize(new java.awt.Dimension(410,200));
      tableScrollPane.setPreferredSize(new java.awt.Dimension(410,200));
      // With auto-resize off, the preferred widths set in loadEntries are kept as given.
      table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      // The key and mouse listeners keep the select button in step with a selection made by
      // keyboard or by click.
      table.addKeyListener(new java.awt.event.KeyAdapter(){
         @Override
         public final void keyReleased(java.awt.event.KeyEvent evt){
            updateSelectState();
         }
      });
      table.addMouseListener(new java.awt.event.MouseAdapter(){
         @Override
         public final void mouseClicked(java.awt.event.MouseEvent e){
            updateSelectState();
         }
      });
      tableScrollPane.setViewportView(table);
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      contentPanel.add(tableScrollPane,gridBagConstraints);
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(10,5,5,5);
      getContentPane().add(contentPanel,gridBagConstraints);
   }

   /**
    * Enables select exactly when the table has a selected row; getSelectedRow returns -1 when
    * there is none.
    */
   final void updateSelectState(){
      int selRow = table.getSelectedRow();
      if(selRow < 0)  //0 is first row
      selectButton.setEnabled(false);
      else
      selectButton.setEnabled(true);
   }
}
