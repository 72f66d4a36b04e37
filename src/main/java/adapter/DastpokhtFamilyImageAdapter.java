/*
 * Shows family stickers in a RecyclerView as cards with a title, a phone number, a name and a
 * background image. Each card layout is inflated once, and the ViewHolder finds its five views
 * there. onBindViewHolder fills the views from a Sticker and connects the delete label to the
 * listener with the row's position. notifyAdapter replaces the list and rebinds all rows.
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

import model.Sticker;

/**
 * Binding casts each element to Sticker, so the list must contain only Sticker objects even though
 * the class is generic.
 */
public class DastpokhtFamilyImageAdapter<T> extends RecyclerView.Adapter<DastpokhtFamilyImageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<T> items;
    RecyclerViewOnItemClickListener listener;

    public DastpokhtFamilyImageAdapter(Context context, ArrayList<T> items, RecyclerViewOnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public DastpokhtFamilyImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dastpokht_family, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DastpokhtFamilyImageAdapter.ViewHolder holder, final int position) {
        // The cast runs outside the try block, so a wrong type reaches the caller as
        // ClassCastException instead of being printed.
        Sticker item = (Sticker) items.get(position);
        try {
            holder.txtTitle.setText(item.title);
            holder.txtPhoneNumber.setText(item.phone_number);
            holder.txtName.setText(item.name);
            // The image is loaded from the sticker's url through PicassoImageDownloader. The final
            // null argument is passed through unchanged.
            PicassoImageDownloader.setImageBackground(context, holder.imgBackground, item.url, null);

            // The listener receives the position as it was at bind time. For example, the fourth
            // card sends 3.
            holder.txtDeleteMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        } catch (Exception ex) {
            // Exceptions while filling views are printed and then ignored, so a failing row keeps
            // whatever the earlier steps set.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtPhoneNumber;
        public ImageView imgBackground;
        public TextView txtDeleteMedia;
        public TextView txtName;

        public ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtPhoneNumber = (TextView) view.findViewById(R.id.txtPhoneNumber);
            imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
            txtDeleteMedia = (TextView) view.findViewById(R.id.txtDeleteMedia);
            txtName = (TextView) view.findViewById(R.id.txtName);
        }
    }

    /**
     * Replaces the list reference with the caller's list, without copying it, and redraws every
     * row.
     */
    public void notifyAdapter(ArrayList<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
