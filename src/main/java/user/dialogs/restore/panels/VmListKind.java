package user.dialogs.restore.panels;

/**
 * Kinds of items in a VM list.
 */
enum VmListKind {
	/**
	 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() values.
	 */
	VMLIST_UNKNOWN,
	VMLIST_HOST,
	VMLIST_VIRTUALCENTER,
	VMLIST_DIRECTORY,
	VMLIST_VM,
	VMLIST_RESOURCE,
	VMLIST_DATASTORE,
	VMLIST_FILE,
	VMLIST_FLR_DISK; 
}
