package ds.plugin; public class PluginUtil {}
