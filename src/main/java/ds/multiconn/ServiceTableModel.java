/*
 * Backs the multi-connection table: column 0 is a checkbox showing whether a service is open, and
 * column 1 shows its display text. The refresh method starts a background thread that runs a LAN
 * search and polls it until it finishes. The thread then merges the results into rows on the event
 * thread and notifies the table later. The refreshing flag blocks a second refresh, cell edits and
 * the popup until that notice is sent. Ticking or unticking a row opens or stops its connection,
 * and registered ChangeListeners hear each change.
 */
package ds.multiconn;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.apihandlers.KeepAliveHandler;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.multiconn.findservice.LanSearchThread;
import ds.util.GuiUtils;
import ds.util.windows.AppFrame;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class ServiceTableModel
    extends AbstractTableModel
    implements ServiceModel
{
    /**
     * Owning frame, used for the glass pane, the search, notification handlers and message
     * dialogs.
     */
    protected AppFrame parent;
    /**
     * Kept in display order; SortActionListener sorts this list in place.
     */
    protected ArrayList rows = new ArrayList(0);

    /**
     * True from refresh until the table has been told of the merged rows, or until the refresh
     * thread fails.
     */
    protected boolean refreshing = false;
    /**
     * Boolean makes the table draw column 0 as a checkbox.
     */
    private static Class[] columnClasses = new Class[] {Boolean.class, String.class};
    /**
     * One listener instance serves every item of every popup.
     */
    private ActionListener sortListener = new SortActionListener(this);

    public ServiceTableModel(AppFrame jframe) {
        parent = jframe;
    }

    /**
     * Synchronized so that two calls cannot both see refreshing as false and start two search
     * threads.
     */
    public final synchronized void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        new Thread(this, "Locate model").start();
    }

    /**
     * Runs on the "Locate model" thread started by refresh.
     */
    public void run() {
        try {
            // spawn a new thread to do the search
            LanSearchThread search = new LanSearchThread(parent);
            search.start();

            // Polls every half second; the results are read only after the search stops running.
            do {
                try {
                    Thread.sleep(500);
                } catch (Exception e) { /* ignore */
                }
            } while (search.isRunning());

            final Vector results = search.getResults();
            // Row count before the merge, used later to tell the table how many rows were added or
            // removed.
            final int rowCount = getRowCount();

            // invokeAndWait makes the merge run on the event thread and holds this thread until it
            // is done, so afterLoad sees the merged rows.
            SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // get rid of all OFFLINE services
                for (Iterator i = rows.iterator(); i.hasNext();) {
                    final ServiceRow row = (ServiceRow) i.next();
                    // Open rows survive, so a refresh never drops a service with a live session;
                    // the search results are appended after them.
                    if (!row.isOpen()) {
                        i.remove();
                    }
                }

                for (Iterator i = results.iterator(); i.hasNext();) {
                    // add as a new row
                    rows.add(i.next());
                }

                Object[] rowArray;
                // Sorting puts rows in compareTo order, because the merge below only compares each
                // row with the last row it kept.
                Arrays.sort(rowArray = rows.toArray());
                rows.clear();

                ServiceRow prev = null;
                for (int r = 0; r < rowArray.length; r++) {
                    final ServiceRow current = (ServiceRow) rowArray[r];
                    // A row is kept if it is the first, differs from the last kept row in name or
                    // address, or has a running connection; a kept row becomes the new reference.
                    // Otherwise it is dropped, and the kept row takes its aliases. A result
                    // matching a connected row and sorted right after it merges into that row,
                    // while the reverse order keeps both.
                    if ( (prev == null)
                        || (current.getName().compareTo(prev.getName()) != 0)
                        || (current.getAddress().compareTo(prev.getAddress()) != 0)
                        || ( (current.getConnection() != null)
                            && (current.getConnection().isRunning())
                        )
                    ) {
                        rows.add(current);
                        prev = current;

                    } else {
                        prev.setAliases( current.getAliases() );
                    }
                }

                //check for duplicate IP addresses
                Iterator i = rows.iterator();
                ServiceRow current;
                ServiceRow prev2 = null;
                if (i.hasNext()) {
                    prev2 = (ServiceRow) i.next();
                }
                // A removed row never becomes the reference, so several copies following one row
                // are each checked against that row.
                while (i.hasNext()) {
                    current = (ServiceRow) i.next();
                    if (current.getAddress().compareToIgnoreCase(prev2.getAddress()) == 0) {
                        if (current.getHostName().compareTo(prev2.getHostName()) == 0 && prev2.getHostName().length() > 0)
                        {
                            i.remove();
                            continue;
                        } else {
                            current.setDuplicate(true);
                            prev2.setDuplicate(true);
                        }
                    }
                    prev2 = current;
                }
            }
            });

                // Runs on the refresh thread after the merge and before the table is notified.
                afterLoad();

                // Table events go out on the event thread; refreshing is cleared in finally so
                // that a failing listener cannot leave the model refusing edits.
                GuiUtils.invokeLater(
                    new Runnable() {
                    public final void run() {
                        try {
                            // add our newly discovered interfaces
                            if (rows.size() > rowCount) {
                                fireTableRowsInserted(rowCount, rows.size());
                            }

                            // check for any services that have gone away.
                            if (rows.size() < rowCount) {
                                fireTableRowsDeleted(rows.size(), rowCount);
                            }

                            // update any display sensitive info
                            fireTableDataChanged();
                        } finally {
                            refreshing = false;
                        }

                    }
                }
                );

        } catch (Exception e) { refreshing = false; }
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void afterLoad() {

    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * An out-of-range column, or a row index at or past the count, yields null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount()) {
            return null;
        }

        final ServiceRow row = (ServiceRow) rows.get(rowIndex);
        switch (columnIndex) {
            case (0): {
                // The checkbox follows the row's open flag, not the connection itself.
                return new Boolean(row.isOpen());
            }
            case (1): {
                parent.getStatusCode();

                return row.getDisplayText(true);
            }
        }
        return "Error :(";
    }

    /**
     * The glass pane is shown for the whole call and hidden in finally, including after each early
     * return.
     */
    public synchronized void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        try {
            parent.getGlassPane().setVisible(true);

            if (rowIndex > getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount()) {
                return;
            }

            switch (columnIndex) {
                // Column 0 toggles the connection; edits to column 1 are ignored.
                case (0): {
                    ServiceRow row = getRow(rowIndex);

                    Boolean isOn = (Boolean) aValue;
                    // Unticking a row without a running connection does nothing.
                    if ( (!isOn.booleanValue())
                        && ( (row.getConnection() == null)
                            || (!row.getConnection().isRunning())
                        )
                    ) {
                        return;
                    }

                    // Ticking a row that already has a running connection does nothing.
                    if ( (isOn.booleanValue())
                        && (row.getConnection() != null)
                        && (row.getConnection().isRunning())
                    ) {
                        return;
                    }

                    // An invalid row is acted on only if its address list has response items.
                    if ( (!row.isValid())
                        && ( (row.getAddressList().responseItems == null)
                            || (row.getAddressList().responseItems.size() == 0)
                        )
                    ) {
                        return;
                    }

                    // Addresses carrying the "<NonUnicode>" prefix are not connected; the user
                    // gets a message instead.
                    if (row.getAddress().startsWith("<NonUnicode>")) {
                        Dialogs.showMessage(parent, Messages.getString("multiconn.NonUnicodeErr"));
                        return;
                    }

                    // Once the checks pass, the action follows the row's open flag rather than the
                    // new checkbox value.
                    if (!row.isOpen()) {
                        connect(row);
                    } else {
                        disconnect(row);
                    }
                    break;
                }
                case (1): {
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            parent.getGlassPane().setVisible(false);
        }
    }

    /**
     * Returns null rather than throwing for an index at or past the end.
     */
    public final ServiceRow getRow(int rowIndex) {
        if (rowIndex >= rows.size()) {
            return null;
        }
        return (ServiceRow) rows.get(rowIndex);
    }

    public int getColumnCount() {
        return 2;
    }

    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    /**
     * Opens a plain connection to the row's address and port, kept alive and taking the service's
     * own messages as GlobalReportUtil's connections do; the model hears the connection's
     * responses and listeners are told of the change.
     */
    protected void connect(ServiceRow row) {
        // A failure while opening the socket leaves the row closed and fires no change.
        try {
            ApiManager manager = RequestFlags.create(SocketConnection.open(row.getAddress(), row.getPort()));
            manager.getCache().put("MachineName", row.getHostName());
            manager.addListener(this);
            manager.addHandler(new KeepAliveHandler(manager));
            manager.addHandler(new NotificationHandler(manager, parent, false));
            row.setConnection(manager);
            row.setOpen(true);
            fireChange(new ModelChangeEvent(row));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * The row's pending actions run first; then the connection stops, the row is reset to closed
     * with an empty label, and listeners are told.
     */
    public synchronized void disconnect(final ServiceRow row) {
        try {
            row.getTaskQueue().runPending();
            row.getConnection().stop();
            row.setConnection(null);
            row.setOpen(false);
            row.setLabel("");

            fireChange(new ModelChangeEvent(row));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Only the checkbox column is editable, and no cell is while a refresh runs.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (refreshing) {
            return false;
        }

        if (columnIndex == 0) {
            return true;
        }
        return false;
    }

//    Change event listeners
//    --------------------------------------------------------------------------
    public final synchronized void addChangeListener(ChangeListener listener) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(ChangeListener.class, listener);
    }

    protected final void fireChange(ChangeEvent e) {
        if (listenerList == null) {
            return;
        }

        Object[] listeners = listenerList.getListenerList();
        // The list alternates class and listener, so stepping back by two visits each pair, with
        // the last-added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                ( (ChangeListener) listeners[i + 1]).stateChanged(e);
            }
        }
    }

    /**
     * Called for responses on any connection opened by connect, since connect registers the model
     * as a listener; each call scans all rows.
     */
    public final void onResponse(int commandId, ApiManager con) {
        try {
            // run the pending actions of every service that is not open
            for (Iterator i = rows.iterator(); i.hasNext();) {
                final ServiceRow row = (ServiceRow) i.next();
                if ( (!row.isOpen())
                    && (row.getTaskQueue().actions.size() > 0)
                ) {
                    row.getTaskQueue().runPending();
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Shows the popup-menu for the list of services
     */
    final public void showPopupMenu(JTable parent, int x, int y) {
        if (getRowCount() == 0 || refreshing) {
            return;
        }

        ServiceRow row = (ServiceRow) rows.get(0);

        JRadioButtonMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

        // sort by name
        menuItem = new JRadioButtonMenuItem(Messages.getString("popupmenu.sort.by.name"));
        menuItem.setActionCommand("SORT_BY_NAME");
        menuItem.addActionListener(sortListener);

        // sort by ip address
        JRadioButtonMenuItem menuItem2 = new JRadioButtonMenuItem(Messages.getString("popupmenu.sort.by.ip"));
        menuItem2.setActionCommand("SORT_BY_IP");
        menuItem2.addActionListener(sortListener);

        ButtonGroup bg = new ButtonGroup();
        bg.add(menuItem);
        bg.add(menuItem2);

        // A sort mode other than 0 or 1 leaves neither item selected.
        if (row.getSortMode() == 0) {
            menuItem.setSelected(true);
        } else if (row.getSortMode() == 1) {
            menuItem2.setSelected(true);
        }

        popupMenu.add(menuItem);
        popupMenu.add(menuItem2);

        popupMenu.addSeparator();

        // refresh
        JMenuItem refreshItem = new JMenuItem(Messages.getString("button.refresh"));
        refreshItem.setActionCommand("REFRESH");
        refreshItem.addActionListener(sortListener);
        popupMenu.add(refreshItem);

        GuiUtils.showPopupMenu(parent, popupMenu, x, y);
    }
}
