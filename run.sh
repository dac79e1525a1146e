#!/usr/bin/env bash
# The start of a program: ./run.sh PART [COMMAND...]
# PART is 001_air, 002_com or 003_jqgamesdk. Each COMMAND is one argument; with none, commands are read
# from standard input, one a line. See README.md for the commands.
set -euo pipefail
cd "$(dirname "$0")"
part=${1:?usage: ./run.sh PART [COMMAND...]}
shift
mvn -q -pl "$part,run" -am process-test-classes -DskipTests >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "run/target/classes:$part/target/test-classes:$part/target/classes:$part/target/aar-monitor/classes.jar:$(cat "$part/target/classpath.txt")" \
  run.Launcher "$@"
