/*
 * A callback with one method and no arguments, fired when a refresh control is clicked.
 */
package interfaces;

public interface LoadingRefreshClickListener {
    void onRefreshClickedListener();
}
