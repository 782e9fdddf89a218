#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): the manifest's launcher activity, or the activity named as the
# first argument (e.g. talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity). Prints the texts visible on
# the screen and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="${1:-}"
