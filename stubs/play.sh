#!/usr/bin/env bash
# The start command: builds the game, then starts it on the device stand-in (stubs/host/java/stubs/device), which
# plays the taps and waits of the file named as the first argument, or of standard input.
set -e
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/play.classpath -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dgame.input="${1:--}" \
	-cp "target/test-classes:target/classes:$(cat target/play.classpath)" stubs.device.GameLauncher
