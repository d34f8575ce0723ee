/*
 * A post's or comment's attached file and its thumbnail, as two texts; Serializable so they can
 * travel inside a Bundle.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;

public class Attachment implements Serializable {
    public String file;
    public String thumbnail;
}
