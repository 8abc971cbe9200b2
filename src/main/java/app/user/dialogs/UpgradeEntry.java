/*
 * Holds a name, an AccountRecord3 and a description, with no behavior.
 */
package app.user.dialogs;

import wire.api.AccountRecord3;

final class UpgradeEntry {
	String name;
	AccountRecord3 info;
	String description;
}
