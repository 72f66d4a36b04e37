/*
 * Holds an award sticker as public strings: title, description, a url and a form id.
 */
package model;

public class AwardSticker {
    public String title;
    public String description;
    public String url;
    public String form_id;
}
