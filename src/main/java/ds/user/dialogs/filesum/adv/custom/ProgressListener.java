package ds.user.dialogs.filesum.adv.custom;

/**
 * A class implementing this interface gets progress-messages from reports.
 */
public interface ProgressListener
{
    /**
     * Is called if the report makes progress.
     * 
     * @param msg ProgressMessage
     */
    void onProgress ( String msg );
}
