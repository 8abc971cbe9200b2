package ds.util.dialog;

import ds.util.ReentryGuard;
import ds.util.windows.PendingAction;

/**
 * Interface para los paneles de un dialogo de paginas.
 *
 */
public interface Page
	extends PendingAction
{
	/** Valida una pagina pero no informa de estado de error
	 * Puede ser invocada varias veces en una ciclo de validacion.
	 * */
	boolean isCommitted();
	/** Permite salta la validacion
	 */
	boolean applyPage();
	/** Valida una pagina y informa si hay errores de validacion
	 * Puede ser invocada varias veces en una ciclo de validacion.
	 */
	boolean isValidPage();
	/**
	 * The dialog registers itself here so it can keep Apply in step.
	 */
	void addDirtyListener(ModifiedListener listener);
	/**
	 * Retorna el tituo de la ventana, pestańa o pagina
	 * @return el título
	 */
	String getTitle();
	/**
	 * Retorna true si hay alguna modificación pendiente de
	 * ser introducida en el modelo de datos.
	 */
	boolean isModified();

	/**
	 * Implementations notify every registered ModifiedListener, even if the value did not change.
	 */
	void setModified(boolean modified);
	/**
	 * Garantiza que a nivel de aplicación hay algún objeto que nos centraliza
	 * los conflictos de reentradas para que otros mecanismos no las superpongan.
	 * @param guard
	 */
	public void setGuard(ReentryGuard guard);
	/** Llamado cuando el panel se añade al dialogo.
	 * */
	public void onAttached();
	/** Llamado cuando el panel es seleccionado en el dialogo
	 */
	public void onSelected();
	/**
	 * Cuando una clase wizard está confrontada con la navegación,
	 * se invoca a este método para informar de si el cliente está listo para más datos
	 * @return true si la pagina está lista para pasar a la siguiente fase, false en otro caso
	 */
	public boolean isPageReady();

}
