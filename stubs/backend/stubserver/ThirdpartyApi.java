/*
 * Part of the stand-in for the app's server: thirdparty/* paths (update check, file upload, payments). The payment
 * paths stand in for WeChat Pay and Alipay as billing: they open an unpaid order and never mark one paid
 * (Store.markPaid is for tests).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class ThirdpartyApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("thirdparty/version/androidUpdate", q ->
                Store.pick(q.store.version(), "latestVersionNumber", "downloadUrl", "versionIntroduction", "forceUpdate"));
        r.put("thirdparty/file/uploadByModuleType", q -> {
            byte[] file = q.files.get("file");
            if (file == null) throw new StubBackend.Fail(400, "缺少文件");
            String name = q.str("fileName") != null ? q.str("fileName") : q.fileNames.get("file");
            JsonObject d = new JsonObject();
            d.addProperty("filePath", q.store.putFile(name, file));
            return d;
        });
        r.put("thirdparty/wx/nativePay", q -> {
            JsonObject o = order(q, "WXPAY"), d = Store.pick(o, "orderNo");
            d.addProperty("codeUrl", "weixin://wxpay/bizpayurl?pr=" + Store.str(o, "orderNo"));
            return d;
        });
        r.put("thirdparty/ali/mobilePay", q -> {
            JsonObject o = order(q, "ALIPAY"), d = new JsonObject();
            d.addProperty("codeUrl", "<html><body><h3>支付宝支付</h3><p>" + Store.str(o, "title") + "</p><p>订单号：" + Store.str(o, "orderNo")
                    + "</p><p>应付：¥" + o.get("price").getAsDouble() + "</p><p>等待付款</p></body></html>");
            return d;
        });
        r.put("thirdparty/ali/cancel", q -> {
            for (JsonObject o : q.store.table("orders"))
                if (Store.num(o, "userId") == q.uid() && Store.str(o, "orderNo").equals(q.str("orderNo"))) {
                    if (Store.num(o, "status") != 0) throw new StubBackend.Fail(20702, "订单不能取消");
                    o.addProperty("status", 2);
                    q.msg = "取消成功";
                    return null;
                }
            throw new StubBackend.Fail(20701, "订单不存在");
        });
    }

    /** The user's unpaid order for joining a company (moduleId 50) or a circle (20): reused, else opened. */
    private static JsonObject order(StubBackend.Req q, String paymentType) {
        int module = q.num("moduleId", 0), source = q.num("sourceId", 0);
        String table = module == 50 ? "companies" : module == 20 ? "circles" : null;
        JsonObject target = table == null ? null : q.store.find(table, source);
        if (target == null) throw new StubBackend.Fail(20700, "支付对象不存在");
        boolean joined = module == 50 ? CompanyApi.hasJoin(target, q.uid()) > 0 : CircleApi.role(target, q.uid()) > 0;
        if (joined) throw new StubBackend.Fail(20703, "您已加入，无需支付");
        double price = module == 50 ? CompanyApi.price(target) : CompanyApi.price(target) / 100; // circles keep fen
        if (price <= 0) throw new StubBackend.Fail(20704, "免费加入，无需支付");
        JsonObject o = null;
        for (JsonObject x : q.store.table("orders"))
            if (Store.num(x, "userId") == q.uid() && Store.num(x, "moduleId") == module && Store.num(x, "sourceId") == source && Store.num(x, "status") == 0) o = x;
        if (o == null) {
            o = new JsonObject();
            int id = q.store.nextId("orders");
            o.addProperty("id", id);
            o.addProperty("orderNo", String.format("WF%d%04d", CompanyApi.now(), id));
            o.addProperty("userId", q.uid());
            o.addProperty("moduleId", module);
            o.addProperty("sourceId", source);
            o.add("title", target.get(module == 50 ? "name" : "teamName"));
            o.add("url", target.get(module == 50 ? "url" : "teamImage"));
            o.addProperty("price", price);
            o.addProperty("status", 0);
            o.addProperty("createTime", CompanyApi.now());
            q.store.table("orders").add(o);
        }
        o.addProperty("paymentType", paymentType);
        return o;
    }

    /** A paid order joins its user to what it paid for (called only by Store.markPaid, for tests). */
    static void paid(Store store, JsonObject o) {
        o.addProperty("status", 1);
        JsonObject target = store.find(Store.num(o, "moduleId") == 50 ? "companies" : "circles", Store.num(o, "sourceId"));
        JsonObject member = new JsonObject();
        member.add("userId", o.get("userId"));
        member.addProperty("roleId", 3);
        if (Store.num(o, "moduleId") == 50) target.getAsJsonArray("users").add(o.get("userId"));
        else target.getAsJsonArray("members").add(member);
    }
}
