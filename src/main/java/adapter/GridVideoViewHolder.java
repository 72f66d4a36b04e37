/*
 * Caches the views of one grid video row and fills them from a VideoList. The constructor looks up
 * child views only when the owning GridVideoAdapter's layoutId is the grid video layout. bind
 * switches on that same layoutId, so the two always take the same branch. Clicking the channel
 * area reports the row position back through the adapter's listener.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import ir.obdemex.dastpokht.R;

import model.VideoList;

class GridVideoViewHolder {
    final GridVideoAdapter adapter;
    public ImageView thumbnail;
    public TextView titleText;
    public TextView visitedText;
    public TextView durationText;
    public TextView channelText;
    private RatingBar ratingBar;
    private LinearLayout categoryLayout;

    public GridVideoViewHolder(GridVideoAdapter adapter, View view) {
        this.adapter = adapter;

        // With any other layoutId no view is looked up, so every field stays null and bind does
        // nothing.
        switch (adapter.layoutId) {
            // grid video item layout
            case R.layout.item_video_grid:
                thumbnail = (ImageView) view.findViewById(R.id.imgVideo);
                titleText = (TextView) view.findViewById(R.id.txtTitle);
                visitedText = (TextView) view.findViewById(R.id.txtVisitorsCount);
                durationText = (TextView) view.findViewById(R.id.txtTime);
                channelText = (TextView) view.findViewById(R.id.txtCategory);
                ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                categoryLayout = (LinearLayout) view.findViewById(R.id.linearChannel);
                break;
        }
    }

    public void bind(Object model, final int position) {
        switch (adapter.layoutId) {
            case R.layout.item_video_grid:
                // The model is cast without a check, so a non-VideoList item throws
                // ClassCastException here.
                VideoList item = (VideoList) model;

                PicassoImageDownloader.setImageBackground(adapter.context, thumbnail, item.thumbnail, null);
                titleText.setText(item.title);
                // Prefixing an empty string turns the visit count into text before it reaches
                // setText.
                visitedText.setText(""+item.visited);
                durationText.setText(item.videoListMeta.duration);
                ratingBar.setRating(item.rate);
                channelText.setText(item.channelName);

                // The click handler is attached only when a listener exists. It reports the
                // position captured by this bind call, so a recycled holder reports the row it was
                // last bound to.
                if(adapter.listener != null) {
                    categoryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.listener.onCategoryButtonClickedListener(position);
                        }
                    });
                }

                break;
        }

    }
}
