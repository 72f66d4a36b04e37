/*
 * A wrapper holding a single Profile object in its profile field.
 */
package model;

public class DataProfile {
    public Profile profile;
}
