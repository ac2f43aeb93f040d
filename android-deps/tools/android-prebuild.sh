#!/bin/sh
# Android pre-build without the Android SDK (runs in the android-deps module at generate-sources):
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar-files/ and extracts its
#     classes.jar into target/classes, so this module's output directory carries all AAR classes
#     (the app module gets them through its dependency on this module)
#  2. makes the AAR res/ dirs digestible by Debian's aapt (v1) (tools/sanitize_res.py) and runs aapt to
#     generate R.java for the app package plus every library package (--extra-packages) and the binary
#     resources apk target/resources.ap_
#  3. merges the AARs' assets with the app's into target/assets (the APK's assets) and writes
#     Robolectric's com/android/tools/test_config.properties into target/classes
#     (com.zalnetia.core, the core layer of the app, shares the app's R)
# usage: android-prebuild.sh <build dir> <app package> <AndroidManifest.xml> <res dir> <assets dir>
set -eu
T=$1; PKG=$2; MANIFEST=$3; APPRES=$4; ASSETS=$5
HERE=$(cd "$(dirname "$0")" && pwd)
AAR=$T/aar
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$AAR" "$T/generated-sources/r"
mkdir -p "$AAR" "$T/classes/com/android/tools" "$T/generated-sources/r" "$ASSETS"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$AAR/$n"
  unzip -qo "$f" -d "$AAR/$n" 'classes.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
  # SlidingUpPanel's classes (library-3.4.0.aar) come relocated to AndroidX from slidinguppanel-androidx
  if [ -f "$AAR/$n/classes.jar" ] && [ "$n" != library-3.4.0 ]; then unzip -qo "$AAR/$n/classes.jar" -d "$T/classes"; fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
# the APK's assets: every AAR's assets/ (e.g. threetenabp's TZDB.dat) plus the app's own
rm -rf "$T/assets"; mkdir -p "$T/assets"
for d in "$AAR"/*/assets; do [ -d "$d" ] && cp -r "$d/." "$T/assets/"; done
cp -r "$ASSETS/." "$T/assets/"
python3 "$HERE/sanitize_res.py" "$AAR"
RES=""; PKGS=""
for d in "$AAR"/*/; do
  [ -d "${d}res" ] && RES="$RES -S ${d}res"
  if [ -f "${d}AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$APPRES" $RES -A "$T/assets" \
  --extra-packages "com.zalnetia.core$PKGS" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"
python3 "$HERE/sanitize_res.py" --patch-r "$AAR" "$T/generated-sources/r"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=$PKG
PROPS
