/*
 * Holds one pattern letter and a display text of the form 'h' - description, which validatePattern
 * quotes in its messages.
 */
package ds.util.locale;

final class PatternLetter {

  public PatternLetter(char letter, String description) {
    this.letter = letter;
    this.description = "'" + letter + "' - " + description;
  }

  public final boolean matches(char c) {
    return(c == letter);
  }

  private char letter;
  public String description;

}
