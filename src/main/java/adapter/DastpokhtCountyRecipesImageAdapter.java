/*
 * Shows county recipes in a RecyclerView as cards with a title, a description, the food's history,
 * its ingredients, cooking steps, city and a background image. The ViewHolder looks up all eight
 * views once per inflated card. onBindViewHolder copies the CountyRecipe fields into those views
 * and connects the delete label to the listener. notifyAdapter swaps in a new list and rebinds all
 * rows.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.CountyRecipe;

/**
 * Elements are cast to CountyRecipe during binding, so T must in practice be CountyRecipe or a
 * subclass.
 */
public class DastpokhtCountyRecipesImageAdapter<T> extends RecyclerView.Adapter<DastpokhtCountyRecipesImageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<T> items;
    RecyclerViewOnItemClickListener listener;

    public DastpokhtCountyRecipesImageAdapter(Context context, ArrayList<T> items, RecyclerViewOnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public DastpokhtCountyRecipesImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dastpokht_county_recipes, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DastpokhtCountyRecipesImageAdapter.ViewHolder holder, final int position) {
        // The cast is done before the try block, so a wrong element type propagates as
        // ClassCastException and is not printed.
        CountyRecipe item = (CountyRecipe) items.get(position);
        try {
            holder.txtTitle.setText(item.title);
            holder.txtDescription.setText(item.description);
            holder.txtHistory.setText(item.food_history);
            holder.txtIngredient.setText(item.ingredient);
            holder.txtHowToCook.setText(item.how_to_cook);
            holder.txtCity.setText(item.city);
            // This card takes its picture from imagePath; the award and family adapters use url
            // instead.
            PicassoImageDownloader.setImageBackground(context, holder.imgBackground, item.imagePath, null);

            // Reports the position fixed at bind time. For example, tapping the first card sends 0
            // to the listener.
            holder.txtDeleteMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        } catch (Exception ex) {
            // The fields are filled in order, so an exception on any step leaves the later fields,
            // the image and the click handler unset for this row.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDescription;
        public ImageView imgBackground;
        public TextView txtDeleteMedia;
        public TextView txtHistory;
        public TextView txtIngredient;
        public TextView txtHowToCook;
        public TextView txtCity;

        public ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
            txtDeleteMedia = (TextView) view.findViewById(R.id.txtDeleteMedia);
            txtHistory = (TextView) view.findViewById(R.id.txtHistory);
            // Looked up by the id txtIngredients. If the layout lacks that id, the field is null
            // and binding stops at setText, leaving cooking steps, city, image and click unset.
            txtIngredient = (TextView) view.findViewById(R.id.txtIngredients);
            txtHowToCook = (TextView) view.findViewById(R.id.txtHowToCook);
            txtCity = (TextView) view.findViewById(R.id.txtCity);
        }
    }

    /**
     * Stores the given list by reference and rebinds everything; the adapter reads from that list
     * from now on.
     */
    public void notifyAdapter(ArrayList<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
