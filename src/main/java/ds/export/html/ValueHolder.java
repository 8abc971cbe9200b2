package ds.export.html;

/**
 * An object that stores a generic value.
 * <p>
 * Implementers can store arbitrary value types and are comparable.
 */
public interface ValueHolder extends Comparable {

    /**
     * Returns the object's value.
     * 
     * @return the object that represents this objects value
     */
    public Object getValue();

}
