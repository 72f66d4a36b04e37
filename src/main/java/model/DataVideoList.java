/*
 * A wrapper holding a list of VideoList entries under the field videos.
 */
package model;

import java.util.ArrayList;

public class DataVideoList {
    public ArrayList<VideoList> videos;
}
