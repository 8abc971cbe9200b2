package widgets.beans; public class IpAddressField {}
