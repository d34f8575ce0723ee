/*
 * One comment on a post, as held in a Post's comments list: the author's id, name and picture, the
 * text, its creation time and its attached files.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    public int userId;
    public String name;
    public String comment;
    public String createdAt;
    public String profileImage;
    public List<Attachment> file;
}
