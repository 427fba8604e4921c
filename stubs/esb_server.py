"""Stand-in for the enterprise data-exchange service, which can't be had here: a small in-memory
replacement for tests and tries on this machine, listening on 127.0.0.1 only.
Usage: python3 stubs/esb_server.py [port]   (default 18080, the port in login.properties)

- POST /oauth/token (form with client_id and client_secret): a fresh token, {"access_token": ...}.
  A plain sign-in stand-in: any non-empty pair is let in.
- Every other route wants "Authorization: Bearer <issued token>".
- POST /api/edi/Upload (JSON): keeps the body as a pending record for its to_client_id.
- GET /api/edi/Download/[id]?client_id=X: the records pending for X, or that one record.
- POST /api/edi/download_response/{id} (JSON success, message): success true takes it off the list.
"""
import itertools
import json
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

TOKENS = set()
PENDING = {}  # id -> {"id", "to_client_id", "body"}
IDS = itertools.count(1)
LOCK = threading.Lock()
DOWNLOAD = "/api/edi/Download/"
RESPONSE = "/api/edi/download_response/"


class Handler(BaseHTTPRequestHandler):

    def answer(self, code, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")

    def authorized(self):
        auth = self.headers.get("Authorization", "")
        if auth.startswith("Bearer ") and auth[len("Bearer "):] in TOKENS:
            return True
        self.answer(401, {"success": False, "message": "unauthorized"})
        return False

    def do_POST(self):
        path = urlsplit(self.path).path
        if path == "/oauth/token":
            form = parse_qs(self.body())
            if not (form.get("client_id") and form.get("client_secret")):
                return self.answer(401, {"error": "invalid_client"})
            token = secrets.token_hex(16)
            TOKENS.add(token)
            return self.answer(200, {"access_token": token})
        if not self.authorized():
            return
        try:
            body = json.loads(self.body() or "{}")
        except ValueError:
            return self.answer(400, {"success": False, "message": "body is not JSON"})
        if path == "/api/edi/Upload":
            with LOCK:
                record_id = str(next(IDS))
                PENDING[record_id] = {"id": record_id, "to_client_id": body.get("to_client_id"), "body": body}
            return self.answer(200, {"success": True, "message": "stored as " + record_id})
        if path.startswith(RESPONSE):
            record_id = path[len(RESPONSE):]
            with LOCK:
                if record_id not in PENDING:
                    return self.answer(404, {"success": False, "message": "no pending record " + record_id})
                if body.get("success") is True:
                    del PENDING[record_id]
            done = "confirmed" if body.get("success") is True else "left pending"
            return self.answer(200, {"success": True, "message": record_id + " " + done})
        self.answer(404, {"success": False, "message": "no such route"})

    def do_GET(self):
        url = urlsplit(self.path)
        if not url.path.startswith(DOWNLOAD):
            return self.answer(404, {"success": False, "message": "no such route"})
        if not self.authorized():
            return
        client_id = parse_qs(url.query).get("client_id", [""])[0]
        record_id = url.path[len(DOWNLOAD):]
        with LOCK:
            mine = [r for r in PENDING.values() if r["to_client_id"] == client_id]
        if not record_id:
            return self.answer(200, {"success": True, "message": "%d pending" % len(mine), "data": mine})
        found = [r for r in mine if r["id"] == record_id]
        if not found:
            return self.answer(404, {"success": False, "message": "no pending record " + record_id})
        self.answer(200, {"success": True, "message": "1 pending", "data": found[0]})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("esb stand-in listening on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
