package widgets.beans;

/**
 * A shaded text field for an address (an IPv4 address or a host name).
 */
public class IpAddressField extends ShadedTextField {

    public IpAddressField() {
    }

    /** The entered address without surrounding blanks. */
    public String getAddress() {
        return getText().trim();
    }
}
