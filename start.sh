#!/usr/bin/env bash
# Starts the app as a phone would: launches the manifest's launcher activity under Robolectric,
# runs the steps given as arguments (";" between them), prints each screen and saves
# target/screen-N.png. Example: bash start.sh "wait 2000; click search"
set -eu
cd "$(dirname "$0")"
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="${*:-}"
