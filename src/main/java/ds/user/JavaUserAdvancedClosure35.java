/*
 * Switches owner to a given ServiceRow: a closed row clears the highlight and leaves the current
 * service, while an open row is highlighted, made active and copied into UserSession, after which
 * access$4000 runs and, without authentication, access$4100.
 */
package ds.user;

import app.user.UserSession;
import ds.api.abstractapi.StreamCodec;
import ds.multiconn.ServiceRow;

final class JavaUserAdvancedClosure35 implements Runnable {
    private ServiceRow connection;
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure35(JavaUserAdvanced j, ServiceRow row) {
        owner = j; connection = row;
    }
    
    public final void run() {
    
        // A closed row returns after leaveService, so activeService is not reassigned here.
        if (!connection.isOpen()) {
            owner.rowHighlighter.setSelected(null);
            owner.serviceTable.repaint();
            owner.leaveService();
            return;
        }
            
        owner.rowHighlighter.setSelected(connection);
        owner.serviceTable.repaint();
        // There is no check for an already active connection, so leaveService runs on every open
        // row.
        owner.leaveService();
        
        owner.activeService = connection.getConnection();
    
        // null is passed where the selection handler in JavaUserAdvancedClosure24 passes
        // UserSession.Application.
        UserSession.setService(owner.activeService, null);
        UserSession.computerName =        connection.getHostName();
        UserSession.encodedUserName = StreamCodec.encodeString(connection.getUser());
        UserSession.port =            connection.getPort();
        UserSession.protocol =        connection.getProtocol();
        UserSession.domain =          connection.getDomain();
        UserSession.displayName =     connection.getName();
        UserSession.applyOptions(connection.getOptions());
        UserSession.applyFlags(connection.getFlags());
        UserSession.applySettings(connection.getSettings());
        
        JavaUserAdvanced.access$4000(owner);
        
        // Checked only after access$4000 has run with the new session fields.
        boolean meta = UserSession.isAuthenticated();
        if (!meta) JavaUserAdvanced.access$4100(owner);
    }
}
