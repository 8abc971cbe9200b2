/*
 * Holds an IPv4 address as four int octets, prints it in dotted form, and orders or matches
 * addresses octet by octet. The package-private constructor leaves every octet at 0, so instances
 * are built in this package, where parseAddress fills them.
 */
package app.ui.panel.connect;

public final class IpAddress {
    public int octet1;
    public int octet2;
    public int octet3;
    public int octet4;

    IpAddress() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.octet1) + "." + this.octet2 + "." + this.octet3 + "." + this.octet4;
    }

    public final int compareTo(Object object) {
        if (object instanceof IpAddress) {
            IpAddress ipAddress = (IpAddress)object;
            if (ipAddress.octet1 != this.octet1) {
                return this.octet1 - ipAddress.octet1;
            }
            if (ipAddress.octet2 != this.octet2) {
                return this.octet2 - ipAddress.octet2;
            }
            if (ipAddress.octet3 != this.octet3) {
                return this.octet3 - ipAddress.octet3;
            }
            return this.octet4 - ipAddress.octet4;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IpAddress) {
            IpAddress ipAddress = (IpAddress)object;
            return ipAddress.octet1 == this.octet1 && ipAddress.octet2 == this.octet2
                    && (ipAddress.octet3 == this.octet3 & ipAddress.octet4 == this.octet4);
        }
        return false;
    }
}
