/*
 * Holds one English text and its Chinese text as a mutable pair.
 */
package ds.tool;

public final class TranslationEntry {
    public String englishText;
    public String chineseText;
}
