package ds.util.dialog;

import ds.util.ReentryGuard;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Pagina que permite definir las operaciones a realizar para una pantalla determinada
 * de un wizard.
  * <br>
 */
public class SimplePage
	extends JPanel
	implements Page, WizardPage
{
	/**
	 * Replaced by the dialog's shared guard through setGuard.
	 */
	public ReentryGuard guard = new ReentryGuard();
	private boolean modified = false;
	private LinkedList dirtyListeners = new LinkedList();
	private boolean validating = false;
	private boolean applying = false;

	/* (non-Javadoc)
	 * @see ds.util.dialog.Page#setGuard(ds.util.ReentryGuard)
	 */
	@Override
	final public void setGuard(ReentryGuard guard)
	{
		this.guard = guard;
	}

	@Override
	public boolean canEnter()
	{
		return true;
	}
	@Override
	final public boolean canGoBack()
	{
		return true;
	}
	@Override
	public boolean canGoNext()
	{
		return true;
	}
	@Override
	public String getPageDescription()
	{
		// Placeholder text shown when a subclass gives no description.
		return "Please define a 'public String getPageDescription()' implementation";
	}
	@Override
	public void execute()
	{
	}
	@Override
	public String getTitle()
	{
		return ("Contents");
	}

	@Override
	final public void addDirtyListener(ModifiedListener listener)
	{
		// Listeners are added at the front, so they are notified newest first.
		dirtyListeners.addFirst(listener);
	}
	@Override
	final public void setModified(boolean newState)
	{
		this.modified = newState;

		for (Iterator iterator = dirtyListeners.iterator(); iterator.hasNext();)
		{
			ModifiedListener listener = (ModifiedListener) iterator.next();
			listener.onModifiedChanged();
		}
	}
	/**
	 * Dice si el panel ha sufrido alguna modificación no introducida en el modelo
	 * @return el estado de la ventana con respecto al modelo.
	 */
	@Override
	final public boolean isModified()
	{
		return modified;
	}
	/**
	 * Aplica los cambios del modelo de esta página sobre el modelo final
	 * Comunica el comando a otras ventanas cuando sea necesario
	 * @return true si finaliza
	 */
	@Override
	final public boolean applyPage()
	{
		return true;
	}
	/*
	 *  (non-Javadoc)
	 * @see ds.util.dialog.Page#isValidPage()
	 */
	@Override
	public boolean isValidPage()
	{
		// The validating and applying flags stop the mutual recursion with isCommitted; without an
		// override, both return true and clear the modified flag.
		if (validating)
			// Reentrant call while already validating
			return true;
		validating = true;
		boolean result = true;
		if (result = this.isCommitted())
			setModified(false);
		validating = false;
		return result;
	}
	/* (non-Javadoc)
	 * @see ds.util.dialog.Page#isCommitted()
	 */
	@Override
	public boolean isCommitted()
	{
		// A reentrant call from isValidPage returns true here and ends the cycle.
		if (applying)
			// Reentrant call while already validating
			return true;
		applying = true;
		boolean committed = true;
		if (committed = this.isValidPage())
			setModified(false);
		applying = false;
		return committed;
	}
	/* (non-Javadoc)
	 * @see ds.util.dialog.Page#onAttached()
	 */
	@Override
	final public void onAttached()
	{
	}
	/* (non-Javadoc)
	 * @see ds.util.dialog.Page#onSelected()
	 */
	@Override
	final public void onSelected()
	{
	}
	/* (non-Javadoc)
	 * @see ds.util.dialog.WizardPage#getPanel()
	 */
	@Override
	public JComponent getPanel()
	{
		// The page itself is the component shown by the wizard.
		return this;
	}
	/* (non-Javadoc)
	 * @see ds.util.dialog.Page#isPageReady()
	 */
	@Override
	public final boolean isPageReady()
	{
		return true;
	}
}
