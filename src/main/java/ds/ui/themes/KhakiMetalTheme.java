package ds.ui.themes; public class KhakiMetalTheme {}
