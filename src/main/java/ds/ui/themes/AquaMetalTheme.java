package ds.ui.themes; public class AquaMetalTheme {}
