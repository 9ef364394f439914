"""Stand-in for the estate company's backend `.svc` services.

A small working replacement, Python 3 standard library only, bound to 127.0.0.1:

    python3 stubs/server/server.py [--port 8930] [--data stubs/server/seed.json] [--store [FILE]]

Wire format: POST {any path}/{MethodName}, form-urlencoded, one field per request argument
(byte[] as Base64). `JsonData`/`jsonData` holds a JSON object whose fields are merged with the
plain fields. Every reply is 200 application/json with the envelope
{"StateList":[{"StateCode":n,"StateMsg":"..."}],"ResultData":...}.

Records are kept per kind (User, Session, Estate, SettingInfo, Rule, ...) in memory, seeded from
--data; with --store they are also written to a JSON file (default: store.json beside --data) and
read back from it at the next start. Uploaded files are served back by GET /files/<id>/<name>.
POST /_reset puts the records back to the seed data (the tests start each job from it).
Methods are the rows of METHODS at the bottom: generic list/page/detail/submit/delete/config
handlers declared in one line each, plus the login and account methods.
"""

import argparse
import base64
import hashlib
import html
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
        self.seed_path = seed_path
        source = store_path if store_path and os.path.exists(store_path) else seed_path
        self.load(source)
        self.files = {}
        self.files_dir = os.path.splitext(store_path)[0] + "_files" if store_path else None
        self.seed_files_dir = os.path.join(os.path.dirname(os.path.abspath(seed_path)), "files")

    def load(self, source):
        with open(source, encoding="utf-8") as f:
            data = json.load(f, object_pairs_hook=merge_kinds)
        self.kinds = {k: v for k, v in data.items() if not k.startswith("_")}

    def reset(self):
        """Back to the seed data (tests start each job from it)."""
        with self.lock:
            self.load(self.seed_path)
            self.files = {}
            self.save()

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


def _page(recs, req, size=PAGE_SIZE, page_arg="page"):
    """One page (1-based) of the records; 2003 past the end."""
    page = max(num(req.arg(page_arg, 1)), 1)
    chunk = recs[(page - 1) * size: page * size]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
    return chunk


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
        chunk = _page(recs, req)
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
    bean["EmailAll"] = ", ".join(e for e in (user.get("Email"), user.get("Email2")) if e)
    # the parking spaces of the user's current unit (the handover owner page lists them)
    unit = next((m for m in user.get("UserUnitMapping") or []
                 if all(same(m.get(k), user.get(k)) for k in ("Building", "Floor", "Unit"))), {})
    bean.setdefault("CarParkingSpaceInfo", unit.get("CarParkingSpaceInfo") or [])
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

def _units(user, keep=False):
    """The units of a user (DefaultUnitData); a user without the list has one, its current unit
    (kept in the record when keep is set)."""
    units = user.get("DefaultUnitData")
    if units is None:
        units = [{"KeyId": str(user["UserId"]) + "0", "Building": user.get("Building", ""),
                  "Floor": user.get("Floor", ""), "Unit": user.get("Unit", ""),
                  "PropertyType": "1", "IsDefaultUnit": True}]
        if keep:
            user["DefaultUnitData"] = units
    return units


def get_user_unit_list(store, req):
    """GetUserUnitList: one page of the caller's units."""
    user = check_token(store, req)
    if num(req.arg("DoType")) == 2:
        return chb_unit_list(store, req, user)
    chunk = _page(_units(user), req)
    return [_out(dict(u, AppPermission=user.get("AppPermission", ""))) for u in chunk]


def get_my_property_detail(store, req):
    """GetMyPropertyDetail: one unit by KeyId, with the resident's name."""
    key = req.require("KeyId")
    for user in store.all("User"):
        for unit in _units(user):
            if same(unit.get("KeyId"), key):
                rec = dict(unit, Name=user.get("UserDisplayName", ""), AppPermission=user.get("AppPermission", ""))
                return _out(rec)
    raise Fail(NO_DATA, "No data")


def edit_my_property(store, req):
    """EditMyProperty: makes one of the caller's units the default (current) one."""
    user = check_token(store, req)
    key = req.require("KeyId")
    units = _units(user, keep=True)
    chosen = next((u for u in units if same(u.get("KeyId"), key)), None)
    if chosen is None:
        return {"ResultType": 0, "ResultMessage": "This unit is not yours"}
    for unit in units:
        unit["IsDefaultUnit"] = unit is chosen
    for k in ("Building", "Floor", "Unit"):
        user[k] = chosen.get(k, "")
    store.save()
    return {"ResultType": 1, "ResultMessage": "", "KeyId": key}


def edit_password(store, req):
    """EditPasswordV3: Old/NewPassword are MD5(salt:user:password) like the login's; 40001 when the old one
    is wrong. The new one logs in from now on."""
    user = check_token(store, req)
    old, new = req.require("OldPassword", "NewPassword")
    if old != user["Password"]:
        raise Fail(WRONG_PASSWORD, "Wrong old password")
    user["Password"] = new
    store.save()
    return {"ResultType": 1, "ResultMessage": "Password changed"}


def edit_user_info(store, req):
    """EditUserInfoV3: changes the caller's mobile phone and e-mail; answers the changed user."""
    user = check_token(store, req)
    for k in ("MobilePhone", "Email"):
        if req.arg(k) is not None:
            user[k] = req.arg(k)
    store.save()
    return user_bean(store, user, req.arg("UserToken"))


def update_avatar(store, req):
    """UpdateAppUserAvatorV3: stores the image (currentFileBytes) as the caller's avatar; answers the user
    with the new Avatar URL."""
    user = check_token(store, req)
    data = base64.b64decode(req.require("currentFileBytes"))
    fid, name = store.put_file(req.arg("FileName") or "avatar.jpg", data)
    user["Avatar"] = "http://%s/files/%s/%s" % (req.host, fid, urllib.parse.quote(name))
    store.save()
    return user_bean(store, user, req.arg("UserToken"))


def get_estate_list(store, req):
    """GetEstateList: the estates of a prefecture (PrefecturesId), with the office phone of their settings."""
    pref = store.find("Prefecture", "PrefecturesId", req.require("PrefecturesId"))
    if pref is None:
        raise Fail(NO_DATA, "No data")
    out = []
    for estate_id in pref.get("AppEstateIds", []):
        estate = store.find("Estate", "AppEstateId", estate_id)
        if estate is None:
            continue
        setting = store.find("SettingInfo", "AppEstateId", estate_id) or {}
        out.append(_out(dict(estate, PSPhone=setting.get("PSPhone", ""), PrefecturesId=pref["PrefecturesId"])))
    if not out:
        raise Fail(NO_DATA, "No data")
    return out


def get_ecard_image(store, req):
    """GetECardImage: the URL of the estate's card face: its SettingInfo.CICMemberImage, else its ECardFace image."""
    check_token(store, req)
    setting = store.find("SettingInfo", "AppEstateId", req.arg("AppEstateId")) or {}
    face = store.find("ECardFace", "AppEstateId", req.arg("AppEstateId")) or {}
    return setting.get("CICMemberImage") or face.get("Image", "")

# endregion


# region [Area: inbox, push, QR scan, web pages, updates and shared services]

def _unread_count(store, user):
    return sum(1 for r in store.all("InboxMsg") if same(r.get("UserId"), user["UserId"]) and not r.get("IsRead"))


def inbox_msg_list(store, req):
    """GetInboxMsgList: the caller's messages a page at a time, newest first; Type 0 = every module."""
    if is_blank(req.arg("Type")):
        return paging("InboxMsg", token=True, owner=True)(store, req)
    return paging("InboxMsg", "Type=MsgModuleType", token=True, owner=True)(store, req)


def inbox_msg_unread_count(store, req):
    """GetInboxMsgUnReadCount: how many of the caller's messages are unread."""
    user = check_token(store, req)
    return {"ResultType": 1, "ResultMessage": "OK", "UnReadMsgCount": _unread_count(store, user)}


def operate_inbox_msg(store, req):
    """OperateInboxMsg: OperationType 1 deletes the listed messages, 2 marks them read, 3 unread,
    4 deletes all but the listed, 5 marks all but the listed read. The list "N/A" names a pushed
    message by ClassID and MsgID instead. Answers the unread count after the change."""
    user = check_token(store, req)
    op = num(req.require("OperationType"))
    if op not in (1, 2, 3, 4, 5):
        return {"ResultType": 0, "ResultMessage": "Unknown OperationType"}
    listed = str(req.arg("InboxMsgIdList") or "")
    mine = [r for r in store.all("InboxMsg") if same(r.get("UserId"), user["UserId"])]
    if listed == "N/A":
        hits = [r for r in mine if same(r.get("ClassID"), req.arg("ClassID")) and same(r.get("MsgID"), req.arg("MsgID"))]
    else:
        ids = [i.strip() for i in listed.split(",") if i.strip()]
        hits = [r for r in mine if str(r.get("InboxMsgId")) in ids]
    if op in (4, 5):
        hits = [r for r in mine if r not in hits]
    for r in hits:
        if op in (1, 4):
            store.remove("InboxMsg", r)
        else:
            r["IsRead"] = op != 3
            r["LastUpdateTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "UnReadMsgCount": _unread_count(store, user)}


def get_jump_url(store, req):
    """GetJumpUrl: where a record (DataType + KeyId) opens: JumpType 1 an app page, else a web page.
    A sent UserToken must be valid; ResultType 0 when nothing is known for the record."""
    if req.arg("UserToken"):
        check_token(store, req)
    data_type, key_id = req.require("DataType", "KeyId")
    rec = next((r for r in store.all("JumpUrl") if same(r.get("DataType"), data_type)
                and same(r.get("KeyId"), key_id)), None)
    if rec is None:
        return {"ResultType": 0, "ResultMessage": "This content is no longer available"}
    return {"ResultType": 1, "ResultMessage": "", "JumpType": rec.get("JumpType", 0), "WebUrl": rec["WebUrl"]}


def _version_key(name):
    return [num(p) for p in str(name or "").replace("-", ".").split(".")]


def app_version_info(store, req):
    """GetAppVersionInfoVJ: compares the app's VersionName with the estate's releases (AppRelease).
    Answers the newest release when one is newer, with UpdateLevel the highest level among the
    newer ones (1 optional, 3 forced); UpdateLevel 0 when the app is up to date."""
    mine = _version_key(req.arg("VersionName"))
    estate = req.arg("AppEstateId")
    newer = [r for r in store.all("AppRelease") if (is_blank(estate) or same(r.get("AppEstateId"), estate))
             and _version_key(r.get("VersionName")) > mine]
    if not newer:
        return {"VersionName": req.arg("VersionName"), "UpdateLevel": 0, "VersionExplain": "", "TextContext": ""}
    latest = max(newer, key=lambda r: _version_key(r.get("VersionName")))
    out = dict(latest)
    out["UpdateLevel"] = max(num(r.get("UpdateLevel")) for r in newer)
    return out


def _weather(kind, in_effect):
    """The estate's weather items of a kind, as {"Item": [...]}; warnings only while in effect
    (ValidFrom <= now < ValidTo)."""
    def handle(store, req):
        estate = req.require("AppEstateId")
        t = now()
        items = [r for r in store.all(kind) if same(r.get("AppEstateId"), estate)
                 and (not in_effect or str(r.get("ValidFrom", "")) <= t < str(r.get("ValidTo", "9999")))]
        fields = ("Title", "Description", "Image", "AirTemperature", "Humidity")
        return {"Item": [{k: r[k] for k in fields if k in r} for r in items]}
    return handle


def check_qr_code(store, req):
    """CheckQrCode: what a scanned code opens (FileUrl, an app page or web address). A code of the
    estate's registry (QrCode) that needs a login answers 1006 without a valid token; an unknown
    code answers ResultType 0 with the reason."""
    code = req.require("QRCode")
    rec = store.find("QrCode", "QRCode", code)
    if rec is None:
        return {"ResultType": 0, "ResultMessage": "This QR code is not one of the estate's", "FileUrl": ""}
    if rec.get("RequireLogin"):
        check_token(store, req)
    return {"ResultType": 1, "ResultMessage": rec.get("ResultMessage", ""), "FileUrl": rec["FileUrl"]}


def get_web_url(store, req):
    """GetWebUrl: the web address of a UrlType for the caller's estate (EstateWebUrl), else the
    common one (WebUrl); an empty WebUrl means the app's own page. 2003 for an unknown UrlType."""
    url_type = req.require("UrlType")
    estate = req.arg("AppEstateId")
    rec = next((r for r in store.all("EstateWebUrl") if same(r.get("UrlType"), url_type)
                and same(r.get("AppEstateId"), estate)), None) or store.find("WebUrl", "UrlType", url_type)
    if rec is None:
        raise Fail(NO_DATA, "No data")
    return _out({"UrlType": rec["UrlType"], "WebUrl": rec.get("WebUrl", "")})


def _items(req, name):
    items = req.arg(name)
    if isinstance(items, str):
        items = json.loads(items or "[]")
    if not isinstance(items, list) or not items:
        raise Fail(EMPTY_FIELD, name + " is empty")
    return items


def do_visit_list(store, req):
    """DoVisitList: adds each VisitItem's DisplayQty to the statistics (DoVisit) of its user, Type
    and PointId in the caller's estate. A signed-in caller's UserToken must be valid."""
    if not is_blank(req.arg("UserId")) and req.arg("UserToken") not in (None, "", "N/A"):
        check_token(store, req)
    for item in _items(req, "VisitItem"):
        rec = _visit(store, req.arg("AppEstateId"), item.get("UserId"), item.get("Type"), item.get("PointId"),
                     item.get("Title", ""))
        rec["DisplayQty"] = num(rec["DisplayQty"]) + num(item.get("DisplayQty"))
        rec["LastUpdateTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def _visit(store, estate, user_id, kind, point, title):
    """The statistics record (DoVisit) of a user's visits of a Type and PointId in an estate."""
    rec = next((r for r in store.all("DoVisit") if same(r.get("UserId"), user_id) and same(r.get("Type"), kind)
                and same(r.get("PointId"), point) and same(r.get("AppEstateId"), estate)), None)
    if rec is None:
        rec = store.insert("DoVisit", {"AppEstateId": estate, "UserId": user_id, "Type": kind, "PointId": point,
                                       "Title": title, "DisplayQty": 0, "ClickQuantity": 0, "AddTime": now()})
    return rec


def do_visit_vj(store, req):
    """DoVisitVJ: one click (ClickQuantity) of the caller on a Type and PointId; Title is the address clicked."""
    user = check_token(store, req) if req.arg("UserToken") not in (None, "", "N/A") else None
    rec = _visit(store, req.arg("AppEstateId"), user["UserId"] if user else "", req.require("Type"),
                 req.require("PointId"), req.arg("Title") or "")
    rec["ClickQuantity"] = num(rec.get("ClickQuantity")) + 1
    rec["LastUpdateTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def upload_visit_record(store, req):
    """UploadVisitRecord: keeps each of a device's VisitRecordList entries (VisitRecord)."""
    device = req.require("DeviceId")
    for item in _items(req, "VisitRecordList"):
        rec = dict(item)
        rec.update({"DeviceId": device, "DeviceModel": req.arg("DeviceModel"), "AppMerchantId": req.arg("AppMerchantId"),
                    "VisitRecordId": store.next_id("VisitRecord", "VisitRecordId"), "AddTime": now()})
        store.insert("VisitRecord", rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}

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
    """The user's booking (Status 2) or finished handover (Status 3, set by the back office)."""
    for r in store.all("HandoverHouseRecord"):
        if same(r.get("UserId"), user["UserId"]) and num(r.get("Status")) in (2, 3):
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
    ids = str(req.arg("CarParkingSpaceInfoIdList") or "").split(",")
    spaces = [c for m in user.get("UserUnitMapping") or [] for c in m.get("CarParkingSpaceInfo") or []]
    rec["CarParkingSpaceInfo"] = [c for c in spaces if str(c.get("CarParkingSpaceInfoId")) in ids]
    rec["LicensePlate"] = req.arg("LicensePlate") or ""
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
    """Rates a finished handover (Status 3) once."""
    rec = _hoa_own_record(store, req)
    if num(rec.get("Status")) != 3:
        return {"ResultType": 0, "ResultMessage": "The handover is not finished yet"}
    if not is_blank(rec.get("Score")):
        return {"ResultType": 0, "ResultMessage": "Rated already"}
    rec.update({"Score": req.require("Score"), "ScoreDetails": req.arg("ScoreDetails", ""), "ScoreTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}

def _hoa_days(req):
    """The first and last day (yyyy-MM-dd) of the call's StartTime and EndTime."""
    return [_hoa_day(t) for t in req.require("StartTime", "EndTime")]


def hoa_booked_list(store, req):
    """The caller's bookings of one state (Status), by handover time, a page (1-based) at a time;
    SearchType 1 keeps those whose handover day lies between StartTime and EndTime."""
    user = check_token(store, req)
    status = req.require("Status")
    recs = [r for r in store.all("HandoverHouseRecord") if same(r.get("UserId"), user["UserId"]) and same(r.get("Status"), status)]
    if same(req.arg("SearchType"), 1):
        first, last = _hoa_days(req)
        recs = [r for r in recs if first <= _hoa_day(r.get("HandoverHouseDate")) <= last]
    recs.sort(key=lambda r: str(r.get("StartTime")))
    chunk = _page(recs, req)
    return [_out(r) for r in chunk]


def hoa_booked_report(store, req):
    """Each time slot between StartTime and EndTime with its booked places and the owners arrived."""
    check_token(store, req)
    first, last = _hoa_days(req)
    rows = []
    for house in sorted(store.all("HandoverHouse"), key=lambda h: str(h.get("StartTime"))):
        if first <= _hoa_day(house.get("HandoverHouseDate")) <= last:
            booked = _hoa_booked(store, house["HandoverHouseId"])
            row = {k: house.get(k) for k in ("HandoverHouseDate", "StartTime", "EndTime")}
            row.update({"BookedQuantity": len(booked),
                        "ArrivedQuantity": len([r for r in booked if num(r.get("HandoverStatus")) >= 2])})
            rows.append(row)
    if not rows:
        raise Fail(NO_DATA, "No data")
    return rows

def clerk_user_done(store, req):
    """ClerkUserDoneV2: the works close a repair job that is with them (status 2, or 4 after a failed
    check) with what was done and its labour and material cost; the report then waits for its check."""
    user = check_token(store, req)
    rec = store.find("ReportRepair", "ReportRepairId", req.require("malfunctionId"))
    if rec is None:
        raise Fail(NO_DATA, "No such repair job")
    if num(rec.get("Status")) not in (2, 4):
        raise Fail(NO_PERMISSION, "This repair job is not with the works")
    labour, material = req.require("LaborCost", "MaterialCost")
    staff = user.get("UserDisplayName") or user["UserName"]
    rec.update({"DoneDetails": req.arg("DoneDetails") or "", "LaborCost": labour, "MaterialCost": material,
                "DoneStaff": staff, "DoneTime": now()})
    _repair_status(rec, 3, staff)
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
    to-do of the repair team (MalfunctionToDoBook, state 1 = waiting for a visit) with its history,
    where each booking (the first or a later one) adds a state record."""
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
    book.update(fields)
    book["LastUpdateTime"] = now()
    for todo in store.all("MalfunctionToDoBook"):
        if same(todo.get("STaskId"), book["MalfunctionBookId"]):
            todo.update({k: book.get(k) for k in ("BookDate", "StartTime", "EndTime") if k in book})
            todo["Remark"] = book.get("NameOfOwner")
            store.insert("MalfunctionToDoBookState", {"STaskId": todo["STaskId"], "State": todo.get("State"),
                                                      "StateName": "Booked", "AddTime": now(), "Remark": todo["Remark"]})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": book["MalfunctionBookId"]}


def mal_todo_states(store, req):
    """The history of one to-do booking (by STaskId), oldest first."""
    check_token(store, req)
    states = [_out(r) for r in store.all("MalfunctionToDoBookState") if same(r.get("STaskId"), req.require("STaskId"))]
    if not states:
        raise Fail(NO_DATA, "No data")
    for r in states:  # the page shows AddTime as it comes: in the app's form, yyyy/MM/dd HH:mm
        r["AddTime"] = str(r.get("AddTime"))[:16].replace("-", "/").replace("T", " ")
    return sorted(states, key=lambda r: str(r.get("AddTime")))


def ful_matter_details(store, req):
    """GetMalfunctionMatterDetails: the items of the caller's record (of one place when MalfunctionClassId is given),
    each as the pre-handover pages read it and with the follow-up list's fields: the matter is the record's place
    (MatterId the record, MalfunctionClassId / MatterPlaceName the place), its text, type 1 with a photo else 2,
    its state (3 being dealt with, 5 completed) and the owner's phone."""
    user = check_token(store, req)
    out = listing("MalfunctionImage", "MalfunctionId", "MalfunctionClassId", owner=True)(store, req)
    for m in out:
        rec = store.find("Malfunction", "MalfunctionId", m.get("MalfunctionId")) or {}
        status = num(rec.get("Status"))
        m.update(matter_item(m))
        photo = next((i["ImageUrl"] for i in m["ImageList"]), "")
        m.update(MatterId=m.get("MalfunctionId"), MatterPlaceName=m.get("Name"), MalfunctionClassName=m.get("Name"),
                 MatterDetailType=1 if photo else 2, Type=1 if photo else 2, TextDetail=m.get("ContentStr"),
                 MatterImageUrl=photo, MatterAmount=1, SubmitTime=m.get("AddTime"),
                 MatterState=3 if status < 7 else 5, OwnerPhone=user.get("MobilePhone"))
    return out


def ful_submit_matter(store, req):
    """SubmitMatter of the follow-up editor (RequestMatterList): each picture or text of the matter becomes an item
    of the place with its photo and caption, in one record (the first opens it); other callers' matters (no list)
    as submit_matter records them."""
    items, out = req.arg("RequestMatterList"), None
    if not items:
        return submit_matter(store, req)
    for item in items:
        args = dict(req.args, RequestMatterList=None, ContentStr=item.get("ContentStr") or req.arg("ContentStr"),
                    RequestMatterImage=[item] if item.get("ImageUrl") else None,
                    MalfunctionId=out["MalfunctionId"] if out else req.arg("MalfunctionId"),
                    **{k: item.get(k) for k in ("Type", "WorkTrayMalfunctionClassId", "IssueMalfunctionClassIdList")})
        out = submit_matter(store, Request(req.method, args, req.host))
    return out


def _ful_images(urls):
    return [u for u in str(urls or "").split(",") if u]


def ful_matter_remarks(store, req):
    """GetMalfunctionMatterRemarkList: an item's remarks, newest first, each with its pictures."""
    out = listing("MalfunctionPointRemark", "MalfunctionImageId", token=True)(store, req)
    for r in out:
        r["MalfunctionImageRemarkImage"] = [{"MalfunctionImageRemarkImageId": "%s-%d" % (r.get("RemarkId"), i), "ImageUrl": u}
                                            for i, u in enumerate(_ful_images(r.get("ImageUrlList")))]
    return sorted(out, key=lambda r: str(r.get("AddTime")), reverse=True)


def ful_owner_reports(store, matter):
    """An item's reports to the owner (remarks sent with IsReport) as its AfterMalfunctionImageRemark."""
    return [{"AfterMalfunctionImageRemarkId": r.get("RemarkId"), "Remark": r.get("Remark"), "Staff": r.get("StaffName"),
             "StaffNameChi": r.get("StaffName"), "StaffNameEng": r.get("StaffName"), "AddTime": r.get("AddTime"),
             "AfterMalfunctionImage": [{"ImageUrl": u} for u in _ful_images(r.get("ImageUrlList"))]}
            for r in store.all("MalfunctionPointRemark") if same(r.get("MalfunctionImageId"), matter.get("MalfunctionImageId"))
            and str(r.get("IsReport")).lower() == "true"]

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
    chunk = _page(recs, req)
    return [_out(dict(r, MatterSum=len(_matters(store, r["MalfunctionId"])))) for r in chunk]


def _matters(store, malfunction_id):
    """The recorded matters (items) of a defect record."""
    return [m for m in store.all("MalfunctionImage") if same(m.get("MalfunctionId"), malfunction_id)]


def matter_item(m):
    """A recorded matter as the app's item: its photos (ImageUrl, comma separated) as ImageList."""
    urls = [u for u in str(m.get("ImageUrl") or "").split(",") if u]
    return dict(m, ImageList=[{"ImageUrl": u} for u in urls])


def malfunction_details(store, req):
    """GetMalfunctionDetails: one of the caller's defect records with its matters and remarks (2002 before the
    first item opens one)."""
    if num(req.arg("MalfunctionId")) == 0:
        raise Fail(2002, "No defect record yet")
    out = detail("Malfunction", "MalfunctionId", owner=True)(store, req)
    matters = _matters(store, out["MalfunctionId"])
    places = {}
    for m in matters:
        place = places.setdefault(str(m.get("MalfunctionClassId")), {
            "MalfunctionClassId": m.get("MalfunctionClassId"), "Name": m.get("Name"), "LocationName": m.get("Name"),
            "TempMalfunctionPoint": []})
        remarks = [r for r in store.all("MalfunctionPointRemark") if same(r.get("MalfunctionPointId"), m["MalfunctionImageId"])]
        point = next((p for p in place["TempMalfunctionPoint"] if same(p.get("PointName"), m.get("PointName"))), None)
        if point is None:  # a point (by its name, as the app submits it) holds its place's defects there
            point = dict(m, MalfunctionClassName=m.get("Name"), PlaceName=m.get("Name"), HasRemark=False, MatterList=[])
            place["TempMalfunctionPoint"].append(point)
        point["MatterList"].append(dict(matter_item(m), AfterMalfunctionImageRemark=ful_owner_reports(store, m)))
        point.update(HasRemark=point["HasRemark"] or bool(remarks), NoOfDefects=len(point["MatterList"]))
        place["NoOfDefects"] = sum(p["NoOfDefects"] for p in place["TempMalfunctionPoint"])
        place["HasRemark"] = place.get("HasRemark") or bool(remarks)
    out["MalfunctionBook"] = next((b for b in store.all("MalfunctionBook") if same(b.get("MalfunctionId"), out["MalfunctionId"])),
                                  None)
    out["MatterSum"] = out["NoOfDefects"] = len(matters)
    out["DaysRemaining"] = out.get("RemainingSubmitDays", 0)  # the pre-handover page's name of the field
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


def submit_offline_matter(store, req):
    """SubmitOfflineMatter: the defects recorded offline, sent at once (RQOfflineMalfunctionImage, each with its
    photos in RQOfflineImageList, already uploaded): they open a new record of the caller's unit, to be submitted."""
    user = check_token(store, req)
    items = req.arg("RQOfflineMalfunctionImage") or []
    if not items:
        return {"ResultType": 0, "ResultMessage": "No defect recorded", "MalfunctionId": 0}
    rec = store.insert("Malfunction", {
        "MalfunctionId": store.next_id("Malfunction", "MalfunctionId"), "UserId": user["UserId"],
        "Building": req.arg("Building") or user.get("Building"), "Floor": req.arg("Floor") or user.get("Floor"),
        "Unit": req.arg("Unit") or user.get("Unit"), "Status": 0, "SubmitKey": 0, "FromType": 1, "AddTime": now(),
        "LastUpdateTime": now()})
    rec["UnitMalfunctionNo"] = "D-%s%s-%03d" % (rec["Floor"], rec["Unit"], rec["MalfunctionId"])
    places = {str(c.get("LocationMalfunctionClassId")): c for c in store.all("MalfunctionClass") if num(c.get("Type")) == 2}
    names = {str(c["MalfunctionClassId"]): c.get("Name") for c in store.all("MalfunctionClass")}
    for item in items:
        place = places.get(str(item.get("MalfunctionClassId")), {})
        issues = [i for i in str(item.get("IssueMalfunctionClassIdList") or "").split(",") if i]
        store.insert("MalfunctionImage", {
            "MalfunctionImageId": store.next_id("MalfunctionImage", "MalfunctionImageId"), "MalfunctionId": rec["MalfunctionId"],
            "UserId": user["UserId"], "MalfunctionClassId": place.get("MalfunctionClassId", item.get("MalfunctionClassId")),
            "Name": place.get("Name", item.get("MalfunctionClassNameEng")), "PointName": item.get("PointName"),
            "PointLocation": item.get("PointLocation"), "PointImage": item.get("PointImage"), "ContentStr": item.get("ContentStr"),
            "WorkTrayMalfunctionClassId": item.get("WorkTrayMalfunctionClassId"),
            "TypeMalfunctionClassId": item.get("TypeMalfunctionClassId"),
            "TypeMalfunctionClassName": names.get(str(item.get("TypeMalfunctionClassId"))),
            "IssueMalfunctionClassIdList": ",".join(issues),
            "IssueMalfunctionClassNameList": ",".join(names.get(i, i) for i in issues),
            "ImageUrl": ",".join(i.get("ImageUrl") or "" for i in item.get("RQOfflineImageList") or [] if i.get("ImageUrl")),
            "Status": 0, "AddTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "MalfunctionId": rec["MalfunctionId"]}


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


def staff_malfunction_details(store, req):
    """StaffGetMalfunctionDetails, a name that the repair reports and the follow-up staff's defect pages share (both
    send MalfunctionId): the repair report of that id or, where there is none, the caller's defect record (HO16)."""
    if store.find("ReportRepair", "ReportRepairId", req.arg("MalfunctionId")):
        return detail("ReportRepair", "ReportRepairId", "MalfunctionId", token=True)(store, req)
    return malfunction_details(store, req)


def submit_remark(kind, key):
    """A remark on one of the caller's records or points, stored with its writer and time."""
    def handle(store, req):
        user = check_token(store, req)
        req.require(key, "Remark")
        rec = store.insert(kind, dict(req.record_fields("UserId", "Version", "AppEstateId"),
                                      RemarkId=store.next_id(kind, "RemarkId"), UserId=user["UserId"],
                                      StaffName=user.get("UserDisplayName"), Staff=user.get("UserDisplayName"), AddTime=now()))
        rec[key] = req.arg(key)
        store.save()
        return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["RemarkId"]}
    return handle


def edit_by_id(kind, key, token=False):
    """An edit of the record with the sent id (the generic submit would add one when no id is sent)."""
    def handle(store, req):
        req.require(key)
        return submit(kind, key, token=token)(store, req)
    return handle


def unit_manage_list(store, req):
    """StaffGetUnitManageList: a page of 10 of the units, by Building / Floor / Unit ("N/A": any) and HotCase (0: any)."""
    check_token(store, req)
    recs = [r for r in store.all("UnitInfo")
            if all(req.arg(k) in (None, "", "N/A") or same(r.get(k), req.arg(k)) for k in ("Building", "Floor", "Unit"))
            and (is_blank(req.arg("HotCase")) or same(r.get("HotCase"), req.arg("HotCase")))]
    chunk = _page(sorted(recs, key=lambda r: num(r.get("UnitInfoId"))), req)
    return [_out(r) for r in chunk]

def unit_manage_update(store, req):
    """AddOrUpdateUnitManage: on a unit, DoType 1 adds a remark, 2 hands its keys to a holder (KeyValue DoType 1;
    kept in its key records), 3 sets the state of its repairs (KeyValue DoType 2)."""
    user = check_token(store, req)
    unit = store.find("UnitInfo", "UnitInfoId", req.require("UnitInfoId"))
    if unit is None:
        return {"ResultType": 0, "ResultMessage": "No such unit"}
    do_type = num(req.require("DoType"))

    def value(kind, key):
        found = next((v for v in store.all("KeyValue") if same(v.get("DoType"), kind) and same(v.get("StrKey"), key)), None)
        if found is None:
            raise Fail(EMPTY_FIELD, "No such choice")
        return found["StrValue"]
    if do_type == 1:
        unit.setdefault("UnitInfoRemark", []).insert(0, {
            "Remark": req.require("Remark"), "StaffNameEng": user.get("UserDisplayName"),
            "StaffNameChi": user.get("UserDisplayName"), "Building": unit.get("Building"), "Floor": unit.get("Floor"),
            "Unit": unit.get("Unit"), "AddTime": now()})
    elif do_type == 2:
        role = req.require("KeyHoldRole")
        unit.update(KeyHoldRole=num(role), KeyHoldRoleName=value(1, role), OtherRemark=req.require("OtherRemark"))
        unit.setdefault("KeyRecord", []).insert(0, {"KeyHoldRole": num(role), "KeyHoldRoleName": unit["KeyHoldRoleName"],
                                                    "AddTime": now()})
    elif do_type == 3:
        status = req.require("MalfunctionStatus")
        unit.update(MalfunctionStatus=num(status), MalfunctionStatusName=value(2, status))
    else:
        raise Fail(EMPTY_FIELD, "DoType is empty")
    store.save()
    return {"ResultType": 1, "ResultMessage": "Saved", "KeyId": unit["UnitInfoId"]}


def building_unit_floor(store, req):
    """GetBuildingUnitFloor: the estate's buildings, each with its floors and their units (from the users'
    units), every level led by "N/A" (all)."""
    user = check_token(store, req)
    estate = req.arg("AppEstateId") or user.get("AppEstateId")
    tree = {}
    for u in store.all("User"):
        if same(u.get("AppEstateId"), estate) and u.get("Building"):
            floors = tree.setdefault(str(u["Building"]), {})
            floors.setdefault(str(u.get("Floor")), set()).add(str(u.get("Unit")))
    if not tree:
        raise Fail(NO_DATA, "No data")
    every_unit = {"Unit": "N/A", "UnitName": "All"}
    every_floor = {"Floor": "N/A", "FloorName": "All", "UnitList": [every_unit]}
    return [{"Building": "N/A", "BuildingName": "All", "FloorList": [every_floor]}] + [
        {"Building": b, "BuildingName": "Block " + b, "FloorList": [every_floor] + [
            {"Floor": f, "FloorName": f + "/F", "UnitList": [every_unit] + [{"Unit": x, "UnitName": x} for x in sorted(units)]}
            for f, units in sorted(floors.items(), key=lambda kv: num(kv[0]))]} for b, floors in sorted(tree.items())]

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

def _access_area(store, area_id):
    """An access area with its doors, lifts and lockers (AccessControlList), as the app reads it."""
    area = store.find("AccessArea", "AccessAreaId", area_id)
    if area is None:
        return None
    out = dict(area)
    out["AccessControlList"] = [dict(c) for c in store.all("AccessControl") if same(c.get("AccessAreaId"), area_id)]
    return out


def _credential_out(store, rec, server_time=None):
    out = _out(rec, server_time)
    out["AccessAreaDetails"] = _access_area(store, rec.get("AccessAreaId"))
    return out


def _valid_credentials(store, user):
    """The user's credentials whose time window holds now."""
    t = now()
    return [r for r in store.all("AccessCredentials") if same(r.get("UserId"), user["UserId"])
            and str(r.get("StartTime") or "") <= t <= str(r.get("EndTime") or "9999")]


def access_credentials_list(store, req):
    """The caller's credentials, each with its area and the area's controls (an application with no
    area yet waits for the estate office to assign one: not listed)."""
    user = check_token(store, req)
    recs = [r for r in store.all("AccessCredentials") if same(r.get("UserId"), user["UserId"])
            and not is_blank(r.get("AccessAreaId"))]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [_credential_out(store, r) for r in recs]


def access_credentials_pages(store, req):
    """One page (10) of the caller's credentials, newest first."""
    recs = paging("AccessCredentials", owner=True)(store, req)
    return [_credential_out(store, store.find("AccessCredentials", "AccessCredentialsId", r["AccessCredentialsId"]),
                            r["CurrentServerTime"]) for r in recs]


def access_credentials_detail(store, req):
    rec = detail("AccessCredentials", "AccessCredentialsId", owner=True)(store, req)
    return _credential_out(store, store.find("AccessCredentials", "AccessCredentialsId", rec["AccessCredentialsId"]))


def access_credentials_upload(store, req):
    """Applies for a credential to an area (AccessCredentialsId empty) or changes one (sent id);
    a new one is valid from now for a year."""
    user = check_token(store, req)
    area_id = req.arg("AccessAreaId")
    if is_blank(req.arg("AccessCredentialsId")) and not is_blank(area_id) and _access_area(store, area_id) is None:
        return {"ResultType": 0, "ResultMessage": "No such access area"}
    start = now()
    end = time.strftime("%Y-%m-%dT%H:%M:%S", time.localtime(time.time() + 365 * 86400))
    result = submit("AccessCredentials", "AccessCredentialsId", owner=True)(store, req)
    rec = store.find("AccessCredentials", "AccessCredentialsId", result["KeyId"])
    if rec is not None and rec.get("AccessCredentialsNo") is None:
        rec.update({"AccessCredentialsNo": "%08X" % (0x10000000 + num(user["UserId"]) * 4096 + num(rec["AccessCredentialsId"])),
                    "StartTime": start, "EndTime": end, "Name": rec.get("Name") or "Resident pass",
                    "AccessCredentialsTypeId": rec.get("AccessCredentialsTypeId") or 1})
        store.save()
    return result


def access_lockers_open_door(store, req):
    """Opens a door or locker over the network: the operation is "OpenDoor", its key
    md5hex("CardApp" + AccessControlId), and one of the caller's valid credentials covers the
    control's area. The control keeps who opened it and when."""
    user = check_token(store, req)
    control = store.find("AccessControl", "AccessControlId", req.require("AccessControlId"))
    if control is None:
        return {"ResultType": 0, "ResultMessage": "No such door"}
    if req.arg("NeedOperationCode") != "OpenDoor" or req.arg("NeedOperationKey") != md5_hex("CardApp" + str(control["AccessControlId"])):
        return {"ResultType": 0, "ResultMessage": "Wrong operation key"}
    if not any(same(c.get("AccessAreaId"), control.get("AccessAreaId")) for c in _valid_credentials(store, user)):
        return {"ResultType": 0, "ResultMessage": "No access to " + str(control.get("Name"))}
    control["LastOpenTime"] = now()
    control["LastOpenUserId"] = user["UserId"]
    store.save()
    return {"ResultType": 1, "ResultMessage": str(control.get("Name")) + " opened", "AccessName": control.get("Name")}


def _qr_code(store, user, kind):
    """A fresh pass code of the user (one a kind), valid for the user's QRCodeEffectiveDuration seconds."""
    code = secrets.token_hex(8).upper()
    for old in [q for q in store.all("AccessQRCode") if same(q.get("UserId"), user["UserId"]) and q.get("Kind") == kind]:
        store.remove("AccessQRCode", old)
    seconds = num(user.get("QRCodeEffectiveDuration")) or 60
    store.insert("AccessQRCode", {"UserId": user["UserId"], "Kind": kind, "QRCode": code,
                                  "Expires": time.time() + seconds, "AddTime": now()})
    store.save()
    return code, seconds


def access_get_qr_code(store, req):
    """The caller's access QR pass (AccessQrBean)."""
    user = check_token(store, req)
    creds = _valid_credentials(store, user)
    if not creds:
        return {"ResultType": 0, "ResultMessage": "No valid access credential"}
    code, seconds = _qr_code(store, user, "Access")
    return {"ResultType": 1, "ResultMessage": "OK", "AccessQRCode": code, "CSSCardNumber": num(creds[0]["AccessCredentialsId"]),
            "CSSSystemKey": creds[0].get("AccessCredentialsNo", ""), "CSSTime": now(), "EffectiveSeconds": seconds}


def access_handshake_qr_code(store, req):
    """A locker checks a scanned pass: valid, not expired, and its owner may use the locker's area."""
    check_token(store, req)
    qr = store.find("AccessQRCode", "QRCode", req.require("QRCode"))
    if qr is None or qr["Expires"] < time.time():
        return {"ResultType": 0, "ResultMessage": "The QR code is invalid or has expired"}
    locker = store.find("AccessLocker", "AccessLockerId", req.require("AccessLockerId"))
    if locker is None:
        return {"ResultType": 0, "ResultMessage": "No such locker"}
    owner = store.find("User", "UserId", qr["UserId"])
    if owner is None or not any(same(c.get("AccessAreaId"), locker.get("AccessAreaId")) for c in _valid_credentials(store, owner)):
        return {"ResultType": 0, "ResultMessage": "No access to " + str(locker.get("Name"))}
    # the door to open: its lock board and box ("board,box", the locker door's LockerCode)
    door = next((c for c in store.all("AccessControl") if same(c.get("AccessLockerId"), locker["AccessLockerId"])), None)
    if door is None:
        return {"ResultType": 0, "ResultMessage": "No free door in " + str(locker.get("Name"))}
    return {"ResultType": 1, "ResultMessage": "OK", "AccessName": door.get("LockerCode")}


def _locker_out(store, locker):
    out = _out(locker)
    out["AccessControlList"] = [dict(c) for c in store.all("AccessControl") if same(c.get("AccessLockerId"), locker["AccessLockerId"])]
    return out


def access_locker_detail(store, req):
    """A smart locker with its doors and their last reported states."""
    locker = store.find("AccessLocker", "AccessLockerId", req.require("AccessLockerId"))
    if locker is None:
        raise Fail(NO_DATA, "No data")
    return _locker_out(store, locker)


def access_lockers_heart(store, req):
    """A locker's heartbeat: keeps the reported state of each of its doors and the time."""
    locker = store.find("AccessLocker", "AccessLockerId", req.require("AccessLockerId"))
    if locker is None:
        raise Fail(NO_DATA, "No such locker")
    doors = req.arg("AccessControlList") or []
    for d in doors if isinstance(doors, list) else []:
        control = store.find("AccessControl", "AccessControlId", d.get("AccessControlId"))
        if control is not None and same(control.get("AccessLockerId"), locker["AccessLockerId"]):
            for k in ("ConnectState", "OpenState", "GoodsState"):
                if k in d:
                    control[k] = d[k]
    locker["LastHeartTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def acx_active_card(store, req):
    """The ACX virtual card of the caller's unit: issued (with fresh active codes) on the first
    call (ResultType 1), the same card afterwards (ResultType 11); isNewRegister tells them apart."""
    user = check_token(store, req)
    building, floor, unit = req.arg("Building") or "", req.arg("Floor") or "", req.arg("Unit") or ""
    card = next((c for c in store.all("AcxCard") if same(c.get("UserId"), user["UserId"])
                 and c.get("Building") == building and c.get("Floor") == floor and c.get("Unit") == unit), None)
    is_new = card is None
    if is_new:
        card = store.insert("AcxCard", {"Card_Id": store.next_id("AcxCard", "Card_Id"), "UserId": user["UserId"],
                                        "EstateId": req.arg("EstateId"), "Building": building, "Floor": floor, "Unit": unit,
                                        "ActiveCode": secrets.token_hex(6).upper(), "ActiveCode2": secrets.token_hex(6).upper(),
                                        "AddTime": now()})
        store.save()
    return {"ResultType": 1 if is_new else 11, "ResultMessage": "", "ActiveCode": card["ActiveCode"], "ActiveCode2": card["ActiveCode2"], "Card_Id": str(card["Card_Id"]),
            "QrCode": "ACX-" + card["ActiveCode"], "isLogin": True, "isRegister": True, "isNewRegister": is_new}


PRIZE_DRAWS_A_DAY = 3


def access_open_door_reward(store, req):
    """The draw after a door opened (RewardBean): PRIZE_DRAWS_A_DAY draws a day; every other draw wins 10 points.
    Each draw is kept as a prize record; with no draw left, Surplus is -1 and nothing is kept."""
    user = check_token(store, req)
    today = now()[:10]
    mine = [r for r in store.all("PrizeRecord") if same(r.get("UserId"), user["UserId"])]
    drawn = len([r for r in mine if str(r.get("GetTime", "")).startswith(today)])
    if drawn >= PRIZE_DRAWS_A_DAY:
        return {"ValueType": 0, "Value": 0, "Surplus": -1, "Words": "No draws left today"}
    win = drawn % 2 == 0
    store.insert("PrizeRecord", {"PrizeRecordId": store.next_id("PrizeRecord", "PrizeRecordId"), "UserId": user["UserId"],
                                 "RoomNo": req.arg("RoomNo") or "", "ValueType": 1 if win else 0, "Value": 10 if win else 0,
                                 "GetTime": now()})
    store.save()
    return {"ValueType": 1 if win else 0, "Value": 10 if win else 0, "Surplus": PRIZE_DRAWS_A_DAY - drawn - 1,
            "Words": "10 points" if win else "No prize this time"}


def access_reward_records(store, req):
    """My prize records, newest first, pageSize a page (1-based "page"); an empty list past the end."""
    user = check_token(store, req)
    recs = sorted([r for r in store.all("PrizeRecord") if same(r.get("UserId"), user["UserId"])],
                  key=lambda r: (str(r.get("GetTime", "")), num(r.get("PrizeRecordId"))), reverse=True)
    size = num(req.arg("pageSize", PAGE_SIZE)) or PAGE_SIZE
    page = max(num(req.arg("page", 1)), 1)
    return [_out(r) for r in recs[(page - 1) * size: page * size]]


def access_clear_reward_records(store, req):
    """Clears my prize records."""
    user = check_token(store, req)
    for r in [r for r in store.all("PrizeRecord") if same(r.get("UserId"), user["UserId"])]:
        store.remove("PrizeRecord", r)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def access_credential_qr_code(store, req):
    """The QR pass of one of the caller's valid credentials (AccessQrBean)."""
    user = check_token(store, req)
    cred = next((c for c in _valid_credentials(store, user)
                 if same(c.get("AccessCredentialsId"), req.arg("AccessCredentialsId"))), None)
    if cred is None:
        return {"ResultType": 0, "ResultMessage": "No valid access credential"}
    code, seconds = _qr_code(store, user, "Credential" + str(cred["AccessCredentialsId"]))
    return {"ResultType": 1, "ResultMessage": "OK", "AccessQRCode": code, "CSSCardNumber": num(cred["AccessCredentialsId"]),
            "CSSSystemKey": cred.get("AccessCredentialsNo", ""), "CSSTime": now(), "EffectiveSeconds": seconds}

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


def _chb_unit_bookings(store, user, unit, facility, day=None):
    """The live bookings of the user's unit (its current one unless given) for a facility on a day."""
    unit = unit or user
    return [b for b in store.all("ChbBooking") if same(b.get("UserId"), user["UserId"])
            and all(same(b.get(k, user.get(k)), unit.get(k)) for k in ("Building", "Floor", "Unit"))
            and same(b.get("FacilityId"), facility["FacilityId"]) and b.get("UseDate", "").startswith(day)
            and b.get("Status") in CHB_LIVE]


def chb_unit_list(store, req, user):
    """GetUserUnitList DoType 2: the caller's units, each with the sessions it may still book of FacilityId on
    DateToBook (FacilityBookSurplusQty, MaxUnitPerDay less its live bookings)."""
    facility = _chb_facility(store, req)
    day = _chb_day(req.require("DateToBook"))
    return [_out(dict(u, AppPermission=user.get("AppPermission", ""), FacilityBookSurplusQty=max(
        num(facility.get("MaxUnitPerDay")) - len(_chb_unit_bookings(store, user, u, facility, day)), 0)))
        for u in _units(user)]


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
    mine = _chb_unit_bookings(store, user, None, facility, day)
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
            "Building": user.get("Building", ""), "Floor": user.get("Floor", ""), "Unit": user.get("Unit", ""),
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
    chunk = _page(recs, req)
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
    # an online payment is to be made within 15 minutes, and before the bookings' payment time
    left = max(0, int(time.mktime(time.strptime(min(r["ChargeTime"] for r in recs), "%Y-%m-%dT%H:%M:%S")) - time.time()))
    return {"ResultType": 1, "ResultMessage": "", "OrdersCode": code, "TotalAmount": total, "CountdownTime": min(900, left)}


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

IC_PAY_DAYS = 2  # a paid registration is to be paid within 2 days of booking

def _ic_items(book):
    """The other applicants of a registration (CourseBookItem, sent as a list or as its JSON text)."""
    items = book.get("CourseBookItem") or []
    if isinstance(items, str):
        try:
            items = json.loads(items)
        except ValueError:
            items = []
    return items if isinstance(items, list) else []


def _ic_places(book):
    """Participants of a registration: the applicant's own place and the other applicants."""
    return 1 + len(_ic_items(book))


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
    chunk = _page(courses, req)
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
                 "ChargeAmount": price, "BookTime": today, "AddTime": today, "LatestPayType": 0 if price == 0 else 1,
                 "Status": 2 if price == 0 else 1})
    # ChargeTime: when a free one was confirmed; else the pay-by time (LatestPayType 1, by day: the end of
    # the IC_PAY_DAYS-th day after booking); no CancelTime until it is cancelled
    book["ChargeTime"] = today if price == 0 else time.strftime(
        "%Y-%m-%dT23:59:59", time.localtime(time.time() + 86400 * IC_PAY_DAYS))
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


def _ic_can_cancel(book):
    """Canceling, as the registration's pages read it: not cancelled and not paid yet (the cancel
    limit before the course starts is checked when the cancel is sent)."""
    paid = num(book.get("Status")) == 2 and float(book.get("ChargeAmount") or 0) > 0
    return num(book.get("Status")) != 4 and not paid


def ic_reg_course_list(store, req):
    """My registrations, a page at a time, each with Canceling and its other applicants."""
    return [dict(b, Canceling=_ic_can_cancel(b), RegCourseBookItem=_ic_items(b))
            for b in paging("CourseBook", owner=True)(store, req)]


def ic_reg_course_detail(store, req):
    """One of my registrations, with Canceling and its other applicants (RegCourseBookItem)."""
    book = detail("CourseBook", "CourseBookId", owner=True)(store, req)
    return dict(book, Canceling=_ic_can_cancel(book), RegCourseBookItem=_ic_items(book))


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

def _visitor_registers(store, user):
    """The user's visitor registrations that are not cancelled."""
    return [r for r in store.all("VisitorRegister")
            if same(r.get("UserId"), user["UserId"]) and not r.get("IsCancel")]


def get_visitor_register_list(store, req):
    """My visitor registrations, paged as `paging` does, without the cancelled ones."""
    user = check_token(store, req)
    recs = sorted(_visitor_registers(store, user), key=lambda r: str(r.get("AddTime", "")), reverse=True)
    chunk = _page(recs, req)
    return [_out(r) for r in chunk]


def get_register_record_detail(store, req):
    user = check_token(store, req)
    key = req.require("KeyId")
    rec = next((r for r in _visitor_registers(store, user) if same(r.get("KeyId"), key)), None)
    if rec is None:
        raise Fail(NO_DATA, "No data")
    return _out(rec)


def submit_visitor_register(store, req):
    """A new visitor registration of mine: the visit's start and end and its visitors; the stored record
    has its QR code, so it lists in my registrations and opens with the code. An end before the start
    is refused."""
    user = check_token(store, req)
    start, end = req.require("VisitorStartTime", "VisitorEndTime")
    visitors = req.arg("VisitorItem")
    if not isinstance(visitors, list) or not visitors or any(is_blank(v.get("UserName")) for v in visitors):
        raise Fail(EMPTY_FIELD, "VisitorItem is empty")
    if _lease_time(end) <= _lease_time(start):
        return {"ResultType": 0, "ResultMessage": "The visit must end after it starts"}
    key = store.next_id("VisitorRegister", "KeyId")
    code = "VR-%d-%s" % (key, secrets.token_hex(4))
    for v in visitors:  # a visitor who comes by car has the page of the entry's parking
        v["CarParkSlotRightsRecordUrl"] = "{backend}/visitor/%d/parking.html" % key if v.get("LicensePlate") else ""
    rec = store.insert("VisitorRegister", {
        "KeyId": str(key), "UserId": user["UserId"], "UserName": user.get("UserDisplayName") or user["UserName"],
        "VisitorStartTime": _lease_time(start), "VisitorEndTime": _lease_time(end), "AddTime": now(),
        "QRCodeStr": code, "QRCodeWebURL": "{backend}/visitor/" + code, "VisitorItem": visitors})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["KeyId"]}


def visitor_parking_page(store, key):
    """GET /visitor/<KeyId>/parking.html: the parking of a registration that is not cancelled, as a plain
    page: the estate's visitor car park, the visit's times and each visitor's licence plate."""
    rec = next((r for r in store.all("VisitorRegister") if same(r.get("KeyId"), key) and not r.get("IsCancel")), None)
    if rec is None:
        return None
    user = store.find("User", "UserId", rec.get("UserId")) or {}
    parks = [p.get("Name") for p in store.all("VisitorCarPark") if same(p.get("AppEstateId"), user.get("AppEstateId"))
             and same(p.get("CarParkSlotRightsRecordType"), 3)]
    rows = "".join("<li>%s: %s</li>" % (html.escape(v.get("LicensePlate")), html.escape(v.get("UserName") or ""))
                   for v in rec.get("VisitorItem") or [] if v.get("LicensePlate"))
    page = ("<html><body><h3>Parking details</h3><p>Car park: %s</p><p>From %s to %s</p><ul>%s</ul></body></html>"
            % (html.escape(", ".join(parks) or "-"), rec.get("VisitorStartTime", "").replace("T", " ")[:16],
               rec.get("VisitorEndTime", "").replace("T", " ")[:16], rows))
    return page.encode("utf-8")


def cancel_visitor_register(store, req):
    """Cancels a registration: its QR code no longer admits the visitor and it leaves my list."""
    user = check_token(store, req)
    key = req.require("KeyId")
    rec = next((r for r in _visitor_registers(store, user) if same(r.get("KeyId"), key)), None)
    if rec is None:
        return {"ResultType": 0, "ResultMessage": "Not found"}
    rec["IsCancel"] = True
    rec["CancelTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def _lease_time(value):
    """'yyyy-MM-dd HH:mm' or ISO text as 'yyyy-MM-ddTHH:mm:ss', comparable as a string."""
    text = str(value or "").replace(" ", "T")
    return text + ":00" if len(text) == 16 else text[:19]


def _leased(store, class_id, start, end, skip=None):
    """How many of a product class the active reservations hold in [start, end)."""
    total = 0
    for r in store.all("LeaseRecord"):
        if r is skip or not same(r.get("ProductClassId"), class_id) or num(r.get("DataStatus")) > 1:
            continue
        if _lease_time(r["StartTime"]) < end and start < _lease_time(r["EndTime"]):
            total += num(r.get("Num"))
    return total


def _lease_product(store, req):
    rec = store.find("LeaseProduct", "ProductClassId", req.require("ProductClassId"))
    if rec is None:
        raise Fail(NO_DATA, "No data")
    return rec


def get_lease_info(store, req):
    """The borrowing rules of a product class; the earliest date to borrow is today at the soonest."""
    check_token(store, req)
    info = _out(_lease_product(store, req)["LeaseInfo"])
    info["EarliestDreeTime"] = max(info["EarliestDreeTime"], time.strftime("%Y-%m-%dT00:00:00"))
    return info


def get_lease_num(store, req):
    """The quantity free in the whole period; when none is, the reservations that hold it."""
    check_token(store, req)
    product = _lease_product(store, req)
    start, end = _lease_time(req.require("StartTime")), _lease_time(req.require("EndTime"))
    free = max(num(product["Stock"]) - _leased(store, product["ProductClassId"], start, end), 0)
    if free:
        return {"Quantity": str(free), "ResultMessage": "", "PeriodOfAmountEntity": []}
    held = [{"StartTime": r["StartTime"], "EndTime": r["EndTime"]} for r in store.all("LeaseRecord")
            if same(r.get("ProductClassId"), product["ProductClassId"]) and num(r.get("DataStatus")) <= 1
            and _lease_time(r["StartTime"]) < end and start < _lease_time(r["EndTime"])]
    return {"Quantity": "0", "ResultMessage": "All borrowed in this period", "PeriodOfAmountEntity": held}


def get_lease_time(store, req):
    """The hours of the asked period, each with the quantity still free."""
    check_token(store, req)
    product = _lease_product(store, req)
    start, end = _lease_time(req.require("StartTime")), _lease_time(req.require("EndTime"))
    slots = []
    t = time.mktime(time.strptime(start, "%Y-%m-%dT%H:%M:%S"))
    while True:
        a = time.strftime("%Y-%m-%dT%H:%M:%S", time.localtime(t))
        b = time.strftime("%Y-%m-%dT%H:%M:%S", time.localtime(t + 3600))
        if b > end:
            break
        free = max(num(product["Stock"]) - _leased(store, product["ProductClassId"], a, b), 0)
        slots.append({"StartTime": a, "EndTime": b, "Num": str(free)})
        t += 3600
    return {"PeriodOfAmountEntity": slots}


def submit_lease_product(store, req):
    """Books Num of a product class for the period when that many are free."""
    user = check_token(store, req)
    product = _lease_product(store, req)
    start, end = _lease_time(req.require("StartTime")), _lease_time(req.require("EndTime"))
    count = num(req.require("Num"))
    if count < 1 or count > num(product["LeaseInfo"].get("SingleBorrowNum")):
        return {"ResultType": 0, "ResultMessage": "Quantity not allowed"}
    if count > num(product["Stock"]) - _leased(store, product["ProductClassId"], start, end):
        return {"ResultType": 0, "ResultMessage": "Not enough items free in this period"}
    rid = store.next_id("LeaseRecord", "ReservationRecordId")
    info = product["LeaseInfo"]
    rec = {"ReservationRecordId": str(rid), "ReservationNo": "L%06d" % rid, "UserId": user["UserId"],
           "ProductClassId": product["ProductClassId"], "ProductClassName": product["Name"],
           "ClassImageURL": product.get("ImageURL", ""), "ClassContent": product.get("Content", ""),
           "DataStatus": 0, "StartTime": start, "EndTime": end, "AddTime": now(), "CancelTime": "",
           "QRCode": "LEASE-%d-%s" % (rid, secrets.token_hex(4)), "Building": user.get("Building", ""),
           "FLOOR": user.get("Floor", ""), "Unit": user.get("Unit", ""),
           "UserName": user.get("UserDisplayName", ""), "UserTelphone": req.arg("TelPhone") or "",
           "Num": count, "NeedDeposit": info.get("NeedDeposit", False), "Deposit": info.get("Deposit", "0"),
           "ChargeMethods": info.get("ChargeMethods", ""), "RentWay": req.arg("RentWay"),
           "BorrowRecordEntity": []}
    store.insert("LeaseRecord", rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "ReservationRecordId": str(rid)}


def get_lease_record_list(store, req):
    """My reservations, newest first, paged; Type 1 keeps only those in ReservationRecordIdList."""
    user = check_token(store, req)
    recs = [r for r in store.all("LeaseRecord") if same(r.get("UserId"), user["UserId"])]
    if num(req.arg("Type")) == 1:
        ids = [i.strip() for i in str(req.arg("ReservationRecordIdList") or "").split(",")]
        recs = [r for r in recs if str(r["ReservationRecordId"]) in ids]
    recs = sorted(recs, key=lambda r: str(r.get("AddTime", "")), reverse=True)
    chunk = _page(recs, req)
    return [_out(r) for r in chunk]


def cancel_lease_record(store, req):
    """Cancels a booked reservation (state 0): its items are free again."""
    user = check_token(store, req)
    rec = store.find("LeaseRecord", "ReservationRecordId", req.require("ReservationRecordId"))
    if rec is None or not same(rec.get("UserId"), user["UserId"]):
        return {"ResultType": 0, "ResultMessage": "Not found"}
    if num(rec.get("DataStatus")) != 0:
        return {"ResultType": 0, "ResultMessage": "Only a booked reservation can be cancelled"}
    rec["DataStatus"] = 3
    rec["CancelTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}

# endregion


# region [Area: notices]

def _notice_user(store, req):
    """The caller (token checked) and the estate whose notices it sees."""
    user = check_token(store, req)
    return user, user.get("AppEstateId")


def _notice_read(store, user, notice):
    return store.find("NoticeRead", "Key", "%s:%s" % (user["UserId"], notice["NoticeId"])) is not None


def _estate_notices(store, estate):
    return [n for n in store.all("Notice") if same(n.get("AppEstateId"), estate)]


def notice_class_list(store, req):
    """GetNoticeClassList: the estate's notice classes of a Type (1 estate information, 2 owners'
    committee; 1 when not sent) with the count of their notices and of those the user has not read."""
    user, estate = _notice_user(store, req)
    kind = req.arg("Type") or 1
    notices = _estate_notices(store, estate)
    out = []
    for c in store.all("NoticeClass"):
        if same(c.get("AppEstateId"), estate) and same(c.get("Type", 1), kind):
            mine = [n for n in notices if same(n.get("NoticeClassId"), c["NoticeClassId"])]
            out.append(dict(c, NoticeCounts=len(mine),
                            UnreadCounts=len([n for n in mine if not _notice_read(store, user, n)])))
    if not out:
        raise Fail(NO_DATA, "No data")
    return out


def notice_list_by_class(store, req):
    """GetNoticeListByClassId: one page (10) of a class's notices, newest first, each with
    IsUnreadNotice for the caller; pages after the first keep the first page's CurrentServerTime."""
    user, estate = _notice_user(store, req)
    class_id = req.require("NoticeClassId")
    page = max(num(req.arg("page", 1)), 1)
    snapshot = req.arg("CurrentServerTime") if page > 1 else None
    recs = [n for n in _estate_notices(store, estate) if same(n.get("NoticeClassId"), class_id)]
    if snapshot:
        recs = [n for n in recs if str(n.get("PubDate", "")) <= snapshot]
    recs.sort(key=lambda n: (str(n.get("PubDate", "")), num(n["NoticeId"])), reverse=True)
    chunk = _page(recs, req)
    server_time = snapshot or now()
    return [{"NoticeId": n["NoticeId"], "Title": n.get("Title"), "PubDate": n.get("PubDate"),
             "IsUnreadNotice": not _notice_read(store, user, n), "CurrentServerTime": server_time}
            for n in chunk]


def notice_content(store, req):
    """GetNoticeContent / GetNoticeContentVJ: a notice of the caller's estate (HTML, a PDF's or a
    page's address, a questionnaire); reading it marks it read for the caller."""
    user, estate = _notice_user(store, req)
    notice = store.find("Notice", "NoticeId", req.require("NoticeId"))
    if notice is None or not same(notice.get("AppEstateId"), estate):
        raise Fail(NO_DATA, "No data")
    if not _notice_read(store, user, notice):
        store.insert("NoticeRead", {"Key": "%s:%s" % (user["UserId"], notice["NoticeId"]),
                                    "UserId": user["UserId"], "NoticeId": notice["NoticeId"], "AddTime": now()})
        store.save()
    return _out(notice)


def send_email_for_notice(store, req):
    """SendEmailForNotice: sends (here: records) a notice that may be e-mailed to the listed addresses."""
    user, estate = _notice_user(store, req)
    notice = store.find("Notice", "NoticeId", req.require("NoticeId"))
    emails = [e.strip() for e in str(req.require("EmailList")).split(",") if e.strip()]
    if notice is None or not same(notice.get("AppEstateId"), estate) or not notice.get("IsCanSendEmail"):
        return {"ResultType": 0, "ResultMessage": "This notice cannot be sent by e-mail"}
    bad = [e for e in emails if "@" not in e or "." not in e.split("@")[-1]]
    if not emails or bad:
        return {"ResultType": 0, "ResultMessage": "Invalid e-mail address " + ", ".join(bad)}
    rec = store.insert("NoticeEmail", {"NoticeEmailId": store.next_id("NoticeEmail", "NoticeEmailId"),
                                       "NoticeId": notice["NoticeId"], "EmailList": ",".join(emails),
                                       "UserId": user["UserId"], "AddTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "Sent to " + rec["EmailList"], "KeyId": rec["NoticeEmailId"]}


def notice_update(store, req):
    """InboxupdateForNotice / CheckupdateForNotice: true when the caller's estate has a notice
    published after LastUpdateTime that the caller has not read."""
    user, estate = _notice_user(store, req)
    since = str(req.arg("LastUpdateTime") or "")
    return any(str(n.get("PubDate", "")) > since and not _notice_read(store, user, n)
               for n in _estate_notices(store, estate))


def oc_sign_qr_codes(store, req):
    """GetOCSignQRCodeList: the caller's owners' committee sign-in QR codes with the units they cover."""
    user = check_token(store, req)
    recs = [r for r in store.all("OCSignQRCode") if same(r.get("UserId"), user["UserId"])]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [_out(r) for r in recs]


def _oc_code(store, req):
    check_token(store, req)
    return store.find("OCSignQRCode", "QRCode", req.require("QRCode"))


def oc_sign_record(store, req):
    """GetOCSignRecordDetails: who a scanned sign-in QR code belongs to (meeting, owner, unit)."""
    code = _oc_code(store, req)
    if code is None:
        raise Fail(NO_DATA, "No data")
    owner = store.find("User", "UserId", code["UserId"]) or {}
    unit = (code.get("OCEmpowermentList") or [{}])[0]
    return {"Name": code.get("Name"), "UserName": owner.get("UserDisplayName"), "Building": unit.get("Building"),
            "Floor": unit.get("Floor"), "Unit": unit.get("Unit"), "SignTime": code.get("SignTime")}


def submit_oc_sign(store, req):
    """SubmitOCSign: signs the code's owner in (ResultType 1), 2 when already signed in, 0 unknown code."""
    code = _oc_code(store, req)
    if code is None:
        return {"ResultType": 0, "ResultMessage": "No such sign-in QR code"}
    if code.get("SignTime"):
        return {"ResultType": 2, "ResultMessage": "Already signed in at " + code["SignTime"]}
    code["SignTime"] = now()
    store.save()
    return {"ResultType": 1, "ResultMessage": "Signed in"}

# endregion


# region [Area: shopping]

def _shop_page(recs, req, size_default=PAGE_SIZE):
    """One page (Page / PageSize, 1-based) of records kept in their seeded order; 2003 past the end."""
    return _page(recs, req, num(req.arg("PageSize")) or size_default, "Page")


def _estate_recs(store, kind, req):
    """The records of a kind for the call's estate (records without AppEstateId are for every estate)."""
    estate = req.arg("AppEstateId")
    return [r for r in store.all(kind) if is_blank(r.get("AppEstateId")) or is_blank(estate)
            or same(r.get("AppEstateId"), estate)]


def ec_home_boards(kind):
    """The shop home's boards (or middle boards) of the estate."""
    def handle(store, req):
        recs = _estate_recs(store, kind, req)
        if not recs:
            raise Fail(NO_DATA, "No data")
        return [dict(r) for r in recs]
    return handle


def ec_limit_buy_ads(store, req):
    """GetLimitBuyAdList(VJ): the ads of an AdPosition, as {"Advertisement": [...]}."""
    position = req.arg("AdPosition")
    recs = [r for r in _estate_recs(store, "EcAdvertisement", req)
            if is_blank(position) or same(r.get("AdPosition"), position)]
    ads = [_out(r) for r in _shop_page(recs, req)]
    return {"Advertisement": ads, "CurrentServerTime": now()}


def ec_home_limit_buy_product(store, req):
    """The limit-buy product of the shop home: the first product with a LimitBuyPrice."""
    for p in store.all("EcProduct"):
        if p.get("LimitBuyPrice") is not None and num(p.get("Stock", 1)) > 0:
            return {"ProductId": p["ProductId"], "ProductName": p["ProductName"], "LogoImage": p.get("LogoImage", ""),
                    "Price": p["LimitBuyPrice"], "OriginalPrice": p["Price"],
                    "StartTime": time.strftime("%Y-%m-%dT00:00:00"), "NextOver": 0, "NoLimitBuy": False,
                    "CurrentServerTime": now()}
    raise Fail(NO_DATA, "No data")


def limit_buy_product_list(store, req):
    """GetLimitBuyProductList: the flash sale: products with a LimitBuyPrice, at that price."""
    out = []
    for p in store.all("EcProduct"):
        if p.get("LimitBuyPrice") is not None:
            row = _out(p)
            row.update({"Price": p["LimitBuyPrice"], "OriginalPrice": p["Price"], "IsSellProduct": num(p.get("Stock", 0)) > 0})
            out.append(row)
    if not out:
        raise Fail(NO_DATA, "No data")
    return out


def go_shop_rule(store, req):
    """GetGoShopRule: the flash sale's rule HTML (RuleType 1) or notice (2)."""
    rule = store.find("EcGoShopRule", "RuleType", req.require("RuleType"))
    if rule is None:
        raise Fail(NO_DATA, "No data")
    return rule["Content"]


def ec_merchant_product_4_home(store, req):
    """The shop home's merchants (one page), each with its first products."""
    shops = _shop_page(_estate_recs(store, "EcShop", req), req)
    out = []
    for shop in shops:
        products = [p for p in store.all("EcProduct") if same(p.get("ShopId"), shop["ShopId"])]
        out.append({"ShopId": shop["ShopId"], "ShopName": shop["ShopName"], "ShopLogo": shop.get("ShopLogo", ""),
                    "ProductList": [{k: p.get(k) for k in ("ProductId", "ProductName", "LogoImage", "Price")}
                                    for p in products[:3]]})
    return out


def ec_update_user(store, req):
    """UpdateUser: the shop's user id and token for the app user's token (the same session)."""
    user = check_token(store, req)
    return {"UserId": user["UserId"], "UserToken": req.arg("UserToken")}


def _shop_out(shop):
    out = _out(shop)
    out.setdefault("Name", shop.get("ShopName"))
    out.setdefault("ShopIconPath", shop.get("ShopLogo", ""))
    return out


def shops_list(store, req):
    """GetShopsListVJ / GetShopsListByClass(ReturnDataRZ): the merchants of a class, found by KeyWord,
    sorted by SortWay (1 newest joined, 2 nearest to Lat/Lng, 3 most visited, 4 oldest joined), paged by page."""
    recs = _estate_recs(store, "EcShop", req)
    class_ids = [c for c in str(req.arg("ShopClassIdStr") or "").split(",") if c.strip()]
    if not is_blank(req.arg("classId")):
        class_ids.append(str(req.arg("classId")))
    if class_ids:
        recs = [r for r in recs if str(r.get("ShopClassId")) in class_ids]
    keyword = str(req.arg("KeyWord") or "").strip().lower()
    if keyword:
        recs = [r for r in recs if keyword in str(r.get("ShopName", "")).lower() or keyword in str(r.get("Desc", "")).lower()]
    sort_way = num(req.arg("SortWay"))
    if sort_way in (1, 4):
        recs = sorted(recs, key=lambda r: str(r.get("AddTime", "")), reverse=sort_way == 1)
    elif sort_way == 3:
        recs = sorted(recs, key=lambda r: -num(r.get("Visits", 0)))
    elif sort_way == 2:
        try:
            lat, lng = float(req.arg("Lat")), float(req.arg("Lng"))
            recs = sorted(recs, key=lambda r: (float(r.get("Lat", 0)) - lat) ** 2 + (float(r.get("Lng", 0)) - lng) ** 2)
        except (TypeError, ValueError):
            pass
    chunk = _page(recs, req)
    return [_shop_out(r) for r in chunk]


def shop_detail(store, req):
    """GetShopDetailsV2 (shopId) / m_GetShopDetailsReturnDataRZ (mShopId): one merchant; each look counts a visit."""
    shop_id = req.arg("shopId") or req.arg("mShopId") or req.require("ShopId")
    shop = store.find("EcShop", "ShopId", shop_id)
    if shop is None:
        raise Fail(NO_DATA, "No data")
    shop["Visits"] = num(shop.get("Visits", 0)) + 1
    out = _shop_out(shop)
    for k in ("ChiName", "EngName", "SimChiName"):
        out.setdefault(k, shop.get("ShopName"))
    out.setdefault("Tel", shop.get("Phone", ""))
    out.setdefault("ShopDesc", shop.get("Desc", ""))
    return out


def _product(store, req, key="ProductId"):
    product = store.find("EcProduct", "ProductId", req.require(key))
    if product is None:
        raise Fail(NO_DATA, "No data")
    return product


def product_details(store, req):
    """GetProductDetails: a product with its merchant's delivery terms and its specifications."""
    product = _product(store, req)
    shop = store.find("EcShop", "ShopId", product.get("ShopId")) or {}
    inner = {k: v for k, v in product.items() if k not in ("Images", "DetailImages")}
    inner["IsSellProduct"] = num(product.get("Stock", 0)) > 0
    inner["ImageList"] = [{"ImageUrl": u} for u in product.get("Images", [])]
    inner["CurrentServerTime"] = now()
    out = {k: shop.get(k) for k in ("ShopId", "ShopName", "Lat", "Lng", "CanSelf", "CanCOD", "CanOnlinePay",
                                    "DeliveryFee", "IsFreeShipping", "IsDeliverying") if k in shop}
    out["ShopLogoImage"] = shop.get("ShopLogo", "")
    out["Product"] = inner
    return out


def recommend_products(store, req):
    """GetRecommendProductList: the merchant's other products."""
    product = _product(store, req)
    return [_out(p) for p in store.all("EcProduct")
            if same(p.get("ShopId"), product.get("ShopId")) and not same(p["ProductId"], product["ProductId"])]


def product_images(store, req):
    """getImageInfo: Type 2 the product's gallery, otherwise its detail pictures."""
    product = _product(store, req)
    urls = product.get("Images" if same(req.arg("Type"), 2) else "DetailImages", [])
    return [{"ImageUrl": u} for u in urls]


def is_favorite(store, req):
    """IsFavorite: whether the user keeps the Id (of Type) among the favourites."""
    user = check_token(store, req)
    kind, fid = req.require("Type", "Id")
    found = any(same(f["UserId"], user["UserId"]) and same(f["Type"], kind) and same(f["Id"], fid)
                for f in store.all("EcFavorite"))
    return {"Result": found, "BoolResult": found}


def do_favorite(store, req):
    """DoFavoriteV2: IsFavorite true keeps the Id (of Type) among the user's favourites, false drops it."""
    user = check_token(store, req)
    kind, fid = req.require("Type", "Id")
    mine = [f for f in store.all("EcFavorite")
            if same(f["UserId"], user["UserId"]) and same(f["Type"], kind) and same(f["Id"], fid)]
    if str(req.arg("IsFavorite")).lower() == "true":
        if not mine:
            store.insert("EcFavorite", {"EcFavoriteId": store.next_id("EcFavorite", "EcFavoriteId"),
                                        "UserId": user["UserId"], "Type": num(kind), "Id": num(fid), "AddTime": now()})
    else:
        for f in mine:
            store.remove("EcFavorite", f)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def favorite_list(store, req):
    """GetFavoriteList: the user's favourite products (Type 7) or merchants (Type 1), newest first."""
    user = check_token(store, req)
    kind = req.require("Type")
    favs = sorted([f for f in store.all("EcFavorite") if same(f["UserId"], user["UserId"]) and same(f["Type"], kind)],
                  key=lambda f: str(f.get("AddTime", "")), reverse=True)
    if same(kind, 1):
        shops = [store.find("EcShop", "ShopId", f["Id"]) for f in favs]
        return [{"ShopId": s["ShopId"], "ShopName": s["ShopName"], "ShopLogo": s.get("ShopLogo", "")} for s in shops if s]
    products = [store.find("EcProduct", "ProductId", f["Id"]) for f in favs]
    return [_out(p) for p in products if p]


def join_shop_cart(store, req):
    """JoinShopCart: adds Count of a product's specification (InventoryAndPriceId) to the user's cart,
    within the specification's stock."""
    user = check_token(store, req)
    product = _product(store, req)
    spec_id = req.arg("InventoryAndPriceId")
    specs = product.get("InventoryAndPrice") or []
    spec = next((i for i in specs if same(i["InventoryAndPriceId"], spec_id)), None)
    if specs and spec is None:
        raise Fail(NO_DATA, "No such specification")
    count = num(req.require("Count"))
    if count <= 0:
        raise Fail(EMPTY_FIELD, "Count is empty")
    item = next((c for c in store.all("EcCart") if same(c["UserId"], user["UserId"])
                 and same(c["ProductId"], product["ProductId"]) and same(c.get("InventoryAndPriceId"), spec_id)), None)
    total = count + (num(item["Count"]) if item else 0)
    if total > num((spec or product).get("Inventory", product.get("Stock", 0))):
        raise Fail(NO_PERMISSION, "Not enough stock")
    if item is None:
        item = store.insert("EcCart", {"ShopCartId": store.next_id("EcCart", "ShopCartId"), "UserId": user["UserId"],
                                       "ShopId": product["ShopId"], "ProductId": product["ProductId"],
                                       "InventoryAndPriceId": num(spec_id), "AddTime": now()})
    item["Count"] = total
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": item["ShopCartId"]}


def _user_vouchers(store, user):
    """The user's vouchers, each joined with its catalogue voucher (EcVoucher)."""
    out = []
    for rel in store.all("EcUserVoucher"):
        if not same(rel.get("UserId"), user["UserId"]):
            continue
        voucher = store.find("EcVoucher", "VoucherId", rel["VoucherId"]) or {}
        row = dict(voucher)
        row.update(rel)
        row["IsUsed"] = bool(rel.get("IsUsed"))
        row["IsExpired"] = str(voucher.get("ExpirationDate", "9999")) < now()
        row["CurrentServerTime"] = now()
        out.append(row)
    return sorted(out, key=lambda r: str(r.get("ObtainTime", "")), reverse=True)


def buy_voucher_list(store, req):
    """GetBuyVoucherList(V2): the user's vouchers by ExpireState (1 valid, 2 expired, 0 any) and
    UseState (1 unused, 2 used, 0 any), one page."""
    user = check_token(store, req)
    expire, use = num(req.arg("ExpireState")), num(req.arg("UseState"))
    recs = [r for r in _user_vouchers(store, user)
            if (expire == 0 or r["IsExpired"] == (expire == 2)) and (use == 0 or r["IsUsed"] == (use == 2))]
    return _shop_page(recs, req)


def usable_voucher_list(store, req):
    """GetBuyPropertyVoucherList / GetBuyShopVoucherList: the user's unused, valid vouchers that an
    order of Price can use: the estate's (PointIdType 2), or the merchant ShopId's (PointIdType 1)."""
    user = check_token(store, req)
    price = float(req.arg("Price") or 0)
    shop_id = req.arg("ShopId")
    recs = [r for r in _user_vouchers(store, user) if not r["IsUsed"] and not r["IsExpired"]
            and float(r.get("AmountCondition", 0)) <= price
            and (same(r.get("PointIdType"), 1) and same(r.get("PointId"), shop_id) if shop_id is not None
                 else same(r.get("PointIdType"), 2))]
    return _shop_page(recs, req)


def buy_voucher_count(store, req):
    """getBuyVoucherCount: for each shop subtotal of List (VoucherUseCount JSON), how many of the user's
    vouchers it can use (Type 1 the shop's, else the estate's) and their ids."""
    user = check_token(store, req)
    try:
        rows = json.loads(req.require("List"))
    except ValueError:
        raise Fail(EMPTY_FIELD, "List is not JSON")
    for row in rows:
        usable = [v for v in _user_vouchers(store, user) if not v["IsUsed"] and not v["IsExpired"]
                  and float(v.get("AmountCondition", 0)) <= float(row.get("TotalPrice", 0))
                  and (same(v.get("PointIdType"), 1) and same(v.get("PointId"), row.get("ShopId"))
                       if same(row.get("Type"), 1) else same(v.get("PointIdType"), 2))]
        row["VoucherCount"] = len(usable)
        row["List"] = [v["VoucherUserRelationId"] for v in usable]
    return rows


def _address_default(store, user, rec):
    if rec.get("IsDefault") in (True, "true", "True", 1, "1"):
        for a in store.all("EcAddress"):
            if same(a["UserId"], user["UserId"]) and a is not rec:
                a["IsDefault"] = False
        rec["IsDefault"] = True


def address_save(store, req):
    """UserShoppingAddressAdd / Update: stores the address (ShoppingAddressId given: that one); a default
    address takes the default from the user's others."""
    result = submit("EcAddress", "ShoppingAddressId", owner=True)(store, req)
    user = check_token(store, req)
    rec = store.find("EcAddress", "ShoppingAddressId", result.get("KeyId"))
    if rec is not None:
        _address_default(store, user, rec)
        store.save()
    return result


def address_set_default(store, req):
    """SetUserShoppingAddressDefault: the address becomes the user's default."""
    user = check_token(store, req)
    rec = store.find("EcAddress", "ShoppingAddressId", req.require("ShoppingAddressId"))
    if rec is None:
        return {"ResultType": 0, "ResultMessage": "Not found"}
    _own(rec, user)
    rec["IsDefault"] = True
    _address_default(store, user, rec)
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rec["ShoppingAddressId"]}


def create_orders(store, req):
    """createOrders: one order per shop of CartData ({"ResultData": [ShopCartBean...]}). Prices are the
    server's (20001 when OrderPrice is more than the goods plus delivery, or a price differs: 2009),
    stock must last (2010), a used voucher is spent and the bought items leave the cart."""
    user = check_token(store, req)
    try:
        shops = json.loads(req.require("CartData")).get("ResultData") or []
    except (ValueError, AttributeError):
        raise Fail(EMPTY_FIELD, "CartData is not JSON")
    if not shops:
        raise Fail(EMPTY_FIELD, "CartData is empty")
    goods, most, lines = 0.0, 0.0, []
    for shop_bean in shops:
        shop = store.find("EcShop", "ShopId", shop_bean.get("ShopId")) or {}
        for item in shop_bean.get("ShopCartProduct") or []:
            product = store.find("EcProduct", "ProductId", item.get("ProductId"))
            if product is None:
                raise Fail(2009, "The goods have changed")
            spec = next((i for i in product.get("InventoryAndPrice") or []
                         if same(i["InventoryAndPriceId"], item.get("InventoryAndPriceId"))), product)
            qty = num(item.get("Quantity"))
            price = float(spec.get("Price", product["Price"]))
            if abs(price - float(item.get("Price") or 0)) > 0.005:
                raise Fail(2009, "The price has changed")
            if qty <= 0 or qty > num(spec.get("Inventory", product.get("Stock", 0))):
                raise Fail(2010, "Not enough stock")
            goods += price * qty
            lines.append((shop_bean, product, spec, qty, price))
        if shop_bean.get("IsDeliverying") and not shop.get("IsFreeShipping"):
            most += float(shop.get("DeliveryFee", 0))
    order_price = float(req.arg("OrderPrice") or 0)
    if order_price <= 0 or order_price > goods + most + 0.005:
        raise Fail(20001, "The amount does not match")
    code = "T%s%04d" % (time.strftime("%Y%m%d%H%M%S"), store.next_id("EcOrder", "OrdersId"))
    for shop_bean in shops:
        relation = shop_bean.get("VoucherUserRelationId")
        rel = store.find("EcUserVoucher", "VoucherUserRelationId", relation) if not is_blank(relation) else None
        if rel is not None and same(rel["UserId"], user["UserId"]):
            rel["IsUsed"] = True
        order_id = store.next_id("EcOrder", "OrdersId")
        items = [{"ProductId": p["ProductId"], "ProductName": p["ProductName"], "InventoryAndPriceId": num(sp.get("InventoryAndPriceId", 0)),
                  "Quantity": q, "Price": pr} for (sb, p, sp, q, pr) in lines if sb is shop_bean]
        store.insert("EcOrder", {"OrdersId": order_id, "OrdersCode": "%s-%d" % (code, order_id), "TradingNumCode": code,
                                 "UserId": user["UserId"], "ShopId": shop_bean.get("ShopId"), "ShopName": shop_bean.get("ShopName"),
                                 "Products": items, "IsDeliverying": bool(shop_bean.get("IsDeliverying")),
                                 "MessageRemark": shop_bean.get("MessageRemark", ""), "FullName": shop_bean.get("FullName", ""),
                                 "IDNumber": shop_bean.get("IDNumber", ""), "VoucherUserRelationId": relation,
                                 "Receiver": req.arg("Receiver"), "ReceiverAddress": req.arg("ReceiverAddress"),
                                 "ReceiverPhone": req.arg("ReceiverPhone"), "ShoppingAddressId": req.arg("ShoppingAddressId"),
                                 "OrderState": 0, "PayWay": "", "AddTime": now()})
    for (shop_bean, product, spec, qty, price) in lines:
        if spec is not product:
            spec["Inventory"] = num(spec.get("Inventory", 0)) - qty
        product["Stock"] = num(product.get("Stock", 0)) - qty
        for c in [c for c in store.all("EcCart") if same(c["UserId"], user["UserId"]) and same(c["ProductId"], product["ProductId"])
                  and same(c.get("InventoryAndPriceId"), spec.get("InventoryAndPriceId"))]:
            store.remove("EcCart", c)
    store.save()
    return {"TradingNumCode": code, "ActualPayment": round(order_price, 2), "IsLimitPayWay": 0, "LocalCreateTime": now()}


def _trade_orders(store, req, key="TradingNumCode"):
    """The orders of one trade (createOrders' TradingNumCode; OrdersCode names the same trade here)."""
    code = req.arg(key) or req.require("OrdersCode")
    orders = [o for o in store.all("EcOrder") if same(o["TradingNumCode"], code) or same(o["OrdersCode"], code)]
    if not orders:
        raise Fail(NO_DATA, "No such order")
    return orders


def _trade_to_pay(store, orders):
    """What a trade asks to pay: each order's goods, with the shop's delivery fee when delivered, less the
    order's voucher (an order not below 0)."""
    total = 0.0
    for o in orders:
        shop = store.find("EcShop", "ShopId", o["ShopId"]) or {}
        rel = store.find("EcUserVoucher", "VoucherUserRelationId", o.get("VoucherUserRelationId")) or {}
        voucher = store.find("EcVoucher", "VoucherId", rel["VoucherId"]) if same(rel.get("UserId"), o["UserId"]) else None
        amount = sum(i["Price"] * i["Quantity"] for i in o["Products"])
        if o.get("IsDeliverying") and not shop.get("IsFreeShipping"):
            amount += float(shop.get("DeliveryFee", 0))
        total += max(amount - float((voucher or {}).get("VoucherPrice", 0)), 0)
    return round(total, 2)


def _all_cod(store, orders):
    return all((store.find("EcShop", "ShopId", o["ShopId"]) or {}).get("CanCOD") for o in orders)


def merchant_pay_way(store, req):
    """MerchantPayWay: the ways to pay an unpaid trade; cash on delivery only when every merchant takes it."""
    orders = _trade_orders(store, req, "OrdersCode")
    if any(num(o["OrderState"]) != 0 for o in orders):
        raise Fail(NO_DATA, "The order is paid")
    cod = _all_cod(store, orders)
    return [dict(w) for w in store.all("EcPayWay") if cod or not w.get("IsOfflinePay")]


def merchant_payment_by_payway(store, req):
    """MerchantPaymentByPayway: places the trade with a gateway (Payway = PayWayId). The gateways are
    billing services; the trade stays unpaid until a gateway reports it paid."""
    orders = _trade_orders(store, req, "OrdersCode")
    way = store.find("EcPayWay", "PayWayId", req.require("Payway"))
    if way is None or way.get("IsOfflinePay"):
        return {"ResultType": 0, "ResultMessage": "This way to pay is not available"}
    total = _trade_to_pay(store, orders)
    for o in orders:
        o["PayWay"] = way["ShowName"]
    store.save()
    return {"ResultType": 1, "ResultMessage": "", "Payway": way["PayWay"], "WalletType": req.arg("WalletType") or way.get("Wallet", ""),
            "OrdersCode": orders[0]["TradingNumCode"], "TotalAmount": total, "PayUrl": way.get("PayUrl", ""), "orderParam": "",
            **(paygate.pre_order(store, orders[0]["TradingNumCode"], total) if way["PayWay"] == 100 else {})}


def can_cod(store, req):
    """CanCODVJ: "1" when every merchant of the trade takes cash on delivery: the orders then go to the
    merchants unpaid, to be paid on delivery; else "0"."""
    orders = _trade_orders(store, req)
    if not _all_cod(store, orders) or any(num(o["OrderState"]) != 0 for o in orders):
        return "0"
    for o in orders:
        o["OrderState"], o["PayWay"] = 1, "Cash on delivery"
    store.save()
    return "1"


def paid_result(store, req):
    """paidResultVJ: "true" once a gateway has reported the trade paid."""
    return "true" if all(o.get("Paid") for o in _trade_orders(store, req)) else "false"


def _points(store, user):
    """The user's points: the sum of the user's point records (earned +, spent -)."""
    return sum(int(r.get("Points", 0)) for r in store.all("EcPointRecord") if same(r["UserId"], user["UserId"]))


def _on_sale(voucher):
    return num(voucher.get("Stock", 0)) > 0 and str(voucher.get("ExpirationDate", "9999")) >= now()


def voucher_list_buy(store, req):
    """GetVoucherListBuy: the points mall: the vouchers on sale for points, one page."""
    check_token(store, req)
    return [_out(v) for v in _shop_page([v for v in store.all("EcVoucher") if _on_sale(v)], req)]


def voucher_details(store, req):
    """GetVoucherDetails: a voucher of the points mall."""
    voucher = store.find("EcVoucher", "VoucherId", req.require("VoucherId"))
    if voucher is None:
        raise Fail(NO_DATA, "No data")
    out = _out(voucher)
    out["VoucherStock"] = num(voucher.get("Stock", 0))
    return out


def buy_voucher(store, req):
    """BuyVoucher: redeems a voucher with the user's points: the points go down by its Point, its stock by one,
    and the user holds it (with its own QR code)."""
    user = check_token(store, req)
    voucher = store.find("EcVoucher", "VoucherId", req.require("VoucherId"))
    if voucher is None or not _on_sale(voucher):
        raise Fail(NO_DATA, "The voucher is not on sale")
    cost = num(voucher.get("Point", 0))
    if _points(store, user) < cost:
        raise Fail(NO_PERMISSION, "Not enough points")
    voucher["Stock"] = num(voucher["Stock"]) - 1
    rel_id = store.next_id("EcUserVoucher", "VoucherUserRelationId")
    store.insert("EcUserVoucher", {"VoucherUserRelationId": rel_id, "UserId": user["UserId"], "VoucherId": voucher["VoucherId"],
                                   "ObtainTime": now(), "IsUsed": False, "QRCode": "VOUCHER-%s-%04d" % (voucher["VoucherId"], rel_id)})
    store.insert("EcPointRecord", {"PointRecordId": store.next_id("EcPointRecord", "PointRecordId"), "UserId": user["UserId"],
                                   "Points": -cost, "Reason": "Redeemed " + voucher["VoucherName"], "AddTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "KeyId": rel_id}


def buy_voucher_details(store, req):
    """GetBuyVoucherDetails: one of the user's vouchers, with the number its QR code holds."""
    user = check_token(store, req)
    rows = [r for r in _user_vouchers(store, user) if same(r["VoucherUserRelationId"], req.require("VoucherUserRelationId"))]
    if not rows:
        raise Fail(NO_DATA, "No data")
    row = rows[0]
    row["VoucherUserRelationNo"] = row.get("QRCode", "")
    row["VoucherStock"] = num(row.get("Stock", 0))
    return row


def user_points(store, req):
    """GetUserIntergral: the user's points."""
    user = check_token(store, req)
    return {"Intergral": _points(store, user), "CurrentServerTime": now()}


def point_records(store, req):
    """GetIntergralRecordList: the user's point records, newest first, page PageNo of PageSize."""
    user = check_token(store, req)
    recs = sorted([r for r in store.all("EcPointRecord") if same(r["UserId"], user["UserId"])],
                  key=lambda r: str(r.get("AddTime", "")), reverse=True)
    return [_out(r) for r in _page(recs, req, num(req.arg("PageSize")) or PAGE_SIZE, "PageNo")]


def self_user_info(store, req):
    """GetSelfUserInfo: the user's name and phone for the shop."""
    user = check_token(store, req)
    return {"ResultType": 1, "ResultMessage": "", "UserName": user.get("UserDisplayName") or user["UserName"],
            "MobilePhone": user.get("MobilePhone", "")}


def region_update_time(store, req):
    """GetChinaLastUpdateTimeForCookie: when the region lists last changed (the client keeps them till then)."""
    times = [str(r.get("LastUpdateTime", "")) for k in ("EcProvince", "EcCity", "EcArea") for r in store.all(k)]
    return max(times) if times else now()


def necessity_list(store, req):
    """GetNecessityClassList: the estate's directory of daily necessities (EstateCode: the estate's app code)."""
    code = req.arg("EstateCode")
    recs = [dict(r) for r in store.all("Necessity") if is_blank(code) or is_blank(r.get("EstateCode")) or same(r.get("EstateCode"), code)]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return recs


def ec_shop_product_list(store, req):
    """A merchant's products, one page."""
    shop_id = req.require("ShopId")
    recs = [p for p in store.all("EcProduct") if same(p.get("ShopId"), shop_id)]
    return [_out(p) for p in _shop_page(recs, req)]

# endregion


# region [Area: payments, points, gifts and e-card]

# The Prisalia pay gateway's stand-in (stubs/server/paygate): its paths are answered before the backend's
sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "paygate"))
import gateway as paygate  # noqa: E402


def user_intergral_scale(store, req):
    """GetUserIntergralScaleVJ: how points are earned and spent (IntergralType, Content, Score)."""
    check_token(store, req)
    recs = store.all("IntergralScale")
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [dict(r) for r in recs]


def _ecard_code(store, user):
    """-> (the estate's e-card setting, its validity in seconds, the user's e-card code of this validity window)."""
    card = store.find("ECardSetting", "AppEstateId", user.get("AppEstateId")) or {}
    valid = num(card.get("ValidSeconds", 60)) or 60
    window = int(time.time()) // valid
    return card, valid, "EC%s%s" % (user["UserId"], md5_hex("%s:%s:%d" % (user["UserId"], user.get("Salt", ""), window))[:16])


def get_ecard(store, req):
    """GetECard: the member e-card's QR code of the user, new each validity window (ValidSeconds)."""
    user = check_token(store, req)
    card, valid, code = _ecard_code(store, user)
    units = user.get("UserUnitMapping") or [{}]
    return {"ResultType": 1, "ResultMessage": "", "Type": str(card.get("Type", "1")),
            "QRCodeId": code,
            "DeviceNo": card.get("DeviceNo", ""), "FloorNo": units[0].get("Floor", ""),
            "AESPassword": card.get("AESPassword", ""), "ValidSeconds": valid, "EffectiveDuration": valid,
            "IsECardSupportWKDLift": False, "CurrentServerTime": now()}


def _pay_total(store, req):
    """The amount of an OrdersCode: a payment order of bookings, else a shop trade."""
    order = store.find("ChbPaymentOrder", "OrdersCode", req.require("OrdersCode"))
    if order is not None:
        _own(order, check_token(store, req))
        return float(order["TotalAmount"]), order["OrdersCode"]
    check_token(store, req)
    orders = _trade_orders(store, req, "OrdersCode")
    return _trade_to_pay(store, orders), orders[0]["TradingNumCode"]


def orders_currency_exchange(store, req):
    """OrdersCurrencyExchange: the order's total in the exchange currency of the estate's setting."""
    total, code = _pay_total(store, req)
    rate = store.all("CurrencyExchange")[0] if store.all("CurrencyExchange") else None
    if rate is None:
        return {"ResultType": 0, "OrdersCode": code, "TotalPrice": total}
    return {"ResultType": 1, "OrdersCode": code, "TotalPrice": total,
            "CurrencyExchangePrice": round(total * float(rate["Rate"]), 2),
            "CurrencyExchangeTipsTitle": rate["TipsTitle"],
            "CurrencyExchangeTipsMsg": rate["TipsMsg"] % (total, round(total * float(rate["Rate"]), 2))}


def pay_code_info(store, req):
    """GetPayCodeInfo: the pay codes of a payment order."""
    order = store.find("ChbPaymentOrder", "OrdersCode", req.require("OrdersCode"))
    if order is None:
        raise Fail(NO_DATA, "No such order")
    _own(order, check_token(store, req))
    return list(order["PayCode"])


def pay_online_tips(store, req):
    """PayOnLineTips: what is left to pay online for the bookings of PayCode, and until when."""
    user = check_token(store, req)
    recs = [r for r in _chb_by_pay_codes(store, user, _chb_list(req.require("PayCode"))) if _chb_status(r)["Status"] == 1]
    if not recs:
        return {"ResultType": 0, "ResultMessage": "Nothing to pay"}
    return {"ResultType": 1, "ResultMessage": "Please pay HK$%.2f online before %s."
            % (sum(float(r["ChargeAmount"]) for r in recs), min(r["ChargeTime"] for r in recs).replace("T", " "))}


def gift_list(store, req):
    """GetGiftList: the gifts of the gift activity that are still in stock."""
    check_token(store, req)
    recs = [g for g in store.all("Gift") if num(g.get("Stock", 0)) > 0
            and (is_blank(req.arg("GiftActivityId")) or same(g.get("GiftActivityId"), req.arg("GiftActivityId")))]
    if not recs:
        raise Fail(NO_DATA, "No data")
    return [_out(g) for g in recs]


def qr_code_scanner(store, req):
    """m_QRCodeScanner: what a scanned code does. "M001:<GiftId>" redeems the gift with the user's points (a
    redemption record, a point record that takes the points down, one less in stock); a member e-card code ("EC...",
    GetECard's QRCodeId of this validity window) answers M004 with the card holder's estate."""
    user = check_token(store, req)
    key = req.require("QRCodeKey")
    if key.startswith("M001:"):
        gift = store.find("Gift", "GiftId", key[5:])
        if gift is None or num(gift.get("Stock", 0)) <= 0:
            return {"ResultType": 0, "ResultMessage": "This gift is not available", "QRCodeType": "M001"}
        if _points(store, user) < num(gift["Points"]):
            return {"ResultType": 0, "ResultMessage": "Not enough points", "QRCodeType": "M001"}
        gift["Stock"] = num(gift["Stock"]) - 1
        store.insert("EcPointRecord", {"PointRecordId": store.next_id("EcPointRecord", "PointRecordId"), "UserId": user["UserId"],
                                       "Points": -int(num(gift["Points"])), "Reason": "Gift: " + gift["Name"], "AddTime": now()})
        store.insert("GiftRedemption", {"RedemptionId": store.next_id("GiftRedemption", "RedemptionId"), "UserId": user["UserId"],
                                        "GiftId": gift["GiftId"], "Name": gift["Name"], "Points": gift["Points"], "AddTime": now()})
        store.save()
        return {"ResultType": 1, "ResultMessage": "Redeemed: " + gift["Name"], "QRCodeType": "M001"}
    for holder in store.all("User"):
        if key.startswith("EC") and key == _ecard_code(store, holder)[2]:
            return {"ResultType": 1, "ResultMessage": holder.get("UserName", ""), "QRCodeType": "M004",
                        "AppEstateName": holder.get("AppEstateName", holder.get("AppEstateId", ""))}
    return {"ResultType": 0, "ResultMessage": "Unknown code", "QRCodeType": ""}

# endregion


# region [Area: easy activity, easy meeting, company list and what remains]

def submit_easy_activity(store, req):
    """Books Num tickets of an event: an order of the user (state 1 = to be validated) while tickets last."""
    user = check_token(store, req)
    ticket = store.find("EasyTicket", "TicketId", req.require("TicketId"))
    count = num(req.require("Num"))
    if ticket is None or not same(ticket.get("EasyActivityId"), req.require("EasyActivityId")):
        return {"ResultType": 0, "ResultMessage": "No such ticket"}
    if count < 1 or count > num(ticket.get("Remain")):
        return {"ResultType": 0, "ResultMessage": "Not enough tickets left"}
    ticket["Remain"] = num(ticket["Remain"]) - count
    oid = store.next_id("Orders", "OrdersId")
    store.insert("Orders", {"OrdersId": oid, "OrdersType": "EasyActivity", "OrdersStatus": 1, "UserId": user["UserId"],
                            "EasyActivityId": ticket["EasyActivityId"], "TicketId": ticket["TicketId"],
                            "TicketName": ticket.get("Name", ""), "Num": count, "Price": ticket.get("Price", 0),
                            "ToTalPayment": req.arg("ToTalPayment") or 0,
                            "PropertyContentJsonStr": req.arg("PropertyContentJsonStr") or "", "AddTime": now()})
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK", "OrdersId": oid}


def orders_status_change(store, req):
    """The user changes the state of an order of theirs: 2 validates (writes off) one that waits for it, once;
    3 cancels it (tickets go back)."""
    user = check_token(store, req)
    order = store.find("Orders", "OrdersId", req.require("OrdersId"))
    if order is None or not same(order.get("UserId"), user["UserId"]):
        return {"ResultType": 0, "ResultMessage": "Not found"}
    status = num(req.require("OrdersStatus"))
    if status == 2 and num(order.get("OrdersStatus")) != 1:
        return {"ResultType": 0, "ResultMessage": "The order cannot be validated"}
    if status == 3 and num(order.get("OrdersStatus")) != 3:
        ticket = store.find("EasyTicket", "TicketId", order.get("TicketId"))
        if ticket is not None:
            ticket["Remain"] = num(ticket.get("Remain")) + num(order.get("Num"))
    order["OrdersStatus"] = status
    store.save()
    return {"ResultType": 1, "ResultMessage": "OK"}


def valid_orders_info(store, req):
    """Checks that an order still waits for validation (OrdersStatusChange 2 validates it)."""
    check_token(store, req)
    order = store.find("Orders", "OrdersId", req.require("OrdersId"))
    if order is None:
        return {"ResultType": 0, "ResultMessage": "Not found"}
    if num(order.get("OrdersStatus")) != 1:
        return {"ResultType": 0, "ResultMessage": "The order cannot be validated"}
    return {"ResultType": 1, "ResultMessage": "OK"}


def get_orders_list(store, req):
    """The user's orders of a type (OrdersType "EasyActivity" / "MeetingRoom"); OrdersStatus 0 = every state."""
    by_state = ("OrdersStatus",) if num(req.arg("OrdersStatus")) else ()
    return paging("Orders", "OrdersType", *by_state, owner=True)(store, req)

# endregion


METHODS = {
    # The login request classes are missing; these names are the ones their nested classes use.
    "GetUserLoginInfoV3": get_user_login_info,
    "UserLoginV3": user_login,
    "GetCurrentUserInfo": get_current_user_info,
    "UserLogout": user_logout,
    "GetSettingInfo": config("SettingInfo"),
    "GetMultiSettingInfoList": paging("SettingInfo"),
    "GetRuleInfoVJ": get_rule_info,
    # home and start
    "GetMarketingSet": config("MarketingSet"),
    "GetOtherInfo": detail("OtherInfo", "Type"),
    "GetCurrentServerTime": lambda store, req: {"CurrentServerTime": now(), "ResultType": 1, "ResultMessage": "OK"},
    "FindLostPassword8EmailV3": find_lost_password,

    # Area: account, properties, settings and help
    "CheckCurrentUserInfo": get_current_user_info,
    "GetUserUnitList": get_user_unit_list,
    "GetMyPropertyDetail": get_my_property_detail,
    "EditMyProperty": edit_my_property,
    "EditPasswordV3": edit_password,
    "EditUserInfoV3": edit_user_info,
    "UpdateAppUserAvatorV3": update_avatar,
    "GetPrefecturesList": paging("Prefecture"),
    "GetEstateList": get_estate_list,
    "GetContactUs": listing("ContactClass", "AppEstateId"),
    "GetPersonalCenterInfo": config("PersonalCenterInfo", token=True),
    "GetECardImage": get_ecard_image,

    # Area: inbox, push, QR scan, web pages, updates and shared services
    "GetInboxMsgList": inbox_msg_list,
    "GetInboxMsgDetail": detail("InboxMsg", "InboxMsgId", token=True, owner=True),
    "GetInboxMsgUnReadCount": inbox_msg_unread_count,
    "OperateInboxMsg": operate_inbox_msg,
    "GetJumpUrl": get_jump_url,
    "GetAppVersionInfoVJ": app_version_info,
    "GetCurrentWeather": _weather("Weather", False),
    "GetWeatherWarning": _weather("WeatherWarning", True),
    "CheckQrCode": check_qr_code,
    "GetWebUrl": get_web_url,
    "DoVisitList": do_visit_list,
    "DoVisitVJ": do_visit_vj,
    "UploadVisitRecord": upload_visit_record,
    "AccessUserUploadFile": upload_file(),
    "UploadAccessLogFile": submit("AccessLogFile", "AccessLogFileId", token=True),

    # Area: handover booking and follow-up
    "GetHandoverHouseSetting": hoa_house_setting,
    "GetHandoverHouseDateList": hoa_date_list,
    "GetHandoverHouseList": hoa_slot_list,
    "GetHandoverHouseTips": hoa_tips,
    "BookHandoverHouseV2": hoa_book,
    "QueriesRemainingParkingSpaces": hoa_remaining_parking,
    "GetHandoverHouseBookedList": hoa_booked_list,
    "GetHandoverHouseBookedReport": hoa_booked_report,
    "ClerkUserDoneV2": clerk_user_done,
    "GetHandoverHouseBookedDetails": detail("HandoverHouseRecord", "HandoverHouseRecordId", owner=True),
    "CancelBookHandoverHouse": hoa_cancel,
    "HandoverHouseBookedArrived": hoa_arrived,
    "ScoreandoverHouse": hoa_score,
    "GetMalfunctionBookSetting": mal_book_setting,
    "SubmitMalfunctionBook": mal_book_submit,
    "GetMalfunctionToDoBookList": paging("MalfunctionToDoBook", "State", owner=True),
    "GetMalfunctionToDoBookDetails": detail("MalfunctionToDoBook", "WorkOrderCode", owner=True),
    "GetMalfunctionToDoBookStateList": mal_todo_states,
    "GetMalfunctionMatterRemarkList": ful_matter_remarks,
    "StaffUploadFile": upload_file(),

    # Area: pre-handover inspection and defect records
    "GetMalfunctionList": malfunction_list,
    "GetMalfunctionDetails": malfunction_details,
    "GetMalfunctionLocationClass": listing("MalfunctionLocationClass", token=True),
    "GetMalfunctionClass": malfunction_classes,
    "StaffGetFloorPlan": floor_plan,
    "GetUnitManageLocationImageByStaff": listing("LocationImage", "Building", "Floor", "Unit",
                                                 "LocationMalfunctionClassId"),
    "UserUploadFile": upload_file(),
    "SubmitMatter": ful_submit_matter,
    "UpdateMatter": submit_matter,
    "SubmitTextMatter": submit_matter,
    "SubmitOfflineMatter": submit_offline_matter,
    "GetMalfunctionMatterDetails": ful_matter_details,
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
    # the point pages' list (paged), new point and delete send no login token; the edit sends one
    "GetPrehandoverPointList": paging("PrehandoverPoint"),
    "UploadPrehandoverPoint": submit("PrehandoverPoint", "MalfunctionPointId"),
    "EditPrehandoverPoint": submit("PrehandoverPoint", "MalfunctionPointId", token=True),
    "DeletePrehandoverPoint": delete("PrehandoverPoint", "MalfunctionPointId"),
    "GetBuildingUnitFloor": building_unit_floor,
    "GetFloorPlanList": listing("FloorPlan"),
    "GetMultiFloorPlanList": paging("FloorPlan"),
    "UploadFloorPlan": submit("FloorPlan", "FloorPlanId"),
    "EditFloorPlan": edit_by_id("FloorPlan", "FloorPlanId", token=True),
    "UploadLocationImage": submit("LocationImage", "UnitManageLocationImageId"),
    "EditLocationImage": edit_by_id("LocationImage", "UnitManageLocationImageId", token=True),
    "StaffGetUnitManageList": unit_manage_list,
    "StaffGetUnitManageDetails": detail("UnitInfo", "UnitInfoId", token=True),
    "AddOrUpdateUnitManage": unit_manage_update,
    "DeleteUnitInfo": delete("UnitInfo", "UnitInfoId"),
    "StaffGetKeyValueList": listing("KeyValue", "DoType", token=True),
    "GetTelAreaCodeList": listing("TelAreaCode"),
    "GetTelAreaCodeDetail": detail("TelAreaCode", "TelAreaCodeId"),

    # Area: repair reports
    "GetReportRepairClass": listing("ReportRepairClass", "Type", token=True),
    "GetMultiWorkTrayList": paging("ReportRepairClass"),
    "ReportRepairUserUploadFile": upload_file(),
    "SubmitReportRepair": submit_report_repair,
    "GetReportRepairList": paging("ReportRepair", "DoType", owner=True),
    "GetReportRepairDetails": detail("ReportRepair", "ReportRepairId", owner=True),
    "SendCheckMalfunction": send_check_malfunction,
    "StaffGetMalfunctionList": staff_get_malfunction_list,
    "StaffGetMalfunctionDetails": staff_malfunction_details,
    "StaffUpdateMalfunction": staff_update_malfunction,
    "GetMalfunctionClassList": get_malfunction_class_list,
    "GetMalTypeDetails": get_mal_type_details,
    "UploadFileByUser": upload_file(),

    # Area: door access
    "GetAccessSettingInfo": config("AccessSetting", token=True),
    "GetAccessCredentialsList": access_credentials_list,
    "GetMultiAccessCredentialsList": access_credentials_pages,
    "GetAccessCredentialsDetail": access_credentials_detail,
    "UploadAccessCredentials": access_credentials_upload,
    "EditAccessCredentials": access_credentials_upload,
    "DeleteAccessCredentials": delete("AccessCredentials", "AccessCredentialsId", owner=True),
    "GetAccessSetNotify": listing("AccessSetNotify", "NotifyType", token=True),
    "AccessDoOpenDoorRecord": submit("OpenDoorInfo", "OpenDoorInfoId", token=True),
    "AccessLockersOpenDoor": access_lockers_open_door,
    "AccessGetAccessQRCode": access_get_qr_code,
    "AccessHandshakeAccessQRCode": access_handshake_qr_code,
    "AccessLockersHeartByDevice": access_lockers_heart,
    "GetAccessLockerDetail": access_locker_detail,
    "GetCrpLiftQrcodeInfoVJ": config("LiftQrcodeInfo", token=True),
    "GetActiveCard": acx_active_card,
    "GetAccessCredentialsQrCode": access_credential_qr_code,
    "GetAccessAreaList": listing("AccessArea", "AppEstateId", token=True),
    "GetMultiAccessAreaList": paging("AccessArea", "AppEstateId", token=True),
    "GetAccessAreaDetail": detail("AccessArea", "AccessAreaId", token=True),
    "UploadAccessArea": submit("AccessArea", "AccessAreaId", token=True),
    "EditAccessArea": submit("AccessArea", "AccessAreaId", token=True),
    "DeleteAccessArea": delete("AccessArea", "AccessAreaId", token=True),
    "GetOpenDoorInfoList": listing("OpenDoorInfo", token=True, owner=True),
    "GetMultiOpenDoorInfoList": paging("OpenDoorInfo", token=True, owner=True),
    "GetOpenDoorInfoDetail": detail("OpenDoorInfo", "OpenDoorInfoId", token=True, owner=True),
    "UploadOpenDoorInfo": submit("OpenDoorInfo", "OpenDoorInfoId", token=True, owner=True),
    "EditOpenDoorInfo": submit("OpenDoorInfo", "OpenDoorInfoId", token=True, owner=True),
    "DeleteOpenDoorInfo": delete("OpenDoorInfo", "OpenDoorInfoId", token=True, owner=True),
    "DoOpenDoorRecord": submit("OpenDoorInfo", "OpenDoorInfoId", token=True),
    "DoOpenDoorGetReward": access_open_door_reward,
    "GetOpenDoorRewardRecord": access_reward_records,
    "ClearRewardRecord": access_clear_reward_records,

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
    "GetCourseClassList": paging("CourseClass", token=True),
    "GetCourseList": ic_course_list,
    "GetCourseDetails": ic_course_detail,
    "SubmitCourse": ic_submit_course,
    "GetCourseUserList": paging("CourseUser", owner=True),
    "UpdateCourseUser": ic_update_course_user,
    "GetRegCourseList": ic_reg_course_list,
    "GetRegCourseDetails": ic_reg_course_detail,
    "CancelRegCourse": ic_cancel_course,

    # Area: visitor registration and borrowing items
    "GetVisitorCardPark": listing("VisitorCarPark", "AppEstateId", "CarParkSlotRightsRecordType", token=True),
    "SubmitVisitorRegister": submit_visitor_register,
    "EditVisitorRegister": submit("VisitorRegister", "KeyId", owner=True),
    "GetVisitorRegisterList": get_visitor_register_list,
    "GetRegisterRecordList": get_visitor_register_list,
    "GetRegisterRecordDetails": get_register_record_detail,
    "DeleteVisitorRegister": delete("VisitorRegister", "KeyId", owner=True),
    "CancelVisitorRegister": cancel_visitor_register,
    "GetMultiVisitorManagementList": paging("VisitorManagement", owner=True),
    "GetVisitorManagementList": listing("VisitorManagement", owner=True),
    "GetVisitorManagementDetail": detail("VisitorManagement", "VisitorManagementId", owner=True),
    "UploadVisitorManagement": submit("VisitorManagement", "VisitorManagementId", owner=True),
    "EditVisitorManagement": submit("VisitorManagement", "VisitorManagementId", owner=True),
    "DeleteVisitorManagement": delete("VisitorManagement", "VisitorManagementId", owner=True),
    "GetLeaseProductList": paging("LeaseProduct", "AppEstateId", token=True),
    "GetLeaseInfo": get_lease_info,
    "GetLeaseNum": get_lease_num,
    "GetLeaseTime": get_lease_time,
    "SubmitLeaseProduct": submit_lease_product,
    "GetLeaseRecordList": get_lease_record_list,
    "GetLeaseRecordDetails": detail("LeaseRecord", "ReservationRecordId", owner=True),
    "CancelLeaseRecord": cancel_lease_record,
    "GetLeaseObjList": paging("LeaseObj", "AppEstateId", token=True),
    "GetLeaseObjDetails": detail("LeaseObj", "LeaseObjId", token=True),

    # Area: notices
    "GetNoticeClassList": notice_class_list,
    "GetNoticeListByClassId": notice_list_by_class,
    "GetNoticeContent": notice_content,
    "GetNoticeContentVJ": notice_content,
    "SendEmailForNotice": send_email_for_notice,
    "InboxupdateForNotice": notice_update,
    "CheckupdateForNotice": notice_update,
    "GetOCSignQRCodeList": oc_sign_qr_codes,
    "GetOCSignRecordDetails": oc_sign_record,
    "SubmitOCSign": submit_oc_sign,

    # Area: shopping
    "GetHomePageBoard": ec_home_boards("EcHomePageBoard"),
    "GetHomePageMidBoard": ec_home_boards("EcHomePageMidBoard"),
    "GetHomePageLimitBuyProduct": ec_home_limit_buy_product,
    "GetLimitBuyAdList": ec_limit_buy_ads,
    "GetLimitBuyAdListVJ": ec_limit_buy_ads,
    "GetMerchantProduct4Home": ec_merchant_product_4_home,
    "GetLimitBuyProductList": limit_buy_product_list,
    "GetGoShopRule": go_shop_rule,
    "GetShopProductList": ec_shop_product_list,
    "UpdateUser": ec_update_user,
    "GetShopsListVJ": shops_list,
    "GetShopsListByClass": shops_list,
    "GetShopsListByClassReturnDataRZ": shops_list,
    "GetShopDetailsV2": shop_detail,
    "m_GetShopDetailsReturnDataRZ": shop_detail,
    "GetProductDetails": product_details,
    "GetRecommendProductList": recommend_products,
    "getImageInfo": product_images,
    "IsFavorite": is_favorite,
    "DoFavoriteV2": do_favorite,
    "GetFavoriteList": favorite_list,
    "JoinShopCart": join_shop_cart,
    "GetBuyVoucherList": buy_voucher_list,
    "GetBuyVoucherListV2": buy_voucher_list,
    "GetBuyPropertyVoucherList": usable_voucher_list,
    "GetBuyShopVoucherList": usable_voucher_list,
    "getBuyVoucherCount": buy_voucher_count,
    "UserShoppingAddressList": paging("EcAddress", owner=True),
    "UserShoppingAddressAdd": address_save,
    "UserShoppingAddressUpdate": address_save,
    "SetUserShoppingAddressDefault": address_set_default,
    "UserShoppingAddressDel": delete("EcAddress", "ShoppingAddressId", owner=True),
    "createOrders": create_orders,
    "GetServiceTime": lambda store, req: now(),
    "MerchantPayWay": merchant_pay_way,
    "MerchantPaymentByPayway": merchant_payment_by_payway,
    "CanCODVJ": can_cod,
    "paidResultVJ": paid_result,
    "GetVoucherListBuy": voucher_list_buy,
    "GetVoucherDetails": voucher_details,
    "BuyVoucher": buy_voucher,
    "GetBuyVoucherDetails": buy_voucher_details,
    "GetNecessityClassList": necessity_list,
    "GetUserIntergral": user_points,
    "GetIntergralRecordList": point_records,
    "GetSelfUserInfo": self_user_info,
    "GetShopClassListReturnDataRZ": listing("EcShopClass", "ShopClassId"),
    "GetAllProvince": listing("EcProvince"),
    "GetAllCity": listing("EcCity"),
    "GetAllArea": listing("EcArea"),
    "GetChinaLastUpdateTimeForCookie": region_update_time,
    "GetNecessityDetail": detail("Necessity", "NecessityId"),
    "GetEvaluateList": paging("EcEvaluate", "Type", "Id"),

    # Area: payments, points, gifts and e-card
    "GetUserIntergralScaleVJ": user_intergral_scale,
    "GetECard": get_ecard,
    "OrdersCurrencyExchange": orders_currency_exchange,
    "GetPayCodeInfo": pay_code_info,
    "PayOnLineTips": pay_online_tips,
    "GetGiftList": gift_list,
    "GetGiftDetail": detail("Gift", "GiftId", token=True),
    "m_QRCodeScanner": qr_code_scanner,

    # Area: easy activity, easy meeting, company list and what remains
    "BannerList": listing("EasyBanner", "ClientType"),
    "GetEasyActivityList": paging("EasyActivity", "AppEstateId", token=True),
    "GetEasyActivityDetails": detail("EasyActivity", "EasyActivityId", token=True),
    "GetTicketList": paging("EasyTicket", "EasyActivityId", token=True),
    "SubmitEasyActivity": submit_easy_activity,
    "GetTemplateProperty": listing("TemplateProperty", "PointId", token=True),
    "SavePropertyContent": submit("PropertyContent", "PropertyContentId", owner=True),
    "OrdersStatusChange": orders_status_change,
    "ValidOrdersInfo": valid_orders_info,
    "GetOrdersDetails": detail("Orders", "OrdersId", owner=True),
    "GetOrdersList": get_orders_list,
    "GetImageList": listing("EasyImage", "PointId", "Type", token=True),
    "GetMeetingRoomList": listing("MeetingRoom", "AppEstateId", token=True),
    "GetMeetingRoomDetail": detail("MeetingRoom", "MeetingRoomId", token=True),
    "GetMeetingRoomOrdersList": listing("MeetingRoomOrder", owner=True),
    "GetMeetingRoomOrdersDetails": detail("MeetingRoomOrder", "OrdersId", owner=True),
    "GetMultiCompanyList": paging("Company", "AppEstateId", token=True),
    "GetCompanyList": listing("Company", "AppEstateId", token=True),
    "GetCompanyDetail": detail("Company", "CompanyId", token=True),
    "UploadCompany": submit("Company", "CompanyId", token=True),
    "DeleteCompany": delete("Company", "CompanyId", token=True),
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
        if paygate.handle(self, "POST"):
            return
        url = urllib.parse.urlsplit(self.path)
        if url.path == "/_reset":
            self.store.reset()
            self._send(200, "text/plain", b"reset")
            return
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
        if paygate.handle(self, "GET"):
            return
        parts = urllib.parse.urlsplit(self.path).path.split("/")
        data = None
        if len(parts) == 4 and parts[1] == "files":
            name = urllib.parse.unquote(parts[3])
            with self.store.lock:
                data = self.store.get_file(parts[2], name)
        elif len(parts) == 4 and parts[1] == "visitor" and parts[3] == "parking.html":
            name = parts[3]
            with self.store.lock:
                data = visitor_parking_page(self.store, parts[2])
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
