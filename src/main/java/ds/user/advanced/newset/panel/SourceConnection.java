package ds.user.advanced.newset.panel;

/**
 * The new-set wizard's connection to the source computer, which the computer page closes when the
 * computer changes unless it is migrating. Nothing opens it, so it starts closed (state 0).
 */
public final class SourceConnection {
    private int state = 0;

    public final int state() {
        return this.state;
    }

    public final void close() {
        this.state = 0;
    }
}
