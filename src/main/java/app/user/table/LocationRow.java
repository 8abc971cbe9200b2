/*
 * Mutable pair of a ServerEndpoint and a target string, one table row.
 */
package app.user.table;

import app.userapi.ServerEndpoint;

public final class LocationRow
{
  public ServerEndpoint info;
  public String target;
}
