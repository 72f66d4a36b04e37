/*
 * Lists one channel's videos in a vertical list under the channel description, with
 * pull-to-refresh and a retry on failure. The channel arrives as a serializable argument, and its
 * id is posted with an authorized request. Each response is parsed and appended to one shared
 * list; the first page creates the adapter over that list, and later pages only notify it. Refresh
 * empties the list and reloads from page 0, and tapping a row opens a single-video fragment on the
 * back stack.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import adapter.ChannelRecyclerAdapter;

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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.Channel;
import model.DataVideoList;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class ChannelPagerFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Set in onCreate from the arguments; onViewCreated dereferences it, so the fragment must be
     * created through newInstance with a non-null channel.
     */
    private Channel channel;
    LoadingHandler loadingHandler;
    ChannelRecyclerAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private TextView descriptionView;
    /**
     * Its videos list is the one the adapter is built on, so clearing or appending here changes
     * what the list shows once the adapter is notified.
     */
    DataVideoList videoList=new DataVideoList();
    boolean loadingInProgress=false;
    String errorMessage="";

    /**
     * Stores the whole channel under CATEGORY, so Channel must be serializable for the bundle to
     * hold it.
     */
    public static ChannelPagerFragment newInstance(Channel channel) {
        ChannelPagerFragment fragment = new ChannelPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("CATEGORY",channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = (Channel) getArguments().getSerializable("CATEGORY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_about, container, false);
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list on each view creation means a view rebuilt from the back stack starts empty
        // before page 0 fills it again.
        videoList.videos=new ArrayList<>();
        ((MainActivity)getActivity()).disableDrawer();
        // Views and the loading handler must exist before loadVideos, whose callbacks use them.
        bindViews(view);
        loadVideos(channel, 0);
        descriptionView.setText(channel.description);
    }

    private void bindViews(View view) {
        this.recyclerView=(RecyclerView)view.findViewById(R.id.recyclerViewChannelAbout);
        loadingHandler=new LoadingHandler(getActivity(),view.findViewById(R.id.loadingViewContainerActivityMain),Gravity.BOTTOM);
        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayoutChannelAbout);
        descriptionView=(TextView) view.findViewById(R.id.tvChannelDescription);
    }

    /**
     * currentPage picks between building the adapter (0) and appending to an existing one; only
     * channelId is added to the request.
     */
    private void loadVideos(final Channel channel, final int currentPage) {

        errorMessage="";
        // Being offline only sets the message and flag; the request is still sent.
        if(!AppConfig.isNetworkConnected(getActivity())){
            loadingInProgress=false;
            errorMessage=getResources().getString(R.string.no_network_connection);
        }

        // Set again after every success (onError sets it too). A refresh empties
        // the list, then page 0 builds a new adapter on the same list.
        final SwipeRefreshLayout.OnRefreshListener reload = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter told before reloading, so old rows do not
                // stay on screen beside the new page 0 rows.
                videoList.videos.clear();
                if (adapter != null)
                    adapter.notifyAdapter(videoList.videos);
                loadingInProgress=true;
                loadVideos(channel, 0);
                loadingInProgress=false;
            }
        };
        new WebService<>(
                getActivity(),
                Request.Method.POST,
                "https://api.example:4000/get_channel_video_list_clean",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange() {
                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                    }

                    //Response
                    @Override
                    public void onResponse(Object response) {
                        WebServiceResponse webServiceResponse = (WebServiceResponse) response;
                        try {
                            loadingHandler.endLoading();
                            refreshLayout.setRefreshing(false);
                            Gson gson = new Gson();
                            DataVideoList data=gson.fromJson(webServiceResponse.result,
                                    new TypeToken<DataVideoList>() {}.getType());
                            // Results are appended rather than replacing the list, so a failed
                            // parse leaves earlier pages untouched.
                            videoList.videos.addAll(data.videos);

                            // Page 0 needs a new adapter and layout manager; any other page
                            // assumes page 0 already made the adapter.
                            if (currentPage==0) {
                                adapter = new ChannelRecyclerAdapter(getActivity(), videoList.videos,
                                        R.layout.layout_video_item_detail, new RecyclerViewOnItemClickListener() {
                                    @Override
                                    public void onItemClickListener(int position) {
                                        // The fragment is added over the container, not replacing
                                        // it, and the back stack entry returns to this list. The
                                        // id is read from the shared list at the tapped position.
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(R.id.container,SingleVideoFragment.newInstance(videoList.videos.get(position).id)
                                                        ,"SINGLE_VIDEO_FRAGMENT")
                                                .addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();
                                    }
                                });
                                recyclerView.setHasFixedSize(true);
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(manager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                            }
                            else
                                adapter.notifyAdapter(videoList.videos);

                            // Set again after every response (and by onError).
                            refreshLayout.setOnRefreshListener(reload);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(VolleyError error) {
                        // The pull spinner is stopped first, so a failed refresh does not keep it
                        // spinning behind the retry view.
                        refreshLayout.setRefreshing(false);
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                // Retries the same page without clearing, which is correct because
                                // a failed request added nothing to the list.
                                loadVideos(channel, currentPage);
                            }
                        },errorMessage);
                        // A pull after a failed first load reloads as well, or its spinner never stops.
                        refreshLayout.setOnRefreshListener(reload);
                        Log.i("LOG","SERVER_ERROR");
                        // errors without a server response (e.g. no connection) carry no status code
                        if (error.networkResponse != null) {
                            // The status code and dialog layout go to the error handler; the
                            // dialog button's action logs the user out of the app.
                            new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(),R.layout.dialog_unauthorized,error.networkResponse.statusCode,new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                        }
                    }
                })
                .addParams("channelId",channel.id)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(),AppConfig.getVerificationCode()
                        ,AppConfig.getSalt())
                .start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only asks the runtime for a collection as the fragment leaves its activity; the request
        // may be ignored.
        System.gc();
    }
}
