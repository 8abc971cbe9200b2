package app.user.table;

import app.util.table.SortableTableModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.user.tree.model.BackupTreeModel;
import ds.util.DateCell;
import ds.util.GuiUtils;
import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * TableModel class that lists all of the events in the running
 * Activity Monitor service, in a columnar format.
 */
public final class EventMonitorTableModel extends SortableTableModel implements Runnable {
	/**
	 * When true, model column 3 and above map to the next key, so the Node ID column is skipped.
	 */
	private boolean hideNodeId = false;
	private long lastUpdate = 0L;

	BackupTreeModel treeModel;

	/** A list containing the individual events. */
    protected ArrayList events = new ArrayList (0);

    /** Column Key Strings. */
	private static String [] columnKeys =
		{"", "table.EventMonitorModel.Username", "table.EventMonitorModel.Start", "table.EventMonitorModel.NodeID", "table.EventMonitorModel.Description" }; //$NON-NLS-1$ //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$

	/** Data types of the columns. */
	private Class [] columnClasses = new Class [] { ImageIcon.class, String.class, String.class, Long.class, String.class };

	/** JTable that will display this model. */
	JTable table = null;
	
	/**
	 * running asks the loop to keep going; fetching stays true while run() is inside its loop and
	 * is cleared on exit.
	 */
	private volatile boolean running = false;
    private volatile boolean fetching = false;
	private ApiManager service = null;
	private volatile Thread worker;
	/**
	 * Milliseconds slept between polls.
	 */
	private int pollInterval = 2000;
	

	/**
	 * Returns an event object given a row index.
	 * @param row		The row index to return an object for.
	 * @return			The event at the designated row.
	 */
    public final SessionInfo getEvent (int row) {
		if (row >= getRowCount ())
			return null;

        return (SessionInfo) events.get (row);
	}

	/**
	 * Returns the number of rows in the model.
	 * @return		The total number of rows in the model.
	 */
	@Override
	public final int getRowCount () {
    	return events.size ();	
	}

	/** Skips the Node ID column when it is hidden. */
	private int mapColumn (int columnIndex) {
		// Example with the column hidden: view column 3 maps to key 4 (Description). Columns 0 to
		// 2 keep their index.
		if (hideNodeId && columnIndex >= 3)
			columnIndex++;
		return columnIndex;
	}
	
	/**
	 * Returns the title of a column.
	 * @param column	The column index.
	 * @return			Title of column at the given index.
	 */
	@Override
	public final String getColumnName (int column) {
		// The mapped index is checked against the full key array, not the visible count.
		if ((column = mapColumn (column)) < columnKeys.length) {
			if (columnKeys [column].length () > 0)
				return Messages.getString (columnKeys [column]);
			return " ";
		} else
			return "Error :("; //$ NON-NLS-1$
	}

	/**
	 * Returns the number of columns in this table model.
	 * @return		The number of columns in this table model.
	 */
	@Override
	public final int getColumnCount () {
		// One fewer column while Node ID is hidden; setHideNodeId fires a structure change so the
		// table rebuilds its columns.
		if (hideNodeId)
			return columnKeys.length - 1;
		return columnKeys.length;
	}

	/**
	 * Sort one of the columns of this model.
	 */
	@Override
	public final void sortColumn (int column) {
		try {
			System.out.println ("Sort funftion is obsolete"); //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handle (e);
		}
	}

	/**
	 * Returns the value at a given cell.
	 * @param rowIndex		The row to return a cell value from.
	 * @param columnIndex	Which column to return a cell value from.
	 * @return				The value (as an Object) of the cell.
	 */
	@Override
	public final Object getValueAt (int rowIndex, int columnIndex) {
		// The column is checked in view terms first and mapped afterwards, so the switch below
		// always sees the unhidden index.
		if ((rowIndex <= getRowCount ()) && (columnIndex >=0) && (columnIndex < getColumnCount ())) {
			columnIndex = mapColumn (columnIndex);
            SessionInfo eventItem = (SessionInfo) events.get (rowIndex);

				// The icon in the first column is chosen by the event type.

				switch (columnIndex) {

                case 0:		// Event icon
                    SessionInfo item = eventItem;
                    if (item == null)
                        return null;
                    // The icon is chosen by the version value. Values that are not listed fall
                    // back to the folder icon.
                    switch ((int) item.version) {
                        case 101:
                            // Length 11 with version 101 gets a separate backup icon; the
                            // description column adds a prefix for the same length.
                            if (item.length == 11)
                                return PictureIcons.eventCdpBackupIcon;
                            return Icons.eventBackupIcon;
                        case 102:
                        case 114:
                        case 161:
                        case 168:
                            return Icons.eventServerIcon;
                        case 103:
                        case 105:
                        case 158:
                        case 159:
                            return Icons.eventType103Icon;
                        case 104:
                        case 157:
                        case 160:
                            return Icons.eventType104Icon;
                        case 106:
                            return Icons.eventType106Icon;
                        case 110:
                            return Icons.eventType110Icon;
                        case 112:
                            return Icons.eventType112Icon;
                        case 113:
                        case 155:
                            return Icons.eventType113Icon;
                        case 117:
                            return Icons.eventType117Icon;
                        case 126:
                        case 170:
                        case 171:
                        case 173:
                        case 174:
                        case 175:
                            return Icons.eventType126Icon;
                        case 134:
                            return Icons.eventType134Icon;
                        case 138:
                            return Icons.eventType138Icon;
                        case 139:
                            return Icons.eventType139Icon;
                        case 140:
                            return Icons.eventType140Icon;
                        case 146:
                            return Icons.eventType146Icon;
                        case 152:
                            return Icons.eventType152Icon;
                        case 153:
                        case 156:
                            return Icons.eventType153Icon;
                        case 164:
                        	return PictureIcons.snapshotIcon;
                        case 165:
                            return Icons.eventType104Icon;
                        case 167:
                            return Icons.eventServerIcon;
                        case 172:
                            return Icons.eventType172Icon;
                        default:
                            return Icons.treeFolderIcon;
                    }

				case 1:		// User
					return eventItem.token;

				case 2:		// Time event occurred
                    // Formatted with the default locale's date and time style.
                    return new DateCell (eventItem.createdAt.getTime (),
							DateFormat.getDateTimeInstance ());

                case 3:     // NodeID
                	return new Long(eventItem.offset);

				case 4:		// Event description string
					String prefix = "";
                    if ((int) eventItem.length == 11)
                        prefix = Messages.getString ("EventMonitorModel.CDP"); //$NON-NLS-1$
                    if (prefix.length () > 0)
                        return prefix + " " + eventItem.label; //$NON-NLS-1$
					return eventItem.label;

				default:
					return "Error"; //$NON-NLS-1$
				}
			}

		return null;
		}

	/**
	 * Retrieves the column Class for a given column.
	 * @param column		The column to retrieve the data type for.
	 * @return				Class (as a <i>Class</i> object) of the column
	 * data type.
	 */
	@Override
	public final Class getColumnClass (int column) {
		// A hidden Node ID column must map here too, or the classes shift by one against the
		// values.
		column = mapColumn (column);
		return columnClasses [column];
	}

	/**
	 * Determines if a particular cell in this table model is editable:
	 * All cells are uneditable in this class.
	 * @param row		The row of the cell.
	 * @param column	The column of the cell.
	 * @return				Whether or not the cell is editable (it isn't).
	 */
	@Override
	public final boolean isCellEditable (int row, int column) {
		return false;
	}

	/**
	 * Sets the table component that displays this model.
	 * @param table 	The JTable component that displays this model.
	 */
	public final void setTable (JTable table) {
		this.table = table;
	}

	/** Sets the service API used to communicate with the Activity Monitor */
	public final void setService (ApiManager serviceAPI) {
		service = serviceAPI;
		clearEvents ();
	}

	/** Starts a worker thread to poll the activity monitor. */
	public final synchronized void start () {
		// A previous worker is stopped while its thread is still alive; its loop also ends once
		// it is no longer the current worker.
		if (worker != null && worker.isAlive ())
			stop ();
		worker = new Thread (this, "Event Monitor"); //$NON-NLS-1$
		worker.start ();
	}

	/** Stops the worker thread, if it is running. */
	public final synchronized void stop () {
		try {
			running = false;
			if (worker != null)
				worker.interrupt ();
			// Busy-waits until run() leaves its loop, except on the event thread, which the worker
			// may be waiting on. The interrupt above cuts the sleep short so the wait is brief.
			while (fetching && !SwingUtilities.isEventDispatchThread ()) {
				Thread.yield ();
			}
			clearEvents ();
		} catch (Exception e) {
			ExceptionHandler.handle (e);
		}
	}

	/** Return true if a is different from b */
    private static boolean isListChanged (ArrayList a, ArrayList b) {
		// The comparison ignores order: each event in a must match some event in b by id and
		// label. Lists with the same size can still count as equal when one holds duplicates.
		if (a.size () != b.size ())
			return true;
		for (int i = 0; i < a.size(); i++) {
            SessionInfo aevent = (SessionInfo) a.get (i);
			boolean found = false;
			for (int j = 0; j < b.size(); j++) {
                SessionInfo bevent = (SessionInfo) b.get (j);
				// The label must be non-null here, or equals throws.
				if (aevent.id == bevent.id && aevent.label.equals (bevent.label)) {
					found = true;
					break;
                }
            }
			if (found == false)
				return true;
        }
		return false;
    }
	/**
	 * Refreshes the Monitor by polling the activity monitor.
	 */
	@Override
	public final void run () {
		// Both flags are set on the worker thread, so a stop() issued before this point can be
		// overridden.
		running = true;
        fetching = true;
		while (running && worker == Thread.currentThread ()) {
			try {
                if (service != null && service.isRunning ()) {
					NoopRecord result;
					result = new NoopRecord ();
					lastUpdate = new Date ().getTime ();
					// The call fills result.responseItems with the current event list.
					service.execute (result, NoopRecord.KIND_ZERO);
					Iterator i = result.responseItems.iterator ();
					while (i.hasNext ()) {
                        SessionInfo item = (SessionInfo) i.next ();
						// Events with version 3 are dropped before comparison and display.
						if (item.version == 3) {
							i.remove ();
							long expires = item.createdAt.getTime ();
						}
					}
					// The GUI is updated only when the set of events changes, which keeps the
					// selection steady between polls.
					if (isListChanged (result.responseItems, events)) {
						SelectionRestorer runner = new SelectionRestorer (this, result);
						GuiUtils.invokeLater (runner);
					}
                } else
                    clearEvents ();

            } catch (Throwable e) {
                // Any failure in one poll is reported, and polling continues.
                ExceptionHandler.handle (new Exception (e));
            }
            try {
				// An interrupt just ends the sleep early; the loop then rechecks running.
				Thread.sleep (pollInterval);
			} catch (InterruptedException e) {
			}
		}
        if (worker == Thread.currentThread ())
            fetching = false;
	}

    private void clearEvents () {
		try {
            // An empty model is left alone, so no events fire.
            if (events.size () == 0)
                return;
            NoopRecord result;
            result = new NoopRecord ();
			result.responseItems.clear ();
			publish (result);
			// This flag is cleared even though a worker may still be looping.
			fetching = false;
		} catch (Exception e) {
				ExceptionHandler.handle (e);
		}
	}

	/**
	 * Runs at once on the event dispatch thread. Other threads wait until the update has run
	 * there, so listeners are only called on that thread.
	 */
	void publish (NoopRecord result) {
		Runnable runner = new ModelUpdater (this, result);
		if (SwingUtilities.isEventDispatchThread ())
			runner.run ();
		else
			GuiUtils.invokeAndWaitSafely (runner);
    }

	/**
	 * Sets whether or not the Node ID column should be
	 * hidden in the table.
	 * @param 	hide		Whether or not to hide the column.
	 */
	public final void setHideNodeId (boolean hide) {
		// The structure event makes JTable rebuild its columns from the new count.
		hideNodeId = hide;
		fireTableStructureChanged ();
	}

	/**
	 * Returns whether or not the Node ID column is hidden.
	 * @return		Whether or not the Node ID column is hidden.
	 */
	public final boolean isHideNodeId () {
		return hideNodeId;
	}
	
	public final void setTreeModel(BackupTreeModel model) {
		treeModel = model;
	}

}
