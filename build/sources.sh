#!/usr/bin/env bash
# Fills TARGET/main-src, the one tree that kotlinc and javac compile: src/main/java and stubs/,
# less each path that README.md lists under "## Left out of the build" (lines "- `path` ...",
# relative to src/main/java; a path ending in / is a folder).
#   sources.sh BASEDIR TARGET
set -euo pipefail
base=$1 out=$2/main-src
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
sed -n '/^## Left out of the build/,/^## [^L]/p' "$base/README.md" | sed -n 's/^- `\([^`]*\)`.*/\1/p' > "$2/left-out.txt"
while IFS= read -r p; do
  [ -e "$out/$p" ] || { echo "sources.sh: README lists $p, which src/main/java does not hold" >&2; exit 1; }
  rm -rf "${out:?}/$p"
done < "$2/left-out.txt"
if [ -d "$base/stubs" ]; then cp -r "$base/stubs/." "$out/"; fi
