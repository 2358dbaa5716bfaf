/*
 * Serves test JSON for the app's three feeds from a local HttpServer and points AppConfig's feed
 * urls at it. The path names the feed, and hits counts each feed's requests, so tests can count
 * retries. gate lets a test hold every feed response until it counts the latch down. close opens
 * the gate first, so no handler is left waiting, and then stops the server.
 */
package com.dalvavio.malayalamnewspaper;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The three feeds on a server on 127.0.0.1, in the format of the Apps Script web apps. */
final class FeedServer implements AutoCloseable {
    /**
     * Starts with https, so NewsAdapter routes it to Browser.
     */
    static final String WEB_URL = "https://news.example/today";
    /**
     * Not a network url, so NewsAdapter routes it to Newsplayer.
     */
    static final String VIDEO_ID = "dQw4w9WgXcQ";

    private final HttpServer server;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /** Feed responses wait until this opens. */
    volatile CountDownLatch gate = new CountDownLatch(0);

    /** Points AppConfig's feeds here; each feed fails its first failures requests. */
    FeedServer(int failures) throws IOException {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 takes the
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash, so /online gives online and /web.png gives
            // web.png.
            String feed = exchange.getRequestURI().getPath().substring(1);
            // Element 0 is a header, and the third row lacks its url; titles name the feed.
            byte[] body = ("[{\"title\":\"title\"},"
                    + "{\"title\":\"" + feed + " web\",\"image_url\":\"" + base + "/web.png\",\"url\":\"" + WEB_URL + "\"},"
                    + "{\"title\":\"broken row\",\"image_url\":\"" + base + "/broken.png\"},"
                    + "{\"title\":\"" + feed + " live\",\"image_url\":\"" + base + "/live.png\",\"url\":\"" + VIDEO_ID + "\"}]")
                    .getBytes(UTF_8);
            // Image paths always answer 404 and are never counted or held at the gate.
            int status = 404;
            if (!feed.endsWith(".png")) {
                // With failures 2, hits 1 and 2 get 500 and hit 3 gets 200. With
                // Integer.MAX_VALUE, every request fails.
                status = hits.computeIfAbsent(feed, f -> new AtomicInteger()).incrementAndGet() > failures ? 200 : 500;
                try {
                    // The request is counted before it waits, so a held request already shows in
                    // hits.
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            // The same body goes out with any status, so only the status tells a failure apart.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // AppConfig's fields are static, so the server must be built before Home starts its
        // requests.
        AppConfig.secondaryFeedUrl = base + "/online";
        AppConfig.newsFeedUrl = base + "/epaper";
        AppConfig.newsPlayerUrl = base + "/live";
    }

    /**
     * Gives 0 for a feed that was never requested.
     */
    int hits(String feed) {
        AtomicInteger count = hits.get(feed);
        return count == null ? 0 : count.get();
    }

    @Override
    public void close() {
        // Releasing the gate first lets waiting handlers finish before stop(0) closes the server
        // with no delay.
        gate.countDown();
        server.stop(0);
    }
}
