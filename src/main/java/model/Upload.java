/*
 * An uploaded file record: its file_path and a description.
 */
package model;

public class Upload {
    public String file_path;
    public String description;
}
