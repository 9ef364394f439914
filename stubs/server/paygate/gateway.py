"""Stand-in of the Prisalia pay gateway (a billing service), answered by the backend stand-in's server:

- the cashier's "interfaceWeb" calls: POST /interfaceWeb/<path>?encryptData=&encryptKey=&signData=...
  (XML packet, AES key wrapped with the gateway's RSA public key, SHA1withRSA signed with the app's key);
  the reply is k=v text of the same form, sealed for the app's public key and signed with the gateway's key;
- the "front" library: GET /appServiceInfo/getServiceInfo (JSON), GET /front/rsaExchange (the app's
  fresh public key for the gateway's, under a certId) and GET /front/<api> (packets sealed as above, with the
  exchanged keys);
- the web cashier of a bank card: GET /preEntry.do?token_id=... (a page; the card is not charged);
- PayPal: GET /checkoutnow (the checkout page of an order), GET /v2/checkout/orders/<id> (its status: CREATED,
  or COMPLETED once paid).

The gateway keeps its key pair in gateway_private.pem / gateway_public.pem (made by `python3 gateway.py --make-keys`);
the app's assets hold its public key (test_rsa_public_key_2048.pem) and the app's test key pair, whose public half
(app_public.pem) and the merchant's (merchant_public.pem) it knows. Orders stay UNPAID: only POST /_paygate/paid?token_id=
or POST /_paypal/paid?token= (a test's own call) sets one paid. The SMS codes it "sends" are random, one per phone
number (kept in PrisaliaSms); the test reads one with GET /_paygate/sms?phone= (the phone's part)."""
import base64
import hashlib
import json
import os
import re
import secrets
import sys
import time
import urllib.parse
from xml.sax.saxutils import escape

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import crypto  # noqa: E402

HERE = os.path.dirname(os.path.abspath(__file__))


def _key(name, private=False):
    with open(os.path.join(HERE, name)) as f:
        return crypto.load_private(f.read()) if private else crypto.load_public(f.read())


if sys.argv[1:] != ["--make-keys"]:
    GATEWAY = _key("gateway_private.pem", True)
    GATEWAY_PUBLIC_B64 = "".join(l for l in open(os.path.join(HERE, "gateway_public.pem")).read().splitlines() if not l.startswith("-----"))
    CLIENTS = {"app": _key("app_public.pem"), "merchant": _key("merchant_public.pem")}
OK, NOT_FOUND, BAD_PACKET, RESYNC = "000000", "100002", "999999", "100004001"
# QR ways answer a code to scan, the bank card goes through the web cashier (preEntry.do); the app ways would need
# the wallet apps
PAYMENTS = [{"BankCode": c, "BusiName": n} for c, n in (
    ("ALIPAY_HK", "AlipayHK"), ("WECHAT", "WeChat Pay"), ("UNIONZS", "UnionPay QR"), ("TNGZS", "TNG Wallet"), ("JD_FRONT", "JD Pay"),
    ("WITHHOLE_BANK", "Bank card (withhold)"))]


def _b64(data):
    return base64.b64encode(data).decode()


def _xml(tag, value):
    if isinstance(value, dict):
        return "<%s>%s</%s>" % (tag, "".join(_xml(k, v) for k, v in value.items()), tag)
    if isinstance(value, list):
        return "".join(_xml(tag, v) for v in value)
    return "<%s>%s</%s>" % (tag, escape(str(value)), tag)


def _fields(xml, part):
    m = re.search(r"<%s>(.*)</%s>" % (part, part), xml, re.S)
    out = {}
    for k, cdata, plain in re.findall(r"<(\w+)>(?:<!\[CDATA\[(.*?)\]\]>|([^<]*))</\1>", m.group(1) if m else "", re.S):
        out[k] = cdata or plain
    return out


def _open(args, client_keys):
    """-> (xml, head, body, the client's key that verifies it) of a sealed request packet; raises ValueError when it
    does not open or verify."""
    aes = crypto.rsa_decrypt(base64.b64decode(args.get("encryptKey", "")), GATEWAY)
    xml = crypto.aes_decrypt(base64.b64decode(args.get("encryptData", "")), aes)
    sign = base64.b64decode(args.get("signData", ""))
    key = next((k for k in client_keys if crypto.verify(xml, sign, k)), None)
    if key is None:
        raise ValueError("sign error")
    text = xml.decode("utf-8")
    return text, _fields(text, "head"), _fields(text, "body"), key


def _seal(head, body, client_key, packet=None):
    """The reply packet (the cashier's XML, or the front library's JSON packet) sealed for the client."""
    xml = (packet or '<?xml version="1.0" encoding="UTF-8"?>' + _xml("ipay", {"head": head, "body": body})).encode("utf-8")
    aes = os.urandom(8).hex().encode()
    return {"encryptKey": _b64(crypto.rsa_encrypt(aes, client_key)), "encryptData": _b64(crypto.aes_encrypt(xml, aes)),
            "signData": _b64(crypto.sign(xml, GATEWAY))}


def _kv(pairs):
    return "&".join("%s=%s" % (k, v) for k, v in pairs.items())


# region [orders and the cashier's calls]
def _order(store, fields, create=False):
    orders = store.all("PrisaliaOrder")
    token = fields.get("token_id", "")
    for o in orders:
        if o["token_id"] == token:
            return o
    if not create or not token:
        return None
    amount, code = 0, token[:16]
    for chb in store.all("ChbPaymentOrder"):  # the estate backend's order that asked for this token
        if chb.get("Payway") and md5(chb["OrdersCode"], chb["Payway"], chb["AddTime"]) == token:
            amount, code = chb["TotalAmount"], chb["OrdersCode"]
    o = {"token_id": token, "OrderNo": code, "ProductName": "Order " + code, "amount": amount, "fee": 0,
         "ConvertAmount": amount, "PayNo": "P" + token[:12], "currencyType": "HKD", "payCurrencyType": "HKD", "merchant_no": fields.get("merchant_no", ""),
         "PayStatus": 0, "ErrMsg": "", "BankCode": "", "qrCode": ""}
    store.insert("PrisaliaOrder", o)
    return o


def pre_order(store, code, amount):
    """A merchant's pre-order for the estate backend's order `code` (its pay-way handler hands these fields to the
    app, which starts the cashier with them): the gateway's order, unpaid."""
    token = md5(code, "prisalia")
    _order(store, {"token_id": token, "merchant_no": "100000000001"}, create=True).update(
        OrderNo=code, ProductName="Order " + code, amount=amount, ConvertAmount=amount)
    return {"merchant_no": "100000000001", "terminal_no": "T0001", "child_merchant_no": "", "token_id": token, "bank_code": ""}


def md5(*parts):
    return hashlib.md5(":".join(str(p) for p in parts).encode("utf-8")).hexdigest()


def pay_init(store, f):
    o = _order(store, f, create=True)
    if o is None:
        return NOT_FOUND, "No such order", {}
    return OK, "", {"order": o, "payments": PAYMENTS}


def pay_submit(store, f):
    o = _order(store, f)
    if o is None:
        return NOT_FOUND, "No such order", {}
    code = f.get("bank_code", "")
    if code not in [p["BankCode"] for p in PAYMENTS]:
        return "100010", "This way to pay is not open", {}
    if o["PayStatus"] == 1:
        return "100011", "The order is paid", {}
    o.update({"BankCode": code, "qrCode": "https://qr.payhost.example/%s/%s" % (code.lower(), o["token_id"])})
    return OK, "", {"bank_code": code, "qrCode": o["qrCode"], "token_id": o["token_id"]}


def pay_query(store, f):
    o = _order(store, f)
    if o is None:
        return NOT_FOUND, "No such order", {}
    return OK, "", {"order": o}


def query_ad(store, f):
    """qryAdvert.do (reqType 0: is there one; 1: its content) and clickAdvert.do (counts the click): the merchant's
    adverts at a location, from PrisaliaAdvert."""
    ads = [a for a in store.all("PrisaliaAdvert") if a.get("merchantNo") == f.get("merchantNo") and str(a.get("location")) == f.get("location")]
    if not ads:
        return OK, "", {"status": "N"}
    if f.get("putId"):
        ad = next((a for a in ads if a.get("putId") == f["putId"]), None)
        if ad is None:
            return NOT_FOUND, "No such advert", {}
        ad["clicks"] = ad.get("clicks", 0) + 1
        return OK, "", {"status": "Y"}
    if f.get("reqType") == "1":
        return OK, "", {"status": "Y", "adData": ads[0].get("adData", {}), "merchData": ads[0].get("merchData", {})}
    return OK, "", {"status": "Y"}


def mark_paid(store, token):
    """The test's own call (POST /_paygate/paid?token_id=): the order is paid, and the estate backend's order (a
    booking payment order or a shop trade) too."""
    o = _order(store, {"token_id": token})
    if o is None:
        return False
    o.update({"PayStatus": 1, "ErrMsg": ""})
    for chb in store.all("ChbPaymentOrder"):
        if chb["OrdersCode"] == o["OrderNo"]:
            chb["Paid"] = True
    for shop in store.all("EcOrder"):
        if shop.get("TradingNumCode") == o["OrderNo"]:
            shop["Paid"] = True
    return True
# endregion


# region [account and merchant calls]
def send_sms(store, mobile, purpose):
    """A fresh random code for the phone (for registering, or for a new password), replacing its earlier one."""
    sms = [x for x in store.all("PrisaliaSms") if not (x["mobile"] == mobile and x["purpose"] == purpose)]
    rec = {"mobile": mobile, "purpose": purpose, "code": "%06d" % secrets.randbelow(1000000), "smsSeq": secrets.token_hex(8)}
    store.all("PrisaliaSms")[:] = sms + [rec]
    return rec


def check_sms(store, mobile, purpose, code):
    """True for the code last sent to the phone for this purpose; a used code is gone."""
    rec = next((x for x in store.all("PrisaliaSms") if x["mobile"] == mobile and x["purpose"] == purpose), None)
    if rec is None or not code or rec["code"] != code:
        return False
    store.remove("PrisaliaSms", rec)
    return True


def _secret(value):
    """A password field: RSA-sealed for the gateway (Base64), or plain."""
    try:
        return crypto.rsa_decrypt(base64.b64decode(value), GATEWAY).decode("utf-8")
    except Exception:
        return value


def account(store, path, f, head):
    """appUser/* (members, by mobile) and appMerchantUser/* (merchant users, by user_code): SMS codes, register,
    log in, check and change passwords."""
    action = path.split("/")[-1]
    if path.startswith("appMerchantUser/"):
        user = next((m for m in store.all("PrisaliaMerchant") if m["user_code"] == (f.get("user_code") or head.get("agencyId"))), None)
    else:
        user = next((u for u in store.all("PrisaliaUser") if u["mobile"] == f.get("corpmanMobile")), None)
    mobile = f.get("corpmanMobile") or ""
    if action in ("registerSms", "modPwdSms"):
        if not mobile:
            return "100024", "No mobile number", {}
        if action == "registerSms" and user is not None:
            return "100020", "The user exists", {}
        if action == "modPwdSms" and user is None:
            return "100021", "No such user", {}
        return OK, "", {"smsSeq": send_sms(store, mobile, action)["smsSeq"]}
    if action == "register":
        if not check_sms(store, mobile, "registerSms", f.get("smsCode")):
            return "100023", "Wrong SMS code", {}
        if user is not None:
            return "100020", "The user exists", {}
        store.insert("PrisaliaUser", {"mobile": f["corpmanMobile"], "name": f.get("corpmanName", ""),
                                      "password": _secret(f.get("loginPwd", "")), "payPassword": ""})
        return OK, "", {"corpmanMobile": f["corpmanMobile"]}
    if user is None:
        return "100021", "No such user", {}
    given = _secret(f.get("loginPwd") or f.get("password") or f.get("loginPassword") or "")
    if action in ("login", "checkTheLoginPas"):
        if user["password"] != given:
            return "100022", "Wrong password", {}
        user["tokenId"] = secrets.token_hex(16)
        return OK, "", {"tokenId": user["tokenId"], "merchantNo": user.get("merchantNo", "")}
    if action == "checkThePayPas":
        ok = user.get("payPassword") == _secret(f.get("dealPassword", ""))
        return (OK, "", {}) if ok else ("100022", "Wrong password", {})
    if action in ("modPwd", "modPwdWithSms"):
        if action == "modPwdWithSms" and not check_sms(store, mobile, "modPwdSms", f.get("smsCode")):
            return "100023", "Wrong SMS code", {}
        user["password"] = _secret(f.get("newLoginPwd") or f.get("loginPwd") or "")
        return OK, "", {}
    if action in ("setPayPass", "modPayPwd"):
        user["payPassword"] = _secret(f.get("dealPassword", ""))
        return OK, "", {}
    return "100001", "Unknown call", {}


def merchant(store, path, f, head):
    """appMerchant/* and appDsf/realTimeDF: a (child) merchant's balance, business, auth and bank info, and a
    withdrawal to its bank card (amount in cents), which takes the balance down."""
    no = f.get("merchantId") or f.get("user_id") or head.get("agencyId", "")
    m = next((x for x in store.all("PrisaliaMerchant") if x["merchantNo"] == no), None)
    if m is None:
        return NOT_FOUND, "No such merchant", {}
    action = path.split("/")[-1]
    if action == "qryBalanceInfo":
        return OK, "", {"balance": m["balance"], "currencyType": "HKD"}
    if action == "busiInfo":
        return OK, "", {"list": m.get("busi", []), "listNum": len(m.get("busi", []))}
    if action == "qryAuthInfo":
        return OK, "", {"authStatus": m.get("authStatus", "1")}
    if action == "bankInfo":
        return OK, "", {"list": m.get("banks", []), "listNum": len(m.get("banks", []))}
    if action == "realTimeDF":
        cents = int(f.get("amount") or 0)
        if cents <= 0 or cents > round(float(m["balance"]) * 100):
            return "100030", "The balance is not enough", {}
        m["balance"] = "%.2f" % ((round(float(m["balance"]) * 100) - cents) / 100)
        return OK, "", {"balance": m["balance"]}
    return "100001", "Unknown call", {}
# endregion


CASHIER = {"appSDK/payInit.do": pay_init, "appSDK/paySubmit.do": pay_submit, "appSDK/payQryResult.do": pay_query,
           "appAdvert/qryAdvert.do": query_ad, "appAdvert/clickAdvert.do": query_ad}


def interface_web(store, path, args):
    """Protocol B: -> reply text."""
    try:
        _, head, body, client = _open(args, CLIENTS.values())
    except Exception as e:  # a packet that does not open is the caller's error, answered as such
        return _kv({"errCode": BAD_PACKET, "errMsg": "Illegal packet: %s" % e})
    with store.lock:
        if path in CASHIER:
            code, msg, out = CASHIER[path](store, body)
        elif path.startswith(("appUser/", "appMerchantUser/")):
            code, msg, out = account(store, path, body, head)
        elif path.startswith(("appMerchant/", "appDsf/")):
            code, msg, out = merchant(store, path, body, head)
        else:
            code, msg, out = "100001", "Unknown call " + path, {}
    reply = {"respCode": code, "respMsg": msg, "reqMsgId": head.get("reqMsgId", ""), "tranCode": head.get("tranCode", ""),
             "respDate": time.strftime("%Y%m%d%H%M%S")}
    return _kv(_seal(reply, out, client))


# region [the front library: service info, key exchange, front calls]
def service_info(host, args):
    base = "http://" + host
    conf = {"appid": args.get("appid", ""), "version": "2.0.0", "environment": 1, "envName": "SIT (stand-in)",
            "wgUrl": base + "/interfaceWeb/", "frontUrl": base + "/front", "serviceUrl": base + "/",
            "agencyId": "100000000001", "terminalNo": "T0001", "childMerchantNo": "", "isOversea": 1, "subService": []}
    # the config's version token: its digest, so it changes with the config
    return json.dumps({"errCode": "", "errMsg": "", "latestToken": md5(json.dumps(conf, sort_keys=True)), "confInfo": [conf]})


def rsa_exchange(store, args, cert_id=None):
    """The app's public key (certInfo) kept under a certId (the given one, or a new one); -> the reply."""
    cert = args.get("certInfo", "")
    try:
        crypto.load_public(cert)
    except Exception:
        return _kv({"errCode": BAD_PACKET, "errMsg": "Bad certInfo"})
    cert_id = cert_id or md5(cert)[:16]
    with store.lock:
        keys = [k for k in store.all("PrisaliaCert") if k["certId"] != cert_id]
        store.all("PrisaliaCert")[:] = keys + [{"certId": cert_id, "cert": cert}]
    return _kv({"errCode": "", "serverCert": GATEWAY_PUBLIC_B64, "certId": cert_id})


def front_call(store, api, args):
    """A sealed front packet. A certId the gateway does not know (or no longer) answers "re-sync" with a new certId;
    the app then sends its new key (certInfo) under that certId with the call again."""
    if args.get("certInfo"):
        rsa_exchange(store, args, args.get("certId"))
    with store.lock:
        cert = next((k["cert"] for k in store.all("PrisaliaCert") if k["certId"] == args.get("certId")), None)
    if cert is None:
        return _kv({"errCode": RESYNC, "errMsg": "Please sync the key", "certId": md5(time.time(), os.urandom(8))[:16],
                    "serverCert": GATEWAY_PUBLIC_B64})
    client = crypto.load_public(cert)
    try:
        xml, head, body, _ = _open(args, [client])
    except Exception as e:
        return _kv({"errCode": BAD_PACKET, "errMsg": "Illegal packet: %s" % e})
    with store.lock:
        handler = CASHIER.get(api)
        code, msg, out = handler(store, body) if handler else ("100001", "Unknown call " + api, {})
    reply = {"respCode": code, "respMsg": msg, "reqMsgId": head.get("reqMsgId", ""), "tranCode": head.get("tranCode", ""),
             "agencyId": head.get("agencyId", ""), "respDate": time.strftime("%Y%m%d%H%M%S")}
    for k in ("reqMsgId", "reqDate"):  # numbers in the front library's head
        reply[k] = int(head.get(k) or 0) if str(head.get(k) or 0).isdigit() else 0
    packet = json.dumps({"head": reply, "common": _fields(xml, "common"), "body": out}, ensure_ascii=False)
    return _kv(dict(_seal(None, None, client, packet), errCode="", certId=args.get("certId", "")))
# endregion


# region [PayPal (a billing service): the checkout page and the order's status]
def paypal_order(store, order_id):
    """The PayPal order of the app's order number (made on first sight, CREATED = not paid)."""
    o = next((x for x in store.all("PaypalOrder") if x["id"] == order_id), None)
    if o is None and order_id:
        o = store.insert("PaypalOrder", {"id": order_id, "status": "CREATED", "amount": "", "subject": ""})
    return o


def paypal_checkout(store, args):
    with store.lock:
        o = paypal_order(store, args.get("token", ""))
        if o is None:
            return 404, "<html><body>No such order</body></html>"
        o.update({"amount": args.get("amount", o["amount"]), "subject": args.get("subject", o["subject"])})
    return 200, ("<html><body><h3>PayPal (stand-in)</h3><p>%s</p><p>Order %s: HK$%s, %s</p>"
                 "<p><a href=\"%s?token=%s\">Return to the app</a></p></body></html>"
                 % (escape(o["subject"]), escape(o["id"]), escape(o["amount"]),
                    "paid" if o["status"] == "COMPLETED" else "not paid", escape(args.get("return", "")), escape(o["id"])))
# endregion


def handle(handler, verb):
    """The server's hook: answers the gateway's paths; False for any other path."""
    url = urllib.parse.urlsplit(handler.path)
    path, store = url.path, handler.store
    args = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
    if verb == "POST" and path == "/_paygate/paid":
        with store.lock:
            found = mark_paid(store, args.get("token_id", ""))
        text, status = ("paid" if found else "no such order"), (200 if found else 404)
    elif path == "/_paygate/sms":  # the phone's part: the code last "sent" to a number
        with store.lock:
            sent = [x["code"] for x in store.all("PrisaliaSms") if x["mobile"] == args.get("phone")]
        text, status = (sent[-1], 200) if sent else ("no SMS", 404)
    elif verb == "POST" and path == "/_paypal/paid":
        with store.lock:
            o = paypal_order(store, args.get("token", ""))
            if o is not None:
                o["status"] = "COMPLETED"
        text, status = ("paid", 200) if o is not None else ("no such order", 404)
    elif path == "/preEntry.do":
        with store.lock:
            o = _order(store, args)
        text, status = ("<html><body><h3>Pay by bank card</h3><p>Order %s: HK$%s, %s</p></body></html>"
                        % (escape(o["OrderNo"]), o["amount"], "paid" if o["PayStatus"] == 1 else "not paid"), 200) if o \
            else ("<html><body>No such order</body></html>", 404)
    elif path == "/checkoutnow":
        status, text = paypal_checkout(store, args)
    elif path.startswith("/v2/checkout/orders/"):
        with store.lock:
            o = paypal_order(store, urllib.parse.unquote(path[len("/v2/checkout/orders/"):]))
        text, status = json.dumps({"id": o["id"], "status": o["status"]}) if o else '{"name": "RESOURCE_NOT_FOUND"}', 200 if o else 404
    elif path.endswith("/appServiceInfo/getServiceInfo"):
        text, status = service_info(handler.headers.get("Host", ""), args), 200
    elif path.startswith("/interfaceWeb/"):
        text, status = interface_web(store, path[len("/interfaceWeb/"):], args), 200
    elif path == "/front/rsaExchange":
        text, status = rsa_exchange(store, args), 200
    elif path.startswith("/front/"):
        text, status = front_call(store, path[len("/front/"):], args), 200
    else:
        return False
    sys.stderr.write("%s gateway %s -> %d\n" % (time.strftime("%H:%M:%S"), path, status))
    kind = "text/html" if text.startswith("<html>") else "application/json" if text.startswith("{") else "text/plain"
    handler._send(status, kind + "; charset=utf-8", text.encode("utf-8"))
    return True


if __name__ == "__main__" and sys.argv[1:] == ["--make-keys"]:
    # the gateway's own key pair; then the app's test pair and the merchant's, for the app's assets
    assets = os.path.join(HERE, "..", "..", "..", "src", "main", "assets")
    for priv_name, pub_name, copy in (("gateway_private.pem", "gateway_public.pem", "test_rsa_public_key_2048.pem"),
                                      ("app_private_test.pem", "app_public.pem", None),
                                      ("test_pkcs8_rsa_private_key_2048.pem", "merchant_public.pem", None)):
        priv, pub = crypto.make_key_pair()
        own = priv_name.startswith("gateway")
        with open(os.path.join(HERE if own else assets, priv_name), "w") as f:
            f.write(priv)
        with open(os.path.join(HERE, pub_name), "w") as f:
            f.write(pub)
        if copy:
            with open(os.path.join(assets, copy), "w") as f:
                f.write(pub)
    print("keys written")
