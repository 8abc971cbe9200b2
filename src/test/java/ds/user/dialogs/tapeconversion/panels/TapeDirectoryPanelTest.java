package ds.user.dialogs.tapeconversion.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.Test;

import app.userapi.MultiFieldRecord;

/**
 * The tape conversion's directory page: a click on its tree before any tape is listed is ignored.
 */
public class TapeDirectoryPanelTest
{
    @Test
    public void aClickOnTheEmptyTreeIsIgnored() throws Exception
    {
        onEdt(() -> {
            TapeDirectoryPanel page = new TapeDirectoryPanel(new MultiFieldRecord(), null, null);
            page.tree.setSize(300, 200);
            assertEquals(0, page.tree.getRowCount());
            MouseEvent click = new MouseEvent(page.tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : page.tree.getMouseListeners()) {
                l.mouseClicked(click);
            }
        });
    }
}
