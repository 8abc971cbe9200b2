package ds.user.dialogs.tapeconversion.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.table.InitBackupPathTableModel;
import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Picks the backup path the converted tape data goes to. The paths are the service's backup path
 * list; the caller reads getDialogResult (1 when a path was chosen), getSelectedId and
 * getSelectedName.
 */
public final class TapeConversionPicker extends QueuedDialog
{
  private ApiManager api;
  private GlassPane busyPane = new GlassPane();
  private InitBackupPathTableModel tableModel = new InitBackupPathTableModel();
  private TableSorter sortedModel = new TableSorter(tableModel);
  /** 1 after OK with a selected row, 0 when cancelled or closed. */
  private int dialogResult = 0;
  private long selectedId = 0;
  private String selectedName = "";
  private JPanel pathPanel;
  private JScrollPane tableScroll;
  JTable table;
  FlatButton okButton;
  private FlatButton cancelButton;

  public TapeConversionPicker(Dialog parent, boolean modal, ApiManager api)
  {
    super(parent, modal);
    this.api = api;
    buildLayout();
    pack();
    setGlassPane(busyPane);
    GuiUtils.addRecenterListener(this);
    updateButtons();
    loadPaths();
  }

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.tcOptions;
  }

  public final int getDialogResult()
  {
    return dialogResult;
  }

  public final long getSelectedId()
  {
    return selectedId;
  }

  public final String getSelectedName()
  {
    return selectedName;
  }

  /**
   * Lists the backup paths; the glass pane blocks input while the request runs.
   */
  final void loadPaths()
  {
    try
    {
      busyPane.setVisible(true);
      KindRecord request = new KindRecord();
      request.value = 0L;
      api.execute(request, KindRecord.KIND_D);
      Dialogs.showError(this, request);
      tableModel.setEntries(request.responseItems);
      sortedModel.sortByColumn(0);
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
    }
    finally
    {
      busyPane.setVisible(false);
    }
  }

  final void updateButtons()
  {
    okButton.setEnabled(table.getSelectedRow() >= 0);
  }

  /**
   * Takes the selected row's id and path, and closes the dialog.
   */
  final void accept()
  {
    int row = table.getSelectedRow();
    if (row < 0 || row >= tableModel.getRowCount())
      return;
    AccountRecord7 entry = tableModel.getEntry(sortedModel.convertRowIndexToModel(row));
    selectedId = entry.createdAt;
    selectedName = entry.title;
    dialogResult = 1;
    setVisible(false);
    dispose();
  }

  private void buildLayout()
  {
    pathPanel = new JPanel();
    tableScroll = new JScrollPane();
    table = new JTable();
    okButton = new FlatButton();
    cancelButton = new FlatButton();

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle(Messages.getString("dialogs.tapeconversion.panels.TapeConversionPicker.Title"));
    getContentPane().setLayout(new GridBagLayout());

    pathPanel.setBorder(BorderFactory.createTitledBorder(
        Messages.getString("dialogs.tapeconversion.panels.TCOptions.Path")));
    pathPanel.setLayout(new GridBagLayout());
    tableScroll.setPreferredSize(new Dimension(400, 160));
    table.setModel(sortedModel);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sortedModel.installOnTable(table);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      @Override
      public final void valueChanged(ListSelectionEvent e)
      {
        if (!e.getValueIsAdjusting())
          updateButtons();
      }
    });
    table.addMouseListener(new MouseAdapter()
    {
      @Override
      public final void mouseClicked(MouseEvent e)
      {
        // a double click takes the row like OK does
        if (e.getClickCount() == 2)
          accept();
      }
    });
    tableScroll.setViewportView(table);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pathPanel.add(tableScroll, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    getContentPane().add(pathPanel, gridBagConstraints);

    okButton.setIcon(PictureIcons.okIcon);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        accept();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 10, 0);
    getContentPane().add(okButton, gridBagConstraints);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        dialogResult = 0;
        setVisible(false);
        dispose();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(5, 10, 10, 10);
    getContentPane().add(cancelButton, gridBagConstraints);
  }
}
