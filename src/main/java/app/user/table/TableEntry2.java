/*
 * Pairs a ServerEndpoint with a String label in two public, mutable fields.
 */
package app.user.table;

public final class TableEntry2 {

	public app.userapi.ServerEndpoint entry;
	public String label;
}
