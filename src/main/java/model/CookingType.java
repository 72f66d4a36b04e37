/*
 * Pairs a cooking type's id with its title.
 */
package model;

public class CookingType {
    public String id;
    public String title;
}
