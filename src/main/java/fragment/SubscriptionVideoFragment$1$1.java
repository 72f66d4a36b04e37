package fragment;

import com.google.gson.reflect.TypeToken;

import model.DataVideoList;

/**
 * Gson type token for parsing a 200 response body into DataVideoList.
 */
class SubscriptionVideoFragment$1$1 extends TypeToken<DataVideoList> {
    final SubscriptionVideoFragment$1 parent;
    
    SubscriptionVideoFragment$1$1(SubscriptionVideoFragment$1 outer)
    {
        parent = outer;
    }
}
