/*
 * Callback for a tapped tag chip, with the tag and its index.
 */
package view.tagview;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
