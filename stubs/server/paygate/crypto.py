"""Packet crypto of the Prisalia pay gateway stand-in, Python standard library only: RSA-2048 (key
pairs, PKCS#1 v1.5 encryption, SHA1withRSA), AES-128/ECB/PKCS5 and the DER/PEM key forms the SDK reads
(PKCS#8 private keys, X.509 public keys)."""
import base64
import hashlib
import secrets

# region [AES-128]
_SBOX = []
_INV = [0] * 256


def _build_tables():
    p = q = 1
    sbox = [0] * 256
    while True:
        p = p ^ ((p << 1) & 0xFF) ^ (0x1B if p & 0x80 else 0)
        q ^= q << 1
        q ^= q << 2
        q ^= q << 4
        q &= 0xFF
        if q & 0x80:
            q ^= 0x09
        x = q ^ ((q << 1 | q >> 7) & 0xFF) ^ ((q << 2 | q >> 6) & 0xFF) ^ ((q << 3 | q >> 5) & 0xFF) ^ ((q << 4 | q >> 4) & 0xFF)
        sbox[p] = x ^ 0x63
        if p == 1:
            break
    sbox[0] = 0x63
    _SBOX.extend(sbox)
    for i, v in enumerate(sbox):
        _INV[v] = i


_build_tables()


def _xt(a):
    return ((a << 1) ^ 0x1B) & 0xFF if a & 0x80 else a << 1


def _mul(a, b):
    r = 0
    while b:
        if b & 1:
            r ^= a
        a = _xt(a)
        b >>= 1
    return r


def _expand(key):
    w = [list(key[i:i + 4]) for i in range(0, 16, 4)]
    rcon = 1
    for i in range(4, 44):
        t = list(w[i - 1])
        if i % 4 == 0:
            t = [_SBOX[b] for b in t[1:] + t[:1]]
            t[0] ^= rcon
            rcon = _xt(rcon)
        w.append([a ^ b for a, b in zip(w[i - 4], t)])
    return [sum(w[r * 4:r * 4 + 4], []) for r in range(11)]


def _block(state, rk, decrypt):
    s = [a ^ b for a, b in zip(state, rk[10 if decrypt else 0])]
    rounds = range(9, -1, -1) if decrypt else range(1, 11)
    for r in rounds:
        if decrypt:
            s = [s[(i - 4 * (i % 4)) % 16] for i in range(16)]
            s = [_INV[b] for b in s]
            s = [a ^ b for a, b in zip(s, rk[r])]
            if r:
                s = sum(([_mul(c[0], 14) ^ _mul(c[1], 11) ^ _mul(c[2], 13) ^ _mul(c[3], 9),
                          _mul(c[0], 9) ^ _mul(c[1], 14) ^ _mul(c[2], 11) ^ _mul(c[3], 13),
                          _mul(c[0], 13) ^ _mul(c[1], 9) ^ _mul(c[2], 14) ^ _mul(c[3], 11),
                          _mul(c[0], 11) ^ _mul(c[1], 13) ^ _mul(c[2], 9) ^ _mul(c[3], 14)]
                         for c in (s[j:j + 4] for j in range(0, 16, 4))), [])
        else:
            s = [_SBOX[b] for b in s]
            s = [s[(i + 4 * (i % 4)) % 16] for i in range(16)]
            if r != 10:
                s = sum(([_xt(c[0]) ^ _xt(c[1]) ^ c[1] ^ c[2] ^ c[3],
                          c[0] ^ _xt(c[1]) ^ _xt(c[2]) ^ c[2] ^ c[3],
                          c[0] ^ c[1] ^ _xt(c[2]) ^ _xt(c[3]) ^ c[3],
                          _xt(c[0]) ^ c[0] ^ c[1] ^ c[2] ^ _xt(c[3])]
                         for c in (s[j:j + 4] for j in range(0, 16, 4))), [])
            s = [a ^ b for a, b in zip(s, rk[r])]
    return bytes(s)


def aes_encrypt(data, key):
    rk = _expand(key)
    pad = 16 - len(data) % 16
    data = data + bytes([pad]) * pad
    return b"".join(_block(data[i:i + 16], rk, False) for i in range(0, len(data), 16))


def aes_decrypt(data, key):
    rk = _expand(key)
    out = b"".join(_block(data[i:i + 16], rk, True) for i in range(0, len(data), 16))
    if not out or not 1 <= out[-1] <= 16 or out[-out[-1]:] != bytes([out[-1]]) * out[-1]:
        raise ValueError("bad padding")
    return out[:-out[-1]]
# endregion


# region [DER and PEM]
_RSA_OID = bytes.fromhex("300d06092a864886f70d0101010500")


def _der(tag, body):
    n = len(body)
    if n < 0x80:
        size = bytes([n])
    else:
        raw = n.to_bytes((n.bit_length() + 7) // 8, "big")
        size = bytes([0x80 | len(raw)]) + raw
    return bytes([tag]) + size + body


def _int(v):
    raw = v.to_bytes(v.bit_length() // 8 + 1, "big")
    return _der(0x02, raw)


def _read(data, pos):
    tag, n = data[pos], data[pos + 1]
    pos += 2
    if n & 0x80:
        k = n & 0x7F
        n = int.from_bytes(data[pos:pos + k], "big")
        pos += k
    return tag, data[pos:pos + n], pos + n


def _items(body):
    out, pos = [], 0
    while pos < len(body):
        tag, value, pos = _read(body, pos)
        out.append((tag, value))
    return out


def private_der(n, e, d, p, q):
    rsa = _der(0x30, b"".join(_int(v) for v in (0, n, e, d, p, q, d % (p - 1), d % (q - 1), pow(q, -1, p))))
    return _der(0x30, _int(0) + _RSA_OID + _der(0x04, rsa))


def public_der(n, e):
    return _der(0x30, _RSA_OID + _der(0x03, b"\0" + _der(0x30, _int(n) + _int(e))))


def pem(der, label):
    b64 = base64.b64encode(der).decode()
    return "-----BEGIN %s-----\n%s\n-----END %s-----\n" % (
        label, "\n".join(b64[i:i + 64] for i in range(0, len(b64), 64)), label)


def _unpem(text):
    return base64.b64decode("".join(l for l in text.splitlines() if not l.startswith("-----")))


def load_private(text):
    """PKCS#8 PEM (or its Base64) -> (n, e, d)."""
    outer = _items(_read(_unpem(text), 0)[1])
    rsa = _items(_read(outer[2][1], 0)[1])
    return tuple(int.from_bytes(rsa[i][1], "big") for i in (1, 2, 3))


def load_public(text):
    """X.509 SubjectPublicKeyInfo PEM (or its Base64) -> (n, e)."""
    outer = _items(_read(_unpem(text), 0)[1])
    rsa = _items(_read(outer[1][1][1:], 0)[1])
    return tuple(int.from_bytes(rsa[i][1], "big") for i in (0, 1))
# endregion


# region [RSA]
def _prime(bits):
    while True:
        c = secrets.randbits(bits) | (3 << (bits - 2)) | 1
        if all(c % s for s in (3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37)) and _probable(c):
            return c


def _probable(n, rounds=24):
    d, s = n - 1, 0
    while d % 2 == 0:
        d, s = d // 2, s + 1
    for _ in range(rounds):
        x = pow(secrets.randbelow(n - 3) + 2, d, n)
        if x in (1, n - 1):
            continue
        for _ in range(s - 1):
            x = pow(x, 2, n)
            if x == n - 1:
                break
        else:
            return False
    return True


def make_key_pair(bits=2048):
    """-> (private PKCS#8 PEM, public X.509 PEM)."""
    e = 65537
    while True:
        p, q = _prime(bits // 2), _prime(bits // 2)
        phi = (p - 1) * (q - 1)
        if p != q and phi % e:
            break
    n, d = p * q, pow(e, -1, phi)
    return pem(private_der(n, e, d, p, q), "PRIVATE KEY"), pem(public_der(n, e), "PUBLIC KEY")


def _size(n):
    return (n.bit_length() + 7) // 8


def rsa_encrypt(data, public):
    """RSA/ECB/PKCS1Padding, in blocks of size-11 bytes."""
    n, e = public
    k = _size(n)
    out = b""
    for i in range(0, len(data), k - 11):
        chunk = data[i:i + k - 11]
        pad = bytes(secrets.randbelow(255) + 1 for _ in range(k - 3 - len(chunk)))
        out += pow(int.from_bytes(b"\0\2" + pad + b"\0" + chunk, "big"), e, n).to_bytes(k, "big")
    return out


def rsa_decrypt(data, private):
    n, _, d = private
    k = _size(n)
    out = b""
    for i in range(0, len(data), k):
        block = pow(int.from_bytes(data[i:i + k], "big"), d, n).to_bytes(k, "big")
        if block[:2] != b"\0\2" or b"\0" not in block[2:]:
            raise ValueError("bad RSA padding")
        out += block[block.index(b"\0", 2) + 1:]
    return out


_SHA1_INFO = bytes.fromhex("3021300906052b0e03021a05000414")


def _encoded_digest(content, k):
    t = _SHA1_INFO + hashlib.sha1(content).digest()
    return b"\0\1" + b"\xff" * (k - 3 - len(t)) + b"\0" + t


def sign(content, private):
    """SHA1withRSA."""
    n, _, d = private
    k = _size(n)
    return pow(int.from_bytes(_encoded_digest(content, k), "big"), d, n).to_bytes(k, "big")


def verify(content, signature, public):
    n, e = public
    k = _size(n)
    return pow(int.from_bytes(signature, "big"), e, n).to_bytes(k, "big") == _encoded_digest(content, k)
# endregion
