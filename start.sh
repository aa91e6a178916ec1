#!/usr/bin/env bash
# Starts the program: the IES stand-in on 127.0.0.1, then MainActivity under Robolectric (the
# Launcher), which saves the screen as target/screen-login.png (and, given a user and password,
# logs in and saves target/screen-home.png). Usage: ./start.sh [user password]
set -euo pipefail
cd "$(dirname "$0")"
exec 3< <(python3 stubs/ies-server/server.py --port 0)
server=$!
trap 'kill $server 2>/dev/null' EXIT
read -r port <&3
login=()
[ $# -ge 2 ] && login=(-Dies.user="$1" -Dies.password="$2")
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dies.host=127.0.0.1 -Dies.port="$port" "${login[@]}"
