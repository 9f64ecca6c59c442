/* Part of the stand-in for the app's server: home/content/* paths shared by articles, courses, posts and essays. */
package stubserver;

import java.util.Map;

final class ContentApi {
    static void register(Map<String, StubBackend.Handler> r) {
    }
}
