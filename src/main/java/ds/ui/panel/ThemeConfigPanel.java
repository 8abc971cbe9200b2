/*
 * Settings page that lists the Metal themes as radio buttons and lets the user edit the eight
 * colors of CustomTheme. The two-argument constructor builds the widgets, loads the saved theme
 * index from the named store and adds one MetalThemeAction per theme, which switches the look and
 * feel. Each color button opens a chooser, stores the result in a static CustomTheme field and
 * calls applyTheme to switch to the custom theme. The panel, its actions and CustomTheme share the
 * index and those static colors. saveSettings writes all of them to the store when the page is
 * applied or committed.
 */
package ds.ui.panel;

import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.ui.ThemeList;
import ds.ui.themes.AquaMetalTheme;
import ds.ui.themes.CustomTheme;
import ds.ui.themes.GreenMetalTheme;
import ds.ui.themes.KhakiMetalTheme;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.Settings;
import ds.util.dialog.BasePage;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class ThemeConfigPanel extends BasePage {

   /**
    * Assigned only by the two-argument constructor. saveSettings, applyTheme and MetalThemeAction
    * all write to it.
    */
   protected PropertyStore settings;
   protected AppFrame frame;
   /**
    * Package-private so MetalThemeAction can update it. It holds the list position of the active
    * theme, and saveSettings persists it.
    */
   int selectedIndex;
   /**
    * Radio button and list position of the CustomTheme entry. customRadio stays null when the
    * theme list has no CustomTheme.
    */
   private JRadioButton customRadio;
   private int customIndex;
   /**
    * These two buttons show their color as the foreground, while the six buttons below show theirs
    * as the background.
    */
   JButton blackButton;
   JButton whiteButton;

   private JPanel customColorsPanel;
   private JPanel themesPanel;
   JButton primary1Button;
   JButton primary2Button;
   JButton primary3Button;
   JButton secondary1Button;
   JButton secondary2Button;
   JButton secondary3Button;

   @Override
   public final String getTitle() {
      // The returned status code is discarded; the call is skipped when the page was built with
      // the no-argument constructor, because frame is then null.
      if (frame != null)
         frame.getStatusCode();
      return HelpTopics.initializationConfigurationLookFeel;
   }


   /**
    * updateComponentTreeUI installs the current look and feel's UI delegates again across the
    * whole tree. The repaint then draws the result.
    */
   public static void repaintTree(Component c) {
      SwingUtilities.updateComponentTreeUI(c);
      c.repaint();
   }

   /**
    * Returns the page itself. MetalThemeAction uses it to find the window that holds the page.
    */
   public final ThemeConfigPanel getPanel(){
      return this;
   }

   /**
    * Builds only the widgets, with no frame, store or theme radios. Mnemonics are applied only in
    * this constructor.
    */
   public ThemeConfigPanel() {
      buildUi();
      MnemonicSupport.applyMnemonics(this);
   }

   /**
    * buildUi must run first, because themesPanel has to exist before the radios are added.
    * Listeners read the frame field when clicked, so assigning it afterwards works.
    */
   public ThemeConfigPanel(AppFrame frame, String themename) {

      buildUi();

      this.frame = frame;

      Settings s;
      // A missing store ends construction with an Error, not a checked exception.
      if ((s = AppContext.findStore(themename)) == null)
         throw new Error(Messages.format("ConfigConnect.cannot.find.file", themename));

      settings = s.store;

      // If the key is absent the default "0" is used, which selects the first theme.
      String index = settings.getOrDefault("Cusotm L&F", "SelectedIndex", "0");

      // If parsing fails, the handler is called and the index stays at 0.
      selectedIndex = 0;
      try {
         selectedIndex = NumberFormats.getNumberFormat().parse(index).intValue();
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }


      JRadioButton rb;

      // Replaces the seven-row placeholder layout from buildUi with exactly one row per theme.
      themesPanel.setLayout(new GridLayout(ThemeList.themes.length, 1));
      // The group lets only one radio be selected at a time.
      ButtonGroup g = new ButtonGroup();
      try {
         for (int i = 0; i < ThemeList.themes.length; i++) {

            // A theme that is not a DefaultMetalTheme throws here. The catch below then stops the
            // loop, and no radios are added for later entries.
            DefaultMetalTheme t = (DefaultMetalTheme) ThemeList.themes[i];

            // Each action keeps its loop index, so selecting this radio sets selectedIndex to i.
            // The frame is also passed as the extra component to refresh.
            rb = new JRadioButton(new MetalThemeAction(this, t, frame, i));
            themesPanel.add(rb);
            g.add(rb);

            // If several entries are CustomTheme instances, the last one is used.
            if (t instanceof CustomTheme) {
               customRadio = rb;
               customIndex = i;
            }

            // Only Ocean, Aqua, Green, Khaki and Custom keep the theme name that the action set as
            // their text. Every other theme gets the localized default label.
            if (!t.getClass().getCanonicalName().equals("javax.swing.plaf.metal.OceanTheme") &&
                !(t instanceof AquaMetalTheme) && !(t instanceof GreenMetalTheme) && !(t instanceof KhakiMetalTheme) && !(t instanceof CustomTheme))
                     rb.setText(Messages.getString("ThemeConfig.theme.default"));

            // Ocean is matched by its canonical class name string, not by an instanceof test.
            if (t.getClass().getCanonicalName().equals("javax.swing.plaf.metal.OceanTheme"))
               rb.setText(Messages.getString("ThemeConfig.theme.ocean"));

            // setSelected only marks the button and fires no ActionEvent, so the saved theme is
            // not applied again here. If selectedIndex is out of range, no radio is selected.
            if (i == selectedIndex)
               rb.setSelected(true);
         }
      } catch (Exception e1) {
         ExceptionHandler.handle(e1);
      }

      // Makes the color buttons show the current CustomTheme values.
      refreshColors();
   }

   /**
    * Reads the static CustomTheme fields, so any change made elsewhere shows up once this is
    * called. Both applyTheme and MetalThemeAction call it after switching themes.
    */
   public final void refreshColors() {

      primary1Button.setBackground(CustomTheme.primary1);
      primary2Button.setBackground(CustomTheme.primary2);
      primary3Button.setBackground(CustomTheme.primary3);
      secondary1Button.setBackground(CustomTheme.secondary1);
      secondary2Button.setBackground(CustomTheme.secondary2);
      secondary3Button.setBackground(CustomTheme.secondary3);
      whiteButton.setForeground(CustomTheme.white);
      blackButton.setForeground(CustomTheme.black);

   }

   /**
    * Saves every time it is called and always reports success.
    */
   @Override
   public final boolean isCommitted() {

      saveSettings();
      setModified(false);

      return true;
   }

   /**
    * Same steps as isCommitted: save, clear the modified flag, return true.
    */
   @Override
   public final boolean applyPage() {

      saveSettings();
      setModified(false);

      return true;

   }

   /**
    * Writes to the store under the "Cusotm L&F" section, the same key the constructor reads the
    * index from.
    */
   private void saveSettings() {

      // The index is written as plain decimal text, for example "3", which the constructor later
      // parses.
      settings.set("Cusotm L&F", "SelectedIndex", "" + selectedIndex);

      // getRGB packs alpha and RGB into one signed int. Opaque white is 0xFFFFFFFF and is stored
      // as "-1", and opaque black is stored as "-16777216".
      settings.set("Cusotm L&F", "primary1", "" + CustomTheme.primary1.getRGB());
      settings.set("Cusotm L&F", "primary2", "" + CustomTheme.primary2.getRGB());
      settings.set("Cusotm L&F", "primary3", "" + CustomTheme.primary3.getRGB());
      settings.set("Cusotm L&F", "secondary1", "" + CustomTheme.secondary1.getRGB());
      settings.set("Cusotm L&F", "secondary2", "" + CustomTheme.secondary2.getRGB());
      settings.set("Cusotm L&F", "secondary3", "" + CustomTheme.secondary3.getRGB());

      settings.set("Cusotm L&F", "white", "" + CustomTheme.white.getRGB());
      settings.set("Cusotm L&F", "black", "" + CustomTheme.black.getRGB());

   }

   /**
    * Creates and lays out every widget and attaches the color listeners. The theme radios are
    * added later by the two-argument constructor.
    */
   private void buildUi() {

      themesPanel = new JPanel();

      customColorsPanel = new JPanel();
      primary1Button = new FlatButton();
      primary2Button = new FlatButton();
      primary3Button = new FlatButton();
      secondary1Button = new FlatButton();
      secondary2Button = new FlatButton();
      secondary3Button = new FlatButton();
      blackButton = new FlatButton();
      whiteButton = new FlatButton();

      setLayout(new GridBagLayout());

      // Placeholder row count. The two-argument constructor resets it to the real number of
      // themes.
      themesPanel.setLayout(new GridLayout(7, 1));
      themesPanel.setBorder(new TitledBorder(Messages.getString("ThemeConfig.metaltheme")));
      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      // With gridx and gridy left at RELATIVE this panel takes the first cell. The color panel is
      // placed below it at gridy 1.
      add(themesPanel, gridBagConstraints);

      customColorsPanel.setLayout(new GridBagLayout());
      customColorsPanel.setBorder(new TitledBorder(Messages.getString("ThemeConfig.customcolors")));

      primary1Button.setText(Messages.getString("ThemeConfig.primarycolor1"));
      // Each button is fixed at 170 by 27 pixels, since maximum, minimum and preferred sizes are
      // equal.
      primary1Button.setMaximumSize(new Dimension(170, 27));
      primary1Button.setMinimumSize(new Dimension(170, 27));
      primary1Button.setPreferredSize(new Dimension(170, 27));
      primary1Button.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            // The chooser starts from the button's current color and returns null when cancelled.
            // In that case nothing changes.
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getprimarycolor1"), primary1Button.getBackground());
            if (c != null) {
               // Wrapping the choice in ColorUIResource marks it as coming from the look and feel,
               // so a later updateComponentTreeUI may replace it.
               CustomTheme.primary1 = new ColorUIResource(c);
               primary1Button.setBackground(c);
               // Each of the eight listeners follows this pattern: store the color, update the
               // button, then switch to the custom theme.
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints1;
      gridBagConstraints1 = new GridBagConstraints();
      // Grid plan: primary colors fill column 0, rows 0 to 2; secondary colors fill column 1, rows
      // 0 to 2; black and white share row 3.
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0D;
      gridBagConstraints1.weighty = 1.0D;
      gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(primary1Button, gridBagConstraints1);

      primary2Button.setText(Messages.getString("ThemeConfig.primarycolor2"));
      primary2Button.setMaximumSize(new Dimension(170, 27));
      primary2Button.setMinimumSize(new Dimension(170, 27));
      primary2Button.setPreferredSize(new Dimension(170, 27));
      primary2Button.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getprimarycolor2"), primary2Button.getBackground());
            if (c != null) {
               CustomTheme.primary2 = new ColorUIResource(c);
               primary2Button.setBackground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints2;
      gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.gridy = 1;
      gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints2.weightx = 1.0D;
      gridBagConstraints2.weighty = 1.0D;
      gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(primary2Button, gridBagConstraints2);

      primary3Button.setText(Messages.getString("ThemeConfig.primarycolor3"));
      primary3Button.setMaximumSize(new Dimension(170, 27));
      primary3Button.setMinimumSize(new Dimension(170, 27));
      primary3Button.setPreferredSize(new Dimension(170, 27));
      primary3Button.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getprimarycolor3"), primary3Button.getBackground());
            if (c != null) {
               CustomTheme.primary3 = new ColorUIResource(c);
               primary3Button.setBackground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints3;
      gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 2;
      gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints3.weightx = 1.0D;
      gridBagConstraints3.weighty = 1.0D;
      gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(primary3Button, gridBagConstraints3);

      secondary1Button.setText(Messages.getString("ThemeConfig.secondarycolor1"));
      secondary1Button.setMaximumSize(new Dimension(170, 27));
      secondary1Button.setMinimumSize(new Dimension(170, 27));
      secondary1Button.setPreferredSize(new Dimension(170, 27));
      secondary1Button.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getsecondarycolor1"), secondary1Button.getBackground());
            if (c != null) {
               CustomTheme.secondary1 = new ColorUIResource(c);
               secondary1Button.setBackground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints4;
      gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 1;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints4.weightx = 1.0D;
      gridBagConstraints4.weighty = 1.0D;
      gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(secondary1Button, gridBagConstraints4);

      secondary2Button.setText(Messages.getString("ThemeConfig.secondarycolor2"));
      secondary2Button.setMaximumSize(new Dimension(170, 27));
      secondary2Button.setMinimumSize(new Dimension(170, 27));
      secondary2Button.setPreferredSize(new Dimension(170, 27));
      secondary2Button.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getsecondarycolor2"), secondary2Button.getBackground());
            if (c != null) {
               CustomTheme.secondary2 = new ColorUIResource(c);
               secondary2Button.setBackground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints5;
      gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 1;
      gridBagConstraints5.gridy = 1;
      gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints5.weightx = 1.0D;
      gridBagConstraints5.weighty = 1.0D;
      gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(secondary2Button, gridBagConstraints5);

      secondary3Button.setText(Messages.getString("ThemeConfig.secondarycolor3"));
      secondary3Button.setMaximumSize(new Dimension(170, 27));
      secondary3Button.setMinimumSize(new Dimension(170, 27));
      secondary3Button.setPreferredSize(new Dimension(170, 27));
      secondary3Button.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getsecondarycolor3"), secondary3Button.getBackground());
            if (c != null) {
               CustomTheme.secondary3 = new ColorUIResource(c);
               secondary3Button.setBackground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints6;
      gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 1;
      gridBagConstraints6.gridy = 2;
      gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints6.weightx = 1.0D;
      gridBagConstraints6.weighty = 1.0D;
      gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(secondary3Button, gridBagConstraints6);

      blackButton.setText(Messages.getString("ThemeConfig.black"));
      blackButton.setMaximumSize(new Dimension(170, 27));
      blackButton.setMinimumSize(new Dimension(170, 27));
      blackButton.setPreferredSize(new Dimension(170, 27));
      blackButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            // The chosen color is shown as the button's foreground, not its background.
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getblackcolor"), blackButton.getBackground());
            if (c != null) {
               CustomTheme.black = new ColorUIResource(c);
               blackButton.setForeground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints7;
      gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 0;
      gridBagConstraints7.gridy = 3;
      gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints7.weightx = 1.0D;
      gridBagConstraints7.weighty = 1.0D;
      gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(blackButton, gridBagConstraints7);

      whiteButton.setText(Messages.getString("ThemeConfig.white"));
      whiteButton.setMaximumSize(new Dimension(170, 27));
      whiteButton.setMinimumSize(new Dimension(170, 27));
      whiteButton.setPreferredSize(new Dimension(170, 27));
      whiteButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            Color c = JColorChooser.showDialog(frame, Messages.getString("ThemeConfig.colordlg.title.getwhitecolor"), whiteButton.getBackground());
            if (c != null) {
               CustomTheme.white = new ColorUIResource(c);
               whiteButton.setForeground(c);
               applyTheme();
            }
         }
      });

      GridBagConstraints gridBagConstraints8;
      gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 1;
      gridBagConstraints8.gridy = 3;
      gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints8.weightx = 1.0D;
      gridBagConstraints8.weighty = 1.0D;
      gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
      customColorsPanel.add(whiteButton, gridBagConstraints8);

      GridBagConstraints gridBagConstraints9;
      gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 0;
      gridBagConstraints9.gridy = 1;
      // Unlike the color buttons, which keep their fixed size at the top left, this panel
      // stretches to fill its cell.
      gridBagConstraints9.fill = GridBagConstraints.BOTH;
      gridBagConstraints9.weightx = 1.0D;
      gridBagConstraints9.weighty = 1.0D;
      gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
      add(customColorsPanel, gridBagConstraints9);

   }

   // Switches to the custom theme after one of its colors was changed
   final void applyTheme() {

      try {

         // This marks the custom radio without firing its action. Without a custom radio the theme
         // still switches, but selectedIndex keeps its old value.
         if (customRadio != null) {
            customRadio.setSelected(true);
            selectedIndex = customIndex;
         }

         // A new CustomTheme instance is installed before setLookAndFeel, so the Metal defaults
         // are built from it.
         MetalLookAndFeel.setCurrentTheme(new CustomTheme());
         settings.set("LookAndFeel", "lookandfeel", "javax.swing.plaf.metal.MetalLookAndFeel");
         UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         // Refreshes both the main frame and the window holding this page. Otherwise one of them
         // would keep the old delegates.
         repaintTree(frame);
         repaintTree(SwingUtilities.getWindowAncestor(this));
         frame.reloadData();

      } catch (Exception e) {

         ExceptionHandler.handle(e);

      }

      // Outside the try, so the buttons are synced again even if the switch threw.
      refreshColors();

   }
}
