package ds.util.windows;

/**
 * Interface for creating "pending actions" that are helper tasks that may be
 * broadcasted to QueuedDialogs and whenever a particular QueuedDialog frame
 * is ended, runs the queue of helper tasks.
 */
public interface PendingAction {
   /**
    * Called when the owning queue is run; must not depend on running on any particular thread.
    */
   void execute();
}
