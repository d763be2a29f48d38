#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in TARGET/aar-files and TARGET/test-aar-files:
#  - each AAR whole into TARGET/aars/ARTIFACT/ (test ones: TARGET/test-aars/ARTIFACT/),
#  - its classes.jar and libs/*.jar into TARGET/classes (test ones: TARGET/test-classes),
#    keeping META-INF/*.kotlin_module, dropping MANIFEST.MF and signature files,
#  - and rewrites in the unpacked res the three patterns Debian's aapt (v1) rejects.
set -euo pipefail
target=${1:?usage: unpack-aars.sh TARGET_DIR}

unzip_ok() { # unzip, accepting "warnings" (1) and "nothing matched" (11)
  local rc=0
  unzip -q -o "$@" || rc=$?
  [ "$rc" -eq 0 ] || [ "$rc" -eq 1 ] || [ "$rc" -eq 11 ]
}

fix_res() {
  local res=$1
  [ -d "$res" ] || return 0
  # 1. bare <id name="x"/> in values -> <item type="id" name="x"/>
  # 2. <attr name="android:x" format=".."/> inside a declare-styleable -> no format
  find "$res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -pi -e '
    s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
    s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)}{$1$2}g;'
  # 3. "@id/x" in layouts before its "@+id/x" -> always "@+id/x"
  find "$res" -path '*/layout*/*.xml' -type f -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

unpack_all() {
  local files=$1 dest=$2 classes=$3
  mkdir -p "$dest" "$classes"
  for aar in "$files"/*.aar; do
    [ -e "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir="$dest/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip_ok "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip_ok "$jar" -d "$classes"
    done
    fix_res "$dir/res"
  done
  rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.{SF,RSA,DSA,EC} "$classes"/module-info.class
  rm -f "$classes"/META-INF/versions/*/module-info.class
}

unpack_all "$target/aar-files" "$target/aars" "$target/classes"
unpack_all "$target/test-aar-files" "$target/test-aars" "$target/test-classes"
