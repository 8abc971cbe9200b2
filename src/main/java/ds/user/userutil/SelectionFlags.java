/*
 * Mutable holder of five public boolean flags, all false until set.
 */
package ds.user.userutil;

public final class SelectionFlags {
    public boolean selected;
    public boolean excluded;
    public boolean recursive;
    public boolean hidden;
    public boolean readOnly;
}
