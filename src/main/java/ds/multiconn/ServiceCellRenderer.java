/*
 * Renders cells of a table backed by a ServiceModel, colouring each row's text by its status and
 * showing its details as a tooltip. The constructor gathers the machine's own interface addresses
 * so that rows on the local host can be told apart. The highlighted row is chosen through
 * setSelected by service name, not by the table's own selection.
 */
package ds.multiconn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public final class ServiceCellRenderer extends DefaultTableCellRenderer
{
    private static final Color connectedColor = new Color(0x009900);
    /**
     * Name of the service to highlight; null or "" highlights no row with a non-empty name.
     */
    private String selectedKey = null;

    /**
     * Derived once per instance from the renderer's initial font.
     */
    private Font boldFont = getFont().deriveFont(Font.BOLD);
    private String[] localAddresses;

    public ServiceCellRenderer()
        {
        try {
            ArrayList addresses = new ArrayList();
            for (Enumeration i = NetworkInterface.getNetworkInterfaces(); i.hasMoreElements();) {
                NetworkInterface networkInterface = (NetworkInterface) i.nextElement();
                for (Enumeration j = networkInterface.getInetAddresses(); j.hasMoreElements();) {
                    addresses.add( (InetAddress) j.nextElement());
                }
            }

            // Slot 0 is reserved for the loopback address, so the array is one longer than the
            // collected list.
            localAddresses = new String[addresses.size() + 1];
            localAddresses[0] = "127.0.0.1";

            for (int i = 0; i < addresses.size(); i++) {
                localAddresses[i + 1] = ( (InetAddress) addresses.get(i)).getHostAddress();
            }
        } catch (Exception e) { /* keep the loopback only */
            localAddresses = new String[] { "127.0.0.1" };
        }
    }

    /**
     * Compares the row's host name, not its address, with the local addresses; only the
     * loopback is known if the interface lookup failed.
     */
    public final boolean isLocalAddress(ServiceRow row) {
        boolean result = false;

        for (int i = 0; i < localAddresses.length; i++) {
            if (localAddresses[i].equalsIgnoreCase(row.getHostName())) {
                result = true;
                break;
            }
        }

        return result;
    }

    public final Component getTableCellRendererComponent(
        JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        final ServiceModel model = (ServiceModel) jTable.getModel();
        final ServiceRow service = model.getRow(row);

        // Colours go by priority: invalid beats connected, connected beats local, and only the
        // remaining rows fall through to the state code.
        if (!service.isValid()) {
            setForeground(Color.red);
        } else if (service.isConnected()) {
            setForeground(connectedColor);
        } else if (isLocalAddress(service)) {
            setForeground(Color.blue);
        } else {
            // State codes are grouped in pairs that share a colour, except 114, which stands
            // alone. Codes not listed get the look-and-feel's label colour.
            switch (service.getState()) {
                case (100):
                case (101): {
                    setForeground(new Color(0x001E00));
                    break;
                }
                case (104):
                case (105): {
                    setForeground(new Color(0x000000));
                    break;
                }
                case (108):
                case (109): {
                    setForeground(new Color(0x2878DC));
                    break;
                }
                case (110):
                case (111): {
                    setForeground(new Color(0x965A3C));
                    break;
                }
                case (112):
                case (113): {
                    setForeground(new Color(0x783C78));
                    break;
                }
                case (114): {
                    setForeground(new Color(0x14AAAA));
                    break;
                }
                case (115):
                case (116): {
                    setForeground(new Color(0x783C78));
                    break;
                }
                default: {
                    setForeground(UIManager.getDefaults().getColor("Label.foreground"));
                    break;
                }
            }
        }
        setToolTipText(service.getDetails());

        // paint if selected host is in the row.
        boolean isHighlighted = service.getName().equals(selectedKey);
        // The highlight flag is passed as both isSelected and hasFocus, so the table's real
        // selection and focus never change the look.
        super.getTableCellRendererComponent(jTable, value, isHighlighted, isHighlighted, row, column);
        // Bold is applied after the super call, which sets the table's font, so rows that are not
        // highlighted return to the plain font.
        if (isHighlighted) {
            setFont(boldFont);
        }
        return this;
    }

    /**
     * A null row stores "" rather than null.
     */
    public final void setSelected(ServiceRow row) {
        if (row == null) {
            selectedKey = "";
            return;
        }
        selectedKey = row.getName();
    }
}
