/*
 * Serializable full detail of one video: text and banner, float rate and packagePrice, int
 * favorite, locked and visited values, and channel and package ids.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetail implements Serializable {
    public String id;
    public String title;
    public String description;
    public String banner;
    public float rate;
    public int favorite;
    public int locked;
    public String packageId;
    public int visited;
    public String channelName;
    public String channelId;
    public float packagePrice;
    /**
     * Tag is itself Serializable, so a VideoDetail serializes together with its tags.
     */
    public ArrayList<Tag> tags;
}
