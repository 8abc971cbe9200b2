package ds.ui; public class ThemeList {}
