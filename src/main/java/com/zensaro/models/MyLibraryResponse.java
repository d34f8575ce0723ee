/*
 * Shape of a library answer: a list of entries with id, title and file.
 */
package com.zensaro.models;

import java.util.List;

public class MyLibraryResponse {
    public List<Datum> data;

    public static class Datum {
        public int id;
        public String title;
        public String file;
    }
}
