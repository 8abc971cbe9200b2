/*
 * Action listener that passes each event, together with its stored finder, straight to
 * TranslationStringFinder.access$700 and does nothing else.
 */
package ds.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TranslationStringFinderClosure10 implements ActionListener {
           private TranslationStringFinder finder;

           TranslationStringFinderClosure10(TranslationStringFinder finder) {
              this.finder = finder;
           }
           @Override
           public final void actionPerformed(ActionEvent e) {
              TranslationStringFinder.access$700(finder,e);
           }
        }
