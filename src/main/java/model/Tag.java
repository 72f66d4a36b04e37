/*
 * A serializable tag that pairs an id with its tagName.
 */
package model;

import java.io.Serializable;

public class Tag implements Serializable {
    public String id;
    public String tagName;
}
