/*
 * Loads the user settings and locale, answers --version by printing the version, otherwise
 * initializes NativeSwing and launches the user main class with the splash image.
 */
package ds.main;

import chrriis.dj.nativeswing.NativeSwing;

import ds.brand.BrandResources;
import ds.errmsg.Messages;
import app.user.VersionInfo;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.Settings;

public class UserGUI extends Launcher {

	public static void main(String args[]) {
		AppContext.register("user.ini", "user");
		Settings settings = AppContext.findStore("user");
		PropertyStore store = settings.store;
		BrandResources.enableTempCopy(true);
		String locale = store.getOrDefault("GUILocale", "LanguageCode", Messages.getLanguageCode());

		// SPECIAL CASE - ONLY THE VERSION NUMBER IS PRINTED.
		if (args.length > 0 && args[0].equalsIgnoreCase("--version")) {
			String v =

			VersionInfo.appVersion;
			// An empty version prints nothing; either way main returns before any window or native
			// setup.
			if (!v.isEmpty()) 
				System.out.print(v);

			return;
		}

		NativeSwing.initialize();

		launch("ds.user.JavaUserAdvanced", "user\\splash.gif", locale, args);
	}

}
