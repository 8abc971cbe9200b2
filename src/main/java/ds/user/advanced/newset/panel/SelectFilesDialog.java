/*
 * Modal dialog that lists the entries returned by a named query for a source and a target path,
 * and lets the user pick rows from them. Select and Exclude both store the labels of the selected
 * rows and differ only in the replicate flag; Cancel and closing the window clear the result.
 * Callers read getSelectedItems and isReplicate after the dialog closes, and a null array means
 * nothing was chosen. For source paths with certain prefixes the dialog only shows the list, with
 * a single OK button.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.adv.newset.table.FilesListModel;
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import app.userapi.UserNames;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingAction;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectFilesDialog extends QueuedDialog implements PendingAction
{
    private JScrollPane scrollPane;
    JTable table;
    FilesListModel model;
    TableSorter sorter;
    private JPanel buttonPanel;
    private JButton selectButton;
    private JButton excludeButton;
    private JButton cancelButton;
    private final ApiManager api;
    private final String sourcePath;
    private String targetPath;
    /**
     * Null until Select or Exclude is pressed, and set back to null by Cancel or by closing the
     * window.
     */
    public String[] selectedItems = null;
    /**
     * True only when the result came from the Exclude button.
     */
    boolean replicate = false;

    public SelectFilesDialog(Dialog parent, ApiManager api, String sourcePath, String targetPath, int folderTypeId)
    {
        super(parent, true);
        this.api = api;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        model = new FilesListModel(folderTypeId);
        // The table shows the sorter, not the model, so selected view rows must be mapped to model
        // rows before items are read.
        sorter = new TableSorter(model);
        // Closing the window is handled like Cancel.
        addWindowListener(new WindowAdapter()
        {

            @Override
            public final void windowClosing(WindowEvent we)
            {
                /* exit the dialog box */
                selectedItems = null;
                replicate = false;
                setVisible(false);
                dispose();
            }
        });
        scrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        selectButton = new FlatButton();
        excludeButton = new FlatButton();
        cancelButton = new FlatButton();
        
        setTitle(Messages.getString("adv.newset.selectfiles.title"));
        setModal(true);
        getContentPane().setLayout(new GridBagLayout());
        {
            scrollPane.setPreferredSize(new Dimension(450, 300));
            table.setModel(sorter);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            scrollPane.setViewportView(table);
            GridBagConstraints bagConstraints = new GridBagConstraints();
            bagConstraints.fill = GridBagConstraints.BOTH;
            bagConstraints.weightx = 1.0;
            bagConstraints.weighty = 1.0;
            getContentPane().add(scrollPane, bagConstraints);
        }
        {
            buttonPanel.setLayout(new GridBagLayout());
            selectButton.setText(Messages.getString("button.select"));
            selectButton.addActionListener(new ActionListener()
            {

                @Override
                public final void actionPerformed(ActionEvent e)
                {
                    replicate = false;
                    // The array is sized by the selected row count and filled in view order, each
                    // view row mapped to its model row first. Example: with the sorted view rows 0
                    // and 3 selected, it holds the labels of whatever model rows those two map to.
                    selectedItems = new String[table.getSelectedRowCount()];
                    int[] selection = table.getSelectedRows();
                    for (int i = 0; i < selection.length; i++) selectedItems[i] = model.getItem(sorter.convertRowIndexToModel(selection[i])).label;
                    setVisible(false);
                    dispose();
                }
            });
            GridBagConstraints bagConstraints = new GridBagConstraints();
            bagConstraints.insets = new Insets(0, 5, 0, 5);
            buttonPanel.add(selectButton, bagConstraints);
        }
        {
            excludeButton.setMnemonic('a');
            excludeButton.setText(Messages.getString("button.exclude"));
            excludeButton.addActionListener(new ActionListener()
            {
                @Override
                public final void actionPerformed(ActionEvent e)
                {
                    // Same as Select, but marks the result as an exclusion.
                    replicate = true;
                    selectedItems = new String[table.getSelectedRowCount()];
                    int[] selection = table.getSelectedRows();
                    for (int i = 0; i < selection.length; i++) selectedItems[i] = model.getItem(sorter.convertRowIndexToModel(selection[i])).label;
                    setVisible(false);
                    dispose();
                }
            });
            GridBagConstraints bagConstraints = new GridBagConstraints();
            bagConstraints.gridx = 1;
            bagConstraints.gridy = 0;
            bagConstraints.insets = new Insets(0, 5, 0, 5);
            buttonPanel.add(excludeButton, bagConstraints);
        }
        {
            cancelButton.setText(Messages.getString("button.cancel"));
            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public final void actionPerformed(ActionEvent e)
                {
                    // Also runs when the button is shown as OK, so the view-only case always ends
                    // with a null result.
                    selectedItems = null;
                    replicate = false;
                    setVisible(false);
                    dispose();
                }
            });
            GridBagConstraints bagConstraints = new GridBagConstraints();
            bagConstraints.gridx = 2;
            bagConstraints.gridy = 0;
            bagConstraints.insets = new Insets(0, 5, 0, 5);
            buttonPanel.add(cancelButton, bagConstraints);
        }
        {
            GridBagConstraints bagConstraints = new GridBagConstraints();
            bagConstraints.gridx = 0;
            bagConstraints.gridy = 1;
            bagConstraints.insets = new Insets(5, 0, 5, 0);
            getContentPane().add(buttonPanel, bagConstraints);
        }
        pack();
        
        selectButton.setIcon(Icons.selectIcon);
        excludeButton.setIcon(Icons.excludeIcon);
        cancelButton.setIcon(Icons.cancelIcon);
        sorter.installOnTable(table);
        table.getColumnModel().getColumn(0).setPreferredWidth(180);
        table.getColumnModel().getColumn(1).setPreferredWidth(110);
        table.getColumnModel().getColumn(2).setPreferredWidth(140);
        // The list is loaded only after the sorter is installed and the column widths are set.
        initialize();
        table.setDefaultRenderer(Long.class, new LongCellRenderer());
        // Button states follow every change of the selection.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public final void valueChanged(ListSelectionEvent e)
            {
                updateButtonStates();
            }
        });
        updateButtonStates();
    }

    public final String[] getSelectedItems()
    {
        return this.selectedItems;
    }

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.filesInDirectory;
    }

    public final boolean isReplicate()
    {
        return replicate;
    }

    /**
     * Sends the source path as prefix and the target path as suffix in a named request, passes the
     * reply to Dialogs.showError, then hands it to the model; an exception is reported and the
     * model gets no result from this query.
     */
    private void initialize()
    {
        try
        {
            UserNames files = new UserNames();
            files.prefix = sourcePath;
            files.suffix = targetPath;
            api.execute(files, UserNames.KIND_NAMED);
            Dialogs.showError(this, files);
            model.setResult(files);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * When sourcePath starts with one of the three prefixes checked, Select and Exclude are hidden
     * and Cancel is relabelled OK, so the dialog can only close with a null result. Otherwise both
     * buttons are enabled only when the table has rows and at least one of them is selected. It
     * runs on every selection change, so the relabelling is applied again each time.
     */
    final void updateButtonStates()
    {
        boolean confirmExecute = true;

        if ((sourcePath.indexOf("PgSQL\\") == 0 || sourcePath.indexOf("MySQL\\") == 0 || sourcePath.indexOf("Sybase\\") == 0))
        {
            this.selectButton.setVisible(false);
            this.excludeButton.setVisible(false);
            this.cancelButton.setIcon(Icons.okIcon);
            this.cancelButton.setMnemonic('o');
            this.cancelButton.setText("OK");
            confirmExecute = false;
        }
        if (!confirmExecute) return;

        selectButton.setEnabled(table.getRowCount() > 0 && table.getSelectedRowCount() > 0);
        excludeButton.setEnabled(table.getRowCount() > 0 && table.getSelectedRowCount() > 0);
    }

    /**
     * Hides the dialog without changing selectedItems or replicate.
     */
    @Override
    public final void execute()
    {
        setVisible(false);
    }
}
