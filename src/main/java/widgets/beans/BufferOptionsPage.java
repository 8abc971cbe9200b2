/*
 * Animates a fire effect in the panel with words burning inside it. initialize sizes a pixel
 * buffer from the panel, builds the palette and starts a daemon thread whose run method first
 * encodes each word of the text into runs of lit pixels. It then loops, calling
 * GuiUtils.invokeAndWaitSafely so that each row takes the heat of the row below, the current word
 * is stamped over it, and the panel is repainted. The loop stops when running is cleared or the
 * panel is hidden. Changing the font, text or size while running goes through restart, which waits
 * for the loop to finish (idle) before starting over.
 */
package widgets.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ds.util.GuiUtils;

public final class BufferOptionsPage extends JPanel implements Runnable {

    private boolean running = false;
    /**
     * True while no animation loop is running; restart polls it, so a new loop and new buffers
     * come only after the old loop has exited.
     */
    private boolean idle = true;

    private String text = "Jane~Doe";

    //Private Vrbls
    private int lastX;
    private int width;
    private int height;
    /**
     * Start index in pixels of the 50 encoded text rows, placing them around the vertical middle:
     * with height 200 it is width*75, covering rows 75 to 124.
     */
    private int offset;
    private Thread thread;
    private Image image;

    // pixel buffer for fire
    private int[] pixels;

    /**
     * 256 ARGB colours whose red byte equals their index, so the fire can read a pixel's heat back
     * from its red channel.
     */
    private int[] palette;

    // random number generator
    private Random random = null;

    /**
     * One array per word: element 0 holds how many entries follow, then pairs of (pixels to skip,
     * pixels to light) scanned across the top 50 rows of the drawn word, 999 entries at most.
     */
    private int[][] textRuns;
    private int[] colors;
    private long nextSwitch;

    private int textIndex;
    private int textCount;

    public final boolean isRunning() {
        return running;
    }

    public final boolean isActive() {
        return running;
    }

    /**
     * True starts or restarts the animation; false only clears the flag, so the loop ends after
     * its current frame and then sets idle.
     */
    public final void setRunning(boolean r) {
        if (r) {
            restart();
        } else { // stop asap
            running = false;
        }
    }
    public final void setFont(Font f) {
        super.setFont(f);
        if (running) {
            restart();
        }
    }

    public final void setText(String text) {
        this.text = text;
        if (running) {
            restart();
        }
    }
    private void restart() {
        running = false;
        // On the event thread the wait would hold up the frame that run() is waiting for, so the
        // wait and the new start are handed to a helper thread.
        if (SwingUtilities.isEventDispatchThread() && !idle) {
            Thread waiter = new Thread(new Runnable() {
                public final void run() {
                    restart();
                }
            });
            waiter.setDaemon(true);
            waiter.start();
            return;
        }
        // Polls every half second until run has exited, then builds fresh buffers and a new
        // thread.
        while (!idle) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {}
        }
        initialize();
    }
    
    /**
     * nextInt % maximum lies between -(maximum-1) and maximum-1, so its absolute value falls in
     * 0..maximum-1; for 3 that gives 0, 1 or 2.
     */
    private int randomBelow(int maximum) {
        return Math.abs(random.nextInt() % maximum);
    }

    /**
     * Moves heat up one row: for each interior column, row y is copied into row y-1 for y from 1
     * to height-1, landing one pixel left, right or straight up and cooled by 0 to 7. The first
     * and last processed columns are kept black, and column 0 is never touched.
     */
    public final synchronized void propagateFire() {
        for (int x = 1; x <=lastX; x++) {

            int srcIndex = x + width;
            int dstIndex = x;

            if (x > 1 && x < lastX)
                for (int y = 1; y < height;y++) {
                    int intensity = (pixels[srcIndex] >> 16) & 0xFF;
                    // Heat of 8 or more minus at most 7 leaves an index of at least 1; below 8 the
                    // cell is simply set black.
                    if (intensity < 8)
                        pixels[dstIndex] = 0xFF000000;
                    else {
                        // shift by [-1, 0, 1]
                        int target = dstIndex + 1 - randomBelow(3);
                        if (target > 0 ) {
                            // [0, 1, 2, 3, 4, 5, 6, 7]
                            intensity -= randomBelow(8);
                            // Example: red 120 cooled by 3 gives palette[117], whose red is again
                            // 117.
                            pixels[target] = palette[intensity & 0xFF];
                        }
                    }
                    // go down 1 row
                    dstIndex += width;
                    srcIndex += width;
                }
            else
                for (int y = 1; y < height;y++) {
                    pixels[dstIndex] = 0xFF000000;
                    // go down 1 row
                    dstIndex+=width;
                }
        }
    }

    /**
     * Index 0 is black. From 1 to 109, green is 3/5 and blue 1/5 of the red, so 109 gives 65 and
     * 21. From 110, each entry adds up to 2 to the previous green, stopping at 0xEE, and 1 to
     * blue, stopping at 0xFF, while red stays equal to the index.
     */
    private void initPalette() {
        for (int x = 0; x < 256; x++) {
            palette[x] = 0xFF000000;
        }
        for (int x = 1; x < 110; x++) {
            palette[x] = 0xFF000000 | (x << 16) | ((3*x/5) << 8) | (x/5);
        }
        for (int x = 110; x < 256; x++) {
            int o = palette[x-1];
            int p = o & ~0xFF0000;
            if ((p & 0xFF00) < 0xEE00) {
                p += 0x100;
            }
            if ((p & 0xFF00) < 0xEE00) {
                p += 0x100;
            }
            if ((p & 0xFF) < 0xFF) {
                p += 1;
            }
            palette[x] = 0xFF000000 | (x << 16) | p;
        }
    }

    private synchronized void buildTextRuns() {
        int width = this.width;
        int height = this.height;
        for (int i = 0;i < 30; i++) {
            // A red byte of 170 to 199 keeps text pixels hot enough to feed flames as
            // propagateFire lifts them.
            colors[i] = palette[170 + i] + 80;
        }
        Image textImage = new java.awt.image.BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics g = textImage.getGraphics();

        StringTokenizer tokens = new StringTokenizer(text, "~");
        this.textCount = tokens.countTokens();
        textRuns = new int[textCount][1000];
        int index = 0;

        int totalPixels = width * 50;
        int end = 999;
         while (tokens.hasMoreTokens()) {
            clearPixels();
            String s = tokens.nextToken();
            g.setColor(Color.black);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.white);
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            int x = (width - fm.stringWidth(s)) / 2;
            g.drawString(s, x, 40);
            // The grab writes into the fire buffer itself, so run clears the buffer again once
            // every word is encoded.
            PixelGrabber pg = new PixelGrabber(textImage, 0, 0, width, height, pixels, 0, width);

            boolean success = true;
            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                success = false;
            }
            if (success) {
                int count = 1;

                int i = 0;
                // Each loop's i++ also consumes the pixel that ended it, which is why the lit
                // count restarts at 1 and the gap is stored as x+1. Example: the row 0 0 L L 0
                // stores 3, then 2. Stopping at count 999 keeps the last pair within index 999.
                while (i < totalPixels && count < end) {
                    x = 0;
                    while (i < totalPixels && (pixels[i++] & 0x00FFFFFF) == 0)
                        x++;
                    textRuns[index][count++] = x+1;
                    x = 1;
                    while (i < totalPixels && (pixels[i++] & 0x00FFFFFF) != 0)
                        x++;
                    textRuns[index][count++] = x;
                }
                textRuns[index][0] = count - 1 ;
                index++;
            }
        }

        textCount = index;
        textImage.flush();
        textIndex = 0;
        nextSwitch = System.currentTimeMillis() + 7000;
    }

    /**
     * Runs once per frame. After 7 seconds it moves to the next word, wrapping to the first, and
     * draws nothing on that frame; otherwise it walks the skip/light pairs from offset and paints
     * each lit pixel in a random text colour.
     */
    final void paintTextFrame() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > nextSwitch) {
            if (++textIndex >= textCount)
                textIndex = 0;
            nextSwitch = System.currentTimeMillis() + 7000;
            return;
        }
        int index = 1;

       int offset = this.offset;
        int pixelIndex;

        int countIndex = textRuns[textIndex][0];

        while (index < countIndex) {
            offset += textRuns[textIndex][index++];

            pixelIndex = offset;
            int count = textRuns[textIndex][index++];

            while (--count >= 0) {
                pixels[pixelIndex++] = colors[randomBelow(30)];
            }

            offset = pixelIndex;
        }
    }

    public final void update(Graphics g) {
        paintComponent(g);

    }

    private  void clearPixels() {
        for (int i = width * height - 1; i >= 0; i--)
            pixels[i] = 0xFF000000;
    }

    /**
     * Sets running and clears idle before any work, so from here on restart waits until the loop
     * exits.
     */
    public final void run() {
        running  = true;
        idle = false; 

        buildTextRuns();

        clearPixels();

        do {

            GuiUtils.invokeAndWaitSafely(new Runnable() {

                public final void run() {
                    propagateFire();
                    paintTextFrame();                    
                    repaint();
                }
            });

            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {}

            // size changes are only acted on through setSize
            if (width != getWidth() || height != getHeight())
                if (getWidth() > 70 && getHeight() > 70) {
                }
        } while (running && isVisible());

        idle = true;
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        if (running)
            restart();
    }

    public final void setSize(Dimension d) {
        super.setSize(d);
        if (running)
            restart();
    }

    public final void setVisible(boolean visible) {
        if (!visible) {
            running = false;
        }
    }


    /**
     * Clamps the size to at least 70 by 70, makes lastX the last column and gives the buffer one
     * row more than the height. It unconditionally starts a new minimum-priority daemon thread
     * running this panel.
     */
    private synchronized void initialize() {
        lastX = 249;
        palette = new int[256];
        random = new Random();
        colors = new int[30];

        width = getWidth();
        height = getHeight();

        if (width < 70)
            width = 70;

        if (height < 70)
            height = 70;
        lastX = width - 1;
        offset = width * (height / 2 - 25);

        setLayout(null);
        addNotify();

        this.setBackground(new Color(0, 20, 40));

        pixels = new int[width * (height + 1)];
        initPalette();

        thread = new Thread(this);
        thread.setPriority(1);
        thread.setDaemon(true);
        thread.start();
    }

    protected final void finalize() throws Throwable {
      running = false;
      super.finalize();
    }

    public BufferOptionsPage() {
        setLayout(null);
    }

    public final void paintComponent(Graphics g) {
        if (isVisible()) {
            image = createImage(new MemoryImageSource(width, height, pixels, 0, width));
            g.drawImage(image, 0, 0, null);
            image.flush();
        }
    }
}
