/*
 * An ArrayAdapter that inflates a layout chosen by the caller and delegates filling each row to
 * SmartListViewHolder, which receives this adapter and the row view. getView recycles rows through
 * the view tag, so each inflated row keeps one holder and is rebound on every call. Item storage
 * is the list handed to ArrayAdapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

public class SmartListAdapter<T> extends ArrayAdapter<T> {

    int layoutId;
    Context context;
    RecyclerViewOnItemClickListener listener;

    public SmartListAdapter(Context context, ArrayList<T> items, int layoutId) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
    }

    /**
     * Only this constructor sets the listener; with the other constructor it remains null.
     */
    public SmartListAdapter(Context context, ArrayList<T> items, int layoutId, RecyclerViewOnItemClickListener listener) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        T item = getItem(position);
        SmartListViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // get new view from layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with attachToRoot false, so the parent's layout parameters apply, but the
            // list view adds the row itself.
            convertView = inflater.inflate(layoutId, parent, false);

            // hold a new reference
            holder = new SmartListViewHolder(this, convertView);
            // The tag stores the holder, so a recycled convertView can reach it in the else branch
            // without another lookup.
            convertView.setTag(holder);
        } else {
            // viewHolder exist
            holder = (SmartListViewHolder) convertView.getTag();
        }

        // bind data
        holder.bind(item, position);

        // The same view object returned here may come back later as convertView for a different
        // position.
        return convertView;
    }
}
