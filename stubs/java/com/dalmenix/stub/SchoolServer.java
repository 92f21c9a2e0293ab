// Stand-in for the school server, for running and testing the app on this machine; not the real server.
// The HTTP side: start/reset/main, the route table, request parsing (query, form, JSON, multipart), JSON
// replies and the uploaded files served under /files/. Data and handlers are in SchoolState.java.
package com.dalmenix.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;
import java.util.regex.*;
import okhttp3.MultipartReader;
import okio.Okio;

public final class SchoolServer {
  private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  /** Set while a stand-in serves in this JVM, so that a copy of this class in another class loader
   * (as a test runner may make) neither binds a second time nor resets data nobody serves. */
  private static final String RUNNING_PORT = "com.dalmenix.stub.port";
  private static final String RESET_PATH = "/__stub/reset";
  private static final List<Route> ROUTES = new ArrayList<>();
  private static HttpServer server;
  private static SchoolState state;

  interface Handler { Object handle(SchoolState s, Req r); }
  record Route(String method, Pattern path, boolean open, Handler handler) {}
  record Upload(String field, String filename, String type, byte[] bytes) {}
  /** An error reply: {"success":false,"message":...} with this HTTP status. */
  static final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    Fail(int status, String message) { super(message); this.status = status; }
  }

  static {
    route("POST", "login", SchoolState::login, true);
    route("POST", "logout/devices", SchoolState::logoutDevices, true);
    route("POST", "logout", SchoolState::logout, false);
    on("GET", "myinfo", SchoolState::myInfo);
    on("POST", "profile/update", SchoolState::updateProfile);
    on("POST", "change/password", SchoolState::changePassword);
    on("GET", "my-school/notices", SchoolState::schoolNotices);
    on("GET", "notices/class/{teacher_id}", SchoolState::classNotices);
    on("GET", "my-school/list-events", SchoolState::events);
    on("GET", "holidays", SchoolState::holidays);
    on("GET", "timetable", SchoolState::timetable);
    on("GET", "attendance/list", SchoolState::attendanceList);
    on("POST", "attendance/add", (s, r) -> s.saveAttendance(r, false));
    on("POST", "attendance/update", (s, r) -> s.saveAttendance(r, true));
    on("GET", "attendance/absentList/{standardLink_id}/{date}/{session}", SchoolState::absentList);
    on("GET", "homeworks/pending", (s, r) -> s.homeworkList(r, "pending"));
    on("GET", "homeworks/completed", (s, r) -> s.homeworkList(r, "completed"));
    on("GET", "homework/add/list", SchoolState::classList);
    on("GET", "homework/subjectlist/{standardLink_id}", SchoolState::subjects);
    on("POST", "homework/add", (s, r) -> s.saveWork(r, "homework", false));
    on("GET", "homework/edit/{id}", SchoolState::homeworkDetail);
    on("POST", "homework/edit/{id}", (s, r) -> s.saveWork(r, "homework", true));
    on("GET", "homework/{id}/submissions", SchoolState::homeworkSubmissions);
    on("GET", "student/homework/show/{id}", SchoolState::homeworkSubmission);
    on("POST", "student/homework/edit/{id}", SchoolState::homeworkComment);
    on("GET", "assignments", (s, r) -> s.assignmentList(r, "active"));
    on("GET", "assignments/completed", (s, r) -> s.assignmentList(r, "completed"));
    on("GET", "assignment/subjectlist/{standardLink_id}", SchoolState::subjects);
    on("GET", "assignment/show/{id}", SchoolState::assignmentDetail);
    on("GET", "assignment/show/{id}/submitted", SchoolState::assignmentSubmissions);
    on("POST", "assignment/addMarks/{submission_id}", SchoolState::assignmentMarks);
    on("POST", "assignment/add", (s, r) -> s.saveWork(r, "assignments", false));
    on("POST", "assignment/edit/{id}", (s, r) -> s.saveWork(r, "assignments", true));
    on("GET", "exam/list", SchoolState::examList);
    on("GET", "exam/add/list/{schedule_id}", SchoolState::examStudents);
    on("POST", "exam/add/marks/{schedule_id}", SchoolState::examMarks);
    on("GET", "myleaves", SchoolState::myLeaves);
    on("GET", "leave/add/list", SchoolState::leaveOptions);
    on("POST", "leave/add", SchoolState::applyLeave);
    on("GET", "student/leave", SchoolState::studentLeaves);
    on("POST", "student/leave/approve/{id}", (s, r) -> s.decideLeave(r, "approved", "Leave approved"));
    on("POST", "student/leave/reject/{id}", (s, r) -> s.decideLeave(r, "rejected", "Leave rejected"));
    on("GET", "lessonplans", SchoolState::lessonPlans);
    on("GET", "lessonplan/print/{id}", SchoolState::lessonPlan);
    on("GET", "mytasks/active", (s, r) -> s.tasks(r, "active"));
    on("GET", "mytasks/completed", (s, r) -> s.tasks(r, "completed"));
    on("POST", "task/add", SchoolState::addTask);
    on("GET", "notifications/{teacher_id}", SchoolState::notifications);
    on("GET", "students", SchoolState::students);
    on("POST", "students", (s, r) -> s.saveStudent(r, false));
    on("GET", "students/{id}", SchoolState::student);
    on("POST", "students/{id}", (s, r) -> s.saveStudent(r, true));
    on("DELETE", "students/{id}", SchoolState::deleteStudent);
    on("GET", "mandatory-fields/student", SchoolState::mandatoryFields);
  }

  private SchoolServer() {}

  private static void on(String method, String path, Handler h) { route(method, path, h, false); }

  /** A route under /api/teacher/; {name} matches one path segment; open routes need no token. */
  private static void route(String method, String path, Handler h, boolean open) {
    ROUTES.add(new Route(method, Pattern.compile("/api/teacher/" + path.replaceAll("\\{\\w+}", "([^/]+)") + "/?"), open, h));
  }

  /** Starts the stand-in on 127.0.0.1:port, once per JVM; later calls do nothing while it runs. */
  public static synchronized void start(int port) {
    if (server != null || System.getProperty(RUNNING_PORT) != null) return;
    if (state == null) state = load();
    try {
      HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      s.createContext("/", SchoolServer::handle);
      s.setExecutor(Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "school-stand-in");
        t.setDaemon(true);
        return t;
      }));
      // Started from a daemon thread so that the server's dispatcher thread is a daemon too and never
      // keeps a test JVM alive; main() stays alive by itself.
      Thread starter = new Thread(s::start);
      starter.setDaemon(true);
      starter.start();
      starter.join();
      server = s;
      System.setProperty(RUNNING_PORT, String.valueOf(port));
    } catch (IOException | InterruptedException e) {
      throw new IllegalStateException("Cannot start the school stand-in on port " + port, e);
    }
  }

  /** Reloads all state (data, sessions, uploaded files) from the seed file. */
  public static synchronized void reset() {
    String port = System.getProperty(RUNNING_PORT);
    if (server == null && port != null) { // the running server belongs to another class loader: ask it
      try {
        HttpURLConnection c = (HttpURLConnection) URI.create("http://127.0.0.1:" + port + RESET_PATH).toURL().openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) throw new IllegalStateException("Stand-in reset failed: HTTP " + c.getResponseCode());
        return;
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    state = load();
  }

  public static void main(String[] args) throws InterruptedException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
    start(port);
    System.out.println("School stand-in listening on http://localhost:" + port + "/");
    Thread.currentThread().join();
  }

  private static SchoolState load() {
    Path seed = Path.of(System.getProperty("stub.seed", "stubs/seed.json"));
    try {
      return new SchoolState(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot read the seed file " + seed.toAbsolutePath(), e);
    }
  }

  private static void handle(HttpExchange ex) {
    String host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "localhost:" + ex.getLocalAddress().getPort());
    String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
    int status = 200;
    JsonElement body;
    try {
      if (method.equals("GET") && path.startsWith("/files/")) {
        Upload f;
        synchronized (SchoolServer.class) { f = state.files.get(decode(path.substring(7))); }
        if (f == null) throw new Fail(404, "File not found");
        send(ex, 200, Objects.requireNonNullElse(f.type(), "application/octet-stream"), f.bytes());
        return;
      }
      if (method.equals("POST") && path.equals(RESET_PATH)) {
        reset();
        body = SchoolState.ok("State reloaded from the seed");
      } else {
        body = dispatch(new Req(ex));
      }
    } catch (Fail f) {
      status = f.status;
      body = SchoolState.obj("success", false, "message", f.getMessage());
    } catch (Exception e) {
      status = 500;
      body = SchoolState.obj("success", false, "message", "Server error: " + e);
    }
    // Files are stored as "/files/<name>"; replies give them as full URLs on the host the caller used.
    JsonElement out = mapStrings(body.deepCopy(), v -> v.startsWith("/files/") ? "http://" + host + v : v);
    send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] bytes) {
    try (ex) {
      ex.getResponseHeaders().set("Content-Type", type);
      ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
      ex.getResponseBody().write(bytes);
    } catch (IOException ignored) {
      // the client went away
    }
  }

  private static JsonElement dispatch(Req r) {
    boolean pathKnown = false;
    for (Route route : ROUTES) {
      Matcher m = route.path().matcher(r.path);
      if (!m.matches()) continue;
      pathKnown = true;
      if (!route.method().equals(r.method)) continue;
      for (int g = 1; g <= m.groupCount(); g++) r.params.add(decode(m.group(g)));
      synchronized (SchoolServer.class) {
        r.teacher = state.teacherFor(r.token);
        if (r.teacher == null && !route.open()) throw new Fail(401, "Unauthenticated.");
        return (JsonElement) route.handler().handle(state, r);
      }
    }
    throw pathKnown ? new Fail(405, "Method not allowed") : new Fail(404, "Not found");
  }

  /** Replaces every string value in the tree (in place) by f of it; returns the tree. */
  static JsonElement mapStrings(JsonElement e, UnaryOperator<String> f) {
    if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> en.setValue(mapStrings(en.getValue(), f)));
    if (e.isJsonArray()) {
      JsonArray a = e.getAsJsonArray();
      for (int k = 0; k < a.size(); k++) a.set(k, mapStrings(a.get(k), f));
    }
    return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? new JsonPrimitive(f.apply(e.getAsString())) : e;
  }

  private static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

  private static Map<String, String> parseForm(String raw) {
    Map<String, String> m = new HashMap<>();
    for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
    return m;
  }

  /** One parameter of a header value such as  form-data; name="avatar"; filename="me.png". */
  private static String headerParam(String header, String name) {
    Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))").matcher(Objects.toString(header, ""));
    return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2).trim();
  }

  /** One request: path parameters, query, text fields (urlencoded or multipart), uploaded files, JSON body. */
  static final class Req {
    final String method, path, token;
    final List<String> params = new ArrayList<>();
    final Map<String, String> query, fields = new HashMap<>();
    final List<Upload> uploads = new ArrayList<>();
    private JsonObject json;
    JsonObject teacher;

    Req(HttpExchange ex) throws IOException {
      method = ex.getRequestMethod();
      path = ex.getRequestURI().getRawPath();
      query = parseForm(ex.getRequestURI().getRawQuery());
      String auth = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "");
      token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
      String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
      if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
        String boundary = headerParam(type, "boundary");
        if (boundary == null) throw new Fail(400, "Multipart body without a boundary");
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), boundary)) {
          for (MultipartReader.Part p; (p = reader.nextPart()) != null; ) {
            String disposition = p.headers().get("Content-Disposition"), name = headerParam(disposition, "name");
            String filename = headerParam(disposition, "filename");
            byte[] bytes = p.body().readByteArray();
            if (filename != null) uploads.add(new Upload(name, filename, p.headers().get("Content-Type"), bytes));
            else if (name != null) fields.put(name, new String(bytes, StandardCharsets.UTF_8));
          }
        }
        return;
      }
      String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      if (!type.contains("json") && !text.trim().startsWith("{")) {
        fields.putAll(parseForm(text));
        return;
      }
      try {
        JsonElement e = JsonParser.parseString(text);
        json = e.isJsonObject() ? e.getAsJsonObject() : null;
      } catch (JsonParseException e) {
        throw new Fail(400, "Malformed JSON body");
      }
    }

    String query(String k) { return query.get(k); }
    String field(String k) { return fields.get(k); }

    JsonObject json() {
      if (json == null) throw new Fail(422, "A JSON object body is required");
      return json;
    }

    /** Path parameter i as a number; anything else cannot name a record, so 404. */
    int id(int i) {
      try { return Integer.parseInt(params.get(i)); } catch (NumberFormatException e) { throw new Fail(404, "Not found"); }
    }

    /** The uploaded file in the part with this name, else null. */
    Upload upload(String name) {
      return uploads.stream().filter(u -> name.equals(u.field())).findFirst().orElse(null);
    }
  }
}
