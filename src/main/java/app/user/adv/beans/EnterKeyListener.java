/*
 * When the Enter key is released, fires an action-complete SelectionEvent on the owning
 * BackupSetOptions with this listener as source; key presses and typed keys are ignored.
 */
package app.user.adv.beans;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EnterKeyListener implements KeyListener
{
	private BackupSetOptions w1;

	EnterKeyListener(BackupSetOptions w1)
	{
		super();
		this.w1 = w1;
	}

	@Override
	public final void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			SelectionEvent event = new SelectionEvent(this.w1, this);

			w1.fireActionComplete(event);
		}
	}

	@Override
	public final void keyPressed(KeyEvent e){}
        @Override
        public final void keyTyped(KeyEvent e){}
}
