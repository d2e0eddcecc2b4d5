// Stand-in for the app's own server: live verification, lives, their chat rooms and gifts.
package backend;

public class LiveApi {

    static void register(LocalServer server) {
        LiveApi api = new LiveApi();
        server.store.put("live", api);
    }
}
