#!/usr/bin/env bash
# The README's start command: builds the app, then runs the backend replacement and the app under
# Robolectric (AppStarter). Commands are read from standard input; see README.md.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
    -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.soltelor.lykj.gkbd.AppStarter
