// Stands in for the store's billing server that the bundled store SDK (net.melsafen.jhub) calls at
// https://mobi.store.example/ (port 443): store accounts signed in by phone number and SMS code, MTN number checks,
// the app's in-app items (one per package for sale in the backend's data: sku "SEU" + package id, its title and
// price) and invoices. It always answers unpaid: items come back not paid, no payment completes a purchase, and the
// bank finalize page only offers the return link. Only test code marks an item paid (Store.state().setPaid).
// A request whose `sign` header does not verify against stubs/store-key.pub (the public half of the development key
// App.getSecrets hands the SDK) gets HTTP 401. Codes "sent by SMS" go through Backend.state().sendSms, where tests
// and the run read them. Error answers carry the SDK's error codes (net.melsafen.jhub.service.Errors).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
    /** The app whose in-app items the store sells. */
    static final String APP_PACKAGE = "ir.obdemex.dastpokht";
    static final String SKU_PREFIX = "SEU";
    /** The lowest SDK version the store still sells through (the account's parsHubVersion). */
    static final int MIN_SDK_VERSION = 1000000;
    static final List<String> PAYMENT_METHODS = Arrays.asList("IPG", "USSD", "MTN");

    private static volatile Store current;

    static class Account {
        String phone, username, ticket, code, mtnNum, pendingMtn, mtnCode;
        boolean mtnVerified;
        final Set<String> paid = new HashSet<>();
    }

    static class Item {
        long articleId, cost;
        String sku, title, description;
    }

    static class Factor {
        long id;
        Item item;
        Account account;
        String payment;
    }

    private interface Handler {
        Object answer(JsonObject request, Account account);
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final PublicKey signKey;
    /** Accounts by phone number. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Factor> factors = new LinkedHashMap<>();
    private long lastFactorId = 7000;

    private Store(PublicKey signKey) {
        this.signKey = signKey;
    }

    static void register(Backend backend) {
        Store store = new Store(readKey(new File(backend.stubsDir, "store-key.pub")));
        current = store;
        backend.route("ws/mtn/regsign", store.signed(store::regsign, false));
        backend.route("ws/mtn/verifysign", store.signed(store::verifySign, false));
        backend.route("ws/account/query", store.signed(store::account, true));
        backend.route("ws/factor/paymentMethods", store.signed(store::paymentMethods, false));
        backend.route("ws/factor/make", store.signed(store::makeFactor, true));
        backend.route("ws/factor/payByMtn", store.signed(store::payByMtn, true));
        backend.route("ws/mtn/register", store.signed(store::registerMtn, true));
        backend.route("ws/mtn/verify", store.signed(store::verifyMtn, true));
        backend.route("ws/inApp2/query", store.signed(store::inAppQuery, false));
        backend.route("finalize.do", store::finalizePage);
    }

    /** The store of the running backend (starts it if needed). */
    public static Store state() {
        Backend.startOnce();
        return current;
    }

    /** For test code only: marks the sku paid, or not, for the store account of the phone number. */
    public synchronized void setPaid(String phone, String sku, boolean paid) {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new IllegalStateException("no store account for " + phone);
        }
        if (paid) {
            account.paid.add(sku);
        } else {
            account.paid.remove(sku);
        }
    }

    /** Whether the ticket's account holds the sku paid; one payment is granted once, so a paid sku is used up here. */
    public synchronized boolean consumePurchase(String ticket, String sku) {
        Account account = byTicket(ticket);
        return account != null && account.paid.remove(sku);
    }

    private Endpoint signed(Handler handler, boolean needsTicket) {
        return call -> {
            if (!verified(call)) {
                return Reply.http(401);
            }
            JsonObject request = call.body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(call.bodyString()).getAsJsonObject();
            Object answer;
            synchronized (this) {
                Account account = byTicket(call.header("ticket"));
                answer = needsTicket && account == null ? error(102) : handler.answer(request, account);
            }
            return Reply.raw("application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        };
    }

    /** SHA256withRSA over body, ticket and stan, as JSonService signs them. */
    private boolean verified(Call call) {
        String sign = call.header("sign");
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(signKey);
            signature.update(call.body);
            for (String header : new String[]{"ticket", "stan"}) {
                if (call.header(header) != null) {
                    signature.update(call.header(header).getBytes(StandardCharsets.UTF_8));
                }
            }
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private Object regsign(JsonObject request, Account unused) {
        String phone = text(request, "mtnNum");
        if (phone == null || !phone.matches("09\\d{9}")) {
            return error(171);
        }
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account();
            account.phone = phone;
            accounts.put(phone, account);
        }
        account.code = sendCode(phone);
        return answer("userName", account.username);
    }

    private Object verifySign(JsonObject request, Account unused) {
        Account account = accounts.get(text(request, "mtnNum"));
        if (account == null || account.code == null || !account.code.equals(text(request, "mtnCode"))) {
            return error(164);
        }
        if (account.username == null) {
            String username = text(request, "username");
            if (username == null || username.isEmpty()) {
                return error(171);
            }
            for (Account other : accounts.values()) {
                if (username.equals(other.username)) {
                    return error(160);
                }
            }
            account.username = username;
        }
        account.code = null;
        account.ticket = UUID.randomUUID().toString();
        return answer("username", account.username, "ticket", account.ticket);
    }

    private Object account(JsonObject request, Account account) {
        return answer("userCode", account.username, "mtnVerify", account.mtnVerified, "mtnNum", account.mtnNum,
                "parsHubVersion", MIN_SDK_VERSION);
    }

    private Object paymentMethods(JsonObject request, Account unused) {
        return item(number(request, "articleId")) == null ? error(111) : answer("methods", PAYMENT_METHODS);
    }

    private Object makeFactor(JsonObject request, Account account) {
        Item item = item(number(request, "articleId"));
        String payment = text(request, "payment");
        if (item == null) {
            return error(111);
        }
        if (!"CONTENT".equals(text(request, "type")) || !Arrays.asList("BANK", "USSD", "MTN").contains(payment)) {
            return error(112);
        }
        if ("MTN".equals(payment) && !account.mtnVerified) {
            return error(113);
        }
        Factor factor = new Factor();
        factor.id = ++lastFactorId;
        factor.item = item;
        factor.account = account;
        factor.payment = payment;
        factors.put(factor.id, factor);
        return answer("factorId", factor.id);
    }

    /** The stand-in charges no MTN line, so the payment never completes (117, unknown payment error). */
    private Object payByMtn(JsonObject request, Account account) {
        Factor factor = factors.get(number(request, "factorId"));
        if (factor == null || factor.account != account || !"MTN".equals(factor.payment)) {
            return error(114);
        }
        return account.mtnVerified ? error(117) : error(113);
    }

    private Object registerMtn(JsonObject request, Account account) {
        String number = text(request, "mtnNum");
        if (number == null || !number.matches("09[03]\\d{8}")) {
            return error(171);
        }
        account.pendingMtn = number;
        account.mtnCode = sendCode(number);
        return answer();
    }

    private Object verifyMtn(JsonObject request, Account account) {
        if (account.pendingMtn == null || !account.mtnCode.equals(text(request, "mtnCode"))) {
            return error(164);
        }
        account.mtnVerified = true;
        account.mtnNum = account.pendingMtn;
        account.pendingMtn = null;
        return answer();
    }

    /** Unknown app or item type: 255 (developer error); unknown sku: 254 (item unavailable); no ticket: 260. */
    private Object inAppQuery(JsonObject request, Account account) {
        if (account == null) {
            return error(260);
        }
        if (!APP_PACKAGE.equals(text(request, "packageName")) || !"inapp".equals(text(request, "type"))) {
            return error(255);
        }
        String sku = text(request, "sku");
        Item item = null;
        for (Item each : items()) {
            if (each.sku.equals(sku)) {
                item = each;
            }
        }
        if (item == null) {
            return error(254);
        }
        return answer("articleId", item.articleId, "title", item.title, "description", item.description,
                "cost", item.cost, "packageName", APP_PACKAGE, "paid", account.paid.contains(sku));
    }

    /** The bank's finalize page for an invoice of the ticket's account: no gateway, only the return link. */
    private synchronized Reply finalizePage(Call call) {
        Account account = byTicket(call.field("ticket"));
        Factor factor = call.field("id") == null || !call.field("id").matches("\\d+") ? null
                : factors.get(Long.parseLong(call.field("id")));
        String invoice = factor == null || factor.account != account ? "فاکتور یافت نشد."
                : "فاکتور " + factor.id + ": " + factor.item.title + "، " + factor.item.cost + " ریال";
        String page = "<html><body dir=\"rtl\"><p>" + invoice + "</p><p>درگاه بانک در دسترس نیست؛ پرداختی انجام نشد.</p>"
                + "<a href=\"storeapp://return\">بازگشت</a></body></html>";
        return Reply.raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** One item per package of the backend that is not free; its article id is its place in the list. */
    private List<Item> items() {
        List<Item> items = new ArrayList<>();
        List<State.Package> packages = Backend.state().packages;
        for (int i = 0; i < packages.size(); i++) {
            State.Package pack = packages.get(i);
            if (!"free".equals(pack.type)) {
                Item item = new Item();
                item.articleId = i + 1;
                item.sku = SKU_PREFIX + pack.id;
                item.title = pack.title;
                item.description = pack.description;
                // The store prices in rials; the app's packages are priced in tomans.
                item.cost = Long.parseLong(pack.price.trim()) * 10;
                items.add(item);
            }
        }
        return items;
    }

    private Item item(Long articleId) {
        for (Item item : items()) {
            if (articleId != null && item.articleId == articleId) {
                return item;
            }
        }
        return null;
    }

    private Account byTicket(String ticket) {
        for (Account account : accounts.values()) {
            if (account.ticket != null && account.ticket.equals(ticket)) {
                return account;
            }
        }
        return null;
    }

    private String sendCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        Backend.state().sendSms(phone, code);
        return code;
    }

    private static Map<String, Object> answer(Object... pairs) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            answer.put((String) pairs[i], pairs[i + 1]);
        }
        return answer;
    }

    private static Map<String, Object> error(int code) {
        return answer("errorCode", code);
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Long number(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }

    private static PublicKey readKey(File pem) {
        try {
            String base64 = new String(Files.readAllBytes(pem.toPath()), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the store's public key " + pem, e);
        }
    }
}
