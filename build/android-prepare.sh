#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their classes on the
# class path, links src/main/res with the AARs' res by Debian's aapt into R classes and a resource apk, and writes
# the test_config.properties through which Robolectric finds the manifest and the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=com.document.cam.scanner.imagetotext
# R packages the code imports besides the app's own (com.bytedance.gromore and com.huantansheng.easyphotos hold
# hand-written R pieces in src/main/java, so they stay out)
OWN_PKGS="com.me.maccount:com.yalantis.ucrop:com.obmeren.publicklib:com.obmeren.cnlib:com.renriren:com.module.zjz:com.me.utils:talvaria.imagetotext.pdfscanner.camera.scanner"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

explode() { # $1 scope dir name, $2 classes output
  local scope=$1 out=$2
  mkdir -p "$T/aar-exploded/$scope" "$out"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$T/aar-exploded/$scope/$name"
    if [ "$scope" = test ] && [ -e "$T/aars/main/$name.aar" ]; then continue; fi
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    if [ ! -f "$out/.aar-$name" ]; then
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' >/dev/null
      done
      touch "$out/.aar-$name"
    fi
  done
}
explode main "$T/classes"
explode test "$T/test-classes"

# aapt 1 can't read some aapt2-era res: patch the exploded copies once
S_ARGS=(); PKGS="$OWN_PKGS"
for dir in "$T"/aar-exploded/main/*/; do
  dir=${dir%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  [ -d "$dir/res" ] || continue
  if [ ! -f "$dir/.patched" ]; then
    find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's{(<declare-styleable\b.*?</declare-styleable>)}{ my $b=$1; $b =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $b =~ s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; $b }gse' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    touch "$dir/.patched"
  fi
  S_ARGS+=(-S "$dir/res")
done

GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN" "$T/android"
A_ARGS=(); [ -d src/main/assets ] && A_ARGS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FRAMEWORK" --custom-package "$APP_PKG" --extra-packages "$PKGS" \
  -J "$GEN" -F "$T/android/resources.ap_"
# R.java from aapt is mostly javadoc: strip it
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#^\s*\n##gm' {} +

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
PROPS
