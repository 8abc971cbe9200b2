/*
 * Pairs active and changed flags with a fresh SelectionFlags made per object.
 */
package ds.user.userutil;

public final class SelectionOptions {
    public boolean active;
    public boolean changed;
    public SelectionFlags flags = new SelectionFlags();
}
