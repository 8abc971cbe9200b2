/*
 * Button that, under the Metal or Windows look and feel, draws its border only while hovered or
 * pressed. Static flags, set from the current look and feel by the constructor and by updateUI,
 * are shared by all instances. These work alongside the global flatEnabled switch and a per-button
 * effects flag. Mouse events maintain the hovered and armed state that the paint methods read, and
 * pressing Enter on the focused button triggers its action.
 */
package widgets.beans;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * JButton that closely resembles XP button. It has fancy mouse events for mouse over effects.
 * Under the Metal or Windows look and feel it only paints its border on mouse over when flat is enabled
 *
 */
public class FlatButton extends BaseButton implements MouseListener {

    boolean hovered = false;
    /**
     * Set when the pointer enters while already hovered, or with button 1 or 2 held; a later
     * release then restores the hover look.
     */
    private boolean armed = false;

    static boolean flatEnabled = true;
    private static boolean flatSupported = true;
    static boolean windowsLook = false;
    private static boolean metalLook = true;

    boolean effectsEnabled = true;

    public static void setFlatEnabled(boolean enabled) {
        flatEnabled = enabled;
    }

    private static void detectLookAndFeel() {

        LookAndFeel look = UIManager.getLookAndFeel();
        Class klass = look.getClass();
        String name = klass.getName();
        String lookName = look.getName().trim();

        // Windows is recognised by the class package or by the names Windows and Windows Classic;
        // Metal is recognised only by its name.
        windowsLook = name.startsWith("com.sun.java.swing.plaf.windows")
                || lookName.compareToIgnoreCase("Windows") == 0
                || lookName.compareToIgnoreCase("Windows Classic") == 0;
        metalLook = lookName.compareToIgnoreCase("Metal") == 0;

        flatSupported = metalLook || windowsLook;
    }

    public void updateUI() {
        detectLookAndFeel();
        super.updateUI();
    }

    public final void setEffectsEnabled(boolean enabled) {
        effectsEnabled = enabled;
        repaint();
    }
    public  void paintComponent(Graphics g) {
        // Under Windows, a hovered, unpressed button draws its content one pixel up and to the
        // left; while pressed it draws in place, so the content appears to sink.
        if (flatEnabled && effectsEnabled && flatSupported && windowsLook && hovered && isEnabled()) {
            if (!model.isPressed()) {
                g.translate(-1,-1);
                super.paintComponent(g);
                g.translate(1,1);
            } else
                super.paintComponent(g);
        }
        else {
            super.paintComponent(g);
        }
    }

    public void paintBorder(Graphics g) {
        // With flat painting active, the border appears only while pressed or hovered and is not
        // drawn on a disabled button; otherwise it is always drawn.
        if (flatEnabled && effectsEnabled && flatSupported) {
            if (model.isPressed() || hovered ) {
                if (isEnabled()) {
                    super.paintBorder(g);
                }
            }
        }
        else {
            super.paintBorder(g);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (armed) {
            armed = false;
            hovered = true;
            repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {
        if (!hovered && (e.getModifiers() & (MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK)) == 0) {
            hovered = true;
            armed = false;
            repaint();
        }
        else {
            armed = true;
        }
    }

    public void mouseExited(MouseEvent e) {
        if (hovered) {
            hovered = false;
            repaint();
        }

        armed = false;
        
    }

    public FlatButton() {
        addMouseListener(this);
        addKeyListener(new KeyAdapter() {

            public final void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The event's source is this key adapter, not the button; the event is passed
                    // to the button's actionPerformed.
                    ActionEvent action = new ActionEvent(this, 0, "Action");
                    actionPerformed(action);
                    e.consume();
                }
            }
        });


        detectLookAndFeel();
        setDefaultCapable(false);
    }

    public FlatButton(boolean isToggleButton) {
        this();

        // Turns hover effects off, so this button always paints its border.
        this.setEffectsEnabled(false);
    }
}
