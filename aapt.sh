#!/usr/bin/env bash
# Run by Maven (generate-sources): installs Debian's aapt and android-framework-res where they are
# missing, unpacks the AARs that it copied to target/aars, puts their classes
# in target/classes, and builds the resources with Debian's aapt into target/app.apk, with the
# libraries' R classes in target/generated-sources/r. The given src/main/java R.java stays the app's R.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # aapt 1 wants ids in values as items.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $framework -J $t/generated-sources/r -F $t/app.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm $t/generated-sources/r/com/example/myapplication/R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/app.apk" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-classes/com/android/tools/test_config.properties
