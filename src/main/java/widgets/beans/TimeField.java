package widgets.beans; public class TimeField {}
