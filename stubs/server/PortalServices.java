// Part of the replacement map server (ReplacementServer): the portal: search, groups, user content, items and web maps.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class PortalServices implements ReplacementServer.Service {

    @Override
    public Object answer(String path, Map<String, String> params, HttpExchange exchange) {
        return null;
    }
}
