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

def _shop_page(recs, req, size_default=PAGE_SIZE):
    """One page (Page / PageSize, 1-based) of records kept in their seeded order; 2003 past the end."""
    page = max(num(req.arg("Page", 1)), 1)
    size = num(req.arg("PageSize")) or size_default
    chunk = recs[(page - 1) * size: page * size]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
    return chunk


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
    page = max(num(req.arg("page", 1)), 1)
    chunk = recs[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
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
    total = round(sum(sum(i["Price"] * i["Quantity"] for i in o["Products"]) for o in orders), 2)
    for o in orders:
        o["PayWay"] = way["ShowName"]
    store.save()
    return {"ResultType": 1, "ResultMessage": "", "Payway": way["PayWay"], "WalletType": req.arg("WalletType") or way.get("Wallet", ""),
            "OrdersCode": orders[0]["TradingNumCode"], "TotalAmount": total, "PayUrl": way.get("PayUrl", ""), "orderParam": ""}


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
    page, size = max(num(req.arg("PageNo", 1)), 1), num(req.arg("PageSize")) or PAGE_SIZE
    chunk = recs[(page - 1) * size: page * size]
    if not chunk:
        raise Fail(NO_DATA, "No more data")
    return [_out(r) for r in chunk]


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

    # Area: interest classes

    # Area: visitor registration and borrowing items

    # Area: notices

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
