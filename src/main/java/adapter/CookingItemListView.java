/*
 * Shows one checkbox row per cooking type with that type's title, and keeps each row's checked
 * state in a parallel list so recycled views show the correct tick. A checkbox click stores the
 * new state and then reports the position to the listener. Rows index cookingTypes and
 * checkedStates by position, while the items list given to the superclass sets the row count.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.CookingType;

public class CookingItemListView extends ArrayAdapter<Integer> {
    Context context;
    List<Integer> items;
    private ArrayList<CookingType> cookingTypes;
    ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
    private boolean enabled = true;
    Boolean selected = false;
    View lastView = null;
    int selectedPosition = -1;
    RecyclerViewOnItemClickListener itemClickListener;

    public CookingItemListView(Context context, int layoutResourceId,
                               List<Integer> items, ArrayList<CookingType> cookingTypes, RecyclerViewOnItemClickListener itemClickListener) {

        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        this.cookingTypes = cookingTypes;
        this.itemClickListener = itemClickListener;

        // Adds one false entry per cooking type, so every row starts unchecked.
        for (int i = 0, n = this.cookingTypes.size(); i < n; i++) {
            checkedStates.add(false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CookingItemHolder holder;
        View v = convertView;
        final Integer rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Only a new row is inflated and gets a holder caching its two views; a recycled row takes
        // its holder back from the tag.
        if (convertView == null) {

            v = mInflater.inflate(R.layout.row_cooking_item, null);
            holder = new CookingItemHolder(this);

            holder.nameText = (TextView) v.findViewById(R.id.txtItemName);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox);

            v.setTag(holder);
        } else
            holder = (CookingItemHolder) v.getTag();

        String cookingType = cookingTypes.get(position).title;

        holder.nameText.setText(cookingType);

        // The state comes from checkedStates and not from the recycled view, so a reused checkbox
        // never keeps the tick of the row it showed before.
        if (checkedStates.get(position).equals(false)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // Each bind replaces the listener, so the click writes to the position the row shows now.
        // isChecked is read after the toggle, so the stored value matches what the user sees.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    checkedStates.set(position, true);
                } else {
                    checkedStates.set(position, false);
                }
                if (itemClickListener != null)
                    itemClickListener.onItemClickListener(position);
            }
        });
        return v;

    }
}
