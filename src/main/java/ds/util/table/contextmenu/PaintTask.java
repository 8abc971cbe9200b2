/*
 * Paints the table onto a print page on the event thread, with double buffering off and a white
 * background, then restores both.
 */
package ds.util.table.contextmenu;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.RepaintManager;

final class PaintTask
    implements Runnable
{

    PaintTask(ExportMenuItem exportmenuitem, Graphics2D g2d, Color color)
    {
        owner = exportmenuitem;
        graphics = g2d;
        background = color;
    }

    @Override
    public final void run()
    {
        RepaintManager repaintManager = RepaintManager.currentManager(owner.table);
        boolean doubleBuffering = repaintManager.isDoubleBufferingEnabled();
        // The earlier double-buffering state is saved so it is put back after printing rather than
        // forced on.
        repaintManager.setDoubleBufferingEnabled(false);
        owner.table.setBackground(Color.white);
        owner.table.print(graphics);
        owner.table.setBackground(background);
        repaintManager.setDoubleBufferingEnabled(doubleBuffering);
    }

    private Graphics2D graphics;
    private Color background;
    private ExportMenuItem owner;
}
