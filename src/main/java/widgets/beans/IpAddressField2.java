package widgets.beans;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An IPv4 address entered in four segments. A segment holds a number from 0 to 255; with the
 * wildcard option it may hold "*" instead, and when segments are not required it may be empty.
 */
public class IpAddressField2 extends JPanel {

    /** One of the four parts of the address. */
    public final class Segment {

        final ShadedTextField field = new ShadedTextField();

        Segment() {
            field.setColumns(3);
            field.setHorizontalAlignment(ShadedTextField.CENTER);
        }

        public boolean isValid() {
            String text = field.getText().trim();
            if (text.isEmpty()) {
                return !required;
            }
            if (text.equals("*")) {
                return wildcard;
            }
            try {
                int value = Integer.parseInt(text);
                return value >= 0 && value <= 255;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    private final Segment[] segments = new Segment[4];
    boolean required = true;
    boolean wildcard = false;

    public IpAddressField2() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                add(new JLabel("."));
            }
            segments[i] = new Segment();
            add(segments[i].field);
        }
    }

    /**
     * @param required a segment may not be left empty
     * @param wildcard a segment may hold "*" for any value
     */
    public void setOptions(boolean required, boolean wildcard) {
        this.required = required;
        this.wildcard = wildcard;
        for (Segment s : segments) {
            s.field.setRequired(required);
        }
    }

    public Segment getSegment(int index) {
        return segments[index];
    }

    /** Recolours the segments, so an empty required one stands out. */
    public void refresh() {
        for (Segment s : segments) {
            s.field.refresh();
        }
    }

    /** Enables the field and all its segments for input. */
    public void activate() {
        setEnabled(true);
        for (Segment s : segments) {
            s.field.setEnabled(true);
        }
    }

    /** Moves the focus into a segment and puts the caret at the given position. */
    public void focusSegment(int index, int position) {
        ShadedTextField f = segments[index].field;
        f.requestFocusInWindow();
        f.setCaretPosition(Math.min(position, f.getDocument().getLength()));
    }

    /** The address as "a.b.c.d" from the four segments. */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(segments[i].field.getText().trim());
        }
        return sb.toString();
    }

    /** Splits the address at its dots into the segments; missing parts stay empty. */
    public void setAddress(String address) {
        String[] parts = address == null ? new String[0] : address.trim().split("\\.", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i].field.setText(i < parts.length ? parts[i].trim() : "");
        }
        refresh();
    }
}
