#!/usr/bin/env bash
# Runs in generate-sources: makes <out> a tree of links to every file of <src>
# except the paths (relative to <src>) named in <list>, the first-commit files that
# do not compile yet. '#' starts a comment in the list.
# Usage: app-sources.sh <src> <out> <list>
set -euo pipefail
SRC=$1 OUT=$2 LIST=$3
rm -rf "$OUT"; mkdir -p "$OUT"
(cd "$SRC" && find . -type f | sed 's#^\./##' | sort) \
  | grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LIST" | grep -v '^$'; echo '//none//') \
  | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln -s "$SRC/$f" "$OUT/$f"; done
