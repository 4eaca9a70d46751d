#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars/{main,test}) and runs Debian's aapt on
# src/main/res plus every main AAR's res: it writes the R classes, the merged resource apk and
# Robolectric's test_config.properties. Called by maven-antrun-plugin in generate-sources.
set -euo pipefail
target="$(cd "${1:-target}" && pwd)"
base="$(pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt or $framework missing: run tools/install-tools.sh" >&2; exit 1; }

unpack() { # $1 = aar dir, $2 = classes dir
  local aar name out
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$target/aars/unpacked/$name"
    if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
      rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    fi
    mkdir -p "$2"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
    done
  done
}
unpack "$target/aars/main" "$target/classes"
# test-only AARs (Robolectric's androidx.test ones) go to the test class path
mkdir -p "$target/aars/test-only"
for aar in "$target"/aars/test/*.aar; do
  if [ -e "$aar" ] && [ ! -e "$target/aars/main/$(basename "$aar")" ]; then cp -u "$aar" "$target/aars/test-only/"; fi
done
unpack "$target/aars/test-only" "$target/test-classes"

res_args=() packages=("com.braritor.slidemenuframe" "com.netease.nim.uikit")
for aar in "$target"/aars/main/*.aar; do
  out="$target/aars/unpacked/$(basename "$aar" .aar)"
  if [ -d "$out/res" ]; then res_args+=(-S "$out/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 14 --target-sdk-version 28 \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"

conf="$target/generated-test-resources/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.braritor.slidemenuframe.jian
PROPS
