/*
 * A recipe record, all public strings: text sections, a city, an image path and a form id.
 */
package model;

public class CountyRecipe {
    public String title;
    public String description;
    public String food_history;
    public String ingredient;
    public String how_to_cook;
    public String city;
    public String imagePath;
    public String form_id;
}
