package ds.util.locale; public class LocaleFormats {}
