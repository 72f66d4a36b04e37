/*
 * Lists user-uploaded award media in a RecyclerView. Each row shows the AwardSticker's title and
 * description and plays its url in a MyVideoView when the play image is tapped. Every row uses one
 * layout, and the constructor's viewType is reported for every position. The delete label forwards
 * the row position to the listener. notifyAdapter replaces the list and rebinds all rows.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.AwardSticker;

import view.MyVideoView;

public class UserUploadedAwardAdapter<T> extends RecyclerView.Adapter<UserUploadedAwardAdapter.ViewHolder> {

    /**
     * The caller passes one of these as viewType. getItemViewType returns that value for every
     * position, so RecyclerView treats all rows as a single type.
     */
    public static final int VIEW_TYPE_IMAGE = 1;
    public static final int VIEW_TYPE_VIDEO = 2;
    Context context;
    private int viewType;
    private ArrayList<T> items;
    RecyclerViewOnItemClickListener listener;

    public UserUploadedAwardAdapter(Context context, ArrayList<T> items, int viewType, RecyclerViewOnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    public UserUploadedAwardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dastpokht_user_award_media, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UserUploadedAwardAdapter.ViewHolder holder, final int position) {
        try {
            // The cast is inside the try block here, so a wrong element type is printed and the
            // row stays as it was, unlike in the other award adapter.
            final AwardSticker item = (AwardSticker) items.get(position);
            // A recycled holder may carry GONE from an earlier playback, so the play image is
            // shown again on each bind.
            holder.imgPlayVideo.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(item.title);
            holder.txtDescription.setText(item.description);

            holder.txtDeleteMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
            // Toggles playback: if the video is playing, it pauses and shows the play image;
            // otherwise it loads the item's url and starts.
            holder.imgPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.imgPlayVideo.setVisibility(View.VISIBLE);
                    } else {
                        // The URI is parsed from item.url and set again on each start, so the clip
                        // opens from this item even if the holder earlier played another one.
                        Uri uri = Uri.parse(item.url);
                        holder.videoView.setVideoURI(uri);

                        // A new MediaController is created for each start and anchored to this
                        // row's video view, so its controls appear over that view.
                        MediaController mediaController = new MediaController(context);
                        mediaController.setAnchorView(holder.videoView);
                        holder.videoView.setMediaController(mediaController);

                        holder.videoView.start();
                        // The play image is hidden while the video plays; the next bind makes it
                        // visible again.
                        holder.imgPlayVideo.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the single type fixed at construction, whatever the position, and RecyclerView
     * passes it on to onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public MyVideoView videoView;
        public ImageView imgBackground;
        public TextView txtTitle;
        public TextView txtDescription;
        public TextView txtDeleteMedia;
        public ImageView imgPlayVideo;

        /**
         * The view with id imgVideo is cast to MyVideoView, so the layout must declare that class
         * there or the constructor throws ClassCastException.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            videoView = (MyVideoView) view.findViewById(R.id.imgVideo);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtDeleteMedia = (TextView) view.findViewById(R.id.txtDeleteMedia);
            imgPlayVideo = (ImageView) view.findViewById(R.id.imgPlayVideo);
        }
    }

    /**
     * Adopts the caller's list by reference and asks RecyclerView to rebind every row, including
     * resetting the play images.
     */
    public void notifyAdapter(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
