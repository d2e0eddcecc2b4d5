// Stand-in for the app's own server: users' dynamics (posts), their comments and praises.
package backend;

public class DynamicApi {

    static void register(LocalServer server) {
        DynamicApi api = new DynamicApi();
        server.store.put("dynamic", api);
    }
}
