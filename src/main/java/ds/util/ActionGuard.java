package ds.util; public class ActionGuard {}
