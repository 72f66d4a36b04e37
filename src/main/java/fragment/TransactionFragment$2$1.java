package fragment;

import com.google.gson.reflect.TypeToken;

import model.DataTransaction;

/**
 * Gson type token for parsing the response body into DataTransaction.
 */
class TransactionFragment$2$1 extends TypeToken<DataTransaction> {
    final TransactionFragment$2 parent;
    
    TransactionFragment$2$1(TransactionFragment$2 outer)
    {
        parent = outer;
    }
}
