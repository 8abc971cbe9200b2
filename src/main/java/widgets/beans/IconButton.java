package widgets.beans; public class IconButton {}
