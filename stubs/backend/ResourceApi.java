// Stand-in for the app's own server: the resource tab's endpoints. The resource types are the editors'
// categories in data/resource_types.json; the resources are the ones users have released (none until one is
// stored), listed ten to a page, filtered by type and area.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceApi {

    private static final int PAGE_SIZE = 10;

    final JSONArray types = AccountApi.data("resource_types.json");
    /** Released resources, oldest first: the objects the app parses as ResourceEntity.Data.Resources_list, plus "area_id" and "area". */
    final List<JSONObject> resources = new CopyOnWriteArrayList<>();

    static void register(LocalServer server) {
        ResourceApi api = new ResourceApi();
        server.store.put("resource", api);
        server.route("rm/api_comm/resources_type", r -> {
            JSONObject data = new JSONObject();
            data.put("service_scope", api.types);
            return LocalServer.ok("获取成功", data);
        });
        server.route("rm/api_resource/resources_lists", api::list);
    }

    /** One page of the newest resources of a type (all types without type_id) in an area (area_id, or area text when 0). */
    private Object list(LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = resources.size() - 1; i >= 0; i--) {
            JSONObject resource = resources.get(i);
            boolean type = r.get("type_id").isEmpty() || r.get("type_id").equals(resource.getString("type_id"));
            boolean area = r.get("area_id").isEmpty() || "0".equals(r.get("area_id"))
                    ? resource.getString("area") == null || resource.getString("area").startsWith(r.get("area"))
                    : r.get("area_id").equals(resource.getString("area_id"));
            if (type && area) {
                found.add(resource);
            }
        }
        int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        JSONObject data = new JSONObject(true);
        data.put("record_total", found.size());
        data.put("resources_list", found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
        return LocalServer.ok("获取成功", data);
    }
}
