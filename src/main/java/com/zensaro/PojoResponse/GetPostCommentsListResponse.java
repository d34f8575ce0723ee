/*
 * A post's comments as Datum entries: a commentId that may be null, the author's id, name and
 * picture, the text, the created_at time and the attached files.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetPostCommentsListResponse {
    public List<Datum> data;

    public static class Datum {
        public Integer commentId;
        public int userId;
        public String name;
        public String comment;
        public String created_at;
        public String profileImage;
        public List<Attachment> file;
    }
}
