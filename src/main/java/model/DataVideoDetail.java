/*
 * A wrapper holding a single VideoDetail object in its videoDetail field.
 */
package model;

public class DataVideoDetail {
    public VideoDetail videoDetail;
}
