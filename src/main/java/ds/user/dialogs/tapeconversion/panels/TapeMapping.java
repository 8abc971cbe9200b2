/*
 * Holds one pair from canEnter: first from record.first, second from record.second.
 */
package ds.user.dialogs.tapeconversion.panels;

final class TapeMapping
{
  String first;
  String second;
}
