/*
 * A sticker record of strings: title, phone number, name, url and form id.
 */
package model;

public class Sticker {
    public String title;
    public String phone_number;
    public String name;
    public String url;
    public String form_id;
}
