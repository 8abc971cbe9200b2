/*
 * Holds three API record objects, each created with the instance, and a modified flag, all in
 * public fields.
 */
package ds.user.unprotectednetworkresource;

import app.userapi.AccountRecord4;
import app.userapi.ListHolderRecord;
import app.userapi.NestedListRecord;

public final class NetworkResourceConfig
{
  public ListHolderRecord listRequest = new ListHolderRecord();
  public NestedListRecord options = new NestedListRecord();
  public AccountRecord4 emailRequest = new AccountRecord4();
  public boolean modified;
}
