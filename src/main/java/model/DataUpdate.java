/*
 * A wrapper holding a single Update object in its update field.
 */
package model;

public class DataUpdate {
    public Update update;
}
