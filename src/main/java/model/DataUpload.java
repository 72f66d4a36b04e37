/*
 * A wrapper holding a single Upload object in its upload field.
 */
package model;

public class DataUpload {
    public Upload upload;
}
