#!/usr/bin/env bash
# Build step that Maven runs (pom.xml): puts the classes of the AARs on the class path and makes R
# and the resource package with Debian's aapt (shared/BUILD.md).
#   main: unzips target/aars-main/*.aar, their classes into target/classes, runs aapt.
#   test: unzips the test-only AARs' classes into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
case "${1:-main}" in
main)
  mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
  res=(); pkgs=()
  for a in $T/aars-main/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$a" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
      [ -d "$d/res/values" ] && find "$d/res" -name '*.xml' -path '*values*' \
        -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
  top=$(pwd)
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zalmerel.app\n' \
    "$T/resources.ap_" "$top/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
  ;;
test)
  mkdir -p $T/aar-test
  for a in $T/aars-test/*.aar; do
    [ -f "$T/aars-main/$(basename "$a")" ] && continue
    d=$T/aar-test/$(basename "$a" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes
  done
  ;;
esac
