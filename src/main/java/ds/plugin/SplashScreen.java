/*
 * Shows a borderless startup window holding either a text label or a splash image. It hides itself
 * from a background thread once a minimum time has passed and the application has called
 * markReady. The constructor chooses the content: text when showIcon is false, otherwise the
 * loading bar or an image picked by application class name, which a brand can replace through
 * BrandResources. show starts the timer thread before making the window visible, and run sleeps,
 * polls the ready flag, clears active and hides the window on the Swing event thread.
 */
package ds.plugin;

import ds.brand.BrandResources;
import ds.errmsg.ExceptionHandler;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SplashScreen extends JWindow implements Runnable {

    /**
     * Images load once, when the class is initialised; defaultIcon is used when no class name
     * matches.
     */
    private static ImageIcon defaultIcon =
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash.jpg"));
    static {
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash_de.jpg"));
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash_cn.jpg"));
    }
    private static ImageIcon loadingBarIcon =
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/LoadingBar.gif"));
    private static ImageIcon userIcon =
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash_dsuser.jpg"));
    private static ImageIcon operatorIcon =
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash_dsoper.jpg"));
    private static ImageIcon billingIcon =
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash_dsbilling.jpg"));
    private static ImageIcon blmIcon =
        new ImageIcon(SplashScreen.class.getResource("/ds/pictures/splash_blm.jpg"));
    /**
     * Minimum display time, set from the seconds argument of the constructor.
     */
    private int delaySeconds = 5;
    /**
     * Set by markReady and polled by run, so the window stays up past the delay until this becomes
     * true.
     */
    private boolean ready = false;
    /**
     * Stays true until run has passed both waits, so isSplashActive tells callers whether the
     * splash is still up.
     */
    private boolean active = true;

    public final boolean isSplashActive() {
        return active;
    }

    public final void markReady(boolean r) {
        // After this call, run stops polling once its minimum delay is over.
        ready = true;
    }

    public SplashScreen(int seconds, boolean showIcon, boolean showLoadingBar,
                        String brand, String customBrandInfo, String className) {
        delaySeconds = seconds;
        // In text mode the window holds a 300x50 label showing customBrandInfo in white on black,
        // centred.
        if (!showIcon) {
            JLabel label = new JLabel();
            label.setPreferredSize(new Dimension(300, 50));
            label.setBorder(null);
            label.setBackground(Color.black);
            label.setForeground(Color.white);
            label.setText(customBrandInfo);
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            getContentPane().add(label);
        } else {
            JButton iconDisplay = new JButton();
            ImageIcon icon = defaultIcon;
            // The loading bar wins over any brand- or class-specific image.
            if (showLoadingBar)
                icon = loadingBarIcon;
            else {
                // Class names are compared ignoring case. Without a brand, an unmatched name keeps
                // defaultIcon; with a brand, every case goes through BrandResources.getImage,
                // passing the matching built-in image.
                if (brand == null) {
                    // Pick the splash image for the application class.
                    if (className.compareToIgnoreCase("ds.user.JavaUserAdvanced") == 0)
                        icon = this.userIcon;
                    else if (className.compareToIgnoreCase("ds.operator.DSOperator") == 0)
                        icon = this.operatorIcon;
                    else if (className.compareToIgnoreCase("ds.billinggui.BillingManagerGUI") == 0)
                        icon = this.billingIcon;
                    else if (className.compareToIgnoreCase("ds.blmgui.BLMGui") == 0)
                        icon = this.blmIcon;
                } else {
                    if (className.compareToIgnoreCase("ds.user.JavaUserAdvanced") == 0)
                        icon = BrandResources.getImage(brand, this.userIcon);
                    else if (className.compareToIgnoreCase("ds.operator.DSOperator") == 0)
                        icon = BrandResources.getImage(brand, this.operatorIcon);
                    else if (className.compareToIgnoreCase("ds.billinggui.BillingManagerGUI") == 0)
                        icon = BrandResources.getImage(brand, this.billingIcon);
                    else if (className.compareToIgnoreCase("ds.blmgui.BLMGui") == 0)
                        icon = BrandResources.getImage(brand, this.blmIcon);
                    else
                        icon = BrandResources.getImage(brand, defaultIcon);
                }
            }
            iconDisplay.setIcon(icon);
            iconDisplay.setDisabledIcon(icon);
            iconDisplay.setBorder(null);
            iconDisplay.setContentAreaFilled(false);
            iconDisplay.setBorderPainted(false);
            // A disabled, borderless, unfilled button acts as a plain image holder, and the
            // disabled icon set above keeps the real image shown rather than a greyed version.
            iconDisplay.setEnabled(false);
            getContentPane().add(iconDisplay);
        }
        // Sizes the window to fit the label or image.
        pack();
    }

    @Override
    public void run() {
        try {
            // This is the minimum display time; for example, seconds = 3 gives 3000 ms before
            // ready is first checked. An interrupt is reported and the code moves on to polling.
            Thread.sleep(delaySeconds * 1000);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // Checks every 100 ms, so the window hides within about that long after markReady once the
        // delay is over.
        while (ready != true) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        active = false;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            };
        };

        try {
            // Hiding must run on the event dispatch thread; if waiting for that fails, the same
            // hide is queued with invokeLater instead.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            SwingUtilities.invokeLater(r);
        }
    }

    @Override
    public void show() {
        // The thread starts before the window appears, so the minimum delay is counted from this
        // call.
        Thread t = new Thread(this, "Splash");
        t.start();
        super.show();
    }
}
