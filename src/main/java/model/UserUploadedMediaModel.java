package model;

/**
 * A media entry with an int id, title, description, image url, file name and MIME type.
 */
public class UserUploadedMediaModel {
    public int id;
    public String title;
    public String description;
    public String imageUrl;
    public String fileName;
    public String mimeType;
}
