// Part of the replacement map server (ReplacementServer): feature services: KML conversion, legend, attachments, apply edits.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

final class FeatureServices implements ReplacementServer.Service {

    @Override
    public Object answer(String path, Map<String, String> params, HttpExchange exchange) {
        return null;
    }
}
