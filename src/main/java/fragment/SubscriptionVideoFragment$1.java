package fragment;

import adapter.VideoListRecyclerAdapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import model.DataPackages;
import model.DataVideoList;
import model.WebServiceResponse;

import webservice.OnRequestStateChange;
import webservice.WebServiceErrorHandler;

/**
 * Request callbacks for loadVideos: onStart shows the loader, and the response or error ends it. A
 * 200 body is a video list and a 201 body a package list. Any other code only updates the empty
 * view and the refresh listener.
 */
class SubscriptionVideoFragment$1
    implements OnRequestStateChange
{
    final SubscriptionVideoFragment fragment;
    
    SubscriptionVideoFragment$1(SubscriptionVideoFragment subscriptionVideoFragment) 
    {
        fragment = subscriptionVideoFragment;
    }
    
    public void handleResponse(WebServiceResponse response)
    {
        // The loader and refresh spinner stop first, so they end even when parsing below throws.
        fragment.loadingHandler.endLoading();
        fragment.swipeRefreshLayout.setRefreshing(false);
        
        if(response.statusCode == 200)
        {
            try
            {
                // Replaces fragment.videoList, so the row click handler reads the newly parsed
                // list.
                fragment.videoList = (DataVideoList)(new Gson()).fromJson(response.result, new SubscriptionVideoFragment$1$1(this).getType());
                VideoListRecyclerAdapter adapter = new VideoListRecyclerAdapter(fragment.getActivity(), fragment.videoList.videos, 2130903156, new SubscriptionVideoFragment$1$2(this));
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
                final DataPackages result = (DataPackages)(new Gson()).fromJson(response.result, new SubscriptionVideoFragment$1$3(this).getType());
                // result is captured by the click handler, since fragment.videoList is not updated
                // for packages.
                VideoListRecyclerAdapter adapter = new VideoListRecyclerAdapter(fragment.getActivity(), result.purchasePackages, 2130903151, new SubscriptionVideoFragment$1$4(this, result));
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
            // The empty-state view is shown only for a 200 response whose list is empty. Every
            // other code hides it.
            if(response.statusCode == 200 && fragment.videoList.videos.size() <= 0)
                fragment.getView().findViewById(2131624129).setVisibility(0);
            else
                fragment.getView().findViewById(2131624129).setVisibility(8);
        }
        catch (Exception exception2)
        {
            exception2.printStackTrace();
        }
        
        // Set on every response (and on every error), so pull-to-refresh works once the first
        // request has ended.
        fragment.swipeRefreshLayout.setOnRefreshListener(new SubscriptionVideoFragment$1$5(this));
    }
    
    @Override
    public void onError(VolleyError error)
    {
        fragment.swipeRefreshLayout.setRefreshing(false);
        // networkErrorMessage holds the offline text set by loadVideos, or stays empty if the
        // device was connected.
        fragment.loadingHandler.stopLoading(new SubscriptionVideoFragment$1$6(this), fragment.networkErrorMessage);
        // A pull after a failed first load reloads as well, or its spinner never stops.
        fragment.swipeRefreshLayout.setOnRefreshListener(new SubscriptionVideoFragment$1$5(this));
        (new WebServiceErrorHandler()).onWebServiceErrorHappened(fragment.getActivity(), 2130903099, error.networkResponse.statusCode, new SubscriptionVideoFragment$1$7(this));
    }

    @Override
    public void onResponse(Object obj)
    {
        handleResponse((WebServiceResponse)obj);
    }

    @Override
    public void onStart()
    {
        fragment.loadingHandler.startLoading();
    }
}
