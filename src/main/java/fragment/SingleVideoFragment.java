/*
 * Shows one video's detail screen: the video id arrives through the fragment arguments, and once
 * the view exists a POST fetches the detail, which fills the banner, title, rating, description,
 * tabbed pager and the play and favourite buttons. Favourite taps, user rating changes and play
 * taps each send their own POST through the same WebService builder pattern, sharing one loading
 * indicator and the noNetworkMessage field. A broadcast receiver, registered when the view is
 * created and unregistered when it is destroyed, unlocks the loaded video locally when its package
 * appears among the stored purchased packages. Playback starts only for an unlocked video; a
 * locked one opens the purchase screen instead.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;
import adapter.SingleVideoPagerAdapter;
import charkhone.activity.PurchaseActivity;
import demo.PlayerActivity;
import demo.Samples;
import dialog.DialogUnAuthorized;
import handler.LoadingHandler;
import helper.PicassoImageDownloader;
import interfaces.LoadingRefreshClickListener;
import model.DataVideoDetail;
import model.WebServiceResponse;
import utility.CommonUtility;
import view.CustomRatingBarSmall;
import viewpagerindicator.PagerSlidingTabStrip;
import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SingleVideoFragment extends Fragment {
    /**
     * Key under which newInstance stores the video id in the arguments bundle and onCreate reads
     * it back.
     */
    private static final String ARG_VIDEO_ID = "VIDEO_ID";
    LoadingHandler loadingHandler;
    ImageView bannerImage;
    ImageView favoriteButton;
    TextView titleView;
    CustomRatingBarSmall ratingBar;
    TextView descriptionView;
    ImageView playButton;
    /**
     * Message handed to the loading view on failure; each request resets it to empty and fills it
     * only when no network is connected as it starts, so a failure's retry prompt reflects
     * whichever request started last.
     */
    String noNetworkMessage;
    /**
     * Kept in a field so onDestroyView can unregister the same instance that onViewCreated
     * registered.
     */
    private BroadcastReceiver purchaseReceiver;
    /**
     * Null until the detail response has been parsed; the play listener, setFavorite and
     * updatePurchaseStatus all read through it.
     */
    DataVideoDetail videoDetail;

    private String videoId;
    /**
     * The value the next favourite request sends, kept as the opposite of the shown state: 1 asks
     * to add the favourite, 0 to remove it. For example a detail with favorite 1 shows a red heart
     * and sets 0 here, so a tap sends setFavorite=0.
     */
    int favoriteState;

    /**
     * Passes the id through the arguments bundle rather than a field, so the framework can restore
     * it when it recreates the fragment.
     */
    public static SingleVideoFragment newInstance(String videoId) {
        SingleVideoFragment fragment = new SingleVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework needs to re-instantiate the fragment;
     * the video id comes only through newInstance.
     */
    public SingleVideoFragment() {
        noNetworkMessage = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments videoId stays null.
        if (getArguments() != null) {
            videoId = getArguments().getString(ARG_VIDEO_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_video, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).disableDrawer();
        // Views are bound before the detail request starts, because its callbacks use
        // loadingHandler and the bound views.
        bindViews(view);
        loadVideoDetail(videoId);
        view.findViewById(R.id.ibBackgroundProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite state to send comes with the detail, so a tap waits for it.
                if (videoDetail != null) {
                    setFavorite();
                }
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only touches by the user post a rating; without this check the setRating call in
                // the detail response would fire a rate request carrying the server's own value.
                if (fromUser) {
                    rateVideo(rating);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHECK_PURCHASED_PACKAGE");
        // Each CHECK_PURCHASED_PACKAGE broadcast rechecks the stored purchases, so a package
        // recorded as purchased unlocks play without reloading the detail.
        purchaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePurchaseStatus();
            }
        };
        // Registered on the activity rather than the fragment, so it has to be removed in
        // onDestroyView; a fresh receiver is created for each new view.
        getActivity().registerReceiver(purchaseReceiver, filter);

    }

    private void bindViews(View view) {
        playButton = (ImageView) view.findViewById(R.id.ivPlayIcon);
        bannerImage = (ImageView) view.findViewById(R.id.ivContentImage);
        // Loading indicator anchored at the bottom; all four requests start, end and stop this
        // same instance.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.clLoading)
                , Gravity.BOTTOM);
        favoriteButton = (ImageView) view.findViewById(R.id.ivFavoriteIcon);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        descriptionView = (TextView) view.findViewById(R.id.tvDescription);
        ratingBar = (CustomRatingBarSmall) view.findViewById(R.id.rbRatingStars);
    }

    /**
     * Fetches the detail; on success handleDetailResponse fills the bound views and wires the play
     * button, and on failure the loading view offers a retry that calls this method again with the
     * same id.
     */
    private void loadVideoDetail(final String videoId) {
        noNetworkMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            noNetworkMessage = getResources().getString(R.string.noNetworkErrorMessage);
        }

        // The request is built with its parameters, the client certificate and an authorization
        // from user id, verification code and salt, and is sent when start() is called.
        new WebService<>(
                getActivity(), Request.Method.POST, "https://api.example:4000/get_video_detail"
                , WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                // Retry re-runs the whole detail load with the captured id.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadVideoDetail(videoId);
                    }
                }, noNetworkMessage);
                // Volley supplies a network response only when the server answered; in that case
                // the error handler gets the status code plus a dialog whose button logs the user
                // out.
                if (error.networkResponse != null) {
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                            , R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                // The cast matches the WEBSERVICE_RESPONSE type passed to the request.
                handleDetailResponse((WebServiceResponse) response);
            }

            public void handleDetailResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    // Gson turns the JSON string in response.result into DataVideoDetail; a parse
                    // failure, or any later one, is caught below, leaving the views filled only up
                    // to that step.
                    Gson videoInfo = new Gson();
                    Type listType = new TypeToken<DataVideoDetail>() {
                    }.getType();
                    videoDetail = videoInfo.fromJson(response.result, listType);
                    toggleFavoriteState();
                    // Shows the current state and stores its opposite in favoriteState: favorite 1
                    // gives a red heart and 0, any other value a gray heart and 1.
                    if (videoDetail.videoDetail.favorite == 1){
                        favoriteButton.setImageResource(R.drawable.heart_red);
                        favoriteState = 0;
                    }else{
                        favoriteButton.setImageResource(R.drawable.heart_gray);
                        favoriteState = 1;
                    }
                    titleView.setText(videoDetail.videoDetail.title);
                    ratingBar.setRating(videoDetail.videoDetail.rate);
                    descriptionView.setText(videoDetail.videoDetail.description);
                    PicassoImageDownloader.setImageBackground(getActivity(), bannerImage
                            , videoDetail.videoDetail.banner, null);
                    // The adapter is given the child fragment manager so the tab pages are nested
                    // inside this fragment.
                    SingleVideoPagerAdapter pagerAdapter = new SingleVideoPagerAdapter(getActivity()
                            , getChildFragmentManager(), videoDetail.videoDetail);
                    ViewPager pager = (ViewPager) getView().findViewById(R.id.singleVideoViewPager);
                    pager.setAdapter(pagerAdapter);
                    ((PagerSlidingTabStrip) getView().findViewById(R.id.singleVideoIndicator)).setViewPager(pager);

                    // The listener reads locked at tap time, so an unlock applied later by
                    // updatePurchaseStatus takes effect on the next tap.
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // locked 0 records a visit and opens the player, locked 1 opens the
                            // purchase screen for the video's package, and any other value does
                            // nothing.
                            if (videoDetail.videoDetail.locked == 0) {
                                recordVisit(videoDetail.videoDetail.id);
                                Map<String, String> headers = new HashMap<>();
                                String salt = AppConfig.getSalt();
                                String toCode = AppConfig.getMD5EncryptedString(AppConfig.getVerificationCode() + ":" + salt);
                                String base64Code = Base64.encodeToString((CommonUtility.getUserId() + ":" + toCode).getBytes(), Base64.NO_WRAP);
                                headers.put("Authorization", "Basic " + base64Code);
                                headers.put("Salt", salt);
                                // The stream address is an HLS master playlist path built from the
                                // requested videoId; the Intent carries its uri as data and the
                                // sample's content id, type and provider as extras for
                                // PlayerActivity.
                                Samples.Sample sample = new Samples.Sample(getString(R.string.video_file_title), "http://api.example:4001/contents/hls/" + videoId + "/master.m3u8", 2);
                                Intent mpdIntent = new Intent(getActivity(), PlayerActivity.class)
                                        .setData(Uri.parse(sample.uri))
                                        .putExtra("content_id", sample.contentId)
                                        .putExtra("content_type", sample.type)
                                        .putExtra("provider", sample.provider);
                                startActivity(mpdIntent);
                            } else if (videoDetail.videoDetail.locked == 1) {
                                // The purchase screen receives the package id from the detail and
                                // an empty videoId extra.
                                Intent purchaseIntent = new Intent(getActivity(), PurchaseActivity.class);
                                purchaseIntent.putExtra("PACKAGE_ID", videoDetail.videoDetail.packageId);
                                purchaseIntent.putExtra("videoId", "");
                                getActivity().startActivity(purchaseIntent);
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).addParams("videoId", videoId).addCertificate(CommonUtility.getCertificate()).
                setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }

    @Override
    public void onDestroyView() {
        // Unregistering matches the registration in onViewCreated; any exception here is caught
        // and printed so teardown still reaches super.onDestroyView.
        try {
            getActivity().unregisterReceiver(purchaseReceiver);
            System.gc();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Reports that the video was opened; on success it broadcasts VISIT_VIDEO for any listening
     * receivers. Unlike the other requests, a failure here shows only the retry, with no
     * status-code dialog.
     */
    private void recordVisit(final String videoId) {
        noNetworkMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            noNetworkMessage = getResources().getString(R.string.noNetworkErrorMessage);
        }

        new WebService<>(
                getActivity(), Request.Method.POST, "https://api.example:4000/visit_video"
                , WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        recordVisit(videoId);
                    }
                }, noNetworkMessage);
            }

            @Override
            public void onResponse(Object response) {
                handleVisitResponse((WebServiceResponse) response);
            }

            public void handleVisitResponse(WebServiceResponse response) {
                try {
                    getActivity().sendBroadcast(new Intent("VISIT_VIDEO"));
                    loadingHandler.endLoading();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).addParams("videoId", videoId).addCertificate(CommonUtility.getCertificate()).
                setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }

    /**
     * Sends favoriteState as the requested new state together with the id from the loaded detail,
     * so it needs videoDetail to be set, which the tap guard in onViewCreated ensures; a retry
     * after failure re-sends the current favoriteState.
     */
    final void setFavorite() {
        noNetworkMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            noNetworkMessage = getResources().getString(R.string.noNetworkErrorMessage);
        }

        new WebService<>(
                getActivity(), Request.Method.POST, "https://api.example:4000/set_favorite"
                , WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        setFavorite();
                    }
                }, noNetworkMessage);
                if (error.networkResponse != null) {
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                            , R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
                Log.i("LOG", "SERVER_ERROR");
            }

            @Override
            public void onResponse(Object response) {
                handleFavoriteResponse((WebServiceResponse) response);
            }

            public void handleFavoriteResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    // Only a 200 status toggles favoriteState, swaps the heart and shows the
                    // server's message; any other status leaves both unchanged. Trace: state 1 is
                    // sent and accepted, favoriteState becomes 0 and the red heart shows, so the
                    // next tap sends 0.
                    if (response.statusCode == 200) {
                        if (favoriteState == 1) {
                            toggleFavoriteState();
                            Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
                            favoriteButton.setImageResource(R.drawable.heart_red);
                        } else {
                            toggleFavoriteState();
                            Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
                            favoriteButton.setImageResource(R.drawable.heart_gray);

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).addParams("setFavorite", favoriteState).addParams("videoId", videoDetail.videoDetail.id)
                .addCertificate(CommonUtility.getCertificate()).
                setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }

    /**
     * Flips favoriteState between 0 and 1; any value other than 0 becomes 0.
     */
    final void toggleFavoriteState() {
        if (favoriteState == 0) {
            favoriteState = 1;
        } else {
            favoriteState = 0;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach reports a screen view under a fixed screen name to the shared tracker in
        // App.
        App.mTracker.setScreenName("PAGE : " + "SINGLE_VIDEO_FRAGMENT");
        App.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    /**
     * Reads the PURCHASED_PACKAGE string from preferences and, if it contains the video's package
     * id as a substring, clears the local locked flag. Nothing is sent to the server and no view
     * is refreshed, so the change shows at the next play tap.
     */
    final void updatePurchaseStatus() {
        String purchasedPackages = App.preferences.getString("PURCHASED_PACKAGE", null);
        if (purchasedPackages != null) {
            if (purchasedPackages.contains(videoDetail.videoDetail.packageId)) {
                videoDetail.videoDetail.locked = 0;
            }
        }
    }
    /**
     * Posts the user's rating with the fragment's videoId; the retry re-posts the same rating, and
     * a 200 response shows the server's message as a toast.
     */
    private void rateVideo(final float rating){
        noNetworkMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            noNetworkMessage = getResources().getString(R.string.noNetworkErrorMessage);
        }

        new WebService<>(
                getActivity(), Request.Method.POST, "https://api.example:4000/rate_video"
                , WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        rateVideo(rating);
                    }
                }, noNetworkMessage);
                if (error.networkResponse != null) {
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                            , R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
                Log.i("LOG", "SERVER_ERROR");
            }

            @Override
            public void onResponse(Object response) {
                handleRateResponse((WebServiceResponse) response);
            }

            public void handleRateResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    if (response.statusCode == 200) {
                        Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).addParams("videoId", videoId).addParams("rate", rating)
                .addCertificate(CommonUtility.getCertificate()).
                setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }
}
