/*
 * Callback that receives a checked or unchecked boolean state.
 */
package ds.user.adv.common;

public interface StateCallback {
    public void setChecked(boolean check);
}
