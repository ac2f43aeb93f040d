// Stand-in for the loyalty REST server: the in-memory state (users, PINs, consents, groups, coupons,
// usages, purchases, receipts, ratings, stores) and every /v1/ endpoint the app calls. Seeded from
// data.json; each answer is computed from the request and this state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Loyalty {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final ZoneId STORE_ZONE = ZoneId.of("Europe/Tallinn");
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Success pages the app's web views wait for (PaymentConfigurationActivity, WebMyPageFragment). */
    static final String PAYMENT_SUCCESS = "https://payment-method-registration-core.liveloyalty.com/success";
    static final String CARD_SUCCESS = "https://payment-method-registration.vendor.example/success";
    static final Duration PIN_TTL = Duration.ofMinutes(10), PIN_RESEND = Duration.ofSeconds(60);
    static final Duration RATING_TTL = Duration.ofHours(24);
    /** -Dstub.maxSkewMinutes=N also refuses timestamps more than N minutes off (off by default: Robolectric may fake the app's clock). */
    static final long MAX_SKEW_MINUTES = Long.getLong("stub.maxSkewMinutes", 0);
    static final double VAT = 0.22;
    static final int STAMPS_FOR_REWARD = 10;

    /** An API error: HTTP status plus the ErrorResponse body {"ResponseStatus":{"ErrorCode","Message"}}. */
    static final class ApiError extends RuntimeException {
        final int http;
        final String code;
        ApiError(int http, String code, String message) { super(message); this.http = http; this.code = code; }
    }

    /** One API request: method, path below /v1/, decoded query, JSON body, headers and this server's address. */
    static final class Req {
        String method, path, param, base;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Function<String, String> header = h -> null;
        String q(String k) { return query.get(k); }
        String b(String k) { return str(body, k); }
    }

    static final class Account {
        String id, msn, card, name = "", surname = "", dob, gender = "", culture = "", deviceId = "";
        List<String> emails = new ArrayList<>();
        Map<String, Long> approved = new HashMap<>();          // consent name -> approved version id
        Set<String> revoked = new HashSet<>();                  // consent names
        Set<String> groups = new TreeSet<>();
        Map<String, String> tokens = new HashMap<>();           // device id -> push token
        JsonArray paymentMethods = new JsonArray();
        boolean paymentConfiguration = true;                    // false: no payment configuration is offered
        List<Long> preferredStores = new ArrayList<>();
        Map<Long, Integer> stamps = new HashMap<>();            // rating category -> ratings given
        Instant subscriptionUntil = Instant.EPOCH;
        Account(String id, String msn, String card) { this.id = id; this.msn = msn; this.card = card; }
    }

    record Pin(String code, Instant sent) {}
    record Usage(String user, long contentId, Long storeId, Instant at) {}
    record Receipt(String id, String user, Instant at, String json) {}
    record Rating(long storeId, int rating, Instant at, long categoryId) {}
    record Share(String user, long contentId, String friend, boolean byApp, String token) {}
    static final class Pending { long id, storeId, categoryId; String user; Instant ttl; boolean done; }
    static final class Purchase { String id, user, status = "Pending"; JsonArray lines = new JsonArray(); double total; Instant created; }

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JsonObject> stores = new LinkedHashMap<>();
    private final Map<Long, JsonObject> contents = new LinkedHashMap<>();
    private final Map<Long, JsonObject> versions = new HashMap<>();       // consent version id -> version
    private final Map<Long, String> versionConsent = new HashMap<>();     // consent version id -> consent name
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> offers = new LinkedHashMap<>(); // by OfferInstanceId
    private final Map<Long, Set<String>> holders = new HashMap<>();        // restricted coupon -> phones holding it

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> aliases = new HashMap<>();          // initialize ids logged into an account
    private final Map<String, String> anonymous = new HashMap<>();        // initialize id -> DeviceId
    private final Map<String, Pin> pins = new HashMap<>(), lastPins = new HashMap<>();
    private final List<Usage> usages = new ArrayList<>();
    private final Map<String, JsonObject> usageAnswers = new HashMap<>(); // TransRef -> answer
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final Map<String, Integer> promoUses = new HashMap<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private final List<Rating> ratings = new ArrayList<>();
    private final Map<Long, Pending> pendings = new LinkedHashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<String> referrals = new ArrayList<>();
    private int seq = 1000;
    private boolean seeding;

    Loyalty(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("Stores")) stores.put(lng(e, "Id"), e.getAsJsonObject());
        for (JsonElement s : data.getAsJsonArray("Sections"))
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("Content")) {
                JsonObject c = e.getAsJsonObject();
                contents.put(lng(c, "ContentId"), c);
                if (c.has("Users")) holders.put(lng(c, "ContentId"), new HashSet<>(strings(c.getAsJsonArray("Users"))));
            }
        for (JsonElement c : data.getAsJsonArray("Consents"))
            for (JsonElement v : c.getAsJsonObject().getAsJsonArray("Versions")) {
                versions.put(lng(v, "Id"), v.getAsJsonObject());
                versionConsent.put(lng(v, "Id"), str(c.getAsJsonObject(), "Name"));
            }
        for (JsonElement g : data.getAsJsonArray("Groups")) groups.put(str(g.getAsJsonObject(), "GroupId"), g.getAsJsonObject());
        for (JsonElement o : data.getAsJsonArray("ShopOffers")) offers.put(str(o.getAsJsonObject(), "OfferInstanceId"), o.getAsJsonObject());
        seed();
    }

    private void seed() {
        seeding = true;
        Instant now = Instant.now();
        for (JsonElement e : data.getAsJsonArray("Users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = new Account(str(u, "UserId"), str(u, "Msn"), str(u, "Card"));
            a.name = str(u, "Name"); a.surname = str(u, "Surname"); a.dob = str(u, "DateOfBirth");
            a.gender = str(u, "Gender"); a.culture = str(u, "Culture");
            a.emails.addAll(strings(u.getAsJsonArray("Emails")));
            a.groups.addAll(strings(u.getAsJsonArray("Groups")));
            if (u.has("PaymentMethods")) a.paymentMethods = u.getAsJsonArray("PaymentMethods");
            if (u.has("PaymentConfiguration")) a.paymentConfiguration = u.get("PaymentConfiguration").getAsBoolean();
            for (JsonElement v : u.getAsJsonArray("Approved")) a.approved.put(versionConsent.get(v.getAsLong()), v.getAsLong());
            accounts.put(a.id, a);
        }
        for (JsonElement e : data.getAsJsonArray("History")) {
            JsonObject h = e.getAsJsonObject();
            Account a = accounts.get(str(h, "UserId"));
            Instant at = now.minus(Duration.ofDays(lng(h, "DaysAgo")));
            if (h.has("Usage")) {
                JsonObject c = scanCoupon(str(h, "Usage"));
                recordUsage(a, c, h.has("Store") ? h.getAsJsonObject("Store") : stores.get(lng(h, "StoreId")), option(c, lng(h, "Option")), at);
            } else {
                JsonObject offer = offers.get(str(h, "Purchase"));
                Purchase p = newPurchase(a, at);
                addLine(p, offer, (int) lng(h, "Amount"), price(offer), null);
                completePurchase(p, at);
            }
        }
        for (JsonElement e : data.getAsJsonArray("PendingRatings"))
            addPending(accounts.get(str(e.getAsJsonObject(), "UserId")), lng(e, "StoreId"), lng(e, "CategoryId"), now);
        for (JsonElement e : data.getAsJsonArray("Ratings"))
            ratings.add(new Rating(lng(e, "StoreId"), (int) lng(e, "Rating"), now.minus(Duration.ofDays(lng(e, "DaysAgo"))),
                    lng(data.getAsJsonArray("RatingCategories").get(0), "Id")));
        seeding = false;
    }

    // ---------------------------------------------------------------- routing and request signing

    /** Signature source of each endpoint, exactly as LiquidBarcodeServiceImpl builds it. */
    private String source(String route, Req r) {
        JsonObject b = r.body;
        return switch (route) {
            case "POST user" -> raw(b, "UserId") + raw(b, "Pin");
            case "POST device" -> raw(b, "DeviceId") + raw(b, "UserId") + raw(b, "DeviceToken") + raw(b, "MSN") + raw(b, "Language")
                    + raw(b, "DeviceType") + raw(b, "AppVersion");
            case "POST initialize" -> raw(b, "DeviceId");
            case "POST pin" -> raw(b, "UserId") + raw(b, "Msn");
            case "PUT user" -> raw(b, "UserId");
            case "POST share" -> raw(b, "UserId") + raw(b, "ContentId");
            case "POST code/usage" -> raw(b, "UserId") + raw(b, "TransRef") + raw(b, "Code");
            case "POST rating" -> raw(b, "UserId") + raw(b, "RatingId") + raw(b, "Rating");
            case "POST receipts/forward" -> raw(b, "UserId") + String.join("", b.has("ReceiptIds") ? strings(b.getAsJsonArray("ReceiptIds")) : List.of())
                    + raw(b, "MediaType");
            case "POST promo-codes/{code}/verify" -> raw(b, "UserId") + r.param + raw(b, "ShopOfferId");
            case "POST processshopbasket" -> {
                JsonArray so = b.has("ShopOffers") ? b.getAsJsonArray("ShopOffers") : new JsonArray();
                JsonObject first = so.size() > 0 ? so.get(0).getAsJsonObject() : new JsonObject();
                String promo = str(first, "OfferPromoCodeId");
                yield raw(b, "UserId") + raw(b, "PaymentProviderId") + raw(b, "TotalBasketValue") + raw(first, "OfferInstanceId")
                        + raw(first, "Amount") + (isEmpty(promo) ? "" : promo);
            }
            case "GET user", "GET ratings/categories" -> r.q("userId");
            case "GET receipts", "GET shopoffers", "GET content", "GET payment/configuration" -> r.q("UserId");
            case "GET upselling-options" -> r.q("UserId") + r.q("ContentId");
            case "GET validReferral", "POST referral" -> r.q("userId") + r.q("msn");
            case "GET ratings/statistics/store" -> r.q("storeId");
            default -> "";   // stores, shopcategories, preview, ratings/statistics, languages
        };
    }

    private static final Pattern PROMO = Pattern.compile("promo-codes/([^/]+)/verify");

    synchronized JsonElement call(Req r, String salt) {
        String route = r.method + " " + r.path;
        Matcher m = PROMO.matcher(r.path);
        if (m.matches()) { route = r.method + " promo-codes/{code}/verify"; r.param = m.group(1); }
        Function<Req, JsonElement> handler = handler(route);
        if (handler == null) throw new ApiError(404, "404", "No endpoint " + route);
        checkSignature(r, source(route, r), salt);
        return handler.apply(r);
    }

    private Function<Req, JsonElement> handler(String route) {
        return switch (route) {
            case "POST initialize" -> this::initialize;
            case "POST pin" -> this::sendPin;
            case "POST user" -> this::registerUser;
            case "GET user" -> r -> userModel(account(r.q("userId")), r);
            case "PUT user" -> this::updateUser;
            case "POST device" -> this::registerDevice;
            case "GET stores" -> r -> obj("Stores", map(stores.values(), s -> storeModel(s, r)));
            case "GET content" -> r -> { Account a = account(r.q("UserId")); requireTerms(a); return obj("Sections", sections(a, r)); };
            case "GET preview" -> r -> obj("Sections", sections(null, r));
            case "GET upselling-options" -> this::upsellingOptions;
            case "POST code/usage" -> this::usage;
            case "POST share" -> this::share;
            case "GET validReferral" -> r -> { Account a = account(r.q("userId")); return obj("SmsTemplate", fill(str(data, "ReferralSmsTemplate"), a, r).replace("{friend}", friend(a, r.q("msn")))); };
            case "POST referral" -> this::referral;
            case "GET shopcategories" -> r -> obj("Categories", data.getAsJsonArray("ShopCategories"));
            case "GET shopoffers" -> this::shopOffers;
            case "POST promo-codes/{code}/verify" -> this::verifyPromo;
            case "POST processshopbasket" -> this::processBasket;
            case "GET payment/configuration" -> r -> { Account a = account(r.q("UserId"));
                return obj("PaymentConfigurations", a.paymentConfiguration ? List.of(fillAll(data.getAsJsonObject("PaymentConfiguration"), a, r)) : List.of()); };
            case "GET receipts" -> this::receiptsOf;
            case "POST receipts/forward" -> this::forward;
            case "GET ratings/categories" -> this::ratingCategories;
            case "POST rating" -> this::submitRating;
            case "GET ratings/statistics" -> r -> map(stores.values(), s -> statistics(s, false));
            case "GET ratings/statistics/store" -> r -> statistics(store(parseLong(r.q("storeId"), "storeId"), 404), true);
            case "GET languages" -> r -> obj("Languages", data.get("Languages"));
            default -> null;
        };
    }

    private static void checkSignature(Req r, String source, String salt) {
        String ts = r.header.apply("X-Liquid-Timestamp"), sig = r.header.apply("X-Liquid-Signature");
        if (ts == null || sig == null || !sig.equals(sha256(ts + source + salt)))
            throw new ApiError(401, "2", "Missing or wrong request signature");
        Instant at;
        try {
            at = OffsetDateTime.parse(ts).toInstant();
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(401, "3", "Request timestamp is not an ISO-8601 date");
        }
        if (MAX_SKEW_MINUTES > 0 && Duration.between(at, Instant.now()).abs().toMinutes() >= MAX_SKEW_MINUTES)
            throw new ApiError(401, "3", "Request timestamp is out of range");
    }

    // ---------------------------------------------------------------- users, PINs, consents, groups

    private JsonElement initialize(Req r) {
        String deviceId = need(r, "DeviceId");
        String id = "a-" + UUID.randomUUID();
        anonymous.put(id, deviceId);
        return obj("Consents", consents(null), "UserId", id);
    }

    private JsonElement sendPin(Req r) {
        known(need(r, "UserId"));
        String msn = phone(r.b("Msn"), "6");
        Instant now = Instant.now();
        Pin p = pins.get(msn);
        if (p != null && p.sent().plus(PIN_RESEND).isAfter(now)) return obj("Status", "PinOnItsWay");
        p = new Pin(String.format("%04d", random.nextInt(10000)), now);
        pins.put(msn, p);
        lastPins.put(msn, p);
        System.out.println("PIN for " + msn + ": " + p.code());
        return obj("Status", "SmsSent");
    }

    synchronized String pinFor(String msn) {
        Pin p = lastPins.get(normalize(msn));
        return p == null ? null : p.code();
    }

    synchronized Map<String, String> pushTokens(String userId) {
        return new HashMap<>(account(userId).tokens);
    }

    synchronized List<String> referrals(String userId) {
        return referrals.stream().filter(s -> s.startsWith(userId + " -> ")).map(s -> s.substring(userId.length() + 4)).toList();
    }

    private JsonElement registerUser(Req r) {
        String userId = need(r, "UserId");
        known(userId);
        String msn = phone(r.b("Msn"), "6");
        Pin p = pins.get(msn);
        if (p == null || p.sent().plus(PIN_TTL).isBefore(Instant.now()) || !p.code().equals(r.b("Pin")))
            throw new ApiError(400, "4", "Wrong or expired PIN");
        pins.remove(msn);
        Account a = byMsn(msn);
        boolean created = a == null;
        if (created) {
            a = new Account(anonymous.containsKey(userId) ? userId : "u-" + (++seq), msn, String.format("2000%08d", ++seq));
            accounts.put(a.id, a);
        } else if (anonymous.containsKey(userId)) {
            aliases.put(userId, a.id);
        }
        if (anonymous.containsKey(userId)) a.deviceId = anonymous.remove(userId);   // the DeviceId given to initialize
        if (!isEmpty(r.b("Culture"))) a.culture = r.b("Culture");
        if (!isEmpty(r.b("DateOfBirth"))) a.dob = r.b("DateOfBirth");
        // Registration takes the ids it knows and skips others (the app may send 0 or a store id here)
        for (long id : longs(r.body, "ApprovedConsents")) if (versions.containsKey(id)) approve(a, id);
        for (long id : longs(r.body, "SelectedPreferredStores")) if (stores.containsKey(id) && !a.preferredStores.contains(id)) a.preferredStores.add(id);
        System.out.println("[stub] user " + a.id + " (" + msn + ") " + (created ? "registered" : "logged in"));
        return userModel(a, r);
    }

    /** PUT user: UpdateUserProfileRequest (Msn, UserGroups) or UpdateUserPageRequest (Name, Gender, Emails, ...). */
    private JsonElement updateUser(Req r) {
        Account a = account(need(r, "UserId"));
        List<Long> approvedIds = longs(r.body, "ApprovedConsents"), revokedIds = longs(r.body, "RevokedConsents");
        for (long id : approvedIds) if (!versions.containsKey(id)) throw new ApiError(400, "1", "Unknown consent " + id);
        for (long id : revokedIds) if (!versions.containsKey(id)) throw new ApiError(400, "1", "Unknown consent " + id);
        Map<String, Boolean> membership = new LinkedHashMap<>();
        if (r.body.has("UserGroups") && r.body.get("UserGroups").isJsonArray())
            for (JsonElement e : r.body.getAsJsonArray("UserGroups")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject group = groups.get(str(g, "GroupId"));
                if (group == null) throw new ApiError(404, "21", "Unknown user group " + str(g, "GroupId"));
                boolean join = "true".equalsIgnoreCase(str(g, "IsUserMember"));
                String kind = str(group, "UserConfigurable");
                if ("CODE_CONFIGURABLE".equals(kind)) {
                    if (join && !str(group, "Code").equalsIgnoreCase(String.valueOf(str(g, "UserCode")).trim()))
                        throw new ApiError(400, "20", "Wrong code for the group " + str(group, "GroupDescription"));
                } else if (!"CONFIGURABLE".equals(kind)) {
                    throw new ApiError(400, "22", "The group " + str(group, "GroupDescription") + " cannot be changed");
                }
                membership.put(str(g, "GroupId"), join);
            }
        List<String> emails = r.body.has("Emails") && r.body.get("Emails").isJsonArray() ? strings(r.body.getAsJsonArray("Emails")) : null;
        if (emails != null) for (String e : emails) if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "1", "Invalid e-mail address " + e);

        for (long id : approvedIds) approve(a, id);
        for (long id : revokedIds) a.revoked.add(versionConsent.get(id));
        membership.forEach((g, join) -> { if (join) a.groups.add(g); else a.groups.remove(g); });
        if (emails != null) { a.emails.clear(); a.emails.addAll(emails); }
        if (r.body.has("DateOfBirth") && r.b("DateOfBirth") != null) a.dob = r.b("DateOfBirth").isEmpty() ? null : r.b("DateOfBirth");
        if (!isEmpty(r.b("Culture"))) a.culture = r.b("Culture");
        if (r.body.has("Name") && r.b("Name") != null) a.name = r.b("Name");
        if (r.body.has("Gender") && r.b("Gender") != null) a.gender = r.b("Gender");
        if (!isEmpty(r.b("SelectedPreferredStores"))) {
            a.preferredStores.clear();
            for (String s : r.b("SelectedPreferredStores").split(",")) if (stores.containsKey(parseLong(s.trim(), "SelectedPreferredStores"))) a.preferredStores.add(Long.parseLong(s.trim()));
        }
        return userModel(a, r);
    }

    private JsonElement registerDevice(Req r) {
        Account a = account(need(r, "UserId"));
        String device = r.b("DeviceId") == null ? "" : r.b("DeviceId"), token = r.b("DeviceToken");
        if (isEmpty(token)) a.tokens.remove(device); else a.tokens.put(device, token);
        if (!device.isEmpty()) a.deviceId = device;
        System.out.println("[stub] device " + device + " of " + a.id + (isEmpty(token) ? " unregistered" : " has push token " + token));
        return new JsonObject();
    }

    private void approve(Account a, long versionId) {
        a.approved.put(versionConsent.get(versionId), versionId);
        a.revoked.remove(versionConsent.get(versionId));
    }

    private String consentState(Account a, JsonObject consent) {
        String name = str(consent, "Name");
        Long ap = a == null ? null : a.approved.get(name);
        if (a != null && a.revoked.contains(name)) return "REVOKED";
        if (ap == null) return "NO_CONSENT";
        JsonArray vs = consent.getAsJsonArray("Versions");
        return ap == lng(vs.get(vs.size() - 1), "Id") ? "GIVEN" : "RENEWAL_REQUIRED";
    }

    private JsonArray consents(Account a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Consents")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray vs = c.getAsJsonArray("Versions");
            Long ap = a == null ? null : a.approved.get(str(c, "Name"));
            out.add(obj("ChangeLog", map(vs, v -> obj("Id", lng(v, "Id"), "Text", str(v.getAsJsonObject(), "ChangeLog"), "Version", str(v.getAsJsonObject(), "Version"))),
                    "CurrentVersion", versionModel(vs.get(vs.size() - 1).getAsJsonObject()),
                    "LastApproved", ap == null ? null : versionModel(versions.get(ap)),
                    "Mandatory", c.get("Mandatory"), "Name", str(c, "Name"), "State", consentState(a, c)));
        }
        return out;
    }

    private static JsonObject versionModel(JsonObject v) {
        JsonObject m = new JsonObject();
        for (String k : List.of("DefaultState", "Description", "Title", "Id", "MinimumAge", "MinimumAgeText", "PrivacyPolicy", "RevokeWarningText", "Version"))
            m.add(k, v.get(k));
        return m;
    }

    /** Content needs the current "Master" terms; the app answers code 48 with its consents screen. */
    private void requireTerms(Account a) {
        for (JsonElement c : data.getAsJsonArray("Consents"))
            if ("Master".equals(str(c.getAsJsonObject(), "Name")) && !"GIVEN".equals(consentState(a, c.getAsJsonObject())))
                throw new ApiError(403, "48", "The current terms and conditions must be accepted");
    }

    private JsonObject userModel(Account a, Req r) {
        return obj("UserId", a.id, "Msn", a.msn, "Name", a.name, "Surname", a.surname, "Address", null, "DeviceId", a.deviceId,
                "PostCode", null, "City", null, "Emails", a.emails, "DateOfBirth", a.dob, "Gender", a.gender,
                "PreferredStores", new ArrayList<>(stores.keySet()), "SelectedPreferredStores", a.preferredStores,
                "UserGroups", map(groups.values(), g -> obj("GroupId", str(g, "GroupId"), "GroupDescription", str(g, "GroupDescription"),
                        "IsUserMember", a.groups.contains(str(g, "GroupId")), "UserConfigurable", str(g, "UserConfigurable"))),
                "PaymentMethods", a.paymentMethods, "Culture", a.culture, "Consents", consents(a),
                "UserMyPage", fill(str(data, "UserMyPage"), a, r), "PlateNumber", null, "ExternalIdentifiers", new JsonArray());
    }

    private Account byMsn(String msn) {
        return accounts.values().stream().filter(a -> a.msn.equals(msn)).findFirst().orElse(null);
    }

    /** A registered user by its id or by an initialize id that logged into it; otherwise code 8 (the app goes to registration). */
    private Account account(String userId) {
        Account a = userId == null ? null : accounts.getOrDefault(userId, accounts.get(aliases.get(userId)));
        if (a == null) throw new ApiError(400, "8", "Unknown user " + userId);
        return a;
    }

    private void known(String userId) {
        if (!anonymous.containsKey(userId)) account(userId);
    }

    // ---------------------------------------------------------------- stores and content

    private JsonObject storeModel(JsonObject s, Req r) {
        JsonObject m = obj("Id", 0, "ExternalId", 0, "Name", "", "ShortName", "", "Address", "", "Telephone", "", "Latitude", 0, "Longitude", 0,
                "CurrentState", "", "City", "", "Note", "", "Zip", "", "Logo", "", "TagIds", "", "Metadata", "", "Email", "", "OpeningHours", new JsonArray());
        s.entrySet().forEach(e -> m.add(e.getKey(), fillTree(e.getValue(), null, r)));
        m.addProperty("CurrentState", s.has("CurrentState") ? str(s, "CurrentState") : openNow(s) ? "Open" : "Closed");
        return m;
    }

    /** Opening hours: index 0 = Monday, "HH:mm - HH:mm" (24:00 = midnight), null = closed; store time is Tallinn time. */
    private static boolean openNow(JsonObject s) {
        ZonedDateTime now = ZonedDateTime.now(STORE_ZONE);
        JsonElement h = s.getAsJsonArray("OpeningHours").get(now.getDayOfWeek().getValue() - 1);
        if (h.isJsonNull()) return false;
        String[] p = h.getAsString().split("\\s*-\\s*");
        LocalTime t = now.toLocalTime();
        return !t.isBefore(LocalTime.parse(p[0])) && (p[1].equals("24:00") || t.isBefore(LocalTime.parse(p[1])));
    }

    private JsonObject store(long id, int http) {
        JsonObject s = stores.get(id);
        if (s == null) throw new ApiError(http, "14", "Unknown store " + id);
        return s;
    }

    private boolean visible(JsonObject c, Account a) {
        Set<String> h = holders.get(lng(c, "ContentId"));
        return h == null || (a != null && h.contains(a.msn));
    }

    private JsonArray sections(Account a, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Sections")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement c : s.getAsJsonArray("Content")) if (visible(c.getAsJsonObject(), a)) items.add(contentModel(c.getAsJsonObject(), a, r));
            out.add(obj("Id", lng(s, "Id"), "Name", str(s, "Name"), "Content", items));
        }
        return out;
    }

    private JsonObject contentModel(JsonObject c, Account a, Req r) {
        LocalDate today = LocalDate.now();
        JsonObject m = obj("ScheduleId", 0, "ContentId", 0, "TopImageUrl", "", "TopText", "", "BarcodeNumber", "", "BarcodeUrl", "",
                "BottomText", "", "BackUrl", "", "ThumbUrl", null, "BackgroundColour", "#FFFFFF", "Type", "Coupon",
                "ExpiryDate", LOCAL.format(today.with(TemporalAdjusters.lastDayOfMonth()).atTime(23, 59, 59)),
                "IssueDate", LOCAL.format(today.withDayOfMonth(1).atStartOfDay()), "RatingsCategory", "", "ShareType", "NotShareable",
                "ValidForStoreTags", new JsonArray(), "Activated", true, "IsPointsCard", false, "isSubscription", false, "Featured", false,
                "New", false, "LikeCounters", null, "TagsData", null, "AvailableStamps", null, "ContentUrl", null, "AdditionalInfo1", "",
                "AdditionalInfo2", "", "AdditionalInfo3", "", "Description", "", "SubText", "", "DescriptionMarkup", "", "RemainingValidations", null);
        for (Map.Entry<String, JsonElement> e : c.entrySet())
            if (!Set.of("Users", "DailyValidations", "UpsellingOptions").contains(e.getKey())) m.add(e.getKey(), fillTree(e.getValue(), a, r));
        if (c.has("DailyValidations"))
            m.addProperty("RemainingValidations", Math.max(0, lng(c, "DailyValidations") - (a == null ? 0 : usedToday(a, lng(c, "ContentId")))));
        return m;
    }

    private long usedToday(Account a, long contentId) {
        LocalDate today = LocalDate.now();
        return usages.stream().filter(u -> u.user().equals(a.id) && u.contentId() == contentId
                && LocalDate.ofInstant(u.at(), ZoneId.systemDefault()).equals(today)).count();
    }

    private JsonObject content(long contentId, Account a) {
        JsonObject c = contents.get(contentId);
        if (c == null || !visible(c, a)) throw new ApiError(400, "12", "Unknown content " + contentId);
        return c;
    }

    /** A coupon that can be used at a machine, found by its code (the coupon's BottomText, which the app sends). */
    private JsonObject scanCoupon(String code) {
        return contents.values().stream().filter(c -> (c.has("DailyValidations") || c.has("UpsellingOptions")) && code != null
                && code.equals(str(c, "BottomText"))).findFirst().orElseThrow(() -> new ApiError(400, "12", "Unknown coupon code " + code));
    }

    /** The app's rule (core utils isCoffeeCoupon): a tag whose name contains "coffee". */
    private static boolean isCoffee(JsonObject c) {
        if (c.has("TagsData")) for (JsonElement t : c.getAsJsonArray("TagsData"))
            for (JsonElement n : t.getAsJsonObject().getAsJsonArray("Tags"))
                if (str(n.getAsJsonObject(), "Name").toLowerCase(Locale.ROOT).contains("coffee")) return true;
        return false;
    }

    private static List<JsonObject> options(JsonObject c, long storeId) {
        List<JsonObject> out = new ArrayList<>();
        if (c.has("UpsellingOptions")) for (JsonElement e : c.getAsJsonArray("UpsellingOptions")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("StoreIds") || longs(o, "StoreIds").contains(storeId)) out.add(o);
        }
        return out;
    }

    private static JsonObject option(JsonObject c, long id) {
        for (JsonObject o : options(c, -1)) if (lng(o, "Id") == id) return o;
        return null;
    }

    private JsonElement upsellingOptions(Req r) {
        Account a = account(r.q("UserId"));
        JsonObject c = content(parseLong(r.q("ContentId"), "ContentId"), a);
        if (r.q("ScheduleId") != null && parseLong(r.q("ScheduleId"), "ScheduleId") != lng(c, "ScheduleId"))
            throw new ApiError(400, "12", "Schedule " + r.q("ScheduleId") + " does not hold content " + lng(c, "ContentId"));
        long storeId = lng(store(parseLong(r.q("StoreId"), "StoreId"), 400), "Id");
        return map(options(c, storeId), o -> obj("Id", lng(o, "Id"), "MachineProgramId", lng(o, "MachineProgramId"), "Name", str(o, "Name"),
                "Price", dbl(o, "Price"), "PriceWithoutTax", round(dbl(o, "Price") / (1 + VAT)),
                "UpsellingConfirmationMessage", str(o, "UpsellingConfirmationMessage")));
    }

    private JsonElement usage(Req r) {
        Account a = account(need(r, "UserId"));
        String ref = need(r, "TransRef");
        if (usageAnswers.containsKey(ref)) return usageAnswers.get(ref);
        JsonObject c = scanCoupon(r.b("Code"));
        content(lng(c, "ContentId"), a);
        JsonObject store = r.body.has("StoreId") && !r.body.get("StoreId").isJsonNull() ? store(r.body.get("StoreId").getAsLong(), 400) : null;
        JsonObject opt = null;
        if (r.body.has("UpsellingOptionId") && !r.body.get("UpsellingOptionId").isJsonNull()) {
            opt = option(c, r.body.get("UpsellingOptionId").getAsLong());
            if (opt == null || (store != null && !options(c, lng(store, "Id")).contains(opt)))
                throw new ApiError(400, "13", "Upselling option " + r.b("UpsellingOptionId") + " is not available here");
        }
        Instant now = Instant.now();
        JsonObject answer = obj("LiquidLogRef", "L" + (++seq), "UniqueCode", code(6), "Timestamp", LOCAL.format(LocalDateTime.now()),
                "Value", null, "SuccessCode", null, "SuccessMessage", null, "SuccessModel", null,
                "RejectCode", null, "RejectMessage", null);
        long limit = c.has("DailyValidations") ? lng(c, "DailyValidations") : Long.MAX_VALUE;
        if (usedToday(a, lng(c, "ContentId")) >= limit) {
            answer.addProperty("RejectCode", "DailyValidationsExceeded");
            answer.addProperty("RejectMessage", "\"" + str(c, "TopText") + "\" can be used " + limit + " time(s) a day; try again tomorrow.");
        } else {
            recordUsage(a, c, store, opt, now);
            answer.addProperty("Value", opt == null ? null : String.valueOf(dbl(opt, "Price")));
            answer.addProperty("SuccessCode", "Ok");
            answer.addProperty("SuccessMessage", "Enjoy your " + (opt != null ? str(opt, "Name") : str(c, "TopText")) + "!");
        }
        usageAnswers.put(ref, answer);
        return answer;
    }

    /** A use of a coupon: counts against the daily limit, makes a receipt and, for a coffee coupon at a store, a pending rating. */
    private void recordUsage(Account a, JsonObject c, JsonObject store, JsonObject opt, Instant at) {
        usages.add(new Usage(a.id, lng(c, "ContentId"), store == null ? null : lng(store, "Id"), at));
        double price = opt == null ? 0 : dbl(opt, "Price");
        String what = opt == null ? str(c, "TopText") : str(opt, "Name") + " - " + str(c, "TopText");
        addReceipt(a, at, price, 0, List.of(line(what, 1, price, 0)), store, new JsonArray());
        if (store != null && isCoffee(c)) {
            String cat = str(c, "RatingsCategory");
            long categoryId = lng(data.getAsJsonArray("RatingCategories").get(0), "Id");
            for (JsonElement e : data.getAsJsonArray("RatingCategories"))
                if (str(e.getAsJsonObject(), "Name").equalsIgnoreCase(String.valueOf(cat))) categoryId = lng(e, "Id");
            addPending(a, lng(store, "Id"), categoryId, at);
        }
    }

    // ---------------------------------------------------------------- sharing and referrals

    private JsonElement share(Req r) {
        Account a = account(need(r, "UserId"));
        long contentId = parseLong(r.b("ContentId"), "ContentId");
        for (Share s : shares)   // checked first: a Shareable coupon may have left the user once shared
            if (s.user().equals(a.id) && s.contentId() == contentId)
                return shareAnswer(s.byApp() ? "SharedByApp" : "SharedOnSms", null, "You have already shared this coupon with " + s.friend() + ".");
        JsonObject c = content(contentId, a);
        String friend = normalize(r.b("FriendUserRef"));
        String type = str(c, "ShareType");
        if (!"Shareable".equals(type) && !"ShareAndCare".equals(type)) return shareAnswer("CouldNotShare", null, "This coupon cannot be shared.");
        if (friend == null) return shareAnswer("CouldNotShare", null, "The phone number is not valid.");
        if (friend.equals(a.msn)) return shareAnswer("CouldNotShare", null, "You cannot share a coupon with yourself.");
        Account f = byMsn(friend);
        Set<String> h = holders.get(contentId);
        if (f != null && (h == null || h.contains(friend))) return shareAnswer("CouldNotShare", null, "Your friend already has this coupon.");
        if (h != null) {
            h.add(friend);
            if ("Shareable".equals(type) && f != null) h.remove(a.msn);   // given into a friend's app; one sent by SMS stays, shared
        }
        String token = code(8);
        shares.add(new Share(a.id, contentId, friend, f != null, token));
        System.out.println("[stub] " + a.id + " shared content " + contentId + " with " + friend + (f != null ? " (in the app)" : " (by SMS link)"));
        if (f != null) return shareAnswer("SharedByApp", null, "The coupon is now in your friend's app.");
        return shareAnswer("SharedByUrl", (a.name.isEmpty() ? a.msn : a.name) + " sent you a coupon \"" + str(c, "TopText")
                + "\". Get it here: " + r.base + "/s/" + token, null);
    }

    private static JsonObject shareAnswer(String code, String message, String resultMessage) {
        return obj("Message", message, "ResultCode", code, "ResultMessage", resultMessage);
    }

    /** The friend's phone for a referral: valid, not the user's own and not registered yet (else code 34). */
    private String friend(Account a, String msn) {
        String friend = normalize(msn);
        if (friend == null) throw new ApiError(400, "34", "The phone number is not valid");
        if (friend.equals(a.msn) || byMsn(friend) != null) throw new ApiError(400, "34", "This phone number is already registered");
        return friend;
    }

    private JsonElement referral(Req r) {
        Account a = account(r.q("userId"));
        String friend = friend(a, r.q("msn"));
        referrals.add(a.id + " -> " + friend);
        System.out.println("[stub] " + a.id + " invited " + friend);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- shop, promo codes, payments

    private static double price(JsonObject offer) {
        return dbl(offer, "PersonalCalculatedPrice") > 0 ? dbl(offer, "PersonalCalculatedPrice") : dbl(offer, "RetailPrice");
    }

    private JsonObject promo(String code) {
        for (JsonElement e : data.getAsJsonArray("PromoCodes"))
            if (str(e.getAsJsonObject(), "Code").equalsIgnoreCase(code) || str(e.getAsJsonObject(), "PromoCodeId").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private boolean promoLeft(JsonObject p) {
        return promoUses.getOrDefault(str(p, "PromoCodeId"), 0) < lng(p, "MaxUses");
    }

    private JsonElement shopOffers(Req r) {
        Account a = account(r.q("UserId"));
        JsonArray cats = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ShopCategories")) {
            long cid = lng(e, "CategoryId");
            JsonArray list = new JsonArray();
            for (JsonObject o : offers.values()) if (lng(o, "CategoryId") == cid) list.add(shopModel(o, a, r));
            cats.add(obj("Id", cid, "Name", str(e.getAsJsonObject(), "CategoryName"), "ShopOffers", list,
                    "OfferTokensExpiration", Instant.now().plus(Duration.ofHours(1)).truncatedTo(ChronoUnit.SECONDS).toString()));
        }
        return obj("Categories", cats);
    }

    private JsonObject shopModel(JsonObject o, Account a, Req r) {
        boolean promos = false;
        for (JsonElement e : data.getAsJsonArray("PromoCodes"))
            promos |= longs(e.getAsJsonObject(), "Offers").contains(lng(o, "ShopOfferId")) && promoLeft(e.getAsJsonObject());
        JsonObject m = obj("OfferToken", null, "PurchaseConfirmationDescription", null, "AdditionalInfo1", null, "AdditionalInfo2", null,
                "AdditionalInfo3", null, "LocalData", null);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().equals("CategoryId")) m.add(e.getKey(), fillTree(e.getValue(), a, r));
        m.addProperty("RetailPriceWithoutTax", round(dbl(o, "RetailPrice") / (1 + VAT)));
        m.addProperty("PersonalCalculatedPriceWithoutTax", round(dbl(o, "PersonalCalculatedPrice") / (1 + VAT)));
        m.addProperty("HasAvailablePromoCodes", String.valueOf(promos));
        return m;
    }

    private JsonObject offerById(long shopOfferId) {
        return offers.values().stream().filter(o -> lng(o, "ShopOfferId") == shopOfferId).findFirst()
                .orElseThrow(() -> new ApiError(404, "50", "Unknown shop offer " + shopOfferId));
    }

    private JsonElement verifyPromo(Req r) {
        Account a = account(need(r, "UserId"));
        JsonObject offer = offerById(parseLong(r.b("ShopOfferId"), "ShopOfferId"));
        JsonObject p = promo(r.param);
        String reject = p == null ? "InvalidPromoCode" : !longs(p, "Offers").contains(lng(offer, "ShopOfferId")) ? "PromoCodeNotApplicable"
                : !promoLeft(p) ? "PromoCodeDepleted" : null;
        if (reject != null)
            return obj("IsValidPromoCode", false, "RejectCode", reject, "RejectMessage", switch (reject) {
                case "InvalidPromoCode" -> "The promo code " + r.param + " is not valid.";
                case "PromoCodeNotApplicable" -> "The promo code " + r.param + " is not valid for " + str(offer, "Description") + ".";
                default -> "The promo code " + r.param + " has been used up.";
            }, "PromoCodeId", "", "RebatedPrice", 0.0, "SuccessMessage", "");
        double rebated = round(price(offer) * (100 - dbl(p, "RebatePercent")) / 100);
        return obj("IsValidPromoCode", true, "RejectCode", null, "RejectMessage", null, "PromoCodeId", str(p, "PromoCodeId"), "RebatedPrice", rebated,
                // the app splits the message into lines at the literal characters \r\n
                "SuccessMessage", "Promo code " + str(p, "Code").toUpperCase(Locale.ROOT) + ": -" + (int) dbl(p, "RebatePercent") + "%\\r\\n"
                        + "New price: " + String.format(Locale.US, "%.2f", rebated) + " " + str(offer, "Currency"));
    }

    private JsonElement processBasket(Req r) {
        Account a = account(need(r, "UserId"));
        Instant now = Instant.now();
        JsonArray lines = r.body.has("ShopOffers") ? r.body.getAsJsonArray("ShopOffers") : new JsonArray();
        if (lines.size() == 0) return basketAnswer(r, null, "EmptyBasket", "The basket is empty.");
        Purchase p = newPurchase(a, now);
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject offer = offers.get(str(l, "OfferInstanceId"));
            int amount = l.has("Amount") ? l.get("Amount").getAsInt() : 1;
            if (offer == null) return basketAnswer(r, null, "UnknownOffer", "The offer " + str(l, "OfferInstanceId") + " is not available.");
            if (!str(offer, "PaymentProviderId").equals(r.b("PaymentProviderId")))
                return basketAnswer(r, null, "UnknownPaymentProvider", "Payment provider " + r.b("PaymentProviderId") + " cannot be used here.");
            if (amount < 1 || (lng(offer, "MaximumAmount") > 0 && amount > lng(offer, "MaximumAmount")))
                return basketAnswer(r, null, "InvalidAmount", "You can buy 1 to " + lng(offer, "MaximumAmount") + " of " + str(offer, "Description") + ".");
            if ("Subscription".equals(str(offer, "Type")) && a.subscriptionUntil.isAfter(now))
                return basketAnswer(r, null, "ActiveSubscription", "You already have an active subscription.");
            String promoId = str(l, "OfferPromoCodeId");
            double unit = price(offer);
            if (!isEmpty(promoId)) {
                JsonObject pc = promo(promoId);
                if (pc == null || !longs(pc, "Offers").contains(lng(offer, "ShopOfferId")) || !promoLeft(pc))
                    return basketAnswer(r, null, "InvalidPromoCode", "The promo code cannot be used.");
                unit = round(unit * (100 - dbl(pc, "RebatePercent")) / 100);
            }
            addLine(p, offer, amount, unit, isEmpty(promoId) ? null : promoId);
        }
        double sent = r.body.has("TotalBasketValue") ? r.body.get("TotalBasketValue").getAsDouble() : -1;
        if (Math.abs(sent - p.total) > 0.005)
            return basketAnswer(r, null, "TotalMismatch", String.format(Locale.US, "The basket total is %.2f, not %.2f.", p.total, sent));
        purchases.put(p.id, p);
        if (p.total <= 0) completePurchase(p, now);   // nothing to pay: done at once
        return basketAnswer(r, p, null, null);
    }

    /** A paid purchase answers SuccessCode "Ok"; one to pay answers the payment page (UserVisitUrl); otherwise a RejectCode. */
    private static JsonObject basketAnswer(Req r, Purchase p, String reject, String message) {
        boolean paid = p != null && "Paid".equals(p.status);
        return obj("TransactionId", p == null ? "" : p.id, "Timestamp", LOCAL.format(LocalDateTime.now()),
                "SuccessCode", paid ? "Ok" : null, "SuccessMessage", paid ? "Thank you for your purchase" : p != null ? "Continue to the payment page" : null,
                "RejectCode", reject, "RejectMessage", message,
                "UserVisitUrl", p != null && !paid ? r.base + "/pay/" + p.id : null);
    }

    private Purchase newPurchase(Account a, Instant at) {
        Purchase p = new Purchase();
        p.id = "T" + (++seq);
        p.user = a.id;
        p.created = at;
        return p;
    }

    private static void addLine(Purchase p, JsonObject offer, int amount, double unit, String promoId) {
        p.lines.add(obj("Offer", str(offer, "OfferInstanceId"), "Description", str(offer, "Description"), "Amount", amount, "Unit", unit,
                "Full", dbl(offer, "RetailPrice"), "Promo", promoId, "Subscription", "Subscription".equals(str(offer, "Type"))));
        p.total = round(p.total + unit * amount);
    }

    /** Payment done: the promo codes are used, a subscription starts and a receipt is made. */
    private void completePurchase(Purchase p, Instant at) {
        Account a = accounts.get(p.user);
        p.status = "Paid";
        purchases.put(p.id, p);
        List<JsonObject> ls = new ArrayList<>();
        double full = 0;
        for (JsonElement e : p.lines) {
            JsonObject l = e.getAsJsonObject();
            int n = l.get("Amount").getAsInt();
            if (str(l, "Promo") != null) promoUses.merge(str(promo(str(l, "Promo")), "PromoCodeId"), 1, Integer::sum);
            if (l.get("Subscription").getAsBoolean()) a.subscriptionUntil = at.plus(Duration.ofDays(30));
            full += dbl(l, "Full") * n;
            ls.add(line(str(l, "Description"), n, dbl(l, "Unit"), round((dbl(l, "Full") - dbl(l, "Unit")) * n)));
        }
        String method = a.paymentMethods.size() > 0 ? str(a.paymentMethods.get(0).getAsJsonObject(), "Title") : "Payment card";
        JsonArray pay = new JsonArray();
        pay.add(obj("type", "Card", "card_issuer", method, "card_issuer_country", "EE", "terminal_id", "WEB-1", "terminal_print", null,
                "transaction_id", p.id, "ref_auth", null, "ref", p.id, "auth", code(6), "bax", null, "censored_card_number", method,
                "card_token", null, "amount", p.total, "tip_amount", 0.0, "processing_fee", 0, "currency", "EUR"));
        addReceipt(a, at, p.total, round(full - p.total), ls, null, pay);
        if (!seeding) System.out.println("[stub] purchase " + p.id + " of " + a.id + " paid: " + p.total + " EUR");
    }

    // ---------------------------------------------------------------- receipts

    private static JsonObject line(String description, int quantity, double unit, double rebate) {
        double total = round(unit * quantity);
        return obj("Description", description, "EAN", null, "ProductCode", null, "PLU", null, "Quantity", (double) quantity, "Unit", "pcs",
                "Brand", null, "SalesPrice", unit, "TotalLinePrice", total, "Rebate", rebate, "Tender", 0.0, "RebatedPrice", total,
                "TaxAmount", round(total - total / (1 + VAT)), "TaxPercentage", (int) Math.round(VAT * 100), "Comment", null);
    }

    private void addReceipt(Account a, Instant at, double total, double rebate, List<JsonObject> lines, JsonObject store, JsonArray payments) {
        String id = "R" + (++seq);
        JsonObject json = obj("ReceiptId", id, "SubTotal", round(total + rebate), "RebateOnSubTotal", rebate, "TenderOnSubTotal", 0.0,
                "TaxSetupId", 1.0, "TaxAmount", round(total - total / (1 + VAT)), "TotalToPay", total, "Currency", "EUR",
                "TransactionDateTime", LOCAL.format(LocalDateTime.ofInstant(at, ZoneId.systemDefault())), "Metadata", null,
                "Store", store == null ? null : obj("StoreId", String.valueOf(lng(store, "Id")), "ExternalStoreId", String.valueOf(lng(store, "ExternalId")),
                        "StoreName", str(store, "Name"), "GLN", null, "OrganizationNumber", null, "POSId", "1", "EmployeeId", 0, "EmployeeName", null),
                "Saleslines", lines, "Payments", payments,
                "Customer", obj("id", a.id, "loyalty_id", a.card, "msn", a.msn, "name", (a.name + " " + a.surname).trim(), "gender", a.gender, "birthdate", a.dob));
        receipts.add(new Receipt(id, a.id, at, GSON.toJson(json)));
    }

    private JsonElement receiptsOf(Req r) {
        Account a = account(r.q("UserId"));
        String from = r.q("DateFrom");
        LocalDate since = isEmpty(from) ? LocalDate.MIN : LocalDate.parse(from.substring(0, Math.min(10, from.length())));
        return obj("Receipts", receipts.stream().filter(x -> x.user().equals(a.id) && !LocalDate.ofInstant(x.at(), ZoneId.systemDefault()).isBefore(since))
                .sorted(Comparator.comparing(Receipt::at).reversed())
                .map(x -> obj("ReceiptId", x.id(), "Format", "Json", "Receipt", x.json())).collect(Collectors.toList()));
    }

    private JsonElement forward(Req r) {
        Account a = account(need(r, "UserId"));
        if (!"Email".equalsIgnoreCase(r.b("MediaType"))) throw new ApiError(400, "1", "Receipts can only be sent by Email");
        List<String> ids = r.body.has("ReceiptIds") ? strings(r.body.getAsJsonArray("ReceiptIds")) : List.of();
        if (ids.isEmpty()) throw new ApiError(400, "1", "No receipts given");
        for (String id : ids)
            if (receipts.stream().noneMatch(x -> x.id().equals(id) && x.user().equals(a.id))) throw new ApiError(400, "40", "Receipt " + id + " not found");
        if (a.emails.isEmpty()) throw new ApiError(400, "41", "No e-mail address to send the receipts to");
        System.out.println("[stub] receipts " + ids + " of " + a.id + " sent by e-mail to " + a.emails.get(0));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- ratings

    private void addPending(Account a, long storeId, long categoryId, Instant at) {
        Pending p = new Pending();
        p.id = ++seq;
        p.user = a.id;
        p.storeId = storeId;
        p.categoryId = categoryId;
        p.ttl = at.plus(RATING_TTL);
        pendings.put(p.id, p);
    }

    private List<Pending> open(Account a, long categoryId) {
        Instant now = Instant.now();
        return pendings.values().stream().filter(p -> p.user.equals(a.id) && p.categoryId == categoryId && !p.done && p.ttl.isAfter(now))
                .collect(Collectors.toList());
    }

    private JsonElement ratingCategories(Req r) {
        Account a = account(r.q("userId"));
        return obj("Categories", map(data.getAsJsonArray("RatingCategories"), c -> {
            long id = lng(c, "Id");
            int since = a.stamps.getOrDefault(id, 0) % STAMPS_FOR_REWARD;
            List<Pending> open = open(a, id);
            Pending p = open.isEmpty() ? null : open.get(0);
            return obj("Id", id, "Name", str(c.getAsJsonObject(), "Name"), "RatingsSinceReward", since, "RatingsUntilReward", STAMPS_FOR_REWARD - since,
                    "RatingsPending", open.size(), "PendingRating", p == null ? null : obj("RatingId", p.id,
                            "TimeToLive", p.ttl.truncatedTo(ChronoUnit.SECONDS).toString(),
                            "Store", obj("Id", p.storeId, "Name", str(stores.get(p.storeId), "Name"))));
        }));
    }

    private JsonElement submitRating(Req r) {
        Account a = account(need(r, "UserId"));
        int value = r.body.has("Rating") ? r.body.get("Rating").getAsInt() : 0;
        if (value < 1 || value > 5) throw new ApiError(400, "1", "A rating is 1 to 5");
        Pending p = pendings.get(parseLong(r.b("RatingId"), "RatingId"));
        if (p == null || !p.user.equals(a.id) || p.done) throw new ApiError(400, "60", "Nothing to rate with id " + r.b("RatingId"));
        if (p.ttl.isBefore(Instant.now())) throw new ApiError(400, "61", "The time to rate this purchase has run out");
        p.done = true;
        ratings.add(new Rating(p.storeId, value, Instant.now(), p.categoryId));
        int stamps = a.stamps.merge(p.categoryId, 1, Integer::sum);
        return obj("Bonus", stamps % STAMPS_FOR_REWARD == 0, "Backlog", open(a, p.categoryId).size());
    }

    private JsonObject statistics(JsonObject s, boolean weeks) {
        long id = lng(s, "Id");
        Instant twoMonths = Instant.now().minus(Duration.ofDays(61));
        List<Rating> all = ratings.stream().filter(x -> x.storeId() == id).collect(Collectors.toList());
        List<Rating> recent = all.stream().filter(x -> x.at().isAfter(twoMonths)).collect(Collectors.toList());
        JsonObject m = obj("StoreId", id, "StoreName", str(s, "Name"), "Av2MonthRating", avg(recent), "Tot2MonthRatings", recent.size(),
                "AvRating", avg(all), "TotRatings", all.size());
        if (!weeks) {
            m.add("Latitude", s.get("Latitude"));
            m.add("Longitude", s.get("Longitude"));
            m.addProperty("Address", str(s, "Address") + ", " + str(s, "City"));
            return m;
        }
        JsonArray w = new JsonArray();
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // the last 8 weeks, newest (the running week) first: the app plots them reversed and leaves the running week out
        for (int i = 0; i <= 7; i++) {
            LocalDate start = monday.minusWeeks(i), end = start.plusWeeks(1);
            List<Rating> in = all.stream().filter(x -> {
                LocalDate d = LocalDate.ofInstant(x.at(), ZoneId.systemDefault());
                return !d.isBefore(start) && d.isBefore(end);
            }).collect(Collectors.toList());
            w.add(obj("AvgRating", avg(in), "Count", in.size(), "WeekNr", start.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
        }
        m.add("WeekRatings", w);
        return m;
    }

    private static double avg(List<Rating> rs) {
        return rs.isEmpty() ? 0.0 : round(rs.stream().mapToInt(Rating::rating).average().orElse(0));
    }

    // ---------------------------------------------------------------- web pages (payment, card registration, my page, links)

    record Page(int status, String html, String location) {}

    synchronized Page page(String path, String base) {
        String[] p = path.substring(1).split("/");
        if (p[0].equals("pay") && p.length >= 2 && purchases.containsKey(p[1])) {
            Purchase pu = purchases.get(p[1]);
            String action = p.length > 2 ? p[2] : "";
            if (action.equals("confirm") && pu.status.equals("Pending")) completePurchase(pu, Instant.now());
            if (action.equals("cancel") && pu.status.equals("Pending")) pu.status = "Cancelled";
            if (action.equals("confirm") && pu.status.equals("Paid")) return new Page(302, null, PAYMENT_SUCCESS);
            StringBuilder items = new StringBuilder();
            for (JsonElement e : pu.lines)
                items.append("<li>").append(esc(str(e.getAsJsonObject(), "Description"))).append(" x ").append(e.getAsJsonObject().get("Amount")).append("</li>");
            return html("Payment " + pu.id, "<ul>" + items + "</ul><p>Total: " + String.format(Locale.US, "%.2f", pu.total) + " EUR</p><p>Status: "
                    + pu.status + "</p>" + (pu.status.equals("Pending") ? "<p><a id=\"pay\" href=\"/pay/" + pu.id + "/confirm\">Pay</a> "
                    + "<a id=\"cancel\" href=\"/pay/" + pu.id + "/cancel\">Cancel</a></p>" : ""));
        }
        if (p[0].equals("payment-methods") && p.length >= 2 && accounts.containsKey(p[1])) {
            Account a = accounts.get(p[1]);
            if (p.length > 2 && p[2].equals("add")) {
                String last4 = String.format("%04d", random.nextInt(10000));
                a.paymentMethods.add(obj("Id", a.paymentMethods.size() + 1, "Title", "Visa **** " + last4));
                System.out.println("[stub] payment card **** " + last4 + " registered for " + a.id);
                return new Page(302, null, CARD_SUCCESS);
            }
            return html("Payment cards", "<p>Cards of " + esc(a.msn) + ": " + a.paymentMethods.size() + "</p><p><a id=\"add\" href=\"/payment-methods/"
                    + a.id + "/add\">Add a card</a></p>");
        }
        if (p[0].equals("my") && p.length == 2 && accounts.containsKey(p[1])) {
            Account a = accounts.get(p[1]);
            return html("My page", "<p>" + esc((a.name + " " + a.surname).trim()) + "</p><p>Phone: " + esc(a.msn) + "</p><p>Card: " + a.card
                    + "</p><p>E-mail: " + esc(String.join(", ", a.emails)) + "</p>");
        }
        if (p[0].equals("s") && p.length == 2)
            for (Share s : shares)
                if (s.token().equals(p[1]))
                    return html("A coupon for you", "<p>" + esc(str(contents.get(s.contentId()), "TopText")) + "</p><p>Register in the app with "
                            + esc(s.friend()) + " to get it.</p>");
        if (p[0].equals("invite") && p.length == 2 && accounts.containsKey(p[1]))
            return html("Invitation", "<p>" + esc(accounts.get(p[1]).name) + " invites you to Ralvelio. Register in the app to get a free coffee.</p>");
        return null;
    }

    private static Page html(String title, String body) {
        return new Page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>", null);
    }

    // ---------------------------------------------------------------- helpers

    private String fill(String s, Account a, Req r) {
        if (s == null) return null;
        s = s.replace("{base}", r.base);
        return a == null ? s.replace("{card}", "").replace("{userId}", "").replace("{name}", "")
                : s.replace("{card}", a.card).replace("{userId}", a.id).replace("{name}", a.name.isEmpty() ? a.msn : a.name);
    }

    private JsonElement fillTree(JsonElement e, Account a, Req r) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(fill(e.getAsString(), a, r));
        if (e.isJsonArray()) { JsonArray out = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) out.add(fillTree(x, a, r)); return out; }
        if (e.isJsonObject()) return fillAll(e.getAsJsonObject(), a, r);
        return e;
    }

    private JsonObject fillAll(JsonObject o, Account a, Req r) {
        JsonObject out = new JsonObject();
        o.entrySet().forEach(e -> out.add(e.getKey(), fillTree(e.getValue(), a, r)));
        return out;
    }

    /** Builds a JSON object from key, value pairs; values go through Gson (null stays an explicit null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : kv[i + 1] instanceof JsonElement j ? j : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static <T> JsonArray map(Iterable<T> items, Function<T, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (T t : items) out.add(f.apply(t));
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A body value as Kotlin's string template writes it into a signature source: absent or null is "null". */
    static String raw(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? "null" : s;
    }

    static long lng(JsonElement o, String k) { return o.getAsJsonObject().get(k).getAsLong(); }
    static double dbl(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0.0; }
    static double round(double d) { return Math.round(d * 100) / 100.0; }
    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) if (!e.isJsonNull()) out.add(e.getAsLong());
        return out;
    }

    static long parseLong(String s, String name) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            throw new ApiError(400, "1", "Missing or invalid " + name);
        }
    }

    private static String need(Req r, String k) {
        String v = r.b(k);
        if (isEmpty(v)) throw new ApiError(400, "1", k + " is missing");
        return v;
    }

    /** Phone numbers are digits with the country code (the app sends e.g. 37255512345); null if not one. */
    static String normalize(String msn) {
        if (msn == null) return null;
        String d = msn.replaceAll("[\\s()\\-]", "");
        if (d.startsWith("+")) d = d.substring(1); else if (d.startsWith("00")) d = d.substring(2);
        return d.matches("\\d{7,15}") ? d : null;
    }

    private static String phone(String msn, String code) {
        String d = normalize(msn);
        if (d == null) throw new ApiError(400, code, "Invalid phone number " + msn);
        return d;
    }

    private String code(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
