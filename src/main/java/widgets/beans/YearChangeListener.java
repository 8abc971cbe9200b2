package widgets.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener passed to the year selection widget.
 */
final class YearChangeListener implements ActionListener {
    private CalendarPanel panel;
    
    /**
     * Constructor.
     */
    YearChangeListener(CalendarPanel statePanel) {
        this.panel = statePanel;
    }
    
    /**
     * Called when selection occurs.
     * @param e the source event.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The event is forwarded unchanged to the panel this listener was built with; the accessor
        // decides what a year selection does.
        CalendarPanel.access$600(panel, e);
    }
}
