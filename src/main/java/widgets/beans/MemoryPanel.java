/*
 * Shows live JVM heap usage in a small bevelled panel: a percentage bar above a "used / max"
 * label, with a tooltip table of max, total, free and used memory. The constructor lays out both
 * parts and starts a background thread running run(). Every 2 seconds, while the panel is visible,
 * that thread samples Runtime and passes the formatted values to the GUI through
 * GuiUtils.invokeLater. Every 30 cycles it also calls runFinalization and gc. The countdown is
 * static, so all instances share it.
 */
package widgets.beans;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.locale.NumberFormats;

public final class MemoryPanel extends javax.swing.JPanel implements Runnable {
  /**
   * Counts sleep cycles until the next forced collection: 30 cycles of 2 seconds, about once a
   * minute for a single panel.
   */
  private static long gcCountdown = 30;
  JLabel label = new JLabel();
  JProgressBar memoryBar = new JProgressBar();

  public MemoryPanel() {
    this.setLayout(new GridBagLayout());
    this.setBorder(new BevelBorder(BevelBorder.LOWERED));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setText("jLabel1");
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
    this.add(label, gridBagConstraints1);
    memoryBar.setMinimumSize(new Dimension(60, 20));
    memoryBar.setPreferredSize(new Dimension(60, 20));
    memoryBar.setStringPainted(true);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.weightx = 1.0;
    this.add(memoryBar, gridBagConstraints2);

    // The thread never leaves its loop, so it lives on after the panel is removed.
    new Thread(this).start();
  }

  public final void run() {
    Runtime runtime = Runtime.getRuntime();
    // Read once, since the heap limit does not change while the JVM runs.
    final long maxMemory = runtime.maxMemory();
    while (true) {
      if (isVisible()) {
        try {
          final long totalMemory = runtime.totalMemory(); 
          final long freeMemory = runtime.freeMemory();                              
          final long usedMemory = totalMemory - freeMemory;
          final java.text.NumberFormat format = NumberFormats.getNumberFormat();
          format.setMinimumFractionDigits(1);
          format.setMaximumFractionDigits(1);
          final StringBuffer buffer = new StringBuffer(500);
          buffer.append("<html><body>");
          buffer.append("<table><tr><td>"+ Messages.getString("memorypanel.max") +"</td><td align=right>");
          // Dividing by 1048576 (2^20) gives MB with one decimal; for example 268435456 bytes
          // shows as 256.0.
          buffer.append(format.format(maxMemory / 1048576.0));
          buffer.append(" MB</td></tr>");
          buffer.append("<tr><td>"+ Messages.getString("memorypanel.total") +"</td><td align=right>");
          buffer.append(format.format(totalMemory / 1048576.0));
          buffer.append(" MB</td></tr>");
          buffer.append("<tr><td>"+ Messages.getString("memorypanel.free") +"</td><td align=right>");
          buffer.append(format.format(freeMemory / 1048576.0));
          buffer.append(" MB</td></tr>");
          buffer.append("<tr><td>"+ Messages.getString("memorypanel.used") +"</td><td align=right>");
          buffer.append(format.format(usedMemory / 1048576.0));
          buffer.append(" MB</td></tr></table>");
          buffer.append("</body></html>");
          // The sampled values are final so this Runnable can capture them and apply them on the
          // GUI thread rather than the sampling thread.
          final Runnable task = new Runnable() {
            public final void run() {
              // The bar shows used memory as a percentage of the maximum, not of the total. For
              // example, 64 MB used of 256 MB gives 25, with the multiplication done in long
              // before dividing.
              memoryBar.setValue((int) (usedMemory * 100 / maxMemory));
              label.setText(format.format(usedMemory / 1048576.0) + " M / " + format.format(maxMemory / 1048576.0) + " M");
              setToolTipText(buffer.toString());
            }
          };
          GuiUtils.invokeLater(task);
        } catch (Exception ex) {
        }
      }
      try {
        // The sleep and countdown run even while the panel is hidden, so collections still happen
        // then.
        Thread.sleep(2000);

        if (--MemoryPanel.gcCountdown <= 0) {
          MemoryPanel.gcCountdown = 30;
          System.runFinalization();
          System.gc();
        }
      }
      catch (Exception ex) {
      }
    }
  }
}
