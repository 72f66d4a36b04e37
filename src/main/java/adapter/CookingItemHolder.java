/*
 * Holds a list row's name label and checkbox, plus the CookingItemListView that created it.
 */
package adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CookingItemHolder {
    final CookingItemListView listView;
    public TextView nameText;
    public CheckBox checkBox;

    CookingItemHolder(CookingItemListView listView) {
        this.listView = listView;
    }
}
