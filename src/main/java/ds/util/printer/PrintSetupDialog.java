package ds.util.printer; public class PrintSetupDialog {}
