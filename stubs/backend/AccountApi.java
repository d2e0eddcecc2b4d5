// Stand-in for the app's own server: the account endpoints (image and SMS codes, register, log in, token
// log-in, forgotten password). The SMS gateway is an outside service: the code it would send is kept in
// the store and printed, where a test or a person trying the app can read it.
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

import javax.imageio.ImageIO;

public class AccountApi {

    private final Random random = new Random();
    /** users by user_id; each user is the JSON object the app parses as its login data, plus "password". */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** image codes and SMS codes by their uniqid; an SMS entry is "mobile:code". */
    final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();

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
        imageCodes.put(uniqid, digits(length));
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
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

    private Object sendSms(LocalServer.Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("\\d{11}")) {
            return LocalServer.fail(400, "手机号不正确");
        }
        String uniqid = UUID.randomUUID().toString().replace("-", "");
        String code = digits(4);
        smsCodes.put(uniqid, mobile + ":" + code);
        System.out.println("[SMS to " + mobile + "] 验证码 " + code);
        JSONObject data = new JSONObject();
        data.put("sms_uniqid", uniqid);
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
        user.put("rong_id", "rong" + id);
        user.put("rong_token", "rongtoken" + id);
        user.put("password", r.get("password"));
        users.put(id, user);
        // the IM service accepts the chat token that the server issued
        io.rong.imlib.RongIMClient.registerToken("rongtoken" + id, "rong" + id);
        JSONObject data = new JSONObject();
        data.put("user_id", id);
        return LocalServer.ok("注册成功", data);
    }

    private Object loggedIn(JSONObject user) {
        user.put("smg_token", UUID.randomUUID().toString().replace("-", ""));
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
        if (user == null || !user.getString("password").equals(r.get("password"))) {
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
}
