/*
 * Base for application frames that exposes the most recently constructed frame through static
 * accessors, so code without a frame reference can reach its settings, key source and view mode.
 * While no frame has been constructed, the static getters return null, or 0 for getIntSetting.
 */
package ds.util.windows;

import ds.api.abstractapi.enc.KeySource;
import ds.customreports.filter.FilterFactory;
import ds.util.Settings;

import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public abstract class AppFrame extends JFrame implements PropertyChangeListener {
	private static AppFrame current = null;

	public AppFrame() {
		// Every construction replaces current, so the last frame created is the one the static
		// accessors use.
		current = this;
	}

	public abstract void reloadData();

	public abstract int getStatusCode();
	public int getSubType() { return 0; }

	public abstract int getViewMode();
	public abstract Settings getSettings();
	public abstract KeySource getEncoder();

	// the key is not used; the current frame's view mode is returned
	public static int getIntSetting(String key) {
      if(current == null) return 0;
		return current.getViewMode();
	}

	public static AppFrame getCurrent() { return current; }

	public static Settings getCurrentSettings() {
      if(current == null) return null;
      return current.getSettings();
   }

   public static KeySource getCurrentEncoder() {
      if(current == null) return null;
      return current.getEncoder();
   }

	public abstract void addPendingAction(PendingAction pa);
	public abstract void removePendingAction(PendingAction pa);

	public void setTimestamp(long ts) {
	}

	public FilterFactory getFilter() { return null; }
}
