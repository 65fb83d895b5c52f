#!/bin/sh
# Maven puts no AAR on a class path and AARs ship no R: unpack each AAR that maven-dependency-plugin
# copied, put its classes into target/classes, and have Debian's aapt write R for this library and
# every AAR package (target/r) and the resource apk that Robolectric loads (target/res.apk).
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
res="" pkgs=""
for aar in target/dependency/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] || continue
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages "${pkgs#:}" -J target/r -F target/res.apk
