#!/usr/bin/env bash
# Starts the program: builds if needed, runs the backend stand-in on 127.0.0.1:8099 and the
# launcher MainActivity under Robolectric (com.braritor.StartHome), prints the home page's texts
# and saves a picture of it to target/home-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-tools.sh
mvn -B -q -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.braritor.StartHome
