/*
 * A list of events, each with title, description, date and time texts, an invite_all number and
 * its Members.
 */
package com.zensaro.PojoResponse;

import java.util.List;

public class GetEventsListResponse {
    public List<Getevent> getevent;

    public static class Getevent {
        public int id;
        public String title;
        public String description;
        public String date;
        public String time;
        public int invite_all;
        public List<Member> members;
    }
}
