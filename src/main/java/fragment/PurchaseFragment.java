/*
 * Shows one purchasable package and lets the user buy it. Once the view exists, a POST with the
 * package id fetches the package. Its description fills the text view, and the purchase button
 * then opens a confirmation dialog. Confirming sends a second POST that records the purchase and
 * shows a result dialog. Both requests share the loading handler, which shows progress, and the
 * errorMessage field, which the retry view shows on failure. The result dialog either opens the
 * video screen for the stored video id or clears the back stack and returns to the main screen.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogPurchase;
import dialog.DialogPurchaseConfirmation;
import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;

import java.lang.reflect.Type;

import model.DataPackage;
import model.WebServiceResponse;

import report.AnalyticReports;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class PurchaseFragment extends Fragment {
    /**
     * Set in onAttach; the result dialog uses it to pop screens and to open the video screen.
     */
    MainActivity mainActivity;
    LoadingHandler loadingHandler;
    /**
     * Read from the arguments in onCreate and sent as the packageId parameter of both requests and
     * of the purchase analytics report.
     */
    String packageId;
    /**
     * Null when the one-argument factory was used; purchasePackage treats null or empty as no
     * video, so its dialog offers a back button instead of a watch-video button.
     */
    String videoId;
    /**
     * Text the retry view shows after a failed request; it starts empty and is set to the
     * connection error text only when a request is made while offline.
     */
    String errorMessage = "";
    TextView descriptionView;
    TextView purchaseButton;

    /**
     * Both ids go into the argument bundle under the keys onCreate reads, so they survive the
     * fragment being recreated by the framework.
     */
    public static PurchaseFragment newInstance(String packageId,String videoId) {
        PurchaseFragment purchaseFragment = new PurchaseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("PACKAGE_ID", packageId);
        arguments.putString("VIDEO_ID",videoId);
        purchaseFragment.setArguments(arguments);
        return purchaseFragment;
    }

    /**
     * Leaves VIDEO_ID out, so videoId stays null and the success dialog only offers going back.
     */
    public static PurchaseFragment newInstance(String packageId) {
        PurchaseFragment purchaseFragment = new PurchaseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("PACKAGE_ID", packageId);
        purchaseFragment.setArguments(arguments);

        return purchaseFragment;
    }

    public PurchaseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields keep their defaults when the arguments or either key are missing; for example, an
        // absent VIDEO_ID leaves videoId null.
        if (getArguments() != null) {
            if (getArguments().getString("PACKAGE_ID") != null) {
                packageId = getArguments().getString("PACKAGE_ID");
            }
            if(getArguments().getString("VIDEO_ID") != null){
                videoId = getArguments().getString("VIDEO_ID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_purchase, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).disableDrawer();
        // The views and the loading handler must exist before loadPackage runs, since its
        // callbacks use them.
        setupViews(view);
        view.findViewById(R.id.fr_pr_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        loadPackage();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }

    private void setupViews(View view) {
        descriptionView = (TextView) view.findViewById(R.id.fr_pr_description_TextView);
        purchaseButton = (TextView) view.findViewById(R.id.fr_pr_purchase_TextView);


        // The loading indicator is attached to the root layout at its bottom edge; both requests
        // start, end and stop it.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.fr_pr_root), Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ((RelativeLayout) view.findViewById(R.id.fr_pr_root)).setPadding(0, 0, 0, 0);
        }
    }

    final void loadPackage() {

        // The request is still sent when offline; this only picks the message shown if it then
        // fails.
        if (!AppConfig.isNetworkConnected(getActivity())) {
            errorMessage = getResources().getString(R.string.text_connection_error);
        }

        // Posts packageId with the certificate and the authorization built from the user id,
        // verification code and salt; the callbacks run onStart first, then onResponse or onError.
        WebService<WebServiceResponse> loadPackage = new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "https://api.example:4000/get_package_by_id",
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

                    // Loading ends before parsing, so a parse failure caught below leaves no
                    // spinner, but also no description and no click listener.
                    loadingHandler.endLoading();

                    Gson gson = new Gson();
                    Type dataType = new TypeToken<DataPackage>() {
                    }.getType();
                    // response.result holds the package JSON; a null purchasePackages throws on
                    // the next line and lands in the catch.
                    final DataPackage dataPackage = gson.fromJson(response.result, dataType);
                    descriptionView.setText(dataPackage.purchasePackages.description);
                    // The purchase button gets its click listener only here, after a successful
                    // load.
                    purchaseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DialogPurchaseConfirmation dialogPurchaseConfirmation = new DialogPurchaseConfirmation(getActivity(), R.layout.dialog_purchase_confirmation, dataPackage.purchasePackages, new DialogPurchaseConfirmation.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener(int index) {
                                    // Index 1 is the confirm choice; any other index sends no
                                    // purchase request.
                                    if (index == 1) {
                                        purchasePackage();
                                    }
                                }
                            });
                            dialogPurchaseConfirmation.show();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Shows the retry view with errorMessage; its refresh click runs loadPackage again
                // from the start.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadPackage();
                    }
                }, errorMessage);

                // connection errors and timeouts carry no response
                if (volleyError.networkResponse != null) {
                    // Hands the HTTP status code to the shared error handler along with the
                    // unauthorized dialog layout; that dialog's button logs the user out of the
                    // app.
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, volleyError.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
            }
        }).addParams("packageId", packageId).addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt());
        // Nothing is sent until start() is called, after all parameters and headers have been
        // added.
        loadPackage.start();
    }


    /**
     * Called from the confirmation dialog's confirm button or from this method's own retry.
     */
    final void purchasePackage() {
        if (!AppConfig.isNetworkConnected(getActivity())) {
            errorMessage = getResources().getString(R.string.text_connection_error);
        }

        // Same request setup as loadPackage, but against the purchase endpoint and with a 120000
        // ms timeout.
        WebService<WebServiceResponse> addUserPackage = new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "https://api.example:4000/set_user_package",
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
                    // The purchase is reported to analytics before the status is checked, so
                    // non-200 responses are reported as well.
                    new AnalyticReports().purchased(packageId);
                    loadingHandler.endLoading();

                    String buttonText;
                    int cancelable = 0;

                    // A non-empty videoId gives a watch-video button with cancelable 0; a null or
                    // empty videoId gives a back button with cancelable 1.
                    if(videoId != null) {
                        if (!videoId.equals("")) {
                            buttonText = getResources().getString(R.string.text_watch_video);
                            cancelable = 0;
                        } else {
                            buttonText = getResources().getString(R.string.text_back);
                            cancelable = 1;
                        }
                    }else{
                        buttonText = getResources().getString(R.string.text_back);
                        cancelable = 1;
                    }

                    int icon = R.drawable.bg_check;
                    // Any status other than 200 overrides that choice with the back text, the
                    // error icon and cancelable 1; for example, status 203 shows the error icon
                    // next to response.message.
                    if(response.statusCode == 203 || response.statusCode != 200){
                        buttonText = getResources().getString(R.string.text_back);
                        icon = R.drawable.bg_error;
                        cancelable = 1;
                    }
                    DialogPurchase dialogPurchase = new DialogPurchase(getActivity(), R.layout.dialog_purchase,
                            buttonText,
                            response.message,icon,cancelable,new DialogPurchase.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener(int buttonIndex) {

                            // Index 0 is the watch-video choice: two back presses, then
                            // SingleVideoFragment for videoId replaces the container and is added
                            // to the back stack.
                            if(buttonIndex == 0){
                                mainActivity.onBackPressed();
                                mainActivity.onBackPressed();
                                mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, SingleVideoFragment.newInstance(videoId), "SINGLE_VIDEO_FRAGMENT")
                                        .addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();
                            } else if (buttonIndex == 1) {
                                // Index 1 clears the back stack; popBackStack is asynchronous, so
                                // the count stays the same during the loop and one pop is queued
                                // per entry.
                                for(int index = 0; index<getActivity().getSupportFragmentManager().getBackStackEntryCount();index++){
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }

                                // MainFragment replaces the container without a back stack entry,
                                // so it becomes the root screen.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment(), "MAIN_FRAGMENT")
                                        .commit();


                            }
                        }
                    });

                    dialogPurchase.show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // The refresh click runs purchasePackage again, which sends the purchase request a
                // second time.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        purchasePackage();
                    }
                }, errorMessage);

                // connection errors and timeouts carry no response
                if (volleyError.networkResponse != null) {
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, volleyError.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                        @Override
                        public void onDialogClickListener() {
                            App.logOutFromApp(getActivity());
                        }
                    });
                }
            }
        }).addParams("packageId", packageId).setTimeOut(120000).addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt());
        addUserPackage.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(mainActivity);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        this.mainActivity = (MainActivity) activity;
    }
}
