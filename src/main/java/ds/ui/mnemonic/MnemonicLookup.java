package ds.ui.mnemonic;

/**
 * Finds a mnemonic for one control.
 */
public interface MnemonicLookup {

    /** The letter marked with '^' in the control's text if it is still free, else 0. */
    char findMnemonic();

    /** The first free letter of the control's text, else 0. */
    char findFallbackMnemonic();
}
