package user.dialogs.restore.panels;

final class RestoreEntry {

	/**
	 * Checks if equal.
	 * 
	 * @param in
	 *            the object to compare
	 * @return true if equal
	 */
	@Override
	public final boolean equals(Object in) {
		// Check if cast
		if (!(in instanceof RestoreEntry)) {
			return false;
		}
		RestoreEntry e = (RestoreEntry) in;
		// Equality uses id only; name and kind are ignored. hashCode is not overridden to match.
		return e.id == id;
	}

	/**
	 * The name.
	 * 
	 */
	public String name;
	/**
	 * The type.
	 * 
	 */
	public int kind;
	/**
	 * The ID.
	 * 
	 */
	public long id;
}
