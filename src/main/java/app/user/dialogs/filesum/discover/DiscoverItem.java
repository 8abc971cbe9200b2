package app.user.dialogs.filesum.discover;

import app.userapi.ProfileRecord6;

import java.util.ArrayList;

/**
 * One discovered item picked in the discovery page: the item itself and the option records sent
 * with it when the items are registered.
 */
final class DiscoverItem
{
	ProfileRecord6 user;
	ArrayList children;

	DiscoverItem(ProfileRecord6 item)
	{
		user = item;
	}
}
