#!/usr/bin/env bash
# Unpacks each AAR (its classes into the build's classes), compiles src/main/res with the
# AARs' res into the resource apk that Robolectric reads, writes R for the app and for each
# AAR package, and points Robolectric at the outputs.
# Arguments: the folder of the copied AARs, the folder for R, the build folder.
set -euo pipefail
aars=$1 gen=$2 out=$3
root=$(cd "$(dirname "$0")/.." && pwd)
unpack() {  # unpack AAR $1, its classes into folder $2
  local d=${1%.aar}
  [ -d "$d" ] && return
  mkdir -p "$d" "$2" && (cd "$d" && jar xf "$1")
  [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar" && rm -rf META-INF)
}
for a in "$aars"/*.aar; do unpack "$a" "$out/classes"; done
for a in "$aars"/test/*.aar; do unpack "$a" "$out/test-classes"; done
# aapt v1 reads neither <id name=".."/> nor a format on an android: attr
for d in lifecycle-runtime lifecycle-viewmodel savedstate; do
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$aars/$d"/res/values/values.xml
done
sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' "$aars"/constraintlayout/res/values/values.xml
res=() pkgs=()
for m in "$aars"/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$m" | head -1)")
done
mkdir -p "$gen"
aapt package -f -m -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cfg="$out/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
CFG
