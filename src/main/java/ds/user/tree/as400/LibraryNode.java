package ds.user.tree.as400;

import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

/**
 * Instances of this class are usually placed below ServerNode instances
 * */
public final class LibraryNode extends TreeItem {
    /**
     * Path relative to the server node: "\" for root folders (applications, libraries, etc) and "\<name>\" for
     * sub-folders, e.g. "\BatchLib\".
     **/
    public String relativePath;
    public String libraryName;


    public LibraryNode(ApiManager api, String libraryName, String currentPath) {
        super(api);

        this.libraryName = libraryName;
        // An empty currentPath creates a root library folder. Otherwise the node is a sub-library
        // whose display text is currentPath.
        if (currentPath.length() == 0) {
            //Creating "root" library folders: i.e "Applications", "IBM System Libraries", etc

            this.setText(libraryName);
            relativePath = "\\";
        } else {
            //Creating sub-libraries, i.e. "\BatchLib" path in library "Applications"

            this.setText(currentPath);
            // For example, "BatchLib" gives the relative path "\BatchLib\".
            relativePath = "\\" + currentPath + "\\";
        }

        this.icon = Icons.folderIcon;
        // These nodes are marked loaded because ServerNode inserts their children directly.
        loaded = true;
    }

}
