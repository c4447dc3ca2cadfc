// Stand-in for the Xiaoneng (NTalker) chat SDK: where the chat was started from, sent with a chat request.
package cn.xiaoneng.uiapi;

import java.io.Serializable;

public class ChatParamsBody implements Serializable {

    /** Title of the page the chat is started from. */
    public String startPageTitle;
    /** Address of the page the chat is started from. */
    public String startPageUrl;
    /** How links in chat messages open: 1 inside the app. */
    public int urlShowType;
}
