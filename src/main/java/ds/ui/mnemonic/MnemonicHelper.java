package ds.ui.mnemonic; public class MnemonicHelper {}
