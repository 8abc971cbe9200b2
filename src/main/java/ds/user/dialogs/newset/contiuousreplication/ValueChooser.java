/*
 * Picks a new value from the current text and two hint numbers.
 */
package ds.user.dialogs.newset.contiuousreplication;

public abstract interface ValueChooser {
	public abstract String choose(String text, int width,
			int height);
}
