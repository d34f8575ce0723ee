/*
 * A list of companies by id, name and picture; users, members and friends reuse Company.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class GetCompanyListResponse {
    public List<Company> company;

    public static class Company implements Serializable {
        public int id;
        public String name;
        public String profilePicture;
    }
}
