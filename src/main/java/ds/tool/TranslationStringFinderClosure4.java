/*
 * Listens for action events and hands each one, with the finder given at construction, unchanged
 * to TranslationStringFinder.access$100.
 */
package ds.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TranslationStringFinderClosure4 implements ActionListener {
            private TranslationStringFinder finder;

            TranslationStringFinderClosure4(TranslationStringFinder finder) {
              this.finder = finder;
            }
            @Override
            public final void actionPerformed(ActionEvent e) {
               TranslationStringFinder.access$100(finder,e);
            }
          }
