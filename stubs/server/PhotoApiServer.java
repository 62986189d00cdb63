// Stand-in for the two photo services' servers (the Graph API at graph.facebook.com/v3.1, the
// Instagram API at api.instagram.com and their image hosts), which can't be reached here: a small
// HTTP server on 127.0.0.1 that answers the calls FacebookApi and InstagramApi make from the image
// files in its data folder (stubs/server/photos). Each image file is one photo of the signed-in
// user, its name without the extension its id, listed by name. Clients that may trade a code for a
// token are listed in clients.properties there (client id = client secret).
//   POST /facebook/v3.1/oauth/access_token    client_id, client_secret, redirect_uri, code
//   GET  /facebook/v3.1/me/photos/uploaded    access_token, fields=images, after (paging cursor)
//   GET  /facebook/v3.1/<photo id>/images     access_token
//   POST /instagram/oauth/access_token        as above, plus grant_type=authorization_code
//   GET  /instagram/v1/users/self/media/recent/   access_token, max_id (paging cursor)
//   GET  /images/<file>?width=W               the image scaled to W pixels wide (never enlarged), PNG
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class PhotoApiServer {
    public static final String FOLDER = "stubs/server/photos";
    /** Widths the Graph API lists for a photo (those below its own width); Instagram's three sizes. */
    public static final int[] FACEBOOK_WIDTHS = {960, 720, 480, 320, 130};
    public static final int[] INSTAGRAM_WIDTHS = {150, 320, 640};

    public final File folder;
    /** Photos to a page of a list. */
    public int pageSize;
    public final Properties clients = new Properties();
    /**
     * Any non-empty code is taken once, and codes never expire. The real services accept only
     * codes they issued, and only for a short time.
     */
    public final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** Access token -> the service it was given by ("facebook" or "instagram"). */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final HttpServer http;
    public final String base;
    private final Gson gson = new Gson();

    /** Serves the photos in the folder, pageSize to a page, on a free port of 127.0.0.1. */
    public static PhotoApiServer start(File folder, int pageSize) throws IOException {
        return new PhotoApiServer(folder, pageSize);
    }

    private PhotoApiServer(File folder, int pageSize) throws IOException {
        this.folder = folder;
        this.pageSize = pageSize;
        File clientsFile = new File(folder, "clients.properties");
        if (clientsFile.exists()) {
            try (InputStream in = new FileInputStream(clientsFile)) {
                clients.load(in);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String facebookUrl() {
        return base + "facebook/v3.1/";
    }

    public String instagramUrl() {
        return base + "instagram/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        try {
            if (path.equals("/facebook/v3.1/oauth/access_token")) {
                token(exchange, "facebook", params);
            } else if (path.equals("/instagram/oauth/access_token")) {
                token(exchange, "instagram", params);
            } else if (path.equals("/facebook/v3.1/me/photos/uploaded")) {
                facebookPhotos(exchange, params);
            } else if (path.startsWith("/facebook/v3.1/") && path.endsWith("/images")) {
                facebookPhotoImages(exchange, path.substring(15, path.length() - 7), params);
            } else if (path.equals("/instagram/v1/users/self/media/recent/")) {
                instagramMedia(exchange, params);
            } else if (path.startsWith("/images/")) {
                image(exchange, path.substring(8), params);
            } else {
                // An unknown path gets a plain-text 404 here, while the Graph API answers one with
                // a JSON error object.
                send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Trades a code for a token: a listed client with its secret, a redirect, a code not used yet. */
    private void token(HttpExchange exchange, String service, Map<String, String> p) throws IOException {
        String problem = null;
        String secret = p.get("client_id") == null ? null : clients.getProperty(p.get("client_id"));
        if (secret == null || !secret.equals(p.get("client_secret"))) {
            problem = "Error validating client secret.";
        } else if (isEmpty(p.get("redirect_uri"))) {
            problem = "Missing redirect_uri parameter.";
        } else if (service.equals("instagram") && !"authorization_code".equals(p.get("grant_type"))) {
            problem = "Invalid grant_type.";
        } else if (isEmpty(p.get("code")) || !usedCodes.add(p.get("code"))) {
            problem = "Invalid verification code.";
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (problem != null) {
            if (service.equals("facebook")) {
                answer.put("error", facebookError(problem, 100));
            } else {
                answer.put("error_type", "OAuthException");
                answer.put("code", 400);
                answer.put("error_message", problem);
            }
            json(exchange, 400, answer);
            return;
        }
        String token = service + "." + Long.toHexString(new SecureRandom().nextLong());
        tokens.put(token, service);
        answer.put("access_token", token);
        if (service.equals("facebook")) {
            answer.put("token_type", "bearer");
            answer.put("expires_in", 5184000);
        } else {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", "1");
            // The real Instagram answer also gives the user's full_name and profile_picture; here
            // there is only this fixed id and username.
            user.put("username", "watch");
            answer.put("user", user);
        }
        json(exchange, 200, answer);
    }

    private void facebookPhotos(HttpExchange exchange, Map<String, String> p) throws IOException {
        // The token is read only from the access_token parameter here, while the Graph API also
        // takes it from an Authorization bearer header.
        if (!"facebook".equals(tokens.get(String.valueOf(p.get("access_token"))))) {
            json(exchange, 400, facebookTokenError());
            return;
        }
        // The limit parameter is ignored, including the one this server writes into its own next
        // link, so every page holds pageSize photos. The Graph API honours limit.
        List<String> page = page(p.get("after"));
        boolean images = p.containsKey("fields") && Arrays.asList(p.get("fields").split(",")).contains("images");
        List<Object> data = new ArrayList<>();
        for (String file : page) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", id(file));
            if (images) {
                photo.put("images", facebookImages(file));
            }
            data.add(photo);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        if (!page.isEmpty()) {
            Map<String, Object> paging = new LinkedHashMap<>();
            Map<String, Object> cursors = new LinkedHashMap<>();
            cursors.put("before", id(page.get(0)));
            cursors.put("after", id(page.get(page.size() - 1)));
            paging.put("cursors", cursors);
            if (hasMore(page)) {
                paging.put("next", facebookUrl() + "me/photos/uploaded?" + (p.containsKey("fields") ? "fields=" + p.get("fields") + "&" : "")
                        + "access_token=" + p.get("access_token") + "&limit=" + pageSize + "&after=" + id(page.get(page.size() - 1)));
            }
            answer.put("paging", paging);
        }
        json(exchange, 200, answer);
    }

    /** The sizes of one photo, largest first, as the Graph API lists them. */
    private List<Object> facebookImages(String file) throws IOException {
        BufferedImage image = read(file);
        List<Object> images = new ArrayList<>();
        images.add(size(file, image, image.getWidth(), "source"));
        for (int width : FACEBOOK_WIDTHS) {
            if (width < image.getWidth()) {
                images.add(size(file, image, width, "source"));
            }
        }
        return images;
    }

    /** A photo's image addresses, in the shape of the call's InstagramEnvelope. */
    private void facebookPhotoImages(HttpExchange exchange, String id, Map<String, String> p) throws IOException {
        if (!"facebook".equals(tokens.get(String.valueOf(p.get("access_token"))))) {
            json(exchange, 400, facebookTokenError());
            return;
        }
        String file = file(id);
        if (file == null) {
            json(exchange, 404, Collections.singletonMap("error", facebookError("Unsupported get request.", 100)));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", Collections.singletonList(instagramItem(file)));
        json(exchange, 200, answer);
    }

    private void instagramMedia(HttpExchange exchange, Map<String, String> p) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> meta = new LinkedHashMap<>();
        answer.put("meta", meta);
        if (!"instagram".equals(tokens.get(String.valueOf(p.get("access_token"))))) {
            meta.put("error_type", "OAuthAccessTokenException");
            meta.put("code", 400);
            meta.put("error_message", "The access_token provided is invalid.");
            json(exchange, 400, answer);
            return;
        }
        meta.put("code", 200);
        List<String> page = page(p.get("max_id"));
        List<Object> data = new ArrayList<>();
        for (String file : page) {
            data.add(instagramItem(file));
        }
        Map<String, Object> pagination = new LinkedHashMap<>();
        if (hasMore(page)) {
            String last = id(page.get(page.size() - 1));
            pagination.put("next_url", instagramUrl() + "v1/users/self/media/recent/?access_token=" + p.get("access_token") + "&max_id=" + last);
            pagination.put("next_max_id", last);
        }
        answer.put("pagination", pagination);
        answer.put("data", data);
        json(exchange, 200, answer);
    }

    private Map<String, Object> instagramItem(String file) throws IOException {
        BufferedImage image = read(file);
        Map<String, Object> images = new LinkedHashMap<>();
        String[] names = {"thumbnail", "low_resolution", "standard_resolution"};
        for (int i = 0; i < names.length; i++) {
            images.put(names[i], size(file, image, Math.min(INSTAGRAM_WIDTHS[i], image.getWidth()), "url"));
        }
        // Real Instagram media items also carry fields such as the caption, link, likes and
        // created_time; here there is only the id, type and images.
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id(file));
        item.put("type", "image");
        item.put("images", images);
        return item;
    }

    /** One size of a photo: its address here (under the service's name for it) and its size. */
    private Map<String, Object> size(String file, BufferedImage image, int width, String urlName) {
        Map<String, Object> size = new LinkedHashMap<>();
        // Every size is served by this same server as a PNG scaled on request, while the real
        // services serve ready-made JPEG files from their image hosts.
        size.put(urlName, base + "images/" + file + "?width=" + width);
        size.put("width", width);
        size.put("height", Math.round(image.getHeight() * (float) width / image.getWidth()));
        return size;
    }

    private void image(HttpExchange exchange, String file, Map<String, String> p) throws IOException {
        if (!files().contains(file)) {
            send(exchange, 404, "text/plain", ("no image " + file).getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = read(file);
        int width = p.containsKey("width") ? Math.min(Integer.parseInt(p.get("width")), image.getWidth()) : image.getWidth();
        int height = Math.max(1, Math.round(image.getHeight() * (float) width / image.getWidth()));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** The image files of the folder, by name. */
    private List<String> files() {
        List<String> files = new ArrayList<>();
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                String lower = name.toLowerCase();
                if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                    files.add(name);
                }
            }
        }
        files.sort(null);
        return files;
    }

    private String file(String id) {
        for (String file : files()) {
            if (id(file).equals(id)) {
                return file;
            }
        }
        return null;
    }

    /** The page that follows the photo with the cursor's id, or the first page without a cursor. */
    private List<String> page(String cursor) {
        List<String> files = files();
        int from = 0;
        if (!isEmpty(cursor)) {
            from = files.size();
            for (int i = 0; i < files.size(); i++) {
                if (id(files.get(i)).equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(files.subList(from, Math.min(files.size(), from + pageSize)));
    }

    private boolean hasMore(List<String> page) {
        List<String> files = files();
        return !page.isEmpty() && files.indexOf(page.get(page.size() - 1)) < files.size() - 1;
    }

    private static String id(String file) {
        int dot = file.lastIndexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    private BufferedImage read(String file) throws IOException {
        BufferedImage image = ImageIO.read(new File(folder, file));
        if (image == null) {
            throw new IOException("not an image: " + file);
        }
        return image;
    }

    private static Map<String, Object> facebookError(String message, int code) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("message", message);
        error.put("type", "OAuthException");
        error.put("code", code);
        return error;
    }

    private static Map<String, Object> facebookTokenError() {
        return Collections.singletonMap("error", facebookError("Invalid OAuth access token.", 190));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange exchange, int status, Object answer) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println("photo server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
