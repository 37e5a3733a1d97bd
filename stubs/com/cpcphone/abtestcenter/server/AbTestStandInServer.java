package com.cpcphone.abtestcenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's A/B-config server, which can't be had. It listens on 127.0.0.1 and
 * answers GET /abtest?sid=a,b,... with {"success":true,"datas":{"infos_a":{...},...}}, taking each
 * requested sid's entry from a config data file (a JSON object keyed by sid, by default
 * stubs/com/cpcphone/abtestcenter/server/ab_config.json). Sids the file lacks are left out; a
 * request without sids gets {"success":false}. The file is read on each request.
 * Run: java ...AbTestStandInServer [port] [file].
 */
public class AbTestStandInServer {

    public static final String DEFAULT_FILE = "stubs/com/cpcphone/abtestcenter/server/ab_config.json";

    private final HttpServer server;
    private final File configFile;
    /** The query of the last request, as the app sent it. */
    public volatile String lastQuery;

    public AbTestStandInServer(int port, File configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/abtest", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        lastQuery = query;
        String sids = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("sid")) {
                    sids = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        JSONObject answer = new JSONObject();
        try {
            if (sids == null || sids.isEmpty()) {
                answer.put("success", false);
            } else {
                JSONObject config = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
                JSONObject datas = new JSONObject();
                for (String sid : sids.split(",")) {
                    JSONObject info = config.optJSONObject(sid.trim());
                    if (info != null) {
                        datas.put("infos_" + sid.trim(), info);
                    }
                }
                answer.put("success", true);
                answer.put("datas", datas);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_FILE);
        AbTestStandInServer s = new AbTestStandInServer(port, file);
        s.start();
        System.out.println("A/B stand-in server on 127.0.0.1:" + s.getPort() + " answering from " + file);
    }
}
