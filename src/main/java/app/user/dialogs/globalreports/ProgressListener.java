package app.user.dialogs.globalreports;

/**
 * Progress of a global report run over several clients: each line names the client and what is
 * being done, and whether it is an error. The lines are shown on the event thread, so
 * isFinished tells a writer when every line it reported has been shown.
 */
public interface ProgressListener {

    void report(String client, String text, boolean error);

    boolean isFinished();
}
