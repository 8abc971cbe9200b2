package app.user.dialogs.misc;

/* Options for the scheduler* */
enum ThrottleMode {
    /**
     * The ordinals are stored as combo values and used as combo indexes, so do not reorder these
     * constants.
     */
    UNLIMITED, LIMITED;
}
