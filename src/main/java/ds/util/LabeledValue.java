package ds.util; public class LabeledValue {}
