package widgets.beans; public class FirePanel {}
