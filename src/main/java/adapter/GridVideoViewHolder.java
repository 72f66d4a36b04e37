package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import helper.PicassoImageDownloader;

import model.VideoList;

/**
 * Grid row holder that reads layoutId, context and listener from its adapter. Only one layout id
 * is handled. For any other id, the views stay null and bind does nothing.
 */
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

        switch (adapter.layoutId) {
            // grid video item layout
            case 2130903155:
                thumbnail = (ImageView) view.findViewById(2131624399);
                titleText = (TextView) view.findViewById(2131624327);
                visitedText = (TextView) view.findViewById(2131624405);
                durationText = (TextView) view.findViewById(2131624400);
                channelText = (TextView) view.findViewById(2131624402);
                ratingBar = (RatingBar) view.findViewById(2131624326);
                categoryLayout = (LinearLayout) view.findViewById(2131624332);
                break;
        }
    }

    /**
     * Unlike the other holders, this bind has no try block, so a wrong model type or missing data
     * throws to the caller.
     */
    public void bind(Object model, final int position) {
        switch (adapter.layoutId) {
            case 2130903155:
                VideoList item = (VideoList) model;

                PicassoImageDownloader.setImageBackground(adapter.context, thumbnail, item.thumbnail, null);
                titleText.setText(item.title);
                // Concatenating with an empty string turns visited into text.
                visitedText.setText(""+item.visited);
                // videoListMeta must be non-null for every item.
                durationText.setText(item.videoListMeta.duration);
                ratingBar.setRating(item.rate);
                channelText.setText(item.channelName);

                if(adapter.listener != null) {
                    // Category taps report the position passed to this bind call.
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
