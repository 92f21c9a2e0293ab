// Stand-in for the school server, for running and testing the app on this machine; not the real server.
// The in-memory school, loaded from stubs/seed.json (dates written "@-1", "@0", "@+3" are days from today),
// and one handler per endpoint. Every reply is computed from the request and this state.
package com.dalmenix.stub;

import com.dalmenix.stub.SchoolServer.*;
import com.google.gson.*;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

final class SchoolState {
  private static final List<String> NUMERIC_PROFILE_KEYS = List.of("country", "state", "city");
  private static final String[] STUDENT_KEYS = {"student_id", "student_name", "roll_number", "admission_number",
    "registration_number", "EMIS_number", "admission_date", "aadhar_number", "date_of_birth", "gender", "blood_group",
    "mobile_no", "father_name", "father_mobile", "mother_name", "guardian_name", "mode_of_transport", "address",
    "pincode", "notes", "avatar", "standardLink_id", "standard_section"};
  /** Text parts of the student form kept as sent; "standard" (the class id) is handled apart. */
  private static final List<String> STUDENT_PARTS = List.of("firstname", "lastname", "name", "email", "mobile_no",
    "gender", "date_of_birth", "blood_group", "aadhar_number", "address", "city_id", "state_id", "country_id", "pincode",
    "mother_tongue", "caste", "registration_number", "EMIS_number", "joining_date", "roll_number", "id_card_number",
    "board_registration_number", "mode_of_transport", "father_name", "father_mobile", "mother_name", "mother_mobile",
    "guardian_name", "guardian_mobile", "siblings", "notes");
  private static final String[] SUBMISSION_KEYS = {"id", "student_name", "description", "file", "comments", "submitted_at", "status"};

  record Session(int teacherId, String deviceId) {}

  private final JsonObject db;
  private final Map<String, Session> sessions = new HashMap<>();
  private final Set<String> attendanceTaken = new HashSet<>(); // "classId|date|session"
  final Map<String, Upload> files = new HashMap<>();

  SchoolState(JsonObject seed) {
    Pattern relative = Pattern.compile("@([+-]?\\d+)(.*)");
    db = SchoolServer.mapStrings(seed, v -> {
      Matcher m = relative.matcher(v);
      return m.matches() ? LocalDate.now().plusDays(Long.parseLong(m.group(1))) + m.group(2) : v;
    }).getAsJsonObject();
    JsonObject seedFiles = db.has("files") ? db.remove("files").getAsJsonObject() : new JsonObject();
    seedFiles.asMap().forEach((name, text) -> files.put(name, new Upload("seed", name,
      URLConnection.guessContentTypeFromName(name), text.getAsString().getBytes(StandardCharsets.UTF_8))));
    rows("attendance").forEach(a -> attendanceTaken.add(takenKey(a)));
  }

  // --- JSON and value helpers

  static JsonObject put(JsonObject o, Object... kv) {
    for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
    return o;
  }

  static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }
  static JsonObject ok(String message, Object... kv) { return put(obj("success", true, "message", message), kv); }

  static JsonElement json(Object v) {
    if (v == null) return JsonNull.INSTANCE;
    if (v instanceof JsonElement e) return e;
    if (v instanceof Number n) return new JsonPrimitive(n);
    return v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString());
  }

  static JsonObject pick(JsonObject src, String... keys) {
    JsonObject o = new JsonObject();
    for (String k : keys) o.add(k, json(src.get(k)));
    return o;
  }

  /** A JSON array of the items, or of just these keys of each when keys are given. */
  static JsonArray list(Stream<? extends JsonElement> items, String... keys) {
    JsonArray a = new JsonArray();
    items.forEach(e -> a.add(keys.length == 0 ? e : pick(e.getAsJsonObject(), keys)));
    return a;
  }

  static String str(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static int num(JsonObject o, String k) { return intOf(str(o, k)); }
  static int intOf(String v) { return Objects.requireNonNullElse(toInt(v), -1); }

  static Integer toInt(String v) {
    try { return v == null ? null : Integer.valueOf(v.trim()); } catch (NumberFormatException e) { return null; }
  }

  static Double toDouble(String v) {
    try { return v == null ? null : Double.valueOf(v.trim()); } catch (NumberFormatException e) { return null; }
  }

  static Fail fail(int status, String message) { return new Fail(status, message); }

  static <T> T found(T v, String what) {
    if (v == null) throw fail(404, what + " not found");
    return v;
  }

  static String required(String v, String field) {
    if (v == null || v.isBlank()) throw fail(422, field + " is required");
    return v.trim();
  }

  static String date(String v, String field) {
    try { return LocalDate.parse(required(v, field)).toString(); } catch (DateTimeException e) {
      throw fail(422, field + " must be a date like 2024-03-05");
    }
  }

  static String today() { return LocalDate.now().toString(); }

  // --- Tables and the teacher's view of them

  private JsonArray table(String name) {
    if (!db.has(name)) db.add(name, new JsonArray());
    return db.getAsJsonArray(name);
  }

  private Stream<JsonObject> rows(String table) { return table(table).asList().stream().map(JsonElement::getAsJsonObject); }

  private JsonObject find(String table, String key, int value) {
    return rows(table).filter(o -> num(o, key) == value).findFirst().orElse(null);
  }

  private int nextId(String table, String key) { return rows(table).mapToInt(o -> num(o, key)).max().orElse(0) + 1; }

  private JsonObject studentById(int id) { return find("students", "student_id", id); }
  private Stream<JsonObject> studentsOf(int classId) { return rows("students").filter(s -> num(s, "standardLink_id") == classId); }

  private List<Integer> classIds(Req r) {
    return r.teacher.getAsJsonArray("classes").asList().stream().map(JsonElement::getAsInt).toList();
  }

  private List<JsonObject> myClasses(Req r) {
    return classIds(r).stream().map(id -> find("classes", "id", id)).filter(Objects::nonNull).toList();
  }

  /** The teacher's class with this id, or null. */
  private JsonObject myClass(Req r, String id) {
    Integer n = toInt(id);
    return n != null && classIds(r).contains(n) ? find("classes", "id", n) : null;
  }

  /** Whether a row belongs to the teacher: by teacher_id, else by its class, else by its student's class. */
  private boolean mine(Req r, JsonObject row) {
    if (row == null) return false;
    if (row.has("teacher_id")) return num(row, "teacher_id") == num(r.teacher, "id");
    JsonObject holder = row.has("standardLink_id") ? row : studentById(num(row, "student_id"));
    return classIds(r).contains(num(holder, "standardLink_id"));
  }

  private Stream<JsonObject> myRows(Req r, String table) { return rows(table).filter(x -> mine(r, x)); }

  private JsonObject myRow(Req r, String table, int id, String what) {
    return found(myRows(r, table).filter(x -> num(x, "id") == id).findFirst().orElse(null), what);
  }

  private static String section(JsonObject c) { return c == null ? null : str(c, "standard_name") + " - " + str(c, "section_name"); }

  private static JsonObject standardLink(JsonObject c) {
    return put(pick(c, "id"), "standard_section", section(c), "standard_name", c.get("standard_name"),
      "section_name", c.get("section_name"));
  }

  private static JsonObject subject(JsonObject c, int id) {
    return c == null ? null : c.getAsJsonArray("subjects").asList().stream().map(JsonElement::getAsJsonObject)
      .filter(s -> num(s, "subject_id") == id).findFirst().orElse(null);
  }

  private static String name(JsonObject st) {
    String n = (Objects.toString(str(st, "firstname"), "") + " " + Objects.toString(str(st, "lastname"), "")).trim();
    return n.isEmpty() ? Objects.toString(str(st, "name"), "") : n;
  }

  /** A copy of a row plus the names its ids point at: student_name (with avatar, roll_number), standard_section
   * (also as class_name and standard) and subject_name. */
  private JsonObject view(JsonObject row) {
    JsonObject v = row.deepCopy(), st = studentById(num(row, "student_id"));
    if (st != null) {
      v.addProperty("student_name", name(st));
      for (String k : List.of("avatar", "roll_number")) if (!v.has(k)) v.add(k, json(st.get(k)));
    }
    JsonObject c = find("classes", "id", row.has("standardLink_id") ? num(row, "standardLink_id") : num(st, "standardLink_id"));
    for (String k : List.of("standard_section", "class_name", "standard")) if (c != null) v.addProperty(k, section(c));
    JsonObject sub = subject(c, num(row, "subject_id"));
    if (sub != null) v.add("subject_name", sub.get("subject_name"));
    return v;
  }

  private String store(Upload u) {
    String fn = Objects.toString(u.filename(), ""), ext = fn.matches(".*\\.\\w{1,8}") ? fn.substring(fn.lastIndexOf('.')) : "";
    String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext.toLowerCase();
    files.put(name, u);
    return "/files/" + name;
  }

  // --- Auth and profile

  JsonObject teacherFor(String token) {
    Session s = token == null ? null : sessions.get(token);
    return s == null ? null : find("teachers", "id", s.teacherId());
  }

  private JsonObject teacherByMobile(String mobile) {
    return rows("teachers").filter(t -> mobile != null && mobile.trim().equals(str(profile(t), "mobileNo")))
      .findFirst().orElse(null);
  }

  private static JsonObject profile(JsonObject teacher) { return teacher.getAsJsonObject("profile"); }

  Object login(Req r) {
    JsonObject t = teacherByMobile(r.field("email"));
    if (t == null || !Objects.equals(str(t, "password"), r.field("password"))) throw fail(401, "Invalid mobile number or password");
    int id = num(t, "id");
    String device = Objects.toString(r.field("device_id"), "");
    if (sessions.values().stream().anyMatch(s -> s.teacherId() == id && !s.deviceId().equals(device)))
      throw fail(403, "This account is logged onto another device. Log out other devices to continue.");
    sessions.values().removeIf(s -> s.teacherId() == id);
    String token = UUID.randomUUID().toString();
    sessions.put(token, new Session(id, device));
    JsonObject p = profile(t);
    return obj("status", "success", "success", true, "message", "Login successful", "token", token, "id", id,
      "standardLink_id", num(t, "class_id"), "user_email", p.get("emailId"), "user_name", name(p),
      "permissions", t.get("permissions"), "designation", p.get("designation"),
      "user", obj("id", id, "name", name(p), "email", p.get("emailId"), "mobile_no", p.get("mobileNo"),
        "avatar", p.get("avatar"), "classteacher", section(find("classes", "id", num(t, "class_id")))));
  }

  Object logoutDevices(Req r) {
    int id = num(found(teacherByMobile(r.field("email")), "Account with this mobile number"), "id");
    sessions.values().removeIf(s -> s.teacherId() == id);
    return ok("Logged out from all devices");
  }

  Object logout(Req r) {
    sessions.remove(r.token);
    return ok("Logged out successfully", "data", null);
  }

  Object myInfo(Req r) {
    JsonObject p = profile(r.teacher), school = db.getAsJsonObject("school"), out = obj("fullname", name(p));
    p.asMap().forEach(out::add);
    Integer age = null;
    try {
      age = Period.between(LocalDate.parse(str(p, "dateOfBirth")), LocalDate.now()).getYears();
    } catch (RuntimeException noDateOfBirth) { /* age stays null */ }
    return ok("Profile fetched successfully", "data", put(out, "age", age,
      "classTeacher", section(find("classes", "id", num(r.teacher, "class_id"))), "permissions", r.teacher.get("permissions"),
      "school_name", school.get("name"), "school_logo", school.get("logo")));
  }

  /** Text parts named like a field of the stored profile replace it; a file part "avatar" becomes the avatar. */
  Object updateProfile(Req r) {
    JsonObject p = profile(r.teacher);
    for (String k : List.of("firstname", "mobileNo")) if (r.field(k) != null) required(r.field(k), k);
    for (String k : NUMERIC_PROFILE_KEYS)
      if (r.field(k) != null && !r.field(k).isBlank() && toInt(r.field(k)) == null)
        throw fail(422, k + " must be a number");
    for (String k : new ArrayList<>(p.keySet())) {
      String v = r.field(k) == null || k.equals("avatar") ? null : r.field(k).trim();
      if (v != null) p.add(k, v.isEmpty() ? JsonNull.INSTANCE : json(NUMERIC_PROFILE_KEYS.contains(k) ? toInt(v) : v));
    }
    Upload avatar = r.upload("avatar");
    if (avatar != null) p.addProperty("avatar", store(avatar));
    return ok("Profile updated successfully");
  }

  Object changePassword(Req r) {
    String next = Objects.toString(r.field("newpassword"), "");
    String error = !Objects.equals(str(r.teacher, "password"), r.field("oldpassword")) ? "Current password is incorrect"
      : !next.equals(r.field("confirmpassword")) ? "Passwords do not match"
      : next.length() < 6 ? "Password must be at least 6 characters" : null;
    if (error != null) return obj("success", false, "message", error, "data", null);
    r.teacher.addProperty("password", next);
    return ok("Password changed successfully", "data", null);
  }

  // --- Notices, events, holidays, timetable, notifications, lesson plans, tasks

  Object schoolNotices(Req r) {
    return obj("success", true, "notices", list(rows("schoolNotices"), "id", "title", "description", "date", "type"));
  }

  Object classNotices(Req r) {
    int teacherId = r.id(0);
    return obj("success", true, "notices", list(rows("classNotices").filter(n -> num(n, "teacher_id") == teacherId),
      "id", "title", "description", "date", "type"));
  }

  Object events(Req r) {
    return obj("success", true, "events", list(rows("events"), "id", "title", "description", "date", "location"));
  }

  Object holidays(Req r) { return obj("success", true, "holidays", list(rows("holidays"), "id", "title", "date", "description")); }

  Object timetable(Req r) {
    return obj("success", true, "timetable", Objects.requireNonNullElse(r.teacher.get("timetable"), new JsonObject()));
  }

  Object notifications(Req r) {
    int teacherId = r.id(0);
    return ok("Notifications fetched successfully", "data", list(rows("notifications")
      .filter(n -> num(n, "teacher_id") == teacherId), "id", "type", "data_message", "created_at", "read_at"));
  }

  Object lessonPlans(Req r) {
    return obj("success", true, "lesson_plans", list(myRows(r, "lessonPlans"), "id", "subject", "topic", "date", "status"));
  }

  Object lessonPlan(Req r) {
    return obj("success", true, "lesson_plan", pick(myRow(r, "lessonPlans", r.id(0), "Lesson plan"),
      "id", "subject", "topic", "content", "objectives", "resources"));
  }

  Object tasks(Req r, String status) {
    return obj("success", true, "tasks", list(myRows(r, "tasks").filter(t -> status.equals(str(t, "status"))),
      "id", "title", "to_do_list", "task_date", "status", "reminder", "assignee"));
  }

  Object addTask(Req r) {
    String date = r.field("task_date") == null || r.field("task_date").isBlank() ? today() : r.field("task_date").trim();
    String title = required(r.field("title"), "title");
    table("tasks").add(obj("id", nextId("tasks", "id"), "teacher_id", num(r.teacher, "id"), "title", title,
      "to_do_list", Objects.toString(r.field("to_do_list"), ""), "task_date", date, "status", "active",
      "reminder", r.field("reminder"), "assignee", r.field("assignee")));
    return ok("Task added successfully");
  }

  // --- Attendance

  private static String takenKey(JsonObject a) { return num(a, "standardLink_id") + "|" + str(a, "date") + "|" + str(a, "session"); }

  private static String session(String v) {
    return Stream.of("ForeNoon", "AfterNoon").filter(s -> s.equalsIgnoreCase(Objects.toString(v, "").trim())).findFirst()
      .orElseThrow(() -> fail(422, "session must be ForeNoon or AfterNoon"));
  }

  Object attendanceList(Req r) {
    String param = r.query("standardLink_id"), today = today();
    JsonObject c = param == null || param.isBlank() ? null : found(myClass(r, param), "Class");
    List<JsonObject> classes = myClasses(r);
    int flagClass = c != null ? num(c, "id") : classes.isEmpty() ? -1 : num(classes.get(0), "id");
    Stream<JsonObject> students = myRows(r, "students").filter(s -> c == null || num(s, "standardLink_id") == num(c, "id"));
    return obj("standardlist", list(classes.stream().map(SchoolState::standardLink)),
      "studentlist", list(students.map(s -> put(pick(view(s), "student_id", "student_name", "standardLink_id", "avatar",
        "roll_number"), "attendance", list(rows("attendance")
          .filter(a -> num(a, "student_id") == num(s, "student_id") && today.equals(str(a, "date"))),
          "id", "date", "session", "status", "reason", "remarks")))),
      "absentReasonlist", list(rows("absentReasons"), "id", "title"),
      "attendance_taken_forenoon", attendanceTaken.contains(flagClass + "|" + today + "|ForeNoon"),
      "attendance_taken_afternoon", attendanceTaken.contains(flagClass + "|" + today + "|AfterNoon"));
  }

  /** Adds (or, with update, replaces) one class/date/session: absentees get status 0, all other students of the class 1. */
  Object saveAttendance(Req r, boolean update) {
    JsonObject body = r.json(), c = myClass(r, str(body, "Standardlinkid"));
    if (c == null) throw fail(422, "Standardlinkid is not one of your classes");
    int classId = num(c, "id");
    String date = date(str(body, "Date"), "Date"), session = session(str(body, "Session"));
    String key = classId + "|" + date + "|" + session;
    if (!update && attendanceTaken.contains(key)) throw fail(409, "Attendance already taken for this session");
    if (update && !attendanceTaken.contains(key)) throw fail(404, "Attendance not taken yet for this session");
    Map<Integer, String> absent = new HashMap<>(); // student id -> reason title
    for (String listName : List.of("AbsentList", "PresentList")) {
      JsonElement items = body.get(listName);
      for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
        JsonObject item = e.getAsJsonObject(), st = studentById(num(item, "student_id"));
        if (st == null || num(st, "standardLink_id") != classId)
          throw fail(422, "Student " + str(item, "student_id") + " is not in this class");
        JsonObject reason = find("absentReasons", "id", num(item, "reason"));
        String title = reason != null ? str(reason, "title") : str(item, "reason_name");
        if (listName.equals("AbsentList")) absent.put(num(st, "student_id"), title);
      }
    }
    table("attendance").asList().removeIf(e -> key.equals(takenKey(e.getAsJsonObject())));
    for (JsonObject st : studentsOf(classId).toList()) {
      int id = num(st, "student_id");
      table("attendance").add(obj("id", nextId("attendance", "id"), "standardLink_id", classId, "student_id", id, "date", date,
        "session", session, "status", absent.containsKey(id) ? 0 : 1, "reason", absent.get(id), "remarks", null));
    }
    attendanceTaken.add(key);
    return ok(update ? "Attendance updated successfully" : "Attendance saved successfully", "data", null);
  }

  Object absentList(Req r) {
    int classId = num(found(myClass(r, r.params.get(0)), "Class"), "id");
    return obj("absentList", list(rows("attendance").filter(a -> num(a, "standardLink_id") == classId && num(a, "status") == 0
        && r.params.get(1).equals(str(a, "date")) && r.params.get(2).equalsIgnoreCase(str(a, "session"))).map(this::view),
      "student_id", "student_name", "avatar", "roll_number", "reason", "remarks"));
  }

  // --- Homework and assignments

  Object classList(Req r) {
    return ok("Classes fetched successfully", "data", list(myClasses(r).stream().map(SchoolState::standardLink)));
  }

  Object subjects(Req r) {
    return ok("Subjects fetched successfully", "data", list(found(myClass(r, r.params.get(0)), "Class").getAsJsonArray("subjects")
      .asList().stream(), "subject_id", "subject_name"));
  }

  /** view() plus status (open while submission_date is today or later, else "completed") and attachment (= file). */
  private JsonObject work(JsonObject w, String open) {
    JsonObject v = view(w);
    v.addProperty("status", Objects.toString(str(w, "submission_date"), "").compareTo(today()) >= 0 ? open : "completed");
    v.add("attachment", json(v.get("file")));
    return v;
  }

  Object homeworkList(Req r, String status) {
    return obj("success", true, "data", list(myRows(r, "homework").map(h -> work(h, "pending"))
      .filter(v -> status.equals(str(v, "status"))), "id", "standard_section", "subject_name", "description", "date",
      "submission_date", "file", "status"));
  }

  Object assignmentList(Req r, String status) {
    return obj("success", true, "data", list(myRows(r, "assignments").map(a -> work(a, "active"))
      .filter(v -> status.equals(str(v, "status"))), "id", "standard_section", "subject_name", "title", "description", "marks",
      "assigned_date", "submission_date", "file", "status"));
  }

  /** Creates or edits a homework (table "homework") or assignment ("assignments"); on edit, parts not sent stay as they were. */
  Object saveWork(Req r, String table, boolean edit) {
    boolean assignment = table.equals("assignments");
    String dateKey = assignment ? "assigned_date" : "date";
    JsonObject old = edit ? myRow(r, table, r.id(0), assignment ? "Assignment" : "Homework") : null;
    Map<String, String> v = new HashMap<>();
    for (String k : List.of("standardLink_id", "subject_id", "title", "description", "marks", dateKey, "submission_date"))
      v.put(k, r.field(k) != null ? r.field(k) : str(old, k));
    JsonObject c = myClass(r, required(v.get("standardLink_id"), "standardLink_id"));
    if (c == null) throw fail(422, "standardLink_id is not one of your classes");
    JsonObject sub = subject(c, intOf(required(v.get("subject_id"), "subject_id")));
    if (sub == null) throw fail(422, "subject_id is not a subject of this class");
    String from = date(v.get(dateKey), dateKey), due = date(v.get("submission_date"), "submission_date");
    if (due.compareTo(from) < 0) throw fail(422, "submission_date cannot be before " + dateKey);
    String description = required(v.get("description"), "description");
    String title = assignment ? required(v.get("title"), "title") : null;
    String marks = assignment ? required(v.get("marks"), "marks") : null;
    if (assignment && !(Objects.requireNonNullElse(toDouble(marks), 0.0) > 0)) throw fail(422, "marks must be a positive number");
    JsonObject w = old != null ? old : obj("id", nextId(table, "id"), "file", null);
    if (assignment) put(w, "title", title, "marks", marks);
    put(w, "standardLink_id", num(c, "id"), "subject_id", num(sub, "subject_id"), "description", description,
      dateKey, from, "submission_date", due);
    Upload file = r.upload(assignment ? "attachment" : "file");
    if (file != null) w.addProperty("file", store(file));
    if (old == null) table(table).add(w);
    return ok((assignment ? "Assignment " : "Homework ") + (edit ? "updated" : "created") + " successfully");
  }

  Object homeworkDetail(Req r) {
    JsonObject h = work(myRow(r, "homework", r.id(0), "Homework"), "pending");
    long submitted = rows("homeworkSubmissions").filter(s -> num(s, "homework_id") == num(h, "id")).count();
    put(h, "submission_count", submitted, "pending_count", Math.max(0, studentsOf(num(h, "standardLink_id")).count() - submitted));
    return ok("Homework fetched successfully", "homework", pick(h, "id", "standardLink_id", "class_name", "subject_id",
      "subject_name", "description", "date", "submission_date", "attachment", "status", "submission_count", "pending_count"));
  }

  Object homeworkSubmissions(Req r) {
    int id = num(myRow(r, "homework", r.id(0), "Homework"), "id");
    JsonArray subs = list(rows("homeworkSubmissions").filter(s -> num(s, "homework_id") == id).map(this::view), SUBMISSION_KEYS);
    return obj("success", true, "total", subs.size(), "submissions", subs);
  }

  Object homeworkSubmission(Req r) {
    return obj("success", true, "submission", pick(view(myRow(r, "homeworkSubmissions", r.id(0), "Submission")), SUBMISSION_KEYS));
  }

  Object homeworkComment(Req r) {
    JsonObject submission = myRow(r, "homeworkSubmissions", r.id(0), "Submission");
    put(submission, "comments", required(r.field("comments"), "comments"), "status", "reviewed");
    return ok("Comment saved");
  }

  Object assignmentDetail(Req r) {
    return ok("Assignment fetched successfully", "data", pick(work(myRow(r, "assignments", r.id(0), "Assignment"), "active"),
      "id", "standard_section", "standardLink_id", "subject_name", "subject_id", "title", "description", "marks",
      "assigned_date", "submission_date", "attachment", "status"));
  }

  Object assignmentSubmissions(Req r) {
    int id = num(myRow(r, "assignments", r.id(0), "Assignment"), "id");
    return obj("success", true, "submissions", list(rows("assignmentSubmissions").filter(s -> num(s, "assignment_id") == id)
      .map(this::view), "id", "student_name", "marks", "remarks", "submitted_at", "file"));
  }

  Object assignmentMarks(Req r) {
    JsonObject s = myRow(r, "assignmentSubmissions", r.id(0), "Submission");
    String max = str(find("assignments", "id", num(s, "assignment_id")), "marks"), marks = required(r.field("marks"), "marks");
    Double m = toDouble(marks);
    if (m == null || m < 0 || m > toDouble(max)) throw fail(422, "marks must be a number from 0 to " + max);
    put(s, "marks", marks, "remarks", r.field("remarks"));
    return ok("Marks added successfully");
  }

  // --- Exams

  Object examList(Req r) { return obj("success", true, "exams", list(myRows(r, "exams"), "id", "exam_name", "date", "schedule_id")); }

  private JsonObject myExam(Req r) {
    return found(myRows(r, "exams").filter(e -> num(e, "schedule_id") == r.id(0)).findFirst().orElse(null), "Exam schedule");
  }

  private JsonObject examMark(JsonObject exam, int studentId) {
    return rows("examMarks").filter(m -> num(m, "schedule_id") == num(exam, "schedule_id") && num(m, "student_id") == studentId)
      .findFirst().orElse(null);
  }

  Object examStudents(Req r) {
    JsonObject exam = myExam(r);
    return obj("success", true, "students", list(studentsOf(num(exam, "standardLink_id")).map(s -> {
      JsonObject m = Objects.requireNonNullElse(examMark(exam, num(s, "student_id")), new JsonObject());
      return obj("student_id", num(s, "student_id"), "student_name", name(s), "marks", m.get("marks"), "remarks", m.get("remarks"));
    })));
  }

  Object examMarks(Req r) {
    JsonObject exam = myExam(r);
    JsonElement marks = r.json().get("marks");
    if (marks == null || !marks.isJsonArray()) throw fail(422, "marks is required");
    List<JsonObject> rows = marks.getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject).toList();
    for (JsonObject row : rows)
      if (num(studentById(num(row, "student_id")), "standardLink_id") != num(exam, "standardLink_id"))
        throw fail(422, "Student " + str(row, "student_id") + " is not in this exam's class");
    for (JsonObject row : rows) {
      JsonObject m = examMark(exam, num(row, "student_id"));
      if (m == null) table("examMarks").add(m = obj("schedule_id", num(exam, "schedule_id"), "student_id", num(row, "student_id")));
      put(m, "marks", str(row, "marks"), "remarks", str(row, "remarks"));
    }
    return ok("Marks uploaded successfully");
  }

  // --- Leave

  Object myLeaves(Req r) {
    return obj("success", true, "leaves", list(myRows(r, "myLeaves").map(l -> put(l.deepCopy(),
        "reason_name", str(find("leaveReasons", "id", num(l, "reason_id")), "title"),
        "leave_type_name", str(find("leaveTypes", "id", num(l, "leave_type_id")), "title"))),
      "id", "from_date", "to_date", "reason_name", "leave_type_name", "session", "status", "remarks"));
  }

  Object leaveOptions(Req r) {
    return obj("success", true, "leave_types", list(rows("leaveTypes"), "id", "title"),
      "reasons", list(rows("leaveReasons"), "id", "title"));
  }

  Object applyLeave(Req r) {
    String from = date(r.field("from_date"), "from_date"), to = date(r.field("to_date"), "to_date");
    if (to.compareTo(from) < 0) throw fail(422, "to_date cannot be before from_date");
    JsonObject type = find("leaveTypes", "id", intOf(r.field("leave_type_id")));
    JsonObject reason = find("leaveReasons", "id", intOf(r.field("reason_id")));
    if (type == null) throw fail(422, "leave_type_id is not a known leave type");
    if (reason == null) throw fail(422, "reason_id is not a known leave reason");
    table("myLeaves").add(obj("id", nextId("myLeaves", "id"), "teacher_id", num(r.teacher, "id"), "from_date", from, "to_date", to,
      "reason_id", num(reason, "id"), "leave_type_id", num(type, "id"), "session", r.field("session"), "status", "pending",
      "remarks", r.field("remarks")));
    return ok("Leave applied successfully");
  }

  private static final String[] STUDENT_LEAVE_KEYS = {"id", "student_id", "student_name", "standard", "from_date", "to_date",
    "reason", "status", "remarks", "avatar", "comments"};

  /** A bare JSON array: the leave requests of the teacher's students, all or those with one status. */
  Object studentLeaves(Req r) {
    return list(myRows(r, "studentLeaves").map(this::view), STUDENT_LEAVE_KEYS);
  }

  Object decideLeave(Req r, String status, String message) {
    JsonObject leave = put(myRow(r, "studentLeaves", r.id(0), "Leave request"), "status", status, "comments", r.field("comments"));
    return ok(message, "data", pick(view(leave), STUDENT_LEAVE_KEYS));
  }

  // --- Students

  Object students(Req r) {
    String param = r.query("standardLink_id");
    JsonObject c = param == null || param.isBlank() ? null : found(myClass(r, param), "Class");
    return ok("Students fetched successfully", "students", list(myRows(r, "students")
      .filter(s -> c == null || num(s, "standardLink_id") == num(c, "id")).map(this::view), STUDENT_KEYS));
  }

  private JsonObject myStudent(Req r) {
    JsonObject st = studentById(r.id(0));
    return found(mine(r, st) ? st : null, "Student");
  }

  Object student(Req r) { return ok("Student fetched successfully", "student", pick(view(myStudent(r)), STUDENT_KEYS)); }

  /** Add (mandatory parts must be there) or update (only the parts sent change) a student. */
  Object saveStudent(Req r, boolean edit) {
    JsonObject old = edit ? myStudent(r) : null;
    db.getAsJsonObject("mandatoryFields").asMap().forEach((field, mandatory) -> {
      String v = r.field(field);
      if (mandatory.getAsBoolean() && (v == null ? !edit : v.isBlank())) throw fail(422, field + " is required");
    });
    String standard = edit ? r.field("standard") : required(r.field("standard"), "standard");
    JsonObject c = standard == null ? null : myClass(r, standard);
    if (standard != null && c == null) throw fail(422, "standard is not one of your classes");
    for (String k : List.of("date_of_birth", "joining_date")) if (r.field(k) != null && !r.field(k).isBlank()) date(r.field(k), k);
    JsonObject st = old != null ? old : obj("student_id", nextId("students", "student_id"));
    for (String k : STUDENT_PARTS) {
      String v = r.field(k) == null ? null : r.field(k).trim();
      if (v != null) st.add(k, v.isEmpty() ? JsonNull.INSTANCE : json(v));
    }
    if (c != null) st.addProperty("standardLink_id", num(c, "id"));
    if (r.field("joining_date") != null) st.add("admission_date", st.get("joining_date"));
    Upload avatar = r.upload("avatar");
    if (avatar != null) st.addProperty("avatar", store(avatar));
    if (old == null) table("students").add(put(st, "admission_number", "GV-" + Year.now() + "-" + num(st, "student_id")));
    return ok(edit ? "Student updated successfully" : "Student added successfully", "student", pick(view(st), STUDENT_KEYS));
  }

  /** Deletes the student with their attendance, submissions, exam marks and leave requests. */
  Object deleteStudent(Req r) {
    JsonObject st = myStudent(r);
    int id = num(st, "student_id");
    table("students").asList().remove(st);
    for (String t : List.of("attendance", "homeworkSubmissions", "assignmentSubmissions", "examMarks", "studentLeaves"))
      table(t).asList().removeIf(e -> num(e.getAsJsonObject(), "student_id") == id);
    return ok("Student deleted successfully");
  }

  Object mandatoryFields(Req r) { return obj("success", true, "mandatory_fields", db.get("mandatoryFields")); }
}
