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

def _hoa_day(value):
    """The date part (yyyy-MM-dd) of a handover date or time."""
    return str(value or "")[:10]


def _hoa_booked(store, house_id):
    """The bookings that hold a place of a handover slot (Status 2 = booked)."""
    return [r for r in store.all("HandoverHouseRecord")
            if same(r.get("HandoverHouseId"), house_id) and num(r.get("Status")) == 2]


def _hoa_slot(store, house):
    out = _out(house)
    booked = len(_hoa_booked(store, house["HandoverHouseId"]))
    out["BookedQuantity"] = booked
    out["CanBookQuantity"] = max(num(house.get("LimitQuantity")) - booked, 0)
    return out


def _hoa_open_slots(store):
    today = time.strftime("%Y-%m-%d")
    return [h for h in store.all("HandoverHouse") if _hoa_day(h.get("HandoverHouseDate")) >= today]


def _hoa_active_record(store, user):
    for r in store.all("HandoverHouseRecord"):
        if same(r.get("UserId"), user["UserId"]) and num(r.get("Status")) == 2:
            return r
    return None


def hoa_house_setting(store, req):
    """The handover settings, with the user's booking (if any) as HandoverHouseRecord."""
    user = check_token(store, req)
    setting = config("HandoverHouseSetting")(store, req)
    record = _hoa_active_record(store, user)
    setting["HandoverHouseRecord"] = _out(record) if record else None
    return setting


def hoa_date_list(store, req):
    """The handover days from today on with their free places; ResultType 2 with the booking
    when the user has booked already."""
    user = check_token(store, req)
    record = _hoa_active_record(store, user)
    if record is not None:
        return {"ResultType": 2, "HandoverHouseRecord": _out(record), "HandoverHouseDateList": []}
    days = {}
    for house in _hoa_open_slots(store):
        day = _hoa_day(house.get("HandoverHouseDate"))
        days[day] = days.get(day, 0) + _hoa_slot(store, house)["CanBookQuantity"]
    if not days:
        raise Fail(NO_DATA, "No data")
    dates = [{"HandoverHouseDate": d + "T00:00:00", "CanBookQuantity": days[d]} for d in sorted(days)]
    return {"ResultType": 1, "HandoverHouseDateList": dates}


def hoa_slot_list(store, req):
    """The time slots of one handover day, each with its booked and free places."""
    check_token(store, req)
    day = _hoa_day(req.require("HandoverHouseDate"))
    slots = [_hoa_slot(store, h) for h in store.all("HandoverHouse") if _hoa_day(h.get("HandoverHouseDate")) == day]
    slots.sort(key=lambda h: str(h.get("StartTime")))
    return {"ResultType": 1, "HandoverHouseDateList": slots}


def hoa_tips(store, req):
    check_token(store, req)
    tips = store.find("HandoverHouseTips", "Type", req.require("Type"))
    if tips is None:
        raise Fail(NO_DATA, "No data")
    return _out(tips)


def hoa_book(store, req):
    """Books a place of a slot for the user: ResultType 1 booked, 2 the slot is full, 3 the user
    has a booking already, 4 a free parking place was asked for and none is left."""
    user = check_token(store, req)
    house = store.find("HandoverHouse", "HandoverHouseId", req.require("HandoverHouseId"))
    if house is None:
        raise Fail(NO_DATA, "No such time slot")
    if _hoa_active_record(store, user) is not None:
        return {"ResultType": 3, "ResultMessage": "You have booked a handover already"}
    if _hoa_slot(store, house)["CanBookQuantity"] <= 0:
        return {"ResultType": 2, "ResultMessage": "This time slot is full"}
    if str(req.arg("FreeParkingSpace")).lower() == "true" and hoa_remaining_parking(store, req) <= 0:
        return {"ResultType": 4, "ResultMessage": "No free parking place is left"}
    rec = req.record_fields("HandoverHouseId", "UserId")
    for key in ("HandoverHouseId", "HandoverHouseDate", "StartTime", "EndTime"):
        rec[key] = house.get(key)
    for key in ("Building", "Floor", "Unit"):
        rec[key] = user.get(key)
    rec["EmpowerOthers"] = not is_blank(req.arg("EmpowerOthers")) and str(req.arg("EmpowerOthers")).lower() != "false"
    rec.update({"HandoverHouseRecordId": store.next_id("HandoverHouseRecord", "HandoverHouseRecordId"),
                "UserId": user["UserId"], "BookType": 1, "BookTime": now(), "AddTime": now(),
                "Status": 2, "HandoverStatus": 1})
    store.insert("HandoverHouseRecord", rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": "Booked", "KeyId": rec["HandoverHouseRecordId"]}


def hoa_remaining_parking(store, req):
    """Free parking places left in a time period: the setting's quantity less the bookings of
    that period that asked for one."""
    check_token(store, req)
    start, end = [str(t).replace(" ", "T") for t in req.require("StartTime", "EndTime")]
    setting = config("HandoverHouseSetting")(store, req)
    taken = [r for r in store.all("HandoverHouseRecord") if num(r.get("Status")) == 2
             and str(r.get("FreeParkingSpace")).lower() == "true"
             and str(r.get("StartTime")) < str(end) and str(r.get("EndTime")) > str(start)]
    return max(num(setting.get("FreeCarParkingSpaceQty")) - len(taken), 0)


def _hoa_own_record(store, req):
    user = check_token(store, req)
    rec = store.find("HandoverHouseRecord", "HandoverHouseRecordId", req.require("HandoverHouseRecordId"))
    if rec is None:
        raise Fail(NO_DATA, "No data")
    _own(rec, user)
    return rec


def hoa_cancel(store, req):
    """Cancels a booking (its place is free again); ResultType 0 when it is no longer booked."""
    rec = _hoa_own_record(store, req)
    if num(rec.get("Status")) != 2:
        return {"ResultType": 0, "ResultMessage": "This booking can no longer be cancelled"}
    rec.update({"Status": 1, "CancelType": 1, "CancelTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "Cancelled"}


def hoa_arrived(store, req):
    """The owner reports arrival: the handover is in progress."""
    rec = _hoa_own_record(store, req)
    if num(rec.get("Status")) != 2:
        return {"ResultType": 0, "ResultMessage": "This booking is not active"}
    rec.update({"OwnerArrivalTime": now(), "HandoverStatus": 2})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def hoa_score(store, req):
    """Rates a finished handover once."""
    rec = _hoa_own_record(store, req)
    if not is_blank(rec.get("Score")):
        return {"ResultType": 0, "ResultMessage": "Rated already"}
    rec.update({"Score": req.require("Score"), "ScoreDetails": req.arg("ScoreDetails", ""), "ScoreTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}

def mal_book_setting(store, req):
    """The owner's unit and contact details for a repair follow-up booking of a malfunction, with
    the booking already made for it (MalfunctionBook), if any."""
    user = check_token(store, req)
    malfunction_id = req.require("MalfunctionId")
    book = next((b for b in store.all("MalfunctionBook") if same(b.get("MalfunctionId"), malfunction_id)
                 and same(b.get("UserId"), user["UserId"])), None)
    out = {"ResultType": 1, "ResultMessage": "", "Building": user.get("Building"), "Floor": user.get("Floor"),
           "Unit": user.get("Unit"), "NameOfOwner": user.get("UserDisplayName"),
           "ContactTel1": user.get("MobilePhone"), "ContactEmail1": user.get("Email"),
           "MalfunctionBook": _out(book) if book else None}
    if book:
        out.update({k: book.get(k) for k in ("NameOfOwner", "ContactTel1", "ContactTel2", "ContactEmail1",
                                             "ContactEmail2", "BookDate", "StartTime")})
    return _out(out)


def mal_book_submit(store, req):
    """Books (or updates) the owner's repair follow-up for a malfunction; each booking is also a
    to-do of the repair team (MalfunctionToDoBook, state 1 = waiting for a visit) with its history."""
    user = check_token(store, req)
    malfunction_id = req.require("MalfunctionId")
    req.require("NameOfOwner", "ContactTel1")
    fields = req.record_fields("UserId", "MalfunctionBookId")
    book = next((b for b in store.all("MalfunctionBook") if same(b.get("MalfunctionId"), malfunction_id)
                 and same(b.get("UserId"), user["UserId"])), None)
    if book is None:
        book_id = store.next_id("MalfunctionBook", "MalfunctionBookId")
        book = {"MalfunctionBookId": book_id, "UserId": user["UserId"], "BookType": 1, "Status": 1,
                "BookTime": now(), "AddTime": now()}
        for key in ("Building", "Floor", "Unit"):
            book[key] = user.get(key)
        store.insert("MalfunctionBook", book)
        todo = {"WorkOrderCode": "WO%06d" % book_id, "STaskId": str(book_id), "MalfunctionId": malfunction_id,
                "UserId": user["UserId"], "Building": user.get("Building"), "Floor": user.get("Floor"),
                "Unit": user.get("Unit"), "State": "1", "StateName": "Waiting for a visit", "AddTime": now(),
                "CallMalfunctionDelayBack": "0"}
        store.insert("MalfunctionToDoBook", todo)
        store.insert("MalfunctionToDoBookState", {"STaskId": todo["STaskId"], "State": "1", "StateName": "Booked",
                                                  "AddTime": now(), "Remark": fields.get("NameOfOwner", "")})
    book.update(fields)
    book["LastUpdateTime"] = now()
    for todo in store.all("MalfunctionToDoBook"):
        if same(todo.get("STaskId"), book["MalfunctionBookId"]):
            todo.update({k: book.get(k) for k in ("BookDate", "StartTime", "EndTime") if k in book})
            todo["Remark"] = book.get("NameOfOwner")
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": book["MalfunctionBookId"]}


def mal_todo_states(store, req):
    """The history of one to-do booking (by STaskId), oldest first."""
    check_token(store, req)
    states = [_out(r) for r in store.all("MalfunctionToDoBookState") if same(r.get("STaskId"), req.require("STaskId"))]
    if not states:
        raise Fail(NO_DATA, "No data")
    return sorted(states, key=lambda r: str(r.get("AddTime")))

# endregion


# region [Area: pre-handover inspection and defect records]

# endregion


# region [Area: repair reports]

# endregion


# region [Area: door access]

# endregion


# region [Area: clubhouse booking]

# endregion


# region [Area: interest classes]

def _ic_places(book):
    """Participants of a registration: the applicant's own place and the other applicants."""
    items = book.get("CourseBookItem") or []
    if isinstance(items, str):
        try:
            items = json.loads(items)
        except ValueError:
            items = []
    return 1 + len(items)


def _ic_active_books(store, course_id):
    return [b for b in store.all("CourseBook") if same(b.get("CourseId"), course_id) and num(b.get("Status")) != 4]


def _ic_unit(user):
    return (user.get("Building"), user.get("Floor"), user.get("Unit"))


def _ic_course(store, course, user):
    """A course with its places counted from the registrations: taken (Enrolment), left
    (SurplusQty) and taken by the user's unit (CurrentUnitRegQty)."""
    out = _out(course)
    books = _ic_active_books(store, course["CourseId"])
    taken = sum(_ic_places(b) for b in books)
    out["Enrolment"] = taken
    out["SurplusQty"] = max(num(course.get("LimitQuantity")) - taken, 0)
    out["CurrentUnitRegQty"] = sum(_ic_places(b) for b in books if user is not None and b.get("Unit3") == list(_ic_unit(user)))
    return out


def ic_course_list(store, req):
    """The courses of a category, a page at a time."""
    user = check_token(store, req)
    courses = [c for c in store.all("Course") if same(c.get("CourseClassId"), req.require("CourseClassId"))]
    page = max(num(req.arg("page", 1)), 1)
    chunk = courses[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
    return [_ic_course(store, c, user) for c in chunk]


def ic_course_detail(store, req):
    """One course; each view counts in its BrowsingVolume."""
    user = check_token(store, req)
    course = store.find("Course", "CourseId", req.require("CourseId"))
    if course is None:
        raise Fail(NO_DATA, "No data")
    course["BrowsingVolume"] = num(course.get("BrowsingVolume")) + 1
    store.save()
    return _ic_course(store, course, user)


def ic_user_units(store, req):
    """The units of the user that may register (GetUserUnitList)."""
    user = check_token(store, req)
    units = user.get("UserUnitMapping") or []
    if not units:
        raise Fail(NO_DATA, "No data")
    return [{"KeyId": u.get("UserUnitMappingId"), "Building": u.get("Building"), "Floor": u.get("Floor"),
             "Unit": u.get("Unit"), "IsDefaultUnit": i == 0, "AppPermission": user.get("AppPermission"),
             "PropertyType": 1} for i, u in enumerate(units)]


def ic_submit_course(store, req):
    """Registers the applicant (and the other applicants) for a course: ResultType 1 registered,
    2 not enough places left, 3 the unit's limit reached, 4 registration not open yet, 5 closed.
    A free course is confirmed at once (Status 2); otherwise it waits for payment (Status 1)."""
    user = check_token(store, req)
    course = store.find("Course", "CourseId", req.require("CourseId"))
    if course is None:
        raise Fail(NO_DATA, "No such course")
    req.require("Name")
    today = now()
    if str(course.get("RegStartTime", "")) > today:
        return {"ResultType": 4, "ResultMessage": "Registration has not started"}
    if course.get("RegEndTime") and str(course["RegEndTime"]) < today:
        return {"ResultType": 5, "ResultMessage": "Registration has closed"}
    book = req.record_fields("UserId", "CourseBookId")
    places = _ic_places(book)
    info = _ic_course(store, course, user)
    if info["SurplusQty"] < places:
        return {"ResultType": 2, "ResultMessage": "Not enough places are left"}
    if num(course.get("MaxUnit")) and info["CurrentUnitRegQty"] + places > num(course.get("MaxUnit")):
        return {"ResultType": 3, "ResultMessage": "Your unit has reached its limit for this course"}
    fee = next((f for f in course.get("CourseFee") or [] if same(f.get("CourseFeeId"), book.get("CourseFeeId"))), {})
    price = float(fee.get("Price") or 0) * places
    book_id = store.next_id("CourseBook", "CourseBookId")
    for key in ("CourseName", "CourseNo", "StartTime", "EndTime", "ValidStartTime", "ValidEndTime", "Add",
                "AgeTips", "Section", "Tel", "Introduction", "WeekNameList", "CancelLargerThan"):
        book[key] = course.get(key if key != "CourseName" else "Name")
    book.update({"CourseBookId": book_id, "CourseBookNo": "CB%06d" % book_id, "UserId": user["UserId"],
                 "Unit3": list(_ic_unit(user)), "CourseFeeName": fee.get("CourseFeeName"), "Price": fee.get("Price", 0),
                 "ChargeAmount": price, "BookTime": today, "AddTime": today, "LatestPayType": 0,
                 "Status": 2 if price == 0 else 1})
    if price == 0:
        book["ChargeTime"] = today
    store.insert("CourseBook", book)
    store.save()
    return {"ResultType": 1, "ResultMessage": "Registered", "CourseBookId": book_id}


def ic_cancel_course(store, req):
    """Cancels a registration: ResultType 1 cancelled, 2 past the course's cancel limit (days
    before it starts), 3 paid already, 4 no such registration."""
    user = check_token(store, req)
    book = store.find("CourseBook", "CourseBookId", req.require("CourseBookId"))
    if book is None or not same(book.get("UserId"), user["UserId"]) or num(book.get("Status")) == 4:
        return {"ResultType": 4, "ResultMessage": "No such registration"}
    if num(book.get("Status")) == 2 and float(book.get("ChargeAmount") or 0) > 0:
        return {"ResultType": 3, "ResultMessage": "A paid registration cannot be cancelled"}
    limit = time.strftime("%Y-%m-%dT%H:%M:%S", time.localtime(time.time() + 86400 * num(book.get("CancelLargerThan"))))
    if str(book.get("StartTime", "")) < limit:
        return {"ResultType": 2, "ResultMessage": "It is too late to cancel"}
    book.update({"Status": 4, "CancelTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "Cancelled"}


def ic_update_course_user(store, req):
    """The user's usual participants: Type 1 adds, 2 edits, 3 deletes (by CourseUserManagementId)."""
    user = check_token(store, req)
    kind, key = "CourseUser", "CourseUserManagementId"
    op = num(req.require("Type"))
    if op == 1:
        req.require("Name")
        rec = req.record_fields("Type", key, "UserId")
        rec.update({key: store.next_id(kind, key), "UserId": user["UserId"], "AddTime": now()})
        store.insert(kind, rec)
    else:
        rec = store.find(kind, key, req.require(key))
        if rec is None or not same(rec.get("UserId"), user["UserId"]):
            return {"ResultType": 0, "ResultMessage": "No such participant"}
        if op == 3:
            store.remove(kind, rec)
        else:
            rec.update(req.record_fields("Type", key, "UserId"))
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec[key]}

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
    "GetHandoverHouseSetting": hoa_house_setting,
    "GetHandoverHouseDateList": hoa_date_list,
    "GetHandoverHouseList": hoa_slot_list,
    "GetHandoverHouseTips": hoa_tips,
    "BookHandoverHouseV2": hoa_book,
    "QueriesRemainingParkingSpaces": hoa_remaining_parking,
    "GetHandoverHouseBookedList": paging("HandoverHouseRecord", "Status", owner=True),
    "GetHandoverHouseBookedDetails": detail("HandoverHouseRecord", "HandoverHouseRecordId", owner=True),
    "CancelBookHandoverHouse": hoa_cancel,
    "HandoverHouseBookedArrived": hoa_arrived,
    "ScoreandoverHouse": hoa_score,
    "GetMalfunctionBookSetting": mal_book_setting,
    "SubmitMalfunctionBook": mal_book_submit,
    "GetMalfunctionToDoBookList": paging("MalfunctionToDoBook", "State", owner=True),
    "GetMalfunctionToDoBookDetails": detail("MalfunctionToDoBook", "WorkOrderCode", owner=True),
    "GetMalfunctionToDoBookStateList": mal_todo_states,

    # Area: pre-handover inspection and defect records

    # Area: repair reports

    # Area: door access

    # Area: clubhouse booking

    # Area: interest classes
    "GetCourseClassList": paging("CourseClass", token=True),
    "GetCourseList": ic_course_list,
    "GetCourseDetails": ic_course_detail,
    "GetUserUnitList": ic_user_units,
    "SubmitCourse": ic_submit_course,
    "UserUploadFile": upload_file(),
    "GetCourseUserList": paging("CourseUser", owner=True),
    "UpdateCourseUser": ic_update_course_user,
    "GetRegCourseList": paging("CourseBook", owner=True),
    "GetRegCourseDetails": detail("CourseBook", "CourseBookId", owner=True),
    "CancelRegCourse": ic_cancel_course,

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
