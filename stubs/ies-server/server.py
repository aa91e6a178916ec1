#!/usr/bin/env python3
"""Stand-in for the school's IES server, which can't be had: a small working replacement that
answers what the app's IES client asks, computed per request from a JSON data file.

It serves the SSO login (/Sso/sso_auth/validate/{A}/{B}), the /cms/aclass_one/api_* calls (user,
notifys, devices, semesters, courses, course resources, notes, scores, test items and their tags,
flipped-class outlines and forum subjects), the score files (note/omr/cloudas), the sample images
and the video stream (api_movie/play_video?rid=N) from files/ beside this script, and for tests
GET /_state/devices and GET /_state/forum. State (tokens, tags, devices, forum) lives in memory.

Start: python3 stubs/ies-server/server.py --port N [--data PATH] [--verbose]
It listens on 127.0.0.1 only; the first stdout line is the port number (--port 0 picks a free one).
"""
import argparse, base64, binascii, json, os, secrets, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, unquote_plus

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
PREFIX = "/cms/aclass_one/"
VIDEO = "api_movie/play_video"
CTYPES = {".pdf": "application/pdf", ".png": "image/png", ".jpg": "image/jpeg", ".mp4": "video/mp4"}
S = None  # the State, set in main()

class Fail(Exception): result = "fail"
class BadParam(Exception): result = "error_param"
class NeedUpgrade(Exception): result = "need_upgrade"

class State:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.d = d = json.load(f)
        self.lock = threading.Lock()
        self.tokens, self.devices, self.forum = {}, [], list(d.get("forum", []))
        self.users = {u["member_id"]: u for u in d["users"]}
        self.courses = {c["course_no"]: c for c in d["courses"]}
        self.res = {r["rid"]: r for r in d["resources"]}
        self.exams = {e["ex_no"]: e for e in d["exams"]}
        self.outlines = {o["id"]: o for o in d["outlines"]}
        self.tags = {}  # (member_id, ex_no, item_index, "major"|"know") -> 0|1
        for e in d["exams"]:
            for mid, r in e["results"].items():
                for kind in ("major", "know"):
                    for i in r.get(kind + "_tags", []):
                        self.tags[(int(mid), e["ex_no"], i, kind)] = 1

def dt(s): return {"date": s, "timezone_type": 3, "timezone": "Asia/Taipei"} if s else None
def tf(x): return "T" if x else "F"
def rnd(x): return round(x, 2)
def mean(xs): xs = list(xs); return sum(xs) / len(xs) if xs else 0

def params(s):
    out = {}
    for part in s.split("&"):
        if part:
            k, _, v = part.partition("=")
            out[unquote_plus(k)] = unquote_plus(v)
    return out

def num(p, k, required=True, default=None):
    if k not in p or p[k] == "":
        if required:
            raise BadParam()
        return default
    try:
        return int(p[k])
    except ValueError:
        raise BadParam()

def current_semester():
    return next(((s["academic_year"], s["sorder"]) for s in S.d["semesters"] if s["is_current"] == "T"), (0, 0))

def my_courses(mid, p, key="course_no"):
    """The member's course numbers, narrowed to p[key] when given (empty when not enrolled)."""
    mine = S.users[mid]["courses"]
    c = num(p, key, required=False)
    return mine if c is None else [c] if c in mine else []

def my_exam(mid, p):
    e = S.exams.get(num(p, "ex_no"))
    if not e or e["course_no"] not in S.users[mid]["courses"]:
        raise Fail()
    return e

def my_outline(mid, p):
    o = S.outlines.get(num(p, "outline_id"))
    c = num(p, "course_no", required=False)
    if not o or o["course_no"] not in S.users[mid]["courses"] or c not in (None, o["course_no"]):
        raise Fail()
    return o

# ---- computed objects ----
def correct(item, answer):
    return answer != "" and answer == item["answer"]

def marks(e, r):
    """(score, true count) of one result."""
    ok = [correct(i, a) for i, a in zip(e["items"], r["answers"])]
    return sum(i["qscore"] for i, k in zip(e["items"], ok) if k), sum(ok)

def score_obj(e, mid):
    items, r = e["items"], e["results"].get(str(mid))
    n, all_marks = len(items), [marks(e, x) for x in e["results"].values()]
    my_score, my_true = marks(e, r) if r else (0, 0)
    groups = {}
    for s, _ in all_marks:
        groups[s] = groups.get(s, 0) + 1
    o = {"course_no": e["course_no"], "exno": e["ex_no"], "course_name": S.courses[e["course_no"]]["course_name"],
         "exname": e["exname"], "extype": e["extype"], "ques_count": n, "stu_count": len(all_marks),
         "total_score": sum(i["qscore"] for i in items), "avg_score": rnd(mean(s for s, _ in all_marks)),
         "true_count": rnd(mean(t for _, t in all_marks)), "true_rate": rnd(mean(t for _, t in all_marks) * 100 / n),
         "my_true_rate": rnd(my_true * 100 / n), "my_score": my_score, "create_dt": dt(e["create_dt"]),
         "my_ans_count": sum(1 for a in (r["answers"] if r else []) if a), "my_true_count": my_true,
         "my_has_complete": tf(r), "my_has_cloudas": tf(r and r.get("cloudas")), "ex_has_note": tf(e.get("note")),
         "my_has_omr": tf(r and r.get("omr")), "ex_note_name": e.get("note_name", "") if e.get("note") else "",
         "my_omr_name": "omr_%d_%d.png" % (e["ex_no"], mid) if r and r.get("omr") else "",
         "score_group": [{"score": s, "member_count": k} for s, k in sorted(groups.items(), reverse=True)],
         "movie_list": [{"rid": rid, "rname": S.res[rid]["rname"]} for rid in e["movies"]]}
    if r:
        o["complete_dt"] = dt(r["complete_dt"])
    return o

def item_obj(h, e, idx, mid):
    it, r = e["items"][idx - 1], e["results"].get(str(mid))
    given = [x["answers"][idx - 1] for x in e["results"].values() if x["answers"][idx - 1]]
    trues = sum(1 for a in given if correct(it, a))
    mine = r["answers"][idx - 1] if r else ""
    rate = rnd(trues * 100 / len(given)) if given else 0
    return {"item_index": idx, "qtype": it["qtype"], "qscore": it["qscore"], "qsubject": it["qsubject"],
            "ans_count": len(given), "true_count": trues, "true_rate": rate, "answer": it["answer"], "my_answer": mine,
            "my_point": it["qscore"] if correct(it, mine) else 0,
            "major_tag": S.tags.get((mid, e["ex_no"], idx, "major"), 0), "know_tag": S.tags.get((mid, e["ex_no"], idx, "know"), 0),
            "difficult": rnd(1 - rate / 100), "explain1": it["explain1"],
            "omr_url": h.file_url(it["image"]) if it.get("image") else "",
            "qoption": [{"desc": dsc, "is_correct": ok} for dsc, ok in it["qoption"]]}

def resource_obj(h, r):
    return {"rid": r["rid"], "rname": r["rname"], "create_dt": dt(r["create_dt"]), "owner_name": r["owner_name"],
            "category": r["category"], "desc": r["desc"], "view_count": r["view_count"], "thumbnail": h.file_url(r["thumbnail"])}

def notify_obj(n, mid):
    e, r = S.exams.get(n.get("ex_no")), S.res.get(n.get("rid"))
    c = e["course_no"] if e else r["course_no"] if r else n.get("course_no", 0)
    o = {"notify_id": n["notify_id"], "notify_type": n["notify_type"], "flag": n["flag"], "course_no": c,
         "course_name": S.courses[c]["course_name"] if c in S.courses else "", "content": n.get("content", ""),
         "sender_name": n.get("sender_name", ""), "file_name": n.get("file_name", ""), "event_name": n.get("event_name", ""),
         "homework_title": n.get("homework_title", ""), "ex_no": e["ex_no"] if e else 0, "ex_name": e["exname"] if e else "",
         "ex_has_note": tf(e and e.get("note")), "my_has_omr": tf(e and e["results"].get(str(mid), {}).get("omr")),
         "rid": r["rid"] if r else 0, "rname": r["rname"] if r else ""}
    for k in ("send_dt", "created_dt", "dead_line_dt", "end_dt"):
        if n.get(k):
            o[k] = dt(n[k])
    return o

def done_by(x):
    """{member_id: complete date} of a learn resource or target: its exam's results, "done", uploads."""
    e = S.exams.get(x.get("ex_no"))
    d = {m: r["complete_dt"] for m, r in e["results"].items()} if e else dict(x.get("done", {}))
    d.update({m: u["time"] for m, u in x.get("uploads", {}).items()})
    return d

def outline_obj(o, mid):
    items = o["resources"] + o["targets"]
    members = [u for u in S.users if o["course_no"] in S.users[u]["courses"]]
    pct = lambda m: rnd(100.0 * sum(str(m) in done_by(x) for x in items) / len(items)) if items else 0
    return {"id": o["id"], "name": o["name"], "outline_level": o["outline_level"], "outline_order": o["outline_order"],
            "avg_complete_percentage": rnd(mean(pct(m) for m in members)), "my_complete_percentage": pct(mid),
            "learn_resource_count": len(o["resources"]), "learn_target_count": len(o["targets"])}

def learn_resource_obj(h, x, mid):
    done = done_by(x)
    o = {k: x[k] for k in ("id", "name", "desc", "keyword", "publisher", "display_type")}
    o.update(complete_count=len(done), my_is_complete=tf(str(mid) in done))
    if str(mid) in done:
        o["my_complete_dt"] = dt(done[str(mid)])
    i = x.get("info")
    if i:
        r = S.res.get(i.get("rid"))
        video = h.base + PREFIX + VIDEO + "?rid=%d" % r["rid"] if r else ""
        o["info"] = {"rid": i.get("rid", 0), "rname": r["rname"] if r else i.get("rname", ""), "type": i.get("type", ""),
                     "video_url": video, "video_vga_url": video + "&quality=vga" if r else "",
                     "thumbnail": h.file_url(r["thumbnail"]) if r else "", "class_type": i.get("class_type", ""),
                     "youtube_id": i.get("youtube_id", ""), "player_type": i.get("player_type", 1),
                     "file_download_url": h.file_url(i["file"]) if i.get("file") else "", "web_url": i.get("web_url", ""),
                     "update_dt": dt(i.get("update_dt"))}
    return o

def learn_target_obj(h, t, mid):
    e, done, up = S.exams.get(t.get("ex_no")), done_by(t), t.get("uploads", {}).get(str(mid))
    o = {"id": t["id"], "type": t["type"], "name": t["name"], "desc": t["desc"], "complete_count": len(done),
         "my_is_complete": tf(str(mid) in done), "file_download_name": t.get("file_name", ""),
         "file_download_url": h.file_url(t["file"]) if t.get("file") else "",
         "file_upload_name": up["name"] if up else "", "file_upload_url": h.file_url(up["file"]) if up else "",
         "comment_reply": t.get("replies", {}).get(str(mid), "")}
    if str(mid) in done:
        o["my_complete_dt"] = dt(done[str(mid)])
    if up:
        o["file_upload_time"] = dt(up["time"])
    if e:
        s = score_obj(e, mid)
        ratio = s["my_score"] / s["total_score"] if s["total_score"] else 0
        o["exam_summary"] = {"exno": e["ex_no"], "exname": e["exname"], "extype": e["extype"], "desc": t.get("exam_desc", ""),
                             "total_score": s["total_score"], "my_is_complete": s["my_has_complete"],
                             "my_star_rank": (3 if ratio >= 0.9 else 2 if ratio >= 0.6 else 1) if s["my_has_complete"] == "T" else 0,
                             "my_result": ("pass" if ratio >= 0.6 else "no_pass") if s["my_has_complete"] == "T" else ""}
        if "complete_dt" in s:
            o["exam_summary"]["my_complete_dt"] = s["complete_dt"]
    return o

# ---- API calls: (h, p, mid) -> data, or None for a result-only answer ----
def api_version_status(h, p, mid):
    if not p.get("version"):
        raise BadParam()
    if p["version"] not in S.d["versions"]:
        raise NeedUpgrade()
    return None

def api_user(h, p, mid):
    u = S.users[mid]
    return {k: u[k] for k in ("login_id", "real_name", "email", "parent_name", "parent_email")}

def api_notifys(h, p, mid):
    mine = S.users[mid]["courses"]
    out = [notify_obj(n, mid) for n in S.d["notifys"] if mid in n.get("members", [mid])]
    out = [n for n in out if n["course_no"] == 0 or n["course_no"] in mine]
    return sorted(out, key=lambda n: n["send_dt"]["date"] if "send_dt" in n else "", reverse=True)

def api_device(h, p, mid):
    dev = {"member_id": mid, "device_os": p.get("device_os", ""), "device_type": p.get("device_type", ""),
           "device_id": p.get("device_id", "")}
    if not all(dev.values()):
        raise BadParam()
    with S.lock:
        old = [d for d in S.devices if d["member_id"] == mid and d["device_id"] == dev["device_id"]]
        if h.command == "DELETE" and not old:
            raise Fail()
        S.devices = [d for d in S.devices if d not in old] + ([dev] if h.command == "POST" else [])

def api_courses(h, p, mid):
    y0, s0 = current_semester()
    y, s = num(p, "academic_year", False, y0), num(p, "sorder", False, s0)
    users = S.users.values()
    return [{"course_no": c, "course_name": S.courses[c]["course_name"],
             "student_count": sum(c in u["courses"] for u in users)}
            for c in S.users[mid]["courses"] if (S.courses[c]["academic_year"], S.courses[c]["sorder"]) == (y, s)]

def api_course_resources(h, p, mid):
    cs = my_courses(mid, p)
    return [resource_obj(h, r) for r in S.d["resources"] if r["course_no"] in cs]

def api_notes(h, p, mid):
    cs = my_courses(mid, p)
    return [{"exno": e["ex_no"], "teacher_name": S.courses[e["course_no"]]["teacher"], "extype": e["extype"],
             "exname": e["exname"], "create_dt": dt(e["create_dt"]), "ex_note_name": e["note_name"]}
            for e in S.d["exams"] if e["course_no"] in cs and e.get("note")]

SORTS = {"1": ("extype", False), "2": ("create_dt", True), "3": ("avg_score", True), "4": ("true_rate", True)}

def api_scores(h, p, mid):
    cs, x, st = my_courses(mid, p), p.get("extype", ""), p.get("sort_type") or "2"
    if st not in SORTS:
        raise BadParam()
    out = [score_obj(e, mid) for e in S.d["exams"] if e["course_no"] in cs and x in ("", e["extype"])]
    key, desc = SORTS[st]
    return sorted(out, key=lambda s: s[key]["date"] if key == "create_dt" else s[key], reverse=desc)

def api_score(h, p, mid):
    return score_obj(my_exam(mid, p), mid)

def api_testiteminfos(h, p, mid):
    e = my_exam(mid, p)
    return [item_obj(h, e, i, mid) for i in range(1, len(e["items"]) + 1)]

def api_tag(kind):
    def put(h, p, mid):
        e, i, v = my_exam(mid, p), num(p, "item_index"), num(p, kind + "_tag")
        if v not in (0, 1):
            raise BadParam()
        if not 1 <= i <= len(e["items"]):
            raise Fail()
        with S.lock:
            S.tags[(mid, e["ex_no"], i, kind)] = v
    return put

def api_outline_summarys(h, p, mid):
    cs = my_courses(mid, p)
    os_ = sorted((o for o in S.d["outlines"] if o["course_no"] in cs), key=lambda o: (o["course_no"], o["outline_order"], o["outline_level"]))
    return [outline_obj(o, mid) for o in os_]

def api_outline(h, p, mid):
    o = my_outline(mid, p)
    out = outline_obj(o, mid)
    out["learn_resource_list"] = [learn_resource_obj(h, x, mid) for x in o["resources"]]
    out["learn_target_list"] = [learn_target_obj(h, t, mid) for t in o["targets"]]
    return out

def api_forum_subject(h, p, mid):
    o, content = my_outline(mid, p), p.get("content", "")
    if not content:
        raise BadParam()
    with S.lock:
        if h.command == "POST":
            sid = max([f["subject_id"] for f in S.forum] + [0]) + 1
            S.forum.append({"subject_id": sid, "course_no": o["course_no"], "outline_id": o["id"], "member_id": mid,
                            "content": content,
                            "create_dt": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(time.time() + 8 * 3600))})
            return None
        sid = num(p, "subject_id")
        f = next((f for f in S.forum if f["subject_id"] == sid and f["outline_id"] == o["id"] and f["member_id"] == mid), None)
        if not f:
            raise Fail()
        f["content"] = content

ROUTES = {
    ("GET", "api_core/version_status"): api_version_status,
    ("GET", "api_core/version"): lambda h, p, mid: {"version": S.d["versions"][-1]},
    ("GET", "api_user/user"): api_user,
    ("GET", "api_notify/notifys"): api_notifys,
    ("POST", "api_notify/device"): api_device,
    ("DELETE", "api_notify/device"): api_device,
    ("GET", "api_school/semesterinfos"): lambda h, p, mid: S.d["semesters"],
    ("GET", "api_course/courses"): api_courses,
    ("GET", "api_course/course_resources"): api_course_resources,
    ("GET", "api_course/flipclass_outline_summarys"): api_outline_summarys,
    ("GET", "api_course/flipclass_outline"): api_outline,
    ("POST", "api_course/flipclass_forum_subject"): api_forum_subject,
    ("PUT", "api_course/flipclass_forum_subject"): api_forum_subject,
    ("GET", "api_exercise/notes"): api_notes,
    ("GET", "api_exercise/scores"): api_scores,
    ("GET", "api_exercise/score"): api_score,
    ("GET", "api_exercise/testiteminfos"): api_testiteminfos,
    ("PUT", "api_exercise/major_tag"): api_tag("major"),
    ("PUT", "api_exercise/know_tag"): api_tag("know"),
}

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write(fmt % args + "\n")

    def file_url(self, name):
        return self.base + "/files/" + name

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply(self, obj, code=200):
        self.send(code, (json.dumps(obj) + "\n").encode(), "application/json; charset=utf-8")

    def send_file(self, name):
        path = os.path.join(FILES, os.path.basename(name or ""))
        if not name or name != os.path.basename(name) or not os.path.isfile(path):
            return self.reply({"result": "fail", "data": "not found"}, 404)
        with open(path, "rb") as f:
            self.send(200, f.read(), CTYPES.get(os.path.splitext(name)[1], "application/octet-stream"))

    def handle_any(self):
        path, _, query = self.path.partition("?")
        self.base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        p = params(query)
        p.update(params(self.body()))
        if path.startswith("/Sso/sso_auth/validate/"):
            return self.login(path.split("/")[4:])
        if path.startswith("/files/"):
            return self.send_file(unquote(path[7:]))
        if path == "/_state/devices":
            return self.reply(S.devices)
        if path == "/_state/forum":
            return self.reply(S.forum)
        api = path[len(PREFIX):] if path.startswith(PREFIX) else path[1:] if path == "/" + VIDEO else None
        if api == VIDEO:  # the player sends no headers: any existing resource's sample video
            r = S.res.get(int(p["rid"])) if p.get("rid", "").isdigit() else None
            return self.send_file(r["video"] if r else None)
        if api == "api_exercise/score_file":  # sent without headers, as the member_id says
            return self.score_file(p)
        if api is None:
            return self.reply({"result": "fail", "data": "not found"}, 404)
        fn = ROUTES.get((self.command, api))
        if not fn:
            return self.reply({"result": "not_valid_api", "data": None})
        mid = S.tokens.get(self.headers.get("Ies-jwt", ""))
        if mid is None and not api.startswith("api_core/"):
            return self.reply({"result": "not_authorized", "data": None})
        try:
            self.reply({"result": "success", "data": fn(self, p, mid)})
        except (Fail, BadParam, NeedUpgrade) as ex:
            self.reply({"result": ex.result, "data": None})

    def login(self, parts):
        try:
            login_id, pw = [base64.b64decode(unquote(x), validate=True).decode().strip() for x in parts]
        except (ValueError, binascii.Error, UnicodeDecodeError):
            return self.reply({"result": "fail", "data": None})
        u = next((u for u in S.d["users"] if u["login_id"] == login_id and u["password"] == pw), None)
        if not u:
            return self.reply({"result": "fail", "data": None})
        token = secrets.token_urlsafe(24)
        with S.lock:
            S.tokens[token] = u["member_id"]
        self.reply({"result": "success", "data": {"id": str(u["member_id"]), "jwt": token}})

    def score_file(self, p):
        u = S.users.get(int(p["member_id"])) if p.get("member_id", "").isdigit() else None
        e = S.exams.get(int(p["ex_no"])) if p.get("ex_no", "").isdigit() else None
        name = None
        if u and e and e["course_no"] in u["courses"]:
            r = e["results"].get(str(u["member_id"]), {})
            name = {"note": e.get("note"), "omr": r.get("omr"), "cloudas": r.get("cloudas")}.get(p.get("type"))
        self.send_file(name)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

def main():
    global S
    ap = argparse.ArgumentParser(description="IES server stand-in")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--verbose", action="store_true")
    a = ap.parse_args()
    S = State(a.data)
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    srv.verbose, srv.daemon_threads = a.verbose, True
    print(srv.server_port, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass

if __name__ == "__main__":
    main()
