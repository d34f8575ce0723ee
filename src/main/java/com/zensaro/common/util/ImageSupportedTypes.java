package com.zensaro.common.util;

import java.util.ArrayList;

public class ImageSupportedTypes {

    /**
     * Builds a new list on every call. Entries are lowercase extensions without a dot, and wma and
     * wav are audio formats.
     */
    public ArrayList<String> videoSupportedTypes() {
        ArrayList<String> mediaType = new ArrayList<>();
        mediaType.add("mp4"); // mp4 (mpeg-4)
        mediaType.add("webm"); // WebM
        mediaType.add("flv");  // Flash Video
        mediaType.add("vob");  //Vob
        mediaType.add("avi");  //Avi
        mediaType.add("mov");  //MOV
        mediaType.add("3gp");  //3gp
        mediaType.add("wmv");  //wmv
        mediaType.add("m4v");  //m4v
        mediaType.add("ogg");  //ogg
        mediaType.add("wma");  //wma
        mediaType.add("wav");  //wav
        return mediaType;
    }

}
