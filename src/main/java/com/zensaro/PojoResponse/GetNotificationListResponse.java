/*
 * A list of notifications, each with a table_id, a type, a label and a message text.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetNotificationListResponse {
    public List<Notification> notifications;

    public static class Notification {
        public int table_id;
        public String type;
        public String label;
        public String message;
    }
}
