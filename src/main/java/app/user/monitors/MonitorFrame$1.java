/*
 * Keeps the application title in step with a MonitorFrame. When the frame is activated, the
 * frame's title is appended to the user name in the formatted title. When the frame is closing,
 * the plain computer-and-user title comes back. Once closed, it hands off to
 * MonitorFrame.access$000. Opened, iconified, deiconified and deactivated events are ignored.
 */
package app.user.monitors;

import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

final class MonitorFrame$1 implements InternalFrameListener {
    private MonitorFrame monitor;

    MonitorFrame$1(MonitorFrame monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void internalFrameOpened(InternalFrameEvent e) {
        // do nothing
    }

    @Override
    public final void internalFrameClosing(InternalFrameEvent e) {
        JavaUserAdvanced app = UserSession.Application;
        app.setTitle(Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName));
    }

    @Override
    public final void internalFrameClosed(InternalFrameEvent e) {
        // access$000 only starts a MonitorFrame$2 thread, so the close event returns without
        // waiting on the server call.
        MonitorFrame.access$000(monitor);
    }

    @Override
    public final void internalFrameIconified(InternalFrameEvent e) {
        // do nothing
    }

    @Override
    public final void internalFrameDeiconified(InternalFrameEvent e) {
        // do nothing
    }

    @Override
    public final void internalFrameActivated(InternalFrameEvent e) {
        JavaUserAdvanced app = UserSession.Application;
        app.setTitle(Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName + " - " + monitor.getTitle()));
    }

    @Override
    public final void internalFrameDeactivated(InternalFrameEvent e) {
        // do nothing
    }
}
