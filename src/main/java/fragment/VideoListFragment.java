/*
 * Shows a vertical list of videos fetched page by page from a web service, in one of four sort
 * orders chosen by the position given to newInstance. onViewCreated picks the sort id and asks for
 * offset 0. The response handler in loadVideos appends results to the shared videoList. On the
 * first page it builds the adapter and scroll listener; on later pages it only notifies the
 * adapter. Scrolling near the end asks for the next offset, and pull-to-refresh clears the list
 * and restarts at offset 0. Failures show a retry control and, when a status code exists, an error
 * dialog whose button logs the user out.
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

public class VideoListFragment extends Fragment {

    /**
     * Stores the tab position under "POSITION"; onViewCreated maps positions 0 to 3 onto sort ids
     * "1" to "4".
     */
    public static VideoListFragment newInstance(int position){
        VideoListFragment f = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION",position);
        f.setArguments(args);
        return f;
    }

    LoadingHandler loadingHandler;
    RecyclerView recyclerView;
    VideoListRecyclerAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds every loaded video across pages; the adapter is built over this same videos list, and
     * appends and clears here are what notifyAdapter is given.
     */
    DataVideoList videoList = new DataVideoList();
    boolean refreshing = false;
    /**
     * Text handed to the retry control on failure; it is filled only when the connectivity check
     * at the start of loadVideos fails.
     */
    String errorMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new list on each view creation, so a recreated view starts without the rows of the
        // previous one.
        videoList.videos = new ArrayList<>();

        initViews(view);

        int position =0;
        // Missing arguments fall back to position 0; a position outside 0 to 3 matches no case and
        // loads nothing.
        position = getArguments() != null ? getArguments().getInt("POSITION") : 0;
        switch (position){
            case 0:

                loadVideos("1", 0);

                break;
            case 1:


                    loadVideos("2" , 0);

                break;
            case 2:


                    loadVideos("3" , 0);

                break;
            case 3:

                    loadVideos("4" , 0);

                break;

        }

    }



    private void initViews(View view) {
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.global_linear_loading),
                Gravity.BOTTOM);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_items);
        recyclerView.setBackgroundColor(Color.parseColor("#ebebeb"));
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
    }


    /**
     * Requests up to 30 videos of one sort order starting at item offset page: 0 for the first
     * page, later calls pass the item count reported by the scroll listener.
     */
    private void loadVideos(final String sortId , final int page) {


        errorMessage = "";
        // The request below is still sent when offline; this only prepares the message that
        // onError shows.
        if(!AppConfig.isNetworkConnected(getActivity())) {
            refreshing = false;
            errorMessage = getResources().getString(R.string.com_error_internet_network_problem);
        }
        // The listener is installed after each successful response (and by onError). It
        // clears the list and reloads offset 0, which builds a new adapter.
        final SwipeRefreshLayout.OnRefreshListener reload = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Emptying the list first keeps the new page 0 from being appended after the old
                // rows.
                videoList.videos.clear();
                if (adapter != null)
                    adapter.notifyAdapter(videoList.videos);
                refreshing = true;
                loadVideos(sortId, 0);
                refreshing = false;

            }
        };
        // POSTs sortId, offset and a fixed limit of 30 with the client certificate and an
        // authorization built from user id, verification code and salt; onStart shows the loading
        // indicator.
        new WebService<>(getActivity(), Request.Method.POST, "https://app.example:4000/sorted_video_list",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }
            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }
            public void handleResponse(WebServiceResponse response) {
                try {
                    // Indicator and pull spinner are stopped before parsing, so they end even when
                    // parsing throws.
                    loadingHandler.endLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    // Any exception while parsing response.result or building the list lands in
                    // the outer catch and is turned into onError.
                    final DataVideoList videoListResult = new Gson().fromJson(response.result,
                            new TypeToken<DataVideoList>(){}.getType());

                    videoList.videos.addAll(videoListResult.videos);

                    // Only a page-0 answer builds the adapter, layout manager and scroll listener;
                    // a refresh also reloads page 0, so each refresh installs a new adapter.
                    if(page==0) {

                        adapter = new VideoListRecyclerAdapter<>(getActivity(), videoList.videos,
                                R.layout.layout_item_video_list, new RecyclerViewOnItemClickListener() {
                            @Override
                            public void onItemClickListener(int index) {
                                // The index is an adapter position read against the same list the
                                // adapter shows; the single-video screen replaces this one in
                                // R.id.container and Back returns here.
                                AnalyticReports analyticReports = new AnalyticReports();

                                    analyticReports.videoIconClick(videoList.videos.get(index).title, videoList.videos.get(index).channelName
                                            , videoList.videos.get(index).packagePrice);


                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                    SingleVideoFragment.newInstance(videoList.videos.get(index).id), "SINGLE_VIDEO_FRAGMENT")
                                    .addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();

                            }
                        });
                        recyclerView.setHasFixedSize(true);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()
                                , LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        // LazyLoader is given the layout manager and 30, the same number as the
                        // request limit.
                        recyclerView.addOnScrollListener(new LazyLoader(layoutManager, 30) {
                            @Override
                            public void onLoadMore(int totalItemCount) {
                                // videoListResult is the page-0 answer captured here, so later
                                // pages never change the check below. Example: a first page of 30
                                // videos lets a reported count of 30 become the next offset; a
                                // first page of 12 means no further requests.
                                Log.i("LOG", "size is :" + videoList.videos.size());
                                Log.i("LOG","index is :"+totalItemCount);
                                // only page further when the first page came back full
                                if (videoListResult.videos.size() >= 30)
                                    loadVideos(sortId, totalItemCount);

                            }
                        });

                    }
                    else {

                        // Later pages only pass the grown list to the existing adapter.
                        adapter.notifyAdapter(videoList.videos);

                    }
                    // getView() is null once the view is gone; this inner catch keeps that failure
                    // from reaching the outer catch and onError.
                    try {
                        if (videoList.videos.size() <= 0) {
                            getView().findViewById(R.id.txt_no_item_to_show_video_list).setVisibility(View.VISIBLE);
                        } else {
                            getView().findViewById(R.id.txt_no_item_to_show_video_list).setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Set again after every response (and by onError).
                    swipeRefreshLayout.setOnRefreshListener(reload);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(new VolleyError(e));
                }

            }
            @Override
            public void onError(VolleyError error) {
                // Runs both for network failures and for exceptions from handleResponse, so the
                // pull spinner stops in either case.
                swipeRefreshLayout.setRefreshing(false);
                // Retry re-runs the same sort and offset, then scrolls to that offset as an item
                // position: a failed offset of 30 scrolls to item 30.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadVideos(sortId , page);
                        recyclerView.scrollToPosition(page);
                    }
                }, errorMessage);
                // A pull after a failed first load reloads as well, or its spinner never stops.
                swipeRefreshLayout.setOnRefreshListener(reload);
                // an answer that fails to parse carries no status code
                if (error.networkResponse != null)
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                            error.networkResponse.statusCode,
                            new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    // The dialog's button logs the user out; the handler receives
                                    // the HTTP status code and the dialog layout.
                                    App.logOutFromApp(getActivity());
                                }
                            });
            }
        }).addParams("sortId", sortId).addParams("offset", page).addParams("limit", 30).
                addCertificate(CommonUtility.getCertificate()).
                setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).
                start();


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the VM for a garbage collection when the fragment leaves its activity; the VM may
        // ignore the request.
        System.gc();
    }

}
