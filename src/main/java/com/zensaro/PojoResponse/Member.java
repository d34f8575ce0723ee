/*
 * A user listed in an event's members: id, name, picture, job title and companies; Serializable so
 * it can go into a Bundle.
 */
package com.zensaro.PojoResponse;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {
    public Integer id;
    public String name;
    public String profilePicture;
    public String jobtitle;
    public List<GetCompanyListResponse.Company> company;
}
