package ds.ui.mnemonic;

import javax.swing.AbstractButton;

/**
 * Finds a mnemonic for a button among the letters a MnemonicHelper has not handed out yet.
 */
public class MnemonicFinder implements MnemonicLookup {

    private final AbstractButton button;
    private final MnemonicHelper helper;

    public MnemonicFinder(AbstractButton button, MnemonicHelper helper) {
        this.button = button;
        this.helper = helper;
    }

    @Override
    public char findMnemonic() {
        char marked = MnemonicHelper.markedLetter(button.getText());
        return marked != 0 && helper.isFree(marked) ? marked : 0;
    }

    @Override
    public char findFallbackMnemonic() {
        return helper.firstFreeLetter(button.getText());
    }
}
