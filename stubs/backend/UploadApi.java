// Stand-in for the app's own server and for the object storage (OSS) it uploads to: the storage, at this
// server's address under a host name (the OSS client sends a bucket's objects to a named host at the object's
// key), keeps each object that the OSS client puts (whole, or in parts that a multipart upload completes) and
// serves it back at its address; the app's server then records the upload (rm/api_upload/upload) with an id,
// and finds an earlier one by the MD5 of its original file.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadApi {

    /** The bucket's objects by key (their path, in lower case). */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The parts of each multipart upload under way, by upload id and part number. */
    private final Map<String, Map<Integer, byte[]>> parts = new ConcurrentHashMap<>();
    /** The uploads the app recorded, by id: filename, path, size, ext, md5_1. */
    final Map<Integer, JSONObject> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    static void register(LocalServer server) {
        UploadApi api = new UploadApi();
        server.store.put("upload", api);
        server.route("*", api::bucket);
        server.route("rm/api_upload/upload", api::record);
        server.route("rm/api_upload/get_file_by_md5", api::byMd5);
    }

    /** The storage's side, for every path no endpoint answers: put, get, and the steps of a multipart upload. */
    private Object bucket(LocalServer.Request r) {
        String key = r.path;
        if ("POST".equals(r.method) && !r.params.containsKey("uploads") && !r.params.containsKey("uploadId")) {
            return LocalServer.fail(404, "no such interface: " + key);
        }
        // The ETag here is random, unlike OSS, which for a plain put gives the MD5 of the object,
        // so content cannot be checked against it.
        String etag = "\"" + UUID.randomUUID().toString().replace("-", "").toUpperCase() + "\"";
        r.answerHeaders.put("x-oss-request-id", UUID.randomUUID().toString());
        if ("GET".equals(r.method)) {
            byte[] object = objects.get(key);
            if (object == null) {
                r.status = 404;
                return LocalServer.fail(404, "NoSuchKey");
            }
            r.answerHeaders.put("Content-Type", key.endsWith(".mp4") ? "video/mp4" : "image/" + key.substring(key.lastIndexOf('.') + 1));
            return object;
        }
        r.answerHeaders.put("Content-Type", "application/xml");
        r.answerHeaders.put("ETag", etag);
        if ("PUT".equals(r.method) && r.params.containsKey("uploadId")) {
            Map<Integer, byte[]> upload = parts.get(r.get("uploadId"));
            if (upload == null) {
                return LocalServer.fail(404, "NoSuchUpload");
            }
            upload.put(Integer.parseInt(r.get("partNumber")), r.body);
            return "";
        }
        if ("PUT".equals(r.method)) {
            objects.put(key, r.body);
            return "";
        }
        if (r.params.containsKey("uploads")) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            parts.put(uploadId, new TreeMap<>());
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>hznt</Bucket><Key>"
                    + key + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>";
        }
        Map<Integer, byte[]> upload = parts.remove(r.get("uploadId"));
        if (upload == null) {
            return LocalServer.fail(404, "NoSuchUpload");
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        // Joins every part received, in part-number order, and ignores the request body; OSS
        // instead joins only the parts listed there.
        for (byte[] part : upload.values()) {
            whole.write(part, 0, part.length);
        }
        objects.put(key, whole.toByteArray());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>" + key
                + "</Location><Bucket>hznt</Bucket><Key>" + key + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>";
    }

    /** The app's server records an upload that the storage holds; answers its id and address. */
    private Object record(LocalServer.Request r) {
        String path = r.get("path");
        String key = path.replaceFirst("^https?://[^/]+/+", "").toLowerCase();
        if (!objects.containsKey(key)) {
            return LocalServer.fail(400, "文件不存在");
        }
        JSONObject file = new JSONObject(true);
        file.put("id", nextId.getAndIncrement());
        file.put("path", path);
        file.put("filename", r.get("filename"));
        file.put("size", r.get("size"));
        file.put("ext", r.get("ext"));
        file.put("md5_1", r.get("md5_1"));
        files.put(file.getInteger("id"), file);
        return LocalServer.ok("上传成功", file);
    }

    private Object byMd5(LocalServer.Request r) {
        for (JSONObject file : files.values()) {
            if (!r.get("md5_1").isEmpty() && r.get("md5_1").equals(file.getString("md5_1"))) {
                return LocalServer.ok("获取成功", file);
            }
        }
        return LocalServer.fail(400, "文件不存在");
    }
}
