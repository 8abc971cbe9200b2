package ds.util;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * A transparent glass pane that is shown while a window is busy: it takes every mouse event so
 * no click reaches the window below, and shows the wait cursor.
 */
public class GlassPane extends JComponent {

    public GlassPane() {
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Listeners of each kind make this pane the target of those events instead of the
        // components under it.
        MouseAdapter swallow = new MouseAdapter() { };
        addMouseListener(swallow);
        addMouseMotionListener(swallow);
        addMouseWheelListener(swallow);
    }
}
