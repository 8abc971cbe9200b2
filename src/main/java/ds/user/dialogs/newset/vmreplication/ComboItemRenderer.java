package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;

    final class ComboItemRenderer
        extends DefaultListCellRenderer {

        /**
         * Index -1 is the closed combo box's own display, which gets a plain text field without a
         * tooltip.
         */
        public final Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
            JComponent component = (JComponent) super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
            String name = (String)obj;
            if (i == -1) {
                return new JTextField(name);
            } else {
                component.setToolTipText(LocationComboBox.access$000(combo, name));
                return component;
            }
        }

        ComboItemRenderer(LocationComboBox combobox) {
            combo = combobox;
        }

        private LocationComboBox combo;
    }
