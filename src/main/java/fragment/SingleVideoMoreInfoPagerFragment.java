/*
 * Shows the details of one video, lets the user rate it, and lets the user open its tags or its
 * channel. newInstance stores the VideoDetail in the arguments, onCreate reads it back into the
 * video field, and onViewCreated binds the views, fills them from that object and wires the
 * listeners. Tag and channel taps push a search or channel screen over this one. A user rating
 * change posts the rating to the web service, and a "VISIT_VIDEO" broadcast raises the shown visit
 * count. Every callback reads the same video field, so it must be set before the view is created.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import handler.LoadingHandler;

import model.VideoDetail;
import model.WebServiceResponse;

import report.AnalyticReports;

import utility.CommonUtility;

import view.CustomRatingBar;
import view.tagview.OnTagClickListener;
import view.tagview.Tag;
import view.tagview.TagView;

import interfaces.LoadingRefreshClickListener;

import dialog.DialogUnAuthorized;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class SingleVideoMoreInfoPagerFragment extends Fragment {

    private TextView titleView, channelNameView, descriptionView;
    private CustomRatingBar ratingBar;
    private LinearLayout channelLayout;
    private TagView tagView;
    private BroadcastReceiver visitReceiver;

    /**
     * Filled only from the arguments in onCreate; onViewCreated reads it without a null check, so
     * the fragment must be built through newInstance.
     */
    VideoDetail video;
    TextView visitedView;

    LoadingHandler loadingHandler;
    /**
     * Empty unless rateVideo starts without a network; onError passes it to the loading handler as
     * the text of its error state.
     */
    String errorMessage = "";


    /**
     * The "VIDEO_DETAIL" key must match the one onCreate reads. VideoDetail goes in as a
     * Serializable, so it must stay serializable.
     */
    public static SingleVideoMoreInfoPagerFragment newInstance(VideoDetail video) {
        SingleVideoMoreInfoPagerFragment fragment = new SingleVideoMoreInfoPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable("VIDEO_DETAIL", video);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            video = (VideoDetail) getArguments().getSerializable("VIDEO_DETAIL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_single_video_more_info_pager, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        bindViews(view);

        titleView.setText(video.title);
        // Concatenating with "" turns the count into a String. Passing the int straight to setText
        // would select the overload that treats it as a string resource id.
        visitedView.setText("" + video.visited);
        channelNameView.setText(video.channelName);
        descriptionView.setText(video.description);
        ratingBar.setRating(video.rate);
        // The tags are added in the order of video.tags, and the click listener below relies on
        // that order.
        tagView.addTags(video.tags);

        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag clickedTag, int position) {

                model.Tag tag = new model.Tag();
                tag.tagName = clickedTag.text;
                // The id is looked up by the clicked position in video.tags, since the view's Tag
                // only carries text. A click at position 2 takes the id of video.tags.get(2).
                tag.id = video.tags.get(position).id;

                // add rather than replace keeps this fragment under the search screen, so Back
                // returns to it.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, SearchFragment.newInstance(tag), "SEARCH_FRAGMENT")
                        .addToBackStack("SEARCH_FRAGMENT")
                        .commit();

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes send a rating. The setRating call above happens before this
                // listener is set and is not posted.
                if (fromUser) {
                    rateVideo(rating);
                }
            }
        });


        channelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the channel by the video's channelId, added on top and put on the back
                // stack like the tag search.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, ChannelFragment.newInstance(video.channelId), "SINGLE_VIDEO_FRAGMENT")
                        .addToBackStack("SINGLE_VIDEO_FRAGMENT")
                        .commit();
            }
        });

        // Bumps the shown visit count whenever a visit of this video is broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VISIT_VIDEO");
        visitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's contents are not read, so each broadcast with this action adds one
                // to both the shown text and video.visited.
                visitedView.setText("" + (video.visited + 1));
                video.visited = video.visited + 1;
            }
        };
        // The receiver is registered on the activity, so onDestroyView must unregister it.
        // Otherwise the receiver outlives this view.
        getActivity().registerReceiver(visitReceiver, intentFilter);

    }

    private void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title);
        visitedView = (TextView) rootView.findViewById(R.id.visited);
        channelNameView = (TextView) rootView.findViewById(R.id.channel_name);
        descriptionView = (TextView) rootView.findViewById(R.id.description);
        ratingBar = (CustomRatingBar) rootView.findViewById(R.id.rate);
        channelLayout = (LinearLayout) rootView.findViewById(R.id.channel_layout);
        // The loading indicator sits at the bottom centre of progress_layout. rateVideo starts it,
        // ends it on a response, and turns it into a retry prompt on an error.
        loadingHandler = new LoadingHandler(getActivity(), rootView.findViewById(R.id.progress_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tagView = (TagView) rootView.findViewById(R.id.tag_group);
    }

    /**
     * Posts videoId and rate with the certificate and authorization headers. onStart shows the
     * indicator, a response goes through handleResponse, and an error shows a retry prompt and,
     * for HTTP errors, hands the status code to WebServiceErrorHandler.
     */
    private void rateVideo(final float rate) {

        // The request is sent either way. This only sets the text shown if it then fails.
        if (!AppConfig.isNetworkConnected(getActivity())) {
            errorMessage = getResources().getString(R.string.no_internet_connection);

        }

        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "https://api.example:4000/rate_video", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onResponse(WebServiceResponse response) {
                handleResponse(response);
            }


            @Override
            public void onError(VolleyError error) {
                // The retry prompt calls rateVideo again with the same captured rate, so a retried
                // request sends the value the user chose originally.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        rateVideo(rate);
                    }
                }, errorMessage);

                // Connection errors carry no network response
                if (error.networkResponse != null) {
                    WebServiceErrorHandler errorHandler = new WebServiceErrorHandler();
                    errorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            // This listener is handed to the error dialog; its button logs the
                            // user out of the app.
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
                Log.i("LOG", "SERVER_ERROR");
            }

            public void handleResponse(WebServiceResponse response) {

                // Any exception while handling the response is printed and swallowed. Loading has
                // already ended by then, so the indicator does not stay up.
                try {
                    loadingHandler.endLoading();
                    // Only a body status of 200 reports the rating to analytics and shows the
                    // server's message. Any other status just ends loading silently.
                    if (response.statusCode == 200) {

                        new AnalyticReports().setRate(video.title, video.packagePrice, rate);
                        Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).addParams("videoId", video.id)
                .addParams("rate", rate)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    @Override
    public void onDestroyView() {
        try {
            // This undoes the registration made in onViewCreated, so a recreated view registers
            // only its own receiver. The catch absorbs a failed unregistration.
            getActivity().unregisterReceiver(visitReceiver);
            // This only asks the runtime to collect; it does not force a collection.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is unregistered before the base class tears the view down.
        super.onDestroyView();
    }
}
