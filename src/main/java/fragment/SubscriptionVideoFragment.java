package fragment;

import activity.AppConfig;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;

import handler.LoadingHandler;

import java.util.ArrayList;

import model.DataVideoList;

import utility.CommonUtility;

import webservice.WebService;
import webservice.WebServiceType;

/**
 * Lists the videos of the "subscription" package type. A 200 response shows those videos, and a
 * 201 response shows purchasable packages in the same list instead (see
 * SubscriptionVideoFragment$1).
 */
public class SubscriptionVideoFragment extends Fragment {
    //region *************************************************** Fields ***************************************************
    LoadingHandler loadingHandler;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts non-null so the fields exist before the first response; the response handler replaces
     * the whole object.
     */
    DataVideoList videoList = new DataVideoList();
    boolean refreshing = false;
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
        View view = inflater.inflate(2130903181, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts each view creation with an empty list, including when returning from the back
        // stack.
        videoList.videos = new ArrayList<>();

        // initViews must run before loadVideos, because the request callbacks use loadingHandler,
        // recyclerView and swipeRefreshLayout.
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
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(2131624106), 81);
        recyclerView = (RecyclerView) view.findViewById(2131624127);
        recyclerView.setBackgroundColor(Color.parseColor("#ebebeb"));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(2131624125);
    }

    final void loadVideos() {
        // This only records the offline text; the error callback later passes it to
        // loadingHandler.stopLoading.
        networkErrorMessage = "";
        if (AppConfig.isNetworkConnected(getActivity()) == false) {
            refreshing = false;
            networkErrorMessage = getResources().getString(2131165394);
        }

        // Results arrive in SubscriptionVideoFragment$1, which also attaches the pull-to-refresh
        // listener once a response or an error comes in.
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/get_videos_by_package_type", WebServiceType.WEBSERVICE_RESPONSE, new SubscriptionVideoFragment$1(this))
                .addParams("packageType", "subscription").addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }
    //endregion
}
