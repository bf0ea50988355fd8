#!/usr/bin/env bash
# The start command: builds the game, then starts it on the device stand-in (stubs/host/java/stubs/device), which
# plays the taps and waits of the file named as the first argument, or of standard input. The game server's stand-in
# (stubs/host/java/stubs/server) runs beside it on port 18480 (the game's game_server_url), its store in
# target/game-server.json. The device keeps the app's data (preferences, files, databases) in target/device-data from one
# start to the next; delete it and the store for a new player. The device has an interstitial, a video ad app, a Google
# account and a Facebook login (FACEBOOK_ACCOUNT="id name" picks the account); BARE_DEVICE=1 starts it without them.
set -e
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/play.classpath -Dmdep.includeScope=test < /dev/null
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dgame.input="${1:--}" \
	-Dgame.facebook.account="${FACEBOOK_ACCOUNT:-100001 Player}" -Dgame.device.bare="${BARE_DEVICE:-}" -Dgame.server.port=18480 -Dgame.server.store=target/game-server.json -Dgame.device.data=target/device-data \
	-cp "target/test-classes:target/classes:$(cat target/play.classpath)" stubs.device.GameLauncher
