/*
 * Input method listener that passes caret position changes, together with its owning dialog, to
 * VmReplicationDialog2.access$300.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

    final class JClosure5
        implements InputMethodListener {

        public final void caretPositionChanged(InputMethodEvent inputmethodevent) {
            VmReplicationDialog2.access$300(owner, inputmethodevent);
        }

        /**
         * Composed text changes are ignored; only caret moves reach the dialog.
         */
        public final void inputMethodTextChanged(InputMethodEvent inputmethodevent) {
        }

        JClosure5(VmReplicationDialog2 vmreplicationdialog) {
            owner = vmreplicationdialog;
        }

        private VmReplicationDialog2 owner;
    }
