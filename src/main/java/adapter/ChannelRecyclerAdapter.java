/*
 * Binds VideoList items into rows that show a title, description, duration, price label, rating,
 * lock icon and a thumbnail loaded through PicassoImageDownloader. The list is generic, but each
 * item is cast to VideoList when it is bound. A row click reports the bound position to a
 * RecyclerViewOnItemClickListener. notifyAdapter swaps in a new list and redraws every row.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.VideoList;

public class ChannelRecyclerAdapter<T> extends RecyclerView.Adapter<ChannelRecyclerAdapter.ViewHolder> {
    private ArrayList<T> items;
    private int itemLayoutId;
    private View itemView;
    private Context context;
    RecyclerViewOnItemClickListener itemClickListener;

    public ChannelRecyclerAdapter(Context context, ArrayList<T> items, int itemLayoutId, RecyclerViewOnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets type 0 and every other row gets type 1; both inflate the same layout,
        // and the type is only passed on to the holder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemView is overwritten on each inflate, so it always refers to the most recently
        // created row.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_item_detail, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ChannelRecyclerAdapter.ViewHolder holder, final int position) {
        try {
            // Any exception, such as a non-VideoList item or a null videoListMeta, is caught below
            // and printed, and the views after the failing line keep their previous values.
            VideoList videoList = (VideoList) items.get(position);

            // Set before the fields that can fail. The click reports the position the row was bound
            // with. With a null listener the row does nothing.
            holder.linearParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClickListener(position);
                }
            });

            // Only locked == 1 shows the lock; any other value hides it.
            if (videoList.locked == 1)
                holder.imgLock.setVisibility(View.VISIBLE);
            else
                holder.imgLock.setVisibility(View.GONE);

            holder.txtTitle.setText(videoList.title);
            holder.txtDescription.setText(videoList.description);
            holder.txtDuration.setText(videoList.videoListMeta.duration);

            // The price is truncated to int before comparing: 0.9 shows free, 1.5 shows demo, and
            // 25000.7 shows "25000 " followed by the currency.
            if ((int) videoList.packagePrice == 0) {
                holder.txtPrice.setText(context.getResources().getString(R.string.item_price_free));
            } else if ((int) videoList.packagePrice == 1) {
                holder.txtPrice.setText(context.getResources().getString(R.string.item_price_demo));
            } else {
                holder.txtPrice.setText((int) videoList.packagePrice + " " + videoList.videoListMeta.currency);
            }
            // The rate is passed unchanged; RatingBar handles values outside its range.
            holder.ratingBar.setRating(videoList.rate);
            PicassoImageDownloader.setImageBackground(context, holder.imgThumbnail, videoList.thumbnail, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDescriptionTitle, txtTitle, txtDescription, txtPrice, txtDuration;
        public ImageView imgThumbnail, imgLock;
        public RatingBar ratingBar;
        public LinearLayout linearParent;
        public RelativeLayout rlPakage;

        public ViewHolder(View v, int viewType) {
            super(v);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingChannel);
            txtTitle = (TextView) v.findViewById(R.id.txtChannelName);
            txtDescription = (TextView) v.findViewById(R.id.txtDescription);
            txtPrice = (TextView) v.findViewById(R.id.txtPackage);
            txtDuration = (TextView) v.findViewById(R.id.txtDuration);
            imgThumbnail = (ImageView) v.findViewById(R.id.imgChannelThumbnail);
            linearParent = (LinearLayout) v.findViewById(R.id.linearParent);
            imgLock = (ImageView) v.findViewById(R.id.imgLock);
        }
    }

    /**
     * Keeps the list reference it is given rather than a copy, then redraws all rows.
     */
    public void notifyAdapter(ArrayList<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
