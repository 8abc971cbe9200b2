/*
 * List cell renderer for LocationComboBox that adds a tooltip for each item, looked up in the
 * combo's name-to-host map.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;

    final class ComboItemRenderer
        extends DefaultListCellRenderer {

        public final Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JComponent component = (JComponent) super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);
            String name = (String)value;
            // Index -1 is the combo's closed display area, drawn as a plain text field with no
            // tooltip. List rows keep the default component with the host id as tooltip, or no
            // tooltip when the name is unmapped.
            if (index == -1) {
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
