/*
 * Text of one tag chip, kept in a public mutable field.
 */
package view.tagview;

public class Tag {

    public String text;

    public Tag(String text) {
        this.text = text;
    }
}
