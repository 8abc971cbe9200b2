package ds.ui.mnemonic; public class MnemonicLookup {}
