/*
 * Feeds an AdapterView, such as a grid, from a list by inflating a layout id chosen by the caller
 * and handing each row to GridVideoViewHolder for binding. getView reuses recycled views through
 * their tag, so a holder is built once per inflated view and rebinds on each call. The listener is
 * optional and is set only by the second constructor.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import interfaces.CategoryButtonClickListener;

import java.util.ArrayList;

public class GridVideoAdapter<T> extends BaseAdapter {
    Context context;
    private ArrayList<T> items;
    int layoutId;
    CategoryButtonClickListener listener;

    public GridVideoAdapter(Context context, ArrayList<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Same as the first constructor, plus a CategoryButtonClickListener. With the first
     * constructor the listener stays null.
     */
    public GridVideoAdapter(Context context, ArrayList<T> items, int layoutId, CategoryButtonClickListener listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position boxed as an Integer, not the list element, so getItem(3) yields 3.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        T item = items.get(position);
        GridVideoViewHolder holder;

        // A view is inflated only when the AdapterView has none to recycle. The holder is stored
        // as the view's tag so that later calls fetch it instead of creating a new one.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(layoutId, viewGroup, false);
            holder = new GridVideoViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (GridVideoViewHolder) view.getTag();
        }

        // Binding runs for both new and recycled views, so content left from an earlier position
        // is overwritten.
        holder.bind(item, position);

        return view;
    }
}
