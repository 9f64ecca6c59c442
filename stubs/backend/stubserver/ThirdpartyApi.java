/* Part of the stand-in for the app's server: thirdparty/* paths (update check, file upload). */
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
    }
}
