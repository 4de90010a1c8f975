#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the support-library aars and the
# pull-to-refresh apklib that copy-dependencies put in target/libs, has Debian's aapt make R for the
# app and every library plus target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aars"
res_args=() packages=()
for aar in "$t"/libs/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # Robolectric's own test library goes to the test classes, the rest with the app
    case $name in monitor-*|espresso-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for apklib in "$t"/libs/*.apklib; do
  [ -e "$apklib" ] || continue
  dir=$t/pulltorefresh
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$apklib" -d "$dir"; }
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$framework" -F "$t/resources.ap_"
# kr.talmelia.app.Manifest is the project's own source
rm -f "$t/generated-sources/r/kr/talmelia/app/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=kr.talmelia.app
PROPS
