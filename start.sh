#!/usr/bin/env bash
# Starts the app the way Android would, with Robolectric as the host: starts the stand-in server,
# launches the manifest's MAIN/LAUNCHER activity with the JVM's proxy pointed at the server, runs
# the main looper for a while, prints the app's log and what is on screen, then stops the server.
# Run after the build (mvn -B test).
set -euo pipefail
cd "$(dirname "$0")"
log=$(mktemp)
java stubs/server/standin/StandInServer.java 0 >"$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; cat "$log"; rm -f "$log"' EXIT
for _ in $(seq 100); do grep -q 'listening on port' "$log" && break; sleep 0.2; done
port=$(sed -n 's/.*listening on port \([0-9]*\).*/\1/p' "$log")
mvn -B -q -o surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -DargLine="-Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port"
