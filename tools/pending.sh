#!/usr/bin/env bash
# Compiles the files still waiting in src/pending/java together with the build, in a build folder
# of its own, and lists the compiler's errors per file (most first), then the total.
set -uo pipefail
cd "$(dirname "$0")/.."
# PENDING_BUILD names another build folder, so that two of these runs can go side by side
build=${PENDING_BUILD:-$PWD/target/pending}
log=$build.log
mkdir -p "$(dirname "$build")"
MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx2500m" mvn -q -B -Dpending.dir="$PWD/src/pending/java" -Dbuild.dir="$build" compile >"$log" 2>&1
errors=$(grep -E '^\[ERROR\] (file://)?/[^ ]+\.(kt|java)' "$log" | sort -u \
  | sed -E "s#^\[ERROR\] (file://)?$PWD/##; s#:\[?[0-9].*\$##")
printf '%s\n' "$errors" | grep . | sort | uniq -c | sort -rn
echo "files with errors: $(printf '%s\n' "$errors" | grep . | sort -u | wc -l);" \
  "files waiting: $(find src/pending -type f 2>/dev/null | wc -l); full log: $log"
