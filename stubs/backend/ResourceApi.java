// Stand-in for the app's own server: the resource tab's endpoints. The resource types are the editors'
// categories in data/resource_types.json (the release agreement's page is AppApi's, from data/pages.json); the
// resources are the ones users have released (none until one is stored), listed ten to a page, filtered by type
// and area, searched by their words, shown in full, listed for their owner and deleted by him.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceApi {

    private static final int PAGE_SIZE = 10;

    final JSONArray types = AccountApi.data("resource_types.json");
    /**
     * Released resources, oldest first: the objects the app parses as ResourceEntity.Data.Resources_list and as
     * ResourceDetailsEntity.Data.Resources_info, plus "area_id" and "area" (the "province/city/district" text).
     */
    final List<JSONObject> resources = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final LocalServer server;

    private ResourceApi(LocalServer server) {
        this.server = server;
    }

    static void register(LocalServer server) {
        ResourceApi api = new ResourceApi(server);
        server.store.put("resource", api);
        server.route("rm/api_comm/resources_type", r -> {
            JSONObject data = new JSONObject();
            data.put("service_scope", api.types);
            return LocalServer.ok("获取成功", data);
        });
        server.route("rm/api_resource/resources_lists", api::list);
        server.route("rm/api_resource/publishing_resources", api::publish);
        server.route("rm/api_resource/resources_info", api::info);
        server.route("rm/api_resource/my_resources", api::mine);
        server.route("rm/api_resource/delete_resources", api::delete);
        server.route("rm/api_resource/search", api::search);
    }

    /** One page of the newest resources of a type (all without type_id) in an area (area_id, or area text when 0). */
    private Object list(LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = resources.size() - 1; i >= 0; i--) {
            JSONObject resource = resources.get(i);
            boolean type = r.get("type_id").isEmpty() || r.get("type_id").equals(resource.getString("type_id"));
            // an area id matches the resources in it and in the areas below it
            boolean area = resource.getString("area").startsWith(areaText(r.get("area_id"), r.get("area")));
            if (type && area) {
                found.add(resource);
            }
        }
        return page(found, r.get("page"), PAGE_SIZE);
    }

    /** The page of the found resources, with their count. */
    private static String page(List<JSONObject> found, String pageText, int size) {
        int page = pageText.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageText));
        int from = Math.min(found.size(), (page - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("record_total", found.size());
        data.put("resources_list", found.subList(from, Math.min(found.size(), from + size)));
        return LocalServer.ok("获取成功", data);
    }

    /** Stores the resource the logged-in user released: contact, type, trade, area, portrait and pictures. */
    private Object publish(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        List<String> typeName = names(types, "code_id", "value", r.get("type_list"));
        if (typeName.isEmpty()) {
            return LocalServer.fail(400, "请选择资源类型");
        }
        JSONObject resource = new JSONObject(true);
        resource.put("resource_id", nextId.getAndIncrement());
        resource.put("user_id", user.getString("user_id"));
        resource.put("rong_id", user.getString("rong_id"));
        resource.put("realname", r.get("realname"));
        resource.put("mobile", r.get("mobile"));
        resource.put("corp_name", r.get("corp_name"));
        resource.put("position", r.get("position"));
        resource.put("is_corp", "0".equals(r.get("is_corp")) ? 0 : 1);
        resource.put("type_id", Integer.parseInt(r.get("type_list")));
        resource.put("type_list", typeName.get(0));
        resource.put("service_id", r.get("service_list").isEmpty() ? -1 : Integer.parseInt(r.get("service_list")));
        resource.put("service_list", tradeName(r.get("service_list")));
        String area = areaText(r.get("area_id"), r.get("area"));
        resource.put("area_id", r.get("area_id").isEmpty() ? "0" : r.get("area_id"));
        resource.put("area", area);
        resource.put("shortname", area.substring(area.lastIndexOf('/') + 1));
        resource.put("touxiang_id", r.get("head_pic").isEmpty() ? 0 : Integer.parseInt(r.get("head_pic")));
        resource.put("path", pathOf(r.get("head_pic")));
        JSONArray images = new JSONArray();
        for (String id : r.get("image_list").split(",")) {
            if (!id.trim().isEmpty()) {
                JSONObject image = new JSONObject(true);
                image.put("id", id.trim());
                image.put("path", pathOf(id.trim()));
                images.add(image);
            }
        }
        resource.put("image_list", images);
        resource.put("thumb_img", images.isEmpty() ? "" : images.getJSONObject(0).getString("path"));
        resource.put("remark", r.get("remark"));
        resource.put("keywords", (typeName.get(0) + " " + resource.getString("service_list")).trim());
        resource.put("total_click", "0");
        resource.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        resources.add(resource);
        return LocalServer.ok("发布成功", null);
    }

    /** One resource in full; each time it is shown counts as a click. */
    private Object info(LocalServer.Request r) {
        JSONObject resource = byId(r.get("resource_id"));
        if (resource == null) {
            return LocalServer.fail(400, "该资源不存在或已删除");
        }
        resource.put("total_click", String.valueOf(resource.getIntValue("total_click") + 1));
        JSONObject data = new JSONObject(true);
        data.put("resources_info", resource);
        return LocalServer.ok("获取成功", data);
    }

    /** The logged-in user's own resources, newest first. */
    private Object mine(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        List<JSONObject> found = new ArrayList<>();
        for (int i = resources.size() - 1; i >= 0; i--) {
            if (user.getString("user_id").equals(resources.get(i).getString("user_id"))) {
                found.add(resources.get(i));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("resources_list", found);
        return LocalServer.ok("获取成功", data);
    }

    /** Deletes the logged-in user's resources of the ids given ("3,7"); another's resource is refused. */
    private Object delete(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        List<JSONObject> gone = new ArrayList<>();
        for (String id : r.get("resource_id").split(",")) {
            JSONObject resource = byId(id.trim());
            if (resource == null) {
                return LocalServer.fail(400, "该资源不存在或已删除");
            }
            if (!user.getString("user_id").equals(resource.getString("user_id"))) {
                return LocalServer.fail(400, "只能删除自己发布的资源");
            }
            gone.add(resource);
        }
        resources.removeAll(gone);
        return LocalServer.ok("删除成功", null);
    }

    /** The newest resources whose name, company, position, type, trade, area or text hold every word searched. */
    private Object search(LocalServer.Request r) {
        List<String> words = new ArrayList<>(Arrays.asList(r.get("search").trim().split("\\s+")));
        words.remove("");
        List<JSONObject> found = new ArrayList<>();
        for (int i = resources.size() - 1; i >= 0 && !words.isEmpty(); i--) {
            JSONObject resource = resources.get(i);
            String text = String.join(" ", resource.getString("realname"), resource.getString("corp_name"),
                    resource.getString("position"), resource.getString("type_list"), resource.getString("service_list"),
                    resource.getString("area"), resource.getString("remark"));
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(resource);
            }
        }
        if (found.isEmpty()) {
            return LocalServer.fail(400, "没有找到相关资源");
        }
        String size = r.get("pagesize");
        return page(found, r.get("page"), size.isEmpty() ? PAGE_SIZE : Integer.parseInt(size));
    }

    private JSONObject byId(String id) {
        for (JSONObject resource : resources) {
            if (resource.getString("resource_id").equals(id)) {
                return resource;
            }
        }
        return null;
    }

    /** The address of an uploaded file by its id, or "". */
    private String pathOf(String fileId) {
        UploadApi upload = (UploadApi) server.store.get("upload");
        JSONObject file = fileId.matches("\\d+") ? upload.files.get(Integer.parseInt(fileId)) : null;
        return file == null ? "" : file.getString("path");
    }

    /** The industry's name by its id (the editors' industries that the card area keeps), or "". */
    private String tradeName(String id) {
        List<String> names = names(((CardApi) server.store.get("card")).trades, "trade_id", "name", id);
        return names.isEmpty() ? "" : names.get(names.size() - 1);
    }

    /** The "province/city/district" text of an area id (the card area's areas); for id 0 (or none) the text sent. */
    private String areaText(String id, String sent) {
        if (id.isEmpty() || "0".equals(id)) {
            return sent;
        }
        return String.join("/", names(((CardApi) server.store.get("card")).areas, "id", "areaname", id));
    }

    /** The names from the top of an editors' list or tree (types, areas, industries) down to the entry of the id. */
    private static List<String> names(JSONArray tree, String idKey, String nameKey, String id) {
        for (Object item : tree) {
            JSONObject entry = (JSONObject) item;
            List<String> below = entry.containsKey("children")
                    ? names(entry.getJSONArray("children"), idKey, nameKey, id) : new ArrayList<>();
            if (entry.getString(idKey).equals(id) || !below.isEmpty()) {
                below.add(0, entry.getString(nameKey));
                return below;
            }
        }
        return new ArrayList<>();
    }
}
