// A stand-in for the clinic backend the app posts to (DataInterface, /doctorApp/...): a small HTTP server on
// 127.0.0.1 answering every endpoint from in-memory state seeded from one JSON file, and serving by GET the
// pictures it hands out.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClinicBackend implements HttpHandler {
    private static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\""), FILE = Pattern.compile(" filename=\"([^\"]*)\"");
    private final HttpServer server;
    // the seed file's tables (doctors, groups, patients, appointments, consults, reports, messages, articles,
    // shares) and settings (version, terms), changed in place by the requests
    private JSONObject db;
    private final String seedPath;
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int uploads;

    private ClinicBackend(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        for (Object p : db.getJSONArray("pictures")) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, p.hashCode());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            pictures.put((String) p, png.toByteArray());
            pictures.put(thumb((String) p), png.toByteArray());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Puts the state back to the seed file's. */
    public synchronized void reset() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        smsCodes.clear();
    }

    /** Starts on this port (0 for a free one) with the state read from the seed file. */
    public static ClinicBackend start(int port, String seedPath) throws IOException {
        return new ClinicBackend(port, seedPath);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The doctor with this login name or phone (loginName, phone, password: MD5 hex, status: 1 approved, 0 in review), or null. */
    public synchronized JSONObject doctor(String loginNameOrPhone) {
        for (Object o : t("doctors")) {
            JSONObject d = (JSONObject) o;
            if (loginNameOrPhone != null && (loginNameOrPhone.equals(d.getString("loginName")) || loginNameOrPhone.equals(d.getString("phone"))))
                return d;
        }
        return null;
    }

    /** A table of the state, for reading (see db). */
    public JSONArray table(String name) {
        return t(name);
    }

    public static void main(String[] args) throws IOException {
        ClinicBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println(backend.baseUrl());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        if ("GET".equals(ex.getRequestMethod())) {
            out = pictures.get(path);
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        } else {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            Map<String, String> f = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type"), raw = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
            if (type != null && type.startsWith("multipart/")) {
                // each part: headers, blank line, content, CRLF; a file part keeps its file name as the field
                for (String part : raw.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
                    int h = part.indexOf("\r\n\r\n");
                    Matcher name = NAME.matcher(h < 0 ? "" : part.substring(0, h)), file = FILE.matcher(h < 0 ? "" : part.substring(0, h));
                    if (!name.find()) continue;
                    byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    boolean isFile = file.find();
                    if (isFile) files.put(name.group(1), data);
                    f.put(name.group(1), isFile ? file.group(1) : new String(data, StandardCharsets.UTF_8));
                }
            } else {
                for (String kv : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i >= 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            JSONObject reply;
            try {
                reply = answer(path.substring(path.lastIndexOf('/') + 1), f, files);
            } catch (RuntimeException e) { // an unknown id or a missing field
                reply = reply(0, "请求出错");
            }
            out = reply == null ? null : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private JSONObject answer(String endpoint, Map<String, String> f, Map<String, byte[]> files) {
        String did = f.get("doctor_id");
        JSONObject d = row("doctors", did);
        long now = System.currentTimeMillis();
        switch (endpoint) {
            case "login": {
                JSONObject doctor = doctor(f.get("loginName"));
                if (doctor == null) return reply(-2, "帐号不存在");
                if (!doctor.getString("password").equalsIgnoreCase(f.get("password"))) return reply(-3, "密码错误");
                if (doctor.getIntValue("status") != 1) return reply(-1, "正在审核中");
                doctor.put("last_login", now);
                return reply(1, "").fluentPut("doctor_id", doctor.getString("id")).fluentPut("hospital_id", doctor.getString("hospital_id"));
            }
            case "getPhoneCode": {
                // Stand-in for the SMS gateway: the code is "sent" by printing it on standard output.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(f.get("phone"), code);
                System.out.println("SMS to " + f.get("phone") + " (type " + f.get("type") + "): 验证码 " + code);
                return reply(1, "");
            }
            case "registered": {
                if (!sentCode(f)) return reply(0, "验证码有误");
                if (doctor(f.get("loginName")) != null || doctor(f.get("phone")) != null) return reply(0, "该帐号或手机号已注册");
                JSONObject doctor = new JSONObject(new HashMap<String, Object>(f));
                for (Map.Entry<String, byte[]> e : files.entrySet()) doctor.put(e.getKey(), store(f.get(e.getKey()), e.getValue()));
                List<JSONObject> same = rows("doctors", "hospital_name", f.get("hospital_name"));
                doctor.put("hospital_id", same.isEmpty() ? nextId("doctors", "hospital_id") : same.get(0).getString("hospital_id"));
                doctor.put("id", nextId("doctors", "id"));
                doctor.put("status", 0);
                doctor.put("open_time", now);
                t("doctors").add(doctor);
                return reply(1, "注册成功，请等待审核");
            }
            case "backPassword":
                if (!sentCode(f)) return reply(0, "验证码有误");
                rows("doctors", "phone", f.get("phone")).get(0).put("password", f.get("password"));
                return reply(1, "密码设置成功");
            case "passwordedit":
                if ("2".equals(f.get("type"))) {
                    d.put("password", f.get("newPass"));
                    return reply(1, "密码修改成功");
                }
                return d.getString("password").equalsIgnoreCase(f.get("oldpass")) ? reply(1, "原密码正确") : reply(0, "原密码错误");
            case "systemMsgList":
                return reply(1, t("messages"));
            case "terms_service":
                return reply(1, db.getString("terms"));
            case "get_latest_version":
                return reply(1, db.getJSONObject("version"));
            case "handlePlus": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : rows("appointments", "doctor_id", did))
                    if ((a.getIntValue("order_status") == 0) == "2".equals(f.get("type")))
                        l.add(pick(a, "id", "disease", "describe", "real_name", "order_status", "sex", "age", "order_time", "day_time"));
                return page(l, f);
            }
            case "plusDetail": {
                JSONObject a = row("appointments", f.get("id"));
                if ("1".equals(f.get("type")))
                    return reply(1, pick(a, "real_name", "age", "province", "city", "phone", "card_id", "medicare_id", "disease",
                            "describe", "lasthospital", "content").fluentPut("sex", a.getIntValue("sex") == 1 ? "男" : "女"));
                a.put("order_status", "2".equals(f.get("type")) ? 1 : 2);
                return reply(1, "2".equals(f.get("type")) ? "已同意加号" : "已拒绝加号");
            }
            case "cancelPlus":
                row("appointments", f.get("id")).put("order_status", 3);
                return reply(1, "已取消加号");
            case "patient_list": {
                List<JSONObject> all = new ArrayList<>(), groups = new ArrayList<>();
                for (JSONObject p : rows("patients", "doctor_id", did)) all.add(userListInfo(p));
                for (JSONObject g : rows("groups", "doctor_id", did)) {
                    List<JSONObject> l = new ArrayList<>();
                    for (JSONObject p : rows("patients", "group_id", g.getString("id"))) l.add(userListInfo(p));
                    groups.add(pick(g, "id", "group_name").fluentPut("user_list", l));
                }
                return reply(1, "").fluentPut("user_list", all.isEmpty() ? "" : all).fluentPut("user_group", groups.isEmpty() ? "" : groups);
            }
            case "patient_add": {
                JSONObject p = new JSONObject(new HashMap<String, Object>(f));
                p.put("mark_id", p.getString("mark").isEmpty() ? "" : nextId("patients", "mark_id"));
                p.put("id", nextId("patients", "id"));
                t("patients").add(p);
                return reply(1, "添加成功");
            }
            case "patient_add_mark":
            case "patient_edit_mark": {
                JSONObject p = row("patients", f.get("sub_user_id"));
                if (s(p, "mark_id").isEmpty()) p.put("mark_id", nextId("patients", "mark_id"));
                p.put("mark", f.get("remark"));
                return endpoint.equals("patient_add_mark") ? reply(1, "备注添加成功").fluentPut("mark_id", p.getString("mark_id")) : reply(1, "备注修改成功");
            }
            case "patient_change_group":
                row("patients", f.get("sub_user_id")).put("group_id", f.get("group_id"));
                return reply(1, "移动成功");
            case "patient_detail": {
                // the health file: consultations (1), check-ins (2) and appointments (3), oldest first
                List<JSONObject> l = new ArrayList<>();
                String pid = f.get("sub_user_id");
                for (JSONObject c : rows("consults", "patient_id", pid)) l.add(healthFile(1, c, c.getString("title"), "", ""));
                for (JSONObject r : rows("reports", "patient_id", pid)) l.add(healthFile(2, r, r.getString("clinic_type"), r.getString("disease"), ""));
                for (JSONObject a : rows("appointments", "patient_id", pid))
                    l.add(healthFile(3, a, a.getString("describe"), a.getString("disease"), a.getString("order_status")));
                l.sort((x, y) -> Long.compare(x.getLongValue("addtime"), y.getLongValue("addtime")));
                return reply(1, l);
            }
            case "report_detail": {
                JSONObject r = row("reports", f.get("id"));
                return reply(1, r == null ? new JSONObject() : r);
            }
            case "consultList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : rows("consults", "doctor_id", did))
                    if (c.getJSONArray("answers").isEmpty() != "1".equals(f.get("type")))
                        l.add(asker(c, pick(c, "id", "office", "title", "addtime")));
                return page(l, f);
            }
            case "consultDetail": {
                JSONObject c = row("consults", f.get("question_id"));
                if (c == null) return reply(1, "").fluentPut("seek_1", "");
                return reply(1, asker(c, pick(c, "addtime", "title", "problemDescription", "bangzhu", "loadimg"))).fluentPut("seek_1", c.get("answers"));
            }
            case "uploads":
                return reply(1, store(f.get("case"), files.get("case")));
            case "question_ask":
                row("consults", f.get("question_id")).getJSONArray("answers")
                        .add(new JSONObject().fluentPut("reply", f.get("reply")).fluentPut("picture", f.get("picture")).fluentPut("addtime", now));
                return reply(1, "回复成功");
            case "edit_consult":
                d.put("consulting_set", f.get("consult_set"));
                d.put("disease_range", f.get("disease_range"));
                return reply(1, "咨询设置成功");
            case "get_consult":
                return reply(1, pick(d, "consulting_set", "disease_range"));
            case "edit_plus":
                // dayN (N = 1 Monday .. 7 Sunday) comes only for the days touched: morning, afternoon, evening, a = open
                for (String k : f.keySet()) if (k.matches("appointment|.*_require|day[1-7]")) d.put(k, f.get(k));
                return reply(1, "加号设置成功");
            case "get_plus": {
                List<JSONObject> visit = new ArrayList<>();
                for (int i = 1; i <= 7; i++)
                    for (int j = 1; j <= 3; j++)
                        visit.add(new JSONObject().fluentPut("day_num", "" + i).fluentPut("day_time", "" + j)
                                .fluentPut("status", s(d, "day" + i).startsWith("a", j - 1) ? "1" : "0"));
                return reply(1, new JSONObject().fluentPut("doctor_info", pick(d, "appointment", "area_require", "disease_require", "patient_require"))
                        .fluentPut("visit_time", visit));
            }
            case "edit_info":
                d.put("genius", f.get("genius"));
                d.put("introduce", f.get("introduce"));
                return reply(1, "保存成功");
            case "doctor_info": {
                JSONObject statistics = new JSONObject().fluentPut("consult_num", "" + rows("consults", "doctor_id", did).size())
                        .fluentPut("yy_sum", "" + rows("appointments", "doctor_id", did).size())
                        .fluentPut("report_sum", "" + rows("reports", "doctor_id", did).size())
                        .fluentPut("article_sum", "" + rows("articles", "doctor_id", did).size())
                        .fluentPut("bangzhu", rows("patients", "doctor_id", did).size());
                return reply(1, new JSONObject().fluentPut("statistics", statistics).fluentPut("doctor_wxqrticket", s(d, "wxqrticket"))
                        .fluentPut("doctor_info", pick(d, "doctor_name", "head", "hospital_name", "office_name", "position", "genius", "introduce"))
                        .fluentPut("article_list", articles(did)).fluentPut("comment_list", rows("shares", "doctor_id", did)));
            }
            case "data_statistics": {
                int answered = 0, reads = 0;
                for (JSONObject c : rows("consults", "doctor_id", did)) if (!c.getJSONArray("answers").isEmpty()) answered++;
                for (JSONObject a : rows("articles", "doctor_id", did)) reads += a.getIntValue("read_num");
                return reply(1, "").fluentPut("sum_visit_total", s(d, "visit_total")).fluentPut("yesterday_visit_total", s(d, "visit_yesterday"))
                        .fluentPut("answer_num", "" + answered).fluentPut("yy_sum", "" + rows("appointments", "doctor_id", did).size())
                        .fluentPut("share_sum", "" + rows("shares", "doctor_id", did).size()).fluentPut("yswz", "" + rows("articles", "doctor_id", did).size())
                        .fluentPut("yswz_visit", "" + reads).fluentPut("ce_tion", d.getIntValue("status") == 1 ? "已认证" : "未认证")
                        .fluentPut("open_time", d.getLongValue("open_time")).fluentPut("lastLoginTime", d.getLongValue("last_login"));
            }
            case "doctor_article":
                return page(articles(did), f);
            case "share_list":
                return reply(1, page(rows("shares", "doctor_id", did), f));
            case "doctor_article_detail": {
                JSONObject a = row("articles", f.get("aid"));
                a.put("read_num", a.getIntValue("read_num") + 1);
                return reply(1, pick(a, "title", "read_num", "time", "content").fluentPut("doctor_name", row("doctors", a.getString("doctor_id")).getString("doctor_name")));
            }
            case "doctor_get_group": {
                List<JSONObject> l = rows("groups", "doctor_id", did);
                return reply(1, l.isEmpty() ? "" : l);
            }
            case "doctor_add_group":
                t("groups").add(new JSONObject().fluentPut("id", nextId("groups", "id")).fluentPut("doctor_id", did).fluentPut("group_name", f.get("group_name")));
                return reply(1, "添加成功");
            case "doctor_edit_group":
                row("groups", f.get("group_id")).put("group_name", f.get("group_name"));
                return reply(1, "修改成功");
            case "doctor_delete_group":
                t("groups").remove(row("groups", f.get("group_id")));
                for (JSONObject p : rows("patients", "group_id", f.get("group_id"))) p.put("group_id", "0");
                return reply(1, "删除成功");
            case "change_group_order": {
                // moves group id1 to the place of group id2 among the doctor's groups
                List<JSONObject> mine = rows("groups", "doctor_id", did);
                JSONObject g = row("groups", f.get("id1"));
                int to = mine.indexOf(row("groups", f.get("id2")));
                if (to < 0 || !mine.remove(g)) return reply(0, "分组不存在");
                mine.add(to, g);
                t("groups").removeAll(mine);
                t("groups").addAll(mine);
                return reply(1, "排序成功");
            }
            default:
                return null;
        }
    }

    private JSONObject userListInfo(JSONObject p) {
        String id = p.getString("id");
        JSONObject g = row("groups", p.getString("group_id"));
        JSONObject user = pick(p, "id", "name", "mark", "mark_id", "age", "phone").fluentPut("sex", "1".equals(p.getString("sex")) ? "男" : "女")
                .fluentPut("city", s(p, "area")).fluentPut("group_name", g == null ? "" : g.getString("group_name"));
        return new JSONObject().fluentPut("user_info", user).fluentPut("plus_info", pick(latest("appointments", id), "id", "disease"))
                .fluentPut("report_info", pick(latest("reports", id), "id", "disease")).fluentPut("question_info", pick(latest("consults", id), "id", "title"));
    }

    /** The patient's latest row of the table, or an empty one. */
    private JSONObject latest(String table, String patientId) {
        JSONObject last = new JSONObject();
        for (JSONObject o : rows(table, "patient_id", patientId)) if (o.getLongValue("addtime") >= last.getLongValue("addtime")) last = o;
        return last;
    }

    private static JSONObject healthFile(int type, JSONObject o, String title, String disease, String status) {
        return pick(o, "id", "addtime").fluentPut("type", type).fluentPut("title", title).fluentPut("disease", disease).fluentPut("status", status);
    }

    /** Adds the asking patient's name, sex and age. */
    private JSONObject asker(JSONObject consult, JSONObject to) {
        JSONObject p = row("patients", consult.getString("patient_id"));
        return to.fluentPut("name", s(p, "name")).fluentPut("sex", "1".equals(p.getString("sex")) ? "男" : "女").fluentPut("age", s(p, "age"));
    }

    private List<JSONObject> articles(String doctorId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : rows("articles", "doctor_id", doctorId)) l.add(pick(a, "id", "domain", "title", "time", "read_num"));
        return l;
    }

    /** Keeps the uploaded file as a picture with its thumbnail, and gives its path. */
    private String store(String fileName, byte[] data) {
        String path = "/upload/u" + (++uploads) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
        pictures.put(path, data);
        pictures.put(thumb(path), data);
        return path;
    }

    private static String thumb(String path) {
        int i = path.lastIndexOf('/') + 1;
        return path.substring(0, i) + "thumb_" + path.substring(i);
    }

    private JSONArray t(String table) {
        return db.getJSONArray(table);
    }

    private List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : t(table)) if (Objects.equals(((JSONObject) o).getString(key), value)) l.add((JSONObject) o);
        return l;
    }

    private JSONObject row(String table, String id) {
        List<JSONObject> l = rows(table, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private String nextId(String table, String key) {
        int max = 0;
        for (Object o : t(table)) {
            String v = ((JSONObject) o).getString(key);
            if (v != null && v.matches("\\d+")) max = Math.max(max, Integer.parseInt(v));
        }
        return String.valueOf(max + 1);
    }

    private static String s(JSONObject o, String key) {
        return o.containsKey(key) ? o.getString(key) : "";
    }

    /** The given fields of o, "" for those it lacks. */
    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, o.containsKey(k) ? o.get(k) : "");
        return r;
    }

    /** One page (page from 1, num per page) of l, with all_num. */
    private static JSONObject page(List<JSONObject> l, Map<String, String> f) {
        int num = Integer.parseInt(f.get("num")), from = Math.min(l.size(), (Integer.parseInt(f.get("page")) - 1) * num);
        List<JSONObject> p = new ArrayList<>(l.subList(from, Math.min(l.size(), from + num)));
        return reply(1, p.isEmpty() ? "" : p).fluentPut("all_num", l.size());
    }

    private static JSONObject reply(int result, Object info) {
        return new JSONObject().fluentPut("result", result).fluentPut("info", info);
    }

    /** Whether the request's code is the one last sent to its phone. */
    private boolean sentCode(Map<String, String> f) {
        String code = smsCodes.get(f.get("phone"));
        return code != null && code.equals(f.get("code"));
    }
}
