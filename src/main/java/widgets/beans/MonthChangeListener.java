package widgets.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener passed to the month selection widget.
 */
final class MonthChangeListener implements ActionListener {
    private CalendarPanel panel;
    
    /**
     * Constructor.
     */
    MonthChangeListener(CalendarPanel statePanel) {
        this.panel = statePanel;
    }
    
    /**
     * Called when selection occurs.
     * @param e the source event.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The event is forwarded unchanged to the panel this listener was built with; the accessor
        // decides what a month selection does.
        CalendarPanel.access$500(panel, e);
    }
}
