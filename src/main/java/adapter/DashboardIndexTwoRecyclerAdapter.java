/*
 * Binds VideoList items into row_video_item_2 rows, showing a lock icon, thumbnail, title,
 * description, duration, price label and rating. Each item of the generic list is cast to
 * VideoList when bound, and any exception during binding is printed. Clicks report the bound
 * position through the nested RecyclerItemClickListener interface, and only if both the click area
 * and a listener exist.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import java.util.ArrayList;

import model.VideoList;

public class DashboardIndexTwoRecyclerAdapter<T> extends RecyclerView.Adapter<DashboardIndexTwoRecyclerAdapter.ViewHolder> {

    private ArrayList<T> items;
    private Context context;
    RecyclerItemClickListener itemClickListener;

    public DashboardIndexTwoRecyclerAdapter(Context context, ArrayList<T> items, RecyclerItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(DashboardIndexTwoRecyclerAdapter.ViewHolder holder, final int position) {
        try {
            // A cast failure or a null field throws into the catch, which leaves the views after
            // the failing line unchanged.
            VideoList videoList = (VideoList) items.get(position);
            // Only locked == 1 shows the lock icon.
            if (videoList.locked == 1)
                holder.lockIcon.setVisibility(View.VISIBLE);
            else
                holder.lockIcon.setVisibility(View.GONE);

            // No click handler is attached when the layout has no rlVideoItem or no listener was
            // given. It is set before the fields that can fail.
            if (holder.clickArea != null && itemClickListener != null)
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.setOnItemClickListener(position);
                    }
                });

            // The thumbnail is requested before the text fields, so it still loads when a later
            // line, such as a null videoListMeta, throws.
            PicassoImageDownloader.setImageBackground(context, holder.thumbnailView, videoList.thumbnail, null);

            holder.titleView.setText(videoList.title);
            holder.descriptionView.setText(videoList.description);
            holder.durationView.setText(videoList.videoListMeta.duration);
            // The price is truncated to int: 0.5 shows free, 1.2 shows demo, and 12000.0 shows
            // "12000 " followed by the currency.
            if ((int) videoList.packagePrice == 0) {
                holder.priceView.setText(context.getResources().getString(R.string.item_price_free));
            } else if ((int) videoList.packagePrice == 1) {
                holder.priceView.setText(context.getResources().getString(R.string.item_price_demo));
            } else {
                holder.priceView.setText((int) videoList.packagePrice + " " + videoList.videoListMeta.currency);
            }
            holder.ratingView.setRating(videoList.rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback that receives the adapter position the clicked row was bound with.
     */
    public interface RecyclerItemClickListener {
        void setOnItemClickListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailView, lockIcon;
        TextView titleView, descriptionView, durationView, priceView;
        RatingBar ratingView;
        /**
         * Null when the inflated layout has no rlVideoItem, which binding checks before adding a
         * click handler.
         */
        RelativeLayout clickArea;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.imgChannelThumbnail);
            lockIcon = (ImageView) itemView.findViewById(R.id.imgLock);
            titleView = (TextView) itemView.findViewById(R.id.txtChannelName);
            descriptionView = (TextView) itemView.findViewById(R.id.txtDescription);
            durationView = (TextView) itemView.findViewById(R.id.txtDuration);
            priceView = (TextView) itemView.findViewById(R.id.txtPackage);
            ratingView = (RatingBar) itemView.findViewById(R.id.ratingChannel);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.rlVideoItem);
        }
    }
}
