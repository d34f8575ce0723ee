/*
 * A single post under data; HomeActivity passes it on under postData.
 */
package com.zensaro.PojoResponse;

public class GetPostDeatilResponse {
    public GetAllPostsListResponse.Post data;
}
