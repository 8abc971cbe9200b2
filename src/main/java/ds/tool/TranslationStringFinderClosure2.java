/*
 * Thread that, once started, calls startSearch on the finder given at construction, on this new
 * thread.
 */
package ds.tool;

final class TranslationStringFinderClosure2 extends Thread {
           private TranslationStringFinder finder;

           TranslationStringFinderClosure2(TranslationStringFinder finder) {
              this.finder = finder;
           }
           @Override
           public final void run() {
              finder.startSearch();
           }
        }
