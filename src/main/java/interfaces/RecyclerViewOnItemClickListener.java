/*
 * A one-method callback that gives the position of a clicked list item.
 */
package interfaces;

public interface RecyclerViewOnItemClickListener {
    void onItemClickListener(int position);
}
