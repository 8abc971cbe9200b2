/*
 * Stand-in for DJ Native Swing's chrriis.dj.nativeswing.swtimpl.components.JWebBrowser (not served
 * by Maven Central). A plain Swing panel in place of the embedded browser: it shows the address it
 * was asked to open, which the user can copy into a browser. Only the members the GUI calls.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import chrriis.dj.nativeswing.NSOption;

public class JWebBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextArea addressArea = new JTextArea();
	private final JScrollPane addressPane = new JScrollPane(addressArea);

	public JWebBrowser(NSOption... options) {
		super(new BorderLayout());
		addressArea.setEditable(false);
		addressArea.setLineWrap(true);
		add(addressPane, BorderLayout.CENTER);
	}

	/** Shows the address; there is no page to load, so this always succeeds. */
	public boolean navigate(String resourceLocation) {
		addressArea.setText(resourceLocation);
		return true;
	}

	/** The stand-in has no bars other than the scroll bars of the address. */
	public void setBarsVisible(boolean visible) {
		addressPane.setVerticalScrollBarPolicy(visible ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
				: JScrollPane.VERTICAL_SCROLLBAR_NEVER);
	}

	/** The stand-in keeps no cookies. */
	public static void clearSessionCookies() {
	}
}
