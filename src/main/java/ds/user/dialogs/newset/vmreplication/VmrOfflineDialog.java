/*
 * Dialog that lists offline records in an upper table and, for the chosen record, related path
 * records in a lower table, with Import and Close buttons. The constructor stores the parent, the
 * API manager, the initial items and the owner key, builds both models, lays out the widgets, then
 * wraps each model in a TableSorter and fills the upper table. Selecting an upper row sets
 * selectedId through RowSelectionListener and calls loadOfflineVms, which queries the API and
 * enables Import when records come back. ImportActionListener then sends selectedId and ownerKey
 * and closes this dialog and its parent. The package-private fields are the state these helper
 * classes share.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * VMR离线配置
 */
public final class VmrOfflineDialog extends QueuedDialog
{
   /**
    * Hidden and disposed together with this dialog by ImportActionListener.
    */
   QueuedDialog parentWindow = null;
   /**
    * Sends the requests in loadOfflineVms and in ImportActionListener, so it must be set before
    * either runs.
    */
   ApiManager api = null;
   /// VM表格模型
   OfflineVmTableModel vmModel;
   /// 路径表格模型
   OfflinePathTableModel pathModel;
   /**
    * Replaced by a fresh list on each loadOfflineVms call, so the list already handed to the lower
    * model is not changed afterwards.
    */
   private List         results = null;
   /**
    * The caller's items for the upper table, passed to vmModel.setRows in initialize without
    * copying; a null list throws there.
    */
   private List         offlineItems = null;
   private TableSorter  vmSorter;
   private TableSorter  pathSorter;
   /// 当前VMR管理进程ID
   int selectedId;
   /**
    * Appended after the user name in the import request note.
    */
   String ownerKey;

   /**
    * Constructor
    * 
    * @param parent       The parent window
    * @param clientMgr    the client manager
    * @param replItems    the list of VMR configuration items
    * @param appName      value appended to the import request
    */
   public VmrOfflineDialog( final QueuedDialog parent, final ApiManager clientMgr, final List replItems, final String appName ) {
      super(parent, true);

      parentWindow = parent;
      this.api = clientMgr;
      offlineItems = replItems;
      this.ownerKey = appName;

      // Starts empty, so the field holds a list even before the first load.
      results = new ArrayList();
      // Both models must exist before initComponents, which installs vmModel on the tables.
      vmModel = new OfflineVmTableModel(this);
      pathModel = new OfflinePathTableModel(this);
      // Order matters: initComponents creates the tables and buttons that initialize then
      // configures, so calling initialize first would hit null widgets.
      initComponents();
      initialize();
   }

   /**
    * Creates the widgets and lays them out
    */
   private void initComponents() {
      closeButton = new FlatButton();
      import_VM1 = new FlatButton();
      vmsPane = new JScrollPane();
      vmtable = new OfflineVmTable(this);
      pathPane = new JScrollPane();
      pathTable = new OfflinePathTable(this);
      jLabel1 = new JLabel();

      closeButton.setIcon(PictureIcons.closeIcon);
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      closeButton.setText(bundle.getString("button.close "));
      closeButton.addActionListener(new CloseActionListener(this));

      import_VM1.setIcon(PictureIcons.importIcon);
      import_VM1.setText(Messages.getString("button.import"));
      import_VM1.addActionListener(new ImportActionListener(this));

      vmsPane.setMinimumSize(new Dimension(25, 300));
      vmsPane.setPreferredSize(new Dimension(452, 300));
      // vmModel is set directly for now; initialize replaces it with a sorter that wraps it.
      vmtable.setModel(vmModel);
      vmtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      vmtable.setRowHeight(27);
      vmtable.addInputMethodListener(new FirstTableInputMethodListener(this));
      vmtable.addKeyListener(new FirstTableKeyListener(this));
      vmsPane.setViewportView(vmtable);

      pathPane.setMinimumSize(new Dimension(25, 300));
      pathPane.setPreferredSize(new Dimension(452, 300));
      // The lower table also starts on vmModel; initialize switches it to a sorter over pathModel,
      // so it shows path data only after that step.
      pathTable.setModel(vmModel);
      pathTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      pathTable.setRowHeight(27);
      pathTable.addInputMethodListener(new SecondTableInputMethodListener(this));
      pathTable.addKeyListener(new SecondTableKeyListener(this));
      pathPane.setViewportView(pathTable);

      jLabel1.setText(bundle.getString("dialog.vmrconfig.offline.lable"));

      // Both panes stretch horizontally. Vertically the upper pane starts at 184 pixels and may
      // grow, while the lower pane stays at 173 pixels.
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
               .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                  .addComponent(import_VM1, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                  .addGap(27, 27, 27)
                  .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))
               .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 404, GroupLayout.PREFERRED_SIZE)
               .addComponent(pathPane, GroupLayout.DEFAULT_SIZE, 888, Short.MAX_VALUE)
               .addComponent(vmsPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(19, Short.MAX_VALUE)));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel1)
            .addGap(14, 14, 14)
            .addComponent(vmsPane, GroupLayout.PREFERRED_SIZE, 184, Short.MAX_VALUE)
            .addGap(18, 18, 18)
            .addComponent(pathPane, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
               .addComponent(import_VM1))
            .addContainerGap()));

      // Sizes the window to the layout's preferred sizes.
      pack();
   }

   /**
    * 邦定离线VM表格模型
    * 
    * @param nodeId  该项对应的VM管理进程ID
    * 
    * @return Results list
    */
   List loadOfflineVms( final int nodeId ) {
      // The request carries the node id and the session user name; the value Dialogs.showError
      // returns for it decides whether the response is used.
      ExtendedRecord2 request = new ExtendedRecord2();
      request.createdAt = nodeId;
      request.city = UserSession.userName;

      // A new list on each call, so earlier results given to the lower model stay as they were.
      results = new ArrayList();

      try {
         api.execute(request, ExtendedRecord2.TYPE_EIGHT);
         int result;
         // Records are copied and Import is enabled only when showError does not return 1 and at
         // least one item came back; otherwise the empty list is returned and Import keeps its
         // current state.
         if( (result = Dialogs.showError(this, request)) != 1 && request.responseItems.size() > 0 ) {
            for (int index = 0; index < request.responseItems.size(); index++) {
               BookRecord responseRecord = (BookRecord) request.responseItems.get(index);
               results.add( responseRecord );
            }
            import_VM1.setEnabled(true);
         }
      }
      catch (IOException e) {Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, e);}
      catch (ApiException e) {Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, e);}
      catch (Exception e) {
         // Exceptions other than IOException and ApiException end here; IOException and
         // ApiException are only logged. In every catch case the method still returns the records
         // added before the failure.
         ExceptionHandler.handle(e);
      }

      return results;
   }

   /**
    * Initialize the window
    */
   private void initialize() {
      // Import stays disabled until a selection loads at least one path record.
      import_VM1.setEnabled(false);
      vmtable.getTableHeader().setReorderingAllowed(false);
      // The sorter wraps the model and becomes the table's model, which is why the table classes
      // reach the raw rows through the sorter's getModel.
      vmSorter = new TableSorter(vmModel);
      vmSorter.installOnTable(vmtable);
      vmtable.setModel(vmSorter);
      {
         // Widths are set by index, so the table and the widths array need at least four columns.
         for (int index = 0; index <= 3; index++) {
            int columnIndex = index;
            vmtable.getColumnModel().getColumn(columnIndex).setPreferredWidth(OfflineVmTableModel.columnWidths[columnIndex]);
         }
      }
      vmtable.getColumnModel().getColumn(0);
      vmtable.getColumnModel().getColumn(1);
      vmtable.getColumnModel().getColumn(2);
      vmtable.getColumnModel().getColumn(3);

      pathTable.getTableHeader().setReorderingAllowed(false);
      // Here the lower table finally gets the sorter over pathModel instead of the vmModel set in
      // initComponents.
      pathSorter = new TableSorter(pathModel);
      pathSorter.installOnTable(pathTable);
      pathTable.setModel(pathSorter);
      {
         for (int index = 0; index <= 3; index++) {
            int columnIndex = index;
            pathTable.getColumnModel().getColumn(columnIndex).setPreferredWidth(OfflinePathTableModel.columnWidths[columnIndex]);
         }
      }
      pathTable.getColumnModel().getColumn(0);
      pathTable.getColumnModel().getColumn(1);
      pathTable.getColumnModel().getColumn(2);
      pathTable.getColumnModel().getColumn(3);

      // One instance is registered on both the row and column selection models, so it also fires
      // when only the column selection changes.
      RowSelectionListener selListener = new RowSelectionListener(this, vmtable);
      // Single selection keeps selectedId tied to exactly one upper row.
      vmtable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      vmtable.getSelectionModel().addListSelectionListener(selListener);
      vmtable.getColumnModel().getSelectionModel().addListSelectionListener(selListener);

      // Fills the upper table with the caller's items after the sorter and selection listener are
      // installed; the list is kept, not copied.
      vmModel.setRows(offlineItems);
   }

   @Override
   public final String getHelpTopic()
   {
      // Help topic key for this dialog.
      return ds.help.HelpTopics.vmrOfflineConfigurationTopic;
   }

   /**
    * Widgets are created in initComponents; import_VM1 is also enabled and disabled by initialize
    * and loadOfflineVms.
    */
   private FlatButton closeButton;
   private JButton    import_VM1;
   private JScrollPane    vmsPane;
   private JTable    vmtable;
   private JScrollPane    pathPane;
   private JTable    pathTable;
   private JLabel    jLabel1;

}
