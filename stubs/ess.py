# Stand-in for the ESS server: python3 stubs/ess.py userName password empKey
import email, json, random, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

user, password, key = sys.argv[1:4]
otp, images = None, {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, code=200):
        self.send_response(code)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        image = images.get(self.path.split("/")[-1])
        self.reply(image) if image else self.reply(b"No picture", 404)

    def do_POST(self):
        global otp, password
        body, action = self.rfile.read(int(self.headers["Content-Length"])), self.path.split("/")[-1]
        if action == "profile-image":
            form = {part.get_param("name", header="content-disposition"): part.get_payload(decode=True)
                    for part in email.message_from_bytes(bytes(self.headers) + body).get_payload()}
            images[form["employeeKey"].decode()] = form["files"]
            return self.reply(b"Saved")
        request = json.loads(body)
        field, secret = ("otp", otp) if action == "otp" else ("password", password)
        if request.get("userName") != user or action != "logout" and (request.get(field) != secret or not secret):
            return self.reply(b"Refused", 401)
        if action == "login":
            otp = str(random.randint(1000, 9999))
            print(otp, flush=True)
            return self.reply(b"Code sent")
        if action == "change-password":
            password = request["newPassword"]
        self.reply(json.dumps({"message": action + " done", "data": {"empKey": key} if action == "otp" else None}).encode())


server = HTTPServer(("localhost", 8080), Handler)
print("Listening", flush=True)
server.serve_forever()
