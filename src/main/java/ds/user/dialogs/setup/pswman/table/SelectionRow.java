package ds.user.dialogs.setup.pswman.table;

import app.userapi.UserProfile2;

/**
  * A row of the selectable set table: the selection state and
  * the set it describes.
  */

  final class SelectionRow {
    /**
     * Changed in place by setValueAt when the checkbox is toggled.
     */
    boolean selected;
    UserProfile2 item;

    public SelectionRow(boolean selected, UserProfile2 item) {
      this.selected = selected;
      this.item = item;
    }
  }
