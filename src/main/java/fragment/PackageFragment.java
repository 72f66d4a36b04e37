/*
 * Loads the purchasable packages from the web service and shows them in a list, with a loading
 * indicator that becomes a retry prompt on failure. loadPackages records whether the device is
 * offline, then starts an authorized POST request. Its callback turns the indicator on at start
 * and off when the response arrives. It then parses response.result into DataPackages and binds
 * purchasePackages to the list. A parse failure goes through the same onError path as a network
 * failure. Retry calls loadPackages again.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import adapter.SmartListAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import model.DataPackages;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class PackageFragment extends Fragment {

    ListView packageList;
    LoadingHandler loadingHandler;
    /**
     * Set by each load: the network error text when no network is detected then, else empty.
     */
    String emptyMessage = "";

    public PackageFragment() {
    }

    public static PackageFragment newInstance(int packageId) {
        PackageFragment myFragment = new PackageFragment();
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_package_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).enableDrawer();
        initViews(view);
        // Runs on every view creation, so returning to this fragment asks for the list again.
        loadPackages();

        //set back button listener
        view.findViewById(R.id.btnId_backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews(View view) {
        packageList = (ListView) view.findViewById(R.id.lstId_packageList);
        // The indicator lives in the layout's loadingMessage view, anchored to the bottom.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.loadingMessage),
                Gravity.BOTTOM);
    }

    final void loadPackages() {
        // The message is reset first, so a retry after the connection comes back no longer shows
        // the offline text.
        emptyMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            emptyMessage = getResources().getString(R.string.message_network_connection_error);
        }

        // The certificate and authorization from the builder calls below are attached before
        // start() sends the request.
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "https://service.example:4000/get_packages_list", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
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
                    // Loading ends before parsing, so the indicator clears whether parsing
                    // succeeds or fails.
                    loadingHandler.endLoading();

                    // Malformed JSON, a null result or missing purchasePackages ends up in the
                    // catch below, which shows the failure with a retry.
                    DataPackages dataPackage = new Gson().fromJson(response.result, new TypeToken<DataPackages>() {
                    }.getType());

                    SmartListAdapter packagesAdapter = new SmartListAdapter<>(getActivity(), dataPackage.purchasePackages,
                            R.layout.row_package_item, new RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position) {

                        }
                    });

                    packageList.setAdapter(packagesAdapter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The error is wrapped in a VolleyError with no network response. The retry
                    // prompt appears, but the status-code dialog below is skipped.
                    onError(new VolleyError(ex));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // The prompt shows emptyMessage and reruns the whole load when tapped.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadPackages();
                    }
                }, emptyMessage);

                //general handler; errors without a server response (e.g. no connection) carry no status code
                if (volleyError.networkResponse != null) {
                    // The status code picks the handling. The unauthorized dialog's button logs
                    // the user out of the app.
                    new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                            volleyError.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                }
                Log.i("LOG", "SERVER_ERROR");
            }
        }).addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }
}
