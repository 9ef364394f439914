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
        self.seed_files_dir = os.path.join(os.path.dirname(os.path.abspath(seed_path)), "files")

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
        if fid == "seed":  # a file of files/ beside the seed, named by seed records as {backend}/files/seed/<name>
            path = os.path.join(self.seed_files_dir, os.path.basename(name))
            if not os.path.isfile(path):
                return None
            with open(path, "rb") as f:
                return f.read()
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

# The owner's follow-up list tabs (SearchStatus) and the defect states (Status) they hold:
# 0 all, 1 to be submitted (0), 6 processing (1..6), 14 completed (7, 8).
DEFECT_TABS = {1: {0}, 6: {1, 2, 3, 4, 5, 6}, 14: {7, 8}}


def malfunction_list(store, req):
    """GetMalfunctionList: the caller's defect records of one tab, a page of 10, newest first."""
    user = check_token(store, req)
    states = DEFECT_TABS.get(num(req.arg("SearchStatus")))
    recs = [r for r in store.all("Malfunction") if same(r.get("UserId"), user["UserId"])
            and (states is None or num(r.get("Status")) in states)]
    page = max(num(req.arg("page", 1)), 1)
    recs = sorted(recs, key=lambda r: (str(r.get("AddTime", "")), num(r.get("MalfunctionId"))), reverse=True)
    chunk = recs[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
    return [_out(r) for r in chunk]


def matter_item(m):
    """A recorded matter as the app's item: its photos (ImageUrl, comma separated) as ImageList."""
    urls = [u for u in str(m.get("ImageUrl") or "").split(",") if u]
    return dict(m, ImageList=[{"ImageUrl": u} for u in urls])


def malfunction_details(store, req):
    """GetMalfunctionDetails: one of the caller's defect records with its matters and remarks."""
    out = detail("Malfunction", "MalfunctionId", owner=True)(store, req)
    matters = [m for m in store.all("MalfunctionImage") if same(m.get("MalfunctionId"), out["MalfunctionId"])]
    places = {}
    for m in matters:
        place = places.setdefault(str(m.get("MalfunctionClassId")), {
            "MalfunctionClassId": m.get("MalfunctionClassId"), "Name": m.get("Name"), "LocationName": m.get("Name"),
            "TempMalfunctionPoint": []})
        remarks = [r for r in store.all("MalfunctionPointRemark") if same(r.get("MalfunctionPointId"), m["MalfunctionImageId"])]
        place["TempMalfunctionPoint"].append(dict(m, MalfunctionClassName=m.get("Name"), PlaceName=m.get("Name"),
                                                  HasRemark=bool(remarks), MatterList=[matter_item(m)]))
        place["NoOfDefects"] = len(place["TempMalfunctionPoint"])
        place["HasRemark"] = place.get("HasRemark") or bool(remarks)
    out["MatterSum"] = out["NoOfDefects"] = len(matters)
    out["FulMatterList"] = out["MalfunctionClass"] = list(places.values())
    return out


def malfunction_classes(store, req):
    """GetMalfunctionClass: the classes of a Type (2 places, 1 subjects, 6 work trades, 7 issues), of the
    floor plan (HouseFloorInfoId) and location when those are given (0 = any)."""
    check_token(store, req)
    recs = [r for r in store.all("MalfunctionClass") if same(r.get("Type"), req.require("Type"))
            and all(is_blank(req.arg(k)) or r.get(k) is None or same(r.get(k), req.arg(k))
                    for k in ("HouseFloorInfoId", "LocationMalfunctionClassId"))]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [_out(r) for r in recs]


def floor_plan(store, req):
    """StaffGetFloorPlan: the floor plan of a unit (Building, Floor, Unit)."""
    check_token(store, req)
    for rec in store.all("FloorPlan"):
        if all(same(rec.get(k), req.arg(k)) for k in ("Building", "Floor", "Unit")):
            return _out(rec)
    raise Fail(NO_DATA, "No data")


def _own_malfunction(store, user, malfunction_id):
    rec = store.find("Malfunction", "MalfunctionId", malfunction_id)
    if rec is None:
        raise Fail(NO_DATA, "No such defect record")
    _own(rec, user)
    return rec


def submit_matter(store, req):
    """SubmitMatter / UpdateMatter / SubmitTextMatter: records (or edits) one defect item with its photos
    (RequestMatterImage) at a point of a place. The first one (MalfunctionId 0) opens a new defect record
    of the caller's unit, to be submitted (Status 0)."""
    user = check_token(store, req)
    if is_blank(req.arg("MalfunctionId")):
        malfunction = store.insert("Malfunction", {
            "MalfunctionId": store.next_id("Malfunction", "MalfunctionId"), "UserId": user["UserId"],
            "Building": req.arg("Building") or user.get("Building"), "Floor": req.arg("Floor") or user.get("Floor"),
            "Unit": req.arg("Unit") or user.get("Unit"), "Status": 0, "SubmitKey": 0, "FromType": 1,
            "AddTime": now()})
        malfunction["UnitMalfunctionNo"] = "D-%s%s-%03d" % (malfunction["Floor"], malfunction["Unit"],
                                                           malfunction["MalfunctionId"])
    else:
        malfunction = _own_malfunction(store, user, req.arg("MalfunctionId"))
    images = req.arg("RequestMatterImage") or []
    fields = req.record_fields("MalfunctionImageId", "RequestMatterImage", "UserId", "DoType", "Version",
                               "AppEstateId", "MalfunctionId", "Building", "Floor", "Unit")
    if images:
        fields["ImageUrl"] = ",".join(i.get("ImageUrl", "") for i in images if i.get("ImageUrl"))
    names = {str(c["MalfunctionClassId"]): c.get("Name") for c in store.all("MalfunctionClass")}
    fields["Name"] = names.get(str(req.arg("MalfunctionClassId")), fields.get("Name"))
    fields["TypeMalfunctionClassName"] = names.get(str(req.arg("TypeMalfunctionClassId")))
    fields["WorkTrayMalfunctionClassName"] = names.get(str(req.arg("WorkTrayMalfunctionClassId")))
    issues = [i for i in str(req.arg("IssueMalfunctionClassIdList") or "").split(",") if i]
    fields["IssueMalfunctionClassNameList"] = ",".join(names.get(i, i) for i in issues)
    matter = None if is_blank(req.arg("MalfunctionImageId")) else store.find("MalfunctionImage", "MalfunctionImageId",
                                                                             req.arg("MalfunctionImageId"))
    if matter is None:
        matter = store.insert("MalfunctionImage", {
            "MalfunctionImageId": store.next_id("MalfunctionImage", "MalfunctionImageId"),
            "MalfunctionId": malfunction["MalfunctionId"], "UserId": user["UserId"], "Status": 0, "AddTime": now()})
    else:
        _own(matter, user)
    matter.update({k: v for k, v in fields.items() if v is not None})
    malfunction["LastUpdateTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "MalfunctionId": malfunction["MalfunctionId"],
            "MalfunctionClassId": matter.get("MalfunctionClassId"), "MalfunctionImageId": matter["MalfunctionImageId"],
            "PointLocation": matter.get("PointLocation"), "PointName": matter.get("PointName"),
            "PointImage": matter.get("PointImage"), "UnReadMsgCount": 0}


def delete_matters(store, req):
    """DeleteMatter: removes the caller's items listed in MalfunctionImageIdList (comma separated)."""
    user = check_token(store, req)
    ids = [i for i in str(req.require("MalfunctionImageIdList")).split(",") if i]
    for i in ids:
        matter = store.find("MalfunctionImage", "MalfunctionImageId", i)
        if matter is None:
            return {"ResultType": 0, "ResultMessage": "Not found"}
        _own(matter, user)
        store.remove("MalfunctionImage", matter)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def delete_malfunction(store, req):
    """DeleteMalfunction: removes a defect record that is still to be submitted, with its items."""
    user = check_token(store, req)
    rec = _own_malfunction(store, user, req.require("MalfunctionId"))
    if num(rec.get("Status")) != 0:
        return {"ResultType": 0, "ResultMessage": "A submitted defect record can't be deleted"}
    for matter in [m for m in store.all("MalfunctionImage") if same(m.get("MalfunctionId"), rec["MalfunctionId"])]:
        store.remove("MalfunctionImage", matter)
    store.remove("Malfunction", rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def check_submit_malfunction(store, req):
    """CheckSubmitMalfunction: a record can be submitted once, and only with at least one item."""
    user = check_token(store, req)
    rec = _own_malfunction(store, user, req.require("MalfunctionId"))
    if num(rec.get("Status")) != 0:
        return {"ResultType": 0, "ResultMessage": "Already submitted"}
    if not any(same(m.get("MalfunctionId"), rec["MalfunctionId"]) for m in store.all("MalfunctionImage")):
        return {"ResultType": 0, "ResultMessage": "No defect recorded"}
    return {"ResultType": 1, "ResultMessage": "OK"}


def submit_malfunction(store, req):
    """SubmitMalfunction: submits a record with the way the keys are handed over (SubmitKey 1 enter the
    unit, 2 key box); it moves on to 'submitted' (Status 1) and lists under processing."""
    checked = check_submit_malfunction(store, req)
    if checked["ResultType"] != 1:
        return checked
    rec = _own_malfunction(store, check_token(store, req), req.arg("MalfunctionId"))
    rec.update(Status=1, SubmitKey=num(req.arg("SubmitKey")), SubmitTime=now(), LastUpdateTime=now())
    for key in ("HandoverFloorPlan", "PreHandoverFloorPlan"):
        if req.arg(key):
            rec[key] = req.arg(key)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["MalfunctionId"]}


# The owner's check of repaired items (UpdateMalfunction DoType): 9 sign, 10 passed, 11 not passed.
OWNER_CHECK = {9: None, 10: 8, 11: 5}


def update_malfunction(store, req):
    """UpdateMalfunction: the owner signs a completed record (DoType 9, Signature) or passes / fails the
    repairs (10 completed, 11 back to processing)."""
    user = check_token(store, req)
    rec = _own_malfunction(store, user, req.require("MalfunctionId"))
    do_type = num(req.arg("DoType"))
    if do_type not in OWNER_CHECK:
        return {"ResultType": 0, "ResultMessage": "Unknown operation"}
    if num(rec.get("Status")) < 7:
        return {"ResultType": 0, "ResultMessage": "Not completed yet"}
    if do_type == 9:
        rec.update(IsSignature=True, Signature=req.require("Signature"), SignatureTime=now())
    else:
        rec.update(Status=OWNER_CHECK[do_type], OwnerAuditTime=now())
    rec["LastUpdateTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["MalfunctionId"]}


def submit_remark(kind, key):
    """A remark on one of the caller's records or points, stored with its writer and time."""
    def handle(store, req):
        user = check_token(store, req)
        req.require(key, "Remark")
        rec = store.insert(kind, dict(req.record_fields("UserId", "Version", "AppEstateId"),
                                      RemarkId=store.next_id(kind, "RemarkId"), UserId=user["UserId"],
                                      StaffName=user.get("UserDisplayName"), AddTime=now()))
        rec[key] = req.arg(key)
        store.save()
        return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["RemarkId"]}
    return handle

# endregion


# region [Area: repair reports]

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
    "GetMalfunctionList": malfunction_list,
    "GetMalfunctionDetails": malfunction_details,
    "GetMalfunctionLocationClass": listing("MalfunctionLocationClass", token=True),
    "GetMalfunctionClass": malfunction_classes,
    "StaffGetFloorPlan": floor_plan,
    "GetUnitManageLocationImageByStaff": listing("LocationImage", "Building", "Floor", "Unit",
                                                 "LocationMalfunctionClassId", token=True),
    "UserUploadFile": upload_file(),
    "SubmitMatter": submit_matter,
    "UpdateMatter": submit_matter,
    "SubmitTextMatter": submit_matter,
    "GetMalfunctionMatterDetails": listing("MalfunctionImage", "MalfunctionId", "MalfunctionClassId", owner=True),
    "DeleteMatter": delete_matters,
    "DeleteMalfunction": delete_malfunction,
    "CheckSubmitMalfunction": check_submit_malfunction,
    "SubmitMalfunction": submit_malfunction,
    "UpdateMalfunction": update_malfunction,
    "SubmitMalfunctionRemark": submit_remark("MalfunctionRemark", "MalfunctionId"),
    "GetMalfunctionRemarkList": listing("MalfunctionRemark", "MalfunctionId", token=True),
    "SubmitMalfunctionPointRemark": submit_remark("MalfunctionPointRemark", "MalfunctionPointId"),
    "SubmitMalfunctionMatterRemark": submit_remark("MalfunctionPointRemark", "MalfunctionImageId"),
    "GetMalfunctionPointRemarkList": listing("MalfunctionPointRemark", "MalfunctionPointId", token=True),
    "GetPrehandoverPointList": listing("PrehandoverPoint", token=True),
    "UploadPrehandoverPoint": submit("PrehandoverPoint", "PrehandoverPointId", token=True),
    "EditPrehandoverPoint": submit("PrehandoverPoint", "PrehandoverPointId", token=True),
    "DeletePrehandoverPoint": delete("PrehandoverPoint", "PrehandoverPointId", token=True),

    # Area: repair reports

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
        # {backend} in a record (a seeded file's address) becomes this server's own address
        self._send(200, "application/json; charset=utf-8",
                   json.dumps(envelope, ensure_ascii=False).replace("{backend}", "http://" + host).encode("utf-8"))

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
