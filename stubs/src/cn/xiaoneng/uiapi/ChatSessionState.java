// Stand-in for the Xiaoneng (NTalker) chat SDK: the end-session flag the chat screen reads when it closes.
package cn.xiaoneng.uiapi;

public class ChatSessionState {

    /** Set before closing the chat screen to end the session with it instead of keeping it open. */
    public static boolean endSession;
}
