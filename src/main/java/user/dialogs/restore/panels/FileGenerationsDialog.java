/*
 * Shows a modal, sortable table of the generations of one backed-up file, which the server fetches
 * while the dialog is being built. The constructor reads the profile's status and flags to choose
 * between a detailed view and a leading generation column. It then lays out the components, sets
 * the column widths and calls loadGenerations. The query and the rows it fills use
 * withGenerations, fileId and generationId. Closing the window and pressing Cancel both hide and
 * dispose the dialog.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.table.FileGenerationsTableModel;
import app.userapi.EmailListResult;
import app.userapi.FileGenerationsRequest;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.ListSelectionModel;

public final class FileGenerationsDialog extends QueuedDialog {
    public FileGenerationsDialog(Dialog dialog, boolean flag, ApiManager server, long generationid, UserProfile2 archiveinfo) {
        super(dialog, true);
        withGenerations = false;
        generationsModel = new FileGenerationsTableModel();
        sorter = new TableSorter(generationsModel);
        backupType = archiveinfo.status;
        // Status values 6, 7, 16 and 17 switch to the detailed view, and loadGenerations then
        // makes a second request for details.
        boolean detailedFilter = backupType == 6L || backupType == 7L || backupType == 17L || backupType == 16L;
        generationsModel.setDetailedView(detailedFilter);
        this.server = server;
        fileId = archiveinfo.createdTicks;
        this.generationId = generationid;
        // The leading generation column appears only when startOffset is positive and neither bit
        // of mask 0x401000 is set in typeFlags.
        withGenerations = archiveinfo.startOffset > 0L && (archiveinfo.typeFlags & 0x401000L) == 0L;
        generationsModel.setSkipFirstColumn(withGenerations);
        // The table exists only after initComponents, so the sorter can be installed on it only
        // after this call.
        initComponents();
        pack();
        sorter.installOnTable(table);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(java.lang.Long.class, new ZeroTextNumberRenderer(true));
        TableColumnModel columnmodel = table.getColumnModel();
        int j = 0;
        // The column index j shifts by one when the extra leading column is present, so every
        // width below lands on the same logical column.
        if (withGenerations)
            columnmodel.getColumn(j++).setPreferredWidth(20);
        // This is a null-safe string comparison. If the column's heading matches the localized
        // "Generation" text, the column is squeezed to zero width, otherwise it gets 90.
        if (generationsModel.getColumnName(j) == null ? Messages.getString("table.FileGenerationsModel.Generation") == null : generationsModel.getColumnName(j).equals(Messages.getString("table.FileGenerationsModel.Generation"))) {
            columnmodel.getColumn(j).setMinWidth(0);
            columnmodel.getColumn(j).setPreferredWidth(0);
        } else {
            columnmodel.getColumn(j).setPreferredWidth(90);
        }
        j++;
        // The table needs at least eight columns, or nine with the leading column, or getColumn
        // throws. With the leading column the last width goes to index 8, without it to index 7.
        columnmodel.getColumn(j++).setPreferredWidth(120);
        columnmodel.getColumn(j++).setPreferredWidth(120);
        columnmodel.getColumn(j++).setPreferredWidth(70);
        columnmodel.getColumn(j++).setPreferredWidth(70);
        columnmodel.getColumn(j++).setPreferredWidth(65);
        columnmodel.getColumn(j++).setPreferredWidth(120);
        columnmodel.getColumn(j).setPreferredWidth(65);
        // The rows load only after the column widths are set, so the server request runs while the
        // constructor is still executing.
        loadGenerations(detailedFilter);
        GuiUtils.addRecenterListener(this);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.backupGenerations;
    }

    /**
     * Asks the server for the generations of fileId. When flag is true it also fetches details and
     * merges both result lists into the model. Otherwise it fills plain rows and sorts them.
     */
    private void loadGenerations(boolean flag) {
        try {
            FileGenerationsRequest fgenrequest = new FileGenerationsRequest();
            fgenrequest.fileId = fileId;
            fgenrequest.generationId = generationId;
            // The path is left empty and mode is fixed at 2. Flag value 16 is added only when the
            // leading generation column is shown.
            fgenrequest.path = "";
            fgenrequest.mode = 2;
            if (withGenerations)
                fgenrequest.flags = 16;
            server.execute(fgenrequest, FileGenerationsRequest.REQUEST_TYPE);
            // A reported error does not stop the method, so the model is still filled from
            // whatever responseItems came back.
            if (Dialogs.hasMessage(fgenrequest))
                Dialogs.reportError(this, fgenrequest);
            if (flag) {
                EmailListResult detailsreq = new EmailListResult();
                detailsreq.fileId = fileId;
                // The details request takes the generation id as a decimal string, unlike the long
                // used for the generations request.
                detailsreq.generationId = Long.toString(generationId);
                server.execute(detailsreq, EmailListResult.REQUEST_TYPE);
                if (Dialogs.hasMessage(detailsreq))
                    Dialogs.reportError(this, detailsreq);
                generationsModel.setRowsWithDetails(fgenrequest.responseItems, detailsreq.responseItems);
            } else {
                generationsModel.setRows(fgenrequest.responseItems);
                // The sort key is column 2, or column 3 when the leading column moves everything
                // right by one. The detailed branch leaves its rows unsorted.
                sorter.sortByColumn(withGenerations ? 3 : 2, false);
            }
        } catch (IOException exn) {
            ExceptionHandler.handle(exn);
        } catch (ApiException exe) {
            ExceptionHandler.handle(exe);
        }
    }

    private void initComponents() {
        cancelButton = new FlatButton();
        scrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        spacerPanel = new JPanel();
        extraPanel = new MaximizeButton();
        setModal(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent windowevent) {
                closeDialog(windowevent);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                cancelButtonActionPerformed(actionevent);
            }
        });
        GridBagConstraints gridbagconstraints;
        (gridbagconstraints = new GridBagConstraints()).gridx = 4;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(cancelButton, gridbagconstraints);
        scrollPane.setPreferredSize(new Dimension(530, 260));
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(table);
        (gridbagconstraints = new GridBagConstraints()).gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 5;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0;
        gridbagconstraints.weighty = 1.0;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(scrollPane, gridbagconstraints);
        (gridbagconstraints = new GridBagConstraints()).gridx = 2;
        gridbagconstraints.gridy = 1;
        getContentPane().add(buttonPanel, gridbagconstraints);
        (gridbagconstraints = new GridBagConstraints()).gridx = 1;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0;
        getContentPane().add(spacerPanel, gridbagconstraints);
        (gridbagconstraints = new GridBagConstraints()).gridx = 0;
        gridbagconstraints.gridy = 1;
        getContentPane().add(extraPanel, gridbagconstraints);
    }

    private void closeDialog(WindowEvent windowevent) {
        setVisible(false);
        dispose();
    }

    private void cancelButtonActionPerformed(ActionEvent actionevent) {
        setVisible(false);
        dispose();
    }

    /**
     * This is decided in the constructor, and loadGenerations reads it again for the request flag
     * and the sort column.
     */
    private boolean withGenerations;
    private ApiManager server;
    private long fileId;
    private long generationId;
    private long backupType;
    /**
     * This is package-visible so RestoreItemsDialog can read the loaded row count for the window
     * title.
     */
    FileGenerationsTableModel generationsModel;
    private TableSorter sorter;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JPanel spacerPanel;
    private JScrollPane scrollPane;
    private MaximizeButton extraPanel;
    private JTable table;
}
