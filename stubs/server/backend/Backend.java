// Replacement of the app's REST backend, which can't be had here: a small in-memory server for every route that
// app.network.ApiService declares, built on the JDK's com.sun.net.httpserver and Gson. Its state starts from
// stubs/server/seed.json, its placeholder media come from stubs/server/media/ (both read from the working directory,
// the project root) and everything the app sends is kept in memory while it runs. It listens on 127.0.0.1 only.
// Start it alone from the project root (prints the base URL):
//   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar stubs/server/backend/Backend.java 8080
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Backend {

    static final int PAGE_SIZE = 10;
    static final List<String> REACTIONS = List.of("like", "love", "haha", "sad", "woow", "angry");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8";

    // ---- State, in the shape seed.json holds it. Media values are file names under media/ (or absolute URLs).

    static class Language { int id; String language, image; }
    static class Category { int id; String title, image; }
    static class Slide { int id; String title, image, type, url; }
    static class User {
        int id; String name, username, password, key, salt, type, image, code;
        String email = "", facebook = "", instagram = "", twitter = "";
        boolean trusted, redeemed;
    }
    static class Status {
        int id, userid, font = 1, downloads, views, shares, like, love, woow, angry, sad, haha;
        String kind, title, description = "", tags = "", color = "", thumbnail = "", original = "", type = "", extension = "";
        boolean review, comment = true;
        List<Integer> languages = new ArrayList<>(), categories = new ArrayList<>();
        long minutesAgo, createdAt;
    }
    static class Comment { int id, status, user; String content; boolean enabled = true; long minutesAgo, createdAt; }
    static class Follow { int user, follower; Follow(int user, int follower) { this.user = user; this.follower = follower; } }
    static class Earning { int id, user, points; Integer status; String label; long minutesAgo, createdAt; }
    static class Payout { int id, user, points; String method, account, state = "pending"; long minutesAgo, createdAt; }
    static class Device { String token; Integer user; long createdAt; }
    static class Support { String email, name, message; long createdAt; }
    static class Seed {
        boolean autoApprove;
        int latestVersionCode = 1, viewPoints = 1, sharePoints = 5, referralPoints = 50, minWithdrawal = 100;
        String latestVersionName = "1.0", defaultAvatar = "avatar.png";
        List<Language> languages = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Slide> slides = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<Status> statuses = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Earning> earnings = new ArrayList<>();
        List<Payout> payouts = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Support> support = new ArrayList<>();
    }

    /** An answer with an HTTP error status (body: an ApiResponse with code = that status). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    record Part(String filename, String contentType, byte[] data) {}
    record Reply(int status, String type, byte[] body) {}

    private final Seed db;
    private final Path dir;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private Backend(Path dir) throws IOException {
        this.dir = dir;
        try (Reader in = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(in, Seed.class);
        }
        long start = System.currentTimeMillis();
        for (Status s : db.statuses) s.createdAt = start - s.minutesAgo * 60_000;
        for (Comment c : db.comments) c.createdAt = start - c.minutesAgo * 60_000;
        for (Earning e : db.earnings) e.createdAt = start - e.minutesAgo * 60_000;
        for (Payout p : db.payouts) p.createdAt = start - p.minutesAgo * 60_000;
    }

    public static Backend start(int port) throws IOException {
        Path dir = Path.of("stubs/server");
        Backend b = new Backend(Files.exists(dir.resolve("seed.json")) ? dir : Path.of("."));
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = answer(ex);
        } catch (Fail f) {
            reply = json(f.status, resp(f.status, f.getMessage()));
        } catch (IllegalArgumentException e) {
            reply = json(400, resp(400, "Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, resp(500, "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(reply.status(), head || reply.body().length == 0 ? -1 : reply.body().length);
        if (!head) ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private Reply answer(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        List<String> segs = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().substring(1).split("/", -1)) {
            segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        if (segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
        boolean read = method.equals("GET") || method.equals("HEAD");
        if (read && segs.size() == 2 && segs.get(0).equals("media")) return media(segs.get(1));
        if (read && segs.size() == 2 && segs.get(0).equals("page")) return page(segs.get(1));
        int n = segs.size();
        if (n < 2 || !segs.get(n - 2).equals("YOUR_API_KEY") || !segs.get(n - 1).equals("YOUR_API_HASH")) {
            throw new Fail(404, "No such route");
        }
        Req r = new Req(read ? "GET" : method, segs.subList(0, n - 2));
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), r.form);
        if (ctype.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), r.form);
        if (ctype.startsWith("multipart/form-data")) multipart(body, ctype, r);
        Object out;
        synchronized (this) {
            out = route(r);
        }
        return json(200, out);
    }

    static Reply json(int status, Object o) {
        return new Reply(status, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Splits a multipart body: parts with a filename go to r.files, the others (as text) to r.form. */
    static void multipart(byte[] body, String ctype, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) throw new Fail(400, "Multipart body without boundary");
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) throw new Fail(400, "Malformed multipart body");
            String disposition = "", type = "";
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String low = line.toLowerCase(Locale.ROOT);
                if (low.startsWith("content-disposition:")) disposition = line.substring(20);
                if (low.startsWith("content-type:")) type = line.substring(13).trim();
            }
            Matcher nm = NAME.matcher(disposition), fm = FILENAME.matcher(disposition);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (nm.find()) {
                if (fm.find()) {
                    r.files.put(nm.group(1), new Part(fm.group(1), type, data));
                } else {
                    r.form.put(nm.group(1), unquote(new String(data, StandardCharsets.UTF_8), type));
                }
            }
            pos = next + 2;
        }
    }

    /** A text part sent through Gson instead of the scalars converter arrives JSON-quoted: "\"abc\"". */
    static String unquote(String s, String type) {
        if (s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\"")) return s;
        if (type.contains("json")) {
            try {
                return GSON.fromJson(s, String.class);
            } catch (RuntimeException ignored) {
                // not valid JSON after all: strip the quotes below
            }
        }
        return s.substring(1, s.length() - 1);
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Reply media(String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = uploads.get(name);
        }
        Path file = dir.resolve("media").resolve(name);
        if (data == null && name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") && Files.isRegularFile(file)) {
            data = Files.readAllBytes(file);
        }
        if (data == null) throw new Fail(404, "No such media");
        return new Reply(200, mime(name.substring(name.lastIndexOf('.') + 1)), data);
    }

    static String mime(String ext) {
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    static final Map<String, String[]> PAGES = Map.of(
            "faq", new String[]{"Questions and answers", "How do I earn points? You earn points when you view or share a"
                    + " status for the first time, and when someone redeems your referral code.",
                    "When can I withdraw? Once your balance reaches the minimum, ask for a withdrawal from the earnings screen."},
            "privacy", new String[]{"Privacy policy", "We keep your name, username, profile picture and the statuses you"
                    + " upload, and the device token used to send you notifications.",
                    "We do not sell your data. Ask support to remove your account at any time."},
            "guide", new String[]{"Upload guide", "Upload your own pictures, GIFs, videos (up to 10 MB) and quotes only.",
                    "New uploads are reviewed before they appear in the feeds; until then only you can see them."});

    private Reply page(String name) {
        String[] p = PAGES.get(name);
        if (p == null) throw new Fail(404, "No such page");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h1>"
                + p[0] + "</h1><p>" + p[1] + "</p><p>" + p[2] + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** One request: method, path segments without the API key and hash, form fields and file parts. */
    static final class Req {
        final String method;
        final List<String> segs;
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        String[] a = new String[0];

        Req(String method, List<String> segs) { this.method = method; this.segs = segs; }

        /** Matches "route/with/*" (each * one segment, possibly empty) and keeps the captured segments in a. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != segs.size()) return false;
            List<String> cap = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) cap.add(segs.get(i));
                else if (!p[i].equals(segs.get(i))) return false;
            }
            a = cap.toArray(new String[0]);
            return true;
        }

        int num(int i) { return Backend.num(a[i]); }

        String f(String name) { return form.get(name); }

        String f(String name, String dflt) {
            String v = form.get(name);
            return v == null ? dflt : v;
        }
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "Not a number: " + s);
        }
    }

    // ---- Routes

    private Object route(Req r) {
        if (r.is("GET", "slide/all")) return list(db.slides.stream(), this::slide);
        if (r.is("GET", "language/all")) return list(db.languages.stream(), this::language);
        if (r.is("GET", "category/all")) return list(db.categories.stream(), this::category);
        if (r.is("GET", "category/popular")) {
            Map<Integer, Integer> downloads = new HashMap<>();
            approved().forEach(s -> s.categories.forEach(c -> downloads.merge(c, s.downloads, Integer::sum)));
            return list(db.categories.stream().sorted(Comparator.comparingInt((Category c) -> -downloads.getOrDefault(c.id, 0))
                    .thenComparingInt(c -> c.id)), this::category);
        }

        // statuses
        if (r.is("GET", "status/all/*/*/*")) return page(approved(), r.a[1], r.a[2], r.num(0));
        if (r.is("GET", "status/by/random/*")) {
            List<Status> all = approved().filter(language(r.a[0])).collect(Collectors.toList());
            Collections.shuffle(all);
            return list(all.stream().limit(PAGE_SIZE), this::item);
        }
        if (r.is("GET", "status/by/follow/*/*/*")) {
            Set<Integer> followed = followings(r.num(2));
            return page(approved().filter(s -> followed.contains(s.userid)), "created", r.a[1], r.num(0));
        }
        if (r.is("GET", "status/by/me/*/*")) {
            int user = r.num(1);
            return page(db.statuses.stream().filter(s -> s.userid == user), "created", "0", r.num(0));
        }
        if (r.is("GET", "status/by/query/*/*/*/*")) {
            String q = r.a[3].toLowerCase(Locale.ROOT);
            return page(approved().filter(s -> text(s).contains(q)), r.a[0], r.a[1], r.num(2));
        }
        if (r.is("GET", "status/by/category/*/*/*/*")) {
            int category = r.num(3);
            return page(approved().filter(s -> s.categories.contains(category)), r.a[1], r.a[2], r.num(0));
        }
        if (r.is("GET", "status/by/user/*/*/*/*")) {
            int user = r.num(3);
            return page(approved().filter(s -> s.userid == user), r.a[1], r.a[2], r.num(0));
        }
        if ((r.is("POST", "video/add/*") || r.is("POST", "video/delete/*")) && REACTIONS.contains(r.a[0])) {
            return react(status(r.f("id")), r.a[0], r.segs.get(1).equals("add") ? 1 : -1);
        }
        if (r.is("POST", "status/add/view") || r.is("POST", "status/add/share")) {
            boolean share = r.segs.get(2).equals("share");
            Status s = status(r.f("id"));
            if (share) {
                s.shares++;
                s.downloads++;
            } else {
                s.views++;
            }
            User u = userOrNull(r.f("user"));
            String label = share ? "Share reward" : "View reward";
            if (u != null && u.key.equals(r.f("key")) && db.earnings.stream()
                    .noneMatch(e -> e.user == u.id && Objects.equals(e.status, s.id) && label.equals(e.label))) {
                credit(u, label, share ? db.sharePoints : db.viewPoints, s.id);
            }
            return share ? s.shares : s.views;
        }
        if (r.is("POST", "status/delete")) {
            User u = auth(r.f("user"), r.f("key"));
            Status s = status(r.f("id"));
            if (s.userid != u.id) throw new Fail(403, "This status is not yours");
            db.statuses.remove(s);
            db.comments.removeIf(c -> c.status == s.id);
            uploads.remove(s.original);
            uploads.remove(s.thumbnail);
            return resp(200, "Status deleted");
        }
        if (r.is("POST", "image/upload")) return upload(r, "image");
        if (r.is("POST", "gif/upload")) return upload(r, "gif");
        if (r.is("POST", "video/upload")) return upload(r, "video");
        if (r.is("POST", "quote/upload")) {
            User u = auth(r.f("id"), r.f("key"));
            if (r.f("quote", "").isBlank()) throw new Fail(400, "The quote is empty");
            Status s = newStatus(u, "quote", r.f("quote"), "", r);
            s.color = r.f("color", "3F51B5").replace("#", "");
            s.font = r.f("font") == null ? 1 : Math.max(1, Math.min(3, num(r.f("font"))));
            s.type = "text/plain";
            s.extension = "txt";
            return uploaded(s);
        }

        // comments
        if (r.is("GET", "comment/list/*")) {
            int id = r.num(0);
            return list(db.comments.stream().filter(c -> c.status == id)
                    .sorted(Comparator.comparingLong((Comment c) -> c.createdAt).thenComparingInt(c -> c.id)), this::comment);
        }
        if (r.is("POST", "comment/add")) {
            User u = userOrNull(r.f("user"));
            if (u == null) return resp(400, "Unknown user: please sign in again");
            Status s = db.statuses.stream().filter(x -> String.valueOf(x.id).equals(r.f("id"))).findFirst().orElse(null);
            if (s == null) return resp(400, "This status does not exist any more");
            if (!s.comment) return resp(400, "Comments are disabled for this status");
            if (r.f("comment", "").isBlank()) return resp(400, "The comment is empty");
            Comment c = new Comment();
            c.id = nextId(db.comments.stream().map(x -> x.id));
            c.status = s.id;
            c.user = u.id;
            c.content = r.f("comment");
            c.createdAt = System.currentTimeMillis();
            db.comments.add(c);
            return resp(200, "Comment added", "id", u.id, "user", u.name, "image", avatar(u), "content", c.content,
                    "trusted", u.trusted);
        }

        // users and follows
        if (r.is("GET", "user/get/*/*")) {
            User u = userOrNull(r.a[0]);
            if (u == null) throw new Fail(404, "No such user");
            int me = r.num(1);
            return resp(200, "OK", "followers", followers(u.id).size(), "followings", followings(u.id).size(),
                    "status", approved().filter(s -> s.userid == u.id).count(), "earning", earned(u),
                    "follow", isFollowing(me, u.id), "trusted", u.trusted, "email", u.email, "facebook", u.facebook,
                    "instagram", u.instagram, "twitter", u.twitter);
        }
        if (r.is("GET", "user/follow/*/*/*")) {
            User follower = auth(r.a[1], r.a[2]);
            User u = userOrNull(r.a[0]);
            if (u == null) throw new Fail(404, "No such user");
            if (u.id == follower.id) throw new Fail(400, "You can't follow yourself");
            boolean unfollowed = db.follows.removeIf(f -> f.user == u.id && f.follower == follower.id);
            if (!unfollowed) db.follows.add(new Follow(u.id, follower.id));
            return resp(unfollowed ? 202 : 200, unfollowed ? "Unfollowed" : "Followed", "followers", followers(u.id).size());
        }
        if (r.is("GET", "user/followers/*")) return users(followers(r.num(0)).stream().map(this::userOrNull));
        if (r.is("GET", "user/followings/*")) return users(followings(r.num(0)).stream().map(this::userOrNull));
        if (r.is("GET", "user/followingstop/*")) {
            int me = r.num(0);
            Set<Integer> followed = followings(me);
            return users(db.users.stream().filter(u -> u.id != me && !followed.contains(u.id))
                    .sorted(Comparator.comparingInt((User u) -> -followers(u.id).size()).thenComparingInt(u -> u.id)));
        }
        if (r.is("GET", "user/search/*")) {
            String q = r.a[0].toLowerCase(Locale.ROOT);
            return users(db.users.stream().filter(u -> (u.name + "\n" + u.username).toLowerCase(Locale.ROOT).contains(q)));
        }
        if (r.is("POST", "user/register")) return register(r);
        if (r.is("POST", "user/token")) {
            User u = auth(r.f("user"), r.f("key"));
            if (r.f("token_f", "").isEmpty()) throw new Fail(400, "No device token");
            device(r.f("token_f")).user = u.id;
            return resp(200, "Token saved");
        }
        if (r.is("POST", "user/edit")) {
            User u = auth(r.f("user"), r.f("key"));
            if (!r.f("name", "").isBlank()) u.name = r.f("name").trim();
            u.email = r.f("email", u.email);
            u.facebook = r.f("facebook", u.facebook);
            u.twitter = r.f("twitter", u.twitter);
            u.instagram = r.f("instagram", u.instagram);
            return resp(200, "Profile updated", "name", u.name, "email", u.email, "facebook", u.facebook,
                    "twitter", u.twitter, "instagram", u.instagram);
        }
        if (r.is("POST", "user/code")) {
            User u = auth(r.f("user"), r.f("key"));
            String code = r.f("code", "").trim();
            User owner = db.users.stream().filter(x -> x.code.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (u.redeemed) return resp(400, "You have already redeemed a code");
            if (owner == null) return resp(400, "This code does not exist");
            if (owner == u) return resp(400, "You can't redeem your own code");
            u.redeemed = true;
            credit(u, "Referral bonus", db.referralPoints, null);
            credit(owner, "Referral reward", db.referralPoints, null);
            return resp(200, "Code redeemed: you earned " + db.referralPoints + " points", "earning", earned(u));
        }

        // earnings
        if (r.is("GET", "earning/by/user/*/*")) {
            User u = auth(r.a[0], r.a[1]);
            return resp(200, "OK", "earning", earned(u), "withdrawn", withdrawn(u), "balance", earned(u) - withdrawn(u),
                    "code", u.code, "redeemed", u.redeemed);
        }
        if (r.is("GET", "transaction/by/user/*/*")) {
            User u = auth(r.a[0], r.a[1]);
            return list(db.earnings.stream().filter(e -> e.user == u.id).sorted(Comparator.comparingLong((Earning e) -> -e.createdAt)),
                    e -> obj("id", e.id, "label", e.label, "points", e.points, "created", ago(e.createdAt)));
        }
        if (r.is("GET", "withdrawals/by/user/*/*")) {
            User u = auth(r.a[0], r.a[1]);
            return list(db.payouts.stream().filter(p -> p.user == u.id).sorted(Comparator.comparingLong((Payout p) -> -p.createdAt)),
                    p -> obj("id", p.id, "method", p.method, "account", p.account, "points", p.points, "state", p.state,
                            "created", ago(p.createdAt)));
        }
        if (r.is("POST", "request/withdrawal")) {
            User u = auth(r.f("user"), r.f("key"));
            if (r.f("method", "").isBlank() || r.f("account", "").isBlank()) return resp(400, "Give a payment method and an account");
            int balance = earned(u) - withdrawn(u);
            if (balance < db.minWithdrawal) {
                return resp(400, "You need at least " + db.minWithdrawal + " points to withdraw", "balance", balance);
            }
            Payout p = new Payout();
            p.id = nextId(db.payouts.stream().map(x -> x.id));
            p.user = u.id;
            p.method = r.f("method").trim();
            p.account = r.f("account").trim();
            p.points = balance;
            p.createdAt = System.currentTimeMillis();
            db.payouts.add(p);
            return resp(200, "Withdrawal requested", "points", balance, "balance", 0);
        }

        // device, support, version
        if (r.is("GET", "device/*")) {
            if (r.a[0].isEmpty()) throw new Fail(400, "No device token");
            boolean known = db.devices.stream().anyMatch(d -> d.token.equals(r.a[0]));
            device(r.a[0]);
            return resp(200, known ? "Device updated" : "Device registered");
        }
        if (r.is("POST", "support/add")) {
            if (r.f("message", "").isBlank()) throw new Fail(400, "The message is empty");
            Support m = new Support();
            m.email = r.f("email", "");
            m.name = r.f("name", "");
            m.message = r.f("message");
            m.createdAt = System.currentTimeMillis();
            db.support.add(m);
            return resp(200, "Message sent");
        }
        if (r.is("GET", "version/check/*")) {
            boolean current = r.num(0) >= db.latestVersionCode;
            return resp(current ? 200 : 202, current ? "Up to date" : "A new version is available",
                    "latest", db.latestVersionCode, "name", db.latestVersionName);
        }
        throw new Fail(404, "No such route");
    }

    private Object register(Req r) {
        String username = r.f("username", "").trim(), password = r.f("password", "");
        if (username.isEmpty() || password.isEmpty()) return resp(400, "Username and password are required");
        User u = db.users.stream().filter(x -> x.username.equals(username)).findFirst().orElse(null);
        String message = "Signed in";
        if (u != null && !u.password.equals(password)) return resp(401, "Wrong password");
        if (u == null) {
            u = new User();
            u.id = nextId(db.users.stream().map(x -> x.id));
            u.username = username;
            u.password = password;
            u.name = r.f("name", "").isBlank() ? username : r.f("name").trim();
            u.type = r.f("type", "email");
            u.image = r.f("image", "").isBlank() ? null : r.f("image");
            u.key = UUID.randomUUID().toString().replace("-", "");
            u.salt = UUID.randomUUID().toString().substring(0, 8);
            u.code = String.format("DS%04d", u.id);
            db.users.add(u);
            message = "Signed up";
        }
        return resp(200, message, "id", u.id, "name", u.name, "username", u.username, "type", u.type, "image", avatar(u),
                "salt", u.salt, "token", u.key, "trusted", u.trusted);
    }

    private Object upload(Req r, String kind) {
        User u = auth(r.f("id"), r.f("key"));
        Part file = r.files.get("uploaded_file");
        if (file == null || file.data().length == 0) throw new Fail(400, "The file part uploaded_file is missing");
        Status s = newStatus(u, kind, r.f("title", ""), r.f("description", ""), r);
        s.extension = kind.equals("video") ? "mp4" : imageExtension(file, kind);
        s.type = kind.equals("video") ? "video/mp4" : mime(s.extension);
        s.original = "upload_" + s.id + "." + s.extension;
        uploads.put(s.original, file.data());
        s.thumbnail = s.original;
        if (kind.equals("video")) {
            Part thumb = r.files.get("uploaded_file_thum");
            s.thumbnail = thumb == null || thumb.data().length == 0 ? "picture2.png" : "upload_" + s.id + "_thumb.jpg";
            if (thumb != null) uploads.put(s.thumbnail, thumb.data());
        }
        return uploaded(s);
    }

    /** The extension named by the filename (png, jpg, jpeg, gif), else sniffed from the bytes; the part type is ignored. */
    static String imageExtension(Part file, String kind) {
        String name = file.filename().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (List.of("png", "jpg", "jpeg", "gif").contains(ext)) return ext;
        byte[] d = file.data();
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P') return "png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d.length > 3 && d[0] == (byte) 0xFF && d[1] == (byte) 0xD8) return "jpg";
        return kind.equals("gif") ? "gif" : "jpg";
    }

    private Status newStatus(User u, String kind, String title, String description, Req r) {
        Status s = new Status();
        s.id = nextId(db.statuses.stream().map(x -> x.id));
        s.kind = kind;
        s.userid = u.id;
        s.title = title;
        s.description = description;
        s.languages = ids(r.f("language", ""));
        s.categories = ids(r.f("categories", ""));
        s.review = !db.autoApprove;
        s.createdAt = System.currentTimeMillis();
        return s;
    }

    private Object uploaded(Status s) {
        db.statuses.add(s);
        return resp(200, s.review ? "Uploaded: waiting for review" : "Uploaded", "id", s.id, "review", s.review);
    }

    /** "_2_5" → [2, 5] (also accepts commas). */
    static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        for (String p : s.split("[_,]")) {
            if (p.trim().matches("\\d+")) out.add(Integer.parseInt(p.trim()));
        }
        return out;
    }

    // ---- State helpers

    private Stream<Status> approved() { return db.statuses.stream().filter(s -> !s.review); }

    /** "0", "" or a list holding 0 = every language; else a status matches if any of its languages is listed. */
    static Predicate<Status> language(String list) {
        List<Integer> wanted = ids(list);
        if (wanted.isEmpty() || wanted.contains(0)) return s -> true;
        return s -> s.languages.stream().anyMatch(wanted::contains);
    }

    static final Comparator<Status> NEWEST = Comparator.comparingLong((Status s) -> -s.createdAt).thenComparingInt(s -> -s.id);

    private List<Object> page(Stream<Status> statuses, String order, String languages, int page) {
        Comparator<Status> c = "downloads".equals(order)
                ? Comparator.comparingInt((Status s) -> -s.downloads).thenComparing(NEWEST) : NEWEST;
        if (page < 0) return new ArrayList<>();
        return list(statuses.filter(language(languages)).sorted(c).skip((long) page * PAGE_SIZE).limit(PAGE_SIZE), this::item);
    }

    private String text(Status s) {
        String t = s.title + "\n" + s.description + "\n" + s.tags;
        if ("quote".equals(s.kind)) {
            try {
                t += "\n" + new String(Base64.getMimeDecoder().decode(s.title), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not Base64: the title itself was searched
            }
        }
        return t.toLowerCase(Locale.ROOT);
    }

    private Status status(String id) {
        if (id == null) throw new Fail(400, "No status id");
        int n = num(id);
        return db.statuses.stream().filter(s -> s.id == n).findFirst().orElseThrow(() -> new Fail(404, "No such status"));
    }

    static int react(Status s, String reaction, int delta) {
        switch (reaction) {
            case "like": return s.like = Math.max(0, s.like + delta);
            case "love": return s.love = Math.max(0, s.love + delta);
            case "haha": return s.haha = Math.max(0, s.haha + delta);
            case "sad": return s.sad = Math.max(0, s.sad + delta);
            case "woow": return s.woow = Math.max(0, s.woow + delta);
            default: return s.angry = Math.max(0, s.angry + delta);
        }
    }

    private User userOrNull(Object id) {
        if (id == null) return null;
        String s = id.toString().trim();
        return db.users.stream().filter(u -> String.valueOf(u.id).equals(s)).findFirst().orElse(null);
    }

    /** The user whose id and token (key) these are, else HTTP 403. */
    private User auth(String id, String key) {
        User u = userOrNull(id);
        if (u == null || key == null || !key.equals(u.key)) throw new Fail(403, "Wrong user or key");
        return u;
    }

    private Set<Integer> followers(int user) {
        return db.follows.stream().filter(f -> f.user == user).map(f -> f.follower).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private Set<Integer> followings(int user) {
        return db.follows.stream().filter(f -> f.follower == user).map(f -> f.user).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private boolean isFollowing(int follower, int user) {
        return db.follows.stream().anyMatch(f -> f.user == user && f.follower == follower);
    }

    private int earned(User u) { return db.earnings.stream().filter(e -> e.user == u.id).mapToInt(e -> e.points).sum(); }

    private int withdrawn(User u) {
        return db.payouts.stream().filter(p -> p.user == u.id && !"rejected".equals(p.state)).mapToInt(p -> p.points).sum();
    }

    private void credit(User u, String label, int points, Integer status) {
        Earning e = new Earning();
        e.id = nextId(db.earnings.stream().map(x -> x.id));
        e.user = u.id;
        e.label = label;
        e.points = points;
        e.status = status;
        e.createdAt = System.currentTimeMillis();
        db.earnings.add(e);
    }

    private Device device(String token) {
        Device d = db.devices.stream().filter(x -> x.token.equals(token)).findFirst().orElse(null);
        if (d == null) {
            d = new Device();
            d.token = token;
            db.devices.add(d);
        }
        d.createdAt = System.currentTimeMillis();
        return d;
    }

    static int nextId(Stream<Integer> ids) { return ids.mapToInt(i -> i).max().orElse(0) + 1; }

    // ---- JSON shapes the app's models read

    private String url(String v) {
        if (v == null || v.isEmpty()) return "";
        return v.startsWith("http://") || v.startsWith("https://") ? v : baseUrl() + (v.contains("/") ? v : "media/" + v);
    }

    private String avatar(User u) { return url(u == null || u.image == null || u.image.isEmpty() ? db.defaultAvatar : u.image); }

    private Map<String, Object> item(Status s) {
        User u = userOrNull(s.userid);
        long comments = db.comments.stream().filter(c -> c.status == s.id).count();
        return obj("id", s.id, "kind", s.kind, "title", s.title, "description", s.description, "review", s.review,
                "comment", s.comment, "comments", comments, "downloads", s.downloads, "views", s.views, "shares", s.shares,
                "font", s.font, "color", s.color, "user", u == null ? "" : u.name, "userid", s.userid, "userimage", avatar(u),
                "thumbnail", url(s.thumbnail), "original", url(s.original), "type", s.type, "extension", s.extension,
                "created", ago(s.createdAt), "tags", s.tags, "like", s.like, "love", s.love, "woow", s.woow,
                "angry", s.angry, "sad", s.sad, "haha", s.haha);
    }

    private Map<String, Object> comment(Comment c) {
        User u = userOrNull(c.user);
        return obj("id", c.user, "userid", c.user, "user", u == null ? "" : u.name, "image", avatar(u), "content", c.content,
                "enabled", c.enabled, "trusted", String.valueOf(u != null && u.trusted), "created", ago(c.createdAt));
    }

    private List<Object> users(Stream<User> users) {
        return list(users.filter(Objects::nonNull),
                u -> obj("id", u.id, "name", u.name, "image", avatar(u), "trusted", String.valueOf(u.trusted)));
    }

    private Map<String, Object> slide(Slide s) {
        return obj("id", s.id, "title", s.title, "image", url(s.image), "type", s.type, "url", url(s.url));
    }

    private Map<String, Object> language(Language l) { return obj("id", l.id, "language", l.language, "image", url(l.image)); }

    private Map<String, Object> category(Category c) { return obj("id", c.id, "title", c.title, "image", url(c.image)); }

    static <T> List<Object> list(Stream<T> items, Function<T, Object> shape) {
        return items.map(shape).collect(Collectors.toList());
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** ApiResponse: {"code", "message", "values": [{"name", "value"}]}, every value as a string. */
    static Map<String, Object> resp(int code, String message, Object... kv) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) values.add(obj("name", kv[i], "value", String.valueOf(kv[i + 1])));
        return obj("code", code, "message", message, "values", values);
    }

    static String ago(long time) {
        long min = Math.max(0, System.currentTimeMillis() - time) / 60_000, h = min / 60, d = h / 24;
        if (min < 1) return "just now";
        if (min < 60) return min + " min ago";
        if (h < 24) return h + (h == 1 ? " hour ago" : " hours ago");
        if (d < 30) return d + (d == 1 ? " day ago" : " days ago");
        if (d < 365) return d / 30 + (d / 30 == 1 ? " month ago" : " months ago");
        return d / 365 + (d / 365 == 1 ? " year ago" : " years ago");
    }
}
