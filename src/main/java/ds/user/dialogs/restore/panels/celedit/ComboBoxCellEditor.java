package ds.user.dialogs.restore.panels.celedit;

import app.userapi.AccountInfo;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * <b>ComboBoxCellEditor</b>
 * <br><br>
 * Provides a cell editor used to display a JComboBox for the selection of an entry loaded from the server.
 *
 */

public final class ComboBoxCellEditor extends AbstractCellEditor
        implements TableCellEditor {
    private JComboBox comboBox = new JComboBox();
    private ApiManager connection;
    private EditorParams params;
    private boolean loading = false;
    private ArrayList entries = new ArrayList(0);
    private Component dialogAncestor;

    /**
     * Constructs a combo box cell editor object for the specified connection.
     *
     * @param connection Connection object.
     * @param params     Container for initialization parameters.
     */
    public ComboBoxCellEditor(ApiManager connection, EditorParams params) {
        this.connection = connection;
        this.params = params;
    }

    /**
     * Returns the value of a combo entry for the specified string.
     */
    public final long findValue(String text) {
        // Returns 0 when the text is null-free but matches no entry, or when the list is still
        // empty, so callers cannot tell "not found" from an entry whose value is 0. A null text
        // throws NullPointerException.
        long value = 0;
        NameValuePair pair;

        for (int i = 0; i < entries.size(); i++) {
            pair = (NameValuePair) entries.get(i);

            // The match ignores case, and the first matching entry wins when two entries differ
            // only in case or are duplicates.
            if (text.compareToIgnoreCase(pair.name) == 0) {
                value = pair.value;
                break;
            }
        }
        return value;
    }

    /**
     * Returns the editor component for the cell being edited.
     */
    public final Component getTableCellEditorComponent
            (JTable table, Object value, boolean isSelected, int row, int column) {
        // The server is queried only while no load has happened; once a load has succeeded,
        // loading stays true and later edits reuse the entries and items already in the combo box.
        if (!loading) {
            AccountInfo info = null;
            ProfileRecord4 infoReq = null;

            dialogAncestor = table;
            // Walks up the parent chain to the enclosing JDialog, if any, so its glass pane can
            // block input during the server round trips.
            while ((dialogAncestor != null) && !(dialogAncestor instanceof JDialog))
                dialogAncestor = dialogAncestor.getParent();

            if (dialogAncestor != null)
                ((JDialog) dialogAncestor).getGlassPane().setVisible(true);

            // Set before the requests so a re-entrant call while the glass pane is shown does not
            // start a second load.
            loading = true;
            try {
                //
                // Send the request for the host share
                //

                infoReq = new ProfileRecord4();
                infoReq.width = 0;
                infoReq.optionFlags = 7;
                infoReq.title = "";
                infoReq.summary = params.host;
                infoReq.author = params.domain;
                infoReq.path = params.user;
                infoReq.owner = params.shareName;
                infoReq.pageCount = params.code;

                // Prefixes the host with two backslashes unless it already starts with one, so
                // "srv" becomes "\\srv". An empty host throws StringIndexOutOfBoundsException,
                // which the catch below hands to the exception handler.
                if (infoReq.summary.charAt(0) != '\\')
                    infoReq.summary = "\\\\" + infoReq.summary;

                connection.execute(infoReq, ProfileRecord4.KIND_2);
                // A result of 1 from the error dialog resets loading so the next edit retries the
                // request; the folder entries are then not requested.
                if (Dialogs.showError(dialogAncestor, infoReq) == 1) {
                    loading = false;
                } else {
                    //
                    // Request the entries for the folder
                    //

                    info = new AccountInfo();
                    info.title = params.host;
                    info.code = params.folder;
                    info.subtitle = params.path;
                    info.note = "?";

                    connection.execute(info, AccountInfo.HEADER_SPEC);
                    if (Dialogs.showError(dialogAncestor, info) == 1) {
                        loading = false;
                    } else {
                        //
                        // Fill the dropdown list
                        //

                        MessageRecord record;
                        Iterator iterator = info.responseItems.iterator();
                        String entry;
                        long date = 0;

                        // Only the pair list is cleared; items already added to the combo box
                        // stay, so a reload after a failure can append duplicate items.
                        entries.clear();
                        while (iterator.hasNext()) {
                            record = (MessageRecord) iterator.next();

                            // A record with mode -2 carries the value for the entries that follow it
                            if (record.mode == -2L) {
                                date = record.expiresAt;
                                continue;
                            }

                            // Records with a negative mode other than -2 are skipped and produce
                            // no entry.
                            if (record.mode >= 0) {
                                if (record.payload.trim().length() > 0)
                                    entry = "[" + record.payload + "]" + record.topic;
                                else
                                    entry = record.topic;

                                comboBox.addItem(new ComboItem(entry));
                                entries.add(new NameValuePair(entry, date));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                loading = false;
                ExceptionHandler.handle(e);
            }

            // Hidden on every path, including after an exception, because the catch does not
            // rethrow.
            if (dialogAncestor != null)
                ((JDialog) dialogAncestor).getGlassPane().setVisible(false);
        }

        //
        // Use a plain font for the combo box
        //

        Font f = comboBox.getFont();
        Font f1 = new Font(f.getName(), Font.PLAIN, f.getSize());
        comboBox.setFont(f1);

        // The cell value is the shown text of an entry, so the entry showing it is selected; a
        // value that no entry shows leaves the selection unchanged.
        for (int i = 0; i < comboBox.getItemCount(); i++)
            if (comboBox.getItemAt(i).toString().equals(value))
                value = comboBox.getItemAt(i);
        comboBox.setSelectedItem(value);
        return comboBox;
    }

    /**
     * Notifies that editing has been canceled.
     */
    public final void cancelCellEditing() {
        fireEditingCanceled();
    }

    /**
     * Notifies that editing has stopped.
     */
    public final boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    /**
     * Returns the text of the selected combo box entry.
     */
    public final Object getCellEditorValue() {
        // Throws NullPointerException when nothing is selected, as with an empty list.
        ComboItem combo = (ComboItem) comboBox.getSelectedItem();
        return combo.text;
    }

    /**
     * Indicates if a cell value can be edited.
     */
    public final boolean isCellEditable(EventObject eventObject) {
        if (eventObject instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) eventObject;

            // Any mouse click, including a single one, starts editing; other events defer to the
            // superclass rule.
            if (me.getClickCount() > 0)
                return true;
            else
                return false;
        }

        return super.isCellEditable(eventObject);
    }

    /**
     * Adds an action listener to the combo box.
     */
    public final void addActionListener(ActionListener listener) {
        comboBox.addActionListener(listener);
    }
}
