// Part of the replacement map server (ReplacementServer): map services: tiles, WMS, identify, geoprocessing.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class MapServices implements ReplacementServer.Service {

    @Override
    public Object answer(String path, Map<String, String> params, HttpExchange exchange) {
        return null;
    }
}
