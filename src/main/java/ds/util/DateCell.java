package ds.util; public class DateCell {}
