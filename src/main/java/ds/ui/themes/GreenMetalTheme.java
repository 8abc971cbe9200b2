package ds.ui.themes; public class GreenMetalTheme {}
