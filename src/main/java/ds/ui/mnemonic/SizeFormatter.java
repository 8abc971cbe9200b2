package ds.ui.mnemonic; public class SizeFormatter {}
