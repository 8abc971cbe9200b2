/*
 * Opens context help when F1 is released, choosing the topic from where the owner's keyboard focus
 * sits. Focus in the tabbed pane picks a topic by the selected tab, and focus in the process panel
 * picks the process window topic. Otherwise the contents page opens.
 */
package ds.user;

import app.user.UserSession;
import ds.help.HelpLauncher;
import ds.help.HelpTopics;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

final class JavaUserAdvancedClosure73 extends KeyAdapter {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure73(JavaUserAdvanced jau) {
        super();
        this.owner = jau;
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        // F1 opens the help topic for the focused area
        if (keyevent.getKeyCode() == KeyEvent.VK_F1) {
            Component component = this.owner.getFocusOwner();
            // This default topic is kept when nothing has focus or when focus lies outside both
            // panels.
            String s = HelpTopics.contents;
            if (component != null) {
                if (SwingUtilities.isDescendingFrom(component, this.owner.mainPanel.tabbedPane)) {
                    // Index 0 maps to backupSets and index 1 to backupSchedulesTab, while every
                    // other index, for example 2, falls through to retentionRulesTab.
                    if (this.owner.mainPanel.tabbedPane.getSelectedIndex() == 0) {
                        s = HelpTopics.backupSets;
                    } else if (this.owner.mainPanel.tabbedPane.getSelectedIndex() == 1) {
                        s = HelpTopics.backupSchedulesTab;
                    } else {
                        s = HelpTopics.retentionRulesTab;
                    }
                } else if (SwingUtilities.isDescendingFrom(component, this.owner.mainPanel.processPanel)) {
                    s = HelpTopics.processWindow;
                }
            }
            JavaUserAdvanced jau = UserSession.Application;
            HelpLauncher.openHelp(s);
            // Consuming the event marks this F1 release as handled for any listener that checks
            // isConsumed afterwards.
            keyevent.consume();
        }
    }
}
