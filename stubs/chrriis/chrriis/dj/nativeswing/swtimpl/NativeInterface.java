/*
 * Stand-in for DJ Native Swing's chrriis.dj.nativeswing.swtimpl.NativeInterface (not served by
 * Maven Central). Only the member the GUI calls; the stand-in has no native peer to open.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

	private NativeInterface() {
	}

	/** Nothing native to start. */
	public static void open() {
	}
}
