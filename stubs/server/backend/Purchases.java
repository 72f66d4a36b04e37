// Part of the stand-in for the app's backend server (see Backend.java): the packages for sale, the packages a user
// holds, the purchase and the purchase history. set_user_package stands in for billing: it answers unpaid (203) and
// records nothing unless test code has set State.billingPaid.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class Purchases {
    static void register(Backend backend) {
        backend.routeAuth("get_packages_list", Purchases::packagesList);
        backend.routeAuth("get_user_packages", Purchases::userPackages);
        backend.routeAuth("get_package_by_id", Purchases::packageById);
        backend.routeAuth("set_user_package", Purchases::setUserPackage);
        backend.routeAuth("api/get_user_purchase_data", Purchases::purchaseData);
    }

    /** {"purchasePackages":[package, ...]}: every package for sale. */
    static Reply packagesList(Call call) {
        State state = Backend.state();
        List<Map<String, Object>> packages = new ArrayList<>();
        synchronized (state) {
            for (State.Package pack : state.packages) {
                packages.add(json(pack));
            }
        }
        return Reply.ok(Collections.singletonMap("purchasePackages", packages));
    }

    /**
     * {"purchasePackages":[...]}: the free packages, which every user holds, then the packages the user bought
     * that have not run out, oldest purchase first (the screens read the last); a subscription carries its
     * remaining days in remainingSubscription.
     */
    static Reply userPackages(Call call) {
        State state = Backend.state();
        State.User user = call.authorizedUser();
        List<Map<String, Object>> packages = new ArrayList<>();
        synchronized (state) {
            for (State.Package pack : state.packages) {
                if ("free".equals(pack.type)) {
                    packages.add(json(pack));
                }
            }
            List<State.Holding> holdings = new ArrayList<>(user.packages);
            holdings.sort(Comparator.comparingLong(holding -> holding.purchaseDate));
            for (State.Holding holding : holdings) {
                State.Package pack = state.pack(holding.packageId);
                long days = state.remainingDays(holding);
                if (pack == null || "free".equals(pack.type) || days == 0) {
                    continue;
                }
                Map<String, Object> json = json(pack);
                if ("subscription".equals(pack.type)) {
                    json.put("remainingSubscription", days + " روز");
                }
                packages.add(json);
            }
        }
        return Reply.ok(Collections.singletonMap("purchasePackages", packages));
    }

    /** {"purchasePackages": package} for the field packageId (one object, not a list). */
    static Reply packageById(Call call) {
        State.Package pack = Backend.state().pack(call.field("packageId"));
        if (pack == null) {
            return Reply.of(404, "بسته پیدا نشد", null);
        }
        synchronized (Backend.state()) {
            return Reply.ok(Collections.singletonMap("purchasePackages", json(pack)));
        }
    }

    /** Buys the package packageId: unpaid (203) unless billing was switched to paid by a test. */
    static Reply setUserPackage(Call call) {
        State state = Backend.state();
        State.Package pack = state.pack(call.field("packageId"));
        if (pack == null) {
            return Reply.of(404, "بسته پیدا نشد", null);
        }
        if (!state.billingPaid) {
            return Reply.of(203, "پرداخت انجام نشد؛ بسته خریداری نشد", null);
        }
        state.buy(call.authorizedUser(), pack);
        return Reply.of(200, "بسته «" + pack.title + "» برای شما فعال شد", null);
    }

    /** {"dataTransactionList":{"transactions":[...]}}: the user's purchases, newest first. */
    static Reply purchaseData(Call call) {
        State state = Backend.state();
        String userId = call.authorizedUser().id;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Map<String, Object>> transactions = new ArrayList<>();
        synchronized (state) {
            for (State.Purchase purchase : state.purchases) {
                if (!purchase.userId.equals(userId)) {
                    continue;
                }
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("title", purchase.title);
                json.put("description", purchase.description);
                json.put("order", String.valueOf(purchase.order));
                json.put("price", purchase.price);
                json.put("priceStr", "تومان");
                json.put("date", iso.format(new Date(purchase.date)));
                transactions.add(0, json);
            }
        }
        return Reply.ok(Collections.singletonMap("dataTransactionList", Collections.singletonMap("transactions", transactions)));
    }

    static Map<String, Object> json(State.Package pack) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", pack.id);
        json.put("title", pack.title);
        json.put("description", pack.description);
        json.put("price", pack.price);
        json.put("icon", pack.icon);
        json.put("type", pack.type);
        return json;
    }
}
