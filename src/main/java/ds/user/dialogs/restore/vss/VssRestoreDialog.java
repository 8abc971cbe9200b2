/*
 * Builds a dialog with a sortable file table and a close button, then in its constructor sends the
 * selection request through the API and loads the result into the table. The table model and the
 * column width array both depend on selectedForDelete, so they agree on six or seven columns.
 * Request failures go to the exception handler, after which the table is still filled from the
 * selection.
 */
package ds.user.dialogs.restore.vss;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.userapi.OrderBatch;
import app.userapi.SnapshotQuery;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

/**
 * This class is a modal dialog that displays the list of files selected for restore.
 */
public final class VssRestoreDialog
   extends QueuedDialog
{
  private int mode;
  private OrderBatch selection;
  private ApiManager api;

  private FileListTableModel tableModel;
  private TableSorter sorter;
  private SnapshotQuery searchResult;
  private JButton closeButton;
  private JScrollPane scrollPane;
  private JTable table;

  public VssRestoreDialog(Dialog owner, int mode, boolean selectedForDelete, boolean showFileList,
                          OrderBatch selection, SnapshotQuery searchResult, ApiManager api)
  {
    super(owner, true);
    // The same flag picks the width array below, so the model's column count and the widths stay
    // in step.
    tableModel = new FileListTableModel(selectedForDelete);
    sorter = new TableSorter(tableModel);
    scrollPane = new JScrollPane();
    table = new JTable();
    closeButton = new FlatButton();
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new GridBagLayout());
    scrollPane.setPreferredSize(new Dimension(780, 300));
    // The table reads through the sorter rather than directly from the model.
    table.setModel(sorter);
    // With auto-resize off the preferred widths set below are kept, and the wide last column
    // scrolls horizontally instead of squeezing the others.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(scrollPane, gridBagConstraints);
    closeButton.setIcon(PictureIcons.closeIcon);
    closeButton.setText(Messages.getString("button.close"));
    closeButton.addActionListener(
      new ActionListener()
      {
        public final void actionPerformed(ActionEvent e)
        {
          // Hides and then disposes, releasing the window just as the close box does under
          // DISPOSE_ON_CLOSE.
          VssRestoreDialog.this.setVisible(false);
          VssRestoreDialog.this.dispose();
        }
      });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(closeButton, gridBagConstraints);
    this.pack();

    this.api = api;
    this.selection = selection;
    this.mode = mode;
    this.searchResult = searchResult;
    table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
    
    int[] columnWidth;
    // The array length must equal the model's column count, seven with the extra leading column
    // and six without, or getColumn fails inside the loop.
    if (selectedForDelete)
    {
      columnWidth = new int[]{80, 120, 200, 130, 130, 100, 600};
    }
    else
    {
      columnWidth = new int[]{140, 260, 130, 130, 100, 600};
    }
    for (int i = 0; i < columnWidth.length; i++)
    {
      table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
    } 
    Dimension contentSize = new Dimension(1300, 352);
    // Pinning min, max and width of the last column, the snapshot path, to 0 keeps it in the model
    // while it takes no space; the dialog then narrows from 1300 to 790 pixels wide.
    if (!showFileList)
    {
      table.getColumnModel().getColumn(columnWidth.length - 1).setMinWidth(0);
      table.getColumnModel().getColumn(columnWidth.length - 1).setMaxWidth(0);
      table.getColumnModel().getColumn(columnWidth.length - 1).setWidth(0);
      contentSize = new Dimension(790, 352);
    }
    setPreferredSize(contentSize);
    try
    {
      // Modes 0 and 9 have their own kinds of the file list request, and every other mode uses the
      // third kind.
      switch (mode)
      {
        case 0:
          api.execute(selection, OrderBatch.TYPE_STANDARD);
          break;
        case 9:
          api.execute(selection, OrderBatch.TYPE_ADVANCED);
          break;
        default:
          api.execute(selection, OrderBatch.TYPE_EXPERT);
          break;
      } 
      // Reached only when execute returns normally; an exception skips it and goes to the handler.
      Dialogs.showError(this, selection);
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
    } 
    // Runs after the try block in every case, including after a handled exception; the second pack
    // then sizes the window for the filled table.
    tableModel.setResults(selection, searchResult);
    sorter.installOnTable(table);
    this.pack();
  } 

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.vssComponentDetails;
  } 
}
