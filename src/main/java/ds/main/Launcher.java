/*
 * Shows a splash window, installs the stored look and feel, then starts a named class's static
 * main by reflection. launch centers the splash and calls applyLookAndFeel before invoking main,
 * so the started class builds its UI under the chosen look and feel. The look and feel name and
 * Metal theme index come from the first settings store in AppContext. Exceptions reaching launch
 * go to ExceptionHandler, then a warning dialog, then exit status 1.
 */
package ds.main;

import ds.errmsg.ExceptionHandler;
import ds.plugin.SplashScreen;
import ds.ui.ThemeList;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.PropertyStore;
import ds.util.Settings;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class Launcher {
	/**
	 * Public and static, so other classes can reach the splash window once launch has created it.
	 */
	public static SplashScreen splashWindow;

	/**
	 * Shrinks the component to the maximum window bounds if it is wider or taller, centers it on
	 * the screen's center point, and keeps the corner inside the bounds. Example: bounds 1920x1040
	 * at (0,0), center (960,540), a 400x300 component gives (760,390). Any exception yields (0,0).
	 */
	private static Point getCenteredLocation(Component childComponent) {
		try {
			GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Point centerPoint = environment.getCenterPoint();
			Rectangle maximumWindowBounds = environment.getMaximumWindowBounds();
			int width = childComponent.getWidth();
			int height = childComponent.getHeight();
			boolean needsResize = false;
			if (maximumWindowBounds.width < childComponent.getWidth()) {
				width = maximumWindowBounds.width;
				needsResize = true;
			}
			if (maximumWindowBounds.height < childComponent.getHeight()) {
				height = maximumWindowBounds.height;
				needsResize = true;
			}
			if (needsResize) {
				childComponent.setSize(width, height);
			}
			int childX = centerPoint.x - width / 2;
			int childY = centerPoint.y - height / 2;
			if (childX < maximumWindowBounds.x)
				childX = maximumWindowBounds.x;
			if (childY < maximumWindowBounds.y)
				childY = maximumWindowBounds.y;
			return new Point(childX, childY);
		} catch (Exception unhandledException) {
		}
		return new Point(0, 0);
	}

	public static void launch(String className, String splashPath, String locale,
			String[] cmdArgs) {
		try {
			Launcher.splashWindow = new SplashScreen(5, true, false, splashPath,
					"", className);
			Launcher.splashWindow.setLocation(getCenteredLocation(Launcher.splashWindow));
			Launcher.splashWindow.show();
			applyLookAndFeel();
			// The null receiver in invoke requires main(String[]) to be public and static on the
			// target class.
			Method mainMethod = Class.forName(className).getMethod("main",
					new Class[] { String[].class });
			mainMethod.invoke(null, new Object[] { cmdArgs });
		} catch (InvocationTargetException unexpectedException) {
			// Unwrapped so the dialog shows the started program's own exception message rather
			// than the reflection wrapper.
			Throwable actualException = unexpectedException.getTargetException();
			ExceptionHandler.handle(new Exception(actualException));
			JOptionPane.showMessageDialog(null, actualException.getMessage(), "Error",
					JOptionPane.WARNING_MESSAGE);
			System.exit(1);
		} catch (Throwable unexpectedException) {
			ExceptionHandler.handle(new Exception(unexpectedException));
			JOptionPane.showMessageDialog(null, unexpectedException.toString(), "Error",
					JOptionPane.WARNING_MESSAGE);
			System.exit(1);
		}
	}

	private static void applyLookAndFeel() {
		Settings settings = AppContext.getFirst();
		if (settings == null)
			return;
		PropertyStore store = settings.store;

		String lafName = store.getOrDefault("LookAndFeel", "lookandfeel",
				UIManager.getSystemLookAndFeelClassName());

		if (lafName.equals("javax.swing.plaf.metal.MetalLookAndFeel")) {
			// parseInt and the array lookup sit outside the try, so a non-numeric or out-of-range
			// index propagates to launch's handler.
			int selectedTheme = Integer.parseInt(store.getOrDefault("Cusotm L&F", "SelectedIndex", "0"));

			Object theme = ThemeList.themes[selectedTheme];
			try {

				// The Metal theme is set before UIManager installs Metal, so the theme is in place
				// when the look and feel loads.
				Class<?> metalLafClass = Class
						.forName("javax.swing.plaf.metal.MetalLookAndFeel");

				Class<?> metalThemeClass = Class
						.forName("javax.swing.plaf.metal.MetalTheme");

				Method setThemeMethod = metalLafClass.getDeclaredMethod(
						"setCurrentTheme", metalThemeClass);

				setThemeMethod.invoke(null, theme);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
				// leave theme as it is
			}
		}
		try {
			// A failed install stores the cross platform look and feel and installs it, then uses
			// GuiUtils.applyDefaultFonts instead of applyUiDefaults.
			UIManager.setLookAndFeel(lafName);
			applyUiDefaults();
		} catch (Exception ex) {
			// fall back to the cross platform look and feel and remember it
			store.set("LookAndFeel", "lookandfeel", UIManager
					.getCrossPlatformLookAndFeelClassName());
			UIManager.getCrossPlatformLookAndFeelClassName();
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				GuiUtils.applyDefaultFonts();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Overrides entries in the current look and feel's defaults, so it must run after
	 * setLookAndFeel, which replaces them. The text-area font keeps its family and style but is
	 * resized to 12, or becomes Dialog plain 12 if absent.
	 */
	public static void applyUiDefaults() {
		UIDefaults uidefaults = UIManager.getDefaults();

		// Message boxes font
		uidefaults.put("OptionPane.messageFont", new FontUIResource("Dialog", Font.PLAIN, 12));

		// Internal frame title font
		uidefaults.put("InternalFrame.titleFont", new FontUIResource("Dialog", Font.PLAIN, 12));

		// Text area font
		Font textAreaFont = uidefaults.getFont("TextArea.font");
		if (textAreaFont == null) {
			textAreaFont = new FontUIResource("Dialog", Font.PLAIN, 12);
		} else {
			textAreaFont = textAreaFont.deriveFont((float) 12);
		}
		uidefaults.put("TextArea.font", textAreaFont);

		// Mnemonic support
		try {
			// getBoolean returns false for a missing key, so mnemonics are switched on in that
			// case too.
			boolean showMnemonics = uidefaults.getBoolean("Button.showMnemonics");
			if (!showMnemonics) {
				uidefaults.put("Button.showMnemonics", Boolean.TRUE);
			}
		} catch (Exception ex) {
		}
	}

}
