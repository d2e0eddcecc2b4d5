// Stand-in for the app's own server: chat groups, their members, names and notices, and teams.
package backend;

public class GroupApi {

    static void register(LocalServer server) {
        GroupApi api = new GroupApi();
        server.store.put("group", api);
    }
}
