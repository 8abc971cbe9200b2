package ds.ui.mnemonic; public class MnemonicFinder {}
