/*
 * A disabled JMenu that paints nothing and serves as a spacer whose size tracks a target
 * component. It registers as the target's ComponentListener, and on each resize or show it
 * computes a size from the target's width or height plus extra pixels and pins every size property
 * to it. Bit 1 of flags ties the width to the target and bit 2 the height. Under the Aqua look and
 * feel with a screen-menu-bar property set to true, it hides itself instead.
 */
package widgets.beans;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/*
 * JMenu that follows a JComponent on the X and Y axis.
 */
public final class ComponentSizedMenu extends JMenu implements ComponentListener {

	/**
	 * The constructor stores 1 here, so the width follows the target and the height stays at
	 * extraHeight.
	 */
	private int flags;
	private JComponent target;
	private boolean useScreenMenuBar = false;
	/**
	 * Added to a followed dimension, or used alone for one that is not followed; a target 200 px
	 * wide gives a menu 201 px wide.
	 */
	private int extraWidth = 1;
	private int extraHeight = 1;
	
	private boolean followsWidth() {
		if ((flags & 1) != 0) {
			return true;
		}
		return false;
	}
	
	private boolean followsHeight() {
		if ((flags & 2) != 0) {
			return true;
		}
		return false;
	}
	
	public final void setExtraWidth(int extraWidth) {
		this.extraWidth = extraWidth;
		updateSize();
	}
	
	public ComponentSizedMenu(JComponent target, int flags) {
		super("");
		useScreenMenuBar = isScreenMenuBar();		
		this.target = target;
		this.flags = 1;
		
		Dimension size = new Dimension();
		// The first size leaves out the extra pixels; they apply once updateSize runs, for example
		// from setExtraWidth or a resize event.
		size.height = followsHeight() ? this.target.getHeight() : 1;  
		size.width = followsWidth() ? this.target.getWidth() : 1;

		applySize(size);
		
		setOpaque(false);
		setEnabled(false);		
		
		this.target.addComponentListener(this);
	}
	
	/**
	 * Setting equal minimum, maximum and preferred sizes stops the layout manager from stretching
	 * or shrinking the menu, and relaying out the parent makes the new size take effect at once.
	 */
	private void applySize(Dimension size) {
		if (useScreenMenuBar) {
			setVisible(false);
			return;
		} else {
			setVisible(true);
		}		

		setMinimumSize(size);
		setMaximumSize(size);
		setPreferredSize(size);
		setSize(size);
		if (getParent() != null) {
	        getParent().invalidate();
	        getParent().doLayout();
		}
	}
	
	public final void paintComponent(Graphics g) {
		return;
	}
	
	private void updateSize() {
		if (useScreenMenuBar) {
			setVisible(false);
			return;
		} else {
			setVisible(true);
		}
		
		Dimension size = new Dimension();
		
		if (followsHeight()) {
			size.height = target.getHeight() + extraHeight;
		} else {
			size.height = extraHeight;
		}

		if (followsWidth()) {
			size.width = target.getWidth() + extraWidth;
		} else {
			size.width = extraWidth;
		}

		applySize(size);
		
	}

	public final void componentHidden(ComponentEvent e) {}

	public final void componentMoved(ComponentEvent e) {}

	public final void componentResized(ComponentEvent e) {
		updateSize();
	}

	public final void componentShown(ComponentEvent e) {
		updateSize();
	}

	private boolean isScreenMenuBar() {
		final LookAndFeel laf = UIManager.getLookAndFeel();
		boolean isMac = laf == null ? false : laf.getClass().getName() != null && laf.getClass().getName().contains("apple.laf.AquaLookAndFeel") ? true : false; 
		if (!isMac) {
			return false;
		}

		// The apple.laf property decides whenever it is set, and the com.apple one is read only
		// when it is absent; any value other than a case-insensitive "true" gives false.
		String javaUseScreenGlobal = System.getProperty("apple.laf.useScreenMenuBar");
		if (javaUseScreenGlobal != null) {
			return "true".equalsIgnoreCase(javaUseScreenGlobal);
		}
		
		String useScreenMB = System.getProperty("com.apple.macos.useScreenMenuBar");
		if (useScreenMB != null) {
			return "true".equalsIgnoreCase(useScreenMB);
		}
		
		return false;		
	}
	
	public final void updateUI() {
		super.updateUI();
		boolean previous = useScreenMenuBar;
		useScreenMenuBar = isScreenMenuBar();
		// A look-and-feel change resizes the menu only when it flips the screen-menu decision.
		if (previous != useScreenMenuBar) {
			updateSize();
		}
	}
	
}
