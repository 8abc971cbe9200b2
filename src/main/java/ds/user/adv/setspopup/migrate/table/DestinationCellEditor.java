/*
 * A combo-box table cell editor whose choices come from an api file-list request. loadOptions
 * builds a path from the settings name followed by the names of matching certificate entries, runs
 * the request, and fills the combo with the returned labels. getItems returns those labels so
 * SharesTableModel.applyDestinations can pre-fill matching destinations. Editing opens the combo
 * at the cell's current value, and the committed value is the combo's selected item.
 */
package ds.user.adv.setspopup.migrate.table;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.advanced.newset.panel.FilterSettings;
import app.userapi.FileListRequest;
import app.userapi.UserLabel;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class DestinationCellEditor
    extends AbstractCellEditor
    implements TableCellEditor {
    private JComboBox comboBox = new JComboBox();

    public DestinationCellEditor() {
        super();
    }

    /**
     * Returns the labels in combo order; the array is empty until loadOptions has added items.
     */
    public String[] getItems() {
        String[] values = new String[comboBox.getItemCount()];
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            values[i] = comboBox.getItemAt(i).toString();
        }

        return values;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        // Pre-selects the entry whose text equals the cell value; if none matches, the combo keeps
        // its previous selection.
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (value.toString().equals(comboBox.getItemAt(i).toString())) {
                comboBox.setSelectedIndex(i);
                break;
            }
        }
        return comboBox;
    }

    @Override
    public void cancelCellEditing() {
        this.fireEditingCanceled();
    }

    @Override
    public boolean stopCellEditing() {
        this.fireEditingStopped();
        return true;
    }

    @Override
    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Any mouse click with a count above zero starts editing, so a single click opens the
        // combo; other events fall back to AbstractCellEditor.
        if (anEvent instanceof MouseEvent) {
            return ( (MouseEvent) anEvent).getClickCount() > 0;
        }
        return super.isCellEditable(anEvent);
    }

    /**
     * Returns false if the request throws, if the error dialog returns 1, or if no labels come
     * back. For a name of PC1 and one matching entry named Data, the path is PC1 followed by two
     * backslashes, then Data.
     */
    public boolean loadOptions(Container parent, ApiManager api,
                               FilterSettings context) {

        // get the root node to browse to. (if any)
        String rootNode = context.name + "\\\\";

        // append the value of every entry of type 17 to the path
        for (int i = 0; i < context.criteria.items.size(); i++) {

            for (int x = 0; x < context.criteria.getItem(i).certificates.items.size();
                 x++) {

                if (context.criteria.getItem(i).certificates.getCertificate(x).type ==
                    17) {
                    rootNode += context.criteria.getItem(i).certificates.getCertificate(
                        x).name;
                }
            }
        }

        FileListRequest request = new FileListRequest();
        request.path = rootNode;
        request.depth = 1;

        try {
            api.execute(request, FileListRequest.REQUEST_KIND);

            if (Dialogs.showError(parent, request) == 1) {
                return false;
            }
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

        // The combo is cleared only after a successful request, so a failed call keeps the old
        // options; clearing prevents duplicates when canEnter reloads.
        comboBox.removeAllItems();
        for (int i = 0; i < request.responseItems.size(); i++) {
            UserLabel entry = (UserLabel) request.responseItems.get(i);
            comboBox.addItem(entry.label);
        }

        if (comboBox.getItemCount() > 0) {
            return true;
        }
        else {
            return false;
        }
    }
}
