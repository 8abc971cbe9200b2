/*
 * Shows a table of application rows, sorted through a TableSorter over an AppTableModel, and lets
 * the user rename the application of several selected rows at once. Modify opens an AppNameDialog
 * preset with the rows' shared name. It then writes the chosen name, trimmed, upper-cased and cut
 * to 50 characters, into every selected row of the model. OK sets result to 1, Cancel or closing
 * leaves it at 0, and the caller reads it through getResult. A selection listener enables the
 * Modify button only while at least one row is selected. All three buttons run under the same
 * guard.
 */
package app.user.dialogs.newset.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.user.table.AppTableModel;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

public final class ModifyAppDialog extends QueuedDialog {
  /**
   * Shared by OK, Cancel and Modify; a handler whose enter call throws ReentryException skips its
   * body.
   */
  ReentryGuard guard = new ReentryGuard();
  AppTableModel appModel = new AppTableModel();
  /**
   * The table shows sorter, which wraps appModel, so selected table rows are view indexes that
   * must go through sorter.convertRowIndexToModel before they are used on appModel.
   */
  TableSorter sorter = new TableSorter(appModel);
  int result = 0;
  /**
   * Parent dialog; the name dialog is parented to and centered on it rather than on this dialog.
   */
  QueuedDialog owner;
  private FlatButton cancelButton;
  private FlatButton okButton;
  private FlatButton modifyButton;
  private JPanel buttonPanel;
  private JScrollPane scrollPane;
  JTable table;

  public ModifyAppDialog(QueuedDialog parent, boolean modal, ArrayList nums) {
    super(parent, true);
    this.owner = parent;
    final ModifyAppDialog dialog = this;
    scrollPane = new JScrollPane();
    table = new JTable();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    modifyButton = new FlatButton();
    getContentPane().setLayout(new GridBagLayout());
    setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panels.SelectApp.ModifyApp"));
    addWindowListener(new WindowAdapter(){

      @Override
      public final void windowClosing(WindowEvent windowEvent) {
        // Closing from the window frame leaves result at 0, the same as Cancel.
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    // A minimum of 400 by 250 keeps the table area usable when the dialog is shrunk.
    scrollPane.setMinimumSize(new Dimension(400, 250));
    // An empty placeholder model, replaced by sorter once the layout has been packed.
    table.setModel(new DefaultTableModel(new Object[0][], new String[0]));
    // With AUTO_RESIZE_OFF the column widths stay as set, so a wide table scrolls sideways inside
    // scrollPane.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(scrollPane, gridBagConstraints);
    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(Icons.OK_ICON);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
		      ModifyAppDialog.this.guard.enter();
		      ModifyAppDialog.this.result = 1;
		      ModifyAppDialog.this.setVisible(false);
		      ModifyAppDialog.this.dispose();
		}catch ( ReentryException e) {
		}
		finally{
		      ModifyAppDialog.this.guard.exit();
		}
      }
    });
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(okButton, gridBagConstraints2);
    cancelButton.setIcon(Icons.CANCEL_ICON);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
		      ModifyAppDialog.this.guard.enter();
		      ModifyAppDialog.this.result = 0;
		      ModifyAppDialog.this.setVisible(false);
		      ModifyAppDialog.this.dispose();
		}catch ( ReentryException e) {
		}
		finally{
		      ModifyAppDialog.this.guard.exit();
		}
      }
    });
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(cancelButton, gridBagConstraints3);
    modifyButton.setIcon(Icons.MODIFY_ICON);
    modifyButton.setMnemonic('m');
    modifyButton.setText(Messages.getString("dialogs.setspopup.panel.SelectAS400Items.ModifyButton"));
    modifyButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
		      ModifyAppDialog.this.guard.enter();
		
		      int rowCount;
		      // With nothing selected the handler returns at once, and the finally block still
		      // calls exit; initialize keeps the button disabled in that case anyway.
		      if ((rowCount = table.getSelectedRowCount()) <= 0) {
		        return;
		      }
		      int[] rows = table.getSelectedRows();
		      // Preset the name only when every selected row has the same one
		      String appName = null;
		      for (int i = 0; i < rowCount; ++i) {
		        String szAppName;
		
		        // Example: names "Payroll" then "payroll" give appName "payroll", the last one
		        // read. "Payroll" then "Sales", or any null or empty name, give null, so the name
		        // dialog opens with no name chosen.
		        if ((szAppName = (String)appModel.getValueAt(sorter.convertRowIndexToModel(rows[i]), 0)) != null && szAppName.length() != 0 && (appName == null || appName.compareToIgnoreCase(szAppName) == 0)) {
		          appName = szAppName;
		          continue;
		        }
		        appName = null;
		        break;
		      }
		      // The combo box lists the names of all rows in appModel, not only the selected ones.
		      AppNameDialog dlg = new AppNameDialog( owner, true, appName, appModel.getRows() );
		      dlg.setLocation(GuiUtils.getCenteredLocation(owner, dlg));
		      // dlg stays registered in pendingActions while it is shown and is removed once show
		      // returns.
		      pendingActions.enqueue(dlg);
		      dlg.show();
		      pendingActions.cancel(dlg);
		      // Only OK changes rows; after Cancel or closing, the selected rows keep their names.
		      if (dlg.result == 1) {
		        String s;
		        // Names are stored upper case, at most 50 characters
		        appName = (s = ((String)dlg.appNameBox.getSelectedItem()).trim().toUpperCase()).length() > 50 ? s.substring(0, 50) : s;
		        for (int i = 0; i < rowCount; ++i) {
		          // rows still holds the view indexes taken before the name dialog opened, and
		          // each is mapped to its model row here.
		          appModel.setAppName(sorter.convertRowIndexToModel(rows[i]), appName);
		        }
		      }
		      // Runs after Cancel too, redrawing the table so that renamed rows show their new
		      // value.
		      table.repaint();
		}catch ( ReentryException e) {
		}
		finally{
		      ModifyAppDialog.this.guard.exit();
		}
      }
    });
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(modifyButton, gridBagConstraints4);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, gridBagConstraints5);
    pack();
    // The table switches from the placeholder to sorter only after pack, and installOnTable ties
    // the sorter to this table before appModel receives the rows.
    this.table.setModel(this.sorter);
    this.sorter.installOnTable(this.table);
    this.appModel.setRows(nums);
    // Requires appModel to have at least two columns, since getColumn throws for a missing index.
    this.table.getColumnModel().getColumn(1).setPreferredWidth(120);
    this.table.getColumnModel().getColumn(1).setMinWidth(120);
    // Multiple intervals let the user rename scattered rows in one step.
    this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      @Override
      public final void valueChanged(ListSelectionEvent e) {
        dialog.initialize();
      }
    });
    // Sets the Modify button from the starting selection before the dialog is first shown.
    this.initialize();
  }

  public final void initialize() {
    // Called from the selection listener on every change and once from the constructor, so Modify
    // is enabled exactly when one or more rows are selected.
    int n = this.table.getSelectedRowCount();
    this.modifyButton.setEnabled(n > 0);
  }

  /**
   * 1 after OK, 0 after Cancel or closing the window.
   */
  public final int getResult() {
    return this.result;
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.modifyApplications;
  }
}
