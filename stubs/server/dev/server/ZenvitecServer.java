/*
 * Serves fixed JSON, HTML and PNG answers from in-memory state: handle picks a branch mostly by
 * how the path ends, reading the form body for POST and PUT and the query otherwise, and runs
 * synchronized, so the maps and sets are shared under one lock. A unit must be set with setUnit
 * before ads, contents, meta or articles return anything; otherwise they return empty lists and a
 * zero total. The rewards set holds "id/user" keys and is shared by the landing tracker, the
 * /rewards call, ad listings, the meta total and the status and conversion checks, so one reward
 * there shows up in the others. External auth goes in order: auth_providers hands out a session,
 * opening its login_url binds a provider to it, and only then does authenticate return the account
 * set by setExternalAccount.
 */
package dev.server;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the reward-ad servers that com.zenvitec talks to: devices (session), unit settings, ads, ad
 * meta, contents, articles, rewards and base rewards, event/tracker URLs, remote config and the inquiry page,
 * and the external-auth server (ExternalAuthRetrofitClient). A unit that is set (setUnit: tests, or the start
 * command's `server zenvitec setUnit ...`) holds the small catalogue below as its ads and articles; an unknown unit
 * has no settings (404), ads nor articles. Rewards are kept per campaign and user. SDK paths are matched by their ending, so any
 * base path works (e.g. base URL baseUrl() + "/benefit", API base + "/api/"); the external-auth paths are
 * /api/authenticate, /api/authenticated and /api/auth_providers at the root. The inquiry page also answers at
 * "/", for an INQUIRY base URL that is the root itself. Own pages: /zv/...
 */
public class ZenvitecServer extends HttpStandIn {
    /** Title, description, reward, the landing's minimum stay (s) and landing type (3 in-app browser, 1 outside browser). */
    private static final String[][] CATALOGUE = {
            {"가스안전 점검 예약", "안전점검 일정을 앱에서 예약하세요", "5", "0", "3"},
            {"보일러 교체 상담", "고효율 보일러 교체 상담 신청", "10", "10", "3"},
            {"에너지 절약 퀴즈", "퀴즈를 풀고 포인트를 받으세요", "3", "0", "1"},
            {"도시가스 요금 안내", "이번 달 요금을 확인하세요", "2", "0", "3"},
            {"가전 할인 행사", "주방 가전 특가 행사", "7", "0", "3"},
            {"친구 초대", "친구를 초대하고 포인트 받기", "20", "0", "3"},
    };
    private static final String[][] ARTICLES = {
            {"겨울철 난방비 줄이는 법", "생활"}, {"가스레인지 안전 수칙", "안전"}, {"보일러 점검 체크리스트", "안전"},
            {"에너지 효율 등급 읽기", "생활"}, {"우리 동네 소식", "지역"},
    };

    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Map<String, Object>> units = new HashMap<>();
    private final Map<Integer, Integer> amounts = new HashMap<>();
    private final Set<String> rewards = new HashSet<>();
    private final Set<String> baseRewards = new HashSet<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, String> remoteConfig = new LinkedHashMap<>();
    private final Map<String, String> authSessions = new HashMap<>();
    private final Map<String, String> authAccounts = new HashMap<>();
    private String accountGender = "M";
    private int accountBirthYear = 1990;

    // ---------------------------------------------------------------- for tests and the start command

    /**
     * A unit and its settings as given (base_reward, base_init_period, base_hour_limit, feed_ratio,
     * banner_first_position, banner_ratio, is_banner_active), which then holds the catalogue's ads and articles.
     */
    public synchronized void setUnit(long unitId, String type, Map<String, Object> settings) {
        Map<String, Object> unit = new LinkedHashMap<>();
        unit.put("id", unitId);
        unit.put("type", type);
        unit.put("settings", settings);
        units.put(String.valueOf(unitId), unit);
    }

    public synchronized void setRemoteConfig(String key, String value) {
        remoteConfig.put(key, value);
    }

    /** What the external-auth account reports after a login. */
    public synchronized void setExternalAccount(String gender, int birthYear) {
        accountGender = gender;
        accountBirthYear = birthYear;
    }

    /** Calls of the tracker URLs, as "kind ad=id". */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public synchronized boolean rewarded(int campaignId, String userId) {
        return rewards.contains(campaignId + "/" + userId);
    }

    /** The reward of a catalogue ad (ids from 1) in place of the catalogue's. */
    public synchronized void setReward(int adId, int amount) {
        amounts.put(adId, amount);
    }

    private int amount(int adId) {
        return amounts.getOrDefault(adId, Integer.parseInt(CATALOGUE[adId - 1][2]));
    }

    // ---------------------------------------------------------------- requests

    @Override
    protected synchronized void handle(Request r) throws IOException {
        String p = r.path;
        Map<String, String> params = r.method.equals("POST") || r.method.equals("PUT") ? r.form() : r.query;
        if (p.endsWith("/v3/devices")) {
            devices(r, params);
        } else if (p.matches(".*/units/[^/]+")) {
            unit(r, p.substring(p.lastIndexOf('/') + 1));
        } else if (p.endsWith("/v3/ads/meta")) {
            r.sendJson(200, Map.of("code", 0, "result", meta(params)));
        } else if (p.endsWith("/v3/ads") || p.endsWith("/v3/contents")) {
            ads(r, params);
        } else if (p.endsWith("/v3/content/articles")) {
            articles(r, params);
        } else if (p.endsWith("/rewards")) {
            reward(r, params);
        } else if (p.endsWith("/issue_feed_reward") || p.endsWith("/create_reward")) {
            baseReward(r, params, p.endsWith("/create_reward"));
        } else if (p.endsWith("/v3/configs")) {
            r.sendJson(200, Map.of("result", remoteConfig));
        } else if (p.endsWith("/offerwall/inquiry") || p.equals("/")) {
            inquiry(r, params);
        } else if (p.startsWith("/zv/events/")) {
            events.add(p.substring("/zv/events/".length()) + " ad=" + params.get("ad"));
            if (p.equals("/zv/events/landing")) rewards.add(params.get("ad") + "/" + params.get("user"));
            r.send(200, null, null);
        } else if (p.equals("/zv/rewards/status")) {
            boolean done = rewards.contains(params.get("ad") + "/" + params.get("user"));
            r.sendJson(200, Map.of("reward_status", done ? "success" : "receivable"));
        } else if (p.equals("/zv/conversion")) {
            r.sendJson(200, Map.of("result", rewards.contains(params.get("ad") + "/" + params.get("user"))));
        } else if (p.startsWith("/zv/landing/")) {
            int id = Integer.parseInt(p.substring("/zv/landing/".length()));
            r.sendHtml(CATALOGUE[(id - 1) % CATALOGUE.length][0], "<p>" + CATALOGUE[(id - 1) % CATALOGUE.length][1] + "</p>");
        } else if (p.startsWith("/zv/img/")) {
            r.send(200, "image/png", solidPng(120, 120, 0xff000000 | (p.hashCode() & 0x7f7f7f)));
        } else if (p.endsWith("/auth/token")) {
            boolean known = params.get("app_id") != null && params.get("user_id") != null;
            r.sendJson(known ? 200 : 400, known ? Map.of("token", UUID.randomUUID().toString()) : Map.of("error", "app_id and user_id are required"));
        } else if (p.startsWith("/api/") || p.equals("/extauth/login")) {
            externalAuth(r, p, params);
        } else {
            r.sendText(404, "not found: " + p);
        }
    }

    /** One device id per app, user and ad id; a new session key on every call. */
    private void devices(Request r, Map<String, String> params) throws IOException {
        String appId = params.get("app_id"), userId = params.get("user_id"), adId = params.get("ad_id");
        if (appId == null || userId == null || adId == null) {
            r.sendJson(400, Map.of("error", "app_id, user_id and ad_id are required"));
            return;
        }
        String key = appId + "/" + userId + "/" + adId;
        boolean isNew = !devices.containsKey(key);
        if (isNew) devices.put(key, String.valueOf(1000 + devices.size()));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("session_key", UUID.randomUUID().toString());
        result.put("device_id", devices.get(key));
        result.put("is_new_device", isNew);
        r.sendJson(200, Map.of("result", result));
    }

    private void unit(Request r, String unitId) throws IOException {
        if (units.containsKey(unitId)) r.sendJson(200, units.get(unitId));
        else r.sendJson(404, Map.of("error", "unknown unit " + unitId));
    }

    /** The number of ads (or articles) that the request's unit holds: none for an unknown unit. */
    private int held(Map<String, String> params, int count) {
        return units.containsKey(params.get("unit_id")) ? count : 0;
    }

    /** Pages of the unit's ads; "cursor" is the index to go on from. */
    private void ads(Request r, Map<String, String> params) throws IOException {
        String user = params.getOrDefault("user_id", "");
        int size = Integer.parseInt(params.getOrDefault("size", "10"));
        int from = Integer.parseInt(params.getOrDefault("cursor", "0"));
        int count = held(params, CATALOGUE.length);
        List<Map<String, Object>> ads = new ArrayList<>();
        for (int i = from; i < Math.min(count, from + size); i++) ads.add(ad(i + 1, user));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ads", ads);
        result.put("paging_key", from + size < count ? String.valueOf(from + size) : null);
        r.sendJson(200, Map.of("code", 0, "result", result));
    }

    private Map<String, Object> ad(int id, String user) {
        String[] item = CATALOGUE[id - 1];
        int amount = amount(id);
        boolean done = rewards.contains(id + "/" + user);
        String track = baseUrl() + "/zv/events/";
        Map<String, Object> creative = new LinkedHashMap<>();
        creative.put("type", "NATIVE");
        creative.put("title", item[0]);
        creative.put("description", item[1]);
        creative.put("icon_url", baseUrl() + "/zv/img/icon" + id + ".png");
        creative.put("image_url", baseUrl() + "/zv/img/ad" + id + ".png");
        creative.put("width", 1200);
        creative.put("height", 627);
        creative.put("click_url", baseUrl() + "/zv/landing/" + id);
        creative.put("call_to_action", amount + "P 받기");
        creative.put("landing_type", item[4]);
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("receivable_amount", done ? 0 : amount);
        reward.put("receivable", !done);
        reward.put("rewarded", done);
        reward.put("status_check_url", baseUrl() + "/zv/rewards/status?ad=" + id + "&user=" + user);
        reward.put("extra", Map.of("minimum_stay_duration", item[3]));
        Map<String, Object> landing = new LinkedHashMap<>();
        landing.put("type", "LANDING");
        landing.put("reward", reward);
        landing.put("tracking_urls", List.of(track + "landing?ad=" + id + "&user=" + user));
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", id);
        ad.put("ttl", 3600);
        ad.put("revenue_type", "cpc");
        ad.put("creative", creative);
        ad.put("impression_trackers", List.of(track + "impression?ad=" + id));
        ad.put("click_trackers", List.of(track + "click?ad=" + id));
        ad.put("conversion_check_url", baseUrl() + "/zv/conversion?ad=" + id + "&user=" + user);
        ad.put("events", List.of(landing));
        ad.put("payload", "ad-" + id);
        return ad;
    }

    private Map<String, Object> meta(Map<String, String> params) {
        String user = params.getOrDefault("user_id", "");
        int total = 0;
        for (int id = 1; id <= held(params, CATALOGUE.length); id++) {
            if (!rewards.contains(id + "/" + user)) total += amount(id);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("total_reward", total);
        meta.put("is_modified_ifa", false);
        return meta;
    }

    /** Pages of the unit's articles; "query_key" is the index to go on from. */
    private void articles(Request r, Map<String, String> params) throws IOException {
        int size = Integer.parseInt(params.getOrDefault("size", "10"));
        int from = Integer.parseInt(params.getOrDefault("query_key", "0"));
        int count = held(params, ARTICLES.length);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(count, from + size); i++) {
            int id = 100 + i;
            Map<String, Object> creative = new LinkedHashMap<>();
            creative.put("type", "NATIVE");
            creative.put("title", ARTICLES[i][0]);
            creative.put("description", ARTICLES[i][0]);
            creative.put("image_url", baseUrl() + "/zv/img/article" + id + ".png");
            creative.put("click_url", baseUrl() + "/zv/landing/" + (i + 1));
            creative.put("landing_type", "3");
            Map<String, Object> article = new LinkedHashMap<>();
            article.put("id", id);
            article.put("creative", creative);
            article.put("created_at", 1700000000L + i * 3600L);
            article.put("impression_trackers", List.of(baseUrl() + "/zv/events/impression?ad=" + id));
            article.put("category", Map.of("id", ARTICLES[i][1], "name", ARTICLES[i][1]));
            article.put("channel", Map.of("id", "scg", "name", "도시가스 소식"));
            article.put("source_url", baseUrl() + "/zv/landing/" + (i + 1));
            list.add(article);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("articles", list);
        result.put("query_key", from + size < count ? String.valueOf(from + size) : null);
        r.sendJson(200, Map.of("result", result));
    }

    /** One reward per campaign and user (unit_device_token): a repeat answers 409, an unknown campaign 400. */
    private void reward(Request r, Map<String, String> params) throws IOException {
        String campaign = params.get("campaign_id"), user = params.get("unit_device_token");
        if (campaign == null || !campaign.matches("\\d+") || Integer.parseInt(campaign) < 1
                || Integer.parseInt(campaign) > CATALOGUE.length || user == null) {
            r.sendText(400, "unknown campaign or user");
        } else if (!rewards.add(campaign + "/" + user)) {
            r.sendText(409, "already rewarded");
        } else {
            r.send(200, null, null);
        }
    }

    /**
     * The feed-opened reward of the unit's base reward as set, once per unit and user; create_reward records a
     * given transaction.
     */
    private void baseReward(Request r, Map<String, String> params, boolean create) throws IOException {
        String unitId = params.get("unit_id"), user = params.get("publisher_user_id");
        if (unitId == null || user == null) {
            r.sendText(400, "unit_id and publisher_user_id are required");
            return;
        }
        if (create) {
            baseRewards.add(unitId + "/" + user + "/" + params.get("reward_transaction_id"));
            r.send(200, null, null);
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Object amount = units.containsKey(unitId) ? ((Map<?, ?>) units.get(unitId).get("settings")).get("base_reward") : null;
        if (amount != null && baseRewards.add(unitId + "/" + user)) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("amount", amount);
            reward.put("event_type", "OPENED");
            reward.put("event_type_deprecated", 0);
            reward.put("extra", Map.of());
            reward.put("resource", Map.of("id", unitId, "type", "4"));
            reward.put("transaction_id", UUID.randomUUID().toString());
            list.add(reward);
        }
        r.sendJson(200, Map.of("rewards", list));
    }

    /** q is the Base64 of "&key=value..."; check must be md5("buz:<ifa>:<custom>:<app_id>"). POST sends the form. */
    private void inquiry(Request r, Map<String, String> params) throws IOException {
        if (r.method.equals("POST")) {
            r.sendHtml("문의 접수", "<p>문의가 접수되었습니다.</p>");
            return;
        }
        Map<String, String> q;
        try {
            q = parseForm(new String(Base64.getDecoder().decode(r.query.getOrDefault("q", "")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            q = Map.of();
        }
        String check = md5("buz:" + q.get("ifa") + ":" + q.get("custom") + ":" + q.get("app_id"));
        if (q.get("check") == null || !q.get("check").equals(check)) {
            r.send(403, "text/html; charset=utf-8", "<html><body>잘못된 요청입니다.</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        r.sendHtml("문의하기", "<form method=\"post\"><input type=\"hidden\" name=\"unit_id\" value=\"" + q.get("unit_id")
                + "\"><input type=\"hidden\" name=\"custom\" value=\"" + q.get("custom")
                + "\"><textarea name=\"text\"></textarea><button type=\"submit\">보내기</button></form>");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The providers list hands out a session in the Authorization header (when the request has none) and puts it
     * into each login_url; opening login_url logs that session in with the provider. authenticated and
     * authenticate answer for the session in the request's Authorization header.
     */
    private void externalAuth(Request r, String p, Map<String, String> params) throws IOException {
        String session = r.header("Authorization");
        switch (p) {
            case "/api/auth_providers": {
                if (session == null || !authSessions.containsKey(session)) {
                    session = "Session " + UUID.randomUUID();
                    authSessions.put(session, null);
                    r.exchange.getResponseHeaders().set("Authorization", session);
                }
                String returnUrl = params.getOrDefault("return_url", "");
                List<Map<String, String>> providers = new ArrayList<>();
                for (String[] provider : new String[][]{{"scg", "도시가스 포인트"}, {"mall", "가스몰 포인트"}}) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("key", provider[0]);
                    item.put("name", provider[1]);
                    item.put("point_name", "포인트");
                    item.put("point_unit", "P");
                    item.put("login_url", baseUrl() + "/extauth/login?key=" + provider[0] + "&session="
                            + java.net.URLEncoder.encode(session, StandardCharsets.UTF_8)
                            + "&return_url=" + java.net.URLEncoder.encode(returnUrl, StandardCharsets.UTF_8));
                    item.put("icon_url", baseUrl() + "/zv/img/" + provider[0] + ".png");
                    providers.add(item);
                }
                r.sendJson(200, Map.of("auth_providers", providers));
                break;
            }
            case "/extauth/login":
                if (!authSessions.containsKey(params.get("session"))) {
                    r.sendText(403, "unknown session");
                } else {
                    authSessions.put(params.get("session"), params.get("key"));
                    authAccounts.putIfAbsent(params.get("session"), params.get("key") + "-" + (authAccounts.size() + 1));
                    r.sendHtml("로그인 완료", "<a href=\"" + params.getOrDefault("return_url", "") + "\">돌아가기</a>");
                }
                break;
            case "/api/authenticated": {
                String key = params.get("auth_provider_key");
                boolean success = key != null && key.equals(authSessions.get(session));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", success);
                answer.put("message", success ? null : "not logged in with " + key);
                r.sendJson(200, answer);
                break;
            }
            case "/api/authenticate":
                if (session == null || authSessions.get(session) == null) {
                    r.sendJson(401, Map.of("error", "not logged in"));
                } else {
                    Map<String, Object> account = new LinkedHashMap<>();
                    account.put("account_id", authAccounts.get(session));
                    account.put("gender", accountGender);
                    account.put("year_of_birth", accountBirthYear);
                    r.sendJson(200, account);
                }
                break;
            default:
                r.sendText(404, "not found: " + p);
        }
    }
}
