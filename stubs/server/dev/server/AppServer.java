/*
 * Answers HTTP requests through handle, which picks a branch by path: a fixed home page, the
 * status JSON, splash pictures with If-Modified-Since handling, files held in memory, or api. In
 * api the maintenance window is checked first, then the X-VERSION gate, and only then the method
 * and path. The set… methods fill the maps and fields that the answers read, and requests such as
 * sessions, meter input, self checks and boiler analysis write back into them. handle and every
 * public method are synchronized, so test threads and request threads share this state under one
 * lock.
 */
package dev.server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's back end (Urls.API, net/Api.java), the service-status JSON that IntroActivity reads,
 * the splash image host (Urls.SPLASH_URL) and the web page at Urls.WEBVIEW_URL. It keeps what is posted and
 * answers from that; tests and the start command's `server app` set the rest through its set… methods. Member
 * data is keyed by the X-MEMBER header. The meter and boiler analyses are plain stand-ins for the recognition
 * service: they answer the analysis held for them, not a reading of the picture. Files set from local files are
 * served at their paths. Paths: see handle().
 */
public class AppServer extends HttpStandIn {
    public static final String STATUS_PATH = "/service-status/pm.prod.json";
    public static final String SPLASH_PATH = "/attach/splash.c/";
    private static final String BOILER_FILES = "/files/boiler/";

    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> acceptances = new HashMap<>();
    private final Map<String, Map<String, String>> widgets = new HashMap<>();
    private final Map<String, Map<String, Object>> cashProfiles = new HashMap<>();
    private final Map<String, String[]> meterAnalyses = new HashMap<>();
    private final Map<String, List<Map<String, String>>> readings = new HashMap<>();
    private final Map<String, List<Map<String, String>>> selfChecks = new HashMap<>();
    private final Set<String> holidays = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> splashImages = new HashMap<>();
    private final Map<String, Long> splashModified = new HashMap<>();
    private Map<String, Object> maintenance;
    private Date maintenanceFrom, maintenanceTo;
    private String requiredVersion;
    private Map<String, String> serviceStatus;
    private String boilerMaker;
    private List<Integer> boilerParts;
    private List<Map<String, Object>> boilerMessages;
    private int boilerCount;

    // ---------------------------------------------------------------- settings for tests and the start command

    public synchronized void setAcceptances(String member, String push, String marketing) {
        acceptances.put(member, map("push", push, "marketing", marketing));
    }

    public synchronized void setWidget(String member, String requestMonth, String amount, String cash) {
        widgets.put(member, map("requestMonth", requestMonth, "amount", amount, "cash", cash));
    }

    public synchronized void setCashProfile(String member, String gender, int ageGroup, boolean contractsLength) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("gender", gender);
        profile.put("ageGroup", ageGroup);
        profile.put("firstLogin", true);
        profile.put("contractsLength", contractsLength);
        cashProfiles.put(member, profile);
    }

    /** What the meter analysis answers for a contract: the reading (result) and the meter number (m_result). */
    public synchronized void setMeterAnalysis(String contractNum, String reading, String meterNum) {
        meterAnalyses.put(contractNum, new String[]{reading, meterNum});
    }

    /**
     * What the boiler analysis answers: the maker, the parts found (each a band of the picture, in order, with its
     * overlay) and the messages ({part, text, label}).
     */
    public synchronized void setBoilerAnalysis(String maker, List<Integer> parts, List<Map<String, Object>> messages) {
        boilerMaker = maker;
        boilerParts = parts;
        boilerMessages = messages;
    }

    /** A file served at path (e.g. /files/banner.png), read from a local file. */
    public synchronized void setFile(String path, File file) throws IOException {
        files.put(path, Files.readAllBytes(file.toPath()));
    }

    /** A day (yyyyMMdd) off work besides the weekends. */
    public synchronized void addHoliday(String date) {
        holidays.add(date);
    }

    /** Every /api call but /api/maintenance answers 510 while now is in [from, to]. */
    public synchronized void setMaintenance(Date from, Date to, String message) {
        maintenanceFrom = from;
        maintenanceTo = to;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        Map<String, Object> period = new LinkedHashMap<>();
        period.put("startDatetime", format.format(from));
        period.put("endDatetime", format.format(to));
        maintenance = new LinkedHashMap<>();
        maintenance.put("message", message);
        maintenance.put("period", period);
    }

    /** Every /api call from an app older than version (its X-VERSION) answers 426, upgrade required. */
    public synchronized void setRequiredVersion(String version) {
        requiredVersion = version;
    }

    /** The service-status JSON ({from, to, message}); none set answers 404. */
    public synchronized void setServiceStatus(Date from, Date to, String message) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        serviceStatus = map("from", format.format(from), "to", format.format(to), "message", message);
    }

    /** The splash picture for name ("<companyCode>" or "b_<companyCode>"), read from a local file, modified now. */
    public synchronized void setSplash(String name, File png) throws IOException {
        splashImages.put(name, Files.readAllBytes(png.toPath()));
        splashModified.put(name, System.currentTimeMillis() / 1000 * 1000);
    }

    // ---------------------------------------------------------------- what was posted

    /** The last PUT /api/sessions body of a member (or "adid:<X-ADID>" before login), plus isNewToken. */
    public synchronized Map<String, Object> session(String key) {
        return sessions.get(key);
    }

    public synchronized List<Map<String, String>> readings(String contractNum) {
        return new ArrayList<>(readings.getOrDefault(contractNum, List.of()));
    }

    public synchronized List<Map<String, String>> selfChecks(String contractNum) {
        return new ArrayList<>(selfChecks.getOrDefault(contractNum, List.of()));
    }

    // ---------------------------------------------------------------- requests

    @Override
    protected synchronized void handle(Request r) throws IOException {
        String p = r.path;
        if (p.equals("/") || p.equals("/index.html")) {
            r.sendHtml("도시가스", "<div id=\"app\">home</div>");
        } else if (p.equals(STATUS_PATH)) {
            if (serviceStatus == null) r.sendText(404, "no status");
            else r.sendJson(200, serviceStatus);
        } else if (p.startsWith(SPLASH_PATH) && p.endsWith(".png")) {
            splash(r, p.substring(SPLASH_PATH.length(), p.length() - 4));
        } else if (files.containsKey(p)) {
            r.send(200, URLConnection.guessContentTypeFromName(p), files.get(p));
        } else if (p.startsWith("/api/")) {
            api(r, p);
        } else {
            r.sendText(404, "not found: " + p);
        }
    }

    private static boolean older(String version, String required) {
        String[] a = String.valueOf(version).split("\\."), b = required.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private void api(Request r, String p) throws IOException {
        String member = r.header("X-MEMBER");
        Date now = new Date();
        if (p.equals("/api/maintenance")) {
            if (maintenance == null) {
                r.sendText(404, "no maintenance");
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>(maintenance);
            answer.put("company", r.header("X-COMPANY"));
            r.sendJson(200, answer);
            return;
        }
        if (maintenance != null && !now.before(maintenanceFrom) && !now.after(maintenanceTo)) {
            r.sendText(510, "maintenance");
            return;
        }
        if (requiredVersion != null && older(r.header("X-VERSION"), requiredVersion)) {
            r.sendText(426, "upgrade required");
            return;
        }
        switch (r.method + " " + p) {
            case "GET /api/init":
                r.sendJson(200, map("member", member, "company", r.header("X-COMPANY")));
                break;
            case "PUT /api/sessions": {
                Map<String, Object> session = new LinkedHashMap<>(r.json(Map.class));
                session.put("isNewToken", Boolean.parseBoolean(r.query.get("isNewToken")));
                session.put("updated", now.getTime());
                sessions.put(member != null ? member : "adid:" + r.header("X-ADID"), session);
                r.sendJson(200, session);
                break;
            }
            case "PUT /api/sessions/accessDatetime": {
                Map<String, Object> session = sessions.computeIfAbsent(member != null ? member : "adid:" + r.header("X-ADID"), k -> new LinkedHashMap<>());
                session.put("accessDatetime", now.getTime());
                r.sendText(200, String.valueOf(now.getTime()));
                break;
            }
            case "GET /api/acceptances":
                memberAnswer(r, member, acceptances);
                break;
            case "GET /api/widget":
                if (member == null) r.sendText(401, "login required");
                else if (!widgets.containsKey(member)) r.send(204, null, null);
                else r.sendJson(200, widgets.get(member));
                break;
            case "GET /api/cash/members": {
                memberAnswer(r, member, cashProfiles);
                if (member != null && cashProfiles.containsKey(member)) cashProfiles.get(member).put("firstLogin", false);
                break;
            }
            case "GET /api/cash/summary/available":
                if (member == null) r.sendText(401, "login required");
                else r.sendText(200, widgets.containsKey(member) ? widgets.get(member).get("cash") : "0");
                break;
            case "PUT /api/cash/cpaCampaign":
                if (member == null) r.sendText(401, "login required");
                else r.sendText(200, member);
                break;
            case "POST /api/relay/indications/analysis":
                meterAnalysis(r);
                break;
            case "POST /api/relay/indications/input":
                meterInput(r);
                break;
            case "POST /api/selfSafetyCheck/boiler/analysis":
                boilerAnalysis(r);
                break;
            case "POST /api/selfSafetyCheck":
                selfCheck(r);
                break;
            case "GET /api/relay/workcalendar":
                workCalendar(r);
                break;
            default:
                if (r.method.equals("PUT") && p.startsWith("/api/cash/lockOnOff/") && member != null) {
                    r.sendText(200, p.substring("/api/cash/lockOnOff/".length()));
                } else {
                    r.sendText(404, "not found: " + r.method + " " + p);
                }
        }
    }

    private void memberAnswer(Request r, String member, Map<String, ? extends Map<String, ?>> table) throws IOException {
        if (member == null) r.sendText(401, "login required");
        else if (!table.containsKey(member)) r.sendText(404, "nothing set for member " + member);
        else r.sendJson(200, table.get(member));
    }

    private void splash(Request r, String name) throws IOException {
        byte[] png = splashImages.get(name);
        if (png == null) {
            r.sendText(404, "no splash " + name);
            return;
        }
        long modified = splashModified.get(name);
        String since = r.header("If-Modified-Since");
        if (since != null && !since.isEmpty()) {
            try {
                if (ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= modified) {
                    r.send(304, null, null);
                    return;
                }
            } catch (RuntimeException ignored) {
                // an unreadable date counts as none
            }
        }
        r.exchange.getResponseHeaders().set("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.Instant.ofEpochMilli(modified).atZone(java.time.ZoneOffset.UTC)));
        r.send(200, "image/png", png);
    }

    /** The analysis held for the contract; "99999" (not recognised) when none is held. */
    private void meterAnalysis(Request r) throws IOException {
        Part contract = r.part("useContractNum");
        String[] held = contract == null ? null : meterAnalyses.get(contract.text());
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("result", held == null ? "99999" : held[0]);
        if (held != null && held[1] != null) answer.put("m_result", held[1]);
        r.sendJson(200, answer);
    }

    /** One reading per contract and month: a second one answers INDICATION_DONE. */
    private void meterInput(Request r) throws IOException {
        Map<?, ?> meters = r.json(Map.class);
        String contract = (String) meters.get("useContractNum");
        String value = (String) meters.get("thisMonthIndicatorCustomer");
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        Map<String, String> answer = new LinkedHashMap<>();
        if (contract == null || contract.isEmpty()) {
            answer.put("inputYn", "N");
            answer.put("errorCode", "NO_USE_CONTRACT");
            answer.put("returnMessage", "사용계약번호가 없습니다.");
        } else if (value == null || !value.matches("\\d+")) {
            answer.put("inputYn", "N");
            answer.put("errorCode", "NO_SELF_INDICATION");
            answer.put("returnMessage", "지침을 확인해 주세요.");
        } else if (readings.getOrDefault(contract, List.of()).stream().anyMatch(m -> month.equals(m.get("month")))) {
            answer.put("inputYn", "N");
            answer.put("errorCode", "INDICATION_DONE");
            answer.put("returnMessage", "이번 달 지침은 이미 등록되었습니다.");
        } else {
            String image = (String) meters.get("imageEncData");
            readings.computeIfAbsent(contract, k -> new ArrayList<>()).add(map("month", month, "value", value,
                    "customerNum", (String) meters.get("customerNum"),
                    "imageBytes", String.valueOf(image == null ? 0 : dataUriBytes(image).length)));
            answer.put("inputYn", "Y");
        }
        r.sendJson(200, answer);
    }

    private static byte[] dataUriBytes(String dataUri) {
        try {
            return Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /**
     * The held analysis (isBoiler "N" when none is held). Each part found is a band of the picture, in order (box
     * [part, x1, y1, x2, y2]); the picture and one overlay per part ("<base>_0N.png", the part's band tinted) are
     * kept under /files/boiler/.
     */
    private void boilerAnalysis(Request r) throws IOException {
        Part img = r.part("img");
        BufferedImage image = decode(img == null ? null : img.data);
        if (image == null) {
            r.sendText(400, "img is no picture");
            return;
        }
        if (boilerMaker == null) {
            r.sendJson(200, Map.of("isBoiler", "N"));
            return;
        }
        int w = image.getWidth(), h = image.getHeight(), n = boilerParts.size();
        String base = BOILER_FILES + (++boilerCount);
        files.put(base + ".png", png(image));
        List<List<Integer>> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int part = boilerParts.get(i), y1 = h * i / n, y2 = h * (i + 1) / n;
            points.add(Arrays.asList(part, 0, y1, w, y2));
            BufferedImage overlay = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int y = y1; y < y2; y++) for (int x = 0; x < w; x++) overlay.setRGB(x, y, 0x80ff3030);
            files.put(String.format(Locale.US, "%s_%02d.png", base, part), png(overlay));
        }
        Map<String, Object> boiler = new LinkedHashMap<>();
        boiler.put("aiMakerNm", boilerMaker);
        boiler.put("boilerPnt", points);
        boiler.put("fileUrl", baseUrl() + base + ".png");
        boiler.put("messages", boilerMessages);
        boiler.put("isBoiler", "Y");
        r.sendJson(200, boiler);
    }

    private void selfCheck(Request r) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        for (Part part : r.parts()) {
            result.put(part.name, part.fileName == null ? part.text() : part.fileName + " (" + part.data.length + " bytes)");
        }
        String contract = result.get("useContNum");
        if (contract == null || contract.isEmpty()) {
            r.sendText(400, "useContNum missing");
            return;
        }
        List<Map<String, String>> list = selfChecks.computeIfAbsent(contract, k -> new ArrayList<>());
        list.add(result);
        r.sendJson(200, map("useContNum", contract, "count", String.valueOf(list.size())));
    }

    /** Weekdays are working days, unless set as a holiday. */
    private void workCalendar(Request r) throws IOException {
        String date = r.query.get("date");
        try {
            LocalDate day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
            boolean working = day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY
                    && !holidays.contains(date);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("workingDay", working);
            r.sendJson(200, answer);
        } catch (RuntimeException e) {
            r.sendText(400, "date must be yyyyMMdd");
        }
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
