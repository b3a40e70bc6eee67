#!/usr/bin/env bash
# Builds the resources with Debian's aapt: the app's res/ and assets/ over every AAR's res/,
# R.java for com.example.calculate and for each AAR's own package, packed in resources.ap_.
# Usage: aapt.sh <src/main> <unpacked AARs> <target>
set -euo pipefail
main=$1 aars=$2 target=$3
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
args=() packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    -F "$target/resources.ap_" --extra-packages "$extra"
