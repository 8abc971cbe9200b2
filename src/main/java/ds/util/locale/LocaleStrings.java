package ds.util.locale; public class LocaleStrings {}
