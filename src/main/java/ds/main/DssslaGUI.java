/*
 * Runs the shared launcher on ds.dsssla.DSSSLA with locale EN and no splash image.
 */
package ds.main;

public class DssslaGUI extends Launcher {

	public static void main(String args[]) {
		launch("ds.dsssla.DSSSLA", null, "EN", args);
	}
}
