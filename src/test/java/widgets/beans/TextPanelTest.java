package widgets.beans;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextPanelTest
{
    @Test
    public void lastCharacterAfterBreakIsWrapped() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            TextPanel panel = new TextPanel();
            new JPanel(null).add(panel);
            Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
            int width = (int) Math.ceil(g.getFontMetrics(panel.getFont()).getStringBounds("xxxxxxxxxx", g).getWidth());
            panel.setSize(width + 4, 50);
            panel.setText("xxxxxxxxxxxy");
            panel.paint(g);
            assertEquals("xxxxxxxxxxxy", String.join("", panel.lines));
        });
    }
}
