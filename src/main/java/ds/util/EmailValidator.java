package ds.util; public class EmailValidator {}
