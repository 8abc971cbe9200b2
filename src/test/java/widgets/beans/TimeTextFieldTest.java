package widgets.beans;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimeTextFieldTest
{
    @Test
    public void secondsToggleWithBlankPart() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            TimeTextField field = new TimeTextField();
            field.setText("12:34:56");
            field.select(3, 5);
            field.replaceSelection("  ");
            field.setSeconds(false);
            assertEquals("12:00", field.getText());
        });
    }

    @Test
    public void deleteBeforeColonKeepsLayout() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            TimeTextField field = new TimeTextField();
            field.setText("12:34:56");
            field.setCaretPosition(2);
            KeyEvent delete = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : field.getKeyListeners())
            {
                l.keyPressed(delete);
            }
            assertEquals("12:34:56", field.getText());
        });
    }
}
