package ds.ui;

import ds.ui.themes.AquaMetalTheme;
import ds.ui.themes.CustomTheme;
import ds.ui.themes.GreenMetalTheme;
import ds.ui.themes.KhakiMetalTheme;

import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.OceanTheme;

/**
 * The Metal themes the user can choose from. The position of a theme in this list is what is
 * stored as "SelectedIndex" in the "Cusotm L&F" section, so the order must not change.
 */
public final class ThemeList {

    public static final Object[] themes = {
        new DefaultMetalTheme(),
        new OceanTheme(),
        new AquaMetalTheme(),
        new GreenMetalTheme(),
        new KhakiMetalTheme(),
        new CustomTheme()
    };

    private ThemeList() {
    }
}
