#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpack the AARs' classes onto the class
# path, make R and the resource APK with Debian's aapt, and tell Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res
RES_ARGS=()
PKGS=()
unpack() { # aar, class folder, 1 to hand its resources to aapt
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp=$T/aar-res/$name
  rm -rf "$tmp" && mkdir -p "$tmp"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  if [ "$3" = 1 ] && [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    RES_ARGS+=(-S "$tmp/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes 1; done
for aar in $T/aars-test/*.aar; do # the test-only ones
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes 0
done

EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" "${EXTRA[@]}" -I "$FW" -A src/main/assets -F $T/resources.ap_

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
