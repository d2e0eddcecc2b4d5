// Stand-in for the app's own server: uploaded files (the OSS puts and the upload endpoints), kept and served back at their addresses.
package backend;

public class UploadApi {

    static void register(LocalServer server) {
        UploadApi api = new UploadApi();
        server.store.put("upload", api);
    }
}
