package ds.ui.list; public class ListEntry {}
