/*
 * Renders each cell as a new text field showing the value with any ##NULL## markers removed, in
 * blue when it holds anything besides <Global> entries.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

    public final class GlobalAwareTextRenderer extends JTextField
        implements TableCellRenderer {

        public GlobalAwareTextRenderer(VmReplicationDialog2 panel, String s) {
            super(s);
        }

        public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // Every ##NULL## occurrence is removed. A null value throws here.
            String prefixPath = ((String) value).replaceAll("##NULL##", "");
            JTextField c = new JTextField(prefixPath);
            boolean foundOtherEntry = false;

            // Entries are separated by semicolons. For example, "<Global>;<Global>" keeps the
            // default colour, while "<Global>;/data" turns blue. An empty string splits into one
            // empty entry, which also counts as another entry.
            for (String item : prefixPath.split(";")) {
                if (!item.equals("<Global>")) {
                    foundOtherEntry = true;
                    break;
                }
            }

            if (foundOtherEntry) {
                c.setForeground(VmReplicationDialog2.blueColor);
            }
            return c;
        }
    }
