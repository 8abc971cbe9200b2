/*
 * Takes the service table's selected row, highlights it if open, and when its connection differs
 * from owner.activeService, leaves the old service, makes the row's connection active, copies the
 * row's host, user, port, protocol, domain, name, options, flags and settings into UserSession,
 * then calls access$4000.
 */
package ds.user;

import app.user.UserSession;
import ds.api.abstractapi.StreamCodec;

final class JavaUserAdvancedClosure24 implements Runnable {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure24(JavaUserAdvanced j) { owner = j; }
    
    public final void run() {
    
        // A negative selected index means no row, so selectedRow is left unchanged.
        if (owner.serviceTable.getSelectedRow() < 0) return;
        
        owner.selectedRow = owner.serviceTableModel.getRow(owner.serviceTable.getSelectedRow());
        
        // A closed row is stored in selectedRow but not highlighted.
        if (!owner.selectedRow.isOpen()) return;
        
        owner.rowHighlighter.setSelected(owner.selectedRow);
        owner.serviceTable.repaint();
        
        // Selecting the already active connection stops after the repaint, so the session is set
        // up only on a real switch.
        if (owner.activeService == owner.selectedRow.getConnection()) return;
        
        // Called while activeService still holds the old connection.
        owner.leaveService();
        
        owner.activeService = owner.selectedRow.getConnection();
    
        UserSession.setService(owner.activeService, UserSession.Application);
        UserSession.computerName =        owner.selectedRow.getHostName();
        // The user name is stored encoded by StreamCodec.encodeString, not as given.
        UserSession.encodedUserName = StreamCodec.encodeString(owner.selectedRow.getUser());
        UserSession.port =            owner.selectedRow.getPort();
        UserSession.protocol =        owner.selectedRow.getProtocol();
        UserSession.domain =          owner.selectedRow.getDomain();
        UserSession.displayName =     owner.selectedRow.getName();
        UserSession.applyOptions(owner.selectedRow.getOptions());
        UserSession.applyFlags(owner.selectedRow.getFlags());
        UserSession.applySettings(owner.selectedRow.getSettings());
        
        JavaUserAdvanced.access$4000(owner);
    }
}
