// Stand-in for the Gensee VOD SDK: a chat message of a replay's chat history.
package com.gensee.entity;

public class ChatMsg {
}
