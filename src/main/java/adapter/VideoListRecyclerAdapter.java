/*
 * Feeds a RecyclerView with either purchase package cards or large video cards, the kind fixed by
 * the layoutId given at construction. onCreateViewHolder inflates that layout, and the inner
 * ViewHolder reads the same layoutId to find its views. onBindViewHolder then casts each item to
 * PurchasePackage or VideoList to fill them. Taps on a card send the row position to the listener.
 * notifyAdapter replaces the item list and refreshes all rows.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import interfaces.RecyclerViewOnItemClickListener;

import ir.obdemex.dastpokht.R;

import java.util.ArrayList;

import model.PurchasePackage;
import model.VideoList;

import view.CustomRatingBarSmall;

public class VideoListRecyclerAdapter<T> extends RecyclerView.Adapter<VideoListRecyclerAdapter.ViewHolder> {
     RecyclerViewOnItemClickListener listener;
     Context context;
     private ArrayList<T> items;
     int layoutId;
    /**
     * Holds the most recently inflated row. It only carries the view from the switch to the
     * ViewHolder constructor.
     */
    private View inflatedView;

    public VideoListRecyclerAdapter(Context context, ArrayList<T> items, int layoutId, RecyclerViewOnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public VideoListRecyclerAdapter<T>.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // For a layoutId outside these two cases, inflatedView keeps the previous row, or null
        // before any. RecyclerView.ViewHolder rejects null with an IllegalArgumentException.
        switch (layoutId) {
            // purchase package item layout
            case R.layout.item_purchase_package:
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_package, parent, false);
                break;
            // large video item layout
            case R.layout.layout_item_video_list:
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_video_list, parent, false);
                break;
        }

        // viewType is passed along, but the ViewHolder chooses its views by layoutId instead.
        return new ViewHolder(inflatedView, viewType);
    }

    @Override
    public void onBindViewHolder(final VideoListRecyclerAdapter.ViewHolder holder, final int position) {

        switch (layoutId) {
            case R.layout.item_purchase_package:
                try {

                    // Each branch catches any exception and prints it, so a failed cast leaves the
                    // recycled row showing its previous content.
                    PurchasePackage pp = (PurchasePackage) items.get(position);

                    holder.txtTitle.setText(pp.title);
                    holder.txtDescription.setText(pp.description);

                    PicassoImageDownloader.setImageBackground(context, holder.imgPackageThumbnail, pp.icon, null);

                    // The package card listens on rlPackage and skips the call when no listener
                    // was given.
                    holder.rlPackage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(listener != null) {
                                listener.onItemClickListener(position);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.layout.layout_item_video_list:
                try {

                    VideoList model = (VideoList) items.get(position);

                    holder.txtTitle.setText(model.title);
                    holder.ratingBar.setRating(model.rate);

                    PicassoImageDownloader.setImageBackground(context, holder.imgBackground, model.banner, null);

                    // The video card listens on the whole row and calls the listener directly, so
                    // this layout requires a non-null listener.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            listener.onItemClickListener(position);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the list reference without copying, then notifyDataSetChanged rebinds everything.
     */
    public void notifyAdapter(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CustomRatingBarSmall ratingBar;
        public TextView txtTitle, txtDescription;
        public ImageView imgPackageThumbnail, imgBackground;
        public RelativeLayout rlPackage;

        /**
         * As an inner class, the holder reads the outer adapter's layoutId. The package views are
         * stored in the shared txtTitle and txtDescription fields, so both bind branches can use
         * the same names.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (layoutId) {
                case R.layout.item_purchase_package:
                    txtTitle = (TextView) itemView.findViewById(R.id.txtPackageTitle);
                    txtDescription = (TextView) itemView.findViewById(R.id.txtPackageDescription);
                    imgPackageThumbnail = (ImageView) itemView.findViewById(R.id.imgPackage);
                    rlPackage = (RelativeLayout) itemView.findViewById(R.id.rlPackage);
                    break;
                case R.layout.layout_item_video_list:
                    ratingBar = (CustomRatingBarSmall) itemView.findViewById(R.id.ratingBar);
                    txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                    imgBackground = (ImageView) itemView.findViewById(R.id.imgBackground);
                    break;
            }

        }

    }
}
