/*
 * Shows the signed-in user's purchase transactions in a ListView. When the view is created it
 * turns off the host activity's drawer, binds the views, starts loadTransactions and makes the
 * action-bar menu button act as Back. The request's anonymous listener shows the loading indicator
 * on start, parses each response into DataTransaction, and either fills the list or shows the
 * empty text. On error it offers a retry and passes the status to the shared error handler, whose
 * dialog can log the user out. onAttach reports a screen view to the analytics tracker.
 */
package fragment;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import adapter.SmartListAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;

import ir.obdemex.dastpokht.R;

import model.DataTransaction;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class TransactionFragment extends Fragment {
    //region *************************************************** Fields ***************************************************
    LoadingHandler loadingHandler;

    /**
     * Gets a new SmartListAdapter each time a response holds at least one transaction.
     */
    ListView transactionList;
    /**
     * Shown when a response has no transactions or cannot be parsed, and hidden when the list has
     * rows.
     */
    TextView emptyView;
    //endregion

    //region *************************************************** Override Methods ***************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a MainActivity, because the next step casts it to turn off the drawer.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).disableDrawer();

        // The views are bound before loadTransactions, because its callbacks use loadingHandler,
        // transactionList and emptyView.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.rlParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        transactionList = (ListView)view.findViewById(R.id.lstTransaction);
        emptyView = (TextView)view.findViewById(R.id.txtNoData);

        loadTransactions();

        // The action-bar menu button serves as the Back button for this page.
        view.findViewById(R.id.actionbarMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The screen name is set on the shared tracker before the hit is sent, so the screen view
        // is reported under this name.
        App.mTracker.setScreenName("PAGE : TRANSACTION_FRAGMENT");
        App.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    //endregion

    //region *************************************************** Private Methods ***************************************************
    final void loadTransactions() {
        // The request sends only the certificate and the authorization. Each response is parsed
        // whatever its status code.
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/api/get_user_purchase_data", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            public void handleResponse(WebServiceResponse response)
            {
                try
                {
                    // If parsing fails or any link in result.dataTransactionList.transactions is
                    // null, the catch below treats the result as an empty list.
                    DataTransaction result = new Gson().fromJson(response.result, new TypeToken<DataTransaction>() {}.getType());

                    // endLoading runs on every path, so the indicator always stops once a response
                    // arrives; only the visibility of the list and the empty text differ.
                    if(result.dataTransactionList.transactions.size() > 0)
                    {
                        emptyView.setVisibility(View.INVISIBLE);
                        // A null click listener is passed, so rows get no click action from this
                        // page.
                        SmartListAdapter adapter = new SmartListAdapter(getActivity(), result.dataTransactionList.transactions, R.layout.item_transaction, null);
                        transactionList.setAdapter(adapter);
                        loadingHandler.endLoading();
                    } else
                    {
                        loadingHandler.endLoading();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception exception)
                {
                    // Failures are logged and shown as "no data", the same as an empty transaction
                    // list.
                    exception.printStackTrace();
                    loadingHandler.endLoading();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                // Retry calls loadTransactions again, which builds a new request and listener; no
                // message is given, unlike the video list page.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener()
                    {
                        loadTransactions();
                    }
                });
                // The HTTP status goes to the shared error handler with the unauthorized dialog
                // layout; that dialog's button logs the user out.
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener()
                    {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            @Override
            public void onResponse(Object obj)
            {
                // The cast matches the WEBSERVICE_RESPONSE type given to the request.
                handleResponse((WebServiceResponse)obj);
            }

            @Override
            public void onStart()
            {
                // Shows the indicator when the request begins, both on the first load and on each
                // retry.
                loadingHandler.startLoading();
            }
        })
                .addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }
    //endregion
}
