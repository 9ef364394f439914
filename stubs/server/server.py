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


def merge_kinds(pairs):
    """A JSON object whose repeated keys with list values are joined: each area of seed.json may add
    records of a kind that another area's block holds too."""
    obj = {}
    for k, v in pairs:
        if isinstance(v, list) and isinstance(obj.get(k), list):
            obj[k] = obj[k] + v
        else:
            obj[k] = v
    return obj


class Store:
    """Records by kind, with optional write-through to one JSON file and a files folder."""

    def __init__(self, seed_path, store_path=None):
        self.lock = threading.RLock()
        self.path = store_path
        source = store_path if store_path and os.path.exists(store_path) else seed_path
        with open(source, encoding="utf-8") as f:
            data = json.load(f, object_pairs_hook=merge_kinds)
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

# endregion


# region [Area: door access]

# endregion


# region [Area: clubhouse booking]

# Facilities (ChbFacility), their daily sessions (ChbTimeslot), bookings (ChbBooking), cleaning holds
# (ChbHold) and payment orders (ChbPaymentOrder). A booking's Status: 1 booked, unpaid; 2 booked, paid
# (or free); 3 payment overdue; 4 cancelled; 5 abolished. Sessions of live bookings (1-3) and holds
# are not available to anyone else.

CHB_LIVE = (1, 2, 3)


def _chb_day(value):
    """The date part (yyyy-MM-dd) of a date or date-time the app sends (2016-01-15T00:00:00,
    2016/01/15)."""
    day = str(value or "").replace("/", "-").strip().split("T")[0].split(" ")[0]
    try:
        time.strptime(day, "%Y-%m-%d")
    except ValueError:
        raise Fail(EMPTY_FIELD, "No date given")
    return day


def _chb_days_from_today(day):
    return (time.mktime(time.strptime(day, "%Y-%m-%d")) -
            time.mktime(time.strptime(time.strftime("%Y-%m-%d"), "%Y-%m-%d"))) // 86400


def _chb_list(value):
    """A list the app sends as a JSON array, as the text of one ("[1, 2]") or comma-separated."""
    if isinstance(value, list):
        items = value
    else:
        items = str(value or "").strip().strip("[]").split(",")
    return [str(i).strip().strip('"') for i in items if str(i).strip().strip('"')]


def _chb_facility(store, req):
    rec = store.find("ChbFacility", "FacilityId", req.require("FacilityId"))
    if rec is None:
        raise Fail(NO_DATA, "No such facility")
    return rec


def _chb_facility_out(rec):
    """A facility with its bookable range from today: BookLargerThan to BookSmallerThan days ahead."""
    out = _out(rec)
    day = 86400
    out["StartTime"] = time.strftime("%Y-%m-%dT00:00:00", time.localtime(time.time() + day * num(rec.get("BookLargerThan"))))
    out["EndTime"] = time.strftime("%Y-%m-%dT23:59:59", time.localtime(time.time() + day * num(rec.get("BookSmallerThan"))))
    return out


def _chb_status(rec):
    """Marks an unpaid booking whose payment time has passed as overdue (3)."""
    if rec.get("Status") == 1 and str(rec.get("ChargeTime", "")) < now():
        rec["Status"] = 3
    return rec


def _chb_taken(store, facility_id, day):
    """Timeslot id -> 1 (booked) or 3 (held for cleaning) for a facility's live bookings of a day."""
    taken = {}
    for b in store.all("ChbBooking"):
        if same(b.get("FacilityId"), facility_id) and b.get("UseDate", "").startswith(day) \
                and _chb_status(b).get("Status") in CHB_LIVE:
            taken[str(b["SessionFacilityTimeslotId"])] = 1
    for h in store.all("ChbHold"):
        if same(h.get("FacilityId"), facility_id) and h.get("UseDate", "").startswith(day):
            taken.setdefault(str(h["SessionFacilityTimeslotId"]), 3)
    return taken


def _chb_slots(store, facility_id):
    slots = [s for s in store.all("ChbTimeslot") if same(s.get("FacilityId"), facility_id)]
    return sorted(slots, key=lambda s: s["SessionStartTime"])


def chb_facility_list(store, req):
    check_token(store, req)
    recs = [r for r in store.all("ChbFacility") if same(r.get("AppEstateId"), req.arg("AppEstateId"))]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [_chb_facility_out(r) for r in recs]


def chb_facility_details(store, req):
    check_token(store, req)
    return _chb_facility_out(_chb_facility(store, req))


def chb_sessions(store, req):
    """The sessions of a facility on DateToSearch; 30001 outside the bookable range, 30002 before
    the day's opening time (NeedOpenTime)."""
    check_token(store, req)
    facility = _chb_facility(store, req)
    day = _chb_day(req.require("DateToSearch"))
    ahead = _chb_days_from_today(day)
    if ahead < num(facility.get("BookLargerThan")) or ahead > num(facility.get("BookSmallerThan")):
        raise Fail(30001, "This date can not be booked")
    if facility.get("NeedOpenTime") and time.strftime("%H:%M") < str(facility.get("OpenTime", "")):
        raise Fail(30002, facility.get("OpenTimeRemark", ""))
    taken = _chb_taken(store, facility["FacilityId"], day)
    sessions = []
    for s in _chb_slots(store, facility["FacilityId"]):
        start, end = day + "T" + s["SessionStartTime"] + ":00", day + "T" + s["SessionCloseTime"] + ":00"
        book_type = taken.get(str(s["SessionFacilityTimeslotId"]), 0)
        passed = start < now()
        sessions.append({
            "SessionDate": day + "T00:00:00", "SessionStartTime": start, "SessionCloseTime": end,
            "SessionFacilityTimeslotId": s["SessionFacilityTimeslotId"],
            "BookCode": str(s["SessionFacilityTimeslotId"]), "BookRemark": s.get("BookRemark", ""),
            "IsSpecial": False, "FirstSection": 0, "IsBooked": book_type != 0,
            "BookType": -1 if passed and book_type == 0 else book_type,
            "CanNotBookMessage": "This session has passed" if passed else "",
            "SessionMemberPrice": s.get("SessionMemberPrice", 0)})
    if not sessions:
        raise Fail(NO_DATA, "No data")
    return sessions


def chb_book(store, req):
    """Books the sessions of BookCodeList (and holds HoldBookCodeList for cleaning) on DateToBook:
    ResultType 14 (NeedToPay when there is a charge), 2 a session that can't be booked, 3 over
    MaxUnitPerDay, 5 already booked."""
    user = check_token(store, req)
    facility = _chb_facility(store, req)
    day = _chb_day(req.require("DateToBook"))
    codes = _chb_list(req.require("BookCodeList"))
    holds = _chb_list(req.arg("HoldBookCodeList"))
    slots = {str(s["SessionFacilityTimeslotId"]): s for s in _chb_slots(store, facility["FacilityId"])}
    taken = _chb_taken(store, facility["FacilityId"], day)
    ahead = _chb_days_from_today(day)
    for code in codes + holds:
        if code not in slots or ahead < num(facility.get("BookLargerThan")) \
                or ahead > num(facility.get("BookSmallerThan")) or day + "T" + slots[code]["SessionStartTime"] < now():
            return {"ResultType": 2, "ResultMessage": "This session can not be booked"}
        if code in taken:
            return {"ResultType": 5, "ResultMessage": "This session has been booked"}
    mine = [b for b in store.all("ChbBooking") if same(b.get("UserId"), user["UserId"])
            and same(b.get("FacilityId"), facility["FacilityId"]) and b.get("UseDate", "").startswith(day)
            and b.get("Status") in CHB_LIVE]
    if num(facility.get("MaxUnitPerDay")) and len(mine) + len(codes) > num(facility["MaxUnitPerDay"]):
        return {"ResultType": 3, "ResultMessage": "The most sessions a day for this facility is %s" % facility["MaxUnitPerDay"]}
    group_id = "G%d" % store.next_id("ChbBooking", "BookId")
    charge_time = time.strftime("%Y-%m-%dT%H:%M:%S", time.localtime(time.time() + 2 * 86400))
    items, total = [], 0.0
    for code in codes:
        slot = slots[code]
        price = float(slot.get("SessionMemberPrice") or 0)
        book_id = store.next_id("ChbBooking", "BookId")
        rec = store.insert("ChbBooking", {
            "BookId": book_id, "FacilityId": facility["FacilityId"], "FacilityName": facility["FacilityName"],
            "UserId": user["UserId"], "SessionFacilityTimeslotId": slot["SessionFacilityTimeslotId"],
            "UseDate": day + "T00:00:00", "UseStartTime": day + "T" + slot["SessionStartTime"] + ":00",
            "UseEndTime": day + "T" + slot["SessionCloseTime"] + ":00", "BookTime": now(), "AddTime": now(),
            "BookType": 1, "Status": 1 if price > 0 else 2, "IsPaid": price <= 0, "Valid": True,
            "ChargeAmount": price, "ChargeTime": charge_time if price > 0 else now(), "GroupId": group_id,
            "PayCode": "PC%d" % book_id, "ChargeMethod": "", "InvoiceValid": False, "Remarks": ""})
        total += price
        items.append({"BookId": book_id, "FacilityEngName": facility["FacilityName"],
                      "UseStartTime": rec["UseStartTime"], "UseEndTime": rec["UseEndTime"], "Status": rec["Status"]})
    for code in holds:
        store.insert("ChbHold", {"FacilityId": facility["FacilityId"], "UseDate": day + "T00:00:00",
                                 "SessionFacilityTimeslotId": slots[code]["SessionFacilityTimeslotId"], "GroupId": group_id})
    store.save()
    message = ("Booked. Please pay HK$%.2f before %s." % (total, charge_time.replace("T", " "))) if total > 0 else "Booked."
    return {"ResultType": 14, "ResultMessage": message, "NeedToPay": total > 0, "TotalFee": "%.2f" % total,
            "PayCode": ["PC%d" % i["BookId"] for i in items], "ChargeTime": charge_time, "CreateTime": now(),
            "CurrentServerTime": now(), "BookItemInfo": items}


def _chb_record(rec):
    """A booking as the record list reads it: CurrentTime, and whether it can still be cancelled."""
    out = _out(_chb_status(rec))
    out["CurrentTime"] = out["CurrentServerTime"]
    out["Canceling"] = rec.get("Status") in CHB_LIVE and str(rec.get("UseStartTime")) > now()
    return out


def chb_book_status_list(store, req):
    """The user's bookings, newest first, 10 a page (2003 past the end)."""
    user = check_token(store, req)
    recs = sorted([r for r in store.all("ChbBooking") if same(r.get("UserId"), user["UserId"])],
                  key=lambda r: num(r.get("BookId")), reverse=True)
    page = max(num(req.arg("page", 1)), 1)
    chunk = recs[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
    return [_chb_record(r) for r in chunk]


def chb_book_list_by_group(store, req):
    user = check_token(store, req)
    recs = [r for r in store.all("ChbBooking") if same(r.get("UserId"), user["UserId"])
            and same(r.get("GroupId"), req.require("GroupId"))]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [_chb_record(r) for r in recs]


def chb_cancel(store, req):
    """Cancels a live booking whose session has not begun (its session is free again); ResultType 2
    when it can't be cancelled."""
    user = check_token(store, req)
    rec = store.find("ChbBooking", "BookId", req.require("BookId"))
    if rec is None:
        return {"ResultType": 0, "ResultMessage": "Not found"}
    _own(rec, user)
    if not _chb_record(rec)["Canceling"]:
        return {"ResultType": 2, "ResultMessage": "This booking can not be cancelled"}
    rec.update({"Status": 4, "Valid": False, "AbolishTime": now()})
    store.all("ChbHold")[:] = [h for h in store.all("ChbHold") if not same(h.get("GroupId"), rec.get("GroupId"))
                               or any(b.get("Status") in CHB_LIVE for b in store.all("ChbBooking")
                                      if same(b.get("GroupId"), rec.get("GroupId")))]
    store.save()
    return {"ResultType": 1, "ResultMessage": "The booking is cancelled"}


def chb_check_book_list_status(store, req):
    """Brings the user's booking states up to date (overdue payments)."""
    user = check_token(store, req)
    for rec in store.all("ChbBooking"):
        if same(rec.get("UserId"), user["UserId"]):
            _chb_status(rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": ""}


def chb_qr_code(store, req):
    """Entry QR codes of the user's bookings in PointIds that are booked (paid or to pay at the
    counter)."""
    user = check_token(store, req)
    codes = []
    for book_id in _chb_list(req.arg("PointIds")):
        rec = store.find("ChbBooking", "BookId", book_id)
        if rec is not None and same(rec.get("UserId"), user["UserId"]) and _chb_status(rec)["Status"] in (1, 2):
            codes.append({"QrCode": "CHB:%s:%s" % (rec["BookId"], md5_hex("%s:%s" % (rec["BookId"], rec["BookTime"]))[:12]),
                          "StartTime": rec["UseStartTime"], "EndTime": rec["UseEndTime"], "CurrentServerTime": now()})
    if not codes:
        raise Fail(NO_DATA, "No data")
    return codes


def _chb_by_pay_codes(store, user, pay_codes):
    recs = [r for r in store.all("ChbBooking") if r.get("PayCode") in pay_codes]
    for rec in recs:
        _own(rec, user)
    return recs


def chb_pay_offline(store, req):
    """Chooses payment at the counter for the bookings of PayCode."""
    user = check_token(store, req)
    recs = [r for r in _chb_by_pay_codes(store, user, _chb_list(req.require("PayCode"))) if _chb_status(r)["Status"] == 1]
    if not recs:
        return {"ResultType": 0, "ResultMessage": "Nothing to pay"}
    for rec in recs:
        rec["ChargeMethod"] = "OfflinePay"
    store.save()
    return {"ResultType": 1, "ResultMessage": "Please pay HK$%.2f at the clubhouse counter before %s."
            % (sum(float(r["ChargeAmount"]) for r in recs), recs[0]["ChargeTime"].replace("T", " "))}


def chb_create_payment_order(store, req):
    """Payment step 1: an order for the unpaid bookings of PayCode, with its total; they are to be
    paid online now (their record offers Pay until they are paid)."""
    user = check_token(store, req)
    recs = [r for r in _chb_by_pay_codes(store, user, _chb_list(req.require("PayCode"))) if _chb_status(r)["Status"] == 1]
    if not recs:
        return {"ResultType": 0, "ResultMessage": "Nothing to pay"}
    code = "OC%06d" % store.next_id("ChbPaymentOrder", "PaymentOrderId")
    total = sum(float(r["ChargeAmount"]) for r in recs)
    store.insert("ChbPaymentOrder", {"PaymentOrderId": num(code[2:]), "OrdersCode": code, "UserId": user["UserId"],
                                     "PayCode": [r["PayCode"] for r in recs], "TotalAmount": total, "Paid": False,
                                     "AddTime": now()})
    for rec in recs:
        rec.update({"OrdersCode": code, "ChargeMethod": "OnlinePay"})
    store.save()
    left = max(0, int(time.mktime(time.strptime(min(r["ChargeTime"] for r in recs), "%Y-%m-%dT%H:%M:%S")) - time.time()))
    return {"ResultType": 1, "ResultMessage": "", "OrdersCode": code, "TotalAmount": total, "CountdownTime": left}


def _chb_order(store, req):
    user = check_token(store, req)
    order = store.find("ChbPaymentOrder", "OrdersCode", req.require("OrdersCode"))
    if order is None:
        raise Fail(NO_DATA, "No such order")
    _own(order, user)
    return order


def chb_payment_token(store, req):
    """Payment step 2: the gateway's order data for Payway / WalletType. The gateways are billing
    services: what they answer stays unpaid until the payment is made there."""
    order = _chb_order(store, req)
    if order["Paid"]:
        return {"ResultType": 0, "ResultMessage": "The order is paid"}
    payway = req.require("Payway")
    order.update({"Payway": payway, "WalletType": req.arg("WalletType", "")})
    store.save()
    token = md5_hex("%s:%s:%s" % (order["OrdersCode"], payway, order["AddTime"]))
    return {"ResultType": 1, "ResultMessage": "", "OrdersCode": order["OrdersCode"], "TotalAmount": order["TotalAmount"],
            "Payway": payway, "token_id": token, "orderParam": "orders_code=%s&total_amount=%.2f" % (order["OrdersCode"], order["TotalAmount"])}


def chb_payment_result(store, req):
    """Payment step 3: ResultType 1 when the order has been paid, else 0."""
    order = _chb_order(store, req)
    if order["Paid"]:
        return {"ResultType": 1, "ResultMessage": "Paid", "OrdersCode": order["OrdersCode"]}
    return {"ResultType": 0, "ResultMessage": "The order has not been paid", "OrdersCode": order["OrdersCode"]}


def chb_delete_payment_order(store, req):
    """Drops an unpaid order; its bookings stay unpaid."""
    order = _chb_order(store, req)
    if order["Paid"]:
        return {"ResultType": 0, "ResultMessage": "The order is paid"}
    store.remove("ChbPaymentOrder", order)
    for rec in store.all("ChbBooking"):
        if rec.get("OrdersCode") == order["OrdersCode"]:
            rec.pop("OrdersCode")
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}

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

    # Area: door access

    # Area: clubhouse booking
    "GetFacilityNameList": chb_facility_list,
    "GetFacilityNameListVJ": chb_facility_list,
    "GetFacilityDetails": chb_facility_details,
    "GetFacilityDetailsVJ": chb_facility_details,
    "GetFacilityRemark": config("ChbRemark", token=True),
    "GetAvaliableSessionsByDate": chb_sessions,
    "GetAvaliableSessionsByDateVJ": chb_sessions,
    "BookFacility": chb_book,
    "BookFacilityVJ": chb_book,
    "GetBookStatusList": chb_book_status_list,
    "GetBookStatusListVJ": chb_book_status_list,
    "CancelBooking": chb_cancel,
    "CancelBookingVJ": chb_cancel,
    "GetBookListByGroupId": chb_book_list_by_group,
    "CheckBookListStatus": chb_check_book_list_status,
    "GetQrCode": chb_qr_code,
    "PayOffLine": chb_pay_offline,
    "CreatePaymentOrder": chb_create_payment_order,
    "GetPaymentTokenByPayway": chb_payment_token,
    "GetPaymentPayResult": chb_payment_result,
    "DeletePaymentOrder": chb_delete_payment_order,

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
