package fragment;

import adapter.SmartListAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import model.DataTransaction;
import model.WebServiceResponse;

import webservice.OnRequestStateChange;
import webservice.WebServiceErrorHandler;

/**
 * Callbacks for loadTransactions. Unlike the video callbacks, every successful response body is
 * parsed as DataTransaction regardless of status code.
 */
class TransactionFragment$2
    implements OnRequestStateChange
{
    final TransactionFragment fragment;
    
    TransactionFragment$2(TransactionFragment transactionFragment) 
    {
        fragment = transactionFragment;
    }
    
    public void handleResponse(WebServiceResponse response)
    {
        try
        {
            DataTransaction result = (DataTransaction)(new Gson()).fromJson(response.result, new TransactionFragment$2$1(this).getType());
            
            // A null nested list throws here and ends up in the catch, which treats it like an
            // empty list.
            if(result.dataTransactionList.transactions.size() > 0)
            {
                // The empty view is hidden but keeps its layout space while rows are shown.
                fragment.emptyView.setVisibility(4);
                SmartListAdapter adapter = new SmartListAdapter(fragment.getActivity(), result.dataTransactionList.transactions, 2130903152, null);
                fragment.transactionList.setAdapter(adapter);
                fragment.loadingHandler.endLoading();
            } else
            {
                fragment.loadingHandler.endLoading();
                fragment.emptyView.setVisibility(0);
            }
        }
        catch (Exception exception)
        {
            // Any parse failure ends the loader and shows the empty view, the same as an empty
            // list.
            exception.printStackTrace();
            fragment.loadingHandler.endLoading();
            fragment.emptyView.setVisibility(0);
        }
    }
    
    @Override
    public void onError(VolleyError error)
    {
        // Unlike the video list, no message is passed to stopLoading here.
        fragment.loadingHandler.stopLoading(new TransactionFragment$2$2(this));
        (new WebServiceErrorHandler()).onWebServiceErrorHappened(fragment.getActivity(), 2130903099, error.networkResponse.statusCode, new TransactionFragment$2$3(this));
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
