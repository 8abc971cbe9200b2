/*
 * Input method listener that forwards composed text changes, with its owning dialog, to
 * VmReplicationDialog2.access$400.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

    final class JClosure6
        implements InputMethodListener {

        /**
         * Caret position changes are ignored; only text changes reach the dialog.
         */
        public final void caretPositionChanged(InputMethodEvent inputmethodevent) {
        }

        public final void inputMethodTextChanged(InputMethodEvent inputmethodevent) {
            VmReplicationDialog2.access$400(owner, inputmethodevent);
        }

        JClosure6(VmReplicationDialog2 vmreplicationdialog) {
            owner = vmreplicationdialog;
        }

        private VmReplicationDialog2 owner;
    }
