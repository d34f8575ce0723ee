package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class GetChatDetailResponse {
    public int online;
    public List<Message> chatdetail;

    public static class Message implements Serializable {
        public int senderId;
        public String message;
        public String createdAt;
    }
}
