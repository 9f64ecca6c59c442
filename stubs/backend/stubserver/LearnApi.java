/* Part of the stand-in for the app's server: learning centre, course, activity and history paths. */
package stubserver;

import java.util.Map;

final class LearnApi {
    static void register(Map<String, StubBackend.Handler> r) {
    }
}
