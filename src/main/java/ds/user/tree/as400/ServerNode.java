package ds.user.tree.as400;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

public final class ServerNode extends TreeItem {
    private WizardContext options;
    private Component parentComponent;
    private DefaultTreeModel treeModel;

    public ServerNode(DefaultTreeModel treeModel, Component parentComponent, ApiManager api, WizardContext options) {
        super(api);
        this.treeModel = treeModel;
        this.parentComponent = parentComponent;
        this.options = options;
        icon = Icons.serverIcon;
        StringBuffer newName = new StringBuffer(this.options.backupSet.serverName);

        int end;
        for (end = 0; newName.charAt(end) == '\\'; end++) ;

        if (end > 0)
            newName = newName.delete(0, end);

        newName.append("\\System i Server");
        this.setText(newName.toString());
    }

    @Override
    protected final void loadChildren() {
        loaded = true;
        children.clear();

        try {
            AccountInfo ebf = new AccountInfo();
            ebf.title = options.backupSet.serverName;
            ebf.subtitle = options.backupSet.summary;
            ebf.note = "\u0003";

            ebf.code = options.backupSet.code;

            api.execute(ebf, AccountInfo.HEADER_SPEC);
            Dialogs.showError(parentComponent, ebf);

            String channel = " ";

            for (int j = 0; j < ebf.responseItems.size(); j++) {
                MessageRecord mRes = (MessageRecord) ebf.responseItems.get(j);
                if (mRes.mode != 0) {
                    //This record carries the channel, which is also saved as the current topic
                    channel = mRes.channel;
                    options.backupSet.currentTopic = mRes.channel;
                } else {
                    if (mRes.payload.trim().length() == 0) { //That's main folder "Libraries"
                        LibraryNode currentLibraryNode;
                        currentLibraryNode = getOrAddLibraryNode("Libraries", channel);

                        if (mRes.topic.trim().length() == 0)
                            continue;

                        ObjectFolderNode newServerNode =
                                new ObjectFolderNode(treeModel, mRes.topic, api, options, currentLibraryNode.relativePath + mRes.topic + "\\");
                        currentLibraryNode.insert(newServerNode, currentLibraryNode.getChildCount());

                        newServerNode.setParent(currentLibraryNode);
                        newServerNode.libraryPath = currentLibraryNode.libraryName;
                    } else if (mRes.payload.trim().compareToIgnoreCase("IBM System Libraries") == 0) {
                        //That's main folder "IBM System Libraries"
                        LibraryNode currentLibraryNode;
                        currentLibraryNode = getOrAddLibraryNode("IBM System Libraries", channel);

                        if (mRes.topic.trim().length() == 0)
                            continue;

                        ObjectFolderNode newServerNode =
                                new ObjectFolderNode(treeModel, mRes.topic, api, options, currentLibraryNode.relativePath + mRes.topic + "\\");
                        currentLibraryNode.insert(newServerNode, currentLibraryNode.getChildCount());

                        newServerNode.setParent(currentLibraryNode);
                        newServerNode.libraryPath = currentLibraryNode.libraryName;
                    } else if (mRes.payload.trim().compareToIgnoreCase("IBM User Libraries") == 0) {
                        //That's main folder "IBM User Libraries"
                        LibraryNode currentLibraryNode;
                        currentLibraryNode = getOrAddLibraryNode("IBM User Libraries", channel);

                        if (mRes.topic.trim().length() == 0)
                            continue;

                        ObjectFolderNode newServerNode =
                                new ObjectFolderNode(treeModel, mRes.topic, api, options, currentLibraryNode.relativePath + mRes.topic + "\\");
                        currentLibraryNode.insert(newServerNode, currentLibraryNode.getChildCount());

                        newServerNode.setParent(currentLibraryNode);
                        newServerNode.libraryPath = currentLibraryNode.libraryName;
                    } else {
                        LibraryNode currentLibraryNode;
                        currentLibraryNode = getOrAddLibraryNode("Applications", channel);

                        LibraryNode newLibraryNode = getOrAddChildNode(mRes.payload, currentLibraryNode);
                        if (mRes.topic.trim().length() == 0)
                            continue;

                        ObjectFolderNode newServerNode =
                                new ObjectFolderNode(treeModel, mRes.topic, api, options, newLibraryNode.relativePath + mRes.topic + "\\");
                        newLibraryNode.insert(newServerNode, newLibraryNode.getChildCount());
                        newServerNode.libraryPath = newLibraryNode.libraryName;
                        newServerNode.setParent(newLibraryNode);
                    }
                }
            }//End of "for" loop

            getOrAddLibraryNode("Applications", channel);
            getOrAddLibraryNode("Libraries", channel);

            getOrAddLibraryNode("IBM System Libraries", channel);
            getOrAddLibraryNode("IBM User Libraries", channel);

            LibraryNode systemInfoNode = getOrAddLibraryNode("SystemInfo", channel);
            ObjectFolderNode newServerNode =
                    new ObjectFolderNode(treeModel, "Configuration", api, options,
                            systemInfoNode.relativePath + "Configuration\\");
            systemInfoNode.insert(newServerNode, systemInfoNode.getChildCount());
            newServerNode.setParent(systemInfoNode);
            newServerNode.libraryPath = systemInfoNode.libraryName;

            newServerNode = new ObjectFolderNode(treeModel, "UserProfiles", api, options,
                    systemInfoNode.relativePath + "UserProfiles\\");

            systemInfoNode.insert(newServerNode, systemInfoNode.getChildCount());
            newServerNode.setParent(systemInfoNode);
            newServerNode.libraryPath = systemInfoNode.libraryName;

            sortChildren(this);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public final LibraryNode getOrAddLibraryNode(String libraryName, String channel) {
        LibraryNode result;

        Enumeration enumeration = children();
        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();

            if (obj instanceof LibraryNode) {
                result = (LibraryNode) obj;
                if (result.getText().compareTo(libraryName) == 0) {
                    return result;
                }
            }
        }

        //Wasn't able to find the node with given name
        result = new LibraryNode(api, libraryName, "");

        insert(result, getChildCount());
        result.setParent(this);

        boolean hasToInsertRecord = true;
        ComponentRecord currentChoice;
        for (int i = 0; i < options.list.size(); i++) {
            currentChoice = (ComponentRecord) options.list.get(i);
            if (currentChoice.name.equals(libraryName)) {
                hasToInsertRecord = false;
                break;
            }
        }

        if (hasToInsertRecord) {
            currentChoice = new ComponentRecord();
            currentChoice.type = 16;

            currentChoice.name = libraryName;

            if (channel.length() > 0)
                currentChoice.value = channel;
            else
                currentChoice.value = " ";

            options.list.add(currentChoice);
        }
        return result;
    }

    public final LibraryNode getOrAddChildNode(String libraryName, LibraryNode parentLibraryNode) {
        LibraryNode result;

        Enumeration enumeration = parentLibraryNode.children();
        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();

            if (obj instanceof LibraryNode) {
                result = (LibraryNode) obj;
                if (result.getText().compareTo(libraryName) == 0) {
                    return result;
                }
            }
        }

        //Wasn't able to find the node with given name
        result = new LibraryNode(api, parentLibraryNode.getText(), libraryName);
        parentLibraryNode.insert(result, parentLibraryNode.getChildCount());
        result.setParent(parentLibraryNode);
        return result;
    }
}
