/*
 * A wrapper holding a single string payload in its data field.
 */
package model;

public class DataAboutUs {
    public String data;
}
