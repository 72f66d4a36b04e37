/*
 * Shows a set of channels as swipeable pages under a title strip, with a header icon and image
 * that follow the current page. Once the view exists, bindViews looks up the views and builds the
 * loading handler, then loadChannels posts an authorized, cached request for the channel list. On
 * success the JSON result is parsed, a pager adapter is built over the channels, and the pager
 * opens on the channel whose id matches the category argument. On failure a retry reruns
 * loadChannels, and any server status code goes to the error handler, whose dialog button logs the
 * user out.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;

import adapter.ChannelPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import helper.ExtendedViewPager;
import helper.PicassoImageDownloader;

import interfaces.LoadingRefreshClickListener;

import model.DataChannel;
import model.WebServiceResponse;

import utility.CommonUtility;

import viewpagerindicator.TitlePageIndicator;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class ChannelFragment extends Fragment {

    ViewPager viewPager;
    TitlePageIndicator titleIndicator;
    ImageView iconView, imageView;
    /**
     * Read from the arguments in onCreate and may stay null, in which case findSelectedIndex falls
     * back to the last channel.
     */
    private String categoryId;
    LoadingHandler loadingHandler;
    /**
     * Empty unless the latest loadChannels call found no network; it is the text handed to
     * stopLoading when the request fails.
     */
    String errorMessage="";

    /**
     * The id travels in the arguments bundle under CATEGORY_ID, so onCreate can read it back even
     * when the system recreates the fragment.
     */
    public static ChannelFragment newInstance(String id) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString("CATEGORY_ID",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("CATEGORY_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_pager, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before loadChannels, because the request callbacks use loadingHandler and the
        // views that bindViews assigns.
        bindViews(view);
        loadChannels();

        view.findViewById(R.id.ivBackChannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void bindViews(View view) {
        viewPager=(ExtendedViewPager)view.findViewById(R.id.viewPagerFragmentChannel);
        titleIndicator=(TitlePageIndicator)view.findViewById(R.id.titleIndicatorChannel);
        iconView=(ImageView)view.findViewById(R.id.ivChannelIcon);
        imageView=(ImageView)view.findViewById(R.id.iv_icon);
        loadingHandler=new LoadingHandler(getActivity(),view.findViewById(R.id.loadingViewContainerActivityMain),Gravity.BOTTOM);

    }

    /**
     * Builds one request and starts it; nothing is returned, and the callbacks below fill the
     * pager and header or show the error state.
     */
    final void loadChannels(){

        errorMessage="";
        // Being offline only chooses the message; the request below is still built and started.
        if(!AppConfig.isNetworkConnected(getActivity())){
            errorMessage=getResources().getString(R.string.no_network_connection);
        }

        // The certificate, the user's authorization values and the cache settings are attached
        // before start, so every retry sends the same request.
        new WebService<>(
                getActivity(),
                Request.Method.POST,
                "https://api.example:4000/get_channel_list",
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
                            Gson gson = new Gson();
                            final DataChannel channel = gson.fromJson(webServiceResponse.result,
                                    new TypeToken<DataChannel>() {}.getType());
                            // findSelectedIndex is called for each of these three uses; it gives
                            // the same result each time because categoryId and the parsed list do
                            // not change in between.
                            PicassoImageDownloader.setImageBackground(getActivity(),iconView,channel.channels.get(findSelectedIndex(channel)).icon,null);
                            PicassoImageDownloader.setImageBackground(getActivity(),imageView,channel.channels.get(findSelectedIndex(channel)).image,null);
                            ChannelPagerAdapter adapter =new ChannelPagerAdapter(getActivity(),getChildFragmentManager(),channel.channels);
                            viewPager.setAdapter(adapter);
                            // The indicator is attached only after the adapter is set, and the
                            // starting page is chosen last.
                            titleIndicator.setViewPager(viewPager);
                            viewPager.setCurrentItem(findSelectedIndex(channel));
                            titleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Refreshes the header from the same channel list the adapter
                                    // was built on, indexed by the page position.
                                    PicassoImageDownloader.setImageBackground(getActivity(),iconView,channel.channels.get(position).icon,null);
                                    PicassoImageDownloader.setImageBackground(getActivity(),imageView,channel.channels.get(position).image,null);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        } catch (Exception e) {
                            // An empty channel list makes the selected index -1, so get throws and
                            // ends here, as does a parse failure; loading has already ended and
                            // stopLoading is not called.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(VolleyError error) {
                        // The retry reruns loadChannels, which recomputes errorMessage, so a
                        // network that came back between attempts clears the no-connection text.
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                loadChannels();
                            }
                        },errorMessage);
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
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(),AppConfig.getVerificationCode()
                        ,AppConfig.getSalt())
                .shouldCache(2,"CHANNEL",
                        1800000L)
                .start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only asks the runtime for a collection as the fragment leaves its activity; the request
        // may be ignored.
        System.gc();
    }

    /**
     * Example: channels with ids a, b, c and categoryId b give 1; a null categoryId or the id z
     * give 2, the last index, and an empty list gives -1.
     */
    private int findSelectedIndex(DataChannel channel){
        if(categoryId!=null){
            for (int i = 0; i <channel.channels.size() ; i++) {
                if(categoryId.equals(channel.channels.get(i).id)){
                    return i;
                }
            }
        }
        return channel.channels.size()-1;//fall back to the last channel
    }
}
