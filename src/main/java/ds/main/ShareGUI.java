/*
 * Registers user.ini as the user store, turns on BrandResources temp copying, and launches the
 * share main class with the splash and stored GUI locale.
 */
package ds.main;

import ds.brand.BrandResources;
import ds.errmsg.Messages;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.Settings;

public class ShareGUI extends Launcher {

	public static void main(String args[]) {
		AppContext.register("user.ini", "user");
		Settings settings = AppContext.findStore("user");
		PropertyStore store = settings.store;
		BrandResources.enableTempCopy(true);
		launch("ds.share.JavaUserAdvanced", "user\\splash.gif", store.getOrDefault("GUILocale"
				, "LanguageCode", Messages.getLanguageCode()), args);
	}

}
