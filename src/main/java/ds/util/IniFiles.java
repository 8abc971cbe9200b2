package ds.util; public class IniFiles {}
