package dev.server;

import java.awt.image.BufferedImage;
import java.io.IOException;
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
 * answers from that; tests set the rest through its methods. Member data is keyed by the X-MEMBER header.
 * The meter and boiler "analysis" read nothing real: they answer from the pixels of the picture sent.
 * Paths: see handle().
 */
public class AppServer extends HttpStandIn {
    public static final String STATUS_PATH = "/service-status/pm.prod.json";
    public static final String SPLASH_PATH = "/attach/splash.c/";
    private static final String BOILER_FILES = "/files/boiler/";
    private static final String[] BOILER_MAKERS = {"경동나비엔", "귀뚜라미", "대성쎌틱", "롯데기공", "린나이"};
    private static final int BOILER_PARTS = 7;

    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> acceptances = new HashMap<>();
    private final Map<String, Map<String, String>> widgets = new HashMap<>();
    private final Map<String, Map<String, Object>> cashProfiles = new HashMap<>();
    private final Map<String, String> meterNumbers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> readings = new HashMap<>();
    private final Map<String, List<Map<String, String>>> selfChecks = new HashMap<>();
    private final Set<String> holidays = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> splashImages = new HashMap<>();
    private final Map<String, Long> splashModified = new HashMap<>();
    private Map<String, Object> maintenance;
    private Date maintenanceFrom, maintenanceTo;
    private Map<String, String> serviceStatus;
    private int boilerCount;

    // ---------------------------------------------------------------- settings for tests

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

    /** The meter number that the analysis reports for a contract (m_result). */
    public synchronized void setMeterNumber(String contractNum, String meterNum) {
        meterNumbers.put(contractNum, meterNum);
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

    /** The service-status JSON ({from, to, message}); none set answers 404. */
    public synchronized void setServiceStatus(Date from, Date to, String message) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        serviceStatus = map("from", format.format(from), "to", format.format(to), "message", message);
    }

    /** The splash picture for name ("<companyCode>" or "b_<companyCode>"), modified now. */
    public synchronized void setSplash(String name, byte[] png) {
        splashImages.put(name, png);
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

    public synchronized Map<String, String> acceptances(String member) {
        return acceptances.get(member);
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
        } else if (p.startsWith(BOILER_FILES) && files.containsKey(p)) {
            r.send(200, "image/png", files.get(p));
        } else if (p.startsWith("/api/")) {
            api(r, p);
        } else {
            r.sendText(404, "not found: " + p);
        }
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
            case "PUT /api/acceptances": {
                if (member == null) {
                    r.sendText(401, "login required");
                    break;
                }
                Map<?, ?> body = r.json(Map.class);
                Map<String, String> old = acceptances.getOrDefault(member, map("push", "N", "marketing", "N"));
                setAcceptances(member, body.containsKey("push") ? (String) body.get("push") : old.get("push"),
                        body.containsKey("marketing") ? (String) body.get("marketing") : old.get("marketing"));
                r.sendJson(200, acceptances.get(member));
                break;
            }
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

    /**
     * The "reading" is five digits: the picture is cut into five upright strips and each strip's mean
     * brightness gives one digit (0 = black .. 9 = white). A body that is no picture gives "99999".
     */
    private void meterAnalysis(Request r) throws IOException {
        Part img = r.part("img");
        Part contract = r.part("useContractNum");
        BufferedImage image = decode(img == null ? null : img.data);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("result", image == null ? "99999" : readDigits(image, 5));
        if (contract != null && meterNumbers.containsKey(contract.text())) {
            answer.put("m_result", meterNumbers.get(contract.text()));
        }
        r.sendJson(200, answer);
    }

    static String readDigits(BufferedImage image, int count) {
        StringBuilder digits = new StringBuilder();
        int w = image.getWidth(), h = image.getHeight();
        for (int d = 0; d < count; d++) {
            int x0 = w * d / count, x1 = Math.max(x0 + 1, w * (d + 1) / count);
            long sum = 0;
            for (int y = 0; y < h; y++) for (int x = x0; x < x1; x++) sum += luma(image.getRGB(x, y));
            digits.append(Math.min(9, (int) (sum / ((long) (x1 - x0) * h) * 10 / 256)));
        }
        return digits.toString();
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
     * Cuts the picture into seven bands, one per boiler part (ids 1..7, box [part, x1, y1, x2, y2]); a band
     * clearly darker than the whole picture is reported as a part to check. A picture of one flat tone is
     * "no boiler". The maker follows from the pixels. The result picture and one overlay per part
     * ("<base>_0N.png", the part's band tinted) are kept under /files/boiler/.
     */
    private void boilerAnalysis(Request r) throws IOException {
        Part img = r.part("img");
        BufferedImage image = decode(img == null ? null : img.data);
        if (image == null) {
            r.sendText(400, "img is no picture");
            return;
        }
        int w = image.getWidth(), h = image.getHeight();
        long sum = 0, squares = 0, hash = 17;
        long[] bandSum = new long[BOILER_PARTS];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = luma(image.getRGB(x, y));
                sum += l;
                squares += (long) l * l;
                bandSum[y * BOILER_PARTS / h] += l;
                hash = hash * 31 + image.getRGB(x, y);
            }
        }
        long n = (long) w * h;
        double mean = (double) sum / n;
        double deviation = Math.sqrt(Math.max(0, (double) squares / n - mean * mean));

        String base = BOILER_FILES + (++boilerCount);
        files.put(base + ".png", png(image));
        List<List<Integer>> points = new ArrayList<>();
        List<Map<String, Object>> messages = new ArrayList<>();
        for (int part = 1; part <= BOILER_PARTS; part++) {
            int y1 = h * (part - 1) / BOILER_PARTS, y2 = h * part / BOILER_PARTS;
            points.add(Arrays.asList(part, 0, y1, w, y2));
            BufferedImage overlay = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int y = y1; y < y2; y++) for (int x = 0; x < w; x++) overlay.setRGB(x, y, 0x80ff3030);
            files.put(String.format(Locale.US, "%s_%02d.png", base, part), png(overlay));
            double bandMean = (double) bandSum[part - 1] / ((long) (y2 - y1) * w);
            if (y2 > y1 && bandMean < mean - 20) {
                messages.add(message(part, part + "번 부위가 어둡게 보입니다. 상태를 확인해 주세요.", "부위 보기"));
            }
        }
        if (messages.isEmpty()) messages.add(message(0, "확인이 필요한 부위가 없습니다.", ""));

        Map<String, Object> boiler = new LinkedHashMap<>();
        boiler.put("aiMakerNm", BOILER_MAKERS[(int) Math.floorMod(hash, (long) BOILER_MAKERS.length)]);
        boiler.put("boilerPnt", points);
        boiler.put("fileUrl", baseUrl() + base + ".png");
        boiler.put("messages", messages);
        boiler.put("isBoiler", deviation < 8 ? "N" : "Y");
        r.sendJson(200, boiler);
    }

    private static Map<String, Object> message(int part, String text, String label) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("part", part);
        m.put("text", text);
        m.put("label", label);
        return m;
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
