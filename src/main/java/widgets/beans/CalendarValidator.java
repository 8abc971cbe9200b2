package widgets.beans;

import java.util.Calendar;

/**
 * Decides which dates may be chosen; accepts every date by default.
 */
public class CalendarValidator {
    public boolean accepts(Calendar calendar) {
        // Subclasses override this to reject dates in both the dialog and typed input.
        return true;
    }
}
