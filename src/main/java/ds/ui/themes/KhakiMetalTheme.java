package ds.ui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A fixed Khaki colour scheme for the Metal look and feel.
 */
public class KhakiMetalTheme extends DefaultMetalTheme {

    private final ColorUIResource primary1 = new ColorUIResource(87, 87, 47);
    private final ColorUIResource primary2 = new ColorUIResource(159, 151, 111);
    private final ColorUIResource primary3 = new ColorUIResource(199, 183, 143);

    private final ColorUIResource secondary1 = new ColorUIResource(111, 111, 111);
    private final ColorUIResource secondary2 = new ColorUIResource(159, 159, 160);
    private final ColorUIResource secondary3 = new ColorUIResource(231, 215, 183);

    @Override
    public String getName() {
        return "Khaki";
    }

    @Override
    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    @Override
    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    @Override
    protected ColorUIResource getPrimary3() {
        return primary3;
    }

    @Override
    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    @Override
    protected ColorUIResource getSecondary2() {
        return secondary2;
    }

    @Override
    protected ColorUIResource getSecondary3() {
        return secondary3;
    }
}
