/*
 * Shows a user's uploaded media in a RecyclerView, where every row is either an image card or a
 * video card. The viewType chosen at construction is returned by getItemViewType for all
 * positions. onCreateViewHolder therefore inflates one layout for the whole list, the ViewHolder
 * looks up that layout's views, and onBindViewHolder checks the same field. Both card kinds report
 * taps on their delete label to the listener with the row position. The video card also toggles
 * inline playback from its play button. notifyAdapter swaps the backing list and redraws every
 * row.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import interfaces.RecyclerViewOnItemClickListener;

import ir.obdemex.dastpokht.R;

import java.util.ArrayList;

import model.UserUploadedMediaModel;

import view.MyVideoView;

public class UserUploadedMediaAdapter<T> extends RecyclerView.Adapter<UserUploadedMediaAdapter.ViewHolder> {
    private ArrayList<T> items;
    public final static int VIEW_TYPE_IMAGE = 1;
    public final static int VIEW_TYPE_VIDEO = 2;
    RecyclerViewOnItemClickListener listener;
    Context context;
    /**
     * This is fixed for the adapter's lifetime. A value other than the two constants still gets
     * the video layout, but the holder finds no views and onBindViewHolder binds nothing.
     */
    private int viewType;

    public UserUploadedMediaAdapter(Context context, ArrayList<T> items, int viewType, RecyclerViewOnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.viewType = viewType;

    }

    @Override
    public UserUploadedMediaAdapter<T>.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        // image and video items use separate layout resources
        if(viewType == VIEW_TYPE_IMAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_media_image, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_media_video, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final UserUploadedMediaAdapter.ViewHolder holder, final int position) {
        // Items are cast to UserUploadedMediaModel whatever T is. This cast sits outside the try
        // blocks, so an item of another type throws from here.
        final UserUploadedMediaModel model = (UserUploadedMediaModel) items.get(position);

        if(viewType == VIEW_TYPE_IMAGE) {

            try {

                holder.txtTitle.setText(model.title);
                holder.txtDescription.setText(model.description);
                // The address is imageUrl followed by "media/", fileName, a dot and mimeType. For
                // example, fileName abc with mimeType jpg appends media/abc.jpg to imageUrl.
                String image = model.imageUrl + "media/" + model.fileName + "." + model.mimeType;
                PicassoImageDownloader.setImageBackground(context, holder.imgBackground, image, null);

                holder.txtDeleteMedia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reports the position captured when this row was bound.
                        listener.onItemClickListener(position);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(viewType == VIEW_TYPE_VIDEO) {

            try {

                // The button is shown on every bind because a recycled holder may still have it
                // hidden from an earlier playback.
                holder.imgPlayVideo.setVisibility(View.VISIBLE);

                holder.txtTitle.setText(model.title);
                holder.txtDescription.setText(model.description);


                holder.txtDeleteMedia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemClickListener(position);

                    }
                });

                holder.imgPlayVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap while playing pauses the video and shows the button. Otherwise the
                        // tap sets the video address, attaches a new MediaController anchored to
                        // the view, starts playback and hides the button.
                        if (holder.videoView.isPlaying()) {

                            holder.videoView.pause();
                            holder.imgPlayVideo.setVisibility(View.VISIBLE);

                        } else {

                            // Built the same way as the image address in the image branch.
                            String videoUrl = model.imageUrl + "media/" + model.fileName + "." + model.mimeType;
                            Uri vidUri = Uri.parse(videoUrl);
                            holder.videoView.setVideoURI(vidUri);

                            MediaController vidControl = new MediaController(context);
                            vidControl.setAnchorView(holder.videoView);
                            holder.videoView.setMediaController(vidControl);

                            holder.videoView.start();
                            holder.imgPlayVideo.setVisibility(View.GONE);

                        }

                    }
                });
                

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference instead of copying into it, then notifyDataSetChanged rebinds
     * all visible rows.
     */
    public void notifyAdapter(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle, txtDescription, txtDeleteMedia;
        public ImageView imgBackground;
        public ImageView imgPlayVideo;
        public MyVideoView videoView;


        /**
         * viewType comes from onCreateViewHolder. Video rows get videoView and imgPlayVideo, while
         * image rows get imgBackground, and both share the title, description and delete views.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            if(viewType == VIEW_TYPE_IMAGE) {

                txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
                txtDeleteMedia = (TextView) itemView.findViewById(R.id.txtDeleteMedia);
                imgBackground = (ImageView) itemView.findViewById(R.id.imgBackground);

            } else if(viewType == VIEW_TYPE_VIDEO) {

                videoView = (MyVideoView) itemView.findViewById(R.id.videoView);
                txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
                txtDeleteMedia = (TextView) itemView.findViewById(R.id.txtDeleteMedia);
                imgPlayVideo = (ImageView) itemView.findViewById(R.id.imgPlayVideo);

            }

        }
    }

    /**
     * Every position reports the single type chosen at construction.
     */
    @Override
    public int getItemViewType(int position) {

        return viewType;
    }
}
