// Stand-in for the app's own server: the account endpoints (image, SMS and e-mail codes, register, log in by
// password, SMS code, e-mail code or token, forgotten password, the country list, industries, the maker check).
// The SMS and mail gateways are outside services: the code they would send is kept in the store and printed,
// where a test or a person trying the app can read it. Every log-in issues a new chat token; the IM service
// then drops a connection of the same user made with an older one (signed in elsewhere).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;


public class AccountApi {

    private final Random random = new Random();
    /** users by user_id; each user is the JSON object the app parses as its login data, plus "password". */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** image codes and SMS codes by their uniqid; an SMS entry is "mobile:code". */
    final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** e-mail codes by address, and the one-time randoms that code_to_random handed out, by address. */
    private volatile String lastImageCode;
    final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    final Map<String, String> randoms = new ConcurrentHashMap<>();

    static void register(LocalServer server) {
        AccountApi api = new AccountApi();
        server.store.put("account", api);
        server.route("basic/api_comm/get_imgcode", api::imageCode);
        server.route("basic/api_comm/verify_imgcode", r -> api.imageCodeMatches(r) ? LocalServer.ok("验证成功", null)
                : LocalServer.fail(400, "图片验证码错误"));
        server.route("public/imgcode", r -> api.image(r.get("img_uniqid")));
        server.route("basic/api_comm/send_sms", api::sendSms);
        server.route("basic/api_comm/verify_sms", r -> api.smsMatches(r) ? LocalServer.ok("验证成功", null)
                : LocalServer.fail(400, "短信验证码错误"));
        server.route("member/api_users/check_reg_value", api::checkValue);
        server.route("member/api_users/reg", api::registerUser);
        server.route("member/api_users/login", api::login);
        server.route("member/api_users/login_token", api::loginToken);
        server.route("member/api_users/forget_pwd", api::forgetPassword);
        server.route("member/api_users_new/check_reg_value", api::checkValue);
        server.route("member/api_users_new/reg", api::registerUser);
        server.route("v2/common/sms/send", api::sendSmsV2);
        server.route("v2/common/email/send", api::sendEmail);
        server.route("v2/member/auth/login", api::loginV2);
        server.route("v2/member/auth/code_to_random", api::codeToRandom);
        server.route("v2/member/auth/set_password", api::setPassword);
        server.route("v2/member/auth/country", r -> LocalServer.ok("获取成功", listOf(data("countries.json"))));
        server.route("v2/relation/industry/index", r -> LocalServer.ok("获取成功", listOf(data("industries.json"))));
        server.route("v2/relation/industry/set", api::setIndustries);
        server.route("member/index/check_parter", api::checkPartner);
    }

    /** Content that the server's editors keep (countries, industries): a JSON array in stubs/backend/data. */
    static com.alibaba.fastjson.JSONArray data(String name) {
        try (java.io.InputStream in = AccountApi.class.getResourceAsStream("data/" + name)) {
            byte[] bytes = in != null ? readAll(in)
                    : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs", "backend", "data", name));
            return com.alibaba.fastjson.JSONArray.parseArray(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject listOf(Object list) {
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** The code last mailed to an address, as the mailbox would show it; null when none was sent. */
    public static String lastEmailCode(LocalServer server, String email) {
        return ((AccountApi) server.store.get("account")).emailCodes.get(email.toLowerCase());
    }

    /** The SMS code last sent to a mobile number, as the phone would show it; null when none was sent. */
    public static String lastSmsCode(LocalServer server, String mobile) {
        AccountApi api = (AccountApi) server.store.get("account");
        String found = null;
        for (String sent : api.smsCodes.values()) {
            if (sent.startsWith(mobile + ":")) {
                found = sent.substring(mobile.length() + 1);
            }
        }
        return found;
    }

    /** The text of the image code handed out last, as its picture shows it. */
    public static String lastImageCode(LocalServer server) {
        return ((AccountApi) server.store.get("account")).lastImageCode;
    }

    /** The text of an image code that was handed out. */
    public static String imageCodeText(LocalServer server, String uniqid) {
        return ((AccountApi) server.store.get("account")).imageCodes.get(uniqid);
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private Object imageCode(LocalServer.Request r) {
        String uniqid = UUID.randomUUID().toString().replace("-", "");
        int length = r.get("codelength").isEmpty() ? 4 : Integer.parseInt(r.get("codelength"));
        imageCodes.remove(r.get("img_uniqid"));
        lastImageCode = digits(length);
        imageCodes.put(uniqid, lastImageCode);
        JSONObject data = new JSONObject();
        data.put("img_uniqid", uniqid);
        data.put("img_path", "public/imgcode?img_uniqid=" + uniqid);
        return LocalServer.ok("获取成功", data);
    }

    private Object image(String uniqid) {
        String code = imageCodes.get(uniqid);
        if (code == null) {
            return LocalServer.fail(404, "验证码不存在");
        }
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x42, 0x7e, 0xfe));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 16, 36);
        g.dispose();
        return LocalServer.png(image);
    }

    private boolean imageCodeMatches(LocalServer.Request r) {
        String code = imageCodes.get(r.get("img_uniqid"));
        return code != null && code.equalsIgnoreCase(r.get("verify_code"));
    }

    private boolean smsMatches(LocalServer.Request r) {
        String sent = smsCodes.get(r.get("sms_uniqid"));
        return sent != null && sent.equals(r.get("mobile") + ":" + r.get("sms_code"));
    }

    private JSONObject findUser(String key, String value) {
        for (JSONObject user : users.values()) {
            if (value.equals(user.getString(key))) {
                return user;
            }
        }
        return null;
    }

    /** What the SMS gateway would send: a new code for the number, kept and printed; returns its uniqid. */
    private String sendSmsTo(String number, String shownAs) {
        String uniqid = UUID.randomUUID().toString().replace("-", "");
        String code = digits(4);
        smsCodes.put(uniqid, number + ":" + code);
        System.out.println("[SMS to " + shownAs + "] 验证码 " + code);
        return uniqid;
    }

    private Object sendSms(LocalServer.Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("\\d{11}")) {
            return LocalServer.fail(400, "手机号不正确");
        }
        JSONObject data = new JSONObject();
        data.put("sms_uniqid", sendSmsTo(mobile, mobile));
        return LocalServer.ok("验证码已发送", data);
    }

    private Object checkValue(LocalServer.Request r) {
        String type = r.get("type");
        JSONObject data = new JSONObject();
        data.put("type", type);
        boolean taken = findUser("1".equals(type) ? "username" : "mobile", r.get("value")) != null;
        JSONObject answer = JSONObject.parseObject(taken ? LocalServer.fail(400, "1".equals(type) ? "用户名已存在" : "手机号已注册")
                : LocalServer.ok("可以使用", null));
        answer.put("data", data);
        return answer.toJSONString();
    }

    private Object registerUser(LocalServer.Request r) {
        if (!smsMatches(r)) {
            return LocalServer.fail(400, "短信验证码错误");
        }
        if (findUser("username", r.get("username")) != null || findUser("mobile", r.get("mobile")) != null) {
            return LocalServer.fail(400, "用户已存在");
        }
        if (r.get("password").length() < 6) {
            return LocalServer.fail(400, "密码长度不少于6位");
        }
        smsCodes.remove(r.get("sms_uniqid"));
        JSONObject user = new JSONObject(true);
        String id = String.valueOf(10000 + users.size() + 1);
        user.put("user_id", id);
        user.put("username", r.get("username"));
        user.put("nickname", r.get("username"));
        user.put("mobile", r.get("mobile"));
        user.put("area", r.get("area"));
        user.put("head_pic", "");
        // the chat service names a user by his user_id: the app opens a chat portrait's card page by it
        user.put("rong_id", id);
        user.put("rong_token", "rongtoken" + id);
        user.put("password", r.get("password"));
        // a new member: initial level, no live-streaming application yet
        user.put("level", "0");
        user.put("can_live", "0");
        user.put("voip_end", "0");
        // not given at sign-up: unknown sex ("1" is male), no self-description yet
        user.put("sex", "0");
        user.put("desc", "");
        users.put(id, user);
        // the IM service accepts the chat token that the server issued
        io.rong.imlib.RongIMClient.registerToken(user.getString("rong_token"), user.getString("rong_id"), user.getString("nickname"));
        JSONObject data = new JSONObject(true);
        data.put("user_id", id);
        data.put("uid", id);
        data.put("username", r.get("username"));
        data.put("mobile", r.get("mobile"));
        return LocalServer.ok("注册成功", data);
    }

    private Object loggedIn(JSONObject user) {
        user.put("smg_token", UUID.randomUUID().toString().replace("-", ""));
        // a new chat token for this sign-in; a connection made with an older one is signed in elsewhere
        String rongToken = "rongtoken" + user.getString("user_id") + "-" + UUID.randomUUID().toString().substring(0, 8);
        user.put("rong_token", rongToken);
        io.rong.imlib.RongIMClient.registerToken(rongToken, user.getString("rong_id"), user.getString("nickname"));
        JSONObject data = new JSONObject(true);
        data.putAll(user);
        data.remove("password");
        return LocalServer.ok("登录成功", data);
    }

    private Object login(LocalServer.Request r) {
        if (!imageCodeMatches(r)) {
            return LocalServer.fail(400, "图片验证码错误");
        }
        imageCodes.remove(r.get("img_uniqid"));
        JSONObject user = findUser("username", r.get("username"));
        if (user == null) {
            user = findUser("mobile", r.get("username"));
        }
        if (user == null || user.getString("password").isEmpty() || !user.getString("password").equals(r.get("password"))) {
            return LocalServer.fail(400, "用户名或密码错误");
        }
        return loggedIn(user);
    }

    private Object loginToken(LocalServer.Request r) {
        JSONObject user = r.get("smg_token").isEmpty() ? null : findUser("smg_token", r.get("smg_token"));
        return user == null ? LocalServer.fail(400, "登录已失效，请重新登录") : loggedIn(user);
    }

    private Object forgetPassword(LocalServer.Request r) {
        JSONObject user = findUser("mobile", r.get("mobile"));
        if (user == null) {
            return LocalServer.fail(400, "该手机号未注册");
        }
        if (!smsMatches(r)) {
            return LocalServer.fail(400, "短信验证码错误");
        }
        if (r.get("new_pwd").length() < 6) {
            return LocalServer.fail(400, "密码长度不少于6位");
        }
        smsCodes.remove(r.get("sms_uniqid"));
        user.put("password", r.get("new_pwd"));
        user.remove("smg_token");
        return LocalServer.ok("密码已重置", null);
    }

    /** An SMS code sent to a mobile number that matches and was not used yet; it is used up by the caller. */
    private String unusedSms(String mobile, String code) {
        for (Map.Entry<String, String> sent : smsCodes.entrySet()) {
            if (!code.isEmpty() && sent.getValue().equals(mobile + ":" + code)) {
                return sent.getKey();
            }
        }
        return null;
    }

    private Object sendSmsV2(LocalServer.Request r) {
        String phone = r.get("phone");
        if (!phone.matches("\\d{5,15}")) {
            return LocalServer.fail(400, "手机号不正确");
        }
        sendSmsTo(phone, r.get("country_code") + " " + phone);
        return LocalServer.ok("验证码已发送", null);
    }

    private Object sendEmail(LocalServer.Request r) {
        String email = r.get("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return LocalServer.fail(400, "邮箱不正确");
        }
        String code = digits(4);
        emailCodes.put(email, code);
        System.out.println("[Mail to " + email + "] 验证码 " + code);
        return LocalServer.ok("验证码已发送", null);
    }

    private boolean emailCodeMatches(String email, String code) {
        return !code.isEmpty() && code.equals(emailCodes.get(email));
    }

    private JSONObject newUser(String mobile, String email, String password) {
        JSONObject user = new JSONObject(true);
        String id = String.valueOf(10000 + users.size() + 1);
        String name = !mobile.isEmpty() ? mobile : email;
        user.put("user_id", id);
        user.put("username", name);
        user.put("nickname", name);
        user.put("mobile", mobile);
        user.put("email", email);
        user.put("head_pic", "");
        user.put("rong_id", id);
        user.put("password", password);
        user.put("level", "0");
        user.put("can_live", "0");
        user.put("voip_end", "0");
        // not given at sign-up: unknown sex ("1" is male), no self-description yet
        user.put("sex", "0");
        user.put("desc", "");
        users.put(id, user);
        return user;
    }

    /** login_type 1: phone and SMS code, 2: phone and password, 3: e-mail and mailed code, 4: e-mail and password. */
    private Object loginV2(LocalServer.Request r) {
        String type = r.get("login_type");
        String phone = r.get("phone");
        String email = r.get("email").toLowerCase();
        JSONObject user;
        if ("1".equals(type)) {
            String sent = unusedSms(phone, r.get("verify_code"));
            if (sent == null) {
                return LocalServer.fail(400, "验证码错误");
            }
            smsCodes.remove(sent);
            user = findUser("mobile", phone);
            if (user == null) {
                user = newUser(phone, "", "");
            }
        } else if ("3".equals(type)) {
            if (!emailCodeMatches(email, r.get("verify_code"))) {
                return LocalServer.fail(400, "验证码错误");
            }
            emailCodes.remove(email);
            user = findUser("email", email);
            if (user == null) {
                user = newUser("", email, "");
            }
        } else if ("2".equals(type) || "4".equals(type)) {
            user = "2".equals(type) ? findUser("mobile", phone) : findUser("email", email);
            if (user == null) {
                return LocalServer.fail(400, "账号不存在");
            }
            if (user.getString("password").isEmpty() || !user.getString("password").equals(r.get("password"))) {
                return LocalServer.fail(400, "密码错误");
            }
        } else {
            return LocalServer.fail(400, "缺少参数=login_type");
        }
        return loggedIn(user);
    }

    private Object codeToRandom(LocalServer.Request r) {
        String email = r.get("email").toLowerCase();
        if (!emailCodeMatches(email, r.get("verify_code"))) {
            return LocalServer.fail(400, "验证码错误");
        }
        if (findUser("email", email) == null) {
            return LocalServer.fail(400, "该邮箱未注册");
        }
        emailCodes.remove(email);
        String random = UUID.randomUUID().toString().replace("-", "");
        randoms.put(email, random);
        JSONObject data = new JSONObject();
        data.put("random", random);
        return LocalServer.ok("验证成功", data);
    }

    private Object setPassword(LocalServer.Request r) {
        String email = r.get("email").toLowerCase();
        String random = randoms.get(email);
        if (random == null || !random.equals(r.get("random"))) {
            return LocalServer.fail(400, "验证已失效，请重新获取验证码");
        }
        if (r.get("password").length() < 6) {
            return LocalServer.fail(400, "密码长度不少于6位");
        }
        randoms.remove(email);
        JSONObject user = findUser("email", email);
        user.put("password", r.get("password"));
        return loggedIn(user);
    }

    private Object setIndustries(LocalServer.Request r) {
        JSONObject user = r.get("smg_token").isEmpty() ? null : findUser("smg_token", r.get("smg_token"));
        if (user == null) {
            return LocalServer.fail(400, "请先登录");
        }
        user.put("industry_ids", r.get("industry_ids"));
        return LocalServer.ok("设置成功", null);
    }

    /** The maker (partner) sign-up: the mobile number proves itself by SMS code, the answer names its user. */
    private Object checkPartner(LocalServer.Request r) {
        if (!smsMatches(r)) {
            return LocalServer.fail(400, "短信验证码错误");
        }
        smsCodes.remove(r.get("sms_uniqid"));
        JSONObject user = findUser("mobile", r.get("mobile"));
        if (user == null) {
            return LocalServer.fail(400, "该手机号未注册");
        }
        JSONObject data = new JSONObject();
        data.put("user_id", user.getString("user_id"));
        return LocalServer.ok("验证成功", data);
    }
}
