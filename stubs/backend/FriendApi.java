// Stand-in for the app's own server: friends, friend requests, friend groups and remarks between users.
package backend;

public class FriendApi {

    static void register(LocalServer server) {
        FriendApi api = new FriendApi();
        server.store.put("friend", api);
    }
}
