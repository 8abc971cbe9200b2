package app.user.dialogs.config.panels;

/**
 * A row of the proxy table.
 */
final class ProxyEntry {

    String type;
    String address;
    String port;

    ProxyEntry(ProxyTableModel proxytablemodel) {
    }
}
