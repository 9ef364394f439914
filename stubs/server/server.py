"""Stand-in for the estate company's backend `.svc` services (protocol A of notes/server.md).

A small working replacement, Python 3 standard library only, bound to 127.0.0.1:

    python3 stubs/server/server.py [--port 8930] [--data stubs/server/seed.json] [--store [FILE]]

Wire format: POST {any path}/{MethodName}, form-urlencoded, one field per request argument
(byte[] as Base64). `JsonData`/`jsonData` holds a JSON object whose fields are merged with the
plain fields. Every reply is 200 application/json with the envelope
{"StateList":[{"StateCode":n,"StateMsg":"..."}],"ResultData":...}.

Records are kept per kind (User, Session, Estate, SettingInfo, Rule, ...) in memory, seeded from
--data; with --store they are also written to a JSON file (default: store.json beside --data) and
read back from it at the next start. Uploaded files are served back by GET /files/<id>/<name>.
Methods are the rows of METHODS at the bottom: generic list/page/detail/submit/delete/config
handlers declared in one line each, plus the login and account methods.
"""

import argparse
import base64
import hashlib
import json
import mimetypes
import os
import secrets
import string
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PAGE_SIZE = 10

SUCCESS = 1001
SYSTEM_ERROR = 1002
EMPTY_FIELD = 1003
KICKED = 1004
NO_PERMISSION = 1005
BAD_TOKEN = 1006
NO_USER = 2001
NO_DATA = 2003
WRONG_PASSWORD = 40001

# Request fields that describe the call, not the business object: never stored in a record.
CALL_FIELDS = {"jsondata", "mastersecret", "deviceinfo", "clienttype", "language",
               "version", "usertoken", "page", "pagesize", "currentservertime", "currentfilebytes"}
# Fields of a user record that never leave the server.
SECRET_USER_FIELDS = ("Salt", "Password")


class Fail(Exception):
    """A call that ends with a state code other than 1001."""

    def __init__(self, code, msg=""):
        super().__init__(msg)
        self.code = code
        self.msg = msg


def now():
    return time.strftime("%Y-%m-%dT%H:%M:%S")


def md5_hex(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def same(a, b):
    return a is not None and b is not None and str(a) == str(b)


def is_blank(value):
    return value is None or value == "" or str(value) == "0"


def num(value):
    s = str(value)
    return int(s) if s.isdigit() else 0


class Request:
    """One call: the method name and its arguments, looked up by name without regard to case."""

    def __init__(self, method, args, host):
        self.method = method
        self.args = args
        self.host = host
        self._lower = {k.lower(): v for k, v in args.items()}

    def arg(self, name, default=None):
        return self._lower.get(name.lower(), default)

    def require(self, *names):
        values = [self.arg(n) for n in names]
        for n, v in zip(names, values):
            if v is None or v == "":
                raise Fail(EMPTY_FIELD, n + " is empty")
        return values[0] if len(values) == 1 else values

    def record_fields(self, *skip):
        skip = {s.lower() for s in skip} | CALL_FIELDS
        return {k: v for k, v in self.args.items() if k.lower() not in skip}


class Store:
    """Records by kind, with optional write-through to one JSON file and a files folder."""

    def __init__(self, seed_path, store_path=None):
        self.lock = threading.RLock()
        self.path = store_path
        source = store_path if store_path and os.path.exists(store_path) else seed_path
        with open(source, encoding="utf-8") as f:
            data = json.load(f)
        self.kinds = {k: v for k, v in data.items() if not k.startswith("_")}
        self.files = {}
        self.files_dir = os.path.splitext(store_path)[0] + "_files" if store_path else None

    def all(self, kind):
        return self.kinds.setdefault(kind, [])

    def find(self, kind, key, value):
        for rec in self.all(kind):
            if same(rec.get(key), value):
                return rec
        return None

    def next_id(self, kind, key):
        return max([num(r.get(key)) for r in self.all(kind)] + [0]) + 1

    def insert(self, kind, rec):
        self.all(kind).append(rec)
        return rec

    def remove(self, kind, rec):
        self.all(kind).remove(rec)

    def save(self):
        if not self.path:
            return
        tmp = self.path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.kinds, f, ensure_ascii=False, indent=1)
        os.replace(tmp, self.path)

    def put_file(self, name, data):
        fid = secrets.token_hex(8)
        name = os.path.basename(name) or "file"
        if self.files_dir:
            os.makedirs(os.path.join(self.files_dir, fid))
            with open(os.path.join(self.files_dir, fid, name), "wb") as f:
                f.write(data)
        else:
            self.files[fid] = (name, data)
        return fid, name

    def get_file(self, fid, name):
        if not fid or any(c not in string.hexdigits for c in fid):
            return None
        if fid in self.files:
            return self.files[fid][1] if self.files[fid][0] == name else None
        path = os.path.join(self.files_dir, fid, os.path.basename(name)) if self.files_dir else None
        if path and os.path.isfile(path):
            with open(path, "rb") as f:
                return f.read()
        return None


# region [Generic mechanisms]

def check_token(store, req):
    """Returns the user record of the call's UserToken (and UserId, when one is sent)."""
    token = req.arg("UserToken")
    session = store.find("Session", "UserToken", token) if token else None
    if session is None:
        raise Fail(BAD_TOKEN, "Your identity has expired, please log in again")
    if session.get("Kicked"):
        raise Fail(KICKED, "Your account has logged in on another device")
    user_id = req.arg("UserId")
    if not is_blank(user_id) and not same(user_id, session["UserId"]):
        raise Fail(BAD_TOKEN, "Your identity has expired, please log in again")
    user = store.find("User", "UserId", session["UserId"])
    if user is None:
        raise Fail(BAD_TOKEN, "Your identity has expired, please log in again")
    return user


def _caller(store, req, token, owner):
    return check_token(store, req) if token or owner else None


def _filtered(store, req, kind, filters, user):
    recs = store.all(kind)
    for spec in filters:
        req_key, _, rec_key = spec.partition("=")
        value = req.arg(req_key)
        if value is not None and value != "":
            recs = [r for r in recs if same(r.get(rec_key or req_key), value)]
    if user is not None:
        recs = [r for r in recs if same(r.get("UserId"), user["UserId"])]
    return recs


def _out(rec, server_time=None):
    out = dict(rec)
    out["CurrentServerTime"] = server_time or now()
    return out


def _own(rec, user):
    if user is not None and not same(rec.get("UserId"), user["UserId"]):
        raise Fail(NO_PERMISSION, "No permission")


def listing(kind, *filters, token=False, owner=False):
    """The whole list of a kind, filtered by request fields ("Key" or "ReqKey=RecKey")."""
    def handle(store, req):
        user = _caller(store, req, token, owner)
        recs = _filtered(store, req, kind, filters, user if owner else None)
        if not recs:
            raise Fail(NO_DATA, "No data")
        return [_out(r) for r in recs]
    return handle


def paging(kind, *filters, token=False, owner=False):
    """One page (1-based, 10 a page) of the filtered list, newest first; 2003 past the end.
    Pages after the first leave out records added after the CurrentServerTime the client echoes."""
    def handle(store, req):
        user = _caller(store, req, token, owner)
        recs = _filtered(store, req, kind, filters, user if owner else None)
        page = max(num(req.arg("page", 1)), 1)
        snapshot = req.arg("CurrentServerTime") if page > 1 else None
        if snapshot:
            recs = [r for r in recs if str(r.get("AddTime", "")) <= snapshot]
        recs = sorted(recs, key=lambda r: (str(r.get("AddTime", "")), num(r.get(kind + "Id", 0))),
                      reverse=True)
        chunk = recs[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
        if not chunk:
            raise Fail(NO_DATA, "No more data")
        server_time = snapshot or now()
        return [_out(r, server_time) for r in chunk]
    return handle


def detail(kind, key, req_key=None, token=False, owner=False):
    """One record by its id field; 2003 when there is none."""
    def handle(store, req):
        user = _caller(store, req, token, owner)
        rec = store.find(kind, key, req.require(req_key or key))
        if rec is None:
            raise Fail(NO_DATA, "No data")
        _own(rec, user if owner else None)
        return _out(rec)
    return handle


def submit(kind, key, token=False, owner=False, **defaults):
    """Adds a record (no id sent) or updates the one with the sent id; answers the ResultType object."""
    def handle(store, req):
        user = _caller(store, req, token, owner)
        fields = req.record_fields(key, *(["UserId"] if user else []))
        rec = None if is_blank(req.arg(key)) else store.find(kind, key, req.arg(key))
        if rec is None and not is_blank(req.arg(key)):
            return {"ResultType": 0, "ResultMessage": "Not found", "KeyId": req.arg(key)}
        if rec is None:
            rec = dict(defaults)
            rec.update(fields)
            rec[key] = store.next_id(kind, key)
            rec["AddTime"] = now()
            if user is not None:
                rec["UserId"] = user["UserId"]
            store.insert(kind, rec)
        else:
            _own(rec, user if owner else None)
            rec.update(fields)
        rec["LastUpdateTime"] = now()
        store.save()
        return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec[key]}
    return handle


def delete(kind, key, req_key=None, token=False, owner=False):
    """Removes the record with the sent id; ResultType 0 when there is none."""
    def handle(store, req):
        user = _caller(store, req, token, owner)
        rec = store.find(kind, key, req.require(req_key or key))
        if rec is None:
            return {"ResultType": 0, "ResultMessage": "Not found"}
        _own(rec, user if owner else None)
        store.remove(kind, rec)
        store.save()
        return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec[key]}
    return handle


def config(kind, token=False):
    """The settings record of a kind: the one of the call's AppEstateId, else the first."""
    def handle(store, req):
        _caller(store, req, token, False)
        recs = store.all(kind)
        if not recs:
            raise Fail(NO_DATA, "No data")
        rec = next((r for r in recs if same(r.get("AppEstateId"), req.arg("AppEstateId"))), recs[0])
        return _out(rec)
    return handle


def upload_file(token=True):
    """Stores currentFileBytes (Base64) under CurrentFileName and answers {"FileUrl": ...}."""
    def handle(store, req):
        _caller(store, req, token, False)
        data = base64.b64decode(req.require("currentFileBytes"))
        fid, name = store.put_file(req.arg("CurrentFileName") or "file", data)
        return {"FileUrl": "http://%s/files/%s/%s" % (req.host, fid, urllib.parse.quote(name))}
    return handle

# endregion


# region [Login and account]

def user_bean(store, user, token):
    """The UserBean JSON of a user record: no secrets, with its token and estate names."""
    bean = {k: v for k, v in user.items() if k not in SECRET_USER_FIELDS}
    estate = store.find("Estate", "AppEstateId", user.get("AppEstateId"))
    for k, v in (estate or {}).items():
        if k.startswith("EstateName"):
            bean.setdefault(k, v)
    bean["UserToken"] = token
    bean["CurrentServerTime"] = now()
    return bean


def get_user_login_info(store, req):
    """Login step 1: the salt of a user name (a stable made-up one for an unknown name, so that
    step 2 answers 2001)."""
    name = req.require("UserName")
    user = store.find("User", "UserName", name)
    salt = user["Salt"] if user else md5_hex("salt:" + name)[:16]
    return {"UserName": name, "Salt": salt}


def user_login(store, req):
    """Login step 2: Password = lower-case hex MD5(salt + ":" + userName + ":" + plainPassword).
    A fresh token replaces the user's older ones, which then answer 1004."""
    name, password = req.require("UserName", "Password")
    user = store.find("User", "UserName", name)
    if user is None:
        raise Fail(NO_USER, "User does not exist")
    if password != user["Password"]:
        raise Fail(WRONG_PASSWORD, "Wrong password")
    for session in store.all("Session"):
        if same(session["UserId"], user["UserId"]):
            session["Kicked"] = True
    token = secrets.token_hex(16)
    store.insert("Session", {"UserToken": token, "UserId": user["UserId"], "AddTime": now()})
    store.save()
    return user_bean(store, user, token)


def get_current_user_info(store, req):
    user = check_token(store, req)
    return user_bean(store, user, req.arg("UserToken"))


def user_logout(store, req):
    check_token(store, req)
    store.remove("Session", store.find("Session", "UserToken", req.arg("UserToken")))
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def get_rule_info(store, req):
    """The rule / disclaimer HTML of a RuleType (18 = first-run disclaimer), as a bare string."""
    rule = store.find("Rule", "RuleType", req.require("RuleType"))
    if rule is None:
        raise Fail(NO_DATA, "No data")
    return rule["Content"]


def find_lost_password(store, req):
    """Sends (here: notes) a reset mail: ResultType 1 sent, 2 the user has no e-mail address."""
    user = store.find("User", "UserName", req.require("UserName"))
    if user is None:
        raise Fail(NO_USER, "User does not exist")
    if is_blank(user.get("Email")):
        return {"ResultType": 2, "ResultMessage": "No e-mail address"}
    return {"ResultType": 1, "ResultMessage": "Sent to " + user["Email"]}

# endregion


# region [Area: account, properties, settings and help]

# endregion


# region [Area: inbox, push, QR scan, web pages, updates and shared services]

# endregion


# region [Area: handover booking and follow-up]

# endregion


# region [Area: pre-handover inspection and defect records]

# endregion


# region [Area: repair reports]

# ReportRepair.Status: 0 cancelled, 1 submitted, 2 handed to the works, 3 to be checked, 4 check failed,
# 5 checked (to be reviewed), 6 reviewed. The owner's list groups them by DoType: 1 submitted (1, 2),
# 2 finished (3-6), 3 cancelled (0); the record keeps its group in DoType so that the generic paging filters it.
REPAIR_GROUPS = {0: 3, 1: 1, 2: 1, 3: 2, 4: 2, 5: 2, 6: 2}
# StaffUpdateMalfunction DoType -> (statuses it may leave, status it sets)
REPAIR_STAFF_MOVES = {1: ((1, 2), 0), 2: ((1, 2), 3), 3: ((1,), 2), 4: ((2, 4), 3), 5: ((3,), 4),
                      6: ((3,), 5), 7: ((5,), 6)}


REPAIR_STATUS_TEXT = {0: "Cancelled", 1: "Submitted", 2: "Handed to the works", 3: "Done, to be checked",
                      4: "Check failed", 5: "Checked", 6: "Reviewed"}


def _repair_status(rec, status, who, role=""):
    """Moves a report to a status and logs the step in its progress (ReportRepairRemark)."""
    rec["Status"] = status
    rec["DoType"] = REPAIR_GROUPS[status]
    rec["LastUpdateTime"] = now()
    rec.setdefault("ReportRepairRemark", []).append(
        {"AddTime": rec["LastUpdateTime"], "Remark": REPAIR_STATUS_TEXT[status], "Staff": who, "AppStaffRole": role})


def _repair_class(store, class_id):
    """The class (tray) and its issue of an issue id: (tray, issue) or (None, None)."""
    for tray in store.all("ReportRepairClass"):
        for issue in tray.get("IssueClass", []):
            if same(issue.get("IssueMalfunctionClassId"), class_id):
                return tray, issue
    return None, None


def _repair_items(items, text_key):
    return [{"ImageUrl": i.get("ImageUrl"), "ContentStr": i.get(text_key)} for i in items or []
            if isinstance(i, dict)]


def submit_report_repair(store, req):
    """SubmitReportRepair: a new report of the caller, status 1 (submitted), with its pictures."""
    user = check_token(store, req)
    loc_tray, loc = _repair_class(store, req.arg("LocationReportRepairClassId"))
    type_tray, typ = _repair_class(store, req.arg("TypeReportRepairClassId"))
    if loc is None or typ is None:
        return {"ResultType": 0, "ResultMessage": "Please choose the location and the category"}
    rid = store.next_id("ReportRepair", "ReportRepairId")
    rec = {"ReportRepairId": rid, "ReportRepairNo": "RR%06d" % rid, "UserId": user["UserId"], "Type": 1,
           "LocationParentReportRepairClassId": loc_tray["MalfunctionClassId"],
           "LocationParentReportRepairName": loc_tray["Name"],
           "LocationReportRepairClassId": loc["IssueMalfunctionClassId"], "LocationReportRepairName": loc["Name"],
           "TypeParentReportRepairClassId": type_tray["MalfunctionClassId"],
           "TypeParentReportRepairClassName": type_tray["Name"],
           "TypeReportRepairClassId": typ["IssueMalfunctionClassId"], "TypeReportRepairClassName": typ["Name"],
           "Title": req.arg("Remark") or "", "Remark": req.arg("Remark") or "",
           "VoiceUrl": req.arg("VoiceUrl") or "N/A"}
    for k in ("ContactTitle", "ContactName", "ContactNumber", "ContactEmailAddress"):
        rec[k] = req.arg(k)
    rec["MatterList"] = _repair_items(req.arg("RequestMatterList"), "ContentStr")
    rec["ReportRepairImageCheck"] = []
    rec["AddTime"] = now()
    _repair_status(rec, 1, user.get("UserDisplayName") or user["UserName"])
    store.insert("ReportRepair", rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rid, "MalfunctionId": rid}


def _mal_type(tray):
    """A category (ReportRepairClass of Type 2) as the older form's repair type with its classes."""
    issues = tray.get("IssueClass", [])
    return {"MalfunctionTypeId": tray["MalfunctionClassId"], "Name": tray["Name"], "HasChildren": bool(issues),
            "MalfunctionClassList": [{"MalfunctionClassId": i["IssueMalfunctionClassId"], "Name": i["Name"],
                                      "HasChildren": False} for i in issues],
            "CurrentServerTime": now()}


def get_malfunction_class_list(store, req):
    """GetMalfunctionClassList: the older form's repair types (the categories), each with its classes."""
    check_token(store, req)
    types = [_mal_type(t) for t in store.all("ReportRepairClass") if same(t.get("Type"), 2)]
    if not types:
        raise Fail(NO_DATA, "No data")
    return types


def get_mal_type_details(store, req):
    """GetMalTypeDetails: one repair type with its classes."""
    check_token(store, req)
    tray = store.find("ReportRepairClass", "MalfunctionClassId", req.require("MalTypeId"))
    if tray is None or not same(tray.get("Type"), 2):
        raise Fail(NO_DATA, "No data")
    return _mal_type(tray)


def _own_report(store, req, user, key):
    rec = store.find("ReportRepair", "ReportRepairId", req.require(key))
    if rec is None:
        raise Fail(NO_DATA, "No data")
    _own(rec, user)
    return rec


def send_check_malfunction(store, req):
    """SendCheckMalfunction: the owner checks a repair handed to the works (2): it moves to be checked (3)."""
    user = check_token(store, req)
    rec = _own_report(store, req, user, "MalfunctionId")
    if rec["Status"] != 2:
        return {"ResultType": 2, "ResultMessage": "The report can not be checked now"}
    rec["ReportRepairImageCheck"] = _repair_items(req.arg("MalfunctionImage"), "Content")
    rec["CheckDetails"] = req.arg("Remark") or ""
    rec["CheckStaff"] = user.get("UserDisplayName") or user["UserName"]
    rec["CheckTime"] = now()
    _repair_status(rec, 3, rec["CheckStaff"])
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["ReportRepairId"]}


def staff_get_malfunction_list(store, req):
    """StaffGetMalfunctionList: every user's reports in one SearchStatus, by category when SearchType is 1."""
    check_token(store, req)
    filters = ["SearchStatus=Status"]
    if str(req.arg("SearchType", "0")) == "1":
        filters.append("IssueMalfunctionClassId=TypeReportRepairClassId")
    return paging("ReportRepair", *filters)(store, req)


def staff_update_malfunction(store, req):
    """StaffUpdateMalfunction: moves a report by DoType; ResultType 2 when its status does not allow it."""
    user = check_token(store, req)
    rec = store.find("ReportRepair", "ReportRepairId", req.require("MalfunctionId"))
    move = REPAIR_STAFF_MOVES.get(num(req.require("DoType")))
    if rec is None or move is None:
        return {"ResultType": 0, "ResultMessage": "Not found"}
    if rec["Status"] not in move[0]:
        return {"ResultType": 2, "ResultMessage": "The current state does not allow this change"}
    staff = user.get("UserDisplayName") or user["UserName"]
    if move[1] == 6:
        rec["Signature"] = req.require("Signature")
        rec["ReviewStaff"], rec["ReviewTime"] = staff, now()
    elif move[1] == 3:
        rec["DoneStaff"], rec["DoneTime"] = staff, now()
    elif move[1] == 2:
        rec["SingleStaff"] = staff
    _repair_status(rec, move[1], staff, str(req.arg("AppStaffRole") or ""))
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["ReportRepairId"]}

# endregion


# region [Area: door access]

# endregion


# region [Area: clubhouse booking]

# endregion


# region [Area: interest classes]

# endregion


# region [Area: visitor registration and borrowing items]

# endregion


# region [Area: notices]

# endregion


# region [Area: shopping]

# endregion


# region [Area: payments, points, gifts and e-card]

# endregion


# region [Area: easy activity, easy meeting, company list and what remains]

# endregion


METHODS = {
    # The login request classes are missing; these names are the ones their nested classes use.
    "GetUserLoginInfoV3": get_user_login_info,
    "UserLoginV3": user_login,
    "GetCurrentUserInfo": get_current_user_info,
    "UserLogout": user_logout,
    "GetSettingInfo": config("SettingInfo"),
    "GetRuleInfoVJ": get_rule_info,
    # home and start
    "GetAppVersionInfoVJ": config("AppVersion"),
    "GetMarketingSet": config("MarketingSet"),
    "GetOtherInfo": detail("OtherInfo", "Type"),
    "GetWebUrl": detail("WebUrl", "UrlType"),
    "InboxupdateForNotice": lambda store, req: True,
    "FindLostPassword8EmailV3": find_lost_password,

    # Area: account, properties, settings and help

    # Area: inbox, push, QR scan, web pages, updates and shared services

    # Area: handover booking and follow-up

    # Area: pre-handover inspection and defect records

    # Area: repair reports
    "GetReportRepairClass": listing("ReportRepairClass", "Type", token=True),
    "ReportRepairUserUploadFile": upload_file(),
    "SubmitReportRepair": submit_report_repair,
    "GetReportRepairList": paging("ReportRepair", "DoType", owner=True),
    "GetReportRepairDetails": detail("ReportRepair", "ReportRepairId", owner=True),
    "SendCheckMalfunction": send_check_malfunction,
    "StaffGetMalfunctionList": staff_get_malfunction_list,
    "StaffGetMalfunctionDetails": detail("ReportRepair", "ReportRepairId", "MalfunctionId", token=True),
    "StaffUpdateMalfunction": staff_update_malfunction,
    "GetMalfunctionClassList": get_malfunction_class_list,
    "GetMalTypeDetails": get_mal_type_details,
    "UploadFileByUser": upload_file(),

    # Area: door access

    # Area: clubhouse booking

    # Area: interest classes

    # Area: visitor registration and borrowing items

    # Area: notices

    # Area: shopping

    # Area: payments, points, gifts and e-card

    # Area: easy activity, easy meeting, company list and what remains
}


def call(store, req):
    """Runs one method and returns the envelope."""
    handler = METHODS.get(req.method)
    try:
        if handler is None:
            raise Fail(SYSTEM_ERROR, "Unknown method " + req.method)
        with store.lock:
            data = handler(store, req)
        state = {"StateCode": SUCCESS, "StateMsg": ""}
    except Fail as e:
        data, state = None, {"StateCode": e.code, "StateMsg": e.msg}
    return {"StateList": [state], "ResultData": data}


def parse_args(pairs):
    """Merges the form fields, with the fields of a JsonData object folded in."""
    args = {}
    for k, v in pairs:
        if k.lower() == "jsondata":
            try:
                obj = json.loads(v) if v else {}
            except ValueError:
                obj = None
            if isinstance(obj, dict):
                args.update(obj)
                continue
        args[k] = v
    return args


class Handler(BaseHTTPRequestHandler):
    store = None

    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        method = url.path.rstrip("/").rsplit("/", 1)[-1]
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        pairs = urllib.parse.parse_qsl(url.query, keep_blank_values=True)
        pairs += urllib.parse.parse_qsl(body, keep_blank_values=True)
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
        envelope = call(self.store, Request(method, parse_args(pairs), host))
        sys.stderr.write("%s %s -> %s\n" % (now(), method, envelope["StateList"][0]["StateCode"]))
        self._send(200, "application/json; charset=utf-8",
                   json.dumps(envelope, ensure_ascii=False).encode("utf-8"))

    def do_GET(self):
        parts = urllib.parse.urlsplit(self.path).path.split("/")
        data = None
        if len(parts) == 4 and parts[1] == "files":
            name = urllib.parse.unquote(parts[3])
            with self.store.lock:
                data = self.store.get_file(parts[2], name)
        if data is None:
            self._send(404, "text/plain", b"not found")
        else:
            self._send(200, mimetypes.guess_type(name)[0] or "application/octet-stream", data)

    def _send(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


def make_server(port, data, store=None):
    """A server on 127.0.0.1:port (0 = a free one) over the records of data / store."""
    handler = type("BoundHandler", (Handler,), {"store": Store(data, store)})
    return ThreadingHTTPServer(("127.0.0.1", port), handler)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="Stand-in for the estate backend services.")
    p.add_argument("--port", type=int, default=8930)
    p.add_argument("--data", default=os.path.join(here, "seed.json"), help="seed data file")
    p.add_argument("--store", nargs="?", const="", default=None,
                   help="persist records to FILE (default: store.json beside --data)")
    a = p.parse_args()
    store = a.store
    if store == "":
        store = os.path.join(os.path.dirname(os.path.abspath(a.data)), "store.json")
    server = make_server(a.port, a.data, store)
    print("Backend stand-in on http://127.0.0.1:%d/ (data: %s%s)"
          % (server.server_address[1], a.data, ", store: " + store if store else ""), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
