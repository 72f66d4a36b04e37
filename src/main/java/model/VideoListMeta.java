package model;

import java.io.Serializable;

/**
 * Serializable video meta holding duration and currency as strings.
 */
public class VideoListMeta implements Serializable {
    public String duration;
    public String currency;
}
