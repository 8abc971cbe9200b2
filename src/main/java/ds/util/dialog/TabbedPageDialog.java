/*
 * Hosts Page panels in tabs and drives them through Ok, Cancel, Apply and window closing. addPage
 * makes this dialog each page's modified listener and gives the page the dialog's shared
 * ReentryGuard, so every setModified call on a page re-evaluates whether Apply is enabled. Ok runs
 * validateAll and Apply runs applyChanges; both first check isPageReady on the pages, then
 * validate or commit them in tab order and notify registered ActionListeners with an "Ok" or
 * "Apply" command. Cancel and window closing call applyPage on each page through initialize before
 * hiding and disposing the dialog.
 */
package ds.util.dialog;

import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Messages;
import ds.help.HelpLauncher;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Implementa un dialogo tabbed de varias paginas.
 */
@SuppressWarnings("ChangeToOperator")
public class TabbedPageDialog
	extends QueuedDialog
	implements ModifiedListener
{
	/**
	 * Passed to every added page through setGuard, and entered by the Ok, Cancel and Apply
	 * handlers so that their actions do not overlap.
	 */
	ReentryGuard guard = new ReentryGuard();
	/**
	 * Pages in the order they were added, which is also tab order; every loop below walks them in
	 * this order.
	 */
	private java.util.List pages = new ArrayList(10);
	/**
	 * Help topic returned by getHelpTopic; it is set from the first added page and afterwards from
	 * whichever tab is selected.
	 */
	String title = "Contents";

	/**
	 * Created lazily by addActionListener and stays null until the first listener is added.
	 */
	private EventListenerList listeners = null;
	public JButton applyButton;
	private JButton cancelButton;
	private JButton okButton;
	private JSeparator separator;
	private JPanel extraPanel;
	private JPanel buttonPanel;
	public JTabbedPane tabbedPane;
	private MaximizeButton header;

	public TabbedPageDialog(Frame parent, boolean modal)
	{
		super(parent, true);
		initComponents();
		pack();

		GuiUtils.equalizeButtonSizes(new JButton[] {applyButton, cancelButton, okButton});
		GuiUtils.addRecenterListener(this);
		initFocusPolicy();
	}

	public TabbedPageDialog(Dialog parent, boolean modal)
	{
		super(parent, true);
		initComponents();
		pack();

		GuiUtils.equalizeButtonSizes(new JButton[] {applyButton, cancelButton, okButton});
		GuiUtils.addRecenterListener(this);
		initFocusPolicy();
	}
	private void initFocusPolicy()
	{
		java.util.List buttons = new ArrayList();
			buttons.add(cancelButton);
			buttons.add(okButton);
			buttons.add(applyButton);
		// Registers the three buttons and the tabs with the inherited mnemonics helper.
		mnemonics.register(buttons);
		mnemonics.registerTabs(tabbedPane);
	}
	@Override
	final public String getHelpTopic()
	{
		return title;
	}

	final public void addPage(String title, Page c)
	{
		// The cast means every Page passed here must also be a JPanel; any other implementation
		// throws ClassCastException.
		tabbedPane.add(title, (JPanel) c);
		mnemonics.register((JPanel) c);
		pages.add(c);
		// From here on, the page's setModified calls reach onModifiedChanged, which keeps the
		// Apply button in step.
		c.addDirtyListener(this);
		c.setGuard(guard);
		packWindow(false);
		c.onAttached();
		// Only the first page sets the dialog title that serves as the help topic.
		if (pages.size() == 1)
			this.title = c.getTitle();

		// Ensancha el panel de botones hasta que las pestañas quepan en una fila
		Dimension d = buttonPanel.getPreferredSize();
		// Grows the button panel 25 pixels at a time, repacking after each step, until the tabs
		// fit in one run or the width reaches 600; for example, a 580-pixel panel goes to 605, is
		// clamped to 600, and the loop ends.
		while (tabbedPane.getTabRunCount() > 1 && d.width < 600)
		{
			d.width += 25;
			if (d.width > 600) d.width = 600;
			buttonPanel.setPreferredSize(d);
			buttonPanel.setSize(d);
			packWindow(false);
		}
	}
	@Override
	final public void onModifiedChanged()
	{
		// Apply is enabled only when at least one page reports a pending modification; the scan
		// stops at the first such page.
		boolean modified = false;

		for (Iterator i = pages.iterator(); i.hasNext(); )
		{
			Page page = (Page) i.next();

			if (page.isModified())
			{
				modified = true;
				break;
			}
		}

		applyButton.setEnabled(modified);
	}
	/**
	 * Calls applyPage on each page and returns true in every case, so Cancel and window closing
	 * always go on to hide and dispose the dialog.
	 */
	final boolean initialize()
	{
		for (Iterator it = pages.iterator(); it.hasNext(); )
		{
			Page page = (Page) it.next();
			page.applyPage();
		}

		return true;
	}
	public boolean validateAll()
	{
		// First pass: the first page that is not ready gets selected, and no page is validated.
		for (Iterator it = pages.iterator(); it.hasNext(); )
		{
			Page page = (Page) it.next();
			if (!page.isPageReady())
			{
				tabbedPane.setSelectedComponent((JPanel) page);
				return false;
			}
		}
		boolean valid = true;
		boolean dirty = false;
		for (Iterator it = pages.iterator(); it.hasNext(); )
		{
			Page page = (Page) it.next();
			// Read before isValidPage runs, because BasePage and SimplePage reset the flag to
			// false when the page is valid.
			dirty = (dirty == true || page.isModified() == true);
			valid = valid && page.isValidPage();
			// The first invalid page is selected and validation stops there; later pages are not
			// checked.
			if (!valid)
			{
				tabbedPane.setSelectedComponent((JPanel) page);
				break;
			}
		}

		// Listeners get an "Ok" command only when every page is valid and at least one had
		// changes; if any page is still modified afterwards, the result becomes false and the
		// dialog stays open.
		if (valid && dirty)
		{
			fireActionEvent(new ActionEvent(this, 0, "Ok"));

			for (Iterator it = pages.iterator(); it.hasNext(); )
			{
				Page page = (Page) it.next();
				if (page.isModified())
				{
					valid = false;
					break;
				}
			}
		}

		// Example: two valid pages with no changes return true without firing anything, so Ok
		// simply closes the dialog.
		return valid;
	}
	public void applyChanges()
	{
		for (Iterator it = pages.iterator(); it.hasNext(); )
		{
			Page p;

			if (!(p = (Page) it.next()).isPageReady())
			{
				tabbedPane.setSelectedComponent((JPanel) p);
				return;
			}
		}
		boolean committed = true;
		boolean pageResult = false;
		for (Iterator it = pages.iterator(); it.hasNext(); )
		{
			Page page = (Page) it.next();
			// Accumulated before isCommitted runs, since isCommitted can clear a page's modified
			// flag.
			pageResult = (pageResult == true || page.isModified() == true);
			// Holds only the latest page's result, which is enough because the loop breaks at the
			// first failure.
			committed = page.isCommitted();
			if (!committed)
			{
				tabbedPane.setSelectedComponent((JPanel) page);
				break;
			}
		}
		if (committed && pageResult)
		{
			// Apply is disabled after firing; the Apply handler's following onModifiedChanged call
			// re-enables it if some page is still modified.
			fireActionEvent(new ActionEvent(this, 0, "Apply"));
			applyButton.setEnabled(false);
		}
	}
	private void initComponents()
	{
		tabbedPane = new JTabbedPane();
		buttonPanel = new JPanel();
		header = new MaximizeButton();
		extraPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		applyButton = new FlatButton();
		separator = new JSeparator();

		//======== this ========
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window follows the same path as the Cancel button.
				if (initialize())
				{
					setVisible(false);
					dispose();
				}
			}
		});
		getContentPane().setLayout(new GridBagLayout());

		//======== tabbedPane ========
		tabbedPane.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				Page p;
				// The selected tab's title becomes the help topic, the page is told it was
				// selected, and the help listener is attached again.
				if ((p = (Page) tabbedPane.getSelectedComponent()) != null)
				{
					title = p.getTitle();
					p.onSelected();
				}
				HelpLauncher.attachHelpListener(TabbedPageDialog.this);
			}
		});
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 0, 0));

		//======== buttonPanel ========
		buttonPanel.setLayout(new GridBagLayout());

		//---- header ----
		buttonPanel.add(header, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== extraPanel ========
		extraPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The extra panel takes all the horizontal weight, which pushes Ok, Cancel and Apply to
		// the right end of the row.
		buttonPanel.add(extraPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//---- okButton ----
		okButton.setIcon(PictureIcons.okIcon);
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// enter and exit bracket the action; a ReentryException from enter is
					// swallowed so the click does nothing, while exit still runs in finally.
					guard.enter();
					if (validateAll())
					{
						// The dialog closes only when validateAll succeeds; otherwise the
						// offending tab stays selected.
						setVisible(false);
						dispose();
					}
				}
				catch (ReentryException err)
				{
				}
				finally
				{
					guard.exit();
				}
			}
		});
		buttonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), 0, 0));

		//---- cancelButton ----
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					guard.enter();
					if (initialize())
					{
						setVisible(false);
						dispose();
					}
				}
				catch (ReentryException err)
				{
				}
				finally
				{
					guard.exit();
				}
			}
		});
		buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), 0, 0));

		//---- applyButton ----
		applyButton.setIcon(PictureIcons.applyIcon);
		applyButton.setText(Messages.getString("button.apply"));
		// Starts disabled until some page calls setModified and onModifiedChanged finds a modified
		// page.
		applyButton.setEnabled(false);
		applyButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// no queremos que se ejecute varias veces el mismo comando //
					guard.enter();
					// The glass pane is shown while applyChanges runs and is hidden in finally,
					// even if that call throws.
					getGlassPane().setVisible(true);
					applyChanges();
					// Recomputes Apply's enabled state from the pages after applying.
					onModifiedChanged();
				}
				catch (ReentryException err)
				{
				}
				finally
				{
					getGlassPane().setVisible(false);
					guard.exit();
				}
			}
		});
		buttonPanel.add(applyButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), 0, 0));
		// Content rows: the tabs at row 0 take all extra space, the separator sits at row 1 and
		// the buttons at row 2.
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(separator, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
	}
	/**
	 * Runs each page's execute before the dialog's own, then hides the dialog.
	 */
	@Override
	final public void execute()
	{
			// Each page's execute runs in tab order before the inherited execute; then the dialog
			// is hidden without being disposed.
			for (Iterator it = pages.iterator(); it.hasNext(); )
			{
				Page p;
				(p = (Page) it.next()).execute();
			}
			super.execute();
			setVisible(false);
	}
	synchronized final public void addActionListener(ActionListener listener)
	{
		// Synchronized, so concurrent first additions create only one list.
		if (listeners == null)
			listeners = new EventListenerList();
		listeners.add(ActionListener.class, listener);
	}
	/** Glue code for fire an Action Event */
	protected final void fireActionEvent(final ActionEvent event)
	{
		// With no listeners added, the event is dropped.
		if (listeners == null) return;
		Object[] listenerList = listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listenerList.length - 2; i >= 0; i -= 2)
		{
			// The array holds class and listener pairs; stepping back by two from the end notifies
			// the most recently added listener first, so adding A and then B notifies B and then
			// A.
			if (listenerList[i] == ActionListener.class)
			{
				((ActionListener) listenerList[i + 1]).actionPerformed(event);
			}
		}
	}
}
