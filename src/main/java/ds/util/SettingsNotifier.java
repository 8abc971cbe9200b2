package ds.util; public class SettingsNotifier {}
