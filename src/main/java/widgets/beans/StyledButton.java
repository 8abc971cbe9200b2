package widgets.beans; public class StyledButton {}
