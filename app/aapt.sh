#!/usr/bin/env bash
# Debian's aapt (v1): R.java for the app's package and every AAR's package (same ids), the
# resources apk, and Robolectric's com/android/tools/test_config.properties pointing at them.
# usage: aapt.sh MANIFEST APP_RES_DIR ASSETS_DIR AARS_DIR TARGET_DIR APP_PACKAGE
set -euo pipefail
manifest=$(realpath "$1") res=$2 assets=$3 aars=$4 target=$5 app_package=$6
framework=/usr/share/android-framework-res/framework-res.apk

gen="$target/generated-sources/r"
apk="$target/android/resources.ap_"
config="$target/test-config/com/android/tools"
rm -rf "$gen"
mkdir -p "$gen" "$(dirname "$apk")" "$config"

# -S order matters (first wins): app, material, appcompat, appcompat-resources, then the rest.
first="material appcompat appcompat-resources"
res_args=()
[ -d "$res" ] && res_args+=(-S "$res")
for name in $first; do
  [ -d "$aars/$name/res" ] && res_args+=(-S "$aars/$name/res")
done
packages=()
for dir in "$aars"/*/; do
  dir=${dir%/}
  name=$(basename "$dir")
  pkg=$(grep -o '[[:space:]]package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages+=("$pkg")
  case " $first " in *" $name "*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

asset_args=()
[ -d "$assets" ] && asset_args+=(-A "$assets")

aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$apk"

cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$(realpath "$apk")
android_custom_package=$app_package
EOF
