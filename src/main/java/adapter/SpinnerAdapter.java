/*
 * An ArrayAdapter for spinners whose drop-down rows are freshly inflated from layoutId. Each row
 * shows the item's toString in the view with id textView. Items are stored either as a List or as
 * an array, depending on the constructor. Two constructors add an optional extra: one a click
 * listener that reports the row's position, the other a text colour applied to every row.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {
    private List<T> items;
    /**
     * Set only by the array constructor, where items stays null; getDropDownView uses this field
     * only when items is null.
     */
    private T[] array;
    private int layoutId;
    SpinnerAdapter.OnSpinnerClickListener listener;
    private Context context;
    /**
     * Typed as T but used as text: it is turned into a string with + "" and given to
     * Color.parseColor, so its string form must be a colour such as "#FF0000", or parseColor
     * throws IllegalArgumentException.
     */
    private T textColor;

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> items, SpinnerAdapter.OnSpinnerClickListener listener) {
        super(context, resource, textViewResourceId, items);
        this.layoutId = resource;
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId, items);
        this.layoutId = resource;
        this.items = items;
        this.context = context;
    }

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, T[] array) {
        super(context, resource, textViewResourceId, array);
        this.layoutId = resource;
        this.array = array;
    }

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> items, T textColor) {
        super(context, resource, textViewResourceId, items);
        this.layoutId = resource;
        this.items = items;
        this.textColor = textColor;
        this.context = context;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView. getContext() is cast to
        // Activity, so the adapter must be built with an Activity context or this cast throws
        // ClassCastException.
        View row = ((Activity) getContext()).getLayoutInflater().inflate(layoutId, parent, false);
        TextView label = (TextView) row.findViewById(R.id.textView);
        // The list takes priority; the array is read only when no list was supplied.
        if (items != null)
            label.setText(items.get(position).toString());
        else
            label.setText(array[position].toString());
        // The click handler sits on the label and sends the row's position. For example, tapping
        // the second entry calls onSpinnerClickListener(1).
        if (listener != null) {
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSpinnerClickListener(position);
                }
            });
        }
        // A null colour or one equal to the empty string leaves the layout's own text colour
        // unchanged.
        if (textColor != null && !textColor.equals(""))
            label.setTextColor(Color.parseColor(textColor + ""));

        return row;
    }

    /**
     * The callback for the optional per-row click, receiving the zero-based row position.
     */
    public interface OnSpinnerClickListener {
        void onSpinnerClickListener(int position);
    }
}
