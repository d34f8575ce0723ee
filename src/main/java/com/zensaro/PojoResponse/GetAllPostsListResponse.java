/*
 * The feed as a list of posts, where each Post carries its author, texts, like and comment counts,
 * share details, attachments and comments. Post and its parts are Serializable because
 * HomeActivity puts a Post into a Bundle with putSerializable to open the detail screen.
 * GetPostDeatilResponse, GetUserAllPostsResponse and UserDataResponse reuse this Post type.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class GetAllPostsListResponse {
    public List<Post> posts;

    public static class Post implements Serializable {
        public int id;
        public User user;
        public String description;
        public String language;
        public String updatedAt;
        public int totalLikes;
        public int totalComments;
        public int postlike;
        public String share;
        public String shareDesc;
        public ShareUserDetail shareUserDetail;
        public List<Attachment> attachment;
        public List<Comment> comments;
    }

    public static class User implements Serializable {
        public int id;
        public String name;
        public String profilePicture;
        public String jobtitle;
        public List<GetCompanyListResponse.Company> company;

        public String getJobtitle() {
            return jobtitle;
        }
    }

    public static class ShareUserDetail implements Serializable {
        public int id;
        public String name;
        public String profilePicture;
    }
}
