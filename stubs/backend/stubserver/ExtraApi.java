/* Part of the stand-in for the app's server: wallet, address, order, essay contest and PDF paths. */
package stubserver;

import java.util.Map;

final class ExtraApi {
    static void register(Map<String, StubBackend.Handler> r) {
    }
}
