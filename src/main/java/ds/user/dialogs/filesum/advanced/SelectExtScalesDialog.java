package ds.user.dialogs.filesum.advanced;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.table.filesum.adv.ExtensionSelectModel;
import ds.user.table.filesum.adv.FileRow;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import app.util.table.ColorCellEditor;
import app.util.table.ColorCellRenderer;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Dialog in which the user selects the extensions, with their colors, and the share
 * used for an advanced file summary report.
 */
public final class SelectExtScalesDialog extends QueuedDialog
{
  /**
   * Data model using in the extension table.
   */
  ExtensionSelectModel model = new ExtensionSelectModel();
  /**
   * Indicates how this dialog was closed; 1 after OK or closing the window, 0 after Cancel.
   */
  int exitCode = 0;

  ////////////////////////////////////////////////////////////////////////////////
  //
  // The following properties are made available for use after this dialog is closed
  // with an OK.
  //
  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Reports whether the "include total" check box is selected.
   */
  public final boolean isIncludeTotal()
  {
    return includeTotalBox.isSelected();
  }

  /**
   * Returns the unique ID of the share on which the report using this dialog will be based.
   */
  public final long getSelectedShareId()
  {
    ComboItem item = (ComboItem) shareCombo.getSelectedItem();
    // The cast assumes every combo entry is a ComboItem, which holds for everything loadShares()
    // adds.
    return (item.getValue());
  }

  /**
   * Returns a list of all the rows in the table. To set their properties,
   * we must first stop any editing taking place on the table; otherwise we  won't get
   * the last data change made by the user.
   */
  public final ArrayList getRows()
  {
    return (model.getRows());
  }

  /**
   * Sets the initial set of rows for the table.
   */
  public final void setExtensions(ArrayList rows)
  {
    // The row for other extensions is not shown in the table. If one
    // is found, remove it from the list.
    Iterator iter = rows.iterator();
    while (iter.hasNext())
    {
      FileRow row = (FileRow) iter.next();
      // Rows are compared with the localized "Other" label, so the match depends on the current
      // message bundle; removal goes through the iterator to avoid a concurrent modification
      // error.
      if (row.file.extensions.compareTo(Messages.getString("dialogs.filesum.adv.Other")) == 0)
        iter.remove();
    }
    model.setRows(rows);
  }

  /**
   * Sets the initial selected share and whether the user has asked to include the
   * group of remaining files in the chart.
   */
  public final void selectShare(boolean includeTotals, long shareId)
  {
    includeTotalBox.setSelected(includeTotals);
    // If no item has the given ID, the combo box keeps its current selection, which after loading
    // is the "All" entry.
    for (int i = 0; i < shareCombo.getItemCount(); i++)
    {
      if (((ComboItem) shareCombo.getItemAt(i)).getValue() == shareId)
      {
        shareCombo.setSelectedIndex(i);
        return;
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  //
  // Constructors and related methods
  //
  ////////////////////////////////////////////////////////////////////////////////

  /**
   * Indicates whether shares are references by plain share name or by UNC name.
   */
  private boolean plainPaths = !UserSession.isWindows();
  /**
   * Reference to the API service used to retrieve the list of shares.
   */
  private ApiManager service;

  /**
   * Prevent re-entry into event handlers.
   */
  ReentryGuard guard = new ReentryGuard();

  /**
   * Creates a new dialog without an owner or API service.
   */
  public SelectExtScalesDialog()
    {
    super();
    initComponents();
    pack();
    // Shares are loaded after the layout is built because the combo box exists only after
    // initComponents(). This constructor leaves the service unset, so loading will fail and go to
    // the exception handler.
    loadShares();

    GuiUtils.equalizeButtonSizes(new JButton [] {addButton, cancelButton, okButton, removeButton});

    table.setDefaultRenderer(Color.class, new ColorCellRenderer());
    table.setDefaultEditor(Color.class, new ColorCellEditor(this));

    this.initialize();
  }

  /**
   * Returns the help topic to use for help from this dialog.
   */
  @Override
  public final String getHelpTopic()
  {
    return (HelpTopics.selectExtensionsNewReport);
  }

  public SelectExtScalesDialog(Dialog rootPane, boolean initialShow, ApiManager service)
   {
    super(rootPane, true);
    this.service = service;
    initComponents();
    pack();
    loadShares();

    GuiUtils.equalizeButtonSizes(new JButton [] {addButton, cancelButton, okButton, removeButton});

    table.setDefaultRenderer(Color.class, new ColorCellRenderer());
    table.setDefaultEditor(Color.class, new ColorCellEditor(this));

    this.initialize();
  }

  /**
   * Performs initialization that depends on this being constructed and after initComponents().
   */
  private void initialize()
  {
    // Set optimal column widths.
    table.getColumnModel().getColumn(0).setPreferredWidth(20);  // Color
    table.getColumnModel().getColumn(1).setPreferredWidth(270); // Extension

    // The Remove button is enabled whenever at least one row is selected.
    table.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        @Override
        public final void valueChanged(ListSelectionEvent e)
        {
          // Updates are skipped while the selection is still adjusting, so the button state is set
          // once per gesture.
          if (!e.getValueIsAdjusting())
          {
            removeButton.setEnabled(table.getSelectedRowCount() > 0);
          }
        }
      }
    );
  }

  /** 
   * Loads all available shares into the combo box.
   */
  private void loadShares()
  {
    shareCombo.removeAllItems();

    // Add the master "All" entry that sums all shares.
    shareCombo.addItem(new ComboItem(Messages.getString("label.all"), -1L));

    // Load the actual shares.
    try
    {
      ScheduleRecord request = new ScheduleRecord();
      // A failed request is reported to the user, and the loop still runs over whatever response
      // items the request holds.
      service.execute(request, ScheduleRecord.KIND_A);
      Dialogs.showError(this, request);
      for (int i = 0; i < request.responseItems.size(); i++)
      {
        ScheduleRecord4 item = (ScheduleRecord4) request.responseItems.get(i);

        // Each share is shown either as a UNC path, \\first\last, or as the two names run
        // together; in both cases the combo value is the record's sizeBytes field.
        if (!plainPaths)
        {
          StringBuilder displayPath = new StringBuilder(64);
          displayPath.append("\\\\").append(item.firstName).append("\\").append(item.lastName);
          shareCombo.addItem(new ComboItem(displayPath.toString(), item.sizeBytes));
        }
        else
        {
          StringBuilder displayPath = new StringBuilder(64);
          displayPath.append(item.firstName).append(item.lastName);
          shareCombo.addItem(new ComboItem(displayPath.toString(), item.sizeBytes));
        }
      }
    }
    catch (Exception x)
    {
      ExceptionHandler.handle(x);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  //
  // Other methods
  //
  ////////////////////////////////////////////////////////////////////////////////

  /**
   * Ensures that no other edits can happen on the table by turning off any editing. As long
   * as editing is allowed to continue, changes made to the model won't be valid.
   */
  final void stopEditing()
  {
    // Must remove any edit in progress; otherwise the data won't be set in the model
    if (table.isEditing())
      table.getCellEditor(table.getEditingRow(), table.getEditingColumn()).stopCellEditing();
  }

  /**
   * Validates the entries in the table. The following are checked:
   *<ol>
   *<li>Any extension containing a wildcard character when "Include Total" is checked.</li>
   *<li>Any duplicate extensions, including duplicate blank rows, and any extensions matched
   *by another extension.</li>
   *</ol>
   * <p>When one of these checks fails, <i>wantPosition</i> is set to the row and column of the
   * extension that failed validation before a text message describing the error is returned. Otherwise,
   * this method returns null.</p>
   *
   *@return <b>null</b> if all entries are valid; otherwise an error message explaining the first error
   *detected.
   */
  private String validateExtensions(Point wantPosition)
  {
    // Collect all extensions, choking on the wildcards
    ArrayList extensions = new ArrayList();
    ArrayList rows = new ArrayList();
    for (int i = 0; i < model.getRowCount(); i++)
    {
      FileRow inputRow = model.getRow(i);
      String exts = inputRow.file.extensions;
      if (exts == null || exts.trim().length() == 0)
      {
        extensions.add("");
        rows.add(new Integer(i));
      }

      // For a blank row, the tokenizer yields no tokens, so this row contributes only the "" entry
      // added above; two blank rows therefore collide as duplicates below. A null value is
      // tokenized as an empty string.
      StringTokenizer st = new StringTokenizer(exts == null ? "" : exts, ";");
      while (st.hasMoreTokens())
      {
        final String ext = st.nextToken().trim();
        // Wildcards can't be combined with the total entry
        if ((ext.indexOf('*') >= 0 || ext.indexOf('?') >= 0) && includeTotalBox.isSelected())
        {
          wantPosition.y = i;
          wantPosition.x = findExtensionColumn();
          return (Messages.getString("dialogs.filesum.adv.SelectExtScales.CantInclude"));
        }
        extensions.add(ext.trim());
        rows.add(new Integer(i));
      }
    }

    // Next: check for duplicated and overlapping extensions
    for (int i = 0; i < extensions.size(); i++)
    {
      final String ext1 = (String) extensions.get(i);

      for (int j = i + 1; j < extensions.size(); j++)
      {
        final String ext2 = (String) extensions.get(j);

        // Exact duplications is an error
        if (ext2.equalsIgnoreCase(ext1))
        {
          // The reported row is the later of the two entries (j), so the cursor lands on the
          // second occurrence rather than the first; the list `rows` runs in parallel with
          // `extensions` so that index j maps back to a table row.
          wantPosition.y = ((Integer) rows.get(j)).intValue();
          wantPosition.x = findExtensionColumn();
          if (ext1.trim().length() == 0)
            return (Messages.getString("dialogs.filesum.adv.SelectExtScales.BlankExtDup"));
          else
            return (Messages.format("dialogs.filesum.adv.SelectExtScales.ExtDuped", ext1));
        }

        // Overlapping wildcards is an error
        if (GuiUtils.matchesFileName(ext2, ext1, (false)))
        {
          wantPosition.y = ((Integer) rows.get(j)).intValue();
          wantPosition.x = findExtensionColumn();
          return (Messages.format("dialogs.filesum.adv.SelectExtScales.SameExt", ext1, ext2));
        }
      }
    }
    return (null);
  }

  /**
   * Returns the view-based column number for the extension column. The table column
   * model uses view-based column indexes.
   */
  final int findExtensionColumn()
  {
    int extColumn = 0;
    // This loop has no upper bound: it relies on some view column having model index 1, and moving
    // columns by drag is why the view index is searched for instead of assumed.
    for (extColumn = 0; table.getColumnModel().getColumn(extColumn).getModelIndex() != 1; extColumn++)
      ;
    return (extColumn);
  }

  ////////////////////////////////////////////////////////////////////////////////
  //
  // Component layout
  //
  ////////////////////////////////////////////////////////////////////////////////

  private void initComponents()
  {
    scrollPane = new JScrollPane();
    table = new JTable();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    addButton = new FlatButton();
    removeButton = new FlatButton();
    shareLabel = new JLabel();
    shareCombo = new JComboBox();
    spacerPanel = new JPanel();
    includeTotalBox = new JCheckBox();

    setTitle(Messages.getString("dialogs.filesum.adv.SelectExtScales.title"));
    addWindowListener(new WindowAdapter()
      {
        @Override
        public void windowClosing(WindowEvent evt)
        {
          // Closing the window counts as OK (exit code 1), but without the validation the OK
          // button performs.
          exitCode = 1;
          setVisible(false);
          dispose();
        }
      }
    );

    getContentPane().setLayout(new GridBagLayout());

    scrollPane.setPreferredSize(new Dimension(300, 230));
    table.setModel(model);
    // Auto resize is off so that the preferred widths set in initialize() hold, and the scroll
    // pane scrolls horizontally instead.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.gridheight = 5;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(scrollPane, gridBagConstraints1);

    okButton.setIcon(PictureIcons.okIcon);
    okButton.setMnemonic('O');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          try
          {
            // Every handler enters the guard first; a nested call raises ReentryException and is
            // dropped silently, and the finally block releases the guard on every exit path,
            // including the early returns.
            guard.enter();

            // Make sure that, if editing is taking place, the last change is not lost.
            stopEditing();

            // An empty table is rejected before validation, so a report always has at least one
            // extension row.
            if (model.getRowCount() == 0)
            {
              Dialogs.showMessage(SelectExtScalesDialog.this, Messages.getString("dialogs.filesum.adv.SelectExtScales.EnterExt"));
              addButton.requestFocus();
              return;
            }

            // Place the position of any error in the Point and return the message
            // explaining why it was rejected.
            Point wantPosition = new Point();
            String message = validateExtensions(wantPosition);
            if (message != null)
            {
              // Scroll the last row into view, offset past the color column.
              int tableHeight = table.getHeight();
              // Reading the height of row count minus one is safe here because an empty table
              // returned earlier.
              int rowHeight = table.getRowHeight(model.getRowCount() - 1);
              TableColumn colorColumn = table.getColumnModel().getColumn(0);
              TableColumn extColumn = table.getColumnModel().getColumn(1);
              JViewport viewport = scrollPane.getViewport();
              // The rectangle covers the last row of the table (its y is table height minus that
              // row's height), not the failing row; with a 16-pixel row and a 160-pixel table it
              // starts at y = 144. Its x skips the width of the color column.
              Rectangle rect = new Rectangle(colorColumn.getWidth(), tableHeight - rowHeight, extColumn.getWidth(), rowHeight);
              viewport.scrollRectToVisible(rect);

              // Selecting and then editing the failing cell puts the cursor on the offending
              // extension before the message box takes focus.
              table.getSelectionModel().setSelectionInterval(wantPosition.y, wantPosition.y);
              table.editCellAt(wantPosition.y, wantPosition.x);
              Dialogs.showMessage(SelectExtScalesDialog.this, message);
              table.requestFocus();
              return;
            }

            // Exit; indicate that this is a successful run.
            exitCode = 1;
            stopEditing();

            setVisible(false);
            dispose();
          }
          catch (ReentryException re)
          {
            return;
          }
          finally
          {
            guard.exit();
          }
        }
      }
    );

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 2;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(okButton, gridBagConstraints2);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setMnemonic('C');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          try
          {
            guard.enter();
            exitCode = 0;
            setVisible(false);
            dispose();
          }
          catch (ReentryException re)
          {
            return;
          }
          finally
          {
            guard.exit();
          }
        }
      }
    );

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(cancelButton, gridBagConstraints3);

    addButton.setIcon(PictureIcons.addIcon);
    addButton.setMnemonic('A');
    addButton.setText(Messages.getString("button.add"));
    addButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          try
          {
            guard.enter();
            // Make sure that, if editing is taking place, the last change is not lost.
            stopEditing();
            model.addRow();

            // Once we've added the new row, make sure that it is scrolled into view and is
            // in edit mode. Scroll offset past the color column.
            int tableHeight = table.getHeight();
            // The new row is already in the model, so the last row index is the one just added.
            int rowHeight = table.getRowHeight(model.getRowCount() - 1);
            TableColumn colorColumn = table.getColumnModel().getColumn(0);
            TableColumn extColumn = table.getColumnModel().getColumn(1);
            JViewport viewport = scrollPane.getViewport();
            Rectangle rect = new Rectangle(colorColumn.getWidth(), tableHeight - rowHeight, extColumn.getWidth(), rowHeight);
            viewport.scrollRectToVisible(rect);

            // Edit mode is started on the extension column, found by model index so column
            // reordering does not misplace the editor.
            final int rowIndex = model.getRowCount() - 1;
            table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            table.editCellAt(rowIndex, findExtensionColumn());
            table.requestFocus();
          }
          catch (ReentryException re)
          {
            return;
          }
          finally
          {
            guard.exit();
          }
        }
      }
    );

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 2;
    gridBagConstraints4.gridy = 2;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(addButton, gridBagConstraints4);

    removeButton.setIcon(PictureIcons.removeIcon);
    removeButton.setMnemonic('R');
    removeButton.setText(Messages.getString("button.remove"));
    removeButton.setEnabled(false);
    removeButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          try
          {
            guard.enter();
            stopEditing();
            // Editing stops first so that the editor is not left pointing at a row that has been
            // removed.
            model.removeRows(table.getSelectedRows());
            // Clearing the selection leaves the Remove button disabled through the selection
            // listener.
            table.changeSelection(-1, -1, true, true);
          }
          catch (ReentryException re)
          {
            return;
          }
          finally
          {
            guard.exit();
          }
        }
      }
    );

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 2;
    gridBagConstraints5.gridy = 3;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(removeButton, gridBagConstraints5);

    shareLabel.setDisplayedMnemonic('s');
    shareLabel.setLabelFor(shareCombo);
    shareLabel.setText(Messages.getString("dialogs.filesum.adv.SharePrompt"));
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 6;
    gridBagConstraints6.anchor = GridBagConstraints.WEST;
    gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(shareLabel, gridBagConstraints6);

    shareCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
    shareCombo.setMinimumSize(new Dimension(150, 20));
    shareCombo.setPreferredSize(new Dimension(200, 20));
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 6;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.weightx = 1.0;
    gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(shareCombo, gridBagConstraints7);

    spacerPanel.setMinimumSize(new Dimension(0, 0));
    spacerPanel.setPreferredSize(new Dimension(0, 0));
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 2;
    gridBagConstraints8.gridy = 4;
    gridBagConstraints8.weighty = 1.0;
    getContentPane().add(spacerPanel, gridBagConstraints8);

    includeTotalBox.setMnemonic('t');
    includeTotalBox.setSelected(true);
    includeTotalBox.setText(Messages.getString("dialogs.filesum.adv.SelectExtScales.IncludeTotal"));
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 5;
    gridBagConstraints9.gridwidth = 2;
    gridBagConstraints9.anchor = GridBagConstraints.WEST;
    gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(includeTotalBox, gridBagConstraints9);
 }

  // Components
  JTable table;
  JButton addButton;
  JButton removeButton;
  private JCheckBox includeTotalBox;
  private JLabel shareLabel;
  JComboBox shareCombo;
  private JPanel spacerPanel;
  private JButton okButton;
  private JButton cancelButton;
  JScrollPane scrollPane;
}
