package ds.util; public class ComboItem {}
