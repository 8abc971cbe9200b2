/*
 * Builds a setup page that edits the GUI language and the date, time and number formatting stored
 * in one init file's property store. The constructor creates the widgets, looks up the store,
 * selects the language entry and calls populateFields. populateFields loads DateFormatFactory's
 * settings and copies them into the widgets and into six name arrays held on the panel. The static
 * access$ methods take a UI event with the panel as argument: they replace those arrays or field
 * texts and raise the modified flag when a value differs from what was loaded. isCommitted
 * validates custom patterns, pushes every value into DateFormatFactory and NumberFormats, writes
 * them and the language code into the store, and then saves the init file.
 */
package ds.user.dialogs.setup.panels;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.PropertyStore;
import ds.util.Settings;
import ds.util.dialog.BasePage;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

/**
 * Panel configuring the GUI language and how date and number strings are formatted.
 */
public final class DateFormatPanel extends BasePage {

  /**
   * The init file's property store. populateFields reads it, and isCommitted writes to it through
   * DateFormatFactory, NumberFormats and the GUILocale/LanguageCode key.
   */
  private final PropertyStore settings;
  /**
   * Name of the init file. It is used to look up the store in the constructor and to save the file
   * at the end of isCommitted.
   */
  private final String initFile;

  /**
   * Locales offered in localeCombo, in sorted order. Entry i of this array is the locale for combo
   * index i, because populateFields fills the combo from it in the same order. Re-sorting it
   * without refilling the combo would break that pairing.
   */
  Locale[] availableLocales;
  /**
   * Locale combo index seen at the last real change, -1 before loading. access$200 reloads names
   * and separators only when the selection differs from it.
   */
  int lastLocaleIndex = -1;
  /**
   * Plays the same role for languageCombo in access$000. A JComboBox change fires both a deselect
   * and a select item event, and this value lets the pair count as one change.
   */
  int lastLanguageIndex = -1;
  /**
   * Owner window used to parent message boxes and list editor dialogs. createListEditor only
   * accepts a Frame or a Dialog here.
   */
  private final Container parent;

  /**
   * Working copies of the day and month names, shown joined in the read-only fields. They start
   * from DateFormatFactory's symbols, are replaced by locale changes and list edits, and go back
   * to the factory only in isCommitted. Java's weekday arrays have an empty slot at index 0, and
   * its month arrays have an empty thirteenth slot.
   */
  String[] weekdays;
  String[] shortWeekdays;
  String[] months;
  String[] shortMonths;
  /**
   * AM/PM pair, edited over indices 0 and 1.
   */
  String[] amPmStrings;
  /**
   * Reloaded with the locale and written back on commit, but no field or editor on this page shows
   * it.
   */
  String[] eras;


  /**
   * Creates the panel and displays the settings of the passed init file.
   * @param parent The window that the panels are being displayed on.
   * @param initFile The init file being configured.
   * @throws Error If the init file could not be loaded
   */
  public DateFormatPanel(final Container parent, final String initFile) {
    // initComponents must run first, because every step below writes into widgets that it creates.
    initComponents();
    // A null result means the init file could not be loaded; the panel cannot work without its
    // store, so construction stops with an Error.
    Settings cfg = AppContext.findStore(initFile);
    this.initFile = initFile;
    if (cfg == null) {
      throw new Error(Messages.format("dialogs.setup.panel.ConfigDateFormat.CantLoadInitFile", initFile));
    }
    this.settings = cfg.store;
    this.parent = parent;
    // These three entries fix the index mapping used here and in isCommitted: 0 English, 1 German,
    // 2 Chinese.
    languageCombo.addItem(Messages.getString("ConfigDateFormat.lang_english"));
    languageCombo.addItem(Messages.getString("ConfigDateFormat.lang_german"));
    languageCombo.addItem(Messages.getString("ConfigDateFormat.lang_chinese"));
    // A language code stored in the file wins. Without one, the code Messages currently uses is
    // shown.
    final String languageCode = cfg.store.getOrDefault("GUILocale", "LanguageCode", Messages.getLanguageCode());
    // Only an exact "DE" selects German, and codes accepted by Messages.isChinese select Chinese.
    // Anything else, such as "EN" or an unknown code, falls back to English.
    if (languageCode.equals("DE"))
      languageCombo.setSelectedIndex(1);
    else if (Messages.isChinese(languageCode))
      languageCombo.setSelectedIndex(2);
    else
      languageCombo.setSelectedIndex(0);
    // Record the loaded selection so the language handler does not count it as a user change.
    lastLanguageIndex = languageCombo.getSelectedIndex();
    // Format settings are loaded only after the store and parent fields are set, since
    // populateFields needs the store.
    populateFields();
  }


  /** The help entry of the page */
  @Override
  public final String getTitle() {
    return HelpTopics.initializationConfigurationDateNumberFormat;
  }


  /** Load the settings and display them */
  private void populateFields() {

    // Load the stored settings into DateFormatFactory first; every getter below reads the state
    // this call leaves.
    DateFormatFactory.loadSettings(settings);

    // The radio mirrors the stored custom flag. Because both radios share one button group, the
    // other radio ends up deselected.
    if (DateFormatFactory.isCustomFormat())
      customFormatRadio.setSelected(true);
    else
      defaultFormatRadio.setSelected(true);

    // Pattern fields are filled here and again by updateEnabledState, which replaces them with
    // placeholder text in default mode.
    shortTimeField.setText(DateFormatFactory.getShortTimePattern());
    mediumTimeField.setText(DateFormatFactory.getMediumTimePattern());
    longTimeField.setText(DateFormatFactory.getLongTimePattern());

    shortDateField.setText(DateFormatFactory.getShortDatePattern());
    mediumDateField.setText(DateFormatFactory.getMediumDatePattern());
    longDateField.setText(DateFormatFactory.getLongDatePattern());

    // Sort with the FClosure comparator before filling the combo, so that combo indexes and array
    // indexes line up.
    availableLocales = DateFormatFactory.getAvailableLocales();
    Arrays.sort(availableLocales, new FClosure(this));

    // The combo is cleared and rebuilt from scratch on every call.
    localeCombo.removeAllItems();
    for (int i = 0; i < availableLocales.length; i++)
      localeCombo.addItem(availableLocales[i].getDisplayName());
    // A null factory locale means none was stored. In that case the JVM default locale is searched
    // for in the list instead.
    Locale currentLocale = DateFormatFactory.getLocale();

    if (currentLocale == null)
      currentLocale = Locale.getDefault();

    // Locales are matched by their toString form, for example "de_DE" against each entry's string,
    // and the first equal entry is selected. If none matches, the combo keeps whatever selection
    // refilling left it with.
    final String currentLocaleString = currentLocale.toString();
    for (int i = 0; i < availableLocales.length; i++) {
      final Locale temp = availableLocales[i];
      if (currentLocaleString.compareTo(temp.toString()) == 0) {
        localeCombo.setSelectedIndex(i);
        break;
      }
    }
    // Remember the loaded selection so access$200 reacts only to a different one.
    lastLocaleIndex = localeCombo.getSelectedIndex();

    // Copy the six name arrays from the factory's symbols. From here on the panel edits these
    // arrays, and only isCommitted hands them back.
    amPmStrings = DateFormatFactory.getSymbols().getAmPmStrings();
    weekdays = DateFormatFactory.getSymbols().getWeekdays();
    eras = DateFormatFactory.getSymbols().getEras();
    months = DateFormatFactory.getSymbols().getMonths();
    shortWeekdays = DateFormatFactory.getSymbols().getShortWeekdays();
    shortMonths = DateFormatFactory.getSymbols().getShortMonths();

    // Separators are taken from NumberFormats' current symbols and shown as one-character strings.
    decimalSeparatorField.setText(String.valueOf(NumberFormats.getSymbols().getDecimalSeparator()));
    groupingSeparatorField.setText(String.valueOf(NumberFormats.getSymbols().getGroupingSeparator()));

    // Show the names before updateEnabledState sets the editable state; that call may overwrite
    // the pattern and separator fields again.
    refreshFormats();

    updateEnabledState();
    // Clear the modified flag last, so the text and selection changes made while loading leave the
    // page unmodified.
    setModified(false);
  }


  /** Refresh the user interface to reflect the contents of the DateSymbols. */
  final void refreshFormats() {
    // Only five of the six arrays are displayed; eras has no field.
    joinIntoField(ampmField, amPmStrings);
    joinIntoField(dayField, weekdays);
    joinIntoField(monthField, months);
    joinIntoField(shortDayField, shortWeekdays);
    joinIntoField(shortMonthField, shortMonths);
  }


  /** Joins the passed strings together, using semicolons to separate them, and puts them into the passed field */
  private static void joinIntoField(final JTextField field, final String[] values) {
    // The capacity assumes about ten characters per entry and only serves to avoid regrowth.
    final StringBuilder formatted = new StringBuilder(values.length * 10);
    for (int i = 0; i < values.length; i++) {
      // Empty entries are skipped. This stops the empty index-0 slot of the weekday arrays from
      // producing a leading separator: {"", "Sunday", "Monday"} becomes "Sunday;Monday".
      if (values[i].length() != 0) {
        // A semicolon is written only between two kept entries, never before the first one.
        if (formatted.length() > 0) formatted.append(';');
        formatted.append(values[i]);
      }
    }
    field.setText(formatted.toString());
    // The caret goes to the start so a long joined string shows its beginning in the narrow field.
    field.setCaretPosition(0);
  }


  /** Make the GUI display the correct information and update the flags of the objects */
  final void updateEnabledState() {
    // True means custom formatting: pattern and separator fields become editable and the locale
    // choice is disabled. False reverses both.
    final boolean enabled = customFormatRadio.isSelected();

    localeCombo.setEnabled(!enabled);
    longDateField.setEditable(enabled);
    longTimeField.setEditable(enabled);
    mediumDateField.setEditable(enabled);
    mediumTimeField.setEditable(enabled);
    shortDateField.setEditable(enabled);
    shortTimeField.setEditable(enabled);
    negativeNumbersField.setEditable(enabled);
    positiveNumbersField.setEditable(enabled);
    groupingSeparatorField.setEditable(enabled);
    decimalSeparatorField.setEditable(enabled);

    // Custom mode reloads the stored factory patterns, because default mode overwrote the fields
    // with placeholder text. Any text typed before switching modes is replaced as well.
    if (enabled) {
      shortTimeField.setText(DateFormatFactory.getShortTimePattern());
      mediumTimeField.setText(DateFormatFactory.getMediumTimePattern());
      longTimeField.setText(DateFormatFactory.getLongTimePattern());

      shortDateField.setText(DateFormatFactory.getShortDatePattern());
      mediumDateField.setText(DateFormatFactory.getMediumDatePattern());
      longDateField.setText(DateFormatFactory.getLongDatePattern());

      positiveNumbersField.setText(NumberFormats.getPositivePattern());
      negativeNumbersField.setText(NumberFormats.getNegativePattern());

    } else {
      // In default mode every pattern field shows the same localized placeholder text instead of a
      // pattern.
      final String defaultString = Messages.getString("dialogs.setup.panel.ConfigDateFormat.DefaultFormat");
      shortTimeField.setText(defaultString);
      mediumTimeField.setText(defaultString);
      longTimeField.setText(defaultString);

      shortDateField.setText(defaultString);
      mediumDateField.setText(defaultString);
      longDateField.setText(defaultString);

      positiveNumbersField.setText(defaultString);
      negativeNumbersField.setText(defaultString);

      // The no-argument DecimalFormatSymbols uses the JVM's default locale. Default mode therefore
      // shows that locale's separators (for example '.' and ',' for an English default), not those
      // of the locale chosen in the combo.
      final DecimalFormatSymbols locale = new DecimalFormatSymbols();
      decimalSeparatorField.setText(String.valueOf(locale.getDecimalSeparator()));
      groupingSeparatorField.setText(String.valueOf(locale.getGroupingSeparator()));
    }

    // Enable or disable every widget inside the custom format box, labels included, to match the
    // radio.
    setEnabledRecursive(customFormatPanel, enabled);
  }


  /**
   * Walks the component tree depth first and sets each child before its container. Components that
   * are not Containers are set directly.
   */
  private void setEnabledRecursive(final Component component, final boolean enabled) {
    if (component instanceof Container) {
      Component[] children = ((Container)component).getComponents();
      for (int i = 0; i < children.length; i++) {
        setEnabledRecursive(children[i], enabled);
      }
    }
    component.setEnabled(enabled);
  }



  /**
   * Validate and save the panel's data
   * @return false if a pattern is invalid, true once the data is saved
   */
  @Override
  public final boolean isCommitted() {
    // Both factories take the custom flag before any check. These calls and the separator changes
    // below happen even when a later check returns false, although the store is then left unsaved.
    DateFormatFactory.setCustomFormat(customFormatRadio.isSelected());
    NumberFormats.setCustomFormat(customFormatRadio.isSelected());

    // Each separator field is limited to one character (see initComponents), and that character is
    // taken as the separator. An empty field keeps the current separator.
    if (decimalSeparatorField.getText().length() > 0)
      NumberFormats.getSymbols().setDecimalSeparator(decimalSeparatorField.getText().charAt(0));
    if (groupingSeparatorField.getText().length() > 0)
      NumberFormats.getSymbols().setGroupingSeparator(groupingSeparatorField.getText().charAt(0));

    // Patterns are checked and stored only in custom mode; in default mode the factories keep
    // their previous patterns.
    if (customFormatRadio.isSelected()) {
      // Fields and types are paired by position. The order also decides which invalid field is
      // reported first.
      final JTextField[] fields = {longDateField, longTimeField, mediumDateField, mediumTimeField, shortDateField, shortTimeField};
      // 1 for the date fields, 0 for the time fields
      final int[] types = {1, 0, 1, 0, 1, 0};

      // Odd count of quotes in the string,
      // so add a quote to ensure that it is valid
      for (int i = 0; i < fields.length; i++) {
        // Count apostrophes, the quote character in date patterns, and close an odd count by
        // appending one: "HH 'h" becomes "HH 'h'". The field text itself changes, so the user sees
        // the added quote even if validation then fails.
        final String pattern = fields[i].getText();
        int count = 0;
        for (int k = 0; k < pattern.length(); k++)
          if (pattern.charAt(k) == '\'')
            count++;
        if (count % 2 != 0)
          fields[i].setText(pattern + "'");
      }

      // Check that the date patterns are valid
      for (int i = 0; i < fields.length; i++) {
        // Each field passes two checks in turn: the pattern check for its date or time type, then
        // the format check. The first non-null message is shown, focus moves to that field and
        // nothing is stored.
        String errMsg = DateFormatFactory.validatePattern(fields[i].getText(), types[i]);
        if (errMsg != null) {
          Dialogs.showMessage(parent, errMsg);
          fields[i].requestFocus();
          return false;
        }

        errMsg = DateFormatFactory.validateFormat(fields[i].getText());
        if (errMsg != null) {
          Dialogs.showMessage(parent, errMsg);
          fields[i].requestFocus();
          return false;
        }
      }

      // Check that the decimal patterns are valid
      String errMsg = NumberFormats.validatePattern(positiveNumbersField.getText(), negativeNumbersField.getText());
      // The positive and negative number patterns are validated as a pair. On error, focus goes to
      // the positive field whichever pattern failed.
      if (errMsg != null) {
        Dialogs.showMessage(parent, errMsg);
        positiveNumbersField.requestFocus();
        return false;
      }

      // This point is reached only after all eight patterns have passed, so the factories never
      // receive a pattern that failed validation.
      DateFormatFactory.setLongDatePattern(longDateField.getText());
      DateFormatFactory.setLongTimePattern(longTimeField.getText());
      DateFormatFactory.setMediumDatePattern(mediumDateField.getText());
      DateFormatFactory.setMediumTimePattern(mediumTimeField.getText());
      DateFormatFactory.setShortDatePattern(shortDateField.getText());
      DateFormatFactory.setShortTimePattern(shortTimeField.getText());
      NumberFormats.setPositivePattern(positiveNumbersField.getText());
      NumberFormats.setNegativePattern(negativeNumbersField.getText());
    }

    // The locale is applied in both modes. Index i maps to availableLocales[i], and an empty
    // selection clears both locales to null.
    final int index = localeCombo.getSelectedIndex();
    if (index >= 0) {
      DateFormatFactory.setLocale(availableLocales[index]);
      NumberFormats.setLocale(availableLocales[index]);

    } else {
      DateFormatFactory.setLocale((Locale) null);
      NumberFormats.setLocale((Locale) null);
    }

    // Date strings
    DateFormatFactory.getSymbols().setAmPmStrings(amPmStrings);
    // The panel's name arrays replace the factory symbols here, whether they came from the store,
    // a locale change or a list edit.
    DateFormatFactory.getSymbols().setEras(eras);
    DateFormatFactory.getSymbols().setMonths(months);
    DateFormatFactory.getSymbols().setShortMonths(shortMonths);
    DateFormatFactory.getSymbols().setShortWeekdays(shortWeekdays);
    DateFormatFactory.getSymbols().setWeekdays(weekdays);

    // Write both factories into the store only after every in-memory change above is done.
    DateFormatFactory.saveSettings(settings);
    NumberFormats.saveSettings(settings);

    String languageCode;
    // Maps the combo index back to a language code; index 0 and any index without a case yield
    // "EN".
    switch (languageCombo.getSelectedIndex()) {
      case 1 : languageCode = "DE"; break;
      case 2 : languageCode = "ZH_CN"; break;
      case 3 : languageCode = "ES"; break;
      case 4 : languageCode = "CA"; break;
      default : languageCode = "EN"; break;
    }
    settings.set("GUILocale", "LanguageCode", languageCode);
    // The init file is saved only after the store holds every new value.
    AppContext.save(initFile);

    // Success clears the modified flag. Failed checks return before this point and leave the flag
    // unchanged.
    setModified(false);
    return true;
  }


  /**
   * Create a list editor for Strings initialized with the passed values.
   * @param strings The strings initializing the dialog.
   * @param firstIndex The index of the first string to edit.
   * @param lastIndex The index of the last string to edit.
   * @return A dialog for editing the strings.
   */
  final StringListDialog createListEditor(final String[] strings, final int firstIndex, final int lastIndex) {
    // The parent must be a Frame or a Dialog; any other Container fails the Dialog cast with
    // ClassCastException.
    final StringListDialog dialog;
    if (parent instanceof Frame)
      dialog = new StringListDialog((Frame)parent, strings, firstIndex, lastIndex);
    else
      dialog = new StringListDialog((Dialog)parent, strings, firstIndex, lastIndex);
    // Center the dialog over the parent window, then return it without showing it.
    dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
    return dialog;
  }


  /** GUI language changed */
  static void access$000(final DateFormatPanel panel, final ItemEvent event) {
    // Comparing with the last seen index means the deselect and select events of one change raise
    // the flag once. Re-selecting the same entry raises nothing.
    final int newIndex = panel.languageCombo.getSelectedIndex();
    if (newIndex != panel.lastLanguageIndex) {
      panel.setModified(true);
      panel.lastLanguageIndex = newIndex;
    }
  }


  /** Default formatting chosen: reload the date strings of the selected locale */
  static void access$100(final DateFormatPanel panel, final ActionEvent event) {
    // Choosing default formatting always marks the page modified, even when it was already
    // selected.
    panel.setModified(true);
    // Rebuild every name array from the selected locale's DateFormatSymbols, or from the JVM
    // default when nothing is selected. Names edited in the list editors are discarded.
    final int index = panel.localeCombo.getSelectedIndex();
    DateFormatSymbols symbols;
    if (index >= 0)
      symbols = new DateFormatSymbols(panel.availableLocales[index]);
    else
      symbols = null;
    if (index < 0 || symbols == null)
      symbols = new DateFormatSymbols();
    panel.amPmStrings = symbols.getAmPmStrings();
    panel.weekdays = symbols.getWeekdays();
    panel.eras = symbols.getEras();
    panel.months = symbols.getMonths();
    panel.shortWeekdays = symbols.getShortWeekdays();
    panel.shortMonths = symbols.getShortMonths();
    panel.refreshFormats();
    // Show the new names, then let updateEnabledState lock the pattern fields and show the
    // placeholder text.
    panel.updateEnabledState();
  }


  /** Locale changed: load its date strings and separators */
  static void access$200(final DateFormatPanel panel, final ItemEvent event) {
    // Work is done only on a real index change. Repeated events for the same selection just
    // refresh the shown names.
    final int newIndex = panel.localeCombo.getSelectedIndex();
    if (newIndex != panel.lastLocaleIndex) {
      panel.setModified(true);
      DateFormatSymbols symbols;
      DecimalFormatSymbols decimalSymbols;
      // A selected index supplies that locale's date names and separators. No selection falls back
      // to the JVM default locale for both.
      if (newIndex >= 0) {
        symbols = new DateFormatSymbols(panel.availableLocales[newIndex]);
        decimalSymbols = new DecimalFormatSymbols(panel.availableLocales[newIndex]);
      } else {
        symbols = null;
        decimalSymbols = null;
      }
      if (symbols == null)
        symbols = new DateFormatSymbols();
      if (decimalSymbols == null)
        decimalSymbols = new DecimalFormatSymbols();
      panel.amPmStrings = symbols.getAmPmStrings();
      panel.weekdays = symbols.getWeekdays();
      panel.eras = symbols.getEras();
      panel.months = symbols.getMonths();
      panel.shortWeekdays = symbols.getShortWeekdays();
      panel.shortMonths = symbols.getShortMonths();
      // The separator fields show the new locale's separators immediately, in either mode.
      panel.decimalSeparatorField.setText(String.valueOf(decimalSymbols.getDecimalSeparator()));
      panel.groupingSeparatorField.setText(String.valueOf(decimalSymbols.getGroupingSeparator()));
      // The remembered index is updated after the arrays are replaced, so the next event compares
      // against this locale.
      panel.lastLocaleIndex = newIndex;
    }
    // The refresh runs on every call, not only when the index changed.
    panel.refreshFormats();
  }


  /** Custom formatting chosen */
  static void access$300(final DateFormatPanel panel, final ActionEvent event) {
    // The flag is raised only when the factory's stored state is not already custom. Clicking
    // custom on a page loaded in custom mode therefore leaves it unmodified.
    if (!DateFormatFactory.isCustomFormat())
      panel.setModified(true);
    panel.updateEnabledState();
  }


  /**
   * Marks the page modified when custom mode is on and the short time text differs from the
   * factory's stored pattern. The radio check matters because in default mode the placeholder text
   * always differs. The next seven caret handlers apply the same rule to their own field and
   * pattern.
   */
  static void access$400(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.shortTimeField.getText().compareTo(DateFormatFactory.getShortTimePattern()) != 0)
      panel.setModified(true);
  }


  static void access$500(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.shortDateField.getText().compareTo(DateFormatFactory.getShortDatePattern()) != 0)
      panel.setModified(true);
  }


  static void access$600(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.mediumTimeField.getText().compareTo(DateFormatFactory.getMediumTimePattern()) != 0)
      panel.setModified(true);
  }


  static void access$700(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.mediumDateField.getText().compareTo(DateFormatFactory.getMediumDatePattern()) != 0)
      panel.setModified(true);
  }


  static void access$800(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.longTimeField.getText().compareTo(DateFormatFactory.getLongTimePattern()) != 0)
      panel.setModified(true);
  }


  static void access$900(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.longDateField.getText().compareTo(DateFormatFactory.getLongDatePattern()) != 0)
      panel.setModified(true);
  }


  /**
   * Number patterns are compared with NumberFormats' stored patterns rather than
   * DateFormatFactory's; the rule is otherwise unchanged.
   */
  static void access$1000(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.positiveNumbersField.getText().compareTo(NumberFormats.getPositivePattern()) != 0)
      panel.setModified(true);
  }


  static void access$1100(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.customFormatRadio.isSelected() && panel.negativeNumbersField.getText().compareTo(NumberFormats.getNegativePattern()) != 0)
      panel.setModified(true);
  }


  static void access$1200(final DateFormatPanel panel, final ActionEvent event) {
    // Weekday names are edited over indices 1 to 7, because index 0 of Java's weekday array is
    // empty.
    final StringListDialog dialog = panel.createListEditor(panel.weekdays, 1, 7);
    dialog.setTitleAndMessage(Messages.getString("dialogs.setup.panel.ConfigDateFormat.LongDayNames"),
        Messages.getString("dialogs.setup.panel.ConfigDateFormat.EnterDayName"));
    dialog.show();
    // Only when getResult() returns 1 are the edited strings taken over, the joined fields
    // refreshed and the page marked modified. Any other result leaves the array untouched.
    if (dialog.getResult() == 1) {
      panel.weekdays = dialog.getStrings();
      panel.refreshFormats();
      panel.setModified(true);
    }
  }


  static void access$1300(final DateFormatPanel panel, final ActionEvent event) {
    // Short weekday names use the same 1 to 7 range and the same result rule as the long ones.
    final StringListDialog dialog = panel.createListEditor(panel.shortWeekdays, 1, 7);
    dialog.setTitleAndMessage(Messages.getString("dialogs.setup.panel.ConfigDateFormat.ShortDayNames"),
        Messages.getString("dialogs.setup.panel.ConfigDateFormat.EnterDayName"));
    dialog.show();
    if (dialog.getResult() == 1) {
      panel.shortWeekdays = dialog.getStrings();
      panel.refreshFormats();
      panel.setModified(true);
    }
  }


  static void access$1400(final DateFormatPanel panel, final ActionEvent event) {
    // Months are edited over indices 0 to 11, leaving out the empty thirteenth slot of Java's
    // month arrays.
    final StringListDialog dialog = panel.createListEditor(panel.months, 0, 11);
    dialog.setTitleAndMessage(Messages.getString("dialogs.setup.panel.ConfigDateFormat.LongMonthNames"),
        Messages.getString("dialogs.setup.panel.ConfigDateFormat.EnterMonthName"));
    dialog.show();
    if (dialog.getResult() == 1) {
      panel.months = dialog.getStrings();
      panel.refreshFormats();
      panel.setModified(true);
    }
  }


  static void access$1500(final DateFormatPanel panel, final ActionEvent event) {
    // Short month names use the same 0 to 11 range and the same result rule.
    final StringListDialog dialog = panel.createListEditor(panel.shortMonths, 0, 11);
    dialog.setTitleAndMessage(Messages.getString("dialogs.setup.panel.ConfigDateFormat.ShortMonthNames"),
        Messages.getString("dialogs.setup.panel.ConfigDateFormat.EnterMonthName"));
    dialog.show();
    if (dialog.getResult() == 1) {
      panel.shortMonths = dialog.getStrings();
      panel.refreshFormats();
      panel.setModified(true);
    }
  }


  static void access$1600(final DateFormatPanel panel, final ActionEvent event) {
    // Only the two entries exist: 0 for AM and 1 for PM.
    final StringListDialog dialog = panel.createListEditor(panel.amPmStrings, 0, 1);
    dialog.setTitleAndMessage(Messages.getString("dialogs.setup.panel.ConfigDateFormat.AMPMStr"),
        Messages.getString("dialogs.setup.panel.ConfigDateFormat.EnterAMPM"));
    dialog.show();
    if (dialog.getResult() == 1) {
      panel.amPmStrings = dialog.getStrings();
      panel.refreshFormats();
      panel.setModified(true);
    }
  }


  /**
   * Unlike the pattern handlers, this one does not check the radio. A grouping separator that
   * differs from NumberFormats' current one marks the page modified in either mode.
   */
  static void access$1700(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.groupingSeparatorField.getText()
        .compareTo(String.valueOf(NumberFormats.getSymbols().getGroupingSeparator())) != 0)
      panel.setModified(true);
  }


  /**
   * Decimal separator counterpart of the grouping handler above, compared the same way.
   */
  static void access$1800(final DateFormatPanel panel, final CaretEvent event) {
    if (panel.decimalSeparatorField.getText()
        .compareTo(String.valueOf(NumberFormats.getSymbols().getDecimalSeparator())) != 0)
      panel.setModified(true);
  }


  /**
   * Create and lay out the components and register their listeners
   */
  private void initComponents() {

    // All widgets are created before any layout, so every constraint and listener below can refer
    // to any of them.
    formatGroup = new ButtonGroup();

    languagePanel = new JPanel();
    languageSpacer = new JLabel();
    languageLabel = new JLabel();
    languageCombo = new JComboBox();
    mainPanel = new JPanel();
    localePanel = new JPanel();
    defaultFormatRadio = new JRadioButton();
    localeCombo = new JComboBox();
    customPanel = new JPanel();
    customFormatRadio = new JRadioButton();
    customFormatPanel = new JPanel();
    shortTimeLabel = new JLabel();
    shortTimeField = new JTextField();
    shortDateLabel = new JLabel();
    shortDateField = new JTextField();
    mediumTimeLabel = new JLabel();
    mediumTimeField = new JTextField();
    mediumDateLabel = new JLabel();
    mediumDateField = new JTextField();
    longTimeLabel = new JLabel();
    longTimeField = new JTextField();
    longDateLabel = new JLabel();
    longDateField = new JTextField();
    positiveNumbersLabel = new JLabel();
    positiveNumbersField = new JTextField();
    negativeNumbersLabel = new JLabel();
    negativeNumbersField = new JTextField();
    dateStringsPanel = new JPanel();
    dayLabel = new JLabel();
    dayField = new JTextField();
    dayButton = new FlatButton();
    shortDayLabel = new JLabel();
    shortDayField = new JTextField();
    shortDayButton = new FlatButton();
    monthLabel = new JLabel();
    monthField = new JTextField();
    monthButton = new FlatButton();
    shortMonthLabel = new JLabel();
    shortMonthField = new JTextField();
    shortMonthButton = new FlatButton();
    ampmLabel = new JLabel();
    ampmField = new JTextField();
    ampmButton = new FlatButton();
    numberFormatPanel = new JPanel();
    groupingSeparatorLabel = new JLabel();
    groupingSeparatorField = new ShadedTextField();
    decimalSeparatorLabel = new JLabel();
    decimalSeparatorField = new ShadedTextField();
    bottomPanel = new JPanel();

    // The page is a single GridBagLayout column: the language box on top, the main box at row 1
    // and a filler panel at row 2.
    setLayout(new GridBagLayout());

    // The language box holds the label and the combo side by side, with the combo taking the spare
    // width.
    languagePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ConfigDateFormat.guilanguage")));
    languagePanel.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
    languagePanel.add(languageSpacer, gridBagConstraints1);

    languageLabel.setLabelFor(languageCombo);
    languageLabel.setText(Messages.getString("ConfigDateFormat.guilanguage_label"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
    languagePanel.add(languageLabel, gridBagConstraints1);

    // Listeners are attached here, before the constructor fills the combos. Selections made while
    // loading therefore also reach them.
    languageCombo.addItemListener(new FClosure12(this));

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.insets = new Insets(3, 4, 3, 4);
    languagePanel.add(languageCombo, gridBagConstraints2);

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    add(languagePanel, gridBagConstraints3);


    // Main box rows: locale choice at 0, custom radio at 1, the custom pattern grid at 2, date
    // names at 3 and number separators at 4.
    mainPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.panel.ConfigDateFormat.datetimedisplay")));
    mainPanel.setLayout(new GridBagLayout());

    localePanel.setLayout(new GridBagLayout());

    // Both radios join formatGroup, so selecting one deselects the other.
    formatGroup.add(defaultFormatRadio);
    defaultFormatRadio.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.FormatUsing"));
    defaultFormatRadio.addActionListener(new FClosure14(this));

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(2, 6, 2, 6);
    localePanel.add(defaultFormatRadio, gridBagConstraints4);

    localeCombo.addItemListener(new FClosure15(this));

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.anchor = GridBagConstraints.WEST;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.insets = new Insets(2, 6, 2, 6);
    localePanel.add(localeCombo, gridBagConstraints5);

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.weightx = 1.0;
    mainPanel.add(localePanel, gridBagConstraints6);


    customPanel.setLayout(new GridBagLayout());

    formatGroup.add(customFormatRadio);
    customFormatRadio.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.UseCustomFormatting"));
    customFormatRadio.addActionListener(new FClosure16(this));

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.weightx = 1.0;
    gridBagConstraints7.insets = new Insets(2, 5, 2, 5);
    customPanel.add(customFormatRadio, gridBagConstraints7);

    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.fill = GridBagConstraints.BOTH;
    gridBagConstraints8.weightx = 1.0;
    mainPanel.add(customPanel, gridBagConstraints8);


    // Pattern grid: time labels and fields sit in columns 0 and 1, date labels and fields in
    // columns 2 and 3. The rows are short, medium and long, then positive and negative number
    // patterns.
    customFormatPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.panel.ConfigDateFormat.CustomFormat")));
    customFormatPanel.setLayout(new GridBagLayout());

    shortTimeLabel.setLabelFor(shortTimeField);
    shortTimeLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.ShortTime"));
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 0;
    gridBagConstraints9.anchor = GridBagConstraints.WEST;
    gridBagConstraints9.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(shortTimeLabel, gridBagConstraints9);

    shortTimeField.setColumns(6);
    // Each pattern field gets its own caret listener, which fires on every caret move as well as
    // on every edit.
    shortTimeField.addCaretListener(new FClosure17(this));
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 1;
    gridBagConstraints10.gridy = 0;
    gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints10.weightx = 1.0;
    gridBagConstraints10.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(shortTimeField, gridBagConstraints10);

    shortDateLabel.setLabelFor(shortDateField);
    shortDateLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.ShortDate"));
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 2;
    gridBagConstraints11.gridy = 0;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(shortDateLabel, gridBagConstraints11);

    shortDateField.setColumns(6);
    shortDateField.addCaretListener(new FClosure18(this));
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 3;
    gridBagConstraints12.gridy = 0;
    gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints12.weightx = 1.0;
    gridBagConstraints12.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(shortDateField, gridBagConstraints12);

    mediumTimeLabel.setLabelFor(mediumTimeField);
    mediumTimeLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.MediumTime"));
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 0;
    gridBagConstraints13.gridy = 1;
    gridBagConstraints13.anchor = GridBagConstraints.WEST;
    gridBagConstraints13.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(mediumTimeLabel, gridBagConstraints13);

    mediumTimeField.setColumns(6);
    mediumTimeField.addCaretListener(new FClosure19(this));
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 1;
    gridBagConstraints14.gridy = 1;
    gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints14.weightx = 1.0;
    gridBagConstraints14.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(mediumTimeField, gridBagConstraints14);

    mediumDateLabel.setLabelFor(mediumDateField);
    mediumDateLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.MediumDate"));
    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 2;
    gridBagConstraints15.gridy = 1;
    gridBagConstraints15.anchor = GridBagConstraints.WEST;
    gridBagConstraints15.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(mediumDateLabel, gridBagConstraints15);

    mediumDateField.setColumns(6);
    mediumDateField.addCaretListener(new FClosure20(this));
    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 3;
    gridBagConstraints16.gridy = 1;
    gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints16.weightx = 1.0;
    gridBagConstraints16.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(mediumDateField, gridBagConstraints16);

    longTimeLabel.setLabelFor(longTimeField);
    longTimeLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.LongTime"));
    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 0;
    gridBagConstraints17.gridy = 2;
    gridBagConstraints17.anchor = GridBagConstraints.WEST;
    gridBagConstraints17.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(longTimeLabel, gridBagConstraints17);

    longTimeField.setColumns(6);
    longTimeField.addCaretListener(new FClosure2(this));
    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 1;
    gridBagConstraints18.gridy = 2;
    gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints18.weightx = 1.0;
    gridBagConstraints18.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(longTimeField, gridBagConstraints18);

    longDateLabel.setLabelFor(longDateField);
    longDateLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.LongDate"));
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.gridx = 2;
    gridBagConstraints19.gridy = 2;
    gridBagConstraints19.anchor = GridBagConstraints.WEST;
    gridBagConstraints19.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(longDateLabel, gridBagConstraints19);

    longDateField.setColumns(6);
    longDateField.addCaretListener(new FClosure3(this));
    GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
    gridBagConstraints20.gridx = 3;
    gridBagConstraints20.gridy = 2;
    gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints20.weightx = 1.0;
    gridBagConstraints20.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(longDateField, gridBagConstraints20);

    positiveNumbersLabel.setLabelFor(positiveNumbersField);
    positiveNumbersLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.PositiveNumbers"));
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 0;
    gridBagConstraints21.gridy = 3;
    gridBagConstraints21.anchor = GridBagConstraints.WEST;
    gridBagConstraints21.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(positiveNumbersLabel, gridBagConstraints21);

    positiveNumbersField.setColumns(6);
    positiveNumbersField.addCaretListener(new FClosure4(this));
    GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
    gridBagConstraints22.gridx = 1;
    gridBagConstraints22.gridy = 3;
    gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints22.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(positiveNumbersField, gridBagConstraints22);

    negativeNumbersLabel.setLabelFor(negativeNumbersField);
    negativeNumbersLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.NegativeNumbers"));
    GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
    gridBagConstraints23.gridx = 2;
    gridBagConstraints23.gridy = 3;
    gridBagConstraints23.anchor = GridBagConstraints.WEST;
    gridBagConstraints23.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(negativeNumbersLabel, gridBagConstraints23);

    negativeNumbersField.setColumns(6);
    negativeNumbersField.addCaretListener(new FClosure5(this));

    GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
    gridBagConstraints24.gridx = 3;
    gridBagConstraints24.gridy = 3;
    gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints24.insets = new Insets(0, 3, 3, 3);
    customFormatPanel.add(negativeNumbersField, gridBagConstraints24);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 5, 2, 5);
    mainPanel.add(customFormatPanel, gridBagConstraints);


    // Date name grid: each entry is a label, a read-only joined field and a "..." button, with two
    // entries per row.
    dateStringsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.panel.ConfigDateFormat.DateFormatStrings")));
    dateStringsPanel.setLayout(new GridBagLayout());

    dayLabel.setLabelFor(dayButton);
    dayLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.Day"));
    GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
    gridBagConstraints36.anchor = GridBagConstraints.WEST;
    gridBagConstraints36.insets = new Insets(1, 1, 1, 1);
    dateStringsPanel.add(dayLabel, gridBagConstraints36);

    dayField.setColumns(5);
    // Name fields are never editable; the only way to change them is the button's list editor,
    // which replaces the whole array.
    dayField.setEditable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 0);
    dateStringsPanel.add(dayField, gridBagConstraints);

    dayButton.setText("...");
    dayButton.setEffectsEnabled(false);
    dayButton.addActionListener(new FClosure6(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(1, 0, 1, 1);
    dateStringsPanel.add(dayButton, gridBagConstraints);

    shortDayLabel.setLabelFor(shortDayButton);
    shortDayLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.ShortDay"));
    GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
    gridBagConstraints39.gridx = 3;
    gridBagConstraints39.gridy = 0;
    gridBagConstraints39.anchor = GridBagConstraints.WEST;
    gridBagConstraints39.insets = new Insets(1, 1, 1, 1);
    dateStringsPanel.add(shortDayLabel, gridBagConstraints39);

    shortDayField.setColumns(5);
    shortDayField.setEditable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 0);
    dateStringsPanel.add(shortDayField, gridBagConstraints);

    shortDayButton.setText("...");
    shortDayButton.setEffectsEnabled(false);
    shortDayButton.addActionListener(new FClosure7(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(1, 0, 1, 1);
    dateStringsPanel.add(shortDayButton, gridBagConstraints);

    monthLabel.setLabelFor(monthButton);
    monthLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.Month"));
    GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
    gridBagConstraints42.gridx = 0;
    gridBagConstraints42.gridy = 1;
    gridBagConstraints42.anchor = GridBagConstraints.WEST;
    gridBagConstraints42.insets = new Insets(1, 1, 1, 1);
    dateStringsPanel.add(monthLabel, gridBagConstraints42);

    monthField.setColumns(5);
    monthField.setEditable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 0);
    dateStringsPanel.add(monthField, gridBagConstraints);

    monthButton.setText("...");
    monthButton.setEffectsEnabled(false);
    monthButton.addActionListener(new FClosure8(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    dateStringsPanel.add(monthButton, gridBagConstraints);

    shortMonthLabel.setLabelFor(shortMonthButton);
    shortMonthLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.ShortMonth"));
    GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
    gridBagConstraints45.gridx = 3;
    gridBagConstraints45.gridy = 1;
    gridBagConstraints45.anchor = GridBagConstraints.WEST;
    gridBagConstraints45.insets = new Insets(1, 1, 1, 1);
    dateStringsPanel.add(shortMonthLabel, gridBagConstraints45);

    shortMonthField.setColumns(5);
    shortMonthField.setEditable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 0);
    dateStringsPanel.add(shortMonthField, gridBagConstraints);

    shortMonthButton.setText("...");
    shortMonthButton.setEffectsEnabled(false);
    shortMonthButton.addActionListener(new FClosure9(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 1;
    dateStringsPanel.add(shortMonthButton, gridBagConstraints);

    ampmLabel.setLabelFor(ampmButton);
    ampmLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.AMPM"));
    GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
    gridBagConstraints48.gridx = 0;
    gridBagConstraints48.gridy = 2;
    gridBagConstraints48.anchor = GridBagConstraints.WEST;
    gridBagConstraints48.insets = new Insets(1, 1, 1, 1);
    dateStringsPanel.add(ampmLabel, gridBagConstraints48);

    ampmField.setColumns(5);
    ampmField.setEditable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 0);
    dateStringsPanel.add(ampmField, gridBagConstraints);

    ampmButton.setText("...");
    ampmButton.setEffectsEnabled(false);
    ampmButton.addActionListener(new FClosure10(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    dateStringsPanel.add(ampmButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    mainPanel.add(dateStringsPanel, gridBagConstraints);


    // The separator box holds the grouping and then the decimal separator, each in a one-character
    // field.
    numberFormatPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.panel.ConfigDateFormat.NumFormatStr")));
    numberFormatPanel.setLayout(new GridBagLayout());

    groupingSeparatorLabel.setLabelFor(groupingSeparatorField);
    groupingSeparatorLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.GroupingSeparator"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    numberFormatPanel.add(groupingSeparatorLabel, gridBagConstraints);

    groupingSeparatorField.setColumns(3);
    // The one-character limit is what lets isCommitted take only charAt(0).
    groupingSeparatorField.setMaxLength(1);
    groupingSeparatorField.addCaretListener(new FClosure11(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 7, 1, 2);
    numberFormatPanel.add(groupingSeparatorField, gridBagConstraints);

    decimalSeparatorLabel.setLabelFor(decimalSeparatorField);
    decimalSeparatorLabel.setText(Messages.getString("dialogs.setup.panel.ConfigDateFormat.DecimalSeparator"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    numberFormatPanel.add(decimalSeparatorLabel, gridBagConstraints);

    decimalSeparatorField.setColumns(3);
    decimalSeparatorField.setMaxLength(1);
    decimalSeparatorField.addCaretListener(new FClosure13(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 7, 1, 2);
    numberFormatPanel.add(decimalSeparatorField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    mainPanel.add(numberFormatPanel, gridBagConstraints);

    // The main box goes at row 1, directly below the language box.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(mainPanel, gridBagConstraints);

    // The filler panel is the only component with weighty, so it absorbs extra height and keeps
    // the boxes at the top.
    GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
    gridBagConstraints52.gridx = 0;
    gridBagConstraints52.gridy = 2;
    gridBagConstraints52.fill = GridBagConstraints.BOTH;
    gridBagConstraints52.weighty = 1.0;
    add(bottomPanel, gridBagConstraints52);
  }

  // language
  private JPanel languagePanel;
  private JLabel languageSpacer;
  private JLabel languageLabel;
  /**
   * Package-visible so the static access$ methods can read its selection. Its indexes follow the
   * order in which the constructor adds entries.
   */
  JComboBox languageCombo;
  private JPanel bottomPanel;

  // locale
  private JPanel mainPanel;
  private ButtonGroup formatGroup;
  private JPanel localePanel;
  private JRadioButton defaultFormatRadio;
  /**
   * Index i of this combo always names availableLocales[i].
   */
  JComboBox localeCombo;
  private JPanel customPanel;
  /**
   * Its selection is the single switch between default and custom formatting. updateEnabledState,
   * isCommitted and the caret handlers all read it.
   */
  JRadioButton customFormatRadio;

  // custom formats
  private JPanel customFormatPanel;
  private JLabel shortTimeLabel;
  /**
   * Date and time pattern fields; they are editable only in custom mode and otherwise show
   * placeholder text.
   */
  JTextField shortTimeField;
  private JLabel shortDateLabel;
  JTextField shortDateField;
  private JLabel mediumTimeLabel;
  JTextField mediumTimeField;
  private JLabel mediumDateLabel;
  JTextField mediumDateField;
  private JLabel longTimeLabel;
  JTextField longTimeField;
  private JLabel longDateLabel;
  JTextField longDateField;
  private JLabel positiveNumbersLabel;
  /**
   * Number pattern fields, validated together in isCommitted.
   */
  JTextField positiveNumbersField;
  private JLabel negativeNumbersLabel;
  JTextField negativeNumbersField;

  // date strings
  private JPanel dateStringsPanel;
  private JLabel dayLabel;
  /**
   * Read-only display of the joined long weekday names; the short day, month and AM/PM fields
   * below work the same way.
   */
  private JTextField dayField;
  private FlatButton dayButton;
  private JLabel shortDayLabel;
  private JTextField shortDayField;
  private FlatButton shortDayButton;
  private JLabel monthLabel;
  private JTextField monthField;
  private FlatButton monthButton;
  private JLabel shortMonthLabel;
  private JTextField shortMonthField;
  private FlatButton shortMonthButton;
  private JLabel ampmLabel;
  private JTextField ampmField;
  private FlatButton ampmButton;

  // number format strings
  private JPanel numberFormatPanel;
  private JLabel groupingSeparatorLabel;
  /**
   * Separator fields use ShadedTextField for its setMaxLength, so their text is empty or one
   * character.
   */
  ShadedTextField groupingSeparatorField;
  private JLabel decimalSeparatorLabel;
  ShadedTextField decimalSeparatorField;
}
