#!/usr/bin/env bash
# Starts the assembled Eclipse workbench (build it first: mvn -B install -DskipTests).
# usage: host/start.sh [workspace]   (default: host/target/workspace); under xvfb-run when DISPLAY is empty.
set -euo pipefail
home="$(cd "$(dirname "$0")" && pwd)/target/eclipse"
workspace="${1:-$(dirname "$home")/workspace}"
cmd=(java -jar "$(ls "$home"/plugins/org.eclipse.equinox.launcher_*.jar)"
     -configuration "$home/configuration" -data "$workspace" -consoleLog -nosplash -clean)
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a "${cmd[@]}"
fi
exec "${cmd[@]}"
