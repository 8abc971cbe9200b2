/*
 * FIFO queue of pending actions, with every method synchronized on the queue.
 */
package ds.util.windows;

import java.util.LinkedList;

public final class PendingActionQueue {
   public LinkedList actions;

   public PendingActionQueue() {
      actions = new LinkedList();
   }

   public final synchronized void enqueue(PendingAction action) {
      actions.add(action);
   }

   public final synchronized void cancel(PendingAction action) {
      actions.remove(action);
   }

   public final synchronized void runPending() {
      while (!actions.isEmpty()) {
         PendingAction pa = (PendingAction)actions.getFirst();
         // Removed before running, so an action that throws is not retried. Its exception is
         // dropped and the loop goes on, and an action enqueued by a running action on the same
         // thread runs in the same pass.
         actions.removeFirst();

         try {
         	pa.execute();
         } catch (Exception e) {}
      }
   }

   public final synchronized void clear() {
      actions.clear();
   }
}
