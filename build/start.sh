#!/usr/bin/env bash
# The start: builds, then runs the stand-in backend and opens Login in Robolectric (StartLogin).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" kr.talmelia.app.StartLogin
