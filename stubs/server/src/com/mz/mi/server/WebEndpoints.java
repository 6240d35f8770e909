// Stand-in server (see StandInServer): the endpoints of the NEW web container's handlers and the debug tools.
package com.mz.mi.server;

import com.google.gson.JsonObject;

import java.util.UUID;

final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("api/user/refresh_token", r -> refreshToken(s, r));
        s.routes.put("WebSite/build_version/android_mz_rebuild_build.json", r -> buildInfo(s, r));
    }

    /**
     * A new session for a refresh token (?refreshToken, "R" + the access token the log-in gave):
     * the old access token stops working, the new one names the same user.
     */
    static Object refreshToken(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        String refresh = r.get("refreshToken");
        String old = s.sessions.keySet().stream().filter(k -> refresh.equals("R" + k)).findFirst().orElse(null);
        if (old == null) throw new StandInServer.ApiError(StandInServer.SESSION_INVALID, "登录已失效，请重新登录");
        String key = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(key, s.sessions.remove(old));
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", key);
        data.addProperty("refreshToken", "R" + key);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** The latest test build, as the debug tools read it: {"result": {"data": build}}, its download as a full address. */
    static Object buildInfo(StandInServer s, StandInServer.Req r) {
        JsonObject build = s.model.buildInfo.deepCopy();
        if (build.has("downloadUrl")) build.addProperty("downloadUrl", r.url(build.get("downloadUrl").getAsString()));
        JsonObject result = new JsonObject();
        result.add("data", build);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }
}
