// Part of the stand-in for the app's backend server (see Backend.java): api/verify_purchase, where the app hands
// over a package bought through the store SDK. The backend asks the store (Store.java) whether the store account
// of the ticket holds the package's item paid; only then does the user get the package.
package backend;

class VerifyPurchase {
    static void register(Backend backend) {
        backend.routeAuth("api/verify_purchase", VerifyPurchase::verify);
    }

    /**
     * Fields packageId and ticket (the store account's). Paid: the user holds the package from now on and the
     * answer is 200 with the package id; unknown package: 404; not paid: 402, and nothing changes.
     */
    static Reply verify(Call call) {
        State state = Backend.state();
        String packageId = call.field("packageId");
        if (packageId == null || state.pack(packageId) == null) {
            return Reply.of(404, "no such package", null);
        }
        if (!Store.state().consumePurchase(call.field("ticket"), Store.SKU_PREFIX + packageId)) {
            return Reply.of(402, "the store holds no payment for this package", null);
        }
        State.Holding holding = new State.Holding();
        holding.packageId = packageId;
        holding.purchaseDate = System.currentTimeMillis();
        synchronized (state) {
            call.authorizedUser().packages.add(holding);
        }
        return Reply.ok(packageId);
    }
}
