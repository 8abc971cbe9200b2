package ds.util; public class InputChecks {}
