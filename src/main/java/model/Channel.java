/*
 * A serializable channel record: id, name, description and two image strings, icon and image.
 */
package model;

import java.io.Serializable;

public class Channel implements Serializable {
    public String id;
    public String name;
    public String description;
    public String icon;
    public String image;
}
