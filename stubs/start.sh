#!/usr/bin/env bash
# The start: builds the app, runs the API replacement in its own JVM on this machine (port 8443, as
# the app's api_host says), then the app under the phone stand-in, which reads actions from stdin.
# Usage: bash stubs/start.sh [saved-pages folder, default stubs/web]   (the app's own log: target/phone.log)
set -e
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B -q test-compile > target/start-build.log 2>&1 || { cat target/start-build.log; exit 1; }
CP=target/test-classes:target/classes:$(cat target/classpath.txt)
java -cp "$CP" api.ApiServer --port 8443 > target/api.log 2>&1 &
API=$!
trap 'kill $API 2>/dev/null' EXIT
for i in $(seq 100); do (echo > /dev/tcp/localhost/8443) 2>/dev/null && break; sleep 0.2; done
java -cp "$CP" -Drobolectric.usePreinstrumentedJars=false -Dphone.web="${1:-stubs/web}" \
  -Djavax.net.ssl.trustStore=target/api/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  phone.Start 2> target/phone.log
