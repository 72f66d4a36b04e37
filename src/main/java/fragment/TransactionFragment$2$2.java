package fragment;

import interfaces.LoadingRefreshClickListener;

/**
 * Retry action on the loading view after an error; it resends the transaction request.
 */
class TransactionFragment$2$2
    implements LoadingRefreshClickListener
{
    final TransactionFragment$2 parent;
    
    TransactionFragment$2$2(TransactionFragment$2 outer)
    {
        parent = outer;
    }

    @Override
    public void onRefreshClickedListener()
    {
        parent.fragment.loadTransactions();
    }
}
