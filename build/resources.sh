#!/usr/bin/env bash
# The resource step: unpacks the AARs' classes into the build, fixes their values for Debian's aapt,
# and compiles the manifest and res/ with theirs into the resource apk and the R classes.
set -euo pipefail
out=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
# Each build starts from the AARs' classes alone, so that no class of an earlier build stays.
rm -rf "$out/classes" "$out/kotlin-classes" "$out/test-classes" "$out/generated-sources/r"
mkdir -p "$out/aar-classes" "$out/generated-sources/r" "$out/test-config/com/android/tools"
res_args=()
packages=(faceapp.snaplab.magikoly.ai.android com.lib.common com.cm.ad.sdk)
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  # an AAR without res/ makes unzip report the missing pattern; what it has is still unpacked
  [ -d "$aar" ] || unzip -qo "$file" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$aar" 2>/dev/null || [ -d "$aar" ]
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.classes-unpacked" ]; then
    unzip -qo "$aar/classes.jar" -d "$out/aar-classes" -x 'META-INF/MANIFEST.MF'
    touch "$aar/.classes-unpacked"
  fi
  if [ -f "$aar/res/values/values.xml" ] && [ ! -f "$aar/.fixed" ]; then
    sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' "$aar/res/values/values.xml"
    touch "$aar/.fixed"
  fi
  if [ -d "$aar/res" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
cp -r "$out/aar-classes" "$out/classes"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --custom-package com.alnolix.snaplab \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
abs=$(cd "$out" && pwd)
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$abs/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.alnolix.snaplab
PROPS
