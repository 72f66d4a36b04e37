/*
 * A serializable video summary: text, channel name, float price and rate, thumbnail and banner,
 * int locked and visited, and nested meta.
 */
package model;

import java.io.Serializable;

public class VideoList implements Serializable {
    public String id;
    public String title;
    public String description;
    public String channelName;
    public float packagePrice;
    public float rate;
    public String thumbnail;
    public String banner;
    public int locked;
    public int visited;
    /**
     * VideoListMeta is Serializable too, so each entry serializes with its meta.
     */
    public VideoListMeta videoListMeta;
}
