/*
 * One chat's messages together with its name and online flag; HomeActivity puts all three into the
 * Bundle that opens ChatFragment.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class GetChatDetailResponse {
    public int online;
    /** The chat partner's or the group's name. */
    public String name;
    public List<Message> chatdetail;

    public static class Message implements Serializable {
        public int senderId;
        public String message;
        public String createdAt;
    }
}
