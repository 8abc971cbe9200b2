/*
 * Stand-in for DJ Native Swing's chrriis.common.UIUtils (not served by Maven Central). Only the
 * member the GUI calls: it sets the system look and feel, as the library does.
 */
package chrriis.common;

import javax.swing.UIManager;

public class UIUtils {

	private UIUtils() {
	}

	public static void setPreferredLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
