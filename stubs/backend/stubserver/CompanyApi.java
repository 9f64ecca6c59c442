/* Part of the stand-in for the app's server: company, position, exam and payment paths. */
package stubserver;

import java.util.Map;

final class CompanyApi {
    static void register(Map<String, StubBackend.Handler> r) {
    }
}
