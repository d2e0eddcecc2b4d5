// Stand-in for the app's own server: the call service (HttpTools' addresses): the VoIP accounts, their time and call records.
package backend;

public class CallApi {

    static void register(LocalServer server) {
        CallApi api = new CallApi();
        server.store.put("call", api);
    }
}
