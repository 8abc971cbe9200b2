package ds.util; public class IniFile {}
