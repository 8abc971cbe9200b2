/*
 * Runs one startup sequence for the owner: an optional notice dialog centred over it, then
 * access$900, a main panel refresh and finishStartup, in that order.
 */
package ds.user;

import app.user.UserSession;
import app.user.dialogs.misc.SelfContainedNoticeDialog;
import ds.util.GuiUtils;

final class JavaUserAdvancedClosure117 implements Runnable {
    
    final public void run()  {
        // The notice appears only when details is nonzero and reserved holds at least one
        // character.
        if ((UserSession.details != 0 && UserSession.reserved.length() > 0)) {
            SelfContainedNoticeDialog d = new SelfContainedNoticeDialog(owner);
            d.setLocation(GuiUtils.getCenteredLocation(owner, d));
            d.setVisible(true);
        }
        JavaUserAdvanced.access$900(owner);
        // The refresh flag is true exactly when the session is not restricted.
        owner.mainPanel.refresh(!UserSession.isRestricted());
        owner.finishStartup();
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure117(JavaUserAdvanced advanced) {owner = advanced;}
}
