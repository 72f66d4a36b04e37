package fragment;

import android.view.View;

/**
 * Click handler that routes the layout's back control to the activity's Back behaviour.
 */
class TransactionFragment$1 implements View.OnClickListener {
    final TransactionFragment fragment;
    
    TransactionFragment$1(TransactionFragment transactionFragment) 
    {
        fragment = transactionFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.getActivity().onBackPressed();
    }
}
