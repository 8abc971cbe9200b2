package ds.util.locale; public class LocaleUtil {}
