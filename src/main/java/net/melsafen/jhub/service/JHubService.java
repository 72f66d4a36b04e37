/*
 * Wraps each store server call in a method that fills a request object, sends it through
 * JSonService.callJSonSyncService to a path under URLFactory.URL_BASE and casts the reply to the
 * expected response type. The shown callers, RegisterMtnTask and VerifyMtnCodeTask, invoke these
 * methods from doInBackground. Most methods pass the user's ticket, but getPaymentMethods,
 * getSkuListDetails, regsign and verifySignInOrSignup pass null instead. getInstance creates one
 * shared instance lazily.
 */
package net.melsafen.jhub.service;

import net.melsafen.jhub.DeviceInfo;
import net.melsafen.jhub.json.ReqConsumePurchase;
import net.melsafen.jhub.json.ReqFactor;
import net.melsafen.jhub.json.ReqGeneric;
import net.melsafen.jhub.json.ReqInApp;
import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.json.ReqPurchases;
import net.melsafen.jhub.json.ReqSkuListDetail;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonList;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonRedeemList;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.jstore.service.URLFactory;

public class JHubService extends JSonService {

    private static JHubService instance = null;

    private JHubService() {
    }

    /**
     * The first call creates the instance and later calls return that same one; the private
     * constructor blocks creation elsewhere.
     */
    public static JHubService getInstance() {
        if (instance == null)
            instance = new JHubService();

        return instance;
    }

    /**
     * The request is empty, so the ticket is the only caller-supplied data sent.
     */
    public SonSignUp getAccount(String ticket) {
        ReqGeneric req = new ReqGeneric();
        return (SonSignUp) callJSonSyncService(URLFactory.URL_BASE, "ws/account/query", req, SonSignUp.class, ticket);
    }

    /**
     * Copies all four values into one ReqFactor; payment and developerPayload are sent only by
     * this call.
     */
    public SonFactor makeFactor(String ticket, Long articleId, String type, String payment, String developerPayload) {

        ReqFactor req = new ReqFactor();
        req.setArticleId(articleId);
        req.setType(type);
        req.setPayment(payment);
        req.setDeveloperPayload(developerPayload);

        return (SonFactor) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/make", req, SonFactor.class, ticket);
    }

    /**
     * payByCredit, payByDaric and payByMtn build identical requests and differ only in the
     * endpoint path, so the payment route is chosen by the URL, not by a request field.
     */
    public SonSuccess payByCredit(String ticket, Long factorId, String type) {
        ReqFactor req = new ReqFactor();
        req.setType(type);
        req.setFactorId(factorId);

        return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/payByCredit", req, SonSuccess.class, ticket);
    }

    public SonSuccess payByDaric(String ticket, Long factorId, String type) {
        ReqFactor req = new ReqFactor();
        req.setType(type);
        req.setFactorId(factorId);

        return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/payByDaric", req, SonSuccess.class, ticket);
    }

    public SonSuccess payByMtn(String ticket, Long factorId, String type) {
        ReqFactor req = new ReqFactor();
        req.setType(type);
        req.setFactorId(factorId);

        return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/payByMtn", req, SonSuccess.class, ticket);
    }

    /**
     * Passes no ticket, so payment options can be queried without a user ticket.
     */
    public SonPaymentMethods getPaymentMethods(Long articleId) {
        ReqFactor req = new ReqFactor();
        req.setArticleId(articleId);

        return (SonPaymentMethods) callJSonSyncService(URLFactory.URL_BASE, "ws/factor/paymentMethods", req,
                SonPaymentMethods.class, null);
    }

    public SonRedeemList getRedeemList(String ticket) {
        ReqGeneric req = new ReqGeneric();
        return (SonRedeemList) callJSonSyncService(URLFactory.URL_BASE, "ws/redeem/list", req, SonRedeemList.class, ticket);
    }

    /**
     * Sends only the number; verifyMtn later sends the received code with the same ticket. The
     * reply is read as SonList and returned through its SonSuccess type.
     */
    public SonSuccess registerMtn(String ticket, String mtnNum) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mtnNum);
        return (SonList) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/register", req, SonList.class, ticket);
    }

    /**
     * Mirrors registerMtn but fills mtnCode instead of mtnNum.
     */
    public SonSuccess verifyMtn(String ticket, String mtnCode) {
        ReqMtn req = new ReqMtn();
        req.setMtnCode(mtnCode);
        return (SonList) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/verify", req, SonList.class, ticket);
    }

    public SonContent getInAppContent(String ticket, String sku, String type, String packageName) {

        ReqInApp req = new ReqInApp();
        req.setSku(sku);
        req.setType(type);
        req.setPackageName(packageName);

        return (SonContent) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/query", req, SonContent.class, ticket);
    }

    /**
     * skuList is sent as a single string, and no ticket is sent.
     */
    public SonSkuDetails getSkuListDetails(String skuList, String type, String packageName) {
        ReqSkuListDetail req = new ReqSkuListDetail();
        req.setSkuList(skuList);
        req.setType(type);
        req.setPackageName(packageName);

        return (SonSkuDetails) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/skuDetails", req, SonSkuDetails.class, null);
    }

    /**
     * continuationToken is passed through unchanged from the caller.
     */
    public SonPurchaseList getPurchases(String ticket, String type, String packageName, String continuationToken) {

        ReqPurchases req = new ReqPurchases();
        req.setType(type);
        req.setPackageName(packageName);
        req.setContinuationToken(continuationToken);

        return (SonPurchaseList) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/purchases", req, SonPurchaseList.class,
                ticket);
    }

    public SonSuccess consumePurchase(String ticket, String purchaseToken, String packageName) {

        ReqConsumePurchase req = new ReqConsumePurchase();
        req.setPurchaseToken(purchaseToken);
        req.setPackageName(packageName);

        return (SonSuccess) callJSonSyncService(URLFactory.URL_BASE, "ws/inApp2/consumePurchase", req, SonSuccess.class, ticket);
    }

    /**
     * Unlike registerMtn this sends no ticket; DeviceInfo.setDeviceInfo adds device details to the
     * request before it is sent.
     */
    public SonAccount regsign(String mtnNum) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mtnNum);
        DeviceInfo.setDeviceInfo(req);
        return (SonAccount) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/regsign", req, SonAccount.class, null);

    }

    /**
     * Sends number, code, username and email together with device details on one ReqMtn to the
     * verifysign path.
     */
    public SonSignIn verifySignInOrSignup(String mtnNum, String username, String mtnCode, String email) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mtnNum);
        req.setEmail(email);
        req.setUsername(username);
        req.setMtnCode(mtnCode);
        DeviceInfo.setDeviceInfo(req);

        return (SonSignIn) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/verifysign", req, SonSignIn.class, null);

    }
}
