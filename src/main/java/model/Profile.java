/*
 * Holds a user's complete name and an int gender code.
 */
package model;

public class Profile {
    public String completeName;
    public int gender;
}
