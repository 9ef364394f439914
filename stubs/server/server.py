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
    """The caller's credentials, each with its area and the area's controls."""
    user = check_token(store, req)
    recs = [r for r in store.all("AccessCredentials") if same(r.get("UserId"), user["UserId"])]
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
    return {"ResultType": 1, "ResultMessage": "OK", "AccessName": locker.get("Name")}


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
