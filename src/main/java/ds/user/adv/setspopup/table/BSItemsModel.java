package ds.user.adv.setspopup.table;

import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.adv.backup.table.SelectItemsModel;
import ds.user.adv.setspopup.panels.ItemsPanel;
import ds.user.userutil.UserUtil;
import app.userapi.ItemDetailRequest;
import app.userapi.UserRecord3;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Items of a backup set on the advanced properties page: icon, item, generations and option.
 * Generations can be edited unless the list is read-only; save sends the whole list back.
 */
public class BSItemsModel extends SortableTableModel {

    private static String[] columnNames = {
        "", "adv.setspopup.table.BSItemsModel.Items",
        "adv.setspopup.table.BSItemsModel.Generations",
        "adv.setspopup.table.BSItemsModel.Option"
    };

    private static Class[] columnClasses = {
        ImageIcon.class, String.class, Number.class, String.class
    };

    private List items = new ArrayList(0);
    private boolean readOnly;
    private ItemsPanel owner;
    private ApiManager api;
    private long setId;

    /**
     * Text of one item: the title and its filter, or for kind 1024 the regular expression with
     * its flags in front.
     */
    public static String describeItem(long setId, UserRecord3 item) {
        if (item.kind == 1024) {
            return NotificationHandler.unescape(UserUtil.describeRegexFlags(item.size) + item.title);
        }
        String text = NotificationHandler.unescape(item.title);
        if (item.author != null && item.author.length() != 0) {
            text += "\\" + NotificationHandler.unescape(item.author);
        }
        return text;
    }

    public final void init(ItemsPanel owner, ApiManager api, long setId, int setType) {
        this.owner = owner;
        this.api = api;
        this.setId = setId;
    }

    public final void setItems(List items, boolean readOnly) {
        this.items = items != null ? items : new ArrayList(0);
        this.readOnly = readOnly;
        fireTableDataChanged();
    }

    public final List getItems() {
        return items;
    }

    public final UserRecord3 getItem(int row) {
        return (UserRecord3) items.get(row);
    }

    /**
     * Sends the list to the service; false when it reports an error.
     */
    public final boolean save() {
        try {
            ItemDetailRequest request = new ItemDetailRequest();
            request.count = setId;
            request.requestItems.addAll(items);
            api.execute(request, ItemDetailRequest.TYPE_ZERO);
            if (Dialogs.hasMessage(request)) {
                Dialogs.reportError(owner, request);
                return false;
            }
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column].length() > 0 ? Messages.getString(columnNames[column]) : " ";
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    /**
     * Excluded items (kind 256 and 1024) have no generations and no option.
     */
    @Override
    public Object getValueAt(int row, int column) {
        UserRecord3 item = getItem(row);
        boolean excluded = item.kind == 256 || item.kind == 1024;
        switch (column) {
            case 0:
                return SelectItemsModel.iconForType(item.kind);
            case 1:
                return describeItem(setId, item);
            case 2:
                return excluded ? null : Integer.valueOf(item.count);
            default:
                return excluded || owner == null ? "" : owner.lookup(item.title, item.size);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        UserRecord3 item = getItem(row);
        return column == 2 && !readOnly && item.kind != 256 && item.kind != 1024;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 2 && value instanceof Number) {
            getItem(row).count = ((Number) value).intValue();
            fireTableCellUpdated(row, column);
        }
    }
}
