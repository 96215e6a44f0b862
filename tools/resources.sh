#!/usr/bin/env bash
# Build step (generate-sources): puts each unpacked AAR's classes on the class path and makes R
# and the resource package with Debian's aapt, for the app, the AARs and the ffsdk glue.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-$PWD/target}
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res)
pkgs=com.solsavio.paintboard.ffsdk
for file in $out/aars/*.aar; do
  aar=${file%.aar}/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $out/classes -x 'META-INF/*'
  for jar in "$aar"libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes -x 'META-INF/*'; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J $out/generated-sources/r -F $out/resources.ap_
mkdir -p $out/classes/com/android/tools
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.xy.zuoyebao
PROPS
