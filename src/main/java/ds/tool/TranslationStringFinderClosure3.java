/*
 * Runnable that creates a TranslationStringFinder, sizes it to 800 by 500, centres it on the
 * screen and shows it.
 */
package ds.tool;

final class TranslationStringFinderClosure3 implements Runnable {
            @Override
            public final void run() {
              TranslationStringFinder frame = new TranslationStringFinder();
              frame.setBounds(0, 0, 800, 500);
              frame.setLocationRelativeTo(null);
              frame.setVisible(true);
            }
        }
