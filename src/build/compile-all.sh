#!/usr/bin/env bash
# Compiles every file of src/main/java (the not-compiling list ignored) with stubs/sdk and R,
# and prints the remaining errors grouped per file, then the number of files with errors.
# javac runs without the Kotlin classes, kotlinc then reads all sources and reports the .kt files.
# Usage: src/build/compile-all.sh [-v]   (-v: print each error message too)
set -uo pipefail
cd "$(dirname "$0")/../.."
LOG=target/compile-all.log
mkdir -p target
{ mvn -B -Pall compile -Dmaven.compiler.showWarnings=false
  mvn -B -Pall generate-sources org.jetbrains.kotlin:kotlin-maven-plugin:2.1.0:compile -Dkotlin.compiler.jvmTarget=17; } > "$LOG" 2>&1
grep -E '^\[ERROR\] (file://)?/[^ ]*\.(java|kt)' "$LOG" \
  | sed -E -e 's#^\[(ERROR|WARNING)\] (file://)?##' -e "s#^$PWD/target/app-src/#src/main/java/#" -e "s#^$PWD/##" \
  | grep -E '^(src|stubs)/' \
  | sed -E 's#^([^:]*\.(java|kt)):? *[[(]([0-9]+), ?([0-9]+)[])] *#\1\t\3\t#' | sort -u > target/compile-all.errors
if [ "${1:-}" = -v ]; then sort -t$'\t' -k1,1 -k2,2n target/compile-all.errors; fi
cut -f1 target/compile-all.errors | sort | uniq -c | sort -k2
echo "files with errors: $(cut -f1 target/compile-all.errors | sort -u | wc -l)"
