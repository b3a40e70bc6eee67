#!/usr/bin/env bash
# Unpacks each AAR copied to $1/aars into $1/aar/<name>/ and its classes.jar into $1/classes.
# aapt of this machine rejects <id name="x"/> in values.xml: such lines become <item type="id" .../>.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aars/*.aar; do
    name=$(basename "$f" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
done
