/*
 * Shows a paged, pull-to-refresh list of videos related to one video id. newInstance stores the
 * id, onCreate reads it, and onViewCreated binds the views, resets the list and asks loadVideos
 * for offset 0. loadVideos posts the id, offset and a limit of 30, and each response appends its
 * videos to the shared videoList. The offset-0 response builds the adapter, layout manager and a
 * LazyLoader that requests later offsets, while later responses only notify the adapter. Tapping a
 * row replaces the container with that video's SingleVideoFragment.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;

import adapter.VideoListRecyclerAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import helper.LazyLoader;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.DataVideoList;
import model.WebServiceResponse;

import report.AnalyticReports;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class SingleVideoRelatedVideoPagerFragment extends Fragment {

    private String videoId;

    LoadingHandler loadingHandler;
    VideoListRecyclerAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;

    /**
     * The single list shared by every page and by the adapter; onViewCreated gives it a fresh
     * ArrayList so a recreated view starts empty.
     */
    DataVideoList videoList = new DataVideoList();

    boolean loading = false;
    public static SingleVideoRelatedVideoPagerFragment newInstance(String videoId){
        SingleVideoRelatedVideoPagerFragment fragment = new SingleVideoRelatedVideoPagerFragment();
        Bundle args = new Bundle();
        args.putString("VIDEO_ID", videoId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            videoId = getArguments().getString("VIDEO_ID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_video_more_related_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // This must come before loadVideos, because every response appends to this list.
        videoList.videos = new ArrayList<>();

        loadVideos(videoId, 0);

    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.video_list_recycler_view);
        // The fixed light grey background is parsed from its hex string on each bind.
        recyclerView.setBackgroundColor(Color.parseColor("#ebebeb"));
        loadingHandler = new LoadingHandler(getActivity(), rootView.findViewById(R.id.progress_layout), Gravity.BOTTOM);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
    }

    String errorMessage = "";

    private void loadVideos(final String videoId, final int offset) {

        // Reset on every call, so a no-network message from an earlier attempt is not shown for a
        // later failure.
        errorMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            loading = false;
            errorMessage = getResources().getString(R.string.no_internet_connection);

        }


        // Clearing first stops the reloaded page 0 from duplicating rows. This
        // listener is set again on every response and every error.
        final SwipeRefreshLayout.OnRefreshListener reload = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoList.videos.clear();
                // adapter is still null if the user pulls before any page has loaded, which is
                // possible because onError also installs this listener.
                if (adapter != null)
                    adapter.notifyAdapter(videoList.videos);
                loading = true;
                loadVideos(videoId, 0);
                loading = false;
            }
        };
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "https://api.example:4000/get_related_videos", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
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
                // Stops the pull spinner, since a failed pull would otherwise keep spinning.
                swipeRefreshLayout.setRefreshing(false);

                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        // Retries the same page, then scrolls to its first row; a failed page at
                        // offset 30 retries offset 30 and scrolls to row 30.
                        loadVideos(videoId, offset);
                        recyclerView.scrollToPosition(offset);
                    }
                }, errorMessage);
                // A pull after a failed first load reloads as well, or its spinner never stops.
                swipeRefreshLayout.setOnRefreshListener(reload);
                // Connection errors carry no network response
                if (error.networkResponse != null) {
                    WebServiceErrorHandler errorHandler = new WebServiceErrorHandler();
                    errorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
            }

            public void handleResponse(WebServiceResponse response) {

                try {

                    loadingHandler.endLoading();
                    swipeRefreshLayout.setRefreshing(false);


                    // The page arrives as a JSON string in response.result. If it is malformed,
                    // parsing throws, the outer catch prints it, and the list stays as it was.
                    final DataVideoList list = new Gson().fromJson(response.result, new TypeToken<DataVideoList>() {
                    }.getType());

                    // Appending keeps earlier pages: after pages at offsets 0 and 30 the list
                    // holds up to 60 rows.
                    videoList.videos.addAll(list.videos);

                    // Only the first page sets up the RecyclerView; a refresh restarts at offset 0
                    // and so builds a new adapter on the cleared list.
                    if (offset == 0) {
                        adapter = new VideoListRecyclerAdapter(getActivity(), videoList.videos, R.layout.layout_item_video_list, new RecyclerViewOnItemClickListener() {
                            @Override
                            public void onItemClickListener(int position) {
                                // Reports the tapped row's title, channel and package price before
                                // opening it.
                                new AnalyticReports().videoIconClick(videoList.videos.get(position).title, videoList.videos.get(position).channelName, videoList.videos.get(position).packagePrice);
                                // replace swaps this host out for the chosen video, and the
                                // back-stack entry lets Back return to it.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SingleVideoFragment.newInstance(videoList.videos.get(position).id),
                                        "SINGLE_VIDEO_FRAGMENT").addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();
                            }
                        });

                        recyclerView.setHasFixedSize(true);

                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        // The LazyLoader gets the same page size of 30 that is sent as limit.
                        recyclerView.addOnScrollListener(new LazyLoader(layoutManager, 30) {
                            @Override
                            public void onLoadMore(int offset) {
                                Log.i("LOG", "size is :" + videoList.videos.size());
                                Log.i("LOG", "index is :" + offset);

                                // Only a full first page means more videos may follow
                                if (list.videos.size() >= 30)
                                    loadVideos(videoId, offset);
                            }

                        });

                    } else {
                        adapter.notifyAdapter(videoList.videos);
                    }


                    try {
                        // The empty notice follows the total list size, not the size of the last
                        // page. The try absorbs the failure when getView returns null because the
                        // view is already gone.
                        if (videoList.videos.size() <= 0)
                            getView().findViewById(R.id.no_item_found).setVisibility(View.VISIBLE);
                        else
                            getView().findViewById(R.id.no_item_found).setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set again after every response (and by onError).
                    swipeRefreshLayout.setOnRefreshListener(reload);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).addParams("videoId", videoId)
                .addParams("offset", offset)
                .addParams("limit", 30)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This only asks the runtime to collect; it does not force a collection.
        System.gc();
    }
}
