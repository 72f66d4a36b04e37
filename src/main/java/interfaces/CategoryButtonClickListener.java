/*
 * A one-method callback that hands its implementer the position of a clicked category button.
 */
package interfaces;

public interface CategoryButtonClickListener {
    void onCategoryButtonClickedListener(int position);
}
