package ds.util; public class ExtensionFileFilter {}
