package ds.export.html;

import javax.swing.JPanel;

/**
 * A plain panel filled with its background colour; saved as an image, it shows a colour in an
 * HTML export.
 */
public class SwatchPanel extends JPanel {

    public SwatchPanel() {
        setOpaque(true);
    }
}
