package dev.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ad servers of com.lorrera: the sort list (GET /sortlist/v3/sdk), the exchange's ad JSON
 * (GET /v1/dsp/advert), the impression reports (PUT /v1/req-zone/sdk, /v1/req-dsp/sdk, /v1/pb/sdk, GET /imp/sdk)
 * the au_id servlet (GET /servlet/auid) and the ads' pictures and landing pages (/lr/...). The sort list of a zone is
 * the one set for it (setSortList: tests, or the start command's `server lorrera setSortList ...`); a zone without
 * one answers code "99". Ads come from the small catalogue below, in turn per zone. One host serves all of them.
 */
public class LorreraServer extends HttpStandIn {
    private static final String[][] CATALOGUE = {
            {"가스레인지 후드 필터", "12900"}, {"보일러 온수 매트", "89000"}, {"주방 안전 타이머", "15800"},
            {"가스 누설 경보기", "32000"},
    };

    private final Map<String, Map<String, Object>> sortLists = new HashMap<>();
    private final Map<String, Integer> zoneTurns = new HashMap<>();
    private final List<String> impressions = new ArrayList<>();

    /** The ad type (e.g. BANNER_320x50, INTERSTITIAL) and sort list ({type, exId, unitId} each) of a zone (mediaScriptNo). */
    public synchronized void setSortList(String mediaScriptNo, String adType, List<Map<String, String>> entries) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mediaScriptNo", mediaScriptNo);
        data.put("adType", adType);
        data.put("advrtsPrdtCode", "P" + mediaScriptNo);
        data.put("sortList", entries);
        sortLists.put(mediaScriptNo, data);
    }

    /** The impression reports received, as "path {params}". */
    public synchronized List<String> impressions() {
        return new ArrayList<>(impressions);
    }

    @Override
    protected synchronized void handle(Request r) throws IOException {
        String p = r.path;
        switch (p) {
            case "/sortlist/v3/sdk":
                sortList(r, r.query.get("mediaScriptNo"));
                break;
            case "/servlet/auid":     // hands the device's au_id cookie to the script ads' page
                r.exchange.getResponseHeaders().set("Set-Cookie", "au_id=" + r.query.get("adid") + "; Path=/");
                r.sendHtml("auid", "");
                break;
            case "/v1/dsp/advert":
                advert(r, r.query.get("zone"), r.query.get("exId"));
                break;
            case "/v1/req-zone/sdk":
            case "/v1/req-dsp/sdk":
            case "/v1/pb/sdk":
            case "/imp/sdk":
                impressions.add(p + " " + (r.method.equals("PUT") ? r.form() : r.query));
                r.sendJson(200, Map.of("code", "0000"));
                break;
            default:
                if (p.startsWith("/lr/img/")) {
                    r.send(200, "image/png", solidPng(360, 120, 0xff000000 | (p.hashCode() & 0x7f7f7f)));
                } else if (p.startsWith("/lr/landing/")) {
                    int i = Integer.parseInt(p.substring("/lr/landing/".length()));
                    r.sendHtml(CATALOGUE[i][0], "<p>" + CATALOGUE[i][1] + "원</p>");
                } else {
                    r.sendText(404, "not found: " + p);
                }
        }
    }

    private void sortList(Request r, String zone) throws IOException {
        if (!sortLists.containsKey(zone)) {
            r.sendJson(200, Map.of("code", "99", "message", "no sort list for mediaScriptNo " + zone));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "01");
        answer.put("sessionId", UUID.randomUUID().toString());
        answer.put("data", sortLists.get(zone));
        r.sendJson(200, answer);
    }

    private void advert(Request r, String zone, String exId) throws IOException {
        if (zone == null || exId == null) {
            r.sendJson(200, Map.of("code", "9999"));
            return;
        }
        int i = zoneTurns.merge(zone, 1, Integer::sum) % CATALOGUE.length;
        String img = baseUrl() + "/lr/img/" + i;
        Map<String, Object> mobile = new LinkedHashMap<>();
        mobile.put("mImg320_100", img + "_320x100.png");
        mobile.put("mImg300_250", img + "_300x250.png");
        mobile.put("mImg250_250", img + "_250x250.png");
        mobile.put("mImg720_120", img + "_720x120.png");
        mobile.put("mImg720_1280", img + "_720x1280.png");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("pNm", CATALOGUE[i][0]);
        ad.put("aTitle", CATALOGUE[i][0]);
        ad.put("aDesc3", CATALOGUE[i][0]);
        ad.put("pPrice", CATALOGUE[i][1]);
        ad.put("pUrl", baseUrl() + "/lr/landing/" + i);
        ad.put("pImg", img + "_product.png");
        ad.put("aLogoDefault", "");
        ad.put("aLogoSub", "");
        ad.put("mobile", mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("logoUrl", "");
        data.put("data", List.of(ad));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "0000");
        answer.put("data", data);
        r.sendJson(200, answer);
    }
}
