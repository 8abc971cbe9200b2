/*
 * Brings the owner's windowEntries list and windowMenu in line with the desktop pane's internal
 * frames, scanning them from last to first, then renumbers every entry. Visible frames without an
 * entry gain one, and hidden frames that have one lose it.
 */
package ds.user;

import javax.swing.JInternalFrame;

final class JavaUserAdvancedClosure128 implements Runnable {
    
    final public void run()  {
        JInternalFrame[] allFrames = owner.mainPanel.desktopPane.getAllFrames();
        // An empty desktop only disables the menu and returns, leaving existing entries and their
        // numbers as they were.
        if (allFrames == null || allFrames.length == 0) {
            owner.setWindowMenuEnabled(false);
            return;
        }
        for (int i = allFrames.length - 1; i >= 0; i--) {
            if (allFrames[i].isVisible()) {
                boolean found = false;
                // Matching is by frame identity, so one frame never gets a second entry.
                for (int j = 0; j < owner.windowEntries.size(); j++) {
                    WindowMenuEntry checker = (WindowMenuEntry)owner.windowEntries.get(j);
                    if (checker.frame == allFrames[i]) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    WindowMenuEntry entry = new WindowMenuEntry(owner, allFrames[i], (byte)0);
                    entry.addTo(owner.windowEntries);
                    // only the first ten windows get their own item in the menu
                    if (owner.windowEntries.size() <= 10) {
                        // Inserting at getItemCount() - 1 keeps the menu's last item last; with
                        // three items the entry lands at index 2.
                        owner.windowMenu.insert(entry, owner.windowMenu.getItemCount() - 1);
                    }
                }
                continue;
            }
            // A hidden frame loses its entry; the list holds entries, so the entry is found by its
            // frame.
            for (int j = 0; j < owner.windowEntries.size(); j++) {
                WindowMenuEntry entry = (WindowMenuEntry)owner.windowEntries.get(j);
                if (entry.frame == allFrames[i]) {
                    owner.windowEntries.remove(j);
                    owner.windowMenu.remove(entry);
                    break;
                }
            }
        }
        // Shown only when the list holds eleven or more entries, since at most ten sit in the menu
        // directly.
        owner.moreWindowsItem.setVisible(owner.windowEntries.size() > 10);
        owner.setWindowMenuEnabled(true);
        // Numbers follow list order from 1 and are reassigned on every pass, so removals leave no
        // gaps.
        for (int i = 0; i < owner.windowEntries.size(); i++) {
            WindowMenuEntry entry = (WindowMenuEntry)owner.windowEntries.get(i);
            entry.setNumber(i + 1);
        }
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure128(JavaUserAdvanced advanced) {owner = advanced;}
}
