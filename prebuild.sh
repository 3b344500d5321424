#!/usr/bin/env bash
# Run by Maven once the AARs are copied to target/aars: unzips their classes, runs aapt, writes Robolectric's test config.
set -euo pipefail
T=$PWD/target PKG=com.garlelix.giftovideo RES=(-S src/main/res) EXTRA=()
mkdir -p "$T/classes" "$T/aar-classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
classes() { for j in "$1/classes.jar" "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; return 0; }
for a in "$T"/aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  # androidx.test comes with Robolectric, for the tests alone
  if [[ $d == */androidx.test.* ]]; then classes "$d" "$T/test-classes"; continue; fi
  classes "$d" "$T/aar-classes"; classes "$d" "$T/classes"
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then EXTRA+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" --custom-package $PKG \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$T/resources.ap_" $PKG > "$T/test-classes/com/android/tools/test_config.properties"
