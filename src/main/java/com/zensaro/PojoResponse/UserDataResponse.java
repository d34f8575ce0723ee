/*
 * A user's profile, friends, tags, companies, posts and totals, together with
 * is_group_limit_reached. HomeActivity parses it with Gson both from the stored USER_DATA text and
 * from a user detail call. It then passes data on under USER_DATA with putSerializable, which is
 * why Data and Profile implement Serializable.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class UserDataResponse {
    public Data data;
    public int is_group_limit_reached;

    public static class Data implements Serializable {
        public Profile profile;
        public List<GetMyFriendListResponse.Datum> friends;
        public List<Tag> tags;
        public List<GetCompanyListResponse.Company> company;
        public List<GetAllPostsListResponse.Post> posts;
        public int totalPosts;
        public int totalLikes;
        public int totalComments;
        public String request;
        public int same_company;
    }

    public static class Profile implements Serializable {
        public int id;
        public String loginToken;
        public String name;
        public String type;
        public String nameDate;
        public String dob;
        public String profilePicture;
        public String bio;
        public String jobtitle;
        public String email;
        public String phoneNumber;
        public String address1;
    }
}
