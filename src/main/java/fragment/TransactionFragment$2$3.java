package fragment;

import activity.App;

import dialog.DialogUnAuthorized;

/**
 * Button action of the unauthorized dialog shown on request errors; it logs the user out.
 */
class TransactionFragment$2$3
    implements DialogUnAuthorized.DialogButtonClickListener
{
    final TransactionFragment$2 parent;
    
    TransactionFragment$2$3(TransactionFragment$2 outer)
    {
        parent = outer;
    }

    @Override
    public void onDialogClickListener()
    {
        App.logOutFromApp(parent.fragment.getActivity());
    }
}
