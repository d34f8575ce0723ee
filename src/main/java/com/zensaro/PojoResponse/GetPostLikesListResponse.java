/*
 * The users who liked a post, each given by an id and a name.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetPostLikesListResponse {
    public List<LikesDatum> data;

    public static class LikesDatum {
        public int id;
        public String name;
    }
}
