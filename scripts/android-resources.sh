#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, runs Debian's
# aapt over the app's and the libraries' resources (R for com.f69952604.sje, com.example.waterfertilizer and every
# library package) and writes Robolectric's test_config.properties.
#   usage: bash scripts/android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$(cd "$1" && pwd); fwres=$2
root=$(pwd)
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fwres" ] || { echo "$fwres is missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # $1 = aar, $2 = folder the classes go to; prints the unpacked folder
  local aar=$1 into=$2 name dir
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$into" -x 'META-INF/*'
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$into" -x 'META-INF/*'; done
    # aapt v1 refuses <id name="x"/> in values
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
  echo "$dir"
}

res_args=(-S "$root/src/main/res"); pkgs=(com.example.waterfertilizer)
declare -A main_aars=()
for aar in "$target"/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  main_aars[$(basename "$aar")]=1
  dir=$(unpack "$aar" "$target/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -n "${main_aars[$(basename "$aar")]:-}" ] && continue
  unpack "$aar" "$target/test-classes" >/dev/null
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$root/src/main/AndroidManifest.xml" -I "$fwres" -A "$root/src/main/assets" "${res_args[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app-resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app-resources.apk
android_custom_package=com.f69952604.sje
PROPS
