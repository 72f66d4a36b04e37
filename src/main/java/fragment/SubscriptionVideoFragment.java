/*
 * Loads the videos of the "subscription" package type with an authorized POST request and shows
 * the result in a RecyclerView. onViewCreated resets the list, binds the views through initViews
 * and then calls loadVideos, which hands a VideosRequestListener to the request. The listener
 * drives the loading indicator, builds a fresh adapter for each 200 or 201 response, toggles the
 * no-data text and sets up pull-to-refresh. The listener reads and writes the fragment's fields
 * directly (videoList, refreshing, networkErrorMessage and the views), so those fields are state
 * shared between the two classes. initViews has to run before any request starts, because every
 * callback uses loadingHandler or swipeRefreshLayout.
 */
package fragment;

import activity.App;
import activity.AppConfig;

import adapter.VideoListRecyclerAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import charkhone.activity.PurchaseActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import ir.obdemex.dastpokht.R;

import java.util.ArrayList;

import model.DataPackages;
import model.DataVideoList;
import model.WebServiceResponse;

import report.AnalyticReports;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

/**
 * Lists the videos of the "subscription" package type. A 200 response shows those videos, and a
 * 201 response shows purchasable packages in the same list instead (see
 * VideosRequestListener).
 */
public class SubscriptionVideoFragment extends Fragment {
    //region *************************************************** Fields ***************************************************
    LoadingHandler loadingHandler;
    /**
     * Each 200 or 201 response gives this view a new adapter, layout manager and animator instead
     * of updating the old ones.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A 200 response replaces this object as a whole, so anything that holds the old videos list
     * does not see the new data.
     */
    DataVideoList videoList = new DataVideoList();
    /**
     * Set to true only for the length of the loadVideos call in the pull-to-refresh listener;
     * loadVideos also sets it to false when the device is offline.
     */
    boolean refreshing = false;
    /**
     * Empty unless the device was offline the last time loadVideos ran; onError passes it to
     * stopLoading as the message to show.
     */
    String networkErrorMessage = "";
    //endregion

    //region *************************************************** Public Methods ***************************************************
    public static SubscriptionVideoFragment newInstance() {
        SubscriptionVideoFragment fragment = new SubscriptionVideoFragment();
        return fragment;
    }
    //endregion

    //region *************************************************** Override Methods ***************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pager_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment instance can outlive its view, for example on the back stack, so each new
        // view starts from an empty list instead of the last one.
        videoList.videos = new ArrayList<>();

        // initViews must come first because the request's onStart callback already calls
        // loadingHandler.startLoading().
        initViews(view);
        loadVideos();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }
    //endregion

    //region *************************************************** Private Methods ***************************************************
    private void initViews(View view) {
        // The indicator is placed inside rlParent at the bottom centre of the page.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.rlParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.parseColor("#ebebeb"));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshView);
    }

    /**
     * Being offline does not stop the request: it only clears refreshing and stores the network
     * message. The request is still sent, and onError shows that message if it fails.
     */
    final void loadVideos() {
        networkErrorMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            refreshing = false;
            networkErrorMessage = getResources().getString(R.string.error_network);
        }

        // Results arrive in VideosRequestListener, which also attaches the pull-to-refresh
        // listener once a response or an error comes in.
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/get_videos_by_package_type", WebServiceType.WEBSERVICE_RESPONSE, new VideosRequestListener(this))
                .addParams("packageType", "subscription").addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }
    //endregion

    static class VideosRequestListener
        implements OnRequestStateChange
    {
        /**
         * Callbacks reach the views through this reference, so they expect the fragment's view to
         * still exist when a response or error arrives.
         */
        final SubscriptionVideoFragment fragment;

        /**
         * A single instance, created with the listener, is registered again after every response
         * and error.
         */
        final SwipeRefreshLayout.OnRefreshListener reload = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    // Clears the list in place, which is the same list the current 200 adapter was
                    // built on.
                    fragment.videoList.videos.clear();
                    // The rows may show this same list, so their adapter hears of the clear before the list scrolls again.
                    if (fragment.recyclerView.getAdapter() != null)
                        fragment.recyclerView.getAdapter().notifyDataSetChanged();
                    // loadVideos resets this flag to false when offline, and it is set back to
                    // false here in any case once the call returns.
                    fragment.refreshing = true;
                    fragment.loadVideos();
                    fragment.refreshing = false;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        };

        VideosRequestListener(SubscriptionVideoFragment subscriptionVideoFragment)
        {
            fragment = subscriptionVideoFragment;
        }

        /**
         * Stops both the loading indicator and the swipe spinner before looking at the status. A
         * status other than 200 or 201 leaves the current adapter as it is and only hides the
         * no-data text.
         */
        public void handleResponse(WebServiceResponse response)
        {
            fragment.loadingHandler.endLoading();
            fragment.swipeRefreshLayout.setRefreshing(false);

            if(response.statusCode == 200)
            {
                try
                {
                    // If parsing throws, videoList keeps its previous object, and the no-data
                    // check below runs against that object.
                    fragment.videoList = new Gson().fromJson(response.result, new TypeToken<DataVideoList>() {}.getType());
                    // The adapter gets the parsed videos list itself, and the click handler reads
                    // fragment.videoList when the click happens, so positions match the rows
                    // shown.
                    VideoListRecyclerAdapter adapter = new VideoListRecyclerAdapter(fragment.getActivity(), fragment.videoList.videos, R.layout.layout_item_video_list, new RecyclerViewOnItemClickListener()
                    {
                        @Override
                        public void onItemClickListener(int position)
                        {
                            // send event to Analytics
                            new AnalyticReports().videoIconClick(fragment.videoList.videos.get(position).title, fragment.videoList.videos.get(position).channelName, fragment.videoList.videos.get(position).packagePrice);
                            // Puts the clicked video's page in place of this one inside container
                            // and adds it to the back stack, so Back returns to this list.
                            fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SingleVideoFragment.newInstance(fragment.videoList.videos.get(position).id), "SINGLE_VIDEO_FRAGMENT").addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();
                        }
                    });
                    // The setup is the same in both branches; only the data, the row layout and
                    // the click action differ.
                    fragment.recyclerView.setHasFixedSize(true);
                    fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    fragment.recyclerView.setAdapter(adapter);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            else if(response.statusCode == 201)
            {
                // 201: list of purchasable packages
                try
                {
                    // Declared final so the click listener can capture it. The packages are kept
                    // only here, so videoList stays as it was before this response.
                    final DataPackages result = new Gson().fromJson(response.result, new TypeToken<DataPackages>() {}.getType());
                    // The same adapter class is used, but with the item_purchase_package row
                    // layout and the package list.
                    VideoListRecyclerAdapter adapter = new VideoListRecyclerAdapter(fragment.getActivity(), result.purchasePackages, R.layout.item_purchase_package, new RecyclerViewOnItemClickListener()
                    {
                        @Override
                        public void onItemClickListener(int position)
                        {
                            Intent intent = new Intent(fragment.getActivity(), PurchaseActivity.class);
                            // PurchaseActivity receives the clicked package's id and an empty
                            // videoId.
                            intent.putExtra("PACKAGE_ID", result.purchasePackages.get(position).id);
                            intent.putExtra("videoId", "");
                            fragment.getActivity().startActivity(intent);
                        }
                    });
                    fragment.recyclerView.setHasFixedSize(true);
                    fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    fragment.recyclerView.setAdapter(adapter);
                }
                catch (Exception exception1)
                {
                    exception1.printStackTrace();
                }
            }

            try
            {
                // The no-data text is shown only for a 200 with no videos; a 201 or any other
                // status hides it. For example, a 200 with 0 videos shows it, and a 201 with 3
                // packages hides it.
                if(response.statusCode == 200 && fragment.videoList.videos.size() <= 0)
                    fragment.getView().findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
                else
                    fragment.getView().findViewById(R.id.txtNoData).setVisibility(View.GONE);
            }
            catch (Exception exception2)
            {
                // Catches cases such as getView() returning null after the view has been
                // destroyed, or a parsed list without videos.
                exception2.printStackTrace();
            }

            // Set on every response (and on every error), so pull-to-refresh works once the first
            // request has ended.
            fragment.swipeRefreshLayout.setOnRefreshListener(reload);
        }

        @Override
        public void onError(VolleyError error)
        {
            // Stops the swipe spinner, then switches the indicator to its stopped state with a
            // retry action that calls loadVideos again, showing networkErrorMessage.
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.loadingHandler.stopLoading(new LoadingRefreshClickListener()
            {
                @Override
                public void onRefreshClickedListener()
                {
                    fragment.loadVideos();
                }
            }, fragment.networkErrorMessage);
            // A pull after a failed first load reloads as well, or its spinner never stops.
            fragment.swipeRefreshLayout.setOnRefreshListener(reload);
            // Passes the HTTP status to the shared error handler together with the unauthorized
            // dialog layout; that dialog's button logs the user out of the app.
            new WebServiceErrorHandler().onWebServiceErrorHappened(fragment.getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener()
            {
                @Override
                public void onDialogClickListener()
                {
                    App.logOutFromApp(fragment.getActivity());
                }
            });
        }

        @Override
        public void onResponse(Object response)
        {
            // The cast matches the WEBSERVICE_RESPONSE type given to the request in loadVideos.
            handleResponse((WebServiceResponse)response);
        }

        @Override
        public void onStart()
        {
            // Called when the request begins, so the indicator shows for every load, including
            // retries and pull-to-refresh.
            fragment.loadingHandler.startLoading();
        }
    }
}
