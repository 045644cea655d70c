#!/usr/bin/env bash
# Starts the app as a phone would: launches the manifest's launcher activity under Robolectric,
# runs the steps given as arguments (";" between them), prints each screen and saves
# target/screen-N.png. Arguments that begin with -D go to Maven (e.g. -Dhotel.location=LAT,LNG).
# Example: bash start.sh "wait 2000; click search"
set -eu
cd "$(dirname "$0")"
# Android's own image decoding (BitmapFactory) in the screenshots' native graphics mode reaches
# into java.io, which Java 17 keeps closed unless opened.
export JDK_JAVA_OPTIONS="${JDK_JAVA_OPTIONS:-} --add-opens=java.base/java.io=ALL-UNNAMED"
opts=(); steps=()
for a in "$@"; do
  case "$a" in -D*) opts+=("$a") ;; *) steps+=("$a") ;; esac
done
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "${opts[@]}" -Dsteps="${steps[*]:-}"
