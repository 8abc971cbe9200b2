/*
 * Stand-in for DJ Native Swing's chrriis.dj.nativeswing.NSOption (not served by Maven Central):
 * an option passed when a native component is created. The GUI passes none.
 */
package chrriis.dj.nativeswing;

public class NSOption {

	protected NSOption() {
	}
}
