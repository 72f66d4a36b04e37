package fragment;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.analytics.HitBuilders;

import handler.LoadingHandler;

import utility.CommonUtility;

import webservice.WebService;
import webservice.WebServiceType;

/**
 * Shows the user's purchase history fetched from the server. An empty result or a parse failure
 * shows the empty view instead.
 */
public class TransactionFragment extends Fragment {
    //region *************************************************** Fields ***************************************************
    LoadingHandler loadingHandler;

    ListView transactionList;
    TextView emptyView;
    //endregion

    //region *************************************************** Override Methods ***************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903136, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be MainActivity; the cast below throws ClassCastException otherwise. It
        // disables the drawer for this screen.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).disableDrawer();

        // Views must be bound before loadTransactions, since the callbacks use loadingHandler,
        // transactionList and emptyView.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(2131624106), 81);
        transactionList = (ListView)view.findViewById(2131624342);
        emptyView = (TextView)view.findViewById(2131624129);

        loadTransactions();

        // The back control in the layout hands off to the activity's Back handling.
        view.findViewById(2131624085).setOnClickListener(new TransactionFragment$1(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The screen view is reported on every attach, not on every view creation.
        App.mTracker.setScreenName("PAGE : TRANSACTION_FRAGMENT");
        App.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    //endregion

    //region *************************************************** Private Methods ***************************************************
    final void loadTransactions() {
        // No request parameters are added; the user is identified only through the authorization
        // values.
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/api/get_user_purchase_data", WebServiceType.WEBSERVICE_RESPONSE, new TransactionFragment$2(this))
                .addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }
    //endregion
}
