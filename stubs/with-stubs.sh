#!/usr/bin/env bash
# Usage: stubs/with-stubs.sh CMD ARGS...
# Builds the stubs if needed, starts Solr (127.0.0.1:8983) and the web-service stub
# (127.0.0.1:8080), each in its own JVM, waits until both answer, runs CMD, stops both and
# exits with CMD's status.
set -u
STUBS="$(cd "$(dirname "$0")" && pwd)"
SERVICE_PORT="${SERVICE_PORT:-8080}"
SOLR_PORT=8983
LOGS="$STUBS/target/logs"

STAMP="$STUBS/target/.built"
if [ ! -f "$STAMP" ] || [ -n "$(find "$STUBS/src" "$STUBS/pom.xml" -newer "$STAMP" 2>/dev/null)" ]; then
  (cd "$STUBS" && mvn -q -B package) || { echo "with-stubs: stub build failed" >&2; exit 1; }
  touch "$STAMP"
fi
CP="$STUBS/target/classes:$(cat "$STUBS/target/classpath.txt")"
mkdir -p "$LOGS"

SOLR_PID=""; SERVICE_PID=""
stop() {
  [ -n "$SERVICE_PID" ] && kill "$SERVICE_PID" 2>/dev/null && wait "$SERVICE_PID" 2>/dev/null
  [ -n "$SOLR_PID" ] && kill "$SOLR_PID" 2>/dev/null && wait "$SOLR_PID" 2>/dev/null
  SERVICE_PID=""; SOLR_PID=""
}
trap stop EXIT
trap 'exit 130' INT TERM

wait_for() { # URL SECONDS PID NAME
  for _ in $(seq "$2"); do
    curl -sf -o /dev/null "$1" && return 0
    kill -0 "$3" 2>/dev/null || { echo "with-stubs: $4 exited; see $LOGS" >&2; return 1; }
    sleep 1
  done
  echo "with-stubs: $4 did not answer in $2 s; see $LOGS" >&2; return 1
}

(cd "$STUBS" && exec java -Xmx512m -Dsolr.log.dir="$LOGS" -cp "$CP" stubs.SolrMain solr-conf target/solr-home "$SOLR_PORT") \
  > "$LOGS/solr.log" 2>&1 &
SOLR_PID=$!
wait_for "http://127.0.0.1:$SOLR_PORT/solr/collection1/select?q=*:*" 120 "$SOLR_PID" Solr || exit 1

(cd "$STUBS" && exec java -Djava.awt.headless=true -cp "$CP" stubs.ServiceStub seed.json "$SERVICE_PORT" \
  "http://127.0.0.1:$SOLR_PORT/solr") > "$LOGS/service.log" 2>&1 &
SERVICE_PID=$!
wait_for "http://127.0.0.1:$SERVICE_PORT/Home/viewConnection" 60 "$SERVICE_PID" "service stub" || exit 1

"$@"
STATUS=$?
stop
exit $STATUS
