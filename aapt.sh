#!/bin/bash
# Runs in generate-sources (cwd = basedir), after dependency:copy-dependencies copied every AAR to target/aar/.
# 1) AAR classes.jar (+libs/*.jar) -> target/classes (so they are on compile + test class paths)
# 2) aapt: app res + stubs/res + all AAR res -> target/resources.ap_ and R.java for the app, s1 and every AAR package
# 3) com/android/tools/test_config.properties so Robolectric finds the apk + manifest (binary resources)
set -euo pipefail
T=target
res=(-S src/main/res -S stubs/res); pkgs=s1
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d"/res ] && res+=(-S "$d"/res)
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)
done
# aapt (v1) does not know the aapt2-only <id name="x"/> form used by newer AARs
find $T/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tw.evsanix.weatherobs
EOF
