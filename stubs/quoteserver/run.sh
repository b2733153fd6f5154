#!/usr/bin/env bash
# Runs a command while the quote-server stand-in (QuoteServer.java) serves on 443 (TLS) and 80.
# Usage, from the repo root: bash stubs/quoteserver/run.sh <command> [args...]
# Makes .quote-net/ in the repo root: server.p12, server.crt, truststore.p12 (password changeit),
# hosts, server.log. Exits with the command's status; the server is stopped in every case.
set -u
if [ $# -eq 0 ]; then
    echo "usage: bash stubs/quoteserver/run.sh <command> [args...]" >&2
    exit 2
fi
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(cd "$HERE/../.." && pwd)"
NET="$ROOT/.quote-net"
PASS=quoteserver
PID=

cleanup() {
    if [ -n "$PID" ] && kill -0 "$PID" 2>/dev/null; then
        kill "$PID" 2>/dev/null
        wait "$PID" 2>/dev/null
    fi
}
trap cleanup EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

port_open() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

for port in 443 80; do
    if port_open "$port"; then
        echo "run.sh: port $port is already in use" >&2
        exit 1
    fi
done

rm -rf "$NET"
mkdir -p "$NET"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 30 \
    -dname "CN=api.quote-service.example" \
    -ext "SAN=dns:api.quote-service.example,dns:api.imagehost.example,dns:localhost" \
    -storetype PKCS12 -keystore "$NET/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1 &&
keytool -exportcert -rfc -alias server -keystore "$NET/server.p12" -storepass "$PASS" \
    -file "$NET/server.crt" >/dev/null 2>&1 &&
keytool -importcert -noprompt -alias quote-service -file "$NET/server.crt" \
    -storetype PKCS12 -keystore "$NET/truststore.p12" -storepass changeit >/dev/null 2>&1 ||
    { echo "run.sh: keytool failed" >&2; exit 1; }
echo "127.0.0.1 api.quote-service.example api.imagehost.example localhost" > "$NET/hosts"

java "$HERE/QuoteServer.java" "$HERE/data" "$NET/server.p12" "$PASS" 443 80 > "$NET/server.log" 2>&1 &
PID=$!

for _ in $(seq 1 60); do
    if ! kill -0 "$PID" 2>/dev/null; then
        echo "run.sh: QuoteServer exited; log:" >&2
        cat "$NET/server.log" >&2
        exit 1
    fi
    if port_open 443 && port_open 80; then
        break
    fi
    sleep 0.5
done
if ! (port_open 443 && port_open 80); then
    echo "run.sh: QuoteServer did not open ports 443 and 80 within 30 s" >&2
    exit 1
fi

"$@"
exit $?
