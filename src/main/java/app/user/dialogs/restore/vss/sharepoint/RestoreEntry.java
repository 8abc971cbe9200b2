/*
 * Describes one restore item by group, path, sub-path, instance and alias plus a numeric kind,
 * turns it into a ServerEndpoint, and compares entries. toRestoreFile and differsFrom read the
 * same fields, while compareTo orders entries by the text of sortKey alone, so sortKey must be set
 * on both sides before sorting.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.ServerEndpoint;

/**
 * Summary of a restore object, ordered by its sort key.
 */
public final class RestoreEntry implements Comparable {

	public String group, path, subPath, alias, instance, sortKey;
	public int kind;

	public RestoreEntry() {

	}

	/**
	 * Converts this entry to a restore file description.
	 */
	public ServerEndpoint toRestoreFile() {
		ServerEndpoint restoreFile = new ServerEndpoint();
		restoreFile.kind = kind;
		restoreFile.scheme = group;
		restoreFile.path = path;
		if (subPath != null && subPath.length() > 0)
			restoreFile.path += '\n' + subPath;
		restoreFile.digest = instance;

		if (alias != null && alias.length() > 0) {
			restoreFile.digest = instance + "#" + alias;
		}
		return restoreFile;
	}

	/**
	 * Checks whether the given entry differs from this one at the level given
	 * by the kind of the given entry.
	 */
	public final boolean differsFrom(RestoreEntry ref) {
		// A null reference never counts as different. Otherwise the groups must match, and then
		// only one field is compared, picked by the lower of the two kinds in 0..3: 0 path, 1
		// subPath, 2 instance, 3 alias. A ref.kind outside 0..3 never differs. Example: ref kind 3
		// and this kind 1, with the same group and subPath but another alias, gives false.
		if (ref == null)
			return false;
		if (!ref.group.equals(group))
			return true;
		switch (ref.kind) {
		case 0:
			if (ref.path == null || !ref.path.equals(path))
				return true;
			break;
		case 1:
			if (kind == 0) {
				if (ref.path == null || !ref.path.equals(path))
					return true;
			} else {
				if (ref.subPath == null || !ref.subPath.equals(subPath))
					return true;
			}
			break;
		case 2:
			if (kind == 0) {
				if (ref.path == null || !ref.path.equals(path))
					return true;
			} else if (kind == 1) {
				if (ref.subPath == null || !ref.subPath.equals(subPath))
					return true;
			} else if (kind == 2 || kind == 3) {
				if (ref.instance == null || !ref.instance.equals(instance))
					return true;
			} else
				return true;
			break;
		case 3:
			if (kind == 0) {
				if (ref.path == null || !ref.path.equals(path))
					return true;
			} else if (kind == 1) {
				if (ref.subPath == null || !ref.subPath.equals(subPath))
					return true;
			} else if (kind == 2) {
				if (ref.instance == null || !ref.instance.equals(instance))
					return true;
			} else if (kind == 3) {
				if (ref.alias == null || !ref.alias.equals(alias))
					return true;
			} else
				return true;
			break;
		default:
			return false;
		}
		return false;
	}

	@Override
	public int compareTo(Object other) {
		RestoreEntry entry = (RestoreEntry) other;
		return sortKey.compareTo(entry.sortKey);
	}
}
