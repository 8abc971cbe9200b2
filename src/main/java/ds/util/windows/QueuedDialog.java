package ds.util.windows;

import app.user.adv.beans.FlagItem;
import ds.ui.mnemonic.MnemonicHelper;
import ds.util.GlassPane;
import ds.util.LookAndFeelSizer;
import ds.help.HelpLauncher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;

public class QueuedDialog extends JDialog implements PendingAction, ComponentListener {
	// pending actions run when this dialog is ended
	public PendingActionQueue pendingActions = new PendingActionQueue();

	private static String unusedText = null;
	// transient suffix for the dialog's title
	public String titleSuffix = null;

	public MnemonicHelper mnemonics;

	private static boolean isSunOS = System.getProperty("os.name").equalsIgnoreCase("SunOS");

	public int closeResult = 0;

	// the component that gets the focus when the dialog is shown; null leaves Swing's choice
	private Component initialFocus = null;

	public final void addPendingAction(PendingAction pa) {
		pendingActions.enqueue(pa);
	}
	public final void removePendingAction(PendingAction pa) {
		pendingActions.cancel(pa);
	}
	
	/**
	 * Ending the dialog runs its queued actions before hiding it.
	 */
	@Override
	public void execute() {
		pendingActions.runPending();
		this.setVisible(false);
	}
	
	public final void clearTitleSuffix(String result) {
		titleSuffix = null;
	}
	
	public String getHelpTopic() {
      return "Contents";
   }

	public QueuedDialog() { initialize(); }
	public QueuedDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		initialize();
	}
	public QueuedDialog(Frame owner, boolean modal) {
		super(owner, modal);
		initialize();
	}
	private void initialize() {
		// add the glass pane
		QueuedDialog me = this;

		me.setGlassPane(new GlassPane());

		me.addComponentListener(this);
		
		mnemonics = new MnemonicHelper();
	}
	public final MnemonicHelper getMnemonics() { return this.mnemonics; }

	public final void setInitialFocus(Component c) { initialFocus = c; }

	//ComponentListener method
	@Override
	public void componentHidden(ComponentEvent e) {}

	//ComponentListener method
	@Override
	public void componentMoved(ComponentEvent e) {}

	//ComponentListener method
	@Override
	public void componentShown(ComponentEvent e) {
		if (initialFocus != null) initialFocus.requestFocusInWindow();
	}

	//ComponentListener method
	@Override
	public void componentResized(ComponentEvent e) {
		QueuedDialog me = this;
		// A fixed-size dialog resized to zero in either dimension is repacked so it regains a
		// usable size.
		if (!me.isResizable() && (me.getSize().height == 0 || me.getSize().width == 0)) {
			this.pack();
		}
	}

	// appends the title suffix to the title bar before showing
	public void show() {
		// enable tooltips for this window
		boolean wasToolTipsEnabled = ToolTipManager.sharedInstance().isEnabled();
		ToolTipManager.sharedInstance().setEnabled(true);

		// While shown, the parent's cursor (or its visible glass pane's) is forced to the default
		// arrow, then restored after show returns.
		Container container = this.getParent();
		Cursor oldCursor = null;
		boolean cursorOnGlassPane = false;
		Component c = null;
		if (container != null) {
			if (container instanceof JFrame) {
				c = ((JFrame) container).getGlassPane();
			} else if (container instanceof JDialog) {
				c = ((JDialog) container).getGlassPane();
			}
			if (c != null && c.isVisible()) {
				oldCursor = c.getCursor();
				c.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Records that the glass pane, not the container, holds the cursor to restore.
				cursorOnGlassPane = true;
			} else {
				oldCursor = container.getCursor();
				container.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}

		if (getParent() instanceof java.awt.Frame) {
			getParent().repaint();
		}

		// attach help listener
		HelpLauncher.attachHelpListener(this);
		
		if (titleSuffix != null) {
			// The suffix is only applied, and only consumed, when the parent is a JFrame;
			// otherwise it stays for a later show.
			if (getParent() instanceof JFrame) {
				setTitle(getTitle() + " - " + titleSuffix);
				// clear the suffix now
				titleSuffix = null;
			}
		}

		FlagItem.fitTableHeaders(this);

		// For a modal dialog this blocks until it closes, so the cursor and tooltip restore happen
		// afterwards.
		super.show();

		if (cursorOnGlassPane) {
			c.setCursor(oldCursor);
		} else if (container != null) {
			container.setCursor(oldCursor);
		}

		// restore the old tooltip state
		ToolTipManager.sharedInstance().setEnabled(wasToolTipsEnabled);
	}

	// packs the window and applies the mnemonics
	public void pack() {
		// Mnemonics are applied after layout so they see the final components.
		packWindow(true);
		mnemonics.applyTo(this);
	}

	public final void packWindow(boolean validate) {
		LookAndFeelSizer.adjustComponentHeights(this);

		// on SunOS a fixed-size dialog is packed without toggling resizability
      if (this.isResizable() || isSunOS) {
         super.pack();
      } else {
         // Resizability is toggled around pack for fixed-size dialogs, then reset.
         this.setResizable(true);
         super.pack();
         this.setResizable(false);
      }
	}

	public final int getCloseResult() { return closeResult; }
}
