/* Part of the stand-in for the app's server: user/* paths (login, phone binding, profile, exams). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class UserApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("user/hasTest", q -> {
            int n = 0;
            for (JsonObject a : q.store.table("assessments"))
                if (Store.num(a, "userId") == q.uid() && Store.num(a, "submit") == 0) n++;
            if (n > 0) q.msg = "您有" + n + "场考核待完成";
            return n;
        });
        r.put("user/getBasicInfo", q -> {
            JsonObject d = Store.pick(q.user, "userIcon", "sex", "userName", "jobId", "educationId", "userDescription", "birthday", "mobile");
            JsonObject job = q.store.find("jobs", Store.num(q.user, "jobId"));
            JsonObject edu = q.store.find("educations", Store.num(q.user, "educationId"));
            d.addProperty("jobName", job == null ? null : Store.str(job, "jobName"));
            d.addProperty("educationName", edu == null ? null : Store.str(edu, "educationName"));
            return d;
        });
        r.put("user/tourists/loginByWeixin", q -> {
            String openid = q.store.wxOpenid(q.str("accessToken"));
            JsonObject u = openid == null || !openid.equals(q.str("openId")) ? null : q.store.userByOpenid(openid);
            if (u == null || q.str("unionId") != null && !q.str("unionId").equals(Store.str(u.getAsJsonObject("wx"), "unionid")))
                throw new StubBackend.Fail(20010, "微信授权无效");
            JsonObject d = new JsonObject();
            d.addProperty("mobileBind", bound(u) ? 1 : 0);
            d.addProperty("yyAppAccessToken", q.store.login(Store.num(u, "id")));
            d.addProperty("userId", String.valueOf(Store.num(u, "id")));
            d.addProperty("openId", openid);
            return d;
        });
        r.put("user/mobileCheck", q -> {
            phoneFree(q, q.decrypt("userMobileRsa"));
            return null;
        });
        r.put("user/getCode", q -> {
            q.store.newSmsCode(phoneFree(q, q.decrypt("userMobileRsa")));
            q.msg = "验证码已发送";
            return null;
        });
        r.put("user/mobileBind", q -> {
            String phone = phoneFree(q, q.decrypt("userMobileRsa"));
            String code = q.store.smsCode(phone);
            if (code == null || !code.equals(q.str("code"))) throw new StubBackend.Fail(20003, "验证码错误");
            q.store.takeSmsCode(phone);
            q.user.addProperty("mobile", phone);
            return null;
        });
    }

    static boolean bound(JsonObject u) {
        String m = Store.str(u, "mobile");
        return m != null && !m.isEmpty();
    }

    private static String phoneFree(StubBackend.Req q, String phone) {
        if (!phone.matches("1\\d{10}")) throw new StubBackend.Fail(20001, "手机号格式错误");
        JsonObject owner = q.store.userByMobile(phone);
        if (owner != null && owner != q.user) throw new StubBackend.Fail(20002, "该手机号已绑定其他账号");
        return phone;
    }
}
