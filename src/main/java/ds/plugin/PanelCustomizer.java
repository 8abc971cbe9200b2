package ds.plugin; public class PanelCustomizer {}
