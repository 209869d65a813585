#!/usr/bin/env bash
# usage (from the project root): build/tools/sources.sh <out dir>
# Links every file of src/main/java into <out dir>, less the files that README.md lists between
# the markers "excluded-from-build:begin" and "excluded-from-build:end" (one "- `path` reason" line each).
# kotlinc, kapt and javac read <out dir>, so README's list and the build's exclusion list are one list.
set -euo pipefail
out=$1
excluded=$(sed -n '/excluded-from-build:begin/,/excluded-from-build:end/p' README.md | sed -n 's/^- `\([^`]*\)`.*/\1/p')
rm -rf "$out" && mkdir -p "$out"
n=0
while IFS= read -r f; do
  if grep -qxF "$f" <<<"$excluded"; then continue; fi
  rel=${f#src/main/java/}
  mkdir -p "$out/$(dirname "$rel")"
  ln -s "$PWD/$f" "$out/$rel"
  n=$((n + 1))
done < <(find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) | sort)
echo "sources: $n files linked into $out, $(grep -c . <<<"$excluded" || true) left out (README.md)"
