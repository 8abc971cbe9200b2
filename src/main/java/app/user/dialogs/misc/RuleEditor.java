/*
 * Modal dialog for composing a rule's condition text: the user picks a field, an operator and a
 * value, and each Add appends one formatted condition to an editable description, with AND/OR
 * connectives, NOT and brackets. The rule type given to the constructor selects a pair of parallel
 * tables, a field-name list and a same-length criteria-kind array, where kind 0 is free text, 1 a
 * number, 2 a date and time, 3 a priority, 4 a flag state and 5 a boolean. When the field changes,
 * the ItemEvent handler access$400 runs updateValueOptions, which fills the operator combo and
 * shows the one value widget that fits the kind. The Add handler then formats the condition for
 * the rule type and appends it. OK stores the name and description in ruleResult and closes with
 * result 1, while Cancel or the window-closing handler closes with 0.
 */
package app.user.dialogs.misc;

import wire.api.AccountRecord3;
import wire.api.NameRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.SelectedOwner;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

public final class RuleEditor extends QueuedDialog
{
  /**
   * Field names for the default rule type, meaning any type other than 7, 6, 17, 16 or 35. Entry i
   * pairs with FILTER_CRITERIA_KINDS[i], so both arrays must keep the same length and order (15
   * entries each).
   */
  private static String[] MAPI_PROPERTY_NAMES =
  {
    "SUBJECT",
    "ATTACH_NAMES",
    "ATTACH_NUMBER",
    "MAIL_SIZE",
    "RECV_TIME",
    "CREATION_TIME",
    "SENDON_TIME",
    "CATEGORIES",
    "COMPANIES",
    "IMPORTANCE",
    "TO_ADDR",
    "FROM_ADDR",
    "BCC_ADDR",
    "CC_ADDR",
    "FLAG"
  };
  /**
   * Choices for kind 3 fields. The selected index (Low 0, Normal 1, High 2) becomes the condition
   * value for every type except 17, which writes the label text itself.
   */
  public static final String[] PRIORITY_LABELS =
  {
    Messages.getString("label.Low"), Messages.getString("label.Normal"), Messages.getString("label.High")
  };
  /**
   * Choices for kind 5 fields. The Add handler compares the selected label with label.True and
   * writes true or false.
   */
  private static String[] BOOLEAN_LABELS =
  {
    Messages.getString("label.True"), Messages.getString("label.False")
  };
  /**
   * Choices for kind 4 fields, written as their index: no flag 0, complete 1, marked 2.
   */
  public final static String[] FLAG_LABELS =
  {
    Messages.getString("dialogs.misc.RuleEditor.NoFlag"), Messages.getString("dialogs.misc.RuleEditor.Complete"), Messages.getString("dialogs.misc.RuleEditor.Marked")
  };
  /**
   * Field names for type 7, paired index by index with OUTLOOK_CRITERIA_KINDS (13 entries each).
   * For example, FlagStatus at index 7 has kind 4.
   */
  private static String[] OUTLOOK_FIELD_NAMES =
  {
    "Subject",
    "SenderName",
    "To",
    "CC",
    "BCC",
    "Size",
    "Importance",
    "FlagStatus",
    "ReceivedTime",
    "CreationTime",
    "SendOn",
    "Categories",
    "Companies"
  };
  /**
   * Field names for type 17, paired with MAIL_SEARCH_CRITERIA_KINDS (8 entries each). PRIORITY at
   * index 5 is kind 3, which limits its operator to '='.
   */
  private static String[] EXCHANGE_FIELD_NAMES =
  {
    "SUBJECT",
    "FROM",
    "TO",
    "CC",
    "BC",
    "PRIORITY",
    "CREATE_DATE",
    "MODIFY_DATE"
  };
  /**
   * Property names for type 6, paired with DAV_CRITERIA_KINDS (16 entries each). The Add handler
   * wraps these names in double quotes rather than square brackets.
   */
  private static String[] DAV_PROPERTY_NAMES =
  {
    "urn:schemas:httpmail:subject",
    "urn:schemas:httpmail:attachmentfilename",
    "urn:schemas:httpmail:bcc",
    "urn:schemas:httpmail:cc",
    "urn:schemas:httpmail:datereceived",
    "DAV:creationdate",
    "urn:schemas:httpmail:date",
    "urn:schemas:mailheader:keywords",
    "urn:schemas:mailheader:organization",
    "urn:schemas:httpmail:from",
    "urn:schemas:httpmail:hasattachment",
    "urn:schemas:httpmail:to",
    "urn:schemas:httpmail:importance",
    "urn:schemas:httpmail:messageflag",
    "urn:schemas:httpmail:priority",
    "DAV:getcontentlength"
  };
  /**
   * Property names for type 35, paired with ITEM_CRITERIA_KINDS (37 entries each). With more than
   * 20 entries, the field combo's list scrolls.
   */
  private static String[] ITEM_PROPERTY_NAMES =
  {
    "itemName",
    "itemType",
    "itemPath",
    "itemMimeType",
    "creationDate",
    "documentLabels",
    "revisions",
    "documentName",
    "group_name",
    "address",
    "birthday",
    "email",
    "events",
    "nickName",
    "organization",
    "phone",
    "relation",
    "contactName",
    "author",
    "toDate",
    "fromDate",
    "title",
    "subject",
    "attachments",
    "sentDate",
    "receivedDate",
    "bcc_addr",
    "cc_addr",
    "from_addr",
    "to_addr",
    "labels",
    "inReplyTo",
    "messageFlag",
    "priority",
    "importance",
    "attachmentCount",
    "webSpace"
  };
  /**
   * Column names for type 16, paired with FILE_CRITERIA_KINDS (10 entries each).
   */
  private static String[] FILE_COLUMN_NAMES =
  {
    "Subject",
    "From",
    "To",
    "CC",
    "BCC",
    "Size",
    "Importance",
    "Created",
    "LastAccessed",
    "LastModified"
  };
  /**
   * Criteria kinds, one per field name, read by updateValueOptions and the Add handler: 0 text, 1
   * number, 2 date and time, 3 priority, 4 flag, 5 boolean. In this table Size is a number,
   * Importance a priority, and the last three columns are dates.
   */
  private static int[] FILE_CRITERIA_KINDS =
  {
    0,
    0,
    0,
    0,
    0,
    1,
    3,
    2,
    2,
    2
  };
  /**
   * Kinds for the type 7 names. For example, index 8 (ReceivedTime) is 2 and so shows the date and
   * time pickers.
   */
  private static int[] OUTLOOK_CRITERIA_KINDS =
  {
    0,
    0,
    0,
    0,
    0,
    1,
    3,
    4,
    2,
    2,
    2,
    0,
    0
  };
  /**
   * Kinds for the default type's names. ATTACH_NUMBER and MAIL_SIZE are numbers, the three time
   * fields are dates, IMPORTANCE is a priority and FLAG is a flag state.
   */
  private static int[] FILTER_CRITERIA_KINDS =
  {
    0,
    0,
    1,
    1,
    2,
    2,
    2,
    0,
    0,
    3,
    0,
    0,
    0,
    0,
    4
  };
  /**
   * Kinds for the type 6 names. Index 10 (hasattachment) is the only kind 5 entry in any table, so
   * it alone uses BOOLEAN_LABELS; index 15 (getcontentlength) is a number.
   */
  private static int[] DAV_CRITERIA_KINDS =
  {
    0,
    0,
    0,
    0,
    2,
    2,
    2,
    0,
    0,
    0,
    5,
    0,
    3,
    4,
    3,
    1
  };
  /**
   * Kinds for the type 17 names. The two trailing date fields are kind 2 and PRIORITY is kind 3.
   */
  private static int[] MAIL_SEARCH_CRITERIA_KINDS =
  {
    0,
    0,
    0,
    0,
    0,
    3,
    2,
    2
  };
  /**
   * Kinds for the type 35 names, matched to them by position only.
   */
  private static int[] ITEM_CRITERIA_KINDS =
  {
    0,
    1,
    0,
    0,
    2,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    0,
    2,
    2,
    0,
    0,
    0,
    2,
    2,
    0,
    0,
    0,
    0,
    0,
    4,
    1,
    3,
    1,
    0
  };

  static
  {
    // Extended item property tables; not referenced anywhere
    String[] extendedPropertyNames =
    {
      "itemName", "itemType", "itemPath", "itemMimeType", "creationDate", "documentLabels",
      "revisions", "documentName", "group_name", "address", "birthday", "email", "events", "nickName",
      "organization", "phone", "relation", "contactName", "author", "toDate", "fromDate", "title", "subject",
      "attachments", "sentDate", "receivedDate", "bcc_addr", "cc_addr", "from_addr", "to_addr", "labels",
      "inReplyTo", "messageFlag", "priority", "importance", "attachmentCount", "webSpace", "size",
      "changeKey", "folderID", "status", "eventTime", "duration", "isAllDayEvent", "isCancelled", "isMeeting",
      "isRecurring", "mailAdmin", "mapiRecipient", "mailPager", "mailReferences", "baseItemID"
    };
    int[] extendedCriteriaKinds =
    {
      0, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 4,
      1, 3, 1, 0, 1, 0, 0, 1, 2, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0
    };
  }

  /**
   * Comparison operators. They are offered for every non-text kind, and for every kind under types
   * 7 and 16.
   */
  private static String[] NUMERIC_OPERATORS =
  {
    "=",
    ">",
    "<",
    ">=",
    "<="
  };
  /**
   * The only operator offered for a type 17 priority field.
   */
  private static String[] EQUAL_OPERATOR =
  {
    "="
  };
  /**
   * Operators for type 17 text fields. The Add handler passes them through unchanged and wraps the
   * value in double quotes.
   */
  private static String[] TEXT_ONLY_OPERATORS =
  {
    "MATCHES",
    "CONTAINS",
    "DOESNOTCONTAIN"
  };
  /**
   * Operators for text fields of the remaining types. The Add handler matches the three localized
   * entries and rewrites each into a like pattern with % wildcards.
   */
  private static String[] ALL_OPERATORS =
  {
    "=",
    ">",
    "<",
    ">=",
    "<=",
    Messages.getString("dialogs.misc.RuleEditor.Contains"),
    Messages.getString("dialogs.misc.RuleEditor.BeginWith"),
    Messages.getString("dialogs.misc.RuleEditor.EndWith")
  };
  /**
   * Kinds table chosen by the constructor, indexed by the field combo's selected index. It stays
   * null unless the rule-taking constructor assigns it.
   */
  int[] criteriaKinds;
  /**
   * Set only by the OK handler. It holds the entered name and the composed description text.
   */
  public SelectedOwner ruleResult;
  /**
   * Selects the tables in the constructor and the formatting in updateValueOptions and the Add
   * handler. Types 7, 6, 17, 16 and 35 have their own branches; any other value uses the default
   * filter tables.
   */
  int ruleType;
  /**
   * Result of checkDatabaseType. When false, field names of types other than 6 and 17 are written
   * as [name]; when true they are written bare.
   */
  boolean useBracketNames;
  private FlatButton cancelButton;
  private FlatButton okButton;
  private ButtonGroup logicalGroup;
  JComboBox valueCombo;
  JComboBox fieldCombo;
  private FlatButton leftBracketButton;
  private FlatButton rightBracketButton;
  private FlatButton addButton;
  JCheckBox notCheckBox;
  private JLabel fieldLabel;
  private JLabel criteriaLabel;
  private JLabel valueLabel;
  private JLabel filterNameLabel;
  private JLabel descriptionLabel;
  private JLabel logicalLabel;
  private JPanel conditionsPanel;
  private JPanel dateTimePanel;
  private JPanel outerButtonsPanel;
  private JPanel buttonPanel;
  private JPanel notPanel;
  private JPanel namePanel;
  private JPanel descriptionPanel;
  private JPanel valuePanel;
  private JPanel bracketPanel;
  private JPanel logicalPanel;
  private JScrollPane descriptionScroll;
  private JLabel nameBackgroundLabel;
  JComboBox criteriaCombo;
  private JRadioButton andButton;
  private JRadioButton orButton;
  DateField2 datePicker;
  JTextArea descriptionArea;
  JTextField filterNameField;
  DateField timeField;
  JTextField valueField;
  /**
   * Stays 0 unless the OK handler closes the dialog with 1.
   */
  private int dialogResult = 0;

  /**
   * Builds and packs the components only. ruleType stays 0, criteriaKinds stays null and the field
   * combo stays empty.
   */
  public RuleEditor()
  {
    initComponents();
    pack();
  }

  /**
   * Builds the UI, asks checkDatabaseType how field names are to be written, and fills the form
   * from the given owner, or leaves it blank with OK disabled. Each type branch assigns
   * criteriaKinds before fillFieldCombo, because updateValueOptions indexes that table with the
   * field combo's selection.
   */
  public RuleEditor(ApiManager paramApiManager, Dialog paramDialog, boolean paramBoolean, SelectedOwner paramSelectedOwner, int paramInt)
  {
    super(paramDialog, true);
    initComponents();
    this.datePicker.setParentContainer(this);
    this.useBracketNames = checkDatabaseType(paramApiManager);
    this.ruleType = paramInt;
    // This label shares the name field's grid cell in namePanel; hiding it leaves only the text
    // field visible there.
    this.nameBackgroundLabel.setVisible(false);
    if (paramSelectedOwner != null)
    {
      this.filterNameField.setText(paramSelectedOwner.nickName);
      this.descriptionArea.setText(paramSelectedOwner.description);
    }
    else
    {
      // Clearing both fields replaces the jTextField1 placeholder set in initComponents. OK then
      // waits for initialize, which the caret and key handlers call.
      this.filterNameField.setText("");
      this.descriptionArea.setText("");
      this.okButton.setEnabled(false);
    }
    if (this.ruleType == 7)
    {
      this.criteriaKinds = OUTLOOK_CRITERIA_KINDS;
      fillFieldCombo(OUTLOOK_FIELD_NAMES);
    }
    else if (this.ruleType == 6)
    {
      this.criteriaKinds = DAV_CRITERIA_KINDS;
      fillFieldCombo(DAV_PROPERTY_NAMES);
    }
    else if (this.ruleType == 17)
    {
      this.criteriaKinds = MAIL_SEARCH_CRITERIA_KINDS;
      fillFieldCombo(EXCHANGE_FIELD_NAMES);
      this.notCheckBox.setVisible(false);
    }
    else if (this.ruleType == 16)
    {
      this.criteriaKinds = FILE_CRITERIA_KINDS;
      fillFieldCombo(FILE_COLUMN_NAMES);
    }
    else if (this.ruleType == 35)
    {
      this.criteriaKinds = ITEM_CRITERIA_KINDS;
      fillFieldCombo(ITEM_PROPERTY_NAMES);
    }
    else
    {
      // Any other type uses the default tables, retitles the dialog as a filter and hides the name
      // row. initialize always enables OK for these types.
      this.criteriaKinds = FILTER_CRITERIA_KINDS;
      fillFieldCombo(MAPI_PROPERTY_NAMES);
      setTitle(Messages.getString("dialogs.misc.RuleEditor.Filter"));
      this.filterNameField.setVisible(false);
      this.filterNameLabel.setVisible(false);
    }
    // Sets the operators and the value widget for the first field, whatever the combo's item
    // events have already done.
    updateValueOptions();
  }

  /**
   * Recomputes whether OK is enabled. Types outside 7, 6, 17, 16 and 35 always enable it. Those
   * five need both the name and the description to keep a character after trimming, so a name of
   * three spaces keeps OK disabled.
   */
  final void initialize()
  {
    if (((this.ruleType != 7) && (this.ruleType != 6) && (this.ruleType != 17) && (this.ruleType != 16) && (this.ruleType != 35)) || ((this.filterNameField.getText().trim().length() != 0) && (this.descriptionArea.getText().trim().length() != 0))) {
      this.okButton.setEnabled(true);
    } else {
      this.okButton.setEnabled(false);
    }
  }

  /**
   * Reconfigures the operator combo and the single visible value widget for the selected field's
   * kind; with no selection (index -1) it does nothing. The operator list is picked in priority
   * order: a type 17 priority gets only '='; then types 7 and 16, or any non-text kind, get the
   * comparison operators; then type 17 text gets the three text-only operators; only the remaining
   * text fields get ALL_OPERATORS.
   */
  final void updateValueOptions()
  {
    int i = this.fieldCombo.getSelectedIndex();
    if (i < 0) {
      return;
    }
    int j = this.criteriaKinds[i];
    // For example, type 17 with PRIORITY (index 5, kind 3) yields just '=', while SUBJECT (kind 0)
    // falls through to TEXT_ONLY_OPERATORS.
    if ((this.ruleType == 17) && (j == 3)) {
      fillCriteriaCombo(EQUAL_OPERATOR);
    } else if ((this.ruleType == 7) || (this.ruleType == 16) || (j != 0)) {
      fillCriteriaCombo(NUMERIC_OPERATORS);
    } else if (this.ruleType == 17) {
      fillCriteriaCombo(TEXT_ONLY_OPERATORS);
    } else {
      fillCriteriaCombo(ALL_OPERATORS);
    }
    // The value widgets share one grid cell in valuePanel. Each case therefore shows exactly one
    // of them (or the date and time pair) and resets its content.
    switch (j)
    {
      case 0:
        this.valueField.setVisible(true);
        this.timeField.setVisible(false);
        this.datePicker.setVisible(false);
        this.valueCombo.setVisible(false);
        this.valueField.setText("");
        break;
      case 1:
        this.valueField.setVisible(true);
        this.timeField.setVisible(false);
        this.datePicker.setVisible(false);
        this.valueCombo.setVisible(false);
        // Numbers start at 0 rather than blank; the Add handler inserts this text unquoted.
        this.valueField.setText("0");
        break;
      case 2:
        this.timeField.setVisible(true);
        this.datePicker.setVisible(true);
        this.valueField.setVisible(false);
        this.valueCombo.setVisible(false);
        // Date and time both start at the current moment. The Add handler later joins the picker's
        // day with the time field's hours, minutes and seconds.
        Date localDate = new Date();
        this.datePicker.setDate(localDate);
        this.timeField.setDate(localDate);
        this.timeField.requestFocus();
        break;
      case 3:
        this.valueCombo.setVisible(true);
        // The items are cleared first, because kinds 3, 4 and 5 reuse this same combo with
        // different labels.
        this.valueCombo.removeAllItems();
        this.timeField.setVisible(false);
        this.datePicker.setVisible(false);
        this.valueField.setVisible(false);
        for (int k = 0; k < PRIORITY_LABELS.length; k++) {
          this.valueCombo.addItem(PRIORITY_LABELS[k]);
        }
        // Index 0 is selected so the Add handler always finds a selection; for example, a priority
        // field starts at Low.
        this.valueCombo.setSelectedIndex(0);
        break;
      case 4:
        this.valueCombo.setVisible(true);
        this.valueCombo.removeAllItems();
        this.timeField.setVisible(false);
        this.datePicker.setVisible(false);
        this.valueField.setVisible(false);
        for (int m = 0; m < FLAG_LABELS.length; m++) {
          this.valueCombo.addItem(FLAG_LABELS[m]);
        }
        this.valueCombo.setSelectedIndex(0);
        break;
      case 5:
        this.valueCombo.setVisible(true);
        this.valueCombo.removeAllItems();
        this.timeField.setVisible(false);
        this.datePicker.setVisible(false);
        this.valueField.setVisible(false);
        for (int n = 0; n < BOOLEAN_LABELS.length; n++) {
          this.valueCombo.addItem(BOOLEAN_LABELS[n]);
        }
        this.valueCombo.setSelectedIndex(0);
      }
  }

  /**
   * Replaces the field list and selects its first entry. JComboBox throws IllegalArgumentException
   * when index 0 is selected on an empty list, so every table passed in must be non-empty.
   */
  private void fillFieldCombo(String[] paramArrayOfString)
  {
    this.fieldCombo.removeAllItems();

    for (int i = 0; i < paramArrayOfString.length; i++) {
      this.fieldCombo.addItem(paramArrayOfString[i]);
    }
    this.fieldCombo.setSelectedIndex(0);
  }

  /**
   * Replaces the operator list and makes its first entry the default, for example '=' for the
   * comparison list or MATCHES for type 17 text.
   */
  private void fillCriteriaCombo(String[] paramArrayOfString)
  {
    this.criteriaCombo.removeAllItems();
    for (int i = 0; i < paramArrayOfString.length; i++) {
      this.criteriaCombo.addItem(paramArrayOfString[i]);
    }
    this.criteriaCombo.setSelectedIndex(0);
  }

  /**
   * Appends ' AND ' or ' OR ', following the radio buttons, unless the description is empty or
   * already ends with '(' or the letters NOT, ignoring trailing spaces. It scans from the end:
   * spaces are skipped, '(' stops the scan with no connective, and the first other character
   * decides. For example, "[SUBJECT] = 'a'" gets ' AND ', while "NOT " and "(" get nothing.
   */
  final void appendConnectiveIfNeeded()
  {
    // The flag stays 1 (no connective) for empty text, all-space text, or a trailing '('.
    int i = 1;
    String str1 = this.descriptionArea.getText();
    for (int j = str1.length() - 1; j >= 0; j--)
    {
      char c;
      if ((c = str1.charAt(j)) == '(') {
        break;
      }
      if (c != ' ')
      {
        // The j < 2 test keeps charAt(j - 2) in range. A last character at index 0 or 1 cannot
        // complete NOT, so it requests a connective.
        if ((j < 2) || (c != 'T') || (str1.charAt(j - 1) != 'O') || (str1.charAt(j - 2) != 'N')) {
          i = 0;
        }
        break;
      }
    }
    if (i == 0)
      if (this.andButton.isSelected()) {
        this.descriptionArea.append(" AND ");
      } else
        this.descriptionArea.append(" OR ");
  }

  /**
   * Decides useBracketNames. A standalone session returns true without a request. Otherwise it
   * runs an AccountRecord3 request; an ApiException or IOException goes to ExceptionHandler, and
   * the method carries on with whatever responseItems holds. If there are no items or no matching
   * entry, the result is true.
   */
  private boolean checkDatabaseType(ApiManager paramApiManager)
  {
    if (UserSession.isStandalone()) return true;
    AccountRecord3 localAccountRecord3 = new AccountRecord3();
    try
    {
      paramApiManager.execute(localAccountRecord3, AccountRecord3.KIND_ZERO);
      Dialogs.showError(this, localAccountRecord3);
    }
    catch (ApiException|IOException localException2)
    {
      ExceptionHandler.handle(localException2);
    }
    if (localAccountRecord3.responseItems != null) {
      // responseItems is cast to ArrayList and each element is read as a NameRecord; any other
      // element type would throw ClassCastException.
      Iterator<?> localIterator = ((ArrayList<?>) localAccountRecord3.responseItems).iterator();
      // The database type is reported as a "[DB_TYPE]:<n>" entry
      String str = "[DB_TYPE]:";
      while (localIterator.hasNext())
      {
        NameRecord localNameRecord;
        if ((localNameRecord = (NameRecord)localIterator.next()).text.startsWith(str)) {
          // The first matching entry decides, by exact comparison: [DB_TYPE]:2 gives true, while
          // [DB_TYPE]:1 or a suffix with a space, such as ' 2', gives false.
          return localNameRecord.text.substring(str.length()).equals("2");
        }
      }
    }
    return true;
  }

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.editFilter;
  }

  /**
   * Creates every widget and lays out the content pane in rows: name panel (0), conditions panel
   * (1), an outer buttons panel with no children (2), and the OK/Cancel panel (3). Listener
   * objects are attached here as the widgets are set up.
   */
  private void initComponents()
  {
    this.logicalGroup = new ButtonGroup();
    this.outerButtonsPanel = new JPanel();
    this.buttonPanel = new JPanel();
    this.okButton = new FlatButton();
    this.cancelButton = new FlatButton();
    this.conditionsPanel = new JPanel();
    this.fieldLabel = new JLabel();
    this.criteriaLabel = new JLabel();
    this.valueLabel = new JLabel();
    this.fieldCombo = new JComboBox();
    this.notPanel = new JPanel();
    this.criteriaCombo = new JComboBox();
    this.notCheckBox = new JCheckBox();
    this.valuePanel = new JPanel();
    this.valueField = new JTextField();
    this.valueCombo = new JComboBox();
    this.dateTimePanel = new JPanel();
    this.timeField = new DateField();
    this.datePicker = new DateField2();
    this.addButton = new FlatButton();
    this.logicalLabel = new JLabel();
    this.bracketPanel = new JPanel();
    this.leftBracketButton = new FlatButton();
    this.rightBracketButton = new FlatButton();
    this.logicalPanel = new JPanel();
    this.andButton = new JRadioButton();
    this.orButton = new JRadioButton();
    this.descriptionPanel = new JPanel();
    this.descriptionLabel = new JLabel();
    this.descriptionScroll = new JScrollPane();
    this.descriptionArea = new JTextArea();
    this.namePanel = new JPanel();
    this.filterNameLabel = new JLabel();
    this.filterNameField = new JTextField();
    this.nameBackgroundLabel = new JLabel();
    setTitle(Messages.getString("dialogs.misc.RuleEditor.title"));
    addWindowListener(new WClosure(this));
    getContentPane().setLayout(new GridBagLayout());

    this.outerButtonsPanel.setLayout(new GridBagLayout());

    GridBagConstraints localGridBagConstraints;
    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 2;
    getContentPane().add(this.outerButtonsPanel, localGridBagConstraints);

    this.okButton.setIcon(Icons.OK);
    this.okButton.setText(Messages.getString("button.ok"));
    this.okButton.addActionListener(new WClosure4(this));

    this.buttonPanel.add(this.okButton);

    this.cancelButton.setIcon(Icons.CANCEL);
    this.cancelButton.setText(Messages.getString("button.cancel"));
    this.cancelButton.addActionListener(new WClosure5(this));

    this.buttonPanel.add(this.cancelButton);

    GridBagConstraints localGridBagConstraints1;
    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 3;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    getContentPane().add(this.buttonPanel, localGridBagConstraints1);

    this.conditionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.misc.RuleEditor.FilterConditions")));
    this.conditionsPanel.setLayout(new GridBagLayout());

    this.fieldLabel.setText(Messages.getString("dialogs.misc.RuleEditor.Field"));

    (localGridBagConstraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
    localGridBagConstraints.insets = new Insets(2, 2, 2, 2);
    this.conditionsPanel.add(this.fieldLabel, localGridBagConstraints);

    this.criteriaLabel.setText(Messages.getString("dialogs.misc.RuleEditor.Criteria"));

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 1;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    this.conditionsPanel.add(this.criteriaLabel, localGridBagConstraints1);

    this.valueLabel.setText(Messages.getString("dialogs.misc.RuleEditor.Value"));

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 2;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    this.conditionsPanel.add(this.valueLabel, localGridBagConstraints1);

    // The fixed 300-pixel size keeps the combo's width constant while its list changes, including
    // for the long type 6 names; at most 20 rows show before the list scrolls.
    this.fieldCombo.setMaximumRowCount(20);
    this.fieldCombo.setMinimumSize(new Dimension(300, 25));
    this.fieldCombo.setPreferredSize(new Dimension(300, 25));
    this.fieldCombo.addItemListener(new WClosure6(this));

    (localGridBagConstraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
    localGridBagConstraints.insets = new Insets(2, 2, 0, 4);
    this.conditionsPanel.add(this.fieldCombo, localGridBagConstraints);

    this.notPanel.setLayout(new GridBagLayout());

    this.criteriaCombo.setMinimumSize(new Dimension(60, 25));
    this.criteriaCombo.setPreferredSize(new Dimension(100, 25));

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints1.anchor = GridBagConstraints.EAST;
    localGridBagConstraints1.weightx = 1.0D;
    this.notPanel.add(this.criteriaCombo, localGridBagConstraints1);

    this.notCheckBox.setText(Messages.getString("dialogs.misc.RuleEditor.Not"));

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    this.notPanel.add(this.notCheckBox, localGridBagConstraints1);

    (localGridBagConstraints = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints.gridy = 1;
    localGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints.anchor = GridBagConstraints.WEST;
    localGridBagConstraints.insets = new Insets(0, 2, 0, 4);
    this.conditionsPanel.add(this.notPanel, localGridBagConstraints);

    this.valuePanel.setLayout(new GridBagLayout());

    // Placeholder text; updateValueOptions replaces it with '' or '0' for kinds 0 and 1.
    this.valueField.setText("jTextField1");
    this.valueField.setMinimumSize(new Dimension(200, 20));
    this.valueField.setPreferredSize(new Dimension(200, 20));

    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 0;
    this.valuePanel.add(this.valueField, localGridBagConstraints);

    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 0;
    localGridBagConstraints.anchor = GridBagConstraints.WEST;
    // valueField, valueCombo and, below, dateTimePanel all go into cell (0,0) of valuePanel and
    // overlap, so updateValueOptions keeps only one of them visible.
    this.valuePanel.add(this.valueCombo, localGridBagConstraints);

    this.dateTimePanel.setLayout(new GridBagLayout());

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints1.gridy = 0;
    this.dateTimePanel.add(this.timeField, localGridBagConstraints1);

    this.datePicker.addActionListener(new WClosure7(this));

    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 0;
    this.dateTimePanel.add(this.datePicker, localGridBagConstraints);

    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 0;
    this.valuePanel.add(this.dateTimePanel, localGridBagConstraints);

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints1.gridy = 2;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(0, 2, 0, 0);
    this.conditionsPanel.add(this.valuePanel, localGridBagConstraints1);

    this.addButton.setIcon(Icons.ADD);
    this.addButton.setText(Messages.getString("button.add"));
    this.addButton.addActionListener(new WClosure8(this));

    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 4;
    localGridBagConstraints.anchor = GridBagConstraints.WEST;
    localGridBagConstraints.insets = new Insets(2, 2, 2, 0);
    this.conditionsPanel.add(this.addButton, localGridBagConstraints);

    this.logicalLabel.setText(Messages.getString("dialogs.misc.RuleEditor.Logical"));

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 3;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(2, 2, 2, 0);
    this.conditionsPanel.add(this.logicalLabel, localGridBagConstraints1);

    this.leftBracketButton.setIcon(Icons.LEFT_BRACKET);
    this.leftBracketButton.setText(Messages.getString("dialogs.misc.RuleEditor.LeftBracket"));
    this.leftBracketButton.addActionListener(new WClosure9(this));

    this.bracketPanel.add(this.leftBracketButton);

    this.rightBracketButton.setIcon(Icons.RIGHT_BRACKET);
    this.rightBracketButton.setText(Messages.getString("dialogs.misc.RuleEditor.RightBracket"));
    this.rightBracketButton.addActionListener(new WClosure10(this));

    this.bracketPanel.add(this.rightBracketButton);

    (localGridBagConstraints = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints.gridy = 4;
    this.conditionsPanel.add(this.bracketPanel, localGridBagConstraints);

    this.logicalGroup.add(this.andButton);
    // AND is preselected, so appendConnectiveIfNeeded joins conditions with AND until OR is
    // chosen.
    this.andButton.setSelected(true);
    this.andButton.setText(Messages.getString("dialogs.misc.RuleEditor.AND"));

    this.logicalPanel.add(this.andButton);

    this.logicalGroup.add(this.orButton);
    this.orButton.setText(Messages.getString("dialogs.misc.RuleEditor.OR"));

    this.logicalPanel.add(this.orButton);

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints1.gridy = 3;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    this.conditionsPanel.add(this.logicalPanel, localGridBagConstraints1);

    this.descriptionPanel.setLayout(new GridBagLayout());

    this.descriptionLabel.setText(Messages.getString("dialogs.misc.RuleEditor.Description"));

    (localGridBagConstraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
    localGridBagConstraints.insets = new Insets(2, 4, 0, 0);
    this.descriptionPanel.add(this.descriptionLabel, localGridBagConstraints);

    this.descriptionScroll.setMinimumSize(new Dimension(360, 160));
    this.descriptionScroll.setPreferredSize(new Dimension(360, 160));
    // Word wrap keeps long composed conditions readable inside the fixed 360 by 160 scroll area.
    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    this.descriptionArea.addCaretListener(new WClosure11(this));
    this.descriptionArea.addKeyListener(new WClosure2(this));

    this.descriptionScroll.setViewportView(this.descriptionArea);

    (localGridBagConstraints = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints.gridy = 1;
    this.descriptionPanel.add(this.descriptionScroll, localGridBagConstraints);

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 5;
    // A gridwidth of 2 lets the description span both the label column and the control column of
    // conditionsPanel.
    localGridBagConstraints1.gridwidth = 2;
    this.conditionsPanel.add(this.descriptionPanel, localGridBagConstraints1);

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 1;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(4, 5, 3, 0);
    getContentPane().add(this.conditionsPanel, localGridBagConstraints1);

    this.namePanel.setLayout(new GridBagLayout());

    this.filterNameLabel.setText(Messages.getString("dialogs.misc.RuleEditor.FilterName"));

    (localGridBagConstraints = new GridBagConstraints()).insets = new Insets(3, 4, 3, 4);
    this.namePanel.add(this.filterNameLabel, localGridBagConstraints);

    this.filterNameField.setText("jTextField1");
    this.filterNameField.setMinimumSize(new Dimension(100, 20));
    this.filterNameField.setPreferredSize(new Dimension(150, 20));
    this.filterNameField.addKeyListener(new WClosure3(this));

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(3, 8, 3, 3);
    this.namePanel.add(this.filterNameField, localGridBagConstraints1);

    // Shares cell (1,0) with filterNameField; the rule constructor hides it.
    this.nameBackgroundLabel.setText("Fileter name background");

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 1;
    localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.insets = new Insets(3, 8, 3, 7);
    this.namePanel.add(this.nameBackgroundLabel, localGridBagConstraints1);

    (localGridBagConstraints1 = new GridBagConstraints()).gridx = 0;
    localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.anchor = GridBagConstraints.WEST;
    localGridBagConstraints1.insets = new Insets(0, 5, 5, 0);
    getContentPane().add(this.namePanel, localGridBagConstraints1);

    pack();
  }

  /**
   * Records the result before hiding and disposing, so getResult can read it once the dialog has
   * closed.
   */
  private void closeDialog(int paramInt)
  {
    this.dialogResult = paramInt;
    setVisible(false);
    dispose();
  }

  /**
   * Returns 1 after OK with a non-empty name, otherwise 0.
   */
  public final int getResult()
  {
    return this.dialogResult;
  }

  /**
   * Focus handler for a window event. Types 7, 6, 17 and 16 focus the name field; every other
   * type, 35 included, focuses the field combo.
   */
  static void access$000(RuleEditor editor, WindowEvent event)
  {
    if ((editor.ruleType != 7) && (editor.ruleType != 6) && (editor.ruleType != 17) && (editor.ruleType != 16)) {
      editor.fieldCombo.requestFocus();
      return;
    }
    editor.filterNameField.requestFocus();
  }

  /**
   * Window-event handler that closes with result 0, like Cancel; ruleResult keeps whatever it
   * held.
   */
  static void access$100(RuleEditor editor, WindowEvent event)
  {
    editor.closeDialog(0);
  }

  /**
   * OK handler. It acts only if the name field holds at least one character, without trimming, so
   * a lone space passes. It then builds a new SelectedOwner from the name and the raw description
   * text and closes with 1.
   */
  static void access$200(RuleEditor editor, ActionEvent event)
  {
    if (editor.filterNameField.getText().length() != 0)
    {
      editor.ruleResult = new SelectedOwner();
      editor.ruleResult.nickName = editor.filterNameField.getText();
      editor.ruleResult.description = editor.descriptionArea.getText();
      editor.closeDialog(1);
    }
  }

  /**
   * Cancel handler: closes with result 0 and leaves ruleResult untouched.
   */
  static void access$300(RuleEditor editor, ActionEvent event)
  {
    editor.closeDialog(0);
  }

  /**
   * Item-event handler. JComboBox sends both a DESELECTED and a SELECTED event on a change, so
   * this can run twice; the last run reflects the final selection.
   */
  static void access$400(RuleEditor editor, ItemEvent event)
  {
    editor.updateValueOptions();
  }

  static void access$500(RuleEditor editor, ActionEvent event)
  {
  }

  /**
   * Add handler that appends one condition built from the field, operator and value. The
   * connective and the optional NOT are appended first, then the formatted condition. Field names
   * are quoted at the end: type 6 gives "name", type 17 leaves them bare, and other types give
   * [name] unless useBracketNames is true. For example, the default type with SUBJECT, Contains
   * and abc, and useBracketNames false, yields [SUBJECT] followed by like '%abc%', with the
   * joining spaces repeated.
   */
  static void access$600(RuleEditor editor, ActionEvent event)
  {
    editor.appendConnectiveIfNeeded();
    if (editor.notCheckBox.isSelected()) {
      editor.descriptionArea.append("NOT ");
    }
    String operator = (String) editor.criteriaCombo.getSelectedItem();
    // The kind is read at the same index as the selected field, which relies on each name table
    // and its kinds table matching in length and order.
    int kind = editor.criteriaKinds[editor.fieldCombo.getSelectedIndex()];
    String fieldName = (String) editor.fieldCombo.getSelectedItem();
    String value = "";
    switch (kind)
    {
      case 0:
      {
        String text = editor.valueField.getText();
        // Type 17 text is only wrapped in double quotes, with no wildcard rewriting, so abc gives
        // "abc".
        if (editor.ruleType == 17)
        {
          value = "\"" + text + "\"";
          break;
        }
        // Only ALL_OPERATORS holds these localized entries, so this rewriting applies only to text
        // fields of types outside 7, 16 and 17. For example, BeginWith with abc gives like 'abc%'.
        if (operator.equals(Messages.getString("dialogs.misc.RuleEditor.Contains")))
        {
          operator = " like ";
          text = "%" + text + "%";
        }
        else if (operator.equals(Messages.getString("dialogs.misc.RuleEditor.BeginWith")))
        {
          operator = " like ";
          text = text + "%";
        }
        else if (operator.equals(Messages.getString("dialogs.misc.RuleEditor.EndWith")))
        {
          operator = " like ";
          text = "%" + text;
        }
        value = "'" + text + "'";
        break;
      }
      case 1:
        // Numbers are inserted exactly as typed, without quotes.
        value = editor.valueField.getText();
        break;
      case 2:
      {
        GregorianCalendar calendar = new GregorianCalendar();
        GregorianCalendar timeCalendar = new GregorianCalendar();
        // If the date picker's validation fails, the handler returns before building a condition.
        if (editor.datePicker.validateInput(editor, Messages.getString("dialogs.misc.RuleEditor.EnterDate")))
        {
          calendar.setTime(editor.datePicker.getDate());
          timeCalendar.setTime(editor.timeField.getDate());
          // Hours, minutes and seconds come from the time field and are set on the picked day.
          // Milliseconds stay as the picker's and are never formatted.
          calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
          calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
          calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
          if (editor.ruleType == 6)
          {
            // Shift by the zone and DST offsets so the local formatter prints UTC digits
            Date date = new Date(calendar.getTimeInMillis() - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET));
            // For example, 14:30:00 local time in a zone at UTC+2 without DST becomes 12:30:00, so
            // the value ends in T12:30:00Z" as 'dateTime').
            value = "CAST(\"" + new SimpleDateFormat("yyyy-MM-dd").format(date) + "T"
                + new SimpleDateFormat("HH:mm:ss").format(date) + "Z\" as 'dateTime')";
            break;
          }
          if (editor.ruleType == 17)
          {
            // Type 17 applies the same UTC shift, writing the day with slashes and the time after
            // AT, for example yyyy/MM/dd AT 12:30:00 for the same input.
            Date date = new Date(calendar.getTimeInMillis() - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET));
            value = new SimpleDateFormat("yyyy/MM/dd").format(date) + " AT "
                + new SimpleDateFormat("HH:mm:ss").format(date);
            break;
          }
          // Other types keep local time in a single-quoted yyyy-MM-dd HH:mm:ss literal.
          value = "'" + new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " "
              + new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()) + "'";
          break;
        }
        return;
      }
      case 3:
        if (editor.ruleType == 17)
        {
          value = (String) editor.valueCombo.getSelectedItem();
          break;
        }
        // otherwise the priority is written as its index
      case 4:
        // Writes the index of the chosen label; for example, High gives 2 and a Marked flag also
        // gives 2.
        value = Integer.toString(editor.valueCombo.getSelectedIndex());
        break;
      case 5:
        // The selected label is compared with the localized True label, so the output is the
        // literal true or false whatever the display language.
        value = ((String) editor.valueCombo.getSelectedItem()).equals(Messages.getString("label.True")) ? "true" : "false";
        break;
      default:
        break;
    }
    if (editor.ruleType == 6) {
      fieldName = "\"" + fieldName + "\" ";
    } else if (!editor.useBracketNames && editor.ruleType != 17) {
      fieldName = "[" + fieldName + "] ";
    }
    String condition = fieldName + " " + operator + " " + value;
    if (editor.ruleType == 17) {
      // Type 17 wraps each condition in parentheses, for example (SUBJECT MATCHES "abc"). The
      // closing parenthesis makes the next Add insert a connective.
      condition = "(" + condition + ")";
    }
    editor.descriptionArea.append(condition);
  }

  /**
   * Left bracket handler. It adds a connective first when one is needed, so after a condition it
   * writes ' AND (', and in an empty description just '('.
   */
  static void access$700(RuleEditor editor, ActionEvent event)
  {
    editor.appendConnectiveIfNeeded();
    editor.descriptionArea.append("(");
  }

  /**
   * Right bracket handler. It appends ')' with no connective; the next Add sees the ')' and
   * inserts one.
   */
  static void access$800(RuleEditor editor, ActionEvent event)
  {
    editor.descriptionArea.append(")");
  }

  /**
   * Caret handler on the description: recomputes OK's enabled state after each edit or caret move.
   */
  static void access$900(RuleEditor editor, CaretEvent event)
  {
    editor.initialize();
  }

  /**
   * Key handler that re-runs the OK check, as the caret handler does.
   */
  static void access$1000(RuleEditor editor, KeyEvent event)
  {
    editor.initialize();
  }

  static void access$1100(RuleEditor editor, KeyEvent event)
  {
    editor.initialize();
  }
}
