/*
 * Stand-in for DJ Native Swing's chrriis.dj.nativeswing.NativeSwing (not served by Maven Central).
 * Only the member the GUI calls. The stand-in embeds no native components, so there is nothing to
 * prepare before the first window.
 */
package chrriis.dj.nativeswing;

public class NativeSwing {

	private NativeSwing() {
	}

	/** Called once by the launcher before any window is created. */
	public static void initialize() {
	}
}
