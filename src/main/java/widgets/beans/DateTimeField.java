package widgets.beans; public class DateTimeField {}
