#!/usr/bin/env bash
# Starts the app as README says: the stub server (stubs/server) on port ${STUB_PORT:-8089}, then the
# app under Robolectric (src/test/java/com/ralvelio/AppLauncher.java), which prints the activity and
# screen reached with their texts and writes app/target/app-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
port=${STUB_PORT:-8089}
mvn -q -B -DskipTests install
mvn -q -pl stubs/server exec:java -Dstub.port="$port" &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 60); do (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 1; done
mvn -q -B -pl app surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dralvelio.baseUrl="http://127.0.0.1:$port/v1/" \
  -Dralvelio.translationUrl="http://127.0.0.1:$port/appresources/translations/translations.json" \
  -Dralvelio.remoteConfigUrl="http://127.0.0.1:$port/remoteconfig"
