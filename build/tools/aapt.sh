#!/usr/bin/env bash
# usage (from the project root): build/tools/aapt.sh
# Compiles the app's resources together with those of every AAR, using Debian's aapt (v1)
# against Debian's Android 10 (API 29) framework-res.apk.
# In:  target/aars/*.aar                    (maven-dependency-plugin copy-dependencies, includeTypes aar)
#      src/main/AndroidManifest.xml, src/main/res
# Out: target/generated-sources/r/**/R.java   (the app's R and one R per library package)
#      target/resources.ap_                   (compiled resources for Robolectric: android_resource_apk)
set -euo pipefail
AARS=target/aar-res
GEN=target/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# 0. AndroidManifest.xml and res/ of each AAR -> target/aar-res/<name>/ (fresh copies: step 1 edits them)
rm -rf "$AARS" && mkdir -p "$AARS"
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  rc=0; unzip -qo "$aar" AndroidManifest.xml 'res/*' -d "$AARS/$name" || rc=$?
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || exit $rc          # 11: an AAR without res/
done

# 1. Make the libraries' resources digestible for aapt v1 + API 29 (edits the unpacked copies only).
#    a) <id name="x"/> (newer AAPT2 syntax) -> <item type="id" name="x"/>
{ grep -rlE '<id name="[^"]*"' "$AARS"/*/res/values* 2>/dev/null || true; } \
  | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
#    b) values and drawable directories for API 31+ name framework resources API 29 lacks, which aapt cannot
#       resolve; they go, and the libraries' base directories stand in for them:
#       - values-v31 of core-splashscreen (android:windowSplashScreen* attrs) and glance-appwidget
#         (android:clipToOutline in its background style)
#       - values-v31 and values-night-v31 of glance (colours from @android:color/system_accent*/neutral*)
#       - drawable-v31 of glance-appwidget (@android:dimen/system_app_widget_background_radius)
#       Glance's layout-v31 and layout-v33 (the only home of box_start_top and the other layouts it reads on
#       API 31+) and material3's values-v30 compile against API 29 and stay.
find "$AARS"/*/res -maxdepth 1 -type d -regextype posix-extended \
  -regex '.*/(values|values-night|drawable)-v(3[1-9]|[4-9][0-9])$' -exec rm -rf {} +
#    c) androidx.core's ColorStateListItem styleable names android:lStar (API 31). Declare a look-alike local attr,
#       so the field R.styleable.ColorStateListItem_android_lStar that core's code reads still exists.
{ grep -rl '<attr name="android:lStar"/>' "$AARS"/*/res/values 2>/dev/null || true; } \
  | xargs -r sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#'

# 2. One -S per AAR that has resources, one --extra-packages entry per AAR package (R for each library).
S_ARGS=()
PACKAGES=()
for dir in "$AARS"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then S_ARGS+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res "${S_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F target/resources.ap_
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, target/resources.ap_ ($(stat -c %s target/resources.ap_) bytes)"
