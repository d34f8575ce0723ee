/*
 * One user's posts, in the same Post shape that the feed uses.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetUserAllPostsResponse {
    public List<GetAllPostsListResponse.Post> posts;
}
