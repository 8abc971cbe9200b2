package ds.ui.mnemonic;

import ds.plugin.MnemonicSupport;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Keeps the mnemonics of one window unique. It records which letters are taken, turns the '^'
 * markers in control texts into mnemonics, and gives registered controls without a marker the
 * first free letter of their text. Panels filled later get their own helper through
 * forComponent, which starts from the letters already taken.
 */
public class MnemonicHelper {

    /** The taken letters, upper case. */
    private final StringBuilder used = new StringBuilder();

    /** Controls that get a free letter when they have no marker. */
    private final List<Component> registered = new ArrayList<>();

    private final List<JTabbedPane> tabs = new ArrayList<>();

    public MnemonicHelper() {
    }

    /** The taken letters, upper case. */
    public String getUsedMnemonics() {
        return used.toString();
    }

    public void addMnemonic(char mnemonic) {
        char c = Character.toUpperCase(mnemonic);
        if (isFree(c)) {
            used.append(c);
        }
    }

    /** A helper holding the same taken letters, for controls made later. */
    public MnemonicHelper snapshot() {
        MnemonicHelper copy = new MnemonicHelper();
        copy.used.append(used);
        return copy;
    }

    /**
     * Applies the markers in the container and returns a helper for the rest of that panel: it
     * holds the letters taken so far, the container's among them.
     */
    public MnemonicHelper forComponent(Container container) {
        MnemonicHelper child = snapshot();
        child.applyTo(container);
        return child;
    }

    public void register(Collection<? extends Component> components) {
        registered.addAll(components);
    }

    public void register(Component component) {
        registered.add(component);
    }

    public void registerTabs(JTabbedPane pane) {
        tabs.add(pane);
    }

    /**
     * Turns the '^' markers under the container into mnemonics, records them, then gives each
     * registered control and tab still without one the first free letter of its text.
     */
    public void applyTo(Container container) {
        MnemonicSupport.applyMnemonics(container);
        collect(container);
        for (Component c : registered) {
            MnemonicSupport.applyMnemonics(c);
            collect(c);
        }
        for (JTabbedPane pane : tabs) {
            for (int i = 0; i < pane.getTabCount(); i++) {
                String title = pane.getTitleAt(i);
                char marked = markedLetter(title);
                if (marked != 0) {
                    pane.setTitleAt(i, MnemonicSupport.removeMnemonicMarker(title));
                    pane.setMnemonicAt(i, marked);
                    addMnemonic(marked);
                }
            }
        }
        for (Component c : registered) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getMnemonic() == 0) {
                char free = firstFreeLetter(((AbstractButton) c).getText());
                if (free != 0) {
                    ((AbstractButton) c).setMnemonic(free);
                    addMnemonic(free);
                }
            } else if (c instanceof JLabel && ((JLabel) c).getDisplayedMnemonic() == 0) {
                char free = firstFreeLetter(((JLabel) c).getText());
                if (free != 0) {
                    ((JLabel) c).setDisplayedMnemonic(free);
                    addMnemonic(free);
                }
            }
        }
        for (JTabbedPane pane : tabs) {
            for (int i = 0; i < pane.getTabCount(); i++) {
                if (pane.getMnemonicAt(i) <= 0) {
                    char free = firstFreeLetter(pane.getTitleAt(i));
                    if (free != 0) {
                        pane.setMnemonicAt(i, free);
                        addMnemonic(free);
                    }
                }
            }
        }
    }

    /** Records the mnemonics already set on the controls under c. */
    private void collect(Component c) {
        if (c instanceof AbstractButton) {
            int m = ((AbstractButton) c).getMnemonic();
            if (m != 0) {
                addMnemonic((char) m);
            }
        } else if (c instanceof JLabel) {
            int m = ((JLabel) c).getDisplayedMnemonic();
            if (m != 0) {
                addMnemonic((char) m);
            }
        }
        if (c instanceof Container && !(c instanceof AbstractButton)) {
            Container container = (Container) c;
            for (int i = 0; i < container.getComponentCount(); i++) {
                collect(container.getComponent(i));
            }
        }
    }

    boolean isFree(char c) {
        return used.indexOf(String.valueOf(Character.toUpperCase(c))) < 0;
    }

    /** The first letter A to Z of the upper-cased text that is not taken, else 0. */
    char firstFreeLetter(String text) {
        if (text == null) {
            return 0;
        }
        String upper = MnemonicSupport.removeMnemonicMarker(text).toUpperCase();
        for (int i = 0; i < upper.length(); i++) {
            char c = upper.charAt(i);
            if (c >= 'A' && c <= 'Z' && isFree(c)) {
                return c;
            }
        }
        return 0;
    }

    /** The upper-cased character after the first '^' of the text, else 0. */
    static char markedLetter(String text) {
        if (text == null) {
            return 0;
        }
        int p = text.indexOf('^');
        return p >= 0 && p < text.length() - 1 ? Character.toUpperCase(text.charAt(p + 1)) : 0;
    }
}
