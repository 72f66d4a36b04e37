/*
 * A wrapper holding a list of Tag entries under the field tags.
 */
package model;

import java.util.ArrayList;

public class DataTag {
    public ArrayList<Tag> tags;
}
