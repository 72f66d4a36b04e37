/*
 * Loads one page of the user's videos: the visited, rated or favorite list chosen by the
 * "POSITION" argument. All three come from the same endpoint, with the category sent under "type".
 * loadVideos drives everything. It posts offset, limit 30 and category, and its reply handler
 * either builds the recycler view, adapter and paging listener (offset 0) or appends to the list
 * and notifies the adapter (any other offset). videoList.videos is the one list shared by the
 * adapter, item clicks and the refresh listener, and only pull-to-refresh clears it. A failed load
 * shows a retry through the loading handler and may pass the status code on for the unauthorized
 * dialog.
 */
package fragment;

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

import ir.obdemex.dastpokht.R;

import java.util.ArrayList;

import model.DataVideoList;
import model.WebServiceResponse;

import report.AnalyticReports;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class UserVideoListFragment extends Fragment {
    LoadingHandler loadingHandler;
    RecyclerView recyclerView;
    VideoListRecyclerAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Its videos list is replaced in onViewCreated; after that, every reply appends to the same
     * instance, and the adapter holds it too.
     */
    DataVideoList videoList = new DataVideoList();
    boolean refreshing = false;
    /**
     * Reset at each loadVideos call and filled only when the device is offline at that moment.
     * onError passes it to stopLoading, so a failure while online shows an empty message.
     */
    String errorMessage = "";

    /**
     * Position 0 loads visited, 1 rated and 2 favorites; any other value matches no case and loads
     * nothing.
     */
    public static UserVideoListFragment newInstance(int position) {
        UserVideoListFragment userVideoListFragment = new UserVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        userVideoListFragment.setArguments(bundle);
        return userVideoListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // A fresh list for each new view, so a recreated view starts empty rather than appending
        // to the previous one.
        videoList.videos = new ArrayList<>();
        // Without arguments the page behaves as position 0, the visited list.
        switch (getArguments() != null ? getArguments().getInt("POSITION") : 0) {
            case 0:
                loadVideos("visited", "https://api.example:4000/get_user_video_list", "type", 0);
                break;
            case 1:
                loadVideos("rated", "https://api.example:4000/get_user_video_list", "type", 0);
                break;
            case 2:
                loadVideos("favorites", "https://api.example:4000/get_user_video_list", "type", 0);
                break;
        }

    }

    private void initViews(View view) {
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.rlParent), Gravity.BOTTOM);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.parseColor("#ebebeb"));
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshView);
    }

    /**
     * index is the offset sent to the server. Offset 0 means a first page and rebuilds the adapter
     * and listeners, while any other value appends to what is already shown.
     */
    final void loadVideos(final String category, final String url, final String param, final int index) {
        errorMessage = "";
        // Being offline does not stop the request; it only sets the message shown if the request
        // then fails.
        if (!AppConfig.isNetworkConnected(getActivity())) {
            refreshing = false;
            errorMessage = getResources().getString(R.string.error_network);
        }
        // Reinstalled after every response (and by onError), so it always reloads
        // the latest category and URL. A refresh clears the list and reloads from
        // offset 0, which rebuilds the adapter.
        final SwipeRefreshLayout.OnRefreshListener reload = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first makes the old items vanish at once; the offset-0
                // reply then builds a new adapter over this same list.
                videoList.videos.clear();
                if (adapter != null)
                    adapter.notifyAdapter(videoList.videos);
                refreshing = true;
                loadVideos(category, url, param, 0);
                refreshing = false;
            }
        };
        new WebService<>(getActivity(), Request.Method.POST, url, WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange() {
                    @Override
                    public void onStart() {
                        // The indicator started here is closed by endLoading in parseVideos or by
                        // stopLoading in onError.
                        loadingHandler.startLoading();
                    }

                    @Override
                    public void onResponse(Object response) {
                        parseVideos((WebServiceResponse) response);
                    }

                    @Override
                    public void onError(VolleyError e) {
                        swipeRefresh.setRefreshing(false);
                        // The retry repeats the same category and offset, so a failed later page
                        // is fetched again without restarting from offset 0.
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                loadVideos(category, url, param, index);
                            }
                        }, errorMessage);
                        // A pull after a failed first load reloads as well, or its spinner never stops.
                        swipeRefresh.setOnRefreshListener(reload);
                        // an answer that fails to parse carries no status code
                        if (e.networkResponse != null)
                            new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, e.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                    }

                    private void parseVideos(WebServiceResponse response) {
                        try {
                            // Loading and the swipe spinner stop before parsing, so they stop even
                            // when parsing throws and control moves to onError.
                            loadingHandler.endLoading();
                            swipeRefresh.setRefreshing(false);
                            final DataVideoList videos = new Gson().fromJson(response.result, new TypeToken<DataVideoList>() {
                            }.getType());

                            // Pages accumulate: an offset-0 reply of 30 videos followed by a full
                            // second page leaves 60 entries.
                            videoList.videos.addAll(videos.videos);
                            // Only a first-page reply (the initial load or a pull-to-refresh)
                            // creates the adapter, layout manager and scroll listener.
                            if (index == 0) {
                                adapter = new VideoListRecyclerAdapter<>(getActivity(), videoList.videos, R.layout.layout_item_video_list, new RecyclerViewOnItemClickListener() {
                                    @Override
                                    public void onItemClickListener(int position) {
                                        // Reads from the shared list by adapter position, reports
                                        // title, channel and package price, then replaces the
                                        // container with the chosen video. The back stack entry
                                        // lets Back return to this list.
                                        new AnalyticReports().videoIconClick(videoList.videos.get(position).title, videoList.videos.get(position).channelName, videoList.videos.get(position).packagePrice);
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SingleVideoFragment.newInstance(videoList.videos.get(position).id), "SINGLE_VIDEO_FRAGMENT").addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();
                                    }
                                });
                                recyclerView.setHasFixedSize(true);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                // LazyLoader is built with the layout manager and 30, the same
                                // value as the request limit, and the page number it passes to
                                // onLoadMore is sent unchanged as the next offset.
                                recyclerView.addOnScrollListener(new LazyLoader(linearLayoutManager, 30) {
                                    @Override
                                    public void onLoadMore(int current_page) {
                                        // videos here is the offset-0 reply captured by this
                                        // listener, not the running list, so a first page of 12
                                        // items blocks all later page requests.
                                        Log.i("LOG", "size is :" + videoList.videos.size());
                                        Log.i("LOG", "index is :" + current_page);
                                        // only request more when the first page came back full
                                        if (videos.videos.size() >= 30)
                                            loadVideos(category, url, param, current_page);
                                    }
                                });

                            } else {
                                // A later page: the same list object has grown, so the existing
                                // adapter is just given it again.
                                adapter.notifyAdapter(videoList.videos);
                            }
                            // Kept separate so that a missing view (getView() null when the reply
                            // arrives late) only prints a trace instead of reaching the outer
                            // catch and onError.
                            try {
                                // For example, an offset-0 reply with zero videos leaves the list
                                // empty and shows the "no data" text.
                                if (videoList.videos.size() <= 0) {
                                    getView().findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
                                } else
                                    getView().findViewById(R.id.txtNoData).setVisibility(View.GONE);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Set again after every response (and by onError).
                            swipeRefresh.setOnRefreshListener(reload);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Routes parse failures into the same retry path as network errors;
                            // this VolleyError has no networkResponse, so the status dialog is
                            // skipped.
                            onError(new VolleyError(e));
                        }
                    }

                }).addParams("offset", index).addParams("limit", 30).addParams(param, category).addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }
}
