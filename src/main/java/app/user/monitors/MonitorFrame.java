/*
 * Abstract base for internal frames that follow one user through an ApiManager connection. The
 * constructor starts a thread running run(). That thread sends a flagged CounterRecord3 request
 * for userId and waits until the frame is shown. It then polls the pending request every half
 * second. A server message closes the frame, and each completed batch of response items goes to
 * the subclass's refresh through GuiUtils.invokeAndWaitSafely. After the frame is hidden, the
 * thread waits for responses to stop, then removes the request. Static helpers format counts,
 * percentages and durations for subclasses.
 */
package app.user.monitors;

import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.PendingRequest;
import ds.api.exception.ApiException;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.userapi.CounterRecord3;
import ds.util.GuiUtils;
import ds.util.locale.NumberFormats;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JInternalFrame;

public abstract class MonitorFrame extends JInternalFrame implements Runnable {

    // the id of concerned user
    protected long userId;
    protected ApiManager connection;

    /**
     * The pending request set by run(); MonitorFrame$2 and MonitorFrame$4 read it, and run() sets
     * it to null after removing the request.
     */
    PendingRequest task;

    public MonitorFrame(ApiManager connection, long id)
    {
        // Both fields are set before the thread starts because run() reads them straight away.
        userId = id;
        this.connection = connection;

        try {
            Thread t = new Thread(this);
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
        } catch (Exception x) {
            ExceptionHandler.handle(x);
        }

        addInternalFrameListener(new MonitorFrame$1(this));
    }
    
    public final ApiManager getConnection() { return connection; }

    /**
     * Chooses the frame icon from a numeric type code. Several codes share one icon, for example
     * 102 and 161 both give the log icon, and any code not listed gets Icons.defaultIcon.
     */
    protected final void applyFrameIcon(int type)
    {
        switch (type) {
        case 11:
            setFrameIcon(PictureIcons.snapshotIcon);
            break;
        case 101:
            setFrameIcon(Icons.historyIcon);
            break;
        case 102:
        case 161:
            setFrameIcon(Icons.logIcon);
            break;
        case 103:
        case 105:
        case 159:
            setFrameIcon(Icons.lookAndFeelIcon);
            break;
        case 104:
        case 118:
        case 125:
        case 157:
        case 160:
            setFrameIcon(Icons.folderIcon);
            break;
        case 106:
            setFrameIcon(Icons.customerIcon);
            break;
        case 110:
            setFrameIcon(Icons.scheduleIcon);
            break;
        case 112:
            setFrameIcon(PictureIcons.eventCdBackupIcon);
            break;
        case 134:
            setFrameIcon(Icons.errorIcon);
            break;
        case 138:
            setFrameIcon(Icons.warningIcon);
            break;
        case 139:
        case 146:
            setFrameIcon(PictureIcons.eventCdBackupIcon);
            break;
        case 140:
            setFrameIcon(Icons.wizardIcon);
            break;
        case 152:
            setFrameIcon(Icons.optionsIcon);
            break;
        case 153:
        case 156:
            setFrameIcon(Icons.restoreIcon);
            break;
        case 164:
            setFrameIcon(PictureIcons.eventCdRestoreIcon);
            break;
        case 165:
            setFrameIcon(Icons.folderIcon);
            break;
        case 167:
            setFrameIcon(Icons.logIcon);
            break;
        case 173:
        case 174:
        case 175:
            setFrameIcon(Icons.passwordIcon);
            break;
        default:
            setFrameIcon(Icons.defaultIcon);
            break;
        }
    }

    /**
     * If sending fails, the error is reported and MonitorFrame$3 closes the frame, so task stays
     * null and none of the polling below runs.
     */
    public void run()
    {
        // send the request to the server
        try {
            CounterRecord3 u = new CounterRecord3();
            u.total = userId;
            task = connection.sendRequest(u, CounterRecord3.TYPE_FLAGGED, false);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            GuiUtils.invokeAndWaitSafely(new MonitorFrame$3(this));
            return;
        }

        // wait until the frame is displayed...
        while (! isVisible()) {
            // Checks visibility every 300 ms; polling of the request does not begin until the
            // frame has been shown.
            try {
                Thread.yield();
                Thread.sleep(300);
            } catch (InterruptedException e) { } // ignore
        }

        // wait for the information to become available
        while (isVisible()) {
            // Each half-second pass checks first for a server message, then for a completed batch,
            // until the frame is hidden.
            try {
                Thread.yield();
                Thread.sleep(500);
            } catch (InterruptedException e) { } // ignore

            // if the server sent a message, show it and close the frame
            if (task.session.info != null && task.session.info.text.length() > 0) {
                GuiUtils.invokeAndWaitSafely(new MonitorFrame$4(this));
                return;
            }

            if (task.completed) {
                // The list is taken before the flags are cleared. This branch then runs again only
                // once completed is set true again.
                final List l = task.session.responseItems;
                task.completed = task.responded = false;
                GuiUtils.invokeAndWaitSafely(new MonitorFrame$5(this, l));
            }
        }
        
        // Batches that arrive from here on are not refreshed, only noticed. The loop sleeps in
        // 5-second steps while a batch completed during the last step. For example, batches at 2 s
        // and 7 s keep it going until the quiet step from 10 s to 15 s ends it.
        boolean pending = true;
        while (pending) {
            try { 

                // wait until no more responses come in within 5 seconds
                Thread.sleep(5000);
                pending = false;
                if (task.completed) {
                    pending = true;
                    task.completed = task.responded = false;
                }
            } catch (InterruptedException e) { } // ignore
        }
        
        // remove the request
        connection.removeRequest(task);
        // With task null, a MonitorFrame$2 started after this point returns without sending
        // anything.
        task = null;
    }  

    public final long getUserId() { return userId; }

    /**
     * Implemented by subclasses to show one batch of response items; it is called through
     * MonitorFrame$5, which reports any exception it throws.
     */
    protected abstract void refresh(final List items);

    protected static String formatCount(long v)
    {
        // Formats with the number format from NumberFormats and adds one trailing space.
        NumberFormat f = NumberFormats.getNumberFormat();
        return f.format(v) + " ";
    }

    /**
     * Both fraction-digit limits are forced to 0, so the result is a whole number rounded by the
     * format's rounding mode, followed by one space.
     */
    protected static String formatRounded(double v, int precision)
    {
        // always returns a whole number
        NumberFormat f = NumberFormats.getNumberFormat();
        f.setMinimumFractionDigits(0);
        f.setMaximumFractionDigits(0);
        return f.format(v) + " ";
    }

    /**
     * Returns used * 100 / free truncated to a short, with anything above 99.999 capped at 100.
     * For example, 30 and 120 give 25, and 99.9995 of 100 gives 100. With free at 0, a positive
     * used gives infinity, which caps to 100, and 0 / 0 gives NaN, which casts to 0.
     */
    protected static short percentOf(double used, double free)
    {
        double v = used * 100 / free;
        if (v > 99.999) {
            v = 100;
        }
        return (short) v;
    }

    /**
     * Treats delta as seconds and builds hours, minutes and seconds, each zero-padded to two
     * digits, with a day count in front only when delta reaches a full day. For example, 90061
     * gives 1, the day short name, then 01:01:01; 59 gives 00:00:59.
     */
    protected static String formatDuration(long delta)
    {
        String str = "";
        long v;

        if ((v = delta / 86400) > 0) { // days
            str += v + Messages.getString("monitors.monitorframe.dayshortname") + " ";
        }

        // hours
        if ((v = (delta % 86400) / 3600) > 9) {
            str += v;
        } else {
            str += ("0" + v);
        }

        str += ":";

        // minutes
        if ((v = (delta % 3600)/ 60) > 9) {
            str += v;
        } else {
            str += ("0" + v);
        }

        str += ":";

        // seconds
        if ((v = delta % 60) > 9) {
            str += v;
        } else {
            str += ("0" + v);
        }
        return str;
    }

    /**
     * Executes a NoopRecord with KIND_ZERO and scans its response items, cast to SessionInfo, for
     * the first whose id equals userId, returning its createdAt. If there is no match, or the call
     * throws IOException or ApiException, it falls back to the current time.
     */
    protected final Date findStartDate()
    {
        try {
            NoopRecord command = new NoopRecord();
            connection.execute(command, NoopRecord.KIND_ZERO);
            for (int i = 0; i < command.responseItems.size(); i++) {
                SessionInfo info = (SessionInfo) command.responseItems.get(i);
                if (info.id == userId) {
                    return info.createdAt;
                }
            }
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } catch (ApiException e) {
            ExceptionHandler.handle(e);
        }

        return new Date();
    }

    // cancels the server-side request in the background
    static void access$000(MonitorFrame frame) {
        // Returns at once; the server call in MonitorFrame$2 runs on its own thread, started here
        // from the frame listener's closed event.
        new MonitorFrame$2(frame).start();
    }
}
