package ds.ui.themes;

import ds.errmsg.Messages;
import ds.util.locale.NumberFormats;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.Settings;

import java.text.NumberFormat;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * An instance of this class represents the custom theme. This class is derived
 * from the <i>DefaultMetalTheme</i>, and overrides the <i>getName</i> method
 * of the base class to return the localized name of this theme. In addition,
 * it overrides the methods of the base class that return the primary and
 * secondary colors so that the custom color scheme is made available to the
 * <i>MetalLookAndFeel</i> when it is activated with an instance of this
 * class.
 */
public class CustomTheme extends DefaultMetalTheme {
    /**
     * Public and static, so every instance shares one palette and a change here affects themes
     * already created.
     */
    public static ColorUIResource primary1;
    public static ColorUIResource primary2;
    public static ColorUIResource primary3;
    public static ColorUIResource secondary1;
    public static ColorUIResource secondary2;
    public static ColorUIResource secondary3;
    public static ColorUIResource white;
    public static ColorUIResource black;

    // default values of the 8 colors for the custom theme
    static {
	// default primary colors
	primary1 = new ColorUIResource(145, 66, 2);
	primary2 = new ColorUIResource(209, 180, 143);
	primary3 = new ColorUIResource(212, 147, 164);

	// default secondary colors
	secondary1 = new ColorUIResource(130, 84, 73);
	secondary2 = new ColorUIResource(141, 132, 128);
	secondary3 = new ColorUIResource(204, 171, 171);

	// white and black colors
	white = new ColorUIResource(255, 255, 255);
	black = new ColorUIResource(0, 0, 0);

	// get the current preferences
	Settings preferences;
	// Without settings the built-in defaults above stay in effect.
	if ((preferences = AppContext.getFirst()) != null) {
	    PropertyStore props;
	    // get the properties of the preferences
	    props = preferences.store;
	    // get the number format
	    NumberFormat format = NumberFormats.getNumberFormat();

	    // get the custom theme colors
	    int newColor;
	    // Each color is parsed on its own so one missing or malformed entry keeps only that color
	    // at its default and the rest still load.
	    try {
		// The value is parsed with the locale's number format, so it must be written the way this
		// locale writes integers; digits after a non-numeric character are dropped by the parse.
		newColor = format.parse(
			props.get("Cusotm L&F", "primary1")).intValue();
		// The int is read as packed 0xRRGGBB with alpha ignored; e.g. 16777215 gives (255, 255,
		// 255).
		primary1 = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }
	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "primary2")).intValue();
		primary2 = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }
	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "primary3")).intValue();
		primary3 = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }

	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "secondary1")).intValue();
		secondary1 = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }
	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "secondary2")).intValue();
		secondary2 = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }
	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "secondary3")).intValue();
		secondary3 = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }

	    // White and black are user-settable too, so they need not be pure white or black.
	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "white")).intValue();
		white = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }
	    try {
		newColor = format.parse(
			props.get("Cusotm L&F", "black")).intValue();
		black = new ColorUIResource(newColor);
	    } catch (Exception exception) {
	    }
	}
    }

    /**
     * Returns the name of this theme.
     * 
     * @return the name of this theme.
     */
    @Override
    public String getName() {
	// The name comes from the message bundle so it follows the current locale.
	return Messages.getString("ThemeConfig.theme.custom");
    }

    /**
     * Returns the primary1 <i>ColorUIResource</i> of this theme.
     * 
     * @return the primary1 <i>ColorUIResource</i> of this theme.
     */
    @Override
    protected ColorUIResource getPrimary1() {
	return primary1;
    }

    /**
     * Returns the primary2 <i>ColorUIResource</i> of this theme.
     * 
     * @return the primary2 <i>ColorUIResource</i> of this theme.
     */
    @Override
    protected ColorUIResource getPrimary2() {
	return primary2;
    }

    /**
     * Returns the primary3 <i>ColorUIResource</i> of this theme.
     * 
     * @return the primary3 <i>ColorUIResource</i> of this theme.
     */
    @Override
    protected ColorUIResource getPrimary3() {
	return primary3;
    }

    /**
     * Returns the <i>whiteColor</i> of this theme.
     * 
     * @return the <i>whiteColor</i> of this theme.
     */
    @Override
    protected ColorUIResource getWhite() {
	return white;
    }

    /**
     * Returns the <i>blackColor</i> of this theme.
     * 
     * @return the <i>blackColor</i> of this theme.
     */
    @Override
    protected ColorUIResource getBlack() {
	return black;
    }

    /**
     * Returns the secondary1 <i>ColorUIResource</i> of this theme.
     * 
     * @return the secondary1 <i>ColorUIResource</i> of this theme.
     */
    @Override
    protected ColorUIResource getSecondary1() {
	return secondary1;
    }

    /**
     * Returns the secondary2 <i>ColorUIResource</i> of this theme.
     * 
     * @return the secondary2 <i>ColorUIResource</i> of this theme.
     */
    @Override
    protected ColorUIResource getSecondary2() {
	return secondary2;
    }

    /**
     * Returns the secondary3 <i>ColorUIResource</i> of this theme.
     * 
     * @return the secondary3 <i>ColorUIResource</i> of this theme.
     */
    @Override
    protected ColorUIResource getSecondary3() {
	return secondary3;
    }
}
