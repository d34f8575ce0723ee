/*
 * The chat list: for each chat an id, two names, a type, a picture, the latest message and its
 * time, and an online flag that stays null when absent.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetChatListResponse {
    public List<Chatlist> chatlist;

    public static class Chatlist {
        public int id;
        public String name;
        public String tempName;
        public String chatType;
        public String profilePicture;
        public String lastMessage;
        public String lastMessageTime;
        public Integer isUserOnline;
    }
}
