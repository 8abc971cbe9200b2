/*
 * Draws Swing icons and AWT components into RGB BufferedImages and writes them to a file through
 * ImageIO under the given format name. saveIcon and saveComponent each draw one item at the
 * origin, while saveComponents places several items side by side in one strip. saveIcon passes
 * write failures on unchecked through sneakyThrow, and the other two methods declare IOException.
 */
package ds.util.img;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFrame;

/***************************************************************************/
/* ImageUtils Class Specification */
/***************************************************************************/
public final class ImageUtils {
  
  /**
   * The image takes the icon's own size, so an icon with zero width or height makes the
   * BufferedImage constructor throw IllegalArgumentException.
   */
  public static void saveIcon(Icon icon, String format, File outputFile, boolean enlargeToFit) {
    BufferedImage bufferedImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
    bufferedImage.getGraphics().setColor(Color.white);
    bufferedImage.getGraphics().fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());
    // paintIcon takes a Component that painting code may consult for properties such as colors or
    // fonts, and the shared hidden frame serves that purpose.
    icon.paintIcon(frame, bufferedImage.getGraphics(), 0, 0);
    try {
      ImageIO.write(bufferedImage, format, outputFile);
    } catch (IOException ex) {
      // the I/O error is passed on unchecked, as this method declares no checked exceptions
      throw ImageUtils.<RuntimeException>sneakyThrow(ex);
    }
  }

  /**
   * The component must already have a nonzero size, usually from layout, because its current width
   * and height size the image.
   */
  public static void saveComponent(Component comp, String format, File outputFile, boolean enlargeToFit) throws IOException {
    BufferedImage bufferedImage = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
    bufferedImage.getGraphics().setColor(Color.white);
    bufferedImage.getGraphics().fillRect(0, 0, comp.getWidth(), comp.getHeight());
    bufferedImage.getGraphics().setColor(Color.black);
    comp.paint(bufferedImage.getGraphics());
    ImageIO.write(bufferedImage, format, outputFile);
  }
  
  public static void saveComponents(Component[] comps, String format, File outputFile, boolean enlargeToFit) throws IOException {
    // The strip is as wide as all component widths added together and as tall as the tallest
    // component. For example, components of 100x30 and 50x80 give a 150x80 image. An empty array
    // gives 0x0, which BufferedImage rejects.
    int bufferWidth = 0;
    int bufferHeight = 0;
    for(int i = 0; i < comps.length; i++) {
      bufferWidth += comps[i].getWidth();
      bufferHeight = bufferHeight < comps[i].getHeight() ? comps[i].getHeight() : bufferHeight;
    }
    BufferedImage bufferedImage = new BufferedImage(bufferWidth, bufferHeight, BufferedImage.TYPE_INT_RGB);
    bufferedImage.getGraphics().setColor(Color.white);
    bufferedImage.getGraphics().fillRect(0, 0, bufferWidth, bufferHeight);
    bufferedImage.getGraphics().setColor(Color.black);
    int xPos = 0;
    for(int i = 0; i < comps.length; i++) {
      Graphics g = bufferedImage.getGraphics();
      // create(x, y, w, h) returns a Graphics translated to xPos and clipped to that slot, so each
      // component paints from its own origin and cannot overdraw its neighbours.
      Graphics clipped = g.create(xPos, 0, comps[i].getWidth(), bufferHeight);
      comps[i].paint(clipped);
      xPos += comps[i].getWidth();
    }
    ImageIO.write(bufferedImage, format, outputFile);
  }

  /**
   * The cast to the erased type variable is unchecked, so the checked exception is thrown
   * unchanged without being declared. The RuntimeException return type only lets callers write
   * throw at the call site.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * One hidden frame, created when the class loads, is the component passed to paintIcon on every
   * saveIcon call.
   */
  private static final JFrame frame = new JFrame();
  
  private ImageUtils() {
  }

}
