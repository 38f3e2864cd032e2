#!/bin/bash
# Runs from the pom (generate-sources): unpacks the AARs, makes R and the resource apk (resources and
# assets) that Robolectric reads, and the host library for System.loadLibrary("NativeImageProcessor")
# that does the photo filters' pixel work.
set -e
cd "$(dirname "$0")"
rm -rf target/aar; mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r target/jni
tr ":" "\n" < target/deps.txt | grep "\.aar$" > target/aars.txt || true
for aar in $(cat target/aars.txt); do
  d=target/aar/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
done
# aapt 1 does not know the <id name="x"/> tag
find target/aar -path "*/res/values*/*.xml" -exec sed -i -E "s@<id name=\"([^\"]*)\"[[:space:]]*/>@<item type=\"id\" name=\"\1\"/>@g" {} +
S=""; P=""
for d in target/aar/*/; do
  if [ -d "$d/res" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
A=""; if [ -d src/main/assets ]; then A="-A src/main/assets"; fi
X=""; if [ -n "$P" ]; then X="--extra-packages ${P#:}"; fi
# no --non-constant-id: the app's R.id fields stay final (the code switches on them)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r $X -F target/resources.ap_
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=${PKG:-emoji.photo.editor}
EOT
# The activity's static block loads libNativeImageProcessor: the photo-filter stand-in's native part,
# built here for this machine from stubs/native; surefire puts target/jni on java.library.path.
bash stubs/native/build.sh target/jni
