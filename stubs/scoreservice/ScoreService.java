/*
 * Stand-in for the remote score service that the app reads all its data from, which cannot be
 * had here. It answers the app's http and https requests inside the JVM (installed once as the
 * URL handler, so no request leaves the machine) from JSON documents kept as files:
 * <data folder>/<route>/<key>.json, where the route is the kind of document and the key is the
 * match, series, team or player id, data path or stat name that the request carries ("index" when
 * it carries none). A request with no document (images too) gets 404. LiveInfoFragment reads the
 * "matches" feed.
 *
 * The routes are the app's own address parts around the key, read at run time from the app's own
 * URL fields after its own initUrls()/decode calls; no address is written down here, printed or
 * logged. The squad address that the app writes out plainly is matched by its path alone.
 */
package scoreservice;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScoreService {

    /** The folder of the documents; a system property, so that every class loader sees it. */
    public static final String DATA_PROPERTY = "scoreservice.data";

    private static final String APP = "com.selravia.livescore.cricket.";

    /** route, class, method that sets the fields, prefix field, suffix field or text after the key */
    private static final String[][] TABLE = {
            {"matches", "HomeFragment", "initUrls", "matchesUrl", ""},
            {"series", "HomeFragment", "initUrls", "seriesUrl", ""},
            {"recent", "RecentMatchesFragment", "initUrls", "apiUrl", ""},
            {"news", "NewsFragment", "initUrl", "newsUrl", ""},
            {"officials", "LiveInfoFragment", "setUrls", "officialsUrlPrefix", "=officialsUrlSuffix"},
            {"mom", "LiveCricketFragment", "initUrls", "momUrl", ""},
            {"match", "LiveCricketFragment", "initUrls", "matchUrl", "=matchUrlSuffix"},
            {"innings", "LiveCricketFragment", "initUrls", "inningsUrl", "=inningsUrlSuffix"},
            {"scorecard", "ScorecardFragment", "initUrlParts", "baseUrl", "=urlPath"},
            {"squads", "MatchSquadFragment", "initUrls", "baseUrl", ""},
            {"points", "PointTableFragment", "initUrls", "baseUrl", ""},
            {"rankings", "BatsmanRankFragment", "decodeUrls", "dataUrl", ""},
            {"teamrankings", "RankTeamFragment", "initUrls", "baseUrl", ""},
            {"seriesmatches", "SeriesMatchesFragment", "initUrls", "baseUrl", ""},
            {"seriesteams", "SeriesTeamsFragment", "initUrls", "baseUrl", "/teams"},
            {"seriespoints", "SeriesPointFragment", "initUrl", "url", ""},
            {"stats", "StatsActivity", "initUrls", "apiBaseUrl", ""},
            {"teammatches", "TeamMatchesFragment", "decodeServerUrls", "apiBaseUrl", "/matches"},
            {"player", "PlayerProfileActivity", "initUrls", "apiBaseUrl", ""},
    };

    private static final List<String[]> routes = new ArrayList<>();

    private ScoreService() {
    }

    /**
     * Serves the documents under dataDir from now on. The first call builds the routes from the
     * app's classes and installs the URL handler; later calls only change the folder.
     */
    public static synchronized void install(File dataDir) {
        System.setProperty(DATA_PROPERTY, dataDir.getAbsolutePath());
        if (!routes.isEmpty()) {
            return;
        }
        try {
            for (String[] row : TABLE) {
                Object app = Class.forName(APP + row[1]).getConstructor().newInstance();
                Method init = app.getClass().getMethod(row[2]);
                init.invoke(app);
                String suffix = row[4].startsWith("=") ? field(app, row[4].substring(1)) : row[4];
                routes.add(new String[]{row[0], field(app, row[3]), suffix});
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read the app's addresses", e);
        }
        // Written out plainly by the app: matched on its path. (The player stats address that the
        // app writes out is the "player" one.)
        routes.add(new String[]{"teamsquad", "/series/", "/squads"});
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    protocol.equals("http") || protocol.equals("https") ? new Handler() : null);
        } catch (Error alreadySet) {
            // Another class loader of this JVM installed it already; it serves the same folder.
        }
    }

    private static String field(Object app, String name) throws ReflectiveOperationException {
        Field field = app.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(app);
    }

    /**
     * The document file for an address, or null when none is kept. Where two routes share an
     * address (the service tells their documents apart by the key alone), the one that has the
     * document answers; a longer address part before the key goes first.
     */
    static File documentFor(String address) {
        File found = null;
        int foundLength = -1;
        synchronized (ScoreService.class) {
            for (String[] route : routes) {
                int at = address.indexOf(route[1]);
                if (at < 0 || route[1].length() <= foundLength) {
                    continue;
                }
                String rest = address.substring(at + route[1].length());
                int query = rest.indexOf('?');
                String path = query < 0 ? rest : rest.substring(0, query);
                if (!path.endsWith(route[2])) {
                    continue;
                }
                String key = path.substring(0, path.length() - route[2].length())
                        + (query < 0 ? "" : rest.substring(query));
                key = key.replaceAll("[^A-Za-z0-9.-]+", "_").replaceAll("^_+|_+$", "");
                File document = new File(new File(System.getProperty(DATA_PROPERTY), route[0]),
                        (key.isEmpty() ? "index" : key) + ".json");
                if (document.isFile()) {
                    found = document;
                    foundLength = route[1].length();
                }
            }
        }
        return found;
    }

    static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            return new Connection(url);
        }
    }

    /** Answers one request: 200 with the document, or 404. */
    static final class Connection extends HttpURLConnection {
        private byte[] body;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            connected = true;
            File document = documentFor(url.toString());
            if (document != null) {
                body = Files.readAllBytes(document.toPath());
                responseCode = HTTP_OK;
                responseMessage = "OK";
            } else {
                responseCode = HTTP_NOT_FOUND;
                responseMessage = "Not Found";
            }
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (body == null) {
                throw new FileNotFoundException("no document");
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public InputStream getErrorStream() {
            // On 404 this gives an empty stream, where the base HttpURLConnection always gives
            // null; on 200 it gives null, as a real connection does when there is no error.
            return body == null ? new ByteArrayInputStream(new byte[0]) : null;
        }

        @Override
        public String getContentType() {
            return "application/json; charset=utf-8";
        }

        /**
         * Only this int form is answered. getContentLengthLong() and getHeaderField(name) still go
         * to the base classes, which give -1 and null here, while a real connection reports the
         * length it was sent.
         */
        @Override
        public int getContentLength() {
            return body == null ? 0 : body.length;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            // The map holds only Content-Type, with no status-line entry under a null key as a
            // real connection has.
            Map<String, List<String>> headers = new LinkedHashMap<>();
            headers.put("Content-Type", Collections.singletonList(getContentType()));
            return headers;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
