/*
 * Shows award stickers in a RecyclerView as cards with a title, a description and a background
 * image loaded through PicassoImageDownloader. onCreateViewHolder inflates one card layout, and
 * the ViewHolder looks up its views once. onBindViewHolder then fills those views for each
 * position and connects the card's delete label to the shared listener. notifyAdapter replaces the
 * whole list and redraws every row.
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

import model.AwardSticker;

/**
 * The type parameter is not enforced: onBindViewHolder casts every element to AwardSticker, so the
 * list passed in must hold only AwardSticker objects.
 */
public class DastpokhtAwardImageAdapter<T> extends RecyclerView.Adapter<DastpokhtAwardImageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<T> items;
    RecyclerViewOnItemClickListener listener;

    public DastpokhtAwardImageAdapter(Context context, ArrayList<T> items, RecyclerViewOnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public DastpokhtAwardImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dastpokht_award_country, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DastpokhtAwardImageAdapter.ViewHolder holder, final int position) {
        // The cast sits outside the try block, so a wrong element type throws ClassCastException
        // to RecyclerView rather than being printed.
        AwardSticker item = (AwardSticker) items.get(position);
        try {
            holder.txtTitle.setText(item.title);
            holder.txtDescription.setText(item.description);
            PicassoImageDownloader.setImageBackground(context, holder.imgBackground, item.url, null);

            // The handler sends the position captured when the row was bound. For example, tapping
            // the third card sends 2, and the listener decides what deleting that entry means.
            holder.txtDeleteMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        } catch (Exception ex) {
            // A failure while filling views is only printed, and the views after the failing step
            // stay as they were. Exceptions thrown later inside onClick are not caught here,
            // because the handler runs after this method returns.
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

        public ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
            txtDeleteMedia = (TextView) view.findViewById(R.id.txtDeleteMedia);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then asks RecyclerView to rebind
     * every row, so later edits to that list appear on the next bind.
     */
    public void notifyAdapter(ArrayList<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
