/*
 * One named tag among a user's profile data.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;

public class Tag implements Serializable {
    public String name;
}
