/*
 * Applies one Metal theme when its radio button is pressed. The theme is made current, the Metal
 * look and feel is installed again and recorded in the owning panel's store, and the target
 * component, the panel's window and the main frame are refreshed. The theme's list position is
 * written into the panel's selectedIndex, which the panel saves later.
 */
package ds.ui.panel;

import ds.errmsg.ExceptionHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class MetalThemeAction extends AbstractAction {

   private Component component;
   private DefaultMetalTheme theme;
   private int index;
   private ThemeConfigPanel origin;

   public MetalThemeAction(ThemeConfigPanel origin, DefaultMetalTheme theme, Component component, int index) {
      super(theme.getName());
      this.origin = origin;
      this.component = component;
      this.theme = theme;
      this.index = index;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {

      try {

         // The theme has to be set before setLookAndFeel, because Metal takes its colors from the
         // current theme when it is installed.
         MetalLookAndFeel.setCurrentTheme(theme);
         this.origin.selectedIndex = index;
         UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         this.origin.settings.set("LookAndFeel", "lookandfeel", "javax.swing.plaf.metal.MetalLookAndFeel");
         ThemeConfigPanel.repaintTree(component);
         ThemeConfigPanel.repaintTree(SwingUtilities.getWindowAncestor(this.origin.getPanel()));
         ThemeConfigPanel.repaintTree(this.origin.frame);
         this.origin.frame.reloadData();

      } catch (Exception ex) {

         ExceptionHandler.handle(ex);

      }

      // This runs even when the switch failed, so the color buttons always match the CustomTheme
      // values.
      origin.refreshColors();

   }
}
