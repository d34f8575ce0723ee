/*
 * A list of websites, each with a title, an image and a URL.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetCompanyWebsiteResponse {
    public List<Website> websites;

    public static class Website {
        public String title;
        public String image;
        public String url;
    }
}
