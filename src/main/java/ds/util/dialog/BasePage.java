package ds.util.dialog;

import ds.util.ReentryGuard;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Abstracción que implementa la interface Page para que pueda ser utilizada
 * por los dialogos de paginas.<br>
 * En realidad es solo la implementación del protocolo Page implementado
 * por un JPanel.<br>
 *
 */
public class BasePage
	extends JPanel
	implements Page
{
	/**
	 * Replaced by the dialog's shared guard when the page is added.
	 */
	public ReentryGuard guard = new ReentryGuard();
	public boolean modified = false;
	private Component initialFocus = null;
	private Component lastFocus = null;

	private LinkedList dirtyListeners = new LinkedList();
	private boolean validating = false;
	private boolean applying = false;

	public BasePage()
	{
		super();
	}
	@Override
	public void requestFocus()
	{
		super.requestFocusInWindow();
	}
	@Override
	public boolean requestFocusInWindow()
	{
		return super.requestFocusInWindow();
	}

	@Override
	public String getTitle()
	{
		return ("Contents");
	}
	@Override
	public void setGuard(ReentryGuard guard)
	{
		this.guard = guard;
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
	public boolean applyPage()
	{
		return true;
	}
	/**
	 * Valida la página y, si es válida, la marca como no modificada.
	 * @return true si la página es válida
	 */
	@Override
	final public boolean isValidPage()
	{
		// isValidPage and isCommitted call each other; these flags stop the recursion, so unless
		// overridden both return true and clear the modified flag.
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
	/** Valida una página pero no informa de estado de error
	 * Puede ser invocada varias veces en una ciclo de validación.
	 */
	@Override
	public boolean isCommitted()
	{
		// Entered from isValidPage, this returns true at once and breaks the cycle.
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
	@Override
	public void execute()
	{
	}
	@Override
	public void onAttached()
	{
	}
	@Override
	public void onSelected()
	{
	}
	@Override
	public boolean isPageReady()
	{
		return true;
	}
}
