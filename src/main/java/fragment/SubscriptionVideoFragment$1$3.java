package fragment;

import com.google.gson.reflect.TypeToken;

import model.DataPackages;

/**
 * Gson type token for parsing a 201 response body into DataPackages.
 */
class SubscriptionVideoFragment$1$3 extends TypeToken<DataPackages> {
    final SubscriptionVideoFragment$1 parent;
    
    SubscriptionVideoFragment$1$3(SubscriptionVideoFragment$1 outer)
    {
        parent = outer;
    }
}
